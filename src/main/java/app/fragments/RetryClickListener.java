/*
 * Retry button handler for HomeFragment2. It dismisses its dialog, rechecks connectivity, and then
 * either shows the no-internet dialog again or reloads the home screens.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;

    public RetryClickListener(Dialog dialog, HomeFragment2 homeFragment) {
        this.dialog = dialog;
        this.fragment = homeFragment;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Each tap repeats the check, so the user can keep retrying until a connection appears.
        if (!this.fragment.isNetworkConnected(this.fragment.requireContext())) {
            this.fragment.showNoInternetDialog();
        } else {
            this.fragment.loadHomeScreens();
        }
    }
}
