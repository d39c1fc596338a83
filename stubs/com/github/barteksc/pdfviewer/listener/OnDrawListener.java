// Stand-in for the PDF viewer library's draw listener (com.github.barteksc.pdfviewer), which can't
// be had here.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/** Called after a page is drawn, to draw over it. */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
