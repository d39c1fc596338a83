package app.fragments;

import android.widget.Toast;

import com.pelrilix.gk.mcq.models.model.Response;
import com.pelrilix.gk.mcq.models.model.UpdateVersion;

import o9.z;

/**
 * Acts only on a 200 result whose status is true. Anything else leaves the loading dialog as it
 * is.
 */
public final class UpdateVersionCallback implements o9.d_2<UpdateVersion> {
    public final HomeFragment fragment;

    public UpdateVersionCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void a(o9.b_2<UpdateVersion> call, z<UpdateVersion> response) {
        if (response.a.l == 200) {
            Object body = response.b;
            UpdateVersion version = (UpdateVersion) body;
            if (version.getStatus()) {
                // An empty response list or a failing lookup lands in the catch, which falls back
                // to the home screens.
                try {
                    // A version code of -1 or lower skips the update dialog.
                    if (((Response) version.getResponse().get(0)).getVersionCode() <= -1) {
                        // This path does not dismiss the loading dialog.
                        this.fragment.showHomeScreens();
                    } else {
                        if (this.fragment.loadingDialog.getDialog().isShowing()) {
                            this.fragment.loadingDialog.getDialog().dismiss();
                        }
                        HomeFragment.showUpdateDialog(this.fragment);
                    }
                } catch (Exception e) {
                    this.fragment.showHomeScreens();
                }
            }
        }
    }

    @Override
    public void b(o9.b_2<UpdateVersion> call, Throwable t) {
        // Dismissed without an isShowing check. The toast text is the throwable's message, which
        // may be null.
        this.fragment.loadingDialog.getDialog().dismiss();
        Toast.makeText(this.fragment.getActivity(), t.getMessage(), 0).show();
    }
}
