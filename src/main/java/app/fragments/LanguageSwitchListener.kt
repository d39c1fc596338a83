/*
 * Handles the switch in the language dialog. Turning it off sets it back on, closes the language
 * dialog and opens a cancelable download dialog. One of that dialog's buttons closes it, and the
 * other passes it, with the fragment, to OpenPlayStoreListener.
 */
package app.fragments

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import com.pelrilix.gk.R

class LanguageSwitchListener(val homeFragment: HomeFragment, val switchView: SwitchCompat, val dialog: Dialog): CompoundButton.OnCheckedChangeListener  {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // requireContext throws if the switch is toggled after the fragment has been detached.
        val settings = homeFragment.requireContext().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
        val editor = settings.edit()
        if (!isChecked) {
            // The switch is turned back on and the download dialog replaces the language dialog
            switchView.isChecked = true
            this.dialog.dismiss()
            val dialog = Dialog(homeFragment.requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.download_dialog)
            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val dismissButton = dialog.findViewById<View>(R.id.btn_dismiss) as AppCompatButton
            val downloadButton = dialog.findViewById<View>(R.id.btn_download) as AppCompatButton
            dismissButton.setOnClickListener(DismissDialogListener(dialog))
            downloadButton.setOnClickListener(OpenPlayStoreListener(homeFragment, dialog))
            dialog.show()
        }
        editor.apply()
    }
}
