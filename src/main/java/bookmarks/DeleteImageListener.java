/*
 * Handles a row's delete button. It deletes the bookmark image file, and only if that succeeds
 * removes the row from the adapter and announces it. A missing file does nothing, and a failed
 * delete only shows an error toast.
 */
package bookmarks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import kotlin.jvm.internal.Ref;

public final class  DeleteImageListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    /**
     * This is the adapter position from bind time, and it is valid only while later rows are
     * rebound after each removal.
     */
    public final int position;
    public final Ref.ObjectRef url;

    public  DeleteImageListener(Ref.ObjectRef url, BookmarkAdapter adapter,int position ) {
        this.url = url;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        File file = new File((String) url.element);
        // When the file is already gone, no toast appears and the list is left unchanged.
        if (file.exists()) {
            Context context;
            String message;
            if (file.delete()) {
                // The list entry is removed only after the file is deleted, so the rows never drop
                // an image that still exists.
                adapter.imagePaths.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
                // Rebinding from the removed position onward gives the shifted rows new listeners
                // holding their new positions.
                adapter.notifyItemRangeChanged(position, adapter.imagePaths.size());
                context = adapter.context;
                message = "Bookmark Removed";
            } else {
                context = adapter.context;
                message = "Sorry, something went wrong";
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
