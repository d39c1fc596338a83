// Stand-in for the PDF viewer library's PDFView (com.github.barteksc.pdfviewer), which can't be
// had here. Opening a document and knowing its pages is handed to PDFBox; pages are not drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Shows a PDF document page by page; pages are 0-based. */
public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";

    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** Starts configuring the loading of a PDF file from the app's assets. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the given page, kept within the document, and reports it; no-op while empty. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /** Night mode shows pages light on dark. */
    public void setNightMode(boolean nightMode) {
        setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
    }

    /** Redraws the pages in view. */
    public void loadPages() {
        invalidate();
    }

    private void open(String assetName, String password, int defaultPage, OnPageChangeListener listener) {
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = listener;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            try (PDDocument document = Loader.loadPDF(bytes.toByteArray(), password)) {
                pageCount = document.getNumberOfPages();
            }
        } catch (Exception e) {
            // Like the library with no error listener: the failure is logged and the view stays empty.
            Log.e(TAG, "load pdf error", e);
            return;
        }
        jumpTo(defaultPage);
    }

    /** Collects the options of one load; load() opens the document with them. */
    public class Configurator {
        private final String assetName;
        private String password;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        /** Only one listener is kept: the last one set. */
        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            open(assetName, password, defaultPage, onPageChangeListener);
        }
    }
}
