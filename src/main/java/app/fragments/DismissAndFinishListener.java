/*
 * Click handler for a HomeFragment2 dialog button that dismisses the dialog and then finishes the
 * fragment's host activity, closing that screen.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final HomeFragment2 fragment;

    public DismissAndFinishListener(Dialog dialog, HomeFragment2 homeFragment) {
        this.dialog = dialog;
        this.fragment = homeFragment;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // requireActivity throws if the fragment is no longer attached.
        this.fragment.requireActivity().finish();
    }
}
