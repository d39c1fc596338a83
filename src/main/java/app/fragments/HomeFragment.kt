/*
 * Shows a two-column grid of home-screen items kept in the shared MainActivity.homescreens list,
 * and fetches them from the server when that list is empty. Connectivity is checked first when the
 * view is created. Offline, a non-cancelable no-internet dialog is shown. Online with an empty
 * list, the loading dialog is shown and a version check is enqueued, with a callback that receives
 * this fragment. loadHomeScreens clears the shared list and requests the screens; a good reply
 * fills the list, refreshes the adapter, closes the loading dialog and shows a language dialog
 * once, tracked by a flag in "my_pref" preferences.
 */
package app.fragments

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
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HomeAdapter
import api.ApiService
import utils.LoadingDialog
import api.ApiClient
import com.google.gson.Gson
import com.pelrilix.gk.R
import com.pelrilix.gk.mcq.models.getHomeScreen
import com.pelrilix.gk.pdf.MainActivity
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class HomeFragment : Fragment() {
    /**
     * Assigned in onViewCreated; the success callback in loadHomeScreens refreshes its adapter, so
     * that reply must not arrive before the view is created.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Gives false when there is no active network, and otherwise reports whether that network is
     * connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * One loading dialog per fragment, shown in onViewCreated and closed from the callbacks in
     * loadHomeScreens. Each callback first checks that the dialog is showing, so a dialog never
     * shown or already closed is left alone.
     */
    @JvmField val loadingDialog = LoadingDialog()
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:Bundle?): View{
        return inflater.inflate(R.layout.fragment_home_list,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.home_recycler)

        // The adapter is set before any fetch. When the shared list already holds items, as after
        // the view is recreated, the grid shows them at once and no request is made.
        recyclerView.adapter = HomeAdapter(MainActivity.homescreens,requireContext())
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        if (!isNetworkAvailable(requireContext())) {
            showNoInternetDialog()
        } else if(MainActivity.homescreens.size == 0) {
            loadingDialog.show(requireContext())
            val client: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl("https://api.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
            val apiService = retrofit.create(ApiService::class.java)
            // The reply to the version check goes to UpdateVersionCallback with this fragment; the
            // same literal is also the first and fourth argument of fetchHomeScreens.
            apiService.checkVersion("2056").enqueue(
                UpdateVersionCallback(this@HomeFragment)
            )

        }

    }

    /**
     * Must run while the fragment is attached, since requireContext is read for the device ID
     * before the request is sent and otherwise throws IllegalStateException.
     */
    fun loadHomeScreens() {
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ApiClient.baseUrl("https://api.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
        val apiService = retrofit.create(ApiService::class.java)
        val androidId =
            Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID);
        val homeScreensCall = apiService.fetchHomeScreens(
            "2056",
            androidId,
            "",
            "2056", "0"
        )
        // The list is emptied before the request is queued, so it stays empty after a failed call,
        // a code other than 200, a null body or a false status flag.
        MainActivity.homescreens.clear()
        homeScreensCall.enqueue(object : Callback<getHomeScreen> {
            override fun onResponse(
                call: Call<getHomeScreen>,
                response: Response<getHomeScreen>
            ) {
                // Only an exact 200 is handled; any other code, including other 2xx values, falls
                // through with no effect here.
                if (response.raw().code == 200) {
                    val getHomeScreen = response.body()
                    getHomeScreen?.run {
                        Log.i("Test1", "Test" + getHomeScreen.status.toString())
                        if (getHomeScreen.status) {
                            if (loadingDialog.dialog?.isShowing == true)
                                loadingDialog.dialog.dismiss()
                            // Since the list was cleared before the call, it now holds just this
                            // reply's items, such as 6 grid cells for a response of 6 screens.
                            MainActivity.homescreens.addAll(getHomeScreen.response)
                            recyclerView.adapter?.notifyDataSetChanged()
                            // A fragment left before the answer came has no context: the list
                            // is kept for its next view, and no dialog is shown.
                            val settings = (context ?: return).getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                            // A missing flag reads as false, so the first successful load on a
                            // device shows the language dialog.
                            val isLangSelection = settings.getBoolean("is_lang_selection",false)
                            // The language dialog is shown only once
                            if(!isLangSelection){
                                val dialog = Dialog(requireContext())
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.setCancelable(true)
                                dialog.setContentView(R.layout.lang_dialog)
                                val window = dialog.window
                                window?.setBackgroundDrawableResource(android.R.color.transparent)
                                val closeButton = dialog.findViewById<View>(R.id.btn_dismiss) as AppCompatButton
                                val langSwitch = dialog.findViewById<View>(R.id.switch_lang) as SwitchCompat
                                langSwitch.setOnCheckedChangeListener(LanguageSwitchListener(this@HomeFragment,langSwitch,dialog))
                                closeButton.setOnClickListener(DismissDialogListener(dialog))
                                dialog.show()
                                // The flag is stored right after the dialog is shown, so the
                                // dialog is not shown again whether the user toggles the switch or
                                // just closes it; apply writes to disk in the background.
                                val editor = settings.edit()
                                editor.putBoolean("is_lang_selection",true)
                                editor.apply()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<getHomeScreen>, t: Throwable) {
                // On a network failure the loading dialog is closed and the error message shown,
                // while the fragment is still there.
                if (loadingDialog.dialog?.isShowing == true)
                    loadingDialog.dialog.dismiss()
                Toast.makeText(context ?: return, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The dialog cannot be closed by back or an outside touch; its only button gets a listener
     * holding the dialog and this fragment.
     */
    fun showNoInternetDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_no_internet)
        val doNotAllowButton = dialog.findViewById<View>(R.id.btn_dismiss) as AppCompatButton
        doNotAllowButton.setOnClickListener(UpdateRetryClickListener(dialog, this@HomeFragment))
        dialog.show()
    }


    companion object {
        const val DEFAULT_INDEX = 0



        @JvmStatic
        fun showUpdateDialog(homeFragment: HomeFragment) {
            val dialog = Dialog(homeFragment.requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.update_dialog)
            val allow = dialog.findViewById<View>(R.id.btn_yes) as CardView
            val doNotAllow = dialog.findViewById<View>(R.id.btn_no) as CardView
            allow.setOnClickListener(
                RateAppAndExitListener(
                    homeFragment,
                    dialog
                )
            )
            doNotAllow.setOnClickListener(DismissAndExitListener(dialog, homeFragment))
            dialog.show()

        }
    }
}
