package utils;

import android.app.Dialog;
import android.content.Context;

import com.pelrilix.gk.R;

/**
 * The screens' loading dialog. getDialog() is null until show is called.
 */
public class LoadingDialog {
    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }

    public void show(Context context) {
        dialog = new dialogs.LoadingDialog(context, R.style.CustomProgressBarTheme);
        dialog.setCancelable(false);
        dialog.show();
    }
}
