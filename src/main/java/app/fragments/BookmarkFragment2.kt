package app.fragments

import adapters.BookmarkAdapter
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c9.b0_2
import com.pelrilix.gk.R
import com.pelrilix.gk.mcq.models.MyBookmarks
import d9.e_2
import f.i_2
import j7.h_2
import network.ApiService
import network.LoadingDialog
import o9.a0_2
import p9.a_2
import java.util.concurrent.TimeUnit

class BookmarkFragment2 : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout:ConstraintLayout
    val loadingDialog = LoadingDialog()
    var bookmarks = ArrayList<MyBookmarks>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val actionBar = (activity as i_2).G()
        actionBar?.r("Bookmark")
        recyclerView = view.findViewById(R.id.home_recycler)
        // The adapter is given this same list instance. Clearing or filling bookmarks changes what
        // it shows once it is notified.
        recyclerView.adapter = BookmarkAdapter(bookmarks, requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        emptyLayout = view.findViewById(R.id.nothing_to_show_layout)
        // Shown on every view creation, because bookmarks are always fetched again and never
        // reused.
        loadingDialog.show(requireContext())
        val clientBuilder = b0_2.b_2()
        // Same 20, 20 and 30 second client values as in HomeFragment2.
        clientBuilder.t = e_2.b("timeout", 20L, TimeUnit.SECONDS)
        clientBuilder.v = e_2.b("timeout", 20L, TimeUnit.SECONDS)
        clientBuilder.u = e_2.b("timeout", 30L, TimeUnit.SECONDS)
        val client = b0_2(clientBuilder)
        val retrofitBuilder = a0_2.b_2()
        retrofitBuilder.a("https://api-server.example/")
        retrofitBuilder.b = client
        retrofitBuilder.d.add(a_2(h_2()))
        val api = retrofitBuilder.b().b(ApiService::class.java)
        val android_id: String =
            Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
        val call = api.fetchBookmarks(android_id, "2056", "")
        // Cleared so a re-created view does not keep entries from an earlier fetch.
        bookmarks.clear()
        call.v(BookmarkCallback(this))
    }
}
