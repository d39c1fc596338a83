/*
 * Click handler for HomeFragment2 that opens the store page for this app's package name, dismisses
 * the dialog, then finishes the hosting activity.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateAppFromActivityListener implements View.OnClickListener {
    /**
     * Holds the HomeFragment2 fragment; its requireActivity supplies the package name and is the
     * activity finished last.
     */
    public final HomeFragment2 activity;

    public RateAppFromActivityListener(HomeFragment2 homeFragment2, Dialog dialog) {
        this.activity = homeFragment2;
        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                + this.activity.requireActivity().getApplicationInfo().packageName));
        this.activity.startActivity(intent);
        this.dialog.dismiss();
        this.activity.requireActivity().finish();
    }
}
