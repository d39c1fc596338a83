/*
 * Shows a Homescreen list as rows that reuse HomeAdapter's ViewHolder, so row_child must provide
 * views with the mcq_title and mcq_logo ids. Every row shows the single logoImg handed in by the
 * parent screen, not a logo of its own. A tap forwards that logo to PaperListActivity, so the
 * paper rows can show the same image.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.activity.PaperListActivity;
import com.pelrilix.gk.mcq.models.Homescreen;

import java.util.List;

/**
 * Subcategory rows under the parent category's logo. A tap opens the subcategory's papers.
 */
public class ChildListAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private final List<Homescreen> list;
    private final Activity activity;
    private final String logoImg;

    public ChildListAdapter(List<Homescreen> list, Activity activity, String logoImg) {
        this.list = list;
        this.activity = activity;
        this.logoImg = logoImg;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_child, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ViewHolder holder, int position) {
        Homescreen item = list.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(activity).load(logoImg).into(holder.logo);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PaperListActivity.class);
            // The subcategory's id goes on as nested_id, the key its papers sit under.
            intent.putExtra("nested_id", item.getId());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("logoImg", logoImg);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
