/*
 * Opens a row's bookmark image in a full-screen dialog built from
 * layout_product_dialog_full_screen. The image goes into a TouchImageView, and a close image
 * dismisses the dialog through DismissDialogListener. The path is read from the holder shared with
 * the other row listeners at click time.
 */
package bookmarks;

import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ortiz.touchview.TouchImageView;
import com.pelrilix.gk.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class  FullScreenImageListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final Ref.ObjectRef url;

    public  FullScreenImageListener(BookmarkAdapter adapter, Ref.ObjectRef url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        String imagePath = (String) url.element;
        // The dialog uses the adapter's context, which BookmarkPageFragment supplies as its
        // activity.
        Dialog dialog = new Dialog(adapter.context, R.style.FullScreen);
        // no title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_product_dialog_full_screen);
        Window window = dialog.getWindow();
        TouchImageView touchImageView = dialog.findViewById(R.id.imgDisplay);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // centered, without the blur-behind flag
        attributes.gravity = Gravity.CENTER;
        // This clears only the blur-behind bit and keeps every other window flag.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(attributes);
        // Setting the layout after the attributes makes the window fill the screen in both
        // directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A path equal to the literal text "null" leaves the image view empty instead of parsing
        // it.
        if (!Intrinsics.areEqual(imagePath, "null")) {
            touchImageView.setImageURI(Uri.parse(imagePath));
        }
        ((ImageView) dialog.findViewById(R.id.close_image)).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
