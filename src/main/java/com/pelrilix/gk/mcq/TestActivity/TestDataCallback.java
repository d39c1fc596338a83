/*
 * Handles the test-data response for TestActivity. On success it stores the questions in
 * TestActivity's static fields and attaches a pager sized to them. It then sets up the drawer, its
 * toggle and the navigation header, wires both submit buttons, and shares one number adapter
 * between the drawer grid and a horizontal strip. Last, it dismisses the loading dialog, bumps a
 * help counter and starts the clock. A failed call only shows a toast.
 */
package com.pelrilix.gk.mcq.TestActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.TestDataModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapters.UpdateNoListener;

public class TestDataCallback implements Callback<TestDataModel> {
    public final TestActivity activity;

    public TestDataCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TestDataModel> call, Response<TestDataModel> response) {
        // A non-success status comes without a body and is shown as a failure; past that, the
        // body's response list is assumed non-null.
        TestDataModel testDataModel = response.body();
        if (testDataModel == null) {
            Toast.makeText(activity.getApplicationContext(), response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
            return;
        }
        testDataModel.getStatus();
        TestActivity.questions = testDataModel.getResponse();
        // pageCount must be set before the adapter is attached, because getCount reads it when the
        // pager first lays out.
        TestActivity.pageCount = TestActivity.questions.size();
        activity.pagerAdapter = new TestActivity.QuestionPagerAdapter(activity.getSupportFragmentManager());
        TestActivity.viewPager = activity.findViewById(R.id.pager);
        TestActivity.viewPager.setAdapter(activity.pagerAdapter);
        // Keeps currentPage in step with swipes and scrolls the number strip to the selected
        // question. Refreshing the adapter redraws its items against the new currentPage.
        TestActivity.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int scrolledPage, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                TestActivity.currentPage = selectedPage;
                TestActivity.questionsRecycler.scrollToPosition(selectedPage);
                TestActivity.questionAdapter.notifyDataSetChanged();
            }
        });
        // The test always opens on the first question.
        TestActivity.viewPager.setCurrentItem(0);
        // Also stored in the static field, which the menu button, the options item and the back
        // key use to open or close the drawer.
        DrawerLayout drawerLayout = TestActivity.drawerLayout = activity.findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle actionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The toggle is registered as a drawer listener and then set to its open or closed
        // position to match the drawer's current state.
        // Sync the toggle's arrow drawable and content description with the drawer state
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // The activity's handler returns false, so taps on drawer items select nothing.
        navigationView.setNavigationItemSelectedListener(activity);
        View view = navigationView.getHeaderView(0);
        // Header view 0 holds both the drawer title and the question grid recycler.
        activity.drawerTitle = view.findViewById(R.id.gallery_name);
        activity.drawerTitle.setText("Questions");
        activity.findViewById(R.id.btn_submit_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.new SubmitAnswersTask().execute("");
            }
        });
        activity.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.new SubmitAnswersTask().execute("");
            }
        });
        activity.navRecycler = view.findViewById(R.id.recycler_view);
        TestActivity.questionsRecycler = activity.findViewById(R.id.questions_rv);
        // A single adapter instance backs both lists, so one notifyDataSetChanged refreshes the
        // drawer grid and the strip together.
        TestActivity.questionAdapter = new UpdateNoListener(activity, TestActivity.questions);
        activity.navRecycler.setAdapter(TestActivity.questionAdapter);
        activity.navRecycler.invalidate();
        activity.navRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The drawer shows question numbers in a three-column grid, while the strip below runs
        // horizontally.
        activity.navRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        TestActivity.questionsRecycler.setAdapter(TestActivity.questionAdapter);
        TestActivity.questionsRecycler.invalidate();
        TestActivity.questionsRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        TestActivity.questionsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.progressDialog.dismiss();
        SharedPreferences sharedPref = activity.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        // The counter starts at 1 when absent and increases by one on each load until it reaches 3
        // (1, 2, 3), then stays. commit writes it synchronously.
        int count = sharedPref.getInt("helpcount", 1);
        if (count < 3) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("helpcount", count + 1);
            editor.commit();
        }
        // Setting timerRunning lets later onResume calls restart the clock. Posting with no delay
        // runs the first tick on the next pass of the main loop.
        TestActivity.timerRunning = true;
        activity.startTime = SystemClock.uptimeMillis();
        activity.handler.postDelayed(activity.timerRunnable, 0);
    }

    @Override
    public void onFailure(Call<TestDataModel> call, Throwable t) {
        // Called for network or conversion errors. Only the exception message is shown, as a long
        // toast.
        Toast.makeText(activity.getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
