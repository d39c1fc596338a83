package bookmarks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o0_2;

import com.pelrilix.gk.pdf.bookmark.BookmarkFragment;

/**
 * One tab per entry of BookmarkFragment.topicslist; the tab index is both the title index and the
 * "position" argument.
 */
public final class BookmarkPagerAdapter extends o0_2 {

    @Override
    public int c() {
        BookmarkFragment bookmarkFragment = BookmarkFragment.Companion;
        return BookmarkFragment.topicslist.size();
    }

    @Override
    public CharSequence e(int i) {
        BookmarkFragment bookmarkFragment = BookmarkFragment.Companion;
        Object obj = BookmarkFragment.topicslist.get(i);
        return (CharSequence) obj;
    }

    @Override
    public Fragment m(int i) {
        Fragment fragment;
        Bundle bundle;
        // Both branches build the same thing: a new page fragment carrying its index.
        if (i == 0) {
            bundle = new Bundle();
            bundle.putInt("position", i);
            fragment = new BookmarkPageFragment();
        } else {
            bundle = new Bundle();
            bundle.putInt("position", i);
            fragment = new BookmarkPageFragment();
        }
        fragment.V(bundle);
        return fragment;
    }
    public BookmarkPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
