/*
 * Receives the full-screen events of the interstitial ad loaded by PaperListActivity and logs each
 * one under that activity's logTag. When the ad fails to show or is dismissed, it sets the static
 * PaperListActivity.interstitialAd to null, so the used ad object is no longer held.
 */
package com.pelrilix.gk.mcq.activity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class PaperAdCallback extends FullScreenContentCallback {
    public final PaperListActivity activity;

    @Override
    public void onAdClicked() {
        Log.d(this.activity.logTag, "Ad was clicked.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e(this.activity.logTag, "Ad failed to show fullscreen content.");
        PaperListActivity.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(this.activity.logTag, "Ad showed fullscreen content.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d(this.activity.logTag, "Ad dismissed fullscreen content.");
        PaperListActivity.interstitialAd = null;
    }

    @Override
    public void onAdImpression() {
        Log.d(this.activity.logTag, "Ad recorded an impression.");
    }


    /**
     * Keeps the activity only to read its logTag.
     */
    public PaperAdCallback(PaperListActivity activity) {
        super();
        this.activity = activity;
    }
}
