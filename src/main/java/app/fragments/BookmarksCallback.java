package app.fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.mcq.models.MyBookmarkModel;
import com.pelrilix.gk.mcq.models.MyBookmarks;

import java.util.ArrayList;
import java.util.List;

import o9.z;

/**
 * Only a 200 result dismisses the loading dialog. Failures and other codes leave it showing.
 */
public final class BookmarksCallback implements o9.d_2<MyBookmarkModel> {
    public final BookmarkFragment2 fragment;

    public BookmarksCallback(BookmarkFragment2 bookmarkFragment2) {
        this.fragment = bookmarkFragment2;
    }

    @Override
    public void a(o9.b_2<MyBookmarkModel> call, z<MyBookmarkModel> response) {
        if (response.a.l == 200) {
            Object body = response.b;
            MyBookmarkModel model = (MyBookmarkModel) body;
            this.fragment.loadingDialog.getDialog().dismiss();
            ArrayList bookmarkList = this.fragment.bookmarkList;
            List<MyBookmarks> bookmarks = model.getResponse();
            // Appends to the fragment's list rather than replacing it, so repeated calls add more
            // entries.
            bookmarkList.addAll(bookmarks);
            RecyclerView.Adapter adapter = this.fragment.getRecyclerView().getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Show the empty-state layout when there are no bookmarks.
            if (this.fragment.bookmarkList.size() == 0) {
                ViewGroup emptyLayout = this.fragment.nothing_to_show_layout;
                emptyLayout.setVisibility(0);
            }
        }
    }

    @Override
    public void b(o9.b_2<MyBookmarkModel> call, Throwable t) {
    }
}
