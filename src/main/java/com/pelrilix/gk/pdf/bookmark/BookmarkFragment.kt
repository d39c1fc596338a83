package com.pelrilix.gk.pdf.bookmark

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import bookmarks.BookmarkPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.pelrilix.gk.R
import com.pelrilix.gk.pdf.MainActivity
import java.io.File

/**
 * The PDF page bookmarks: one tab per book, listing the page images PDFViewrActivity saved.
 * The lists and sizes sit in the companion because the Java tab pages and adapters read them.
 */
class BookmarkFragment : Fragment() {

    companion object {
        // Book names, one tab each, in MainActivity.dataArray order.
        @JvmField
        var topicslist: ArrayList<String> = ArrayList()

        // Paths of all saved page images; each tab keeps those containing its book name.
        @JvmField
        var bookmarkList: ArrayList<String> = ArrayList()

        @JvmField
        var thumbWidth: Int = 0

        @JvmField
        var thumbHeight: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_page_bookmarks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.home_menu_bookmark)
        topicslist = ArrayList(MainActivity.dataArray.toList())
        bookmarkList = loadBookmarks()

        // A third of the screen wide, with the screen's proportions like the saved pages.
        val metrics = resources.displayMetrics
        thumbWidth = metrics.widthPixels / 3
        thumbHeight = thumbWidth * metrics.heightPixels / metrics.widthPixels

        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = BookmarkPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    /**
     * Both save branches of PDFViewrActivity register the image with MediaStore in a folder named
     * after the app, so its rows are those whose path has that folder; newest first. A row can
     * outlive its file (deleting a bookmark removes the file only), so only existing files count.
     */
    private fun loadBookmarks(): ArrayList<String> {
        val paths = ArrayList<String>()
        val folder = "%/" + getString(R.string.app_name) + "/%"
        requireContext().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            MediaStore.Images.Media.DATA + " LIKE ?",
            arrayOf(folder),
            MediaStore.Images.Media._ID + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) cursor.getString(0).let { if (File(it).exists()) paths.add(it) }
        }
        return paths
    }
}
