/*
 * Shows home screen items in a two-column grid backed by MainActivity.filteredHomescreens, a list
 * held outside this fragment. On view creation it checks connectivity first. When offline it shows
 * a non-cancelable retry dialog. When online with an empty list it shows the loading dialog and
 * starts a version check whose callback receives this fragment. loadHomeScreens is the separate
 * step that clears, fetches and refills the shared list, and showUpdateDialog builds the update
 * prompt for a given fragment.
 */
package app.fragments

import adapters.HomeAdapter
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import com.pelrilix.gk.R
import com.pelrilix.gk.mcq.models.getHomeScreen
import com.pelrilix.gk.pdf.MainActivity
import api.ApiClient
import com.google.gson.Gson
import api.ApiService
import utils.LoadingDialog
import retrofit2.Retrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class HomeFragment2 : Fragment() {
    lateinit var recyclerView: RecyclerView
    @JvmField val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_list, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.home_recycler)
        // The adapter is bound before any fetch; if the shared list already holds items they show
        // at once.
        recyclerView.adapter = HomeAdapter(MainActivity.filteredHomescreens, requireContext())
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // Check if there is no internet connection
        if (!isNetworkConnected(requireContext())) {
            showNoInternetDialog()
        } else {
            // A non-empty shared list means items were loaded earlier, so neither the dialog nor
            // the version check runs again.
            if (MainActivity.filteredHomescreens.size == 0) {
                // Load the home screen items only when none are loaded yet
                loadingDialog.show(requireContext())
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
                // Only the version check is enqueued here and the loading dialog is left showing;
                // the callback gets this fragment, through which it can call the public
                // loadHomeScreens.
                api.checkVersion("2056").enqueue(UpdateVersionFromActivityCallback(this))
            }
        }
    }
    companion object {
        /**
         * Sent as the last argument of fetchHomeScreens, as the string "0".
         */
        const val DEFAULT_MODE = 0

        // Shows the update dialog with its yes and no buttons
        @JvmStatic
        fun showUpdateDialog(fragment: HomeFragment2) {
            // Built from the passed fragment's context, so that fragment must be attached; being
            // cancelable, the back key can close it.
            val dialog = Dialog(fragment.requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.update_dialog)
            val btnYes = dialog.findViewById<CardView>(R.id.btn_yes)
            val btnNo = dialog.findViewById<CardView>(R.id.btn_no)
            // Both listeners receive the dialog and the fragment, in opposite argument orders.
            btnYes.setOnClickListener(RateAppFromActivityListener(fragment, dialog))
            btnNo.setOnClickListener(DismissAndFinishListener(dialog, fragment))
            dialog.show()
        }
    }

   /**
    * Does not show the loading dialog itself; it only dismisses it, on success or on failure.
    */
   public fun loadHomeScreens() {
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
       val androidId: String = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
       val call = api.fetchHomeScreens("4216", androidId, "", "2056", DEFAULT_MODE.toString())
       // The shared list is emptied before enqueue, so if the request fails or the body is not a
       // success it stays empty.
       MainActivity.filteredHomescreens.clear()
       call.enqueue(object : Callback<getHomeScreen> {
           override fun onResponse(call: Call<getHomeScreen>, response: Response<getHomeScreen>) {
               // Items are added only for HTTP 200 with a non-null body whose status is true; any
               // other response leaves the list empty and the dialog as it was.
               if (response.code() == 200) {
                   val homeScreen = response.body()
                   homeScreen?.let {
                       Log.i("Test1", "Test" + it.status)
                       if (it.status) {
                           // isShowing is checked so dismiss is only called on a dialog that is
                           // actually up.
                           if (loadingDialog.getDialog().isShowing)
                               loadingDialog.getDialog().dismiss()

                           MainActivity.filteredHomescreens.addAll(it.response)
                           // A full refresh fits here because the whole list was cleared and
                           // refilled.
                           recyclerView.adapter?.notifyDataSetChanged()
                       }
                   }
               }
           }

           // Transport errors and body conversion errors arrive here; the dialog is closed and the
           // throwable's message shown as a short toast.
           override fun onFailure(call: Call<getHomeScreen>, t: Throwable) {
               if (loadingDialog.getDialog().isShowing)
                   loadingDialog.getDialog().dismiss()


               Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
           }
       })
    }


    /**
     * Not cancelable, so only its button closes it; that button's RetryClickListener is given the
     * dialog and this fragment.
     */
    fun showNoInternetDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_no_internet)
        val btnDismiss = dialog.findViewById<AppCompatButton>(R.id.btn_dismiss)
        btnDismiss.setOnClickListener(RetryClickListener(dialog, this))
        dialog.show()
    }

    /**
     * Returns false both when there is no active network (null) and when one exists but is not
     * connected.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
