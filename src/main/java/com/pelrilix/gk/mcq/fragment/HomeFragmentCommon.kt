package com.pelrilix.gk.mcq.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments.HomeFragment
import com.pelrilix.gk.R
import com.pelrilix.gk.pdf.MainActivity
import com.pelrilix.gk.pdf.PDFViewrActivity

/**
 * The home both parts share: the books with the page each was left at, and below them the
 * exam-practice home as a child fragment.
 *
 * MainActivity swaps its screens with replace(R.id.nav_host_fragment, …) in its own fragment
 * manager. The copy the nav graph starts with lives in the nav host's child manager, where those
 * swaps can't remove it, so that copy stays empty and hands the screen to a copy in the
 * activity's manager, which every swap replaces.
 */
class HomeFragmentCommon : Fragment() {
    var booksView: RecyclerView? = null

    val isNavStartCopy: Boolean
        get() = parentFragment is NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the activity's manager brings back its own screen.
        if (isNavStartCopy && savedInstanceState == null) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, HomeFragmentCommon())
                .commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isNavStartCopy) {
            return null
        }
        return inflater.inflate(R.layout.fragment_home_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.app_name)
        val books: RecyclerView = view.findViewById(R.id.home_books)
        books.layoutManager = LinearLayoutManager(requireContext())
        books.adapter = BookAdapter()
        booksView = books
        // A restored child is kept, so the exam home is never added twice.
        if (childFragmentManager.findFragmentById(R.id.home_exam_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.home_exam_container, HomeFragment())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The reader updates MainActivity.savedPages, so coming back shows the page left at.
        booksView?.adapter?.notifyDataSetChanged()
    }

    /** One row per book of MainActivity.dataArray; a tap opens it in the reader. */
    inner class BookAdapter : RecyclerView.Adapter<BookAdapter.BookHolder>() {
        inner class BookHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.home_book_name)
            val progress: TextView = view.findViewById(R.id.home_book_progress)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHolder {
            return BookHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_book, parent, false))
        }

        override fun getItemCount(): Int = MainActivity.dataArray.size

        override fun onBindViewHolder(holder: BookHolder, position: Int) {
            val book = MainActivity.dataArray[position]
            holder.name.text = book
            holder.progress.text = getString(
                R.string.home_book_progress,
                MainActivity.savedPages[position],
                MainActivity.pageCounts[position]
            )
            holder.itemView.setOnClickListener {
                val intent = Intent(requireContext(), PDFViewrActivity::class.java)
                intent.putExtra("filename", book)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }
    }
}
