package app.fragments;

import android.widget.Toast;

import com.pelrilix.gk.mcq.models.Example;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts only on a 200 result whose status is true, while the fragment is still added. Anything
 * else leaves the loading dialog as it is.
 */
public final class UpdateVersionCallback implements Callback<Example> {
    public final HomeFragment fragment;

    public UpdateVersionCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onResponse(Call<Example> call, retrofit2.Response<Example> response) {
        if (response.code() == 200 && this.fragment.isAdded()) {
            Example version = response.body();
            if (version.getStatus()) {
                // An empty response list or a failing lookup lands in the catch, which falls back
                // to the home screens.
                try {
                    // A version code of -1 or lower skips the update dialog.
                    if (version.getResponse().get(0).getVersionCode() <= -1) {
                        // This path does not dismiss the loading dialog.
                        this.fragment.loadHomeScreens();
                    } else {
                        if (this.fragment.loadingDialog.getDialog().isShowing()) {
                            this.fragment.loadingDialog.getDialog().dismiss();
                        }
                        HomeFragment.showUpdateDialog(this.fragment);
                    }
                } catch (Exception e) {
                    this.fragment.loadHomeScreens();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Example> call, Throwable t) {
        // Dismissed without an isShowing check. The toast text is the throwable's message, which
        // may be null; a fragment already left has no activity to show it in.
        this.fragment.loadingDialog.getDialog().dismiss();
        if (this.fragment.isAdded())
            Toast.makeText(this.fragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
