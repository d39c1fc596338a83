/*
 * Binds each MyBookmarks entry to an inflated row and launches TestActivity from the row's click
 * listener. The paper travels to that screen by its id as a string, along with its two language
 * flags. The list is held, not copied, so the caller's later edits appear only after it notifies
 * the adapter.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;
import com.pelrilix.gk.mcq.models.MyBookmarks;

import java.util.List;

/**
 * A row per paper holding saved questions. A tap starts the test on that paper's saved questions
 * only (bookMarkStatus "true").
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    /**
     * Read on every bind and count; a position indexes straight into it.
     */
    private final List<MyBookmarks> bookmarks;
    private final Context context;

    public BookmarkAdapter(List<MyBookmarks> bookmarks, Context context) {
        this.bookmarks = bookmarks;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mcq_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBookmarks bookmark = bookmarks.get(position);
        holder.name.setText(bookmark.getPaperName());
        // getCountQuestion is an Integer, so string concatenation prints a null count as "null"
        // instead of throwing.
        holder.count.setText("Saved questions - " + bookmark.getCountQuestion());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, TestActivity.class);
            // String.valueOf on the boxed id: an id of 17 travels as "17", and a null id as
            // "null".
            intent.putExtra("paper_id", String.valueOf(bookmark.getPaperId()));
            intent.putExtra("title", bookmark.getPaperName());
            // The extra is the string "true", not a boolean; PaperListAdapter sends "false" under
            // the same key.
            intent.putExtra("bookMarkStatus", "true");
            intent.putExtra("isEnglish", bookmark.isEnglish());
            intent.putExtra("isHindi", bookmark.isHindi());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Caches the two text views so that binding skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.mcq_title);
            count = view.findViewById(R.id.mcq_count);
        }
    }
}
