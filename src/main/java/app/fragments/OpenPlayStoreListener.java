/*
 * Click handler that opens a fixed store listing with a VIEW intent, started from the fragment's
 * context, and then dismisses the dialog.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenPlayStoreListener implements View.OnClickListener {
    public final Dialog dialog;

    public OpenPlayStoreListener(HomeFragment homeFragment, Dialog dialog) {
        this.fragment = homeFragment;
        this.dialog = dialog;
    }

    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.companionapp"));
        // requireContext throws if the fragment is detached, and the dialog is dismissed only
        // after the start call returns.
        this.fragment.requireContext().startActivity(intent);
        this.dialog.dismiss();
    }
}
