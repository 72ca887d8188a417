package com.wellelin.innstatracker.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.PublicPostListModel
import com.wellelin.innstatracker.Data.SideCarPostListModel
import com.wellelin.innstatracker.R
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.TextHttpResponseHandler

import app.adapters.PublicPostAdapter
import app.base.BaseActivity
import app.listener.IndexListener
import app.prefs.Preferences

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

import java.net.URLEncoder

/**
 * Grid of the public posts of the hashtag in the "TAG" extra. The first page comes from
 * explore/tags/<tag>/?__a=1; further pages from PUBLIC_POST_LOAD_MORE with the end cursor, when
 * the grid is scrolled to its end.
 */
class PublicPostActivity : BaseActivity(), IndexListener {

    var httpClient: AsyncHttpClient? = null
    var hashtag = ""
    var posts = ArrayList<PublicPostListModel>()
    var endCursor = ""
    var hasNextPage = false
    var loadingMore = false

    val recyclerView: RecyclerView get() = findViewById(R.id.public_post_recycler_view)
    val messageView: TextView get() = findViewById(R.id.public_post_message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_post)
        hashtag = intent.getStringExtra("TAG") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.public_post_toolbar)
        toolbar.title = "#$hashtag"
        toolbar.setNavigationOnClickListener { onBackPressed() }

        httpClient = AsyncHttpClient()
        httpClient!!.setTimeout(30000)
        httpClient!!.setUserAgent(Preferences.prefs?.getString("userAgent", "") ?: "")

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = PublicPostAdapter(this, posts)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rView: RecyclerView, dx: Int, dy: Int) {
                val last = (rView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && hasNextPage && last + 2 >= posts.size) {
                    loadPosts((Preferences.prefs?.getString("PUBLIC_POST_LOAD_MORE", "") ?: "") + URLEncoder.encode(hashtag, "UTF-8") +
                        "&after=" + URLEncoder.encode(endCursor, "UTF-8"))
                }
            }
        })
        loadPosts("explore/tags/" + URLEncoder.encode(hashtag, "UTF-8") + "/?__a=1")
    }

    /**
     * Requests one page (path relative to BASE_URL) and appends its posts to the grid.
     */
    fun loadPosts(path: String) {
        if (!MyApplication.getInstance().isNetworkConnected) {
            showMessage(getString(R.string.error_internet))
            return
        }
        loadingMore = true
        if (posts.isEmpty()) MyApplication.getInstance().showLoadingDialog(this)
        httpClient!!.get((Preferences.prefs?.getString("BASE_URL", "") ?: "") + path, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                MyApplication.getInstance().hideLoadingDialog()
                try {
                    val response = JSONObject(responseString)
                    // The first page sits under "graphql", the following pages under "data".
                    val media = (response.optJSONObject("graphql") ?: response.getJSONObject("data"))
                        .getJSONObject("hashtag").getJSONObject("edge_hashtag_to_media")
                    val pageInfo = media.getJSONObject("page_info")
                    hasNextPage = pageInfo.getBoolean("has_next_page")
                    endCursor = if (hasNextPage) pageInfo.getString("end_cursor") else ""
                    val edges = media.getJSONArray("edges")
                    for (i in 0 until edges.length()) {
                        val node = edges.getJSONObject(i).getJSONObject("node")
                        val sidecarItems = ArrayList<SideCarPostListModel>()
                        val children = node.optJSONObject("edge_sidecar_to_children")?.getJSONArray("edges")
                        for (j in 0 until (children?.length() ?: 0)) {
                            val child = children!!.getJSONObject(j).getJSONObject("node")
                            sidecarItems.add(SideCarPostListModel(child.getString("id"), child.getString("__typename"),
                                child.getString("display_url"), child.optString("video_url", "")))
                        }
                        posts.add(PublicPostListModel(node.getString("id"), node.getString("__typename"),
                            node.getString("display_url"), node.getString("shortcode"), sidecarItems))
                    }
                    recyclerView.adapter!!.notifyDataSetChanged()
                    if (posts.isEmpty()) showMessage(getString(R.string.public_post_empty, hashtag)) else messageView.visibility = View.GONE
                } catch (e: Exception) {
                    showMessage(getString(R.string.something_wrong))
                }
                loadingMore = false
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                MyApplication.getInstance().hideLoadingDialog()
                loadingMore = false
                // An unknown hashtag answers 404: the tag has no public posts.
                showMessage(if (statusCode == 404) getString(R.string.public_post_empty, hashtag) else getString(R.string.something_wrong))
            }
        })
    }

    /**
     * Shows the empty or error text in place of the grid while no post is listed.
     */
    fun showMessage(message: String) {
        if (posts.isNotEmpty()) return
        messageView.text = message
        messageView.visibility = View.VISIBLE
    }

    override fun onIndexChanged(index: Int) {
        // A carousel opens its children from the first; any other post opens the whole grid at the
        // tapped post.
        if (posts[index].type == "GraphSidecar") {
            startActivity(Intent(this, SideCarPostFullScreenActivity::class.java)
                .putExtra("title", resources.getString(R.string.live_status))
                .putExtra("position", 0)
                .putExtra("storylist", ArrayList(posts[index].sidecarvideo)))
        } else {
            startActivity(Intent(this, ProfilePostFullScreenActivity::class.java)
                .putExtra("title", resources.getString(R.string.live_status))
                .putExtra("position", index)
                .putExtra("storylist", posts))
        }
    }
}
