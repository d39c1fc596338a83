/*
 * Binds each Homescreen category to a title and a Glide-loaded logo. A tap opens ChildActivity
 * with the category's id, rights id, title and logo. The ViewHolder is public and static and
 * ChildListAdapter reuses it, so a change to its fields or view ids affects both adapters.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.activity.ChildActivity;
import com.pelrilix.gk.mcq.models.Homescreen;

import java.util.List;

/**
 * The home grid of categories. It shows the list it is given, so callers fill that list and
 * notify. A tap opens the category's subcategories.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private final List<Homescreen> list;
    private final Context context;

    public HomeAdapter(List<Homescreen> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Homescreen item = list.get(position);
        holder.title.setText(item.getTitle());
        // Each bind starts a new Glide request on the same ImageView, which replaces the image a
        // recycled row showed before.
        Glide.with(context).load(item.getLogoImg()).into(holder.logo);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChildActivity.class);
            // The category id goes on as nested_id, the key its subcategories are stored under.
            // The logo is forwarded so the child rows can show it.
            intent.putExtra("nested_id", item.getId());
            intent.putExtra("AssignRightsId", item.getAssignRightsId());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("logoImg", item.getLogoImg());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shared with ChildListAdapter, so both row layouts must carry mcq_title and mcq_logo.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView logo;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.mcq_title);
            logo = view.findViewById(R.id.mcq_logo);
        }
    }
}
