/*
 * Click handler that opens this app's own store page, then dismisses the dialog and finishes the
 * host activity.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateAppAndExitListener implements View.OnClickListener {
    public final Dialog dialog;

    public RateAppAndExitListener(HomeFragment homeFragment, Dialog dialog) {
        this.fragment = homeFragment;
        this.dialog = dialog;
    }

    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                + this.fragment.requireActivity().getApplicationInfo().packageName));
        this.fragment.startActivity(intent);
        this.dialog.dismiss();
        // Finishing comes last, after the store intent has been started from the fragment.
        this.fragment.requireActivity().finish();
    }
}
