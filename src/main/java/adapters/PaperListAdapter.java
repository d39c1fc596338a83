/*
 * Binds each PaperDataModal to its name, languages, question count and the shared category logo. A
 * tap launches TestActivity with the paper's id, name and language flags, and with bookMarkStatus
 * set to "false". It also passes PaperListActivity.nestedId, a static field read at click time, so
 * the value sent is whatever that field holds when the row is tapped, not when the adapter was
 * built.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;
import com.pelrilix.gk.mcq.activity.PaperListActivity;
import com.pelrilix.gk.mcq.models.PaperDataModal;

import java.util.List;

/**
 * Paper rows with their languages and question count. A tap starts the test on all the paper's
 * questions.
 */
public class PaperListAdapter extends RecyclerView.Adapter<PaperListAdapter.ViewHolder> {
    private final List<PaperDataModal> list;
    private final Activity activity;
    private final String logoImg;

    public PaperListAdapter(List<PaperDataModal> list, Activity activity, String logoImg) {
        this.list = list;
        this.activity = activity;
        this.logoImg = logoImg;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaperDataModal paper = list.get(position);
        // The language line two lines down reads "Language - English " with a trailing space for
        // English only, "Language - Hindi" for Hindi only, and just "Language - " when both flags
        // are false.
        holder.name.setText(paper.getPaperName());
        // "Language - English Hindi", as the report's next topic shows it.
        holder.languages.setText("Language - " + (paper.isEnglish() ? "English " : "") + (paper.isHindi() ? "Hindi" : ""));
        // A null count prints as "Questions - null".
        holder.count.setText("Questions - " + paper.getCountQuestion());
        // Every row shows the same category logo handed down from the subcategory screen.
        Glide.with(activity).load(logoImg).into(holder.logo);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, TestActivity.class);
            // A static field read at tap time, so it holds whichever nested id PaperListActivity
            // last stored.
            intent.putExtra("nestedId", PaperListActivity.nestedId);
            intent.putExtra("paper_id", String.valueOf(paper.getPaperId()));
            intent.putExtra("title", paper.getPaperName());
            // Sent as a string; the bookmarks screen sends "true" here for a run on saved
            // questions only.
            intent.putExtra("bookMarkStatus", "false");
            intent.putExtra("isEnglish", paper.isEnglish());
            intent.putExtra("isHindi", paper.isHindi());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView languages;
        final TextView count;
        final ImageView logo;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.mcq_title);
            languages = view.findViewById(R.id.mcq_languages);
            count = view.findViewById(R.id.mcq_count);
            logo = view.findViewById(R.id.mcq_logo);
        }
    }
}
