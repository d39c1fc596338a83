/*
 * Hosts the app's main screen: a collapsing app bar holding an image slider, a navigation drawer,
 * and a fragment container whose content the drawer swaps. onCreate sets up the window, then loads
 * PDF titles, page counts and each title's saved page into companion lists that other screens can
 * read. It then wires the navigation controller, the drawer listener, slide clicks and a dialog
 * shown when offline. Bookmark, settings and home choices replace the fragment directly and record
 * in isHomeScreen whether home is shown, which onBackPressed reads. Rate, more-apps and share
 * choices hand off to other apps through intents.
 */
package com.pelrilix.gk.pdf

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.pelrilix.gk.R
import com.pelrilix.gk.mcq.fragment.HomeFragmentCommon
import com.pelrilix.gk.mcq.models.Homescreen
import com.pelrilix.gk.pdf.bookmark.BookmarkFragment
import app.fragments.BookmarkFragment2
import app.fragments.SettingsFragment
import java.io.FileNotFoundException

public class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    public lateinit var toolbar: Toolbar

    public lateinit var appBar: AppBarLayout
    public var drawerLayout: DrawerLayout? = null
    public lateinit var appBarConfiguration: AppBarConfiguration
    public lateinit var countsArray: Array<String>
    /**
     * Maps view ids to views already looked up; onCreate reuses an entry if one exists, else
     * stores the collapsing toolbar here.
     */
    public val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Name of the preferences file opened in onCreate; the keys inside are title indexes written
     * as strings.
     */
    public val prefName: String = "mySharePref"
    /**
     * True while the home fragment is shown; drawer choices set it and onBackPressed reads it.
     */
    public var isHomeScreen: Boolean = true
    /**
     * One store page per slide, seven entries, matching imageResIds one to one.
     */
    public var storeUrls: Array<String> = arrayOf(
        "https://play.google.com/store/apps/details?id=com.exampledev.sscmatheng&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.sscmath&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.sscenglish&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.rrbntpcgeneralmath&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.rrbntpcgs&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.patwari&hl=en",
        "https://play.google.com/store/apps/details?id=com.exampledev.sscreasoning&hl=en"
    )
    public val imageResIds: Array<Int> = arrayOf(
        R.drawable.ssc_math_english,
        R.drawable.ssc_math_hindi,
        R.drawable.ssc_english,
        R.drawable.rrb_ntpc_general_math,
        R.drawable.rrb_ntpc_gs,
        R.drawable.patwari,
        R.drawable.ssc_reasoning
    )

    /**
     * Kept static so fragments can read them without holding the activity; they outlive any one
     * activity instance, and the lateinit fields throw if read before onCreate assigns them.
     */
    public companion object {
        public lateinit var dataArray: Array<String>
        public lateinit var sharedPref: SharedPreferences
        public var pageCounts: ArrayList<String> = ArrayList()
        // Entry i is the page stored under key "i", or 0 when that key was never written.
        public var savedPages: ArrayList<Int> = ArrayList()
        public var homescreens: ArrayList<Homescreen> = ArrayList()
        public var filteredHomescreens: ArrayList<Homescreen> = ArrayList()
    }

    /**
     * Opens the drawer on a top-level screen; otherwise tries navController, then the fallback
     * listener, then the default handling, stopping at the first that handles it.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        val configuration = appBarConfiguration
        val layout = configuration.openableLayout
        var handled: Boolean
        val current = navController.currentDestination
        // Set built in onCreate; it includes every drawer item, even those that only launch
        // intents.
        val top = configuration.topLevelDestinations

        // On a top-level destination the drawer opens instead of navigating up
        if (layout != null && current != null && current.hierarchy.any { it.id in top }) {
            layout.open()
            handled = true
        } else {
            handled = navController.navigateUp()
            if (!handled) {
                handled = configuration.fallbackOnNavigateUpListener?.onNavigateUp() ?: false
            }
        }

        // super is called only when nothing above handled it; false is returned only if it also
        // declines.
        if (!handled && !super.onSupportNavigateUp()) {
            return handled
        }
        return true
    }

    /**
     * Every branch falls through to closing the drawer and returning true, which marks the tapped
     * item as selected.
     */
    public override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            R.id.nav_bookmark -> {
                isHomeScreen = false
                val bookmarkFragment = BookmarkFragment()
                // Goes through the fragment manager rather than navController, and adds nothing to
                // the back stack, so returning home relies on isHomeScreen and onBackPressed.
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, bookmarkFragment)
                transaction.commit()
                // Collapses the app bar, hiding the slider, on every screen but home, which
                // expands it again.
                appBar.setExpanded(false, true)
            }
            R.id.nav_bookmark_mcq -> {
                isHomeScreen = false
                val bookmarkFragment2 = app.fragments.BookmarkFragment2()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, bookmarkFragment2)
                transaction.commit()
                appBar.setExpanded(false, true)
            }
            R.id.nav_home -> {
                isHomeScreen = true
                val homeFragmentCommon = HomeFragmentCommon()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, homeFragmentCommon)
                transaction.commit()
                appBar.setExpanded(true, true)
            }
            R.id.nav_rate_us -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // Builds the store page for this app from its own package id.
                    data = Uri.parse("http://play.google.com/store/apps/details?id=${applicationInfo.packageName}")
                }
                startActivity(intent)
            }
            R.id.nav_more_app -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/developer?id=exampledev&hl=en")
                }
                startActivity(intent)
            }
            R.id.nav_setting -> {
                isHomeScreen = false
                val settingsFragment = SettingsFragment()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, settingsFragment)
                transaction.commit()
                appBar.setExpanded(false, true)
            }
            R.id.nav_share -> {
                // Each \r\n pair puts a blank line between the parts of the shared text.
                val message = "I am preparing for my govt exams using  " +
                        resources.getString(R.string.app_name) +
                        ".\r\n\r\n*It's* *free*, *Download* *Now*  http://play.google.com/store/apps/details?id=" +
                        applicationInfo.packageName +
                        "\r\n\r\nPractice sets with Hindi Explanation.\r\n\r\nMore apps for govt exam like " +
                        "SSC, RRB NTPC, Patwari... etc *Click* *Here* \r\n" +
                        "https://play.google.com/store/apps/developer?id=exampledev"
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, message)
                }
                // The chooser asks which app to share with each time, instead of reusing a
                // default.
                val chooser = Intent.createChooser(shareIntent, "Share via")
                startActivity(chooser)
            }
        }

        // Runs after every item, including ones that leave for another app.
        drawerLayout?.closeDrawer(Gravity.START)

        return true
    }

    /**
     * From any non-home screen, back shows a fresh home fragment and expands the bar; only on home
     * does back reach the default handling.
     */
    public override fun onBackPressed() {
        if (!isHomeScreen) {
            isHomeScreen = true
            val homeFragmentCommon = HomeFragmentCommon()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.nav_host_fragment, homeFragmentCommon)
            transaction.commit()
            appBar.setExpanded(true, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        appBar = findViewById(R.id.appbar) as AppBarLayout

        // On the first lookup the cache is empty, so findViewById runs and stores the result; the
        // layout must contain this view, since a null result cannot be cast to
        // CollapsingToolbarLayout.
        val collapsingToolbar = ((viewCache[R.id.collapsing_toolbar]
            ?: findViewById<View>(R.id.collapsing_toolbar)?.also { viewCache[R.id.collapsing_toolbar] = it })
                as CollapsingToolbarLayout)
        // Stops the collapsing layout from drawing its own title over the toolbar.
        collapsingToolbar.setTitleEnabled(false)

        // The empty completion callback means nothing in onCreate waits for the ad SDK to finish
        // starting.
        MobileAds.initialize(this) { }

        // Assigns the companion field, so other screens see this activity's preferences once
        // onCreate has run.
        sharedPref = getSharedPreferences(prefName, Context.MODE_PRIVATE)
        dataArray = resources.getStringArray(R.array.my_pdf_array)
        countsArray = resources.getStringArray(R.array.pdf_page_count)

        if (dataArray.size > 0) {
            try {
                // Refilled on every create, so savedPages and pageCounts stay parallel to
                // dataArray by index.
                savedPages.clear()
                pageCounts.clear()
                // For a three-entry dataArray this reads keys "0", "1" and "2"; countsArray needs
                // at least as many entries as dataArray for countsArray[i] to resolve.
                for (i in dataArray.indices) {
                    savedPages.add(sharedPref.getInt(i.toString(), 0))
                    pageCounts.add(countsArray[i])
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "e=$e", Toast.LENGTH_LONG).show()
            }
        }

        drawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout?
        val navigationView = findViewById(R.id.nav_view) as NavigationView
        val navController = findNavController(R.id.nav_host_fragment)
        // Listing all drawer ids makes the toolbar show the drawer icon instead of an up arrow on
        // each of them.
        var topLevelDestinations = setOf(
            R.id.nav_home,
            R.id.nav_bookmark,
            R.id.nav_bookmark_mcq,
            R.id.nav_setting,
            R.id.nav_rate_us,
            R.id.nav_share,
            R.id.nav_more_app
        )

        appBarConfiguration = AppBarConfiguration(topLevelDestinations, drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)
        navigationView.setupWithNavController(navController)

        // Replaces the listener that setupWithNavController installed, so drawer taps reach
        // onNavigationItemSelected rather than navController.
        navigationView.setNavigationItemSelectedListener(this)

        val imageSlider = findViewById(R.id.image_slider) as ImageSlider?

        val slideModel = imageResIds.map { SlideModel(it) }.toTypedArray()

        // Slides appear in imageResIds order, so position 0 is the first drawable.
        imageSlider!!.setImageList(slideModel.toList())
        imageSlider!!.setItemClickListener(object : ItemClickListener {

            override fun onItemSelected(position: Int) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The slide position indexes storeUrls, so storeUrls and imageResIds must keep the
                // same length and order.
                intent.data = Uri.parse(storeUrls[position])
                startActivity(intent)
            }
        })

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which counts as not
        // connected.
        val isConnected: Boolean = activeNetwork?.isConnected == true

        // Checked once per onCreate, so the dialog reappears each time the activity is recreated
        // while offline.
        if (!isConnected) {
            val dialog = android.app.Dialog(this)
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
            // Cancelable, so back or a tap outside closes it as well as the dismiss button.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_no_internet)

            val dismissButton = dialog.findViewById<View>(R.id.btn_dismiss)
            dismissButton.setOnClickListener { dialog.dismiss() }

            dialog.show()
        }
    }

    /**
     * Only delegates to the default; the companion lists and preferences stay as they are.
     */
    public override fun onDestroy() {
        super.onDestroy()
    }
}
