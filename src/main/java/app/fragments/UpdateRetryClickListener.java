/*
 * Retry button handler for HomeFragment. It dismisses its dialog, then uses the fragment's
 * isNetworkAvailable check to either reopen the no-internet dialog or load the home screens.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

public final class UpdateRetryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public UpdateRetryClickListener(Dialog dialog, HomeFragment homeFragment) {
        this.dialog = dialog;
        this.fragment = homeFragment;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The dialog closes on every tap, whichever branch follows.
        this.dialog.dismiss();
        if (!this.fragment.isNetworkAvailable(this.fragment.requireContext())) {
            this.fragment.showNoInternetDialog();
        } else {
            this.fragment.loadHomeScreens();
        }
    }
}
