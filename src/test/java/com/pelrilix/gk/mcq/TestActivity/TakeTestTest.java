/*
 * Robolectric tests that drive TestActivity through a whole paper and ReportActivity through its
 * result screen, against AppHost's local server. open builds the intent TestActivity reads and
 * waits for the first question page. page, cell, answer and settleDrawer find pages and number
 * cells and act on them, and report builds a ReportActivity with fixed counts. TestActivity keeps
 * its questions, pager, number list, timer and drawer in static fields, so only one test screen is
 * kept alive at a time through the shared controller.
 */
package com.pelrilix.gk.mcq.TestActivity;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.activity.PaperListActivity;
import com.pelrilix.gk.mcq.models.Questions;
import com.pelrilix.gk.pdf.MainActivity;
import fragments.QuestionFragment;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {
    static final String SET1 = "Ancient India - Set 1", SET2 = "Ancient India - Set 2";
    /**
     * Controller of the current test screen; open destroys it before building the next one.
     */
    ActivityController<TestActivity> controller;

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.prepareDevice();
    }

    TestActivity open(String id, String title, boolean en, boolean hi, String bookmark) {
        // Extras TestActivity reads: nestedId, paper_id, title, bookMarkStatus as a string, and
        // the two language flags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("nestedId", "1011").putExtra("paper_id", id).putExtra("title", title)
                .putExtra("bookMarkStatus", bookmark).putExtra("isEnglish", en).putExtra("isHindi", hi);
        // The pages read static state: one test screen at a time.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        TestActivity a = controller.get();
        // Questions arrive from the server after setup, so this waits until the adapter and page
        // 0's view exist.
        AppHost.waitFor(() -> a.pagerAdapter != null && page(a, 0) != null);
        return a;
    }

    /**
     * Returns the built QuestionFragment whose "val" argument equals pos, or null while that page
     * has no view yet.
     */
    static QuestionFragment page(TestActivity a, int pos) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof QuestionFragment && f.getArguments().getInt("val") == pos && f.getView() != null)
                return (QuestionFragment) f;
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View cell(int pos) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so pos must
        // be on screen.
        return TestActivity.questionsRecycler.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Intent started(Activity a) {
        AppHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Peek leaves the intent queued while waiting; get removes it so the next call sees only a
        // later start.
        return shadowOf(a).getNextStartedActivity();
    }

    // Taps the page's number, then its right option or the first wrong one.
    static void answer(TestActivity a, int pos, boolean right) {
        cell(pos).performClick();
        idleMainLooper();
        // Tapping a number must move the pager to that page and mark its cell selected.
        assertTrue(pos == TestActivity.viewPager.getCurrentItem() && cell(pos).findViewById(R.id.question_no_tv).isSelected());
        for (RadioButton b : page(a, pos).optionButtons)
            if (b.getText().toString().equals(TestActivity.questions.get(pos).getIsAnswerHindi()) == right) {
                b.performClick();
                break;
            }
        idleMainLooper();
    }

    static void settleDrawer() {
        // Advancing the clock one second lets the drawer's slide time pass.
        idleMainLooper(1, SECONDS);
        TestActivity.drawerLayout.computeScroll(); // what a drawn frame does: the slide settles
        idleMainLooper();
    }

    @Test
    public void takesATestAndReportsIt() {
        // commit writes the flags synchronously, before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
                .putBoolean("is_sound", true).putBoolean("is_vibration", true).commit();
        TestActivity a = open("501", SET1, true, true, "false");
        assertEquals(SET1, text(a.getWindow().getDecorView(), R.id.title_tv));
        Questions q1 = TestActivity.questions.get(0);
        // With both languages given, the page first shows the Hindi question.
        assertEquals(q1.getQuestionHindi(), text(page(a, 0).getView(), R.id.question_tv));

        // The clock runs once the questions are in, not while paused.
        TextView timer = TestActivity.timerView;
        String before = timer.getText().toString();
        idleMainLooper(2, SECONDS);
        String running = timer.getText().toString();
        // Two simulated seconds must change the timer text.
        assertNotEquals(before, running);
        controller.pause();
        idleMainLooper(5, SECONDS);
        // Five paused seconds leave the text unchanged.
        assertEquals(running, timer.getText().toString());
        controller.resume();

        Vibrator vibrator = a.getSystemService(Vibrator.class);
        answer(a, 0, true);
        answer(a, 3, true);
        // Two right answers leave the vibrator at 0 ms; the wrong pick on page 1 then vibrates.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        answer(a, 1, false);
        assertNotEquals(0, shadowOf(vibrator).getMilliseconds());
        // A second pick on an answered page changes nothing, silently.
        answer(a, 0, false);
        assertEquals(q1.getIsAnswerHindi(), q1.getIsSelected());
        // Three tones, one for each first pick on pages 0, 3 and 1; the repeat on page 0 played
        // none.
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(View.VISIBLE, page(a, 0).explanationLayout.getVisibility());
        for (int i = 0; i < 5; i++)
            assertEquals(i != 2 && i != 4, cell(i).findViewById(R.id.question_no_tv).isActivated());

        // The toggle rebuilds every page in English, keeping the choices.
        a.findViewById(R.id.btn_lang_change).performClick();
        idleMainLooper();
        // Each page's question view now shows the English getQuestion text.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            assertEquals(((QuestionFragment) f).question.getQuestion(), text(f.getView(), R.id.question_tv));
        TestActivity.viewPager.setCurrentItem(0);
        idleMainLooper();
        for (RadioButton b : page(a, 0).optionButtons)
            assertEquals(b.getText().toString().equals(q1.getIsAnswer()), b.isChecked());

        // Back closes the open drawer first; every submit entry opens the report.
        a.findViewById(R.id.btn_menu).performClick();
        settleDrawer();
        assertTrue(TestActivity.drawerLayout.isDrawerOpen(GravityCompat.END));
        a.onBackPressed();
        settleDrawer();
        assertFalse(TestActivity.drawerLayout.isDrawerOpen(GravityCompat.END));
        // Closing the drawer with back started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        // With the drawer closed, back starts the report.
        a.onBackPressed();
        Intent report = started(a);
        for (int id : new int[]{R.id.title_tv, R.id.btn_back, R.id.btn_submit, R.id.btn_submit_text}) {
            a.findViewById(id).performClick();
            // The title, back, submit and submit-text views each start a report with identical
            // extras.
            assertEquals(report.getExtras().toString(), started(a).getExtras().toString());
        }
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());

        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        View root = r.getWindow().getDecorView();
        // Counts 5 total, 2 right, 1 wrong and 2 skipped; 67% matches 2 right out of 3 answered,
        // 66.7 rounded.
        assertEquals("5 2 1 2 Accuracy - 67%", report.getIntExtra("total", 0) + " " + text(root, R.id.correct_q_tv)
                + " " + text(root, R.id.wrong_q_tv) + " " + text(root, R.id.skip_qu_tv) + " " + text(root, R.id.total_question_tv));
        assertEquals("Time taken : " + report.getStringExtra("timetaken"), text(root, R.id.timer));
        // The report shows today's date in dd MMM yyyy form.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(root, R.id.data_tv));
        BarData data = ((BarChart) r.findViewById(R.id.piechart)).getData();
        String bars = data.getXVals().toString();
        for (int i = 0; i < 3; i++)
            bars += " " + Math.round(data.getDataSets().get(0).getEntryForIndex(i).getVal());
        // Bars are shares of the 5 questions: 2/5 = 40, 1/5 = 20, 2/5 = 40.
        assertEquals("[Correct, Wrong, Skipped] 40 20 40", bars);
    }

    @Test
    public void showsTheOnlyLanguageGiven() {
        for (boolean english : new boolean[]{true, false}) {
            // Paper 502 has only English and 503 only Hindi, so the toggle refuses with a toast in
            // each case.
            TestActivity a = open(english ? "502" : "503", "", english, !english, "false");
            Questions q = TestActivity.questions.get(0);
            assertEquals(english ? q.getQuestion() : q.getQuestionHindi(), text(page(a, 0).getView(), R.id.question_tv));
            a.findViewById(R.id.btn_lang_change).performClick();
            assertEquals(english ? "Only english available!!" : "Only hindi available!!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bookmarkedModeLoadsOnlySavedQuestions() {
        open("501", SET1, true, true, "true");
        java.util.List<Questions> q = TestActivity.questions;
        // Bookmark mode "true" on paper 501 loads only the two saved questions.
        assertEquals("2: 9002 9004", q.size() + ": " + q.get(0).getId() + " " + q.get(1).getId());
    }

    @Test
    public void anErrorStatusIsShownAsAFailure() {
        // Appending gone/ to the base URL makes the question request answer 404; the toast shows
        // code and reason.
        System.setProperty("api.base.url", AppHost.startServer().baseUrl() + "gone/");
        Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("paper_id", "501").putExtra("bookMarkStatus", "false")).setup();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    ReportActivity report(String title) {
        // Fixed counts 5/2/1/2 and time 00:01:05, independent of any test screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("total", 5).putExtra("correct", 2).putExtra("wrong", 1).putExtra("skip", 2)
                .putExtra("title", title).putExtra("timetaken", "00:01:05");
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void reportOffersTheNextPaperAndLeaves() {
        // Fills the static paperList with the two papers of nested id 1011 before any report is
        // built.
        Robolectric.buildActivity(PaperListActivity.class, new Intent().putExtra("nested_id", "1011")).setup();
        AppHost.waitFor(() -> PaperListActivity.paperList.size() == 2);
        TestActivity test = open("501", SET1, true, true, "false");
        answer(test, 2, true);

        ReportActivity r = report(SET1);
        View root = r.getWindow().getDecorView();
        // After Set 1 the card offers Set 2, English only, with 3 questions.
        assertEquals(SET2 + "|Language - English |Questions - 3", text(root, R.id.title_next_tv) + "|"
                + text(root, R.id.lang_question_next_tv) + "|" + text(root, R.id.total_question_next_tv));
        r.findViewById(R.id.btn_next_topic).performClick();
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals("502", next.getStringExtra("paper_id"));
        assertTrue(next.getBooleanExtra("isEnglish", false) && !next.getBooleanExtra("isHindi", true));
        // Starting the next paper finishes both the test screen and the report.
        assertTrue(test.isFinishing() && r.isFinishing());

        // The next test is a session of its own: no clock before its questions load, even with
        // the server stopped, and its question 1 is the current one.
        AppHost.pointAtStoppedServer();
        // The earlier screen is destroyed first, since the pages read static state.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TestActivity.class, next).setup();
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        idleMainLooper(4, SECONDS);
        // Four seconds after a failed load the timer still reads zero.
        assertEquals("00:00:00", TestActivity.timerView.getText().toString());
        AppHost.startServer();
        open("502", SET2, true, false, "false");
        // The freshly opened Set 2 selects question 1's cell.
        assertTrue(cell(0).findViewById(R.id.question_no_tv).isSelected());

        r = report(SET2);
        // Set 2 is the last paper, so the card reads "All Set Completed" and its button only
        // finishes the report.
        assertEquals("All Set Completed", text(r.getWindow().getDecorView(), R.id.title_next_tv));
        r.findViewById(R.id.btn_next_topic).performClick();
        assertNull(shadowOf(r).getNextStartedActivity());
        assertTrue(r.isFinishing());

        r = report(SET2);
        r.findViewById(R.id.btn_continue).performClick();
        assertTrue(r.isFinishing());
        test = open("501", SET1, true, true, "false");
        r = report(SET2);
        // Exit finishes the open test screen as well as the report.
        r.findViewById(R.id.btn_exit).performClick();
        assertTrue(test.isFinishing() && r.isFinishing());
        r = report(SET2);
        r.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(r).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home goes to MainActivity with CLEAR_TOP and NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void sharesTheResultOnlyWithStoragePermission() {
        ReportActivity r = report(SET1);
        r.findViewById(R.id.button_share_result).performClick();
        // With permission granted, sharing opens a chooser whose send intent carries a stream and
        // text naming GK Practice.
        Intent chooser = started(r);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("GK Practice"));

        // Once write permission is denied, the other share button requests it with request code 1
        // instead of sharing.
        shadowOf(r.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        r.findViewById(R.id.share_result).performClick();
        idleMainLooper();
        assertEquals(1, shadowOf(r).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(r).getNextStartedActivity().getAction());
    }
}
