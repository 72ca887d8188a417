/*
 * Sets up process-wide state when the app starts and offers helpers that screens share. onCreate
 * stores the instance in the companion, starts both preference stores, fills in empty API
 * settings, then sets up Picasso, Mobile Ads, the Facebook SDK and a shared media disk cache, in
 * that order. The loading dialog and snackbar are kept in fields here, so each show call replaces
 * what the previous call left, and hideLoadingDialog clears the dialog. The other helpers report
 * connectivity, format time-zone offsets and counts, build content URIs for files and test file
 * extensions.
 */
package com.wellelin.innstatracker.Application

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider

import app.prefs.InstaPreferences
import app.prefs.Preferences
import com.security.crypto.DecryptUtils

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.wellelin.innstatracker.R
import com.wellelin.whatstracker.googleads.AppOpenManager

import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Wave
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.squareup.picasso.Picasso

import java.io.File
import java.text.DecimalFormat
import java.util.GregorianCalendar
import java.util.TimeZone

import kotlin.math.abs

class MyApplication : MultiDexApplication() {
    /**
     * The last snackbar built by showSnackbar; each call overwrites it.
     */
    @JvmField
    var snackbar: Snackbar? = null
    /**
     * The one loading dialog that is open, or null; showLoadingDialog dismisses it before
     * replacing it, and hideLoadingDialog dismisses it and sets it back to null.
     */
    @JvmField
    var loadingDialog: Dialog? = null
    /**
     * Created in onCreate only when the "rmb_bgn_id" setting is missing or holds "get_don_id";
     * otherwise it stays null.
     */
    @JvmField
    var appOpenManager: AppOpenManager? = null
    /**
     * The getter is renamed on the JVM so that it does not clash with the isNetworkConnected()
     * function below.
     */
    @get:JvmName("isNetworkConnectedNow")
    val isNetworkConnected: Boolean
        get() {
            val connectivityManager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.allNetworkInfo
            // Returns true as soon as any known network reports CONNECTED, and false if none does
            // or the list is empty.
            for (tempNetworkInfo in networkInfo) {
                if (tempNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
            return false
        }

    // The same check, for the callers that call it as a function.
    fun isNetworkConnected(): Boolean = isNetworkConnected

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Kotlin division truncates toward zero, so negative offsets keep the right digits. For
     * example, -12600000 ms gives hours -3 and minutes -210 % 60 = -30, which prints as "GMT
     * -03:30".
     */
    fun getTimeZoneOffset(): String {
        val tz = TimeZone.getDefault()
        val cal = GregorianCalendar.getInstance(tz)
        val offsetInMillisec = tz.getOffset(cal.timeInMillis)
        val hours = String.format("%02d:%02d", abs(offsetInMillisec / 3600000), abs(offsetInMillisec / 60000 % 60))
        return "GMT " + (if (offsetInMillisec >= 0) "+" else "-") + hours
    }

    // A time-zone id that TimeZone.getTimeZone accepts.
    fun getTimeZoneId(): String = TimeZone.getDefault().id

    /**
     * On Android N and later a content URI is built through FileProvider. That call fails if the
     * file lies outside the paths set up for this authority. Older versions get a plain file URI.
     */
    fun getFileUri(file: String?): Uri? {
        val newFile = File(file)
        val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.wellelin.innstatracker.provider", newFile)
        } else {
            Uri.fromFile(newFile)
        }
        return fileUri
    }

    fun getSharedFileUri(fileName: String?): Uri? {
        val file = File(fileName)
        val uri: Uri
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.wellelin.innstatracker.provider", file)
        } else {
            Uri.fromFile(file)
        }
        return uri
    }

    /**
     * Method to check if the file is an image or not.
     */
    fun isImageFile(path: String?): Boolean {
        // The suffix is tested without a leading dot, and the name is lowercased first, so
        // "PHOTO.JPG" matches.
        val expansions = arrayOf("jpg", "png", "gif", "jpeg")
        val file = File(path)
        for (expansion in expansions) {
            if (file.getName().toLowerCase().endsWith(expansion)) {
                return true
            }
        }
        return false
    }

    fun pasrseLongHuman(number: Number): String {
        val suffixes = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val value = number.toLong()
        var newValue = value.toDouble()
        val valueString: String
        // 1234567 gives exponent 6, index 2, 1.234567 before formatting, and "1.2M" after. 999
        // gives exponent 2, so it takes the grouped whole-number branch and prints "999".
        val exponent = Math.floor(Math.log10(newValue)).toInt()
        val index = exponent / 3
        // Zero and negative values also land in the else branch, because log10 gives negative
        // infinity or NaN there, and those become an exponent below 3.
        if (exponent >= 3 && index < suffixes.size) {
            val df = DecimalFormat("#0.0")
            newValue = newValue / Math.pow(10.0, (index * 3).toDouble())
            valueString = df.format(newValue) + suffixes.get(index)
        } else {
            val df = DecimalFormat("#,##0")
            valueString = df.format(value)
        }
        return valueString
    }

    /**
     * The Double is truncated to a Long inside pasrseLongHuman, so 1999.9 is formatted as 1999.
     */
    fun formatCount(number: Double): String = pasrseLongHuman(number)

    // Stores the API settings that are still empty.
    fun initPreferenceDefaults() {
        // Each key is written only while its stored value is empty, so values saved earlier are
        // never overwritten. This must run after Preferences has been initialised in onCreate.
        if (Preferences.getString("USER_POST_API").equals("")) {
            Preferences.putString("USER_POST_API", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass7)))
        }
        if (Preferences.getString("STORY_API").equals("")) {
            Preferences.putString("STORY_API", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass8)))
        }
        if (Preferences.getString("SearchNewApi").equals("")) {
            Preferences.putString("SearchNewApi", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass6)))
        }
        if (Preferences.getString("SearchNewApi").equals("")) {
            Preferences.putString("SearchNewApi", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass6)))
        }
        // An empty BASE_URL also rewrites userAgent and the four load and search keys below, even
        // if they already had values.
        if (Preferences.getString("BASE_URL").equals("")) {
            Preferences.putString("BASE_URL", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass1)))
            Preferences.putString("userAgent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/83.0.144 Chrome/77.0.3865.144 Safari/537.36")
            Preferences.putString("PROFILE_SEARCH_API", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass2)))
            Preferences.putString("POST_LOAD_MORE", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass3)))
            Preferences.putString("VIDEO_LOAD_MORE", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass4)))
            Preferences.putString("PUBLIC_POST_LOAD_MORE", DecryptUtils.decrypt(getString(R.string.message), getString(R.string.pass5)))
        }
    }

    fun showSnackbar(context: Context, parent: View, msg: String) {
        snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG)
        snackbar!!.view.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        val sbView = snackbar!!.view
        // snackbar_text is the Material library's message view; its text is centred and turned
        // white to stand out on the primary-colour background.
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setTextColor(Color.WHITE)
        snackbar!!.show()
    }

    fun showLoadingDialog(context: Context?) {
        try {
            // A context that is not an Activity fails this cast. The empty catch swallows that and
            // any other exception, so nothing is shown and the previous dialog stays as it was.
            if (context != null && !(context as Activity).isFinishing) {
                if (loadingDialog != null) loadingDialog!!.dismiss()
                loadingDialog = Dialog(context, R.style.startdialog)
                loadingDialog!!.setContentView(R.layout.dialog_loading)
                val progressBar = loadingDialog!!.findViewById<View>(R.id.spin_kit) as SpinKitView
                val wave: Sprite = Wave()
                wave.setColor(context.resources.getColor(R.color.buttontext))
                progressBar.setIndeterminateDrawable(wave)
                loadingDialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                loadingDialog!!.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The dialog fills the screen and cannot be cancelled, so only hideLoadingDialog
                // or another show call removes it.
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.show()
            }
        } catch (ignored: Exception) {
        }
    }

    fun hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
                loadingDialog = null
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so that code run by the steps below can already reach the instance through
        // the companion.
        instance = this
        if (Preferences.instance == null) Preferences.instance = Preferences()
        Preferences.instance?.init(this)
        if (InstaPreferences.instance == null) InstaPreferences.instance = InstaPreferences()
        InstaPreferences.instance?.init(this)
        initPreferenceDefaults()
        // Picasso's provider may not have run before onCreate: the singleton is set here, once per
        // process.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (alreadySet: IllegalStateException) {
        }
        MobileAds.initialize(this) { }
        // A missing key yields the default "get_don_id", which turns the app-open manager on. If
        // the prefs are null, the value is an empty string and the manager is not created.
        val appid = if (Preferences.prefs == null) "" else Preferences.prefs!!.getString("rmb_bgn_id", "get_don_id")
        if (appid.equals("get_don_id")) {
            appOpenManager = AppOpenManager(this)
        }
        // Initialises the SDK where its init provider has not run before onCreate; a no-op once it
        // has.
        FacebookSdk.sdkInitialize(this)
        FacebookSdk.fullyInitialize()
        AppEventsLogger.activateApp(this)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        // 65536 × 1440 = 94,371,840 bytes (90 MiB); least recently used entries are removed once
        // the cache passes this size.
        val evictor = LeastRecentlyUsedCacheEvictor(65536 * 1440L)
        val databaseProvider = ExoDatabaseProvider(this)
        // A SimpleCache holds a lock on its folder, so a second instance on cacheDir would fail;
        // the null check keeps it to one per process.
        if (diskCache == null) diskCache = SimpleCache(cacheDir, evictor, databaseProvider)
    }

    companion object {
        @JvmStatic
        @get:JvmName("instanceOrThrow")
        lateinit var instance: MyApplication
        @JvmStatic
        fun getInstance(): MyApplication = instance
        @JvmField
        var diskCache: SimpleCache? = null
    }
}
