/*
 * Click listener that finishes the ChildActivity it was built with, so a tap on whatever view it
 * is attached to closes that screen.
 */
package listeners;

import android.view.View;

import com.pelrilix.gk.mcq.activity.ChildActivity;

/**
 * The empty state's close button: leaves the screen.
 */
public final class ChildBackClickListener implements View.OnClickListener {
    public final ChildActivity activity;

    public ChildBackClickListener(ChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
