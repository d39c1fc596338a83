// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView):
// an empty frame that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ads are served here, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
