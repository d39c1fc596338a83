package bookmarks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.pelrilix.gk.pdf.MainActivity;
import com.pelrilix.gk.pdf.PDFViewrActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

/**
 * Opens the row's book at the bookmarked page: the page becomes the book's saved page, which
 * PDFViewrActivity opens at.
 */
public final class OpenPageListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final Ref.IntRef page;

    public OpenPageListener(BookmarkAdapter adapter, Ref.IntRef page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The book's index in dataArray is its preference key and its savedPages entry.
        int position = Arrays.asList(MainActivity.dataArray).indexOf(adapter.bookName);
        SharedPreferences.Editor editor = MainActivity.sharedPref.edit();
        editor.putInt(String.valueOf(position), page.element);
        editor.apply();
        MainActivity.Companion.getSavedPages().set(position, page.element);
        Intent intent = new Intent(adapter.context, PDFViewrActivity.class);
        intent.putExtra("filename", adapter.bookName);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
