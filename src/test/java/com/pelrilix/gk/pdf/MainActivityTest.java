/*
 * Robolectric tests for the launcher screen: its layout, the image slider's link, the offline
 * dialog and every drawer item. Each test goes through launch, which resolves the manifest's
 * launcher intent, builds MainActivity from it and runs the main looper. Tests that change the
 * host's state, such as going offline, must do so between setUp and launch, because the screen
 * reads that state as it starts. pick drives the drawer the way a tap would and returns whatever
 * intent the item started, or null for items that only swap the screen.
 */
package com.pelrilix.gk.pdf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.fragments.*;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.pdf.bookmark.BookmarkFragment;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by launch, so view, pick and the title checks need launch to have run first.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // startServer reuses one server for the whole JVM and re-sets the base URL property each
        // time, so calling it before every test is cheap.
        AppHost.startServer();
        AppHost.prepareDevice();
        AppHost.setOnline(true);
    }

    void launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is some other activity, so the tests always start
        // the app the way a device would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // idle lets posted work run.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
    }

    void idle() {
        // idleFor advances the paused looper's clock, so runnables delayed by up to 2 s also run,
        // which plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    <T extends View> T view(int id) {
        // The generic return lets a caller assign the result to the type it expects; a wrong type
        // fails with a ClassCastException at the caller.
        return activity.findViewById(id);
    }

    void swipe(View v, float fromX, float toX) {
        // Only a down and an up event are sent, with no moves. Their x distance sets the gesture:
        // 150 to 20 is a 130 px drag to the left, while 50 to 50 is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void startScreenShowsToolbarSliderDrawerAndBooksAboveTheExamGrid() {
        launch();
        assertTrue(activity.toolbar.isShown() && activity.getSupportActionBar() != null);
        assertEquals(7, ((NavigationView) view(R.id.nav_view)).getMenu().size());
        AppHost.waitFor(() -> ((RecyclerView) view(R.id.home_recycler)).getChildCount() > 0);
        RecyclerView books = view(R.id.home_books);
        // Every entry in dataArray must be laid out as a row at once.
        assertEquals(MainActivity.dataArray.length, books.getChildCount());
        TextView progress = books.getChildAt(0).findViewById(R.id.home_book_progress);
        // With no saved page, the row shows page 0 and the count stored at index 0.
        assertEquals("page 0 of " + MainActivity.Companion.getPageCounts().get(0), progress.getText().toString());
        // The exam grid sits in the container below the books.
        assertTrue(books.getBottom() <= view(R.id.home_exam_container).getTop());

        // Two swipes to the left bring the third slide; a tap opens its store link.
        swipe(view(R.id.image_slider), 150, 20);
        swipe(view(R.id.image_slider), 150, 20);
        // Equal start and end x make this a tap on the slide now shown.
        swipe(view(R.id.image_slider), 50, 50);
        // getNextStartedActivity returns the oldest start not yet read, so the link must be read
        // before the book click queues the reader's intent.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Index 2 is the third slide, reached from 0 by the two swipes.
        assertEquals(activity.getStoreUrls()[2], link.getDataString());

        books.getChildAt(1).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewrActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(MainActivity.dataArray[1], reader.getStringExtra("filename"));
        // A default of -1 tells a missing extra apart from a real position 0.
        assertEquals(1, reader.getIntExtra("position", -1));
    }

    @Test
    public void offlineTheNoInternetDialogShowsAndItsButtonClosesIt() {
        // This must come before launch, since the dialog is checked at start.
        AppHost.setOnline(false);
        launch();
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Idling after opening lets the drawer settle before the item runs. The drawer must be closed
     * afterwards, and the result is null for items that start nothing.
     */
    Intent pick(int item) {
        DrawerLayout drawer = view(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        idle();
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertShowsHome(boolean home) {
        View books = view(R.id.home_books);
        // A missing books view counts as not shown, so the check works when home is gone from the
        // hierarchy.
        assertEquals(home, books != null && books.isShown());
        AppBarLayout appBar = view(R.id.appbar);
        // Collapsed, the app bar is moved up by its whole scroll range.
        assertEquals(home ? 0 : -appBar.getTotalScrollRange(), appBar.getTop());
        // Only the home title is fixed here; other screens are checked with assertTitle where
        // needed.
        if (home) assertTitle(R.string.app_name);
    }

    void assertTitle(int title) {
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerItemsShowTheirScreenAloneOrSendTheirIntentAndBackReturnsHome() {
        launch();
        // items and screens are parallel arrays: index i pairs a menu id with the fragment class
        // it must show.
        int[] items = {R.id.nav_bookmark, R.id.nav_bookmark_mcq, R.id.nav_setting};
        Class<?>[] screens = {BookmarkFragment.class, BookmarkFragment2.class, SettingsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            pick(items[i]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertTrue(screens[i].isInstance(shown) && shown.getView().isShown());
            assertShowsHome(false);
            // Back from each screen must return home, so every item is checked starting from the
            // home screen.
            activity.onBackPressed();
            idle();
            assertShowsHome(true);
        }
        // Each screen sets its own title, whatever was shown before it.
        pick(R.id.nav_setting);
        pick(R.id.nav_bookmark);
        assertTitle(R.string.home_menu_bookmark);
        pick(R.id.nav_bookmark_mcq);
        // nav_home brings home back straight from another screen, without a back press.
        pick(R.id.nav_home);
        assertShowsHome(true);

        assertTrue(pick(R.id.nav_rate_us).getDataString().endsWith("details?id=" + activity.getPackageName()));
        assertTrue(pick(R.id.nav_more_app).getDataString().contains("/developer?id="));
        // Share wraps its SEND intent in a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent chooser = pick(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
        // Items that only send intents leave the home screen in place.
        assertShowsHome(true);

        activity.onBackPressed();
        // Back on the home screen, with nothing stacked, finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
