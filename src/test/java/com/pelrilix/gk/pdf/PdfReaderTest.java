/*
 * Robolectric tests for PDFViewrActivity as opened from MainActivity's home list: saved-page
 * restore and save, menu toggles, page bookmarks written as MediaStore images, sharing, a provider
 * that refuses inserts, the offline dialog, the bookmarks screen and a book that can't be read.
 * setUp stores page 3 for book 0 and clears MainActivity's companion page maps, so each test
 * starts from the stored preference alone. openFromHome clicks a home row and builds the reader
 * from the intent that click started, because Robolectric records started activities without
 * running them. The progress text and saved values are 1-based, while PDFView's page index is
 * 0-based.
 */
package com.pelrilix.gk.pdf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelrilix.gk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediaprovider.MediaImagesProvider;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    private Application app;
    /**
     * Kept resumed during the tests; pausing and resuming it makes the home list reload its
     * progress text.
     */
    private ActivityController<MainActivity> main;

    /** The app started with History left at page 3. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.prepareDevice();
        AppHost.setOnline(true);
        // commit writes synchronously, so the page is stored before MainActivity starts. The key
        // "0" is book index 0.
        app.getSharedPreferences("mySharePref", Context.MODE_PRIVATE).edit().putInt("0", 3).commit();
        // These are held in MainActivity's companion object, so they are cleared here to keep
        // values from an earlier test out of this one.
        MainActivity.Companion.getSavedPages().clear();
        MainActivity.Companion.getPageCounts().clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View homeRow(int book) {
        // findViewByPosition returns null for a row that isn't laid out, so book must be a
        // position on screen.
        return ((RecyclerView) main.get().findViewById(R.id.home_books)).getLayoutManager().findViewByPosition(book);
    }

    private static String progress(View row) {
        return ((TextView) row.findViewById(R.id.home_book_progress)).getText().toString();
    }

    /** Taps the book in the home list and runs the reader it starts. */
    private ActivityController<PDFViewrActivity> openFromHome(int book) {
        homeRow(book).performClick();
        ActivityController<PDFViewrActivity> controller =
                Robolectric.buildActivity(PDFViewrActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ActivityController<PDFViewrActivity> open(String book, int position) {
        // This skips the home list, so any filename can be passed, including one with no book
        // behind it.
        Intent intent = new Intent(app, PDFViewrActivity.class).putExtra("filename", book).putExtra("position", position);
        ActivityController<PDFViewrActivity> controller = Robolectric.buildActivity(PDFViewrActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static PDFView viewer(PDFViewrActivity activity) {
        return activity.findViewById(R.id.pdf_viewer);
    }

    private Intent nextChooser() {
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the intent it reads. Waiting is needed
        // because the share starts only after work that finishes off the main looper.
        AppHost.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Page images registered with MediaStore in the app's folder. */
    private List<File> savedImages() {
        List<File> files = new ArrayList<>();
        // The DATA column holds each file path; the LIKE pattern keeps only files under a folder
        // named after the app.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + " LIKE ?",
                new String[]{"%/" + app.getString(R.string.app_name) + "/%"}, null)) {
            while (cursor.moveToNext()) files.add(new File(cursor.getString(0)));
        }
        return files;
    }

    @Test
    public void bookOpensFromHomeAtSavedPageAndLeavingSavesThePage() {
        // The stored 3 is shown as is, and the viewer opens at index 2, so the saved value is a
        // 1-based page.
        assertEquals("page 3 of 4", progress(homeRow(0)));
        ActivityController<PDFViewrActivity> controller = openFromHome(0);
        PDFViewrActivity activity = controller.get();
        assertEquals("History", activity.getSupportActionBar().getTitle());
        assertEquals(4, viewer(activity).getPageCount());
        assertEquals(2, viewer(activity).getCurrentPage());

        viewer(activity).jumpTo(3);
        // Main is paused before the reader is torn down and resumed after, so its list reads the
        // page the reader saved when it paused.
        main.pause();
        controller.pause().stop().destroy();
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 (the last of 4 pages) is saved as 4.
        assertEquals(4, MainActivity.sharedPref.getInt("0", 0));
        assertEquals("page 4 of 4", progress(homeRow(0)));
        assertEquals(3, viewer(openFromHome(0).get()).getCurrentPage());

        // A book never read starts at its first page.
        assertEquals("page 0 of 3", progress(homeRow(1)));
        PDFViewrActivity geography = openFromHome(1).get();
        assertEquals(3, viewer(geography).getPageCount());
        assertEquals(0, viewer(geography).getCurrentPage());
    }

    @Test
    public void menuTogglesNightModeFullscreenAndOrientation() {
        PDFViewrActivity activity = openFromHome(0).get();
        // Night mode toggles: the first click turns the background black, and the second turns it
        // white again.
        shadowOf(activity).clickMenuItem(R.id.action_night);
        assertEquals(Color.BLACK, ((ColorDrawable) viewer(activity).getBackground()).getColor());
        shadowOf(activity).clickMenuItem(R.id.action_night);
        assertEquals(Color.WHITE, ((ColorDrawable) viewer(activity).getBackground()).getColor());

        shadowOf(activity).clickMenuItem(R.id.action_fullscreen);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_bookmark).getVisibility());
        // In fullscreen, the back button only leaves fullscreen, bringing back the action bar and
        // hiding the bookmark button. Only a real back press after that finishes the reader.
        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_bookmark).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = openFromHome(0).get();
        shadowOf(activity).clickMenuItem(R.id.action_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void bookmarkSavesThePageAndShareSendsIt() {
        PDFViewrActivity activity = openFromHome(0).get();
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        // The toast comes only after the image is saved off the main looper, so the test waits up
        // to 10 s for it.
        AppHost.waitFor(() -> "Page Bookmarked successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        List<File> saved = savedImages();
        assertEquals(1, saved.size());
        // The name starts with @, the book and the 1-based page 3 (viewer index 2). The message
        // shows the name if the pattern fails.
        assertTrue(saved.get(0).getName(), saved.get(0).getName().matches("@History_3_\\d\\d_\\w+_\\d+\\.png"));
        assertTrue(saved.get(0).length() > 0);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent send = nextChooser();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The page is shared as a MediaStore content URI, not a file path.
        assertTrue(image.toString().startsWith("content://media/external/images/media/"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_name)));
        // Waits until the latest dialog is dismissed, so it isn't still open during the permission
        // steps below.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Without the storage permission, bookmarking only asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After this reset, a null toast later means the bookmark was not saved.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_bookmark).performClick();
        // Exactly one permission is asked for, with nothing else in the request.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A MediaStore that takes no new image. */
    public static class RefusingProvider extends MediaImagesProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void aPageTheGalleryRefusesIsReportedNotSharedOrBookmarked() {
        // Registered under MediaStore.AUTHORITY, it takes the place of AppHost's provider for this
        // test.
        Robolectric.setupContentProvider(RefusingProvider.class, MediaStore.AUTHORITY);
        PDFViewrActivity activity = openFromHome(0).get();
        for (int item : new int[]{R.id.action_share, R.id.action_bookmark}) {
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(item);
            AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast begins with "java.", as a Java exception's string form does, so the
            // failure is reported to the user.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java."));
            // The dialog shown during the work is closed on failure too.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Neither item started a chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static long showing() {
        // getShownDialogs also keeps dismissed dialogs, so only those still showing are counted.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void offlineOneNoInternetDialogShowsAndReconnectingClosesIt() {
        // A sticky broadcast is delivered again to each receiver registered later, as if the
        // device were offline at any moment.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ActivityController<PDFViewrActivity> reader = openFromHome(0);
        // Going through stop and resume registers the receiver again, so a second no-connectivity
        // event arrives; the count of 1 shows that it doesn't stack a second dialog.
        reader.pause().stop().restart().start().resume(); // the sticky broadcast comes again
        assertEquals(1, showing());
        // Without EXTRA_NO_CONNECTIVITY the broadcast reads as connected, and it closes the
        // dialog.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, showing());
    }

    /** Opens the page bookmarks screen from the drawer; returns the first book's list. */
    private RecyclerView showBookmarks() {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().findViewById(R.id.recycler_view);
    }

    private static String date(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.date_tv)).getText().toString();
    }

    @Test
    public void bookmarksScreenOpensSharesShowsAndDeletesAPage() {
        PDFViewrActivity reader = openFromHome(0).get();
        // Indexes 2 and 1 are bookmarked, stored as pages 3 and 2.
        for (int page : new int[]{2, 1}) {
            ShadowToast.reset();
            viewer(reader).jumpTo(page);
            shadowOf(reader).clickMenuItem(R.id.action_bookmark);
            // Each save's toast is awaited before the next jump, so the two saves don't overlap.
            AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }

        RecyclerView list = showBookmarks();
        TabLayout tabs = main.get().findViewById(R.id.tabs);
        // One tab per book, including Geography, which has no bookmarks.
        assertEquals(2, tabs.getTabCount());
        assertEquals("History", tabs.getTabAt(0).getText());
        assertEquals("Geography", tabs.getTabAt(1).getText());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Row 0 holds the page bookmarked from index 1, shown 1-based as Page - 2, after a
        // two-digit day and a word.
        assertTrue(date(list, 0).matches("\\d\\d \\w+ \\(Page - 2\\)"));
        // Drops the intents already recorded, so the next one read is the intent the open button
        // starts.
        shadowOf(app).clearNextStartedActivities();

        row.findViewById(R.id.btn_open).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFViewrActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("History", started.getStringExtra("filename"));
        // position is the book index (0 for History), and opening stores the bookmarked page 2 as
        // that book's saved page.
        assertEquals(0, started.getIntExtra("position", -1));
        assertEquals(2, MainActivity.sharedPref.getInt("0", 0));

        row.findViewById(R.id.btn_share).performClick();
        assertTrue(nextChooser().getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("@History_2_"));

        // The thumbnail opens a dialog of the page image, which close_image dismisses.
        row.findViewById(R.id.thumb_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_image).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Deleting removes the row at once and its image file, leaving one image on disk.
        row.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedImages().stream().filter(File::exists).count());

        // Opened again, the screen lists only the page whose image is still there.
        list = showBookmarks();
        assertEquals(1, list.getAdapter().getItemCount());
        // The remaining row is the index-2 bookmark, shown as Page - 3.
        assertTrue(date(list, 0).endsWith("(Page - 3)"));
    }

    @Test
    public void unreadableBookLeavesTheViewerEmpty() {
        // A filename the reader cannot load leaves zero pages instead of closing the activity.
        PDFViewrActivity activity = open("Atlas", 1).get();
        assertEquals(0, viewer(activity).getPageCount());
        // A real asset with a wrong password also loads no pages and leaves the reader open.
        viewer(activity).fromAsset("History.pdf").password("wrong@wrong").load();
        assertEquals(0, viewer(activity).getPageCount());
        assertFalse(activity.isFinishing());
    }
}
