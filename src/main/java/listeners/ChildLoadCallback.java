/*
 * Retrofit callback for the child-category request of a ChildActivity. On a 200 response it moves
 * the body's items into that activity's homeScreens list and refreshes the activity's RecyclerView
 * adapter, so the list and the adapter share state through the activity. On a failure it dismisses
 * the activity's dialog and toasts the error.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.mcq.activity.ChildActivity;
import com.pelrilix.gk.mcq.models.getHomeScreen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On a 200 it fills the activity's list, showing the empty layout when there is nothing; on a
 * failure it shows the message. Both close the loading dialog.
 */
public final class ChildLoadCallback implements Callback<getHomeScreen> {
    public final ChildActivity activity;

    public ChildLoadCallback(ChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<getHomeScreen> call, Response<getHomeScreen> response) {
        if (response.code() == 200) {
            getHomeScreen model = response.body();
            this.activity.loadingDialog.getDialog().dismiss();
            // Items are appended rather than replacing the list, so a second 200 for the same
            // activity would show them twice.
            this.activity.homeScreens.addAll(model.getResponse());
            RecyclerView.Adapter adapter = this.activity.getRecyclerView().getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Emptiness is judged on the whole list after the append, so the empty layout appears
            // only when nothing was there before and nothing arrived.
            if (this.activity.homeScreens.size() == 0) {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<getHomeScreen> call, Throwable t) {
        this.activity.loadingDialog.getDialog().dismiss();
        // A refused connection lands here, and the throwable's message becomes the toast text.
        Toast.makeText(this.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
