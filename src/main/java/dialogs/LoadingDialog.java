/*
 * Takes the caller's theme and sets its content in the constructor, so it can be shown as soon as
 * it is built.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

import com.pelrilix.gk.R;

/**
 * A dialog showing the progress layout.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.progress_layout);
    }
}
