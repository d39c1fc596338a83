/*
 * Shows this device's bookmarks in a vertical list. When the view is created, it binds the list to
 * the bookmarks field, shows a loading dialog and sends a Retrofit request keyed by the device's
 * Android ID. The request runs asynchronously. Its result goes to BookmarksCallback, which is
 * given this fragment and so can reach its public fields bookmarks, recyclerView, emptyLayout and
 * loadingDialog.
 */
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
import okhttp3.OkHttpClient
import com.pelrilix.gk.R
import com.pelrilix.gk.mcq.models.MyBookmarks
import api.ApiClient
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import api.ApiService
import utils.LoadingDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class BookmarkFragment2 : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout:ConstraintLayout
    @JvmField val loadingDialog = LoadingDialog()
    /**
     * Starts empty, so the adapter is first created over an empty list; the field outlives view
     * re-creation, which is why it is cleared before each fetch.
     */
    var bookmarks = ArrayList<MyBookmarks>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the host is not an AppCompatActivity; the action bar itself may be
        // absent, hence the safe call.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle("Bookmark")
        recyclerView = view.findViewById(R.id.home_recycler)
        recyclerView.adapter = BookmarkAdapter(bookmarks, requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        emptyLayout = view.findViewById(R.id.nothing_to_show_layout)
        // Shown before the request is enqueued, so it is up while the call is in flight.
        loadingDialog.show(requireContext())
        // A new client is built on every view creation: 20 s to connect, 20 s between reads, 30 s
        // for writes.
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(ApiClient.baseUrl("https://api-server.example/"))
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        val api = retrofitBuilder.build().create(ApiService::class.java)
        // The device's Android ID is passed as the first argument of fetchBookmarks.
        val androidId: String =
            Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
        val call = api.fetchBookmarks(androidId, "2056", "")
        // Emptied before enqueue so a re-created view does not keep entries from an earlier fetch.
        bookmarks.clear()
        call.enqueue(BookmarksCallback(this))
    }
}
