/*
 * Lists stored notification records from a Room database and offers search and delete-all in the
 * toolbar. onCreate themes the toolbar, registers two local broadcast receivers, and wires the
 * permission and back buttons to PermissionClickListener. It also opens the database with
 * main-thread queries and adds a banner ad unless a stored preference says otherwise. onResume
 * loads the list only once notification access is enabled. refreshMessageList then fills the
 * RecyclerView or shows the empty view and rebuilds the menu, whose creation sets the SearchView
 * that onBackPressed uses. onDestroy unregisters both receivers and closes the database.
 */
package com.wellelin.innstatracker.Activities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.gms.ads.AdView
import com.wellelin.innstatracker.Data.NotificationDatabase
import com.wellelin.innstatracker.Data.NotificationModel
import com.wellelin.innstatracker.R
import com.wellelin.innstatracker.Services.NotificationService
import app.base.BaseActivity
import app.adapters.ChatListAdapter
import app.listener.IndexListener
import app.prefs.Preferences

class RestoreIGMsgActivity: BaseActivity(), IndexListener {

    /**
     * Holds the result of the last load or search and stays null until the first load.
     * onIndexChanged indexes into it, so adapter positions refer to this list.
     */
    private var notifications: List<NotificationModel>? = null
    /**
     * Built in onCreate and closed in onDestroy; every query goes through it.
     */
    private var notificationDatabase: NotificationDatabase? = null
    /**
     * Set each time the options menu is built; onBackPressed needs it to be set by then.
     */
    private var searchView: SearchView? = null

    /**
     * Each getter calls findViewById on every access, so these work only after setContentView in
     * onCreate.
     */
    val chattoolbar: Toolbar get() = findViewById(R.id.chattoolbar)
    val permission: View get() = findViewById(R.id.permission)
    val get_permission: View get() = findViewById(R.id.get_permission)
    val chat_list_backbtn: View get() = findViewById(R.id.chat_list_backbtn)
    val messagelayout: View get() = findViewById(R.id.messagelayout)
    val no_deleted_msg: View get() = findViewById(R.id.no_deleted_msg)
    val recycled_view: RecyclerView get() = findViewById(R.id.recycled_view)
    val ad_view_container_igmsg: ViewGroup get() = findViewById(R.id.ad_view_container_igmsg)

    /**
     * Reloads the list on each "NewMsg" local broadcast.
     */
    private val refreshReceiver = object  : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            refreshMessageList()
        }
    }

    /**
     * On each "Msg" broadcast, posts a system notification titled with the "title" extra and a
     * fixed "Deleted a Message" body.
     */
    private val deleteMsgReceiver = object  : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val title = intent.getStringExtra("title")
            val text = intent.getStringExtra("text").toString()
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder = NotificationCompat.Builder(this@RestoreIGMsgActivity, "default")
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText("Deleted a Message")
            notificationBuilder.setTicker("Message Delete")
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder.setAutoCancel(true)
            // From Android O a notification needs a channel; creating the same id again keeps a
            // single channel.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){

                val id:String = "10001"
                val name:String = "CHANNEL_DELETE_MESSAGE"
                val channel = NotificationChannel(id,name,NotificationManager.IMPORTANCE_HIGH)
                notificationBuilder.setChannelId(id)
                notificationManager.createNotificationChannel(channel)
            }
            // The fixed id 12 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(12,notificationBuilder.build())
        }
    }

    /**
     * Reads every row through the DAO. For example, zero rows hide messagelayout and show
     * no_deleted_msg, while three rows get a fresh ChatListAdapter and layout manager over those
     * three items.
     */
    private fun refreshMessageList() {
        notifications = notificationDatabase!!.notificationDao()?.getNotification()
        if (notifications?.size == 0){
            messagelayout.visibility = View.GONE
            no_deleted_msg.visibility = View.VISIBLE
        }
        else{
            messagelayout.visibility = View.VISIBLE
            no_deleted_msg.visibility = View.GONE
            recycled_view.adapter = ChatListAdapter(this, notifications!!)
            recycled_view.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,
                false)
            recycled_view.setHasFixedSize(true)
        }
        // Search and delete follow the list, so the menu is built again.
        invalidateOptionsMenu()
    }

    companion object
    {
        val PERMISSION_ACTION: Int = 0
    }

    /**
     * Opens the chat screen for the row at position, passing its username as the "UserName" extra.
     * The position indexes the current list, which a search may have replaced.
     */
    override fun onIndexChanged(position: Int) {
        val intent = Intent(this, RestorechatmessageActivity::class.java)
        intent.putExtra("UserName", notifications!![position].username)
        startActivity(intent)
    }

    /**
     * When the search view is expanded, the first back collapses it and a second back leaves the
     * screen.
     */
    override fun onBackPressed() {
        if(searchView!!.isIconified)
            super.onBackPressed()
        else
            searchView!!.isIconified = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the theme's action bar before the toolbar is installed as the support action bar.
        supportActionBar?.hide()
        setContentView(R.layout.activity_restoreigmsg)
        NotificationService()
        setSupportActionBar(chattoolbar)
        supportActionBar!!.title = ""
        // A "selectedtheme" of 0, or missing preferences, follows system dark mode through
        // isdarkmode; 1 forces light and 2 forces dark. Any other value leaves the toolbar
        // context's theme unchanged.
        when (Preferences.getPrefs()?.getInt("selectedtheme",0) ?: 0) {
            0 -> when (isdarkmode(this)) {
                true -> findViewById<Toolbar>(R.id.chattoolbar).context.setTheme(
                    R.style.ThemeOverlay_AppCompat_Dark_ActionBar
                )
                false -> findViewById<Toolbar>(R.id.chattoolbar).context.setTheme(
                    R.style.ThemeOverlay_AppCompat_Light
                )
            }
            1 -> findViewById<Toolbar>(R.id.chattoolbar).context.setTheme(
                R.style.ThemeOverlay_AppCompat_Light
            )
            2 -> findViewById<Toolbar>(R.id.chattoolbar).context.setTheme(
                R.style.ThemeOverlay_AppCompat_Dark_ActionBar
            )
        }
        // Both receivers live from here until onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteMsgReceiver, IntentFilter("Msg"))
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
            IntentFilter("NewMsg"))
        get_permission.setOnClickListener(PermissionClickListener(0, this))
        // allowMainThreadQueries is what lets refreshMessageList, search and delete query
        // synchronously on the UI thread.
        notificationDatabase = Room.databaseBuilder(applicationContext,NotificationDatabase::class.java,"NotificationDB").allowMainThreadQueries().build()
        chat_list_backbtn.setOnClickListener(PermissionClickListener(1, this))
        // An absent value or the default "get_don_id" shows the ad. If preferences are
        // unavailable, isPurchased is null, equals returns false and the container is hidden.
        val isPurchased = Preferences.getPrefs()?.getString("rmb_bgn_id", "get_don_id")
        if(isPurchased.equals("get_don_id"))
        {
            adView1 = AdView(this)
            adView1!!.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
            ad_view_container_igmsg.addView(adView1)
            adsInit()
        }else{
            ad_view_container_igmsg.visibility = View.GONE
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu, so visibility follows the latest list. A null
     * list or an empty one hides search and delete, and five rows show both.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater:MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_notificationuser,menu)
        val searchItem = menu!!.findItem(R.id.menu_search)
        val deleteItem = menu.findItem(R.id.action_delete)
        // Search and delete stay hidden until a non-empty list has loaded; each refresh of the
        // list builds the menu again.
        if (notifications != null){
            if (notifications!!.isEmpty()){
                searchItem.isVisible = false
                deleteItem.isVisible = false
            }
            else{
                searchItem.isVisible = true
                deleteItem.isVisible = true
            }
        }
        else{
            searchItem.isVisible = false
            deleteItem.isVisible = false
        }
        // The action view is fetched afresh on each rebuild, so its listeners are attached again
        // each time.
        searchView = searchItem.actionView as SearchView
        searchView!!.setOnSearchClickListener {
            findViewById<TextView>(R.id.titletext).visibility = View.GONE
        }
        // Returning false keeps SearchView's own collapse behaviour after the title is shown
        // again.
        searchView!!.setOnCloseListener {
            findViewById<TextView>(R.id.titletext).visibility = View.VISIBLE
            false
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String): Boolean {
                // LIKE pattern built from the query without quotes
                val data : String = "%" + newText.replace("'","").trim { it <= ' ' } + "%"
                // For example, a query of " ann's " becomes "%anns%", because quotes are removed
                // and characters up to space are trimmed from both ends.
                notifications = notificationDatabase!!.notificationDao()?.getNotification(data)
                // Uses the same layout rules as refreshMessageList but does not rebuild the menu,
                // so search and delete stay visible when nothing matches.
                if (notifications?.size == 0){
                    messagelayout.visibility = View.GONE
                    no_deleted_msg.visibility = View.VISIBLE
                }
                else{
                    messagelayout.visibility = View.VISIBLE
                    no_deleted_msg.visibility = View.GONE
                    recycled_view.adapter = ChatListAdapter(this@RestoreIGMsgActivity, notifications!!)
                    recycled_view.layoutManager = LinearLayoutManager(this@RestoreIGMsgActivity,LinearLayoutManager.VERTICAL,
                        false)
                    recycled_view.setHasFixedSize(true)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                searchView!!.clearFocus()
                // Returning true marks the submit as handled after the keyboard's focus is
                // cleared.
                return true
            }

        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_delete){
            // Deletes only while notification access is enabled; otherwise the click is consumed
            // with no change. Both DAO deletes run before the refresh, which then shows the empty
            // view and hides the menu items.
            if(NotificationManagerCompat.getEnabledListenerPackages(applicationContext).contains(applicationContext.packageName))
            {
                notificationDatabase?.let {
                    it.notificationDao().deleteNotification()
                    it.notificationDao().deleteAllmessages()
                    refreshMessageList()
                }
            }
            return true
        }
        else{
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Also runs on return from the settings screen. Without access, the panel stays visible and
     * notifications stays null, so the menu items stay hidden.
     */
    override fun onResume() {
        super.onResume()
        if(NotificationManagerCompat.getEnabledListenerPackages(applicationContext).contains(applicationContext.packageName))
        {
            permission.visibility = View.GONE
            refreshMessageList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteMsgReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        notificationDatabase?.close()
    }
}
