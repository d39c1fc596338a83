package utils

import android.app.Dialog

/** Holds the progress dialog of a running task, so its end can dismiss it. */
class ProgressHolder {
    lateinit var dialog: Dialog
}
