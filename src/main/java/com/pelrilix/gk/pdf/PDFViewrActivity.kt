/*
 * Shows one password-protected PDF from the app's assets, opening at the page stored for its list
 * position and storing the current page again on every pause. The page listener keeps currentPage
 * one-based, and that value feeds both the saved position and the names of captured images. The
 * share and bookmark menu items, and the fullscreen bookmark button, set isSharing. If storage
 * permission is already granted they run BookmarkTask, otherwise they request it. BookmarkTask
 * snapshots shareImageLayout on the main thread, then either sends the image through a share
 * chooser or writes it to the gallery. A connectivity receiver, registered between onStart and
 * onStop, shows or dismisses a non-cancelable no-internet dialog.
 */
package com.pelrilix.gk.pdf

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelrilix.gk.R

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import utils.ProgressHolder

class PDFViewrActivity : AppCompatActivity(), OnPageChangeListener,
    OnDrawListener {
    /**Variables*/
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            // A loss broadcast builds a dialog unless one is already showing (the sticky
            // broadcast comes again on each register), so the else branch dismisses the only one.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                // isInitialized guards the first loss broadcast, when no dialog exists yet;
                // reading the lateinit field before then would throw
                // UninitializedPropertyAccessException.
                if (this@PDFViewrActivity::noInternetDialog.isInitialized && requireNoInternetDialog().isShowing)
                    return

                //show the no internet dialog
                noInternetDialog = Dialog(this@PDFViewrActivity)
                // The title feature has to be requested before setContentView; Android throws if
                // it comes afterwards.
                requireNoInternetDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Non-cancelable, so back presses and outside taps leave it open; the dismiss
                // button or a broadcast reporting connectivity closes it.
                requireNoInternetDialog().setCancelable(false)
                requireNoInternetDialog().setContentView(R.layout.dialog_no_internet)
                requireNoInternetDialog().findViewById<View>(R.id.btn_dismiss)
                    .setOnClickListener { requireNoInternetDialog().dismiss() }
                requireNoInternetDialog().show()

            } else {

                //if there is a internet connection but the nointernet dialog is still visible or not
                if (this@PDFViewrActivity::noInternetDialog.isInitialized && requireNoInternetDialog().isShowing)
                    requireNoInternetDialog().dismiss()
            }
        }
    }
    /**
     * Created by the receiver, and replaced with a new Dialog on each loss broadcast that arrives
     * while the previous one is not showing.
     */
    private lateinit var noInternetDialog: Dialog

    private lateinit var shareImageLayout: RelativeLayout
    private lateinit var adView: AdView
    private lateinit var pdfView: PDFView
    private lateinit var actionBar: ActionBar
    private lateinit var bookmarkButton: AppCompatImageButton
    private lateinit var backButton: AppCompatImageButton
    private lateinit var filename: String
    private lateinit var currentMonth: String
    private lateinit var currentDate: String

    /**
     * One-based page number updated by the listener in onCreate; it starts at 1, so a pause before
     * any page event stores page 1.
     */
    private var currentPage = 1
    /**
     * One-based page read from preferences, 0 (DEFAULT_FLAG) when nothing is stored; onCreate
     * passes savedPage - 1 to defaultPage, so a stored 5 opens zero-based index 4.
     */
    private var savedPage = 0
    /**
     * List position from the intent; its decimal string is the preferences key, and the number is
     * the index into MainActivity.savedPages.
     */
    private var position = 0
    private var nightMode = false
    /**
     * BookmarkTask reads this both on its worker thread and in onPostExecute, so it must be set
     * before execute() is called.
     */
    private var isSharing = true //if true, share; bookmark otherwise
    /**
     * True while the action bar is hidden; onBackPressed checks it to leave fullscreen instead of
     * finishing.
     */
    private var fullscreen = false

    /**Progress dialog shown while the page is captured*/
    private val progressHolder = ProgressHolder()

    override fun onBackPressed() {

        // In fullscreen, back restores the action bar and hides the overlay back and bookmark
        // buttons rather than leaving the activity.
        if (fullscreen) {

            fullscreen = false
            requireActionBar().show()
            requireBookmarkButton().visibility = View.GONE
            requireBackButton().visibility = View.GONE
        }
        else
            super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //for fullscreen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_pdfviewer)

        shareImageLayout = findViewById(R.id.shareimage_layout)

        // The filename extra is required, because a missing one makes !! throw; a missing position
        // falls back to 0.
        filename = intent!!.getStringExtra("filename")!!
        position = intent!!.getIntExtra("position", DEFAULT_FLAG)

        //saved page number
        savedPage = MainActivity.sharedPref.getInt(position.toString(), DEFAULT_FLAG)

        //action bar
        actionBar = supportActionBar!!
        requireActionBar().setTitle(requireFilename())
        requireActionBar().setDisplayHomeAsUpEnabled(true)

        pdfView = findViewById(R.id.pdf_viewer)
        try {
            val key = getString(R.string.PDFKey)

            // The asset is filename plus ".pdf", and the password is the PDFKey resource written
            // twice around an @; any exception thrown while building the request is caught and
            // ignored.
            requirePdfView()
                .fromAsset("${requireFilename()}.pdf")
                .onPageChange(this)
                .password("$key@$key")
                .defaultPage(savedPage - 1)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onPageChange(object : OnPageChangeListener {
                    override fun onPageChanged(page: Int, pageCount: Int) {

                        // The library reports zero-based pages, so index 4 is stored as 5, which
                        // reopens later through defaultPage(5 - 1).
                        currentPage = page + 1
                    }

                })
                .load()
        } catch (e: Exception) {
        }

        // Full month name and two-digit day, taken once at creation and used in every image name
        // captured while this activity lives.
        currentMonth = SimpleDateFormat("MMMM").format(Date(System.currentTimeMillis()))
        currentDate = SimpleDateFormat("dd").format(Date(System.currentTimeMillis()))

        backButton = findViewById(R.id.btn_back)
        bookmarkButton = findViewById(R.id.btn_bookmark)

        requireBackButton().setOnClickListener { onBackPressed() }
        // The overlay bookmark button follows the same path as the bookmark menu item.
        requireBookmarkButton().setOnClickListener {

            isSharing = false

            if (hasStoragePermission())
                BookmarkTask(this).execute()
            else
                requestStoragePermission()
        }

        //admob banner ad init
        adView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onPause() {
        super.onPause()

        //saving the current page before quitting app
        val sharedPrefEditor = MainActivity.sharedPref.edit()
        // Saved on every pause so the page survives the process being killed; apply writes
        // asynchronously, and the list in MainActivity is updated at the same index so both hold
        // the same page.
        sharedPrefEditor.putInt(position.toString(), currentPage)
        sharedPrefEditor.apply()
        MainActivity.savedPages.set(position, currentPage)
    }

    override fun onSupportNavigateUp(): Boolean {

        // The toolbar up arrow goes through onBackPressed, so it also leaves fullscreen first.
        onBackPressed()
        return true
    }

    /**
     * Request code passed to requestPermissions.
     */
    private val storageRequestCode = 1

    private fun hasStoragePermission(): Boolean =
        (ContextCompat.checkSelfPermission(
            this@PDFViewrActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                == PackageManager.PERMISSION_GRANTED)

    /**
     * Base values shared by both save paths: DATE_ADDED in seconds and DATE_TAKEN in milliseconds.
     */
    private fun createImageValues(): ContentValues {

        val values = ContentValues()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(
            MediaStore.Images.Media.DATE_ADDED,
            System.currentTimeMillis() / 1000
        )
        values.put(
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            System.currentTimeMillis()
        )
        return values
    }

    /**
     * Writes the bitmap as a PNG into the gallery folder named by folder, under a name like
     * "@<filename>_12_<day>_<month>_<millis>", where 12 is the one-based current page.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap, context: Context, folder: String) {

        //for android 10 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Android 10 the row is inserted through MediaStore with RELATIVE_PATH and
            // IS_PENDING true, so other apps do not see the image until the flag is cleared after
            // the write.
            val values = createImageValues()
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/$folder")
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                "@${requireFilename()}_${currentPage}_${currentDate}_${currentMonth}_" + System.currentTimeMillis()
            )
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // A null uri means the insert was refused; the thrown IOException reaches
            // BookmarkTask, which shows its message.
            if (uri != null) {

                val stream = context.contentResolver.openOutputStream(uri)
                if (stream != null) {

                    try {

                        // The quality value of 100 has no effect for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.close()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        // Not published: the unfinished row goes, and BookmarkTask reports the
                        // failure.
                        stream.close()
                        context.contentResolver.delete(uri, null, null)
                        throw e
                    }
                }
                // Updating with the same values and IS_PENDING false publishes the finished row.
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, values, null, null)
            } else
                throw java.io.IOException("The gallery did not take the page")
        }
        //for android 9 and below
        else {

            // Below Android 10 the file goes straight under the external storage root in folder,
            // which needs the write permission checked before the task runs.
            val mediaStorageDir =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + folder)

            // Create a storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // If the folder cannot be made, the FileOutputStream below throws, and
                // BookmarkTask reports it.
                mediaStorageDir.mkdirs()
            }

            // Create a media file name
            val fileName: String =
                "@${requireFilename()}_${currentPage}_${currentDate}_${currentMonth}_" + System.currentTimeMillis() + ".png"

            val file = File(mediaStorageDir, fileName)

            // Initialize Output Stream
            var outputStream: OutputStream = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closed in finally whether or not compress throws.
                outputStream.close()
            }

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            if (file.absolutePath != null) {
                // Registers the file path through the DATA column so the gallery lists it.
                val values = createImageValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }
        }
    }

    private fun requestStoragePermission() {

        ActivityCompat.requestPermissions(
            this@PDFViewrActivity, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), storageRequestCode
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.action_night -> {

                // The flag and the view's night mode change together; loadPages redraws so the
                // change shows at once.
                if (nightMode) {
                    nightMode = false
                    requirePdfView().setNightMode(false)
                } else {
                    nightMode = true
                    requirePdfView().setNightMode(true)
                }
                requirePdfView().loadPages()

                true
            }

            R.id.action_fullscreen -> {
                // Hides the action bar and shows the overlay back and bookmark buttons;
                // onBackPressed undoes this.
                fullscreen = true
                requireActionBar().hide()
                requireBackButton().visibility = View.VISIBLE
                requireBookmarkButton().visibility = View.VISIBLE
                true
            }

            R.id.action_rotate -> {

                // Requests the opposite of the current orientation, which locks it so the sensor
                // no longer turns the screen; any other orientation value leaves the request
                // unchanged.
                when (resources.configuration.orientation) {

                    Configuration.ORIENTATION_PORTRAIT -> {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        true
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        true
                    }

                    else -> true
                }
            }

            R.id.action_share -> {

                // Share and bookmark differ only in isSharing, which BookmarkTask reads to pick
                // its branch.
                isSharing = true

                if (hasStoragePermission())
                    BookmarkTask(this).execute()
                else
                    requestStoragePermission()

                true
            }

            R.id.action_bookmark -> {

                isSharing = false

                if (hasStoragePermission())
                    BookmarkTask(this).execute()
                else
                    requestStoragePermission()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the receiver only runs while the activity is
        // visible.
        registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws for a receiver that is not registered, so this depends on
        // onStart having registered it.
        unregisterReceiver(connectivityReceiver)
    }

    override fun onPageChanged(page: Int, pageCount: Int) {

        // The page index is the log tag and the page count is the message.
        Log.i("page=$page", "pageCount=$pageCount")
        Toast.makeText(this, "$pageCount", Toast.LENGTH_SHORT)
    }

    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {

        Toast.makeText(this, "$displayedPage", Toast.LENGTH_SHORT)
    }

    /**
     * These accessors return the lateinit fields. Each throws UninitializedPropertyAccessException
     * if used before the field is set, which happens in onCreate, or for the dialog, by the
     * receiver.
     */
    private fun requireActionBar(): ActionBar = actionBar

    private fun requireBookmarkButton(): AppCompatImageButton = bookmarkButton

    private fun requireBackButton(): AppCompatImageButton = backButton

    private fun requirePdfView(): PDFView = pdfView

    private fun requireFilename(): String = filename

    private fun requireNoInternetDialog(): Dialog = noInternetDialog

    private fun requireShareImageLayout(): RelativeLayout = shareImageLayout

    companion object {
        /**
         * Fallback for both the position extra and the saved page.
         */
        const val DEFAULT_FLAG = 0;
    }

    /**
     * Holds a strong reference to the activity while it runs, hence the lint suppression.
     * onPreExecute captures the bitmap, doInBackground shares or saves it, and onPostExecute
     * closes the progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    class BookmarkTask(private val activity: PDFViewrActivity) : AsyncTask<String, Void, String>() {

        /**
         * Set in onPreExecute, which AsyncTask runs on the main thread before doInBackground, so
         * the worker reads a fully drawn bitmap.
         */
        private lateinit var bitmap: Bitmap

        override fun doInBackground(vararg params: String): String? {

            try {

                // The PNG goes to Image.png in the cache directory, overwritten on each share. The
                // bitmap is also inserted into MediaStore, and only that MediaStore URI is put
                // into the share intent.
                if (activity.isSharing) { //sharing

                    // save bitmap to filepath

                    val paths = "${activity.cacheDir}/Image.png"
                    val file = File(paths)
                    val fOut: OutputStream = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.close()
                    val uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            activity.contentResolver,
                            bitmap, "Title", null
                        )
                    )
                    val appName = activity.resources.getString(R.string.app_name)
                    val playStoreLink = "http://play.google.com/store/apps/details?id="

                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "*/*"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "I am preparing for my govt exams using  $appName" +
                                ".\r\n\r\n*It's* *free*, *Download* *Now*  ${playStoreLink}${activity.applicationInfo.packageName}\r\n" +
                                "\r\n" +
                                "Practice sets with Hindi Explanation.\r\n" +
                                "\r\n" +
                                "More apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* \r\n" +
                                "https://play.google.com/store/apps/developer?id=example_developer"
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(Intent.createChooser(intent, "Share"))
                } else {

                    // The app name is used as the gallery folder, so on Android 10 and above
                    // bookmarks land in Pictures/<app name>.
                    val folder = activity.getString(R.string.app_name)
                    activity.saveBitmapToGallery(bitmap, activity, folder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Handed to onPostExecute, which shows it instead of the success toast.
                return e.toString()
            }

            return null
        }

        /**
         * Runs on the main thread. A failure shows its message; otherwise the toast appears only
         * when saving, because sharing shows the chooser instead.
         */
        override fun onPostExecute(error: String?) {

            // Dismisses the dialog created in onPreExecute before any message is shown.
            activity.progressHolder.dialog.dismiss()

            if (error != null)
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            else if (!activity.isSharing)
                Toast.makeText(activity, "Page Bookmarked successfully!!", Toast.LENGTH_SHORT)
                    .show()
        }

        @SuppressLint("InflateParams")
        override fun onPreExecute() {

            // progressHolder.dialog is replaced by a new Dialog on every run; it is cancelable, so
            // the user can close it while the task continues.
            activity.progressHolder.run {

                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val progressLayout = inflater.inflate(R.layout.progress_layout, null)
                progressLayout.findViewById<CardView>(R.id.cp_cardview)
                    .setCardBackgroundColor(Color.parseColor("#ffffff"))
                dialog = Dialog(activity, R.style.CustomProgressBarTheme)
                dialog.setContentView(progressLayout)
                dialog.setCancelable(true)
                dialog.show()
            }

            //converting the current view and bookmark to a bitmap file
            activity.requireShareImageLayout().run {

                // The snapshot uses the layout's current size; a zero width or height, as before
                // the layout is measured, makes createBitmap throw.
                val returnedBitmap: Bitmap = Bitmap.createBitmap(
                    width, height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(returnedBitmap)
                val bgDrawable = background
                // The background is painted first, white when there is none, so uncovered areas
                // are not transparent in the PNG.
                if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
                draw(canvas)

                bitmap = returnedBitmap
            }
        }
    }
}
