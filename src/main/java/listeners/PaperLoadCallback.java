/*
 * Retrofit callback for a PaperListActivity's paper request. A 200 response adds the body's papers
 * to the static PaperListActivity.paperList and refreshes the activity's RecyclerView adapter. A
 * failure dismisses the dialog and toasts the error message.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.mcq.activity.PaperListActivity;
import com.pelrilix.gk.mcq.models.getPaperDataModal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On a 200 it fills the shared paper list, showing the empty layout when there is nothing; on a
 * failure it shows the message. Both close the loading dialog.
 */
public final class PaperLoadCallback implements Callback<getPaperDataModal> {
    public final PaperListActivity activity;

    public PaperLoadCallback(PaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<getPaperDataModal> call, Response<getPaperDataModal> response) {
        if (response.code() == 200) {
            getPaperDataModal model = response.body();
            this.activity.loadingDialog.getDialog().dismiss();
            // paperList is static, so it outlives any one activity instance; new papers are
            // appended to whatever an earlier screen left in it.
            PaperListActivity.paperList.addAll(model.getResponse());
            RecyclerView.Adapter adapter = this.activity.getRecyclerView().getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The size is checked after the append, so leftover papers from an earlier screen keep
            // the empty layout hidden.
            if (PaperListActivity.paperList.size() == 0) {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<getPaperDataModal> call, Throwable t) {
        this.activity.loadingDialog.getDialog().dismiss();
        Toast.makeText(this.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
