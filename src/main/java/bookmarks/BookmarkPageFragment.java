/*
 * Shows one tab of bookmarks. onCreate reads the tab index from the "position" argument, and
 * onViewCreated looks up that index's topic in BookmarkFragment.topicslist. It then keeps the
 * paths from BookmarkFragment.bookmarkList that contain the topic and shows them in a
 * single-column list through BookmarkAdapter. The arguments must be set before onCreate, as
 * BookmarkPagerAdapter does.
 */
package bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.R;
import com.pelrilix.gk.pdf.bookmark.BookmarkFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class  BookmarkPageFragment extends Fragment {
    public String bookName;
    /**
     * Handed to the adapter as its own list, so deletions in the adapter change it. It is cleared
     * and refilled on every onViewCreated, so a recreated view is rebuilt from the current
     * bookmarkList.
     */
    public ArrayList<String> matchedPaths = new ArrayList<>();
    public RecyclerView recyclerView;
    public int position;
    public Map<Integer, View> viewCache = new LinkedHashMap();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without an argument bundle index stays null and the unboxing below throws, so "position"
        // must always be supplied.
        Bundle arguments = getArguments();
        Integer index = null;
        if (arguments == null) {
            index = null;
        } else {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "position"
            // shows the first topic.
            index = Integer.valueOf(arguments.getInt("position"));
        }

        this.position = index.intValue();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {

        this.recyclerView = view.findViewById(R.id.recycler_view);
        // The position must lie within topicslist, or get throws IndexOutOfBoundsException.
        this.bookName = BookmarkFragment.topicslist.get(this.position);
        this.matchedPaths.clear();
        // keep only the bookmarks whose path contains this tab's topic
        Iterator<String> it = BookmarkFragment.bookmarkList.iterator();
        while (it.hasNext()) {
            String imagePath = it.next();
            // The match is a case-sensitive substring test, so the topic "GK" also matches a path
            // containing "GKQuiz".
            if (StringsKt.contains(imagePath, this.bookName, false)) {
                this.matchedPaths.add(imagePath);
            }
        }
        FragmentActivity activity = requireActivity();
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(activity, this.matchedPaths, this.bookName);
        Context context = getContext();
        // A span count of 1 makes the grid a plain single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        getRecyclerView().setLayoutManager(gridLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setAdapter(bookmarkAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_common_recyclerview, viewGroup, false);
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }
}
