package com.pelrilix.gk.mcq.activity;

import android.util.Log;

import androidx.fragment.app.v_2;

/**
 * Full-screen callbacks for the interstitial. The activity is held only for its log tag.
 */
public final class PaperAdCallback extends v_2 {
    public final PaperListActivity activity;

    @Override
    public void h() {
        Log.d(this.activity.logTag, "Ad was clicked.");
    }

    @Override
    public void k(k4.a_2 adError) {
        Log.e(this.activity.logTag, "Ad failed to show fullscreen content.");
        // Dropping the ad after a failed show leaves interstitialAd null until the next successful
        // load in onStart.
        PaperListActivity.interstitialAd = null;
    }

    @Override
    public void q() {
        Log.d(this.activity.logTag, "Ad showed fullscreen content.");
    }

    @Override
    public void i() {
        Log.d(this.activity.logTag, "Ad dismissed fullscreen content.");
        // After dismissal the ad is dropped, so none is stored again until onStart loads a new
        // one.
        PaperListActivity.interstitialAd = null;
    }

    @Override
    public void n() {
        Log.d(this.activity.logTag, "Ad recorded an impression.");
    }


    public PaperAdCallback(PaperListActivity activity) {
        super();
        this.activity = activity;
    }
}
