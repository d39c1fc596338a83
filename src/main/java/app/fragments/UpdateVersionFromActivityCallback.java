/*
 * Handles the version-check result for HomeFragment2. A 200 result with a true status either loads
 * the home screens or shows the update dialog, depending on the first entry's version code. A
 * failure closes the loading dialog and shows the error in a toast.
 */
package app.fragments;

import android.widget.Toast;

import com.pelrilix.gk.mcq.models.Example;

import retrofit2.Call;
import retrofit2.Callback;

public final class UpdateVersionFromActivityCallback implements Callback<Example> {
    public final HomeFragment2 activity;

    public UpdateVersionFromActivityCallback(HomeFragment2 homeFragment2) {
        this.activity = homeFragment2;
    }

    @Override
    public void onResponse(Call<Example> call, retrofit2.Response<Example> response) {
        // Non-200 results and a false status do nothing, leaving the loading dialog as it is.
        if (response.code() == 200) {
            Example version = response.body();
            if (version.getStatus()) {
                try {
                    // A version code of -1 or lower skips the update dialog.
                    if (version.getResponse().get(0).getVersionCode() <= -1) {
                        // For example, a code of -1 lands here, while a code of 0 opens the update
                        // dialog instead.
                        this.activity.loadHomeScreens();
                    } else {
                        // The dialog is dismissed only while it is visible; the loadHomeScreens
                        // paths leave it to the fragment.
                        if (this.activity.loadingDialog.getDialog().isShowing()) {
                            this.activity.loadingDialog.getDialog().dismiss();
                        }
                        HomeFragment2.showUpdateDialog(this.activity);
                    }
                } catch (Exception e) {
                    // Any exception in the check, such as get(0) on an empty response list, falls
                    // back to loading the home screens.
                    this.activity.loadHomeScreens();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Example> call, Throwable t) {
        this.activity.loadingDialog.getDialog().dismiss();
        Toast.makeText(this.activity.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
