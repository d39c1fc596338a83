/*
 * Robolectric tests that walk the browse path from the home grid through ChildActivity and
 * PaperListActivity to the intent that opens TestActivity, against AppHost's local server. They
 * also cover the update dialog, the empty layout, the failure toast, leaving a screen early, and
 * the offline retry dialog. The static helpers are shared with other test classes: host attaches a
 * fragment to a fresh activity, row waits for a row count, clicked returns the intent a row click
 * starts, and serveChanged and stopExtraServer swap a server on edited data in and out.
 */
package com.pelrilix.gk.mcq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;
import com.pelrilix.gk.pdf.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import apiserver.ApiServer;
import app.fragments.HomeFragment;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Server started by serveChanged; null while the default AppHost server is in use.
     */
    public static ApiServer extraServer;

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        AppHost.startServer();
        // Clears MainActivity's static homescreens so each test loads the grid from scratch.
        MainActivity.Companion.getHomescreens().clear();
    }

    @After
    public void tearDown() {
        stopExtraServer();
    }

    public static void stopExtraServer() {
        if (extraServer != null) {
            extraServer.stop();
            extraServer = null;
        }
        // AppHost's server is started whether or not an extra server existed.
        AppHost.startServer();
    }

    // Points the app at a server on a changed copy of the data.
    public static void serveChanged(String from, String to) throws Exception {
        Path copy = Files.createTempFile("api-data", ".json");
        // Writes a temp copy of the stub data with every occurrence of from replaced by to.
        Files.writeString(copy, Files.readString(Paths.get("stubs/apiserver/api-data.json")).replace(from, to));
        extraServer = ApiServer.start(0, copy);
        // The app takes its base URL from this system property, so later requests reach the extra
        // server.
        System.setProperty("api.base.url", extraServer.baseUrl());
    }

    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    // Waits for `count` rows; returns the one at `position`.
    public static View row(RecyclerView list, int count, int position) {
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == count);
        // Idling lays out the rows so the view holder at position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static Intent clicked(View row) {
        row.performClick();
        // The row's context is the hosting activity, whose shadow records the started intent.
        return shadowOf((Activity) row.getContext()).getNextStartedActivity();
    }

    @Test
    public void browsesFromTheHomeGridToAPaper() {
        HomeFragment home = host(new HomeFragment());
        // The grid waits for three categories, with History first.
        View history = row(home.recyclerView, 3, 0);
        assertEquals("History", text(history, R.id.mcq_title));
        assertFalse(home.loadingDialog.getDialog().isShowing());

        Intent toChild = clicked(history);
        assertEquals(ChildActivity.class.getName(), toChild.getComponent().getClassName());
        // History carries nested id 101 and AssignRightsId 1 to the child screen.
        assertEquals("101 1", toChild.getStringExtra("nested_id") + " " + toChild.getStringExtra("AssignRightsId"));
        assertTrue(toChild.getStringExtra("logoImg").endsWith("/logo/history.png"));

        ChildActivity child = Robolectric.buildActivity(ChildActivity.class, toChild).setup().get();
        assertEquals("History", child.getSupportActionBar().getTitle());
        // History's child list has two rows, with Ancient India first.
        View ancient = row(child.recyclerView, 2, 0);
        assertEquals("Ancient India", text(ancient, R.id.mcq_title));
        Intent toPapers = clicked(ancient);
        assertEquals(PaperListActivity.class.getName(), toPapers.getComponent().getClassName());
        assertEquals("1011", toPapers.getStringExtra("nested_id"));

        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, toPapers).setup().get();
        assertEquals("Ancient India", papers.getSupportActionBar().getTitle());
        View set1 = row(papers.recyclerView, 2, 0);
        assertEquals("Ancient India - Set 1", text(set1, R.id.mcq_title));
        assertEquals("Language - English Hindi", text(set1, R.id.mcq_languages));
        assertEquals("Questions - 5", text(set1, R.id.mcq_count));

        Intent toTest = clicked(set1);
        assertEquals(TestActivity.class.getName(), toTest.getComponent().getClassName());
        // Set 1 opens as paper 501 under nested id 1011, not bookmarked, with both languages.
        assertEquals("1011 501 Ancient India - Set 1 false", toTest.getStringExtra("nestedId") + " " + toTest.getStringExtra("paper_id")
                + " " + toTest.getStringExtra("title") + " " + toTest.getStringExtra("bookMarkStatus"));
        assertTrue(toTest.getBooleanExtra("isEnglish", false) && toTest.getBooleanExtra("isHindi", false));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogInsteadOfTheGrid() throws Exception {
        // Raising the served latestVersionCode from 2056 to 2057 makes the home screen show the
        // update dialog and leave the grid empty.
        serveChanged("\"latestVersionCode\": 2056", "\"latestVersionCode\": 2057");
        HomeFragment home = host(new HomeFragment());
        AppHost.waitFor(() -> !home.loadingDialog.getDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, home.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anIdWithoutChildrenShowsTheEmptyLayoutWhoseCloseButtonFinishes() {
        // Nested id 103 has no children in the served data.
        Intent intent = new Intent().putExtra("nested_id", "103");
        ChildActivity child = Robolectric.buildActivity(ChildActivity.class, intent).setup().get();
        AppHost.waitFor(() -> child.emptyLayout.getVisibility() == View.VISIBLE);
        assertFalse(child.loadingDialog.getDialog().isShowing());
        child.closeButton.performClick();
        assertTrue(child.isFinishing());
    }

    @Test
    public void withTheServerStoppedTheFailureShowsAndTheDialogCloses() {
        AppHost.pointAtStoppedServer();
        Intent intent = new Intent().putExtra("nested_id", "1011");
        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, intent).setup().get();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure closes the loading dialog as well as showing a toast.
        assertFalse(papers.loadingDialog.getDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheAnswersCameDoesNotCrash() {
        HomeFragment checking = host(new HomeFragment());
        checking.getParentFragmentManager().beginTransaction().remove(checking).commitNow();
        // The fragment is removed before the version answer comes; the grid list must stay empty.
        AppHost.settle(1000); // the version answer comes to a fragment left
        assertEquals(0, MainActivity.Companion.getHomescreens().size());

        AppHost.setOnline(false);
        HomeFragment home = host(new HomeFragment());
        AppHost.setOnline(true);
        // Dismissing the offline dialog while back online retries the load.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dismiss).performClick();
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();
        // The load finishes after the fragment is removed and still fills the static list with
        // three items.
        AppHost.waitFor(() -> MainActivity.Companion.getHomescreens().size() == 3);
    }

    @Test
    public void offlineTheNoInternetDialogRetriesUntilTheNetworkIsBack() {
        AppHost.setOnline(false);
        HomeFragment home = host(new HomeFragment());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_dismiss).performClick();
        // Dismissing while offline shows a new dialog rather than reusing the old one.
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        AppHost.setOnline(true);
        second.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(second.isShowing());
        // Once online, dismissing closes the dialog and the grid loads, with Geography second.
        assertEquals("Geography", text(row(home.recyclerView, 3, 1), R.id.mcq_title));
    }
}
