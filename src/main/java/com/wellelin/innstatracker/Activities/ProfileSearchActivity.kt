/*
 * Lets the user search profiles by name, keeps a history of opened profiles and opens a details
 * screen for a chosen result or history entry. Each keystroke or search action in the username
 * field clears `profiles` and sends a GET request through the shared `httpClient` to one of two
 * endpoints whose URLs are read from `Preferences`. `showProfileResults` then shows whatever
 * `profiles` holds in the vertical list. History rows are read from and written to a Room database
 * that is opened in `onCreate` and closed in `onDestroy`, and `refreshHistoryList` redraws the
 * horizontal history list after every change.
 */
package com.wellelin.innstatracker.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.Data
import com.wellelin.innstatracker.Data.HistoryModel
import com.wellelin.innstatracker.Data.NotificationDatabase
import com.wellelin.innstatracker.R
import com.loopj.android.http.AsyncHttpClient

import app.base.BaseActivity
import app.res.SearchNewApiResponseHandler
import app.res.SearchProfileResponseHandler
import app.adapters.HistoryAdapter
import app.adapters.ProfileAdapter
import app.listener.IndexListener
import app.listener.HistoryItemListener
import app.prefs.Preferences

import java.util.ArrayList
import java.util.HashMap

import com.google.android.gms.ads.AdView

/**
 * Serves as the listener for taps on profile rows (`onIndexChanged`) and on history rows
 * (`onHistoryItemClick`, `onHistoryItemRemove`), with each callback receiving a position in the
 * matching list.
 */
class ProfileSearchActivity : BaseActivity(), IndexListener, HistoryItemListener
{

    // Holds the current search results, and the `index` values passed to `onIndexChanged` are read
    // against it. It is replaced with a new empty list before every request, so results from an
    // earlier query are not kept.
    var profiles: ArrayList<Data>? = null
    // Holds a snapshot from the last `refreshHistoryList` call; the history callbacks resolve
    // their `index` against it, so it has to be refreshed after every insert or delete.
    var historyItems: List<HistoryModel>? = null
    var database: NotificationDatabase? = null
    var httpClient:AsyncHttpClient?=null
    // Chooses the endpoint for both the editor-action path and the text-watcher path: `true` uses
    // `searchByProfileApi`, `false` uses `searchByNewApi`.
    var useProfileApi = true


    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()



        setContentView(R.layout.activity_profile_search)


        // The connect and response timeouts are both 30 * 1000 = 30000 ms. The user agent comes
        // from preferences and is an empty string when it is not stored.
        httpClient = AsyncHttpClient()
        httpClient!!.setTimeout(30 * 1000)
        httpClient!!.connectTimeout = 30 * 1000
        httpClient!!.responseTimeout = 30 * 1000
        httpClient!!.setUserAgent(Preferences.prefs?.getString("userAgent","") ?: "")

        // `allowMainThreadQueries` lets the DAO calls in the click handlers and in
        // `refreshHistoryList` run synchronously on the UI thread.
        database = Room.databaseBuilder(applicationContext, NotificationDatabase::class.java, "NotificationDB")
                .allowMainThreadQueries()
                .build()

        // Only the search IME action starts a request and hides the keyboard. The listener returns
        // `true` for every action, so no action falls through to the default handling.
        findCachedView<EditText>(R.id.username).setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {


                    profiles = ArrayList()

                    val searchText = findCachedView<EditText>(R.id.username).text.toString()

                    // When useProfileApi is true the profile API is queried, otherwise the new API;
                    // both call sites must be changed together.
                    if(useProfileApi)
                        searchByProfileApi(this@ProfileSearchActivity, searchText)
                    else
                        searchByNewApi(this@ProfileSearchActivity, searchText)
                    hideKeyboardFrom(findCachedView(R.id.username))


                }
                return true
            }
        })


        findCachedView<ImageView>(R.id.searchtext_reset).setOnClickListener(ButtonClickListener(0,this))


        // Sends a request on every text change, so typing "ann" sends three requests, for "a",
        // "an" and "ann". Clearing the field also sends a request, with an empty query.
        findCachedView<EditText>(R.id.username).addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {

                // An empty field hides the reset icon and the results list and shows the history
                // panel. Non-empty text shows the reset icon and hides history, and leaves the
                // results list's visibility for `showProfileResults` to set.
                if (s.isEmpty())
                {

                    findCachedView<ImageView>(R.id.searchtext_reset).visibility = View.GONE
                    findCachedView<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
                    findCachedView<RecyclerView>(R.id.recycle_view_Profile).visibility = View.GONE

                }
                else
                {

                    findCachedView<ImageView>(R.id.searchtext_reset).visibility = View.VISIBLE
                    findCachedView<LinearLayout>(R.id.history_layout).visibility = View.GONE

                }


                profiles = ArrayList()

                if(useProfileApi)
                    searchByProfileApi(this@ProfileSearchActivity, s.toString())
                else
                    searchByNewApi(this@ProfileSearchActivity, s.toString())

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {


            }

            override fun afterTextChanged(s: Editable)
            {


            }
        })


        refreshHistoryList()


        findCachedView<TextView>(R.id.clearlist).setOnClickListener(ButtonClickListener(1,this))

        findCachedView<ImageView>(R.id.back).setOnClickListener(ButtonClickListener(2,this))

        // If the key is not stored, the default "get_don_id" applies, so the banner is shown. If
        // `Preferences.prefs` is null, `rmb` is "" and the ad container is hidden.
        val rmb = Preferences.prefs?.getString("rmb_bgn_id","get_don_id") ?: ""

        if (rmb.contains("get_don_id", ignoreCase = false))
        {
            adView = AdView(this)
            adView!!.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
            (findCachedView<FrameLayout>(R.id.ad_view_container_ps)).addView(adView)
            loadAdBanner()
        }
        else
        {
            (findCachedView<FrameLayout>(R.id.ad_view_container_ps)).visibility = View.GONE
        }


    }


    public override fun onResume()
    {
        super.onResume()

        // Runs each time the screen is shown again, so a profile added to history by
        // `onIndexChanged` appears when the user comes back from the details screen.
        refreshHistoryList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Room database opened in `onCreate`; any DAO call made after this point goes
        // to a closed database.
        database?.close()
    }


    // `action` selects the behaviour: 0 resets the search, 1 clears history and 2 acts as back.
    // Any other value makes a click do nothing.
    class ButtonClickListener(val action: Int,val activity:ProfileSearchActivity) : View.OnClickListener
    {

        override fun onClick(v: View?)
        {

            when (action)
            {
                0 -> // clear profile search text
                {
                    // `setText("")` runs the text watcher straight away, which hides the results
                    // list and shows history. The lines below then set the list back to visible,
                    // with an empty adapter.
                    activity.findCachedView<EditText>(R.id.username).setText("")

                    activity.profiles = ArrayList()
                    activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).visibility = View.VISIBLE
                    activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).adapter = ProfileAdapter(activity, activity.profiles!!)
                    activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).layoutManager = LinearLayoutManager(activity)
                    activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).setHasFixedSize(true)
                }

                1 ->  // clear search history
                {


                    // When `database` is null the delete is skipped, but the history list is still
                    // redrawn.
                    val dao = activity.database?.notificationDao()
                    dao?.deleteAllHistory()
                    activity.refreshHistoryList()

                }

                2 -> // back button
                {

                    activity.onBackPressed()
                }
            }
        }
    }


    // Opens the details screen with the extras UserId, UserName and userpic taken from
    // `profiles[index]`. If `findProfile` returns 0 for that username, it then adds a history row.
    // If `database` is null the comparison is false and nothing is inserted. An exception, for
    // example from an index outside `profiles`, ends the method without further effect.
    override fun onIndexChanged(index: Int)
    {

        try
        {
            val intent = Intent(this@ProfileSearchActivity, ProfileSearchDetailsActivity::class.java)
            intent.putExtra("UserId", profiles?.get(index)?.id)
            intent.putExtra("UserName", profiles?.get(index)?.username)
            intent.putExtra("userpic", profiles?.get(index)?.pic)
            startActivity(intent)

            // remember the opened profile in the search history once
            if(0L == database?.notificationDao()?.findProfile(profiles?.get(index)!!.username))
            {
                val model = HistoryModel(pic = profiles?.get(index)!!.pic, name = profiles?.get(index)!!.username, pid = profiles?.get(index)!!.id)

                val dao = database?.notificationDao()
                dao?.inserthistory(model)
            }

        }
        catch (e: Exception)
        {

        }
    }

    // Deletes history rows by the name at `historyItems[index]`, then reloads the list so that
    // later indexes match the rows on screen.
    override fun onHistoryItemRemove(index: Int)
    {

        try
        {
            val dao = database?.notificationDao()
            dao?.deleteprofile(historyItems?.get(index)!!.name)
            refreshHistoryList()
        }
        catch (e: Exception)
        {

        }
    }

    // Opens the same details screen as a search result, using the stored `pid`, `name` and `pic`
    // in place of the live profile fields.
    override fun onHistoryItemClick(index: Int)
    {

        try
        {
            val intent = Intent(this@ProfileSearchActivity, ProfileSearchDetailsActivity::class.java)
            intent.putExtra("UserId", historyItems?.get(index)?.pid)
            intent.putExtra("UserName", historyItems?.get(index)?.name)
            intent.putExtra("userpic", historyItems?.get(index)?.pic)
            startActivity(intent)
        }
        catch (e: Exception)
        {

        }

    }

    // Reloads history from the DAO and rebinds the horizontal list with a new adapter on each
    // call, so the list always matches the database contents at that moment.
    fun refreshHistoryList()
    {
        historyItems = database?.notificationDao()?.gethistory()

        // The panel is hidden only for a non-null empty list; otherwise it is shown and bound.
        if(historyItems!=null && historyItems!!.size == 0)
        {
            (findCachedView<LinearLayout>(R.id.history_layout)).visibility = View.GONE
        }
        else
        {
            (findCachedView<LinearLayout>(R.id.history_layout)).visibility = View.VISIBLE
            findCachedView<RecyclerView>(R.id.recycle_view_History).adapter = HistoryAdapter(this, historyItems!!)
            findCachedView<RecyclerView>(R.id.recycle_view_History).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findCachedView<RecyclerView>(R.id.recycle_view_History).setHasFixedSize(true)
        }
    }


    // Needs a view that is attached to the window, since the keyboard is dismissed through that
    // view's window token.
    fun hideKeyboardFrom(view: View)
    {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    companion object
    {
        // Builds the URL from the stored SearchNewApi value plus "?query=" and the UTF-8
        // form-encoded text. For example, "ann lee" ends in "?query=ann+lee". Unlike the profile
        // API, the handler here is given only the activity.
        fun searchByNewApi(activity:ProfileSearchActivity, searchText:String)
        {

            if (MyApplication.getInstance().isNetworkConnected())
            {
                try
                {
                    activity.httpClient!!.get((Preferences.prefs?.getString("SearchNewApi","") ?: "") + "?query=" + java.net.URLEncoder.encode(searchText, "UTF-8"), SearchNewApiResponseHandler(activity))
                }
                catch (e1: Exception)
                {
                }
            }
            else
            {
                MyApplication.getInstance().showSnackbar(activity, activity.findCachedView<CoordinatorLayout>(R.id.profilesearchcoordinatelayout), activity.resources.getString(R.string.error_internet))
            }
        }

        fun searchByProfileApi(activity:ProfileSearchActivity, searchText:String)
        {
            // The query text is URL-encoded after "&query=", so the stored PROFILE_SEARCH_API
            // value must already contain a "?". The full URL is BASE_URL + PROFILE_SEARCH_API +
            // "&query=" + text. For example, text "ann" ends in "&query=ann".
            val searchUrl = (Preferences.prefs?.getString("PROFILE_SEARCH_API","") ?: "") + "&query=" + java.net.URLEncoder.encode(searchText, "UTF-8")

            if (MyApplication.getInstance().isNetworkConnected())
            {
                try
                {
                    // The handler is given the activity, so it can fill `activity.profiles`, along
                    // with the raw `searchText`.
                    activity.httpClient!!.get((Preferences.prefs?.getString("BASE_URL","") ?: "") + searchUrl, SearchProfileResponseHandler(activity, searchText))
                }
                catch (e1: Exception)
                {
                }
            }
            else
            {
                MyApplication.getInstance().showSnackbar(activity, activity.findCachedView<CoordinatorLayout>(R.id.profilesearchcoordinatelayout), activity.resources.getString(R.string.error_internet))
            }
        }

        // Renders whatever `activity.profiles` holds when it is called: a non-null empty list
        // hides the results list, and anything else is bound with a fresh vertical adapter.
        fun showProfileResults(activity:ProfileSearchActivity)
        {

            if (activity.profiles != null && activity.profiles!!.size == 0)
            {
                activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).visibility = View.GONE
            }
            else
            {
                activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).visibility = View.VISIBLE
                activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).adapter = ProfileAdapter(activity, activity.profiles!!)
                activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).layoutManager = LinearLayoutManager(
                        activity, LinearLayoutManager.VERTICAL, false)
                activity.findCachedView<RecyclerView>(R.id.recycle_view_Profile).setHasFixedSize(true)

            }
        }
    }

    // caches looked-up views by id
    private var viewCache:HashMap<Int, View?>? = null

    // Looks each id up once and caches the view by id. Because the null check is repeated on every
    // call, an id that resolves to null is looked up again next time. The cast is unchecked, so
    // asking for the wrong view type fails at the caller.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
