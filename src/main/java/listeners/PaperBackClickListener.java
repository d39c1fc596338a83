/*
 * Click listener that finishes the PaperListActivity it was built with, so a tap on the view it is
 * attached to closes the paper list.
 */
package listeners;

import android.view.View;

import com.pelrilix.gk.mcq.activity.PaperListActivity;

/**
 * The empty state's close button: leaves the screen.
 */
public final class PaperBackClickListener implements View.OnClickListener {
    public final PaperListActivity activity;

    public PaperBackClickListener(PaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
