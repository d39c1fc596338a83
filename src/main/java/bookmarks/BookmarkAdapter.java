/*
 * Shows each bookmarked image path as a card row. The thumbnail is loaded from the path and sized
 * from BookmarkFragment.thumbWidth and thumbHeight, and a label and page number are parsed from
 * the path's underscore-separated fields. Each row gets four click listeners for delete, share,
 * open page and full-screen view, and they all share one holder for the row's path.
 * DeleteImageListener removes entries from imagePaths directly, so the list passed to the
 * constructor shrinks as rows are deleted.
 */
package bookmarks;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.gk.R;
import com.pelrilix.gk.pdf.bookmark.BookmarkFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class BookmarkAdapter extends RecyclerView.Adapter {
    public String bookName;
    public final Context context;
    /**
     * Backing list for the rows: its order is the row order, and DeleteImageListener removes from
     * it by position.
     */
    public ArrayList<String> imagePaths;

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public  AppCompatImageButton deleteButton;
        public   AppCompatImageButton openButton;
        public   ImageView thumbnail;
        public AppCompatImageButton shareButton;
        public    TextView date;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.thumb_img);
            this.date = view.findViewById(R.id.date_tv);
            this.deleteButton = view.findViewById(R.id.btn_delete);
            this.shareButton = view.findViewById(R.id.btn_share);
            this.openButton = view.findViewById(R.id.btn_open);
        }
    }

    public BookmarkAdapter(Context context, ArrayList<String> arrayList, String bookName) {
        this.context = context;
        this.imagePaths = arrayList;
        this.bookName = bookName;
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
        // The path is wrapped in a holder so the delete, share and full-screen listeners all read
        // the same object.
        Ref.ObjectRef url = new Ref.ObjectRef();
        String imagePath = this.imagePaths.get(position);
        url.element = imagePath;
        thumbnailViewHolder.thumbnail.setImageURI(Uri.parse(imagePath));
        ViewGroup.LayoutParams layoutParams = thumbnailViewHolder.thumbnail.getLayoutParams();
        // Width and height are both set on the same LayoutParams object the thumbnail already
        // holds, so no setLayoutParams call follows.
        layoutParams.width = BookmarkFragment.thumbWidth;
        thumbnailViewHolder.thumbnail.getLayoutParams().height = BookmarkFragment.thumbHeight;
        // Page 1 is the fallback when the page field is missing or not a number.
        Ref.IntRef page = new Ref.IntRef();
        page.element = 1;
        // A recycled row's label goes, so an unparsed path shows the empty default label.
        thumbnailViewHolder.date.setText("");
        try {
            // label and page number come from the underscore-separated parts of the file path
            List parts = StringsKt.split((CharSequence) url.element, new String[]{"_"}, false, 0);
            thumbnailViewHolder.date.setText(((String) parts.get(2)) + " " + ((String) parts.get(3)) + " (Page - " + ((String) parts.get(1)) + ')');
            // This runs after the label is set, so a non-numeric field 1 still leaves the label
            // shown while the page stays 1.
            page.element = Integer.parseInt((String) parts.get(1));
        } catch (Exception unused) {
            // paths that don't match the pattern keep the default label and page
        }
        // The position captured here is the one at bind time. Rows after a deletion only get
        // current positions because DeleteImageListener asks for them to be rebound.
        thumbnailViewHolder.deleteButton.setOnClickListener(new DeleteImageListener(url, this, position));
        thumbnailViewHolder.shareButton.setOnClickListener(new ShareImageListener(url, this));
        thumbnailViewHolder.openButton.setOnClickListener(new OpenPageListener(this, page));
        thumbnailViewHolder.thumbnail.setOnClickListener(new FullScreenImageListener(this, url));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.hd_thumbnail_cardview, viewGroup, false);
        return new ThumbnailViewHolder(inflate);
    }
}
