/*
 * Shares a row's bookmark image through the system chooser, together with promotional text. The
 * text is built from the app name and a store link ending in this app's package name. The image
 * path, read from the shared holder, becomes the stream extra.
 */
package bookmarks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrilix.gk.R;

import kotlin.jvm.internal.Ref;

public final class ShareImageListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;

    public final Ref.ObjectRef url ;

    public ShareImageListener(Ref.ObjectRef url, BookmarkAdapter adapter) {
        this.url = url;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The raw path string is parsed as a Uri with no conversion, and is sent as EXTRA_STREAM.
        Uri uri = Uri.parse((String) url.element);
        StringBuilder builder = new StringBuilder("I am preparing for my govt exams using  ");
        builder.append(adapter.context.getResources().getString(R.string.app_name));
        builder.append(".\r\n\r\n*It's* *free*, *Download* *Now*  http://play.google.com/store/apps/details?id=");
        // The store link ends with this app's own package name, taken at run time.
        builder.append(adapter.context.getApplicationInfo().packageName);
        builder.append("\r\n\r\nPractice sets with Hindi Explanation.\r\n\r\nMore apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* \r\nhttps://play.google.com/store/apps/developer?id=ExampleDeveloper");
        String shareText = builder.toString();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        // The wildcard type lets any app that accepts SEND appear in the chooser.
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.TEXT", shareText);
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
