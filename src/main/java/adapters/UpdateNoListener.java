package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;
import com.pelrilix.gk.mcq.models.Questions;

import java.util.List;

/**
 * The question numbers, shared by the drawer grid and the horizontal strip. A cell is selected
 * when it is the current page and activated when its question is answered; its background shows
 * both.
 */
public class UpdateNoListener extends RecyclerView.Adapter<UpdateNoListener.NumberViewHolder> {
    public final TestActivity activity;
    public final List<Questions> questions;

    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView number;

        public NumberViewHolder(View view) {
            super(view);
            this.number = view.findViewById(R.id.question_no_tv);
        }
    }

    public UpdateNoListener(TestActivity activity, List<Questions> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.test_question_no_item, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        holder.number.setText(String.valueOf(position + 1));
        holder.number.setSelected(position == TestActivity.currentPage);
        holder.number.setActivated(questions.get(position).getIsSelected() != null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager's page listener then records the page and redraws the numbers.
                TestActivity.viewPager.setCurrentItem(holder.getBindingAdapterPosition());
                TestActivity.drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
    }
}
