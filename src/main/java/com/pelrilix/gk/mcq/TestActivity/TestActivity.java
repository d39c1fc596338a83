/*
 * Runs one timed multiple-choice test session. onCreate copies the paper's options from the
 * launching Intent into static fields, wires the toolbar and starts a Retrofit request;
 * TestDataCallback then fills the shared question list, builds the pager and question-number
 * lists, and starts the clock. The clock is timerRunnable posted on handler: onPause adds the
 * running session into pausedMillis and stops it, and onResume restarts it only when timerRunning
 * is set. The title, back button, back key and toolbar home item all run SubmitAnswersTask, which
 * scores the questions and opens ReportActivity. Much state is static so that fragments, adapters
 * and listeners can reach it directly.
 */
package com.pelrilix.gk.mcq.TestActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.Questions;
import com.pelrilix.gk.mcq.models.TestDataModel;

import dialogs.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import fragments.QuestionFragment;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import adapters.UpdateNoListener;

public class TestActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Page count reported by the pager. It starts at 1 and is replaced by the size of the loaded
     * question list.
     */
    public static int pageCount = 1;
    /**
     * Replaced wholesale by TestDataCallback. Each item's selected answer is what
     * SubmitAnswersTask scores.
     */
    static public List<Questions> questions = new ArrayList();

    public static TextView timerView;
    /**
     * Index of the question on screen. The pager's page-change listener keeps it current, and
     * onCreate resets it to 0.
     */
    public static int currentPage = 0;
    /**
     * Clock text in HH:MM:SS form, rewritten on each timer tick and passed to the report as
     * "timetaken".
     */
    public static String timeTaken = "00:00";
    /**
     * Set only after the questions load. onResume restarts the clock only while it is true.
     */
    public static boolean timerRunning = false;
    public static boolean isEnglishShown = false;
    public static ViewPager viewPager;
    public static UpdateNoListener questionAdapter;
    public static RecyclerView questionsRecycler;
    public static TestActivity instance;
    /**
     * Which languages this paper offers, read from the Intent. Each defaults to false when the
     * extra is absent.
     */
    public static boolean isHindi;
    public static boolean isEnglish;
    public static String paperId;
    public static String bookmarkStatus;
    public static String nestedId;
    public static AppCompatImageButton langButton;
    public QuestionPagerAdapter pagerAdapter;
    public RecyclerView navRecycler;
    public TextView drawerTitle;
    public String title;
    public Handler handler;
    /**
     * startTime is the uptime when the current run began, sessionMillis is the time since then,
     * and pausedMillis is the total of earlier runs.
     */
    public long startTime, sessionMillis, pausedMillis;
    public int hours = 0, minutes, seconds;
    public static DrawerLayout drawerLayout;
    public LoadingDialog progressDialog;
    // Updates the elapsed-time display and reschedules itself a second later.
    public Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Example: pausedMillis 60000 plus sessionMillis 3725000 gives 3785000 ms. That is
            // 3785 s, 63 min and 1 h, which becomes 01:03:05 after the remainders.
            sessionMillis = SystemClock.uptimeMillis() - startTime;
            long totalMillis = pausedMillis + sessionMillis;
            seconds = (int) (totalMillis / 1000);
            minutes = seconds / 60;
            hours = minutes / 60;
            seconds=seconds%60;
            minutes=minutes%60;
            timerView.setText("" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            timeTaken= String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            // Reposting itself keeps the clock ticking each second until onPause removes the
            // callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test);
        // FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        instance = this;
        // A new session: no clock until its questions load, and question 1 is the current one.
        timerRunning = false;
        currentPage = 0;
        isHindi = getIntent().getBooleanExtra("isHindi", false);
        isEnglish = getIntent().getBooleanExtra("isEnglish", false);
        title = getIntent().getStringExtra("title");
        nestedId = getIntent().getStringExtra("nestedId");
        paperId = getIntent().getStringExtra("paper_id");
        bookmarkStatus = getIntent().getStringExtra("bookMarkStatus");
        this.progressDialog = new LoadingDialog(TestActivity.this, R.style.Custom);
        timerView = findViewById(R.id.timer);
        handler = new Handler();
        langButton = findViewById(R.id.btn_lang_change);
        // A paper offering Hindi opens in Hindi with the Hindi button image. Otherwise English is
        // shown and the button keeps its layout background.
        if (isHindi) {
            isEnglishShown = false;
            langButton.setBackgroundResource(R.drawable.lang_change_hi);
        } else {
            isEnglishShown = true;
        }
        langButton.setOnClickListener(new LanguageToggleListener(this));

        TextView toolbarTitle = findViewById(R.id.title_tv);
        toolbarTitle.setText("" + title);
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SubmitAnswersTask().execute("");
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SubmitAnswersTask().execute("");
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        // drawerLayout, viewPager and both adapters are assigned only when this request succeeds,
        // in TestDataCallback.onResponse.
        getDataAPI(paperId, bookmarkStatus, isHindi, isEnglish);
    }

    /**
     * Shows the loading dialog, which the callback dismisses on success. A bookmarkStatus of
     * "true" calls the bookmarked-questions endpoint with both language flags; any other value
     * calls the plain endpoint and passes the status string through. bookmarkStatus must be
     * non-null here, and the device is identified by its ANDROID_ID.
     */
    private void getDataAPI(String paperId, String bookmarkStatus, Boolean isHindi, Boolean isEnglish) {
        this.progressDialog.show();
        Call<TestDataModel> call;
        api.ApiService apiService = api.ApiClient.getClient().create(api.ApiService.class);
        String deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (bookmarkStatus.equals("true")) {
            call = apiService.getBookmarkedTestData(paperId, deviceKey, isEnglish, isHindi, "2056", "");
        } else {
            call = apiService.getTestData(paperId, deviceKey, bookmarkStatus, "2056", "");
        }
        call.request();
        // Retrofit runs the request in the background and delivers the result to TestDataCallback
        // on the main thread.
        call.enqueue(new TestDataCallback(this));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false leaves any tapped navigation item unselected.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open question drawer. Only when the drawer is already
        // closed does it submit the test.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            new SubmitAnswersTask().execute("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_main_drawer, menu);
        menu.findItem(R.id.action_q_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_q_menu) {
            drawerLayout.openDrawer(GravityCompat.END);
            return true;
        } else {
            // The home item submits the test and still falls through to the superclass handling.
            if (item.getItemId() == android.R.id.home) {
                new SubmitAnswersTask().execute("");
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the current run to the total before the clock stops, so the next run can start
        // counting from zero.
        pausedMillis += sessionMillis;
        handler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerRunning) {
            // Taking a fresh startTime leaves the time spent in the background uncounted. The
            // display resumes from pausedMillis.
            startTime = SystemClock.uptimeMillis();
            handler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Builds a QuestionFragment for each index, passing the position as the "val" argument. The
     * page count follows the static pageCount.
     */
    public static class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            QuestionFragment fragment = new QuestionFragment();
            Bundle args = new Bundle();
            args.putInt("val", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TestActivity.pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages. This is
            // how a language switch redraws the questions.
            return POSITION_NONE;
        }
    }

    /**
     * Counts results over the whole question list and opens the report, with the loading dialog
     * shown before and dismissed after.
     */
    public class SubmitAnswersTask extends AsyncTask<String, String, String> {
        public int correctCount = 0;
        public int wrongCount = 0;
        public int skipCount = 0;

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            for (Questions question : questions) {
                // A null selection counts as skipped, and a selection equal to either the English
                // or the Hindi answer counts as correct. Example: 10 questions with 2 unanswered
                // and 6 matching give 6 correct, 2 wrong, 2 skipped and a total of 10.
                if (question.getIsSelected() == null) {
                    this.skipCount++;
                } else if (question.getIsSelected().equals(question.getIsAnswer())
                        || question.getIsSelected().equals(question.getIsAnswerHindi())) {
                    this.correctCount++;
                } else {
                    this.wrongCount++;
                }
            }
            // The report receives the counts, the title and the last clock text as extras.
            Intent intent = new Intent(TestActivity.this, ReportActivity.class);
            intent.putExtra("total", questions.size());
            intent.putExtra("correct", this.correctCount);
            intent.putExtra("wrong", this.wrongCount);
            intent.putExtra("skip", this.skipCount);
            intent.putExtra("title", title);
            intent.putExtra("timetaken", timeTaken);
            startActivity(intent);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
        }
    }
}
