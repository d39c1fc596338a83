// Stand-in for the PDF viewer library's page-change listener (com.github.barteksc.pdfviewer),
// which can't be had here.
package com.github.barteksc.pdfviewer.listener;

/** Told the shown page (0-based) and the document's page count whenever the page changes. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
