/*
 * Robolectric tests of the bookmarks and settings fragments against AppHost's local API server.
 * The bookmarks tests check the rows, the intent that opens TestActivity in bookmark mode, the
 * empty layout when the served data has no bookmarks, and the failure toast. The settings test
 * flips each switch, checks the my_pref flags, and answers a question wrongly to see that sound
 * and vibration follow those flags. The host, row, text, clicked, serveChanged and stopExtraServer
 * helpers come from BrowseTest.
 */
package app.fragments;

import static com.pelrilix.gk.mcq.activity.BrowseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

import fragments.QuestionFragment;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class McqBookmarksSettingsTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Stops any server made by serveChanged and starts AppHost's server again for the next
        // test.
        stopExtraServer();
    }

    @Test
    public void bookmarksListThePapersWithSavedQuestionsAndOpenJustThose() {
        BookmarkFragment2 bookmarks = host(new BookmarkFragment2());
        // Waits for two rows; Set 1 shows a count of two saved questions.
        View set1 = row(bookmarks.recyclerView, 2, 0);
        assertEquals("Ancient India - Set 1: Saved questions - 2", text(set1, R.id.mcq_title) + ": " + text(set1, R.id.mcq_count));
        assertEquals("Ancient India - Set 2", text(row(bookmarks.recyclerView, 2, 1), R.id.mcq_title));

        Intent toTest = clicked(set1);
        // Set 1 is paper 501, and bookMarkStatus travels as the string "true", not a boolean.
        assertEquals("501 true", toTest.getStringExtra("paper_id") + " " + toTest.getStringExtra("bookMarkStatus"));
        assertTrue(toTest.getBooleanExtra("isEnglish", false) && toTest.getBooleanExtra("isHindi", false));
        Robolectric.buildActivity(TestActivity.class, toTest).setup();
        // The test screen loads only the two saved questions, 9002 and 9004, not the paper's five.
        AppHost.waitFor(() -> TestActivity.questions.size() == 2);
        assertEquals("9002 9004", TestActivity.questions.get(0).getId() + " " + TestActivity.questions.get(1).getId());
    }

    @Test
    public void withNoSavedQuestionsTheEmptyLayoutShows() throws Exception {
        // Every "Isbookmark": 1 in the served copy becomes 0, so no paper has a saved question.
        serveChanged("\"Isbookmark\": 1", "\"Isbookmark\": 0");
        BookmarkFragment2 bookmarks = host(new BookmarkFragment2());
        AppHost.waitFor(() -> bookmarks.emptyLayout.getVisibility() == View.VISIBLE);
        // The empty layout shows with an adapter holding zero rows.
        assertEquals(0, bookmarks.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestClosesTheDialogWithItsMessage() {
        // With the stopped server the request fails to connect, and the toast carries that
        // message.
        AppHost.pointAtStoppedServer();
        BookmarkFragment2 bookmarks = host(new BookmarkFragment2());
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        // The loading dialog must be closed by the failure path as well.
        assertFalse(bookmarks.loadingDialog.getDialog().isShowing());
    }

    // The toast names the new state, so it tells the restored one too.
    private static void flip(SettingsFragment settings, int id, String toast) {
        settings.requireView().findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // A wrong pick on the English paper: "beeped vibrated".
    private static String answerWrongly() {
        // Only isEnglish is set, so paper 502 opens in English.
        Intent intent = new Intent().putExtra("paper_id", "502").putExtra("bookMarkStatus", "false").putExtra("isEnglish", true);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        AppHost.waitFor(() -> !test.getSupportFragmentManager().getFragments().isEmpty());
        QuestionFragment page = (QuestionFragment) test.getSupportFragmentManager().getFragments().get(0);
        // The tone count is taken before the click so the comparison shows whether this click
        // played a tone.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // an earlier vibration ends
        // Both results are joined as "true true" or "false false" so one assertion checks the
        // pair.
        page.optionButtons[0].performClick();
        return (ShadowToneGenerator.getPlayedTones().size() > tones) + " "
                + shadowOf(test.getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void settingsRestoreTheSwitchesAndSaveEachChangeForTheQuestionPage() {
        SettingsFragment settings = host(new SettingsFragment());
        // Each toast names the state after the click, so "On" shows that each switch started off.
        flip(settings, R.id.switch_sound, "Sound On");
        flip(settings, R.id.switch_vibration, "Vibration On");
        flip(settings, R.id.switch_lang, "English Selected");
        SharedPreferences prefs = settings.requireContext().getSharedPreferences("my_pref", 0);
        // Each switch click writes its flag to my_pref at once, and the flags read back as true.
        assertTrue(prefs.getBoolean("is_sound", false) && prefs.getBoolean("is_vibration", false) && prefs.getBoolean("is_eng", false));
        // With both flags on, a wrong answer plays a tone and vibrates.
        assertEquals("true true", answerWrongly());

        // A new fragment reads the saved switches back, and clicking each now turns it off, which
        // shows it was restored as on.
        SettingsFragment again = host(new SettingsFragment());
        flip(again, R.id.switch_sound, "Sound Off");
        flip(again, R.id.switch_vibration, "Vibration Off");
        flip(again, R.id.switch_lang, "Hindi Selected");
        assertFalse(prefs.getBoolean("is_sound", true) || prefs.getBoolean("is_vibration", true) || prefs.getBoolean("is_eng", true));
        // With both flags off, the same wrong answer is silent and still.
        assertEquals("false false", answerWrongly());
    }
}
