/*
 * Shows a profile's video posts in a three-column grid and loads more pages as the user scrolls.
 * onActivityCreated creates the HTTP client and the empty lists. Either parse method then appends
 * PublicPostListModel items to posts and calls updatePostsView. The first call attaches the
 * adapter, the grid and a scroll listener, and that listener calls loadMorePosts near the end of
 * the list, sending a GET whose reply goes to IgtvResponseHandler. Taps come back through
 * onIndexChanged, and every view lookup goes through findCachedView, whose cache is cleared in
 * onDestroyView.
 */
package app.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PostFeedAdapter
import app.listener.IndexListener
import app.prefs.Preferences
import com.wellelin.innstatracker.Activities.ProfilePostFullScreenActivity
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.PublicPostListModel
import com.wellelin.innstatracker.Data.SideCarPostListModel
import com.wellelin.innstatracker.R
import com.loopj.android.http.AsyncHttpClient
import org.json.JSONArray
import org.json.JSONObject

class IgtvFragment : Fragment(), IndexListener {
    /**
     * Passed to every post that is built. In parseUserResponse all posts share this one list,
     * while parseVideoListResponse replaces it with a new empty list for each entry.
     */
    @JvmField
    var sideCarPosts: ArrayList<SideCarPostListModel>? = null
    var httpClient: AsyncHttpClient? = null
    /**
     * Cursor from page_info, or an empty string when there is no next page; loadMorePosts reads it
     * with !!, so a null here throws and the request is silently skipped.
     */
    @JvmField
    var endCursor: String? = null
    /**
     * Starts true and is checked by the scroll listener before any further page is requested.
     */
    @JvmField
    var hasNextPage = true
    /**
     * Set true in loadMorePosts just before a request; while it is true, the scroll listener does
     * not request another page.
     */
    @JvmField
    var isLoading = false
    /**
     * The adapter holds this same list object, so appending to it and then calling
     * notifyDataSetChanged shows the new items.
     */
    @JvmField
    var posts: ArrayList<PublicPostListModel>? = null
    /**
     * Filled by parseUserResponse and placed into the load-more query; it stays empty until a user
     * response has been parsed.
     */
    var userId = ""
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here rather than in onCreate, so loadMorePosts only works after this has run.
        httpClient = AsyncHttpClient()
        httpClient!!.setTimeout(30000)
        httpClient!!.setConnectTimeout(30000)
        httpClient!!.setResponseTimeout(30000)
        // Falls back to an empty user agent when the preferences are not yet loaded.
        httpClient!!.setUserAgent(
            if (Preferences.prefs == null) "" else Preferences.prefs!!.getString("userAgent", "")
        )
        posts = ArrayList()
        sideCarPosts = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_igtv, container, false)
    }

    /**
     * Any missing key or wrong type throws, which shows the error image instead. For a private
     * account only the lock image is shown, and posts and the list are left unchanged.
     */
    fun parseUserResponse(apiResponse: String) {
        try {
            val graphql = JSONObject(apiResponse).getJSONObject("graphql")
            val user = graphql.getJSONObject("user")
            val isPrivate = user.getBoolean("is_private")
            userId = user.getString("id")
            if (isPrivate) {
                (findCachedView(R.id.privateaccoutimgigtv) as ImageView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.privateaccoutimgigtv) as ImageView).visibility = View.GONE
                val timeLineMedia = user.getJSONObject("edge_felix_video_timeline")
                val pageInfo = timeLineMedia.getJSONObject("page_info")
                hasNextPage = pageInfo.getBoolean("has_next_page")
                if (hasNextPage) {
                    endCursor = pageInfo.getString("end_cursor")
                } else {
                    endCursor = ""
                }
                val edges = timeLineMedia.getJSONArray("edges")
                for (i in 0 until edges.length()) {
                    val node = edges.getJSONObject(i).getJSONObject("node")
                    // Both branches build the same model, so every node type is added, not only
                    // videos.
                    if (node.getString("__typename") == "GraphVideo") {
                        val post = PublicPostListModel(
                            node.getString("id"),
                            node.getString("__typename"),
                            node.getString("display_url"),
                            node.getString("shortcode"),
                            sideCarPosts!!
                        )
                        posts?.add(post)
                    } else {
                        val post = PublicPostListModel(
                            node.getString("id"),
                            node.getString("__typename"),
                            node.getString("display_url"),
                            node.getString("shortcode"),
                            sideCarPosts!!
                        )
                        posts?.add(post)
                    }
                }
                updatePostsView()
            }
        } catch (e: Exception) {
            // The null check covers a reply that arrives after the view is gone, when
            // findCachedView returns null.
            if( findCachedView(R.id.somethingwentwrongigtv)!=null) {
                (findCachedView(R.id.somethingwentwrongigtv) as ImageView).visibility =
                    View.VISIBLE
            }
        }
    }
    /**
     * Takes a plain JSON array as one complete page, so paging is switched off before parsing.
     */
    fun parseVideoListResponse(apiResponse: String){

        try {
            val videos=JSONArray(apiResponse)
            // Setting this false means the scroll listener never calls loadMorePosts for this
            // source.
            hasNextPage = false
            endCursor = ""
            for (i in 0 until videos.length()) {
                sideCarPosts= ArrayList()
                val node = videos.getJSONObject(i)
                // media_type 2 marks a video entry
                if (node.getInt("media_type") == 2) {
                    val post = PublicPostListModel(node.getString("id"),"GraphVideo",node.getString("thumbnail_url"),node.getString("code"),sideCarPosts!!)
                    posts?.add(post)

                }
            }
            updatePostsView()

        }catch (e:Exception){
            if( findCachedView(R.id.somethingwentwrongigtv)!=null) {
                (findCachedView(R.id.somethingwentwrongigtv) as ImageView).visibility =
                    View.VISIBLE
            }
        }

    }
    /**
     * With no posts, shows the placeholder image instead of the list. If posts is null, the else
     * branch throws on posts!! and the exception is swallowed.
     */
    fun updatePostsView() {
        try {
            if( findCachedView(R.id.igtv_recycler_view)!=null) {
                if (posts!=null && posts!!.size == 0) {
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).visibility =
                        View.GONE
                    (findCachedView(R.id.novideoavailableigtv) as ImageView).visibility =
                        View.VISIBLE
                } else {
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).visibility =
                        View.VISIBLE
                    (findCachedView(R.id.novideoavailableigtv) as ImageView).visibility =
                        View.GONE
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).visibility =
                        View.VISIBLE
                    // Adapter and scroll listener are attached once per view; a later call only
                    // refreshes the adapter, keeping the scroll position.
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).adapter?.let {
                        it.notifyDataSetChanged()
                        return
                    }
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).adapter =
                        PostFeedAdapter(this, posts!!)
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).layoutManager =
                        GridLayoutManager(activity, 3)
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).setHasFixedSize(true)
                    (findCachedView(R.id.igtv_recycler_view) as RecyclerView).addOnScrollListener(object :
                        RecyclerView.OnScrollListener() {
                        // Loads when the last visible position plus two reaches the item count.
                        // With 12 items, position 10 gives 12 >= 12 and loads, while position 9
                        // gives 11 and does not. The cast works because GridLayoutManager extends
                        // LinearLayoutManager.
                        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                            val manager = rv.layoutManager as LinearLayoutManager
                            val totalItemCount = manager.itemCount
                            val isLoadMore =
                                manager.findLastVisibleItemPosition() + 2 >= totalItemCount
                            if (totalItemCount > 0 && isLoadMore) {
                                if (!isLoading) {
                                    if (hasNextPage) {
                                        loadMorePosts()
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }catch (e:Exception){

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old view hierarchy; without clearing, a recreated view would
        // be updated through stale references.
        viewCache?.clear()
    }

    override fun onIndexChanged(index: Int) {
        // While the activity's dialog is open, a tap only animates the dialog shut and opens
        // nothing.
        if ((context as ProfileSearchDetailsActivity).dialogVisible) {
            (context as ProfileSearchDetailsActivity).animateDialog(
                0.0f,
                (context as ProfileSearchDetailsActivity)
                    .dialogHeight
            )
            return
        }
        // The index is a position within posts, which is sent whole so the full-screen screen can
        // page through it; 101 is the request code for the result.
        startActivityForResult(
            Intent(activity, ProfilePostFullScreenActivity::class.java)
                .putExtra("title", resources.getString(R.string.live_status))
                .putExtra("position", index)
                .putExtra("storylist", posts!!)
            , 101
        )
    }

    private fun loadMorePosts() {
        try {
            // URL-encoded GraphQL variables: user id, page size and the page cursor
            val queryGraphql =
                (if (Preferences.prefs == null) "" else Preferences.prefs!!.getString("VIDEO_LOAD_MORE", "")) + "%7B%22id%22%3A%22" + userId + "%22%2C%22first%22%3A12%2C%22after%22%3A%22"  + (endCursor!!.replace("=", "%3D"))+"%22%7D"
            // When offline, a snackbar is shown and isLoading stays unchanged, so a later scroll
            // can try again.
            if (MyApplication.getInstance().isNetworkConnected()) {
                isLoading = true
                httpClient!!.get(
                    (if (Preferences.prefs == null) "" else Preferences.prefs!!.getString("BASE_URL", "")) + queryGraphql,
                    IgtvResponseHandler(this)
                )
            } else {

                MyApplication.getInstance()
                    .showSnackbar(
                        activity as Context,
                        findCachedView(R.id.igtvlayout) as FrameLayout,
                        resources
                            .getString(R.string.error_internet)
                    )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the lock image and hides the error image; any failure, such as a missing view, is
     * ignored.
     */
    fun showPrivateAccountView() {
        try {
            (findCachedView(R.id.privateaccoutimgigtv) as ImageView).visibility =
                View.VISIBLE
            (findCachedView(R.id.somethingwentwrongigtv) as ImageView).visibility =
                View.GONE
        } catch (e: Exception) {
        }
    }

    var viewCache: HashMap<Int, View>? = null
    /**
     * Looks a view up once and keeps it by id, so a second call with the same id skips
     * findViewById.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            // Returns null until the root view exists; a lookup made before that is not cached,
            // so a later call retries.
            val root = this.view ?: return null
            view =
                root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    // The name the Java response handler looks views up by.
    fun `_$_findCachedViewById`(id: Int): View? = findCachedView(id)
}
