/*
 * Supplies one BookmarkPageFragment per entry of BookmarkFragment.topicslist, titled with that
 * topic and told its index through the "position" argument. As a FragmentStatePagerAdapter, it
 * lets off-screen pages be destroyed with their state saved, and recreated through getItem.
 */
package bookmarks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrilix.gk.pdf.bookmark.BookmarkFragment;

public final class BookmarkPagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        // The count and titles are read from the shared static list on every call.
        return BookmarkFragment.topicslist.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return BookmarkFragment.topicslist.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        Bundle bundle;
        // Both branches build the same fragment, so index 0 gets no special treatment.
        if (i == 0) {
            bundle = new Bundle();
            bundle.putInt("position", i);
            fragment = new BookmarkPageFragment();
        } else {
            bundle = new Bundle();
            bundle.putInt("position", i);
            fragment = new BookmarkPageFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }
    public BookmarkPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
