/*
 * Switches which language the test's questions are shown in when the language button is tapped. It
 * uses TestActivity's static flags: isEnglishShown holds the current choice, and isHindi and
 * isEnglish say which languages the paper offers. If the other language isn't offered, only a
 * toast appears and nothing changes.
 */
package com.pelrilix.gk.mcq.TestActivity;

import android.view.View;
import android.widget.Toast;

import com.pelrilix.gk.R;

public class LanguageToggleListener implements View.OnClickListener {
    public final TestActivity activity;

    public LanguageToggleListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TestActivity.isEnglishShown) {
            if (TestActivity.isHindi) {
                TestActivity.isEnglishShown = false;
                TestActivity.langButton.setBackgroundResource(R.drawable.lang_change_hi);
                // Both adapters must be refreshed. Because the pager returns POSITION_NONE, every
                // question fragment is rebuilt in the new language.
                activity.pagerAdapter.notifyDataSetChanged();
                TestActivity.questionAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, "Only english available!!", Toast.LENGTH_SHORT).show();
            }
        } else if (TestActivity.isEnglish) {
            TestActivity.isEnglishShown = true;
            TestActivity.langButton.setBackgroundResource(R.drawable.lang_change_en);
            activity.pagerAdapter.notifyDataSetChanged();
            TestActivity.questionAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, "Only hindi available!!", Toast.LENGTH_SHORT).show();
        }
    }
}
