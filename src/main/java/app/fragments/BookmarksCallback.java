/*
 * Receives BookmarkFragment2's bookmark request result. On success it appends the returned entries
 * to the fragment's list, tells the recycler view's adapter to redraw, and reveals the empty-state
 * layout if the list is still empty. On failure it shows the error message in a toast.
 */
package app.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.mcq.models.MyBookmarkModel;
import com.pelrilix.gk.mcq.models.MyBookmarks;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 200 result dismisses the loading dialog and a failure closes it with its message; other codes
 * leave it showing.
 */
public final class BookmarksCallback implements Callback<MyBookmarkModel> {
    /**
     * Fragment whose loading dialog, bookmark list, recycler view and empty layout these callbacks
     * update.
     */
    public final BookmarkFragment2 fragment;

    public BookmarksCallback(BookmarkFragment2 bookmarkFragment2) {
        this.fragment = bookmarkFragment2;
    }

    @Override
    public void onResponse(Call<MyBookmarkModel> call, Response<MyBookmarkModel> response) {
        if (response.code() == 200) {
            MyBookmarkModel model = response.body();
            this.fragment.loadingDialog.getDialog().dismiss();
            ArrayList bookmarkList = this.fragment.getBookmarks();
            List<MyBookmarks> bookmarks = model.getResponse();
            // Appends to whatever the list already holds, so entries from an earlier call stay and
            // the new ones follow them.
            bookmarkList.addAll(bookmarks);
            RecyclerView.Adapter adapter = this.fragment.getRecyclerView().getAdapter();
            // A recycler view with no adapter yet skips the redraw, but the list still keeps the
            // new entries.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Show the empty-state layout when there are no bookmarks.
            if (this.fragment.getBookmarks().size() == 0) {
                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<MyBookmarkModel> call, Throwable t) {
        this.fragment.loadingDialog.getDialog().dismiss();
        Toast.makeText(this.fragment.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
