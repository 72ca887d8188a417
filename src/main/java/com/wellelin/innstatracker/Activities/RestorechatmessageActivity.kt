package com.wellelin.innstatracker.Activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.adapters.MessageAdapter
import app.base.BaseActivity
import com.wellelin.innstatracker.Data.NotificationDatabase
import com.wellelin.innstatracker.R

/**
 * One conversation: the stored messages of the user passed as "UserName", deleted ones marked by
 * MessageAdapter.
 */
class RestorechatmessageActivity : BaseActivity() {

    val chat_toolbar: Toolbar get() = findViewById(R.id.chat_toolbar)
    val chat_message_list: RecyclerView get() = findViewById(R.id.chat_message_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restorechatmessage)
        val userName = intent.getStringExtra("UserName")
        setSupportActionBar(chat_toolbar)
        supportActionBar!!.title = userName
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val notificationDatabase = Room.databaseBuilder(applicationContext, NotificationDatabase::class.java, "NotificationDB").allowMainThreadQueries().build()
        chat_message_list.layoutManager = LinearLayoutManager(this)
        chat_message_list.adapter = MessageAdapter(notificationDatabase.notificationDao().getMessages(userName))
        notificationDatabase.close()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
