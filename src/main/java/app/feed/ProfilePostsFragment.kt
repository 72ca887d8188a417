/*
 * Shows a profile's posts as a three-column grid and fetches further pages as the user scrolls.
 * Two parsers append PublicPostListModel entries to the shared posts list and then call
 * updatePostList: one reads a profile JSON object and the other a JSON array of posts. On its
 * first call, updatePostList attaches the adapter and a scroll listener; later calls only refresh
 * the adapter. The listener builds a paged query from userId and endCursor and sends it through
 * httpClient with a PostFeedResponseHandler given this fragment, guarded by the loadingMore and
 * hasNextPage flags. Views are found through findViewCached, whose cache is emptied in
 * onDestroyView, and a tapped post reaches onIndexChanged, which opens it full screen.
 */
package app.feed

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
import com.wellelin.innstatracker.Activities.SideCarPostFullScreenActivity
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.PublicPostListModel
import com.wellelin.innstatracker.Data.SideCarPostListModel
import com.wellelin.innstatracker.R
import com.loopj.android.http.AsyncHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the IndexListener for post taps, and is itself the object handed to PostFeedAdapter and
 * PostFeedResponseHandler, which reach its public fields and methods.
 */
class ProfilePostsFragment : Fragment(), IndexListener {

    /**
     * Created in onCreate, so it is null before then; the scroll listener calls it with !! and
     * relies on that order.
     */
    var httpClient: AsyncHttpClient? = null

    /**
     * Holds the posts from every parsed page, in arrival order, because each parse appends and
     * never clears; the grid and the full-screen views both read from this one list.
     */
    @JvmField
    var posts: ArrayList<PublicPostListModel>? = null
    @JvmField
    var endCursor: String? = null
    @JvmField
    var hasNextPage = true
    /**
     * Filled from the profile response and placed in the load-more query, so it is empty until
     * parseProfileResponse has read an id.
     */
    var userId = ""
    /**
     * Set only when a load-more request is actually sent and checked before sending another; this
     * class never clears it.
     */
    @JvmField
    var loadingMore = false
    @JvmField
    var sidecarItems: ArrayList<SideCarPostListModel>? = null
    var storyList: ArrayList<SideCarPostListModel>? = null

    /**
     * Created lazily by findViewCached and maps view ids to views of the current view hierarchy.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        httpClient = AsyncHttpClient()
        // All three timeouts are 30000 ms, that is 30 seconds.
        httpClient!!.setTimeout(30000)
        httpClient!!.setConnectTimeout(30000)
        httpClient!!.setResponseTimeout(30000)
        // A missing userAgent preference, or no preferences object at all, falls back to an empty
        // string.
        httpClient!!.setUserAgent(Preferences.prefs?.getString("userAgent", "") ?: "")
        activity as ProfileSearchDetailsActivity
        posts = ArrayList()
    }

    /**
     * Reads a JSON object with graphql.user; a private account only shows the private image and
     * adds no posts. Any JSON or cast failure lands in the catch, which keeps the posts already
     * appended but skips updatePostList.
     */
    fun parseProfileResponse(apiResponse: String) {
        try {
            val response = JSONObject(apiResponse)
            val graphql = response.getJSONObject("graphql")
            val user = graphql.getJSONObject("user")
            val isPrivate = user.getBoolean("is_private")
            // The id is stored before the privacy check, so it is set even for a private account.
            userId = user.getString("id")
            if (isPrivate) {
                val privatePage = findViewCached(R.id.privateaccoutimg) as ImageView
                privatePage.visibility = View.VISIBLE
                return
            } else {
                val timelineMedia = user.getJSONObject("edge_owner_to_timeline_media")
                val pageInfo = timelineMedia.getJSONObject("page_info")
                hasNextPage = pageInfo.getBoolean("has_next_page")
                // When there is no next page, the cursor becomes an empty string rather than being
                // read from page_info.
                endCursor = if (hasNextPage) pageInfo.getString("end_cursor") else ""
                val edges = timelineMedia.getJSONArray("edges")
                val edgeCount = edges.length()
                var i = 0
                while (i < edgeCount) {
                    // A fresh list for each edge, so every post owns its own children; posts that
                    // are not GraphSidecar get an empty one.
                    sidecarItems = ArrayList<SideCarPostListModel>()
                    val node = edges.getJSONObject(i).getJSONObject("node")
                    if (node.getString("__typename") == "GraphVideo") {

                        val img = node.getString("display_url")
                        val id = node.getString("id")
                        val type = node.getString("__typename")
                        val shortcode = node.getString("shortcode")
                        val post = PublicPostListModel(id, type, img, shortcode, sidecarItems!!)
                        posts?.add(post)

                    } else if (node.getString("__typename") == "GraphSidecar") {

                        val img = node.getString("display_url")
                        // A GraphSidecar post keeps its own display_url as the grid image, and
                        // each child becomes a SideCarPostListModel; image children get an empty
                        // video URL.
                        val sidecar = node.getJSONObject("edge_sidecar_to_children")
                        val sidecaredges = sidecar.getJSONArray("edges")
                        val sidecarCount = sidecaredges.length()
                        var j = 0
                        while (j < sidecarCount) {
                            val sidecarnode = sidecaredges.getJSONObject(j).getJSONObject("node")
                            val sideimg = sidecarnode.getString("display_url")
                            if (sidecarnode.getString("__typename") == "GraphVideo") {
                                // A video child that cannot be read is skipped
                                try {
                                    val id = sidecarnode.getString("id")
                                    val type = sidecarnode.getString("__typename")
                                    val video = sidecarnode.getString("video_url")
                                    val sidecarpostlist = SideCarPostListModel(id, type, sideimg, video)
                                    sidecarItems!!.add(sidecarpostlist)
                                } catch (ex: Exception) {
                                }
                            } else {
                                val id = sidecarnode.getString("id")
                                val type = sidecarnode.getString("__typename")
                                val sidecarpostlist = SideCarPostListModel(id, type, sideimg, "")
                                sidecarItems!!.add(sidecarpostlist)
                            }

                            j++
                        }
                        // The post is added only after all of its children are read, so a failure
                        // inside this loop drops the whole post.
                        val id = node.getString("id")
                        val type = node.getString("__typename")
                        val shortcode = node.getString("shortcode")
                        val post = PublicPostListModel(id, type, img, shortcode, sidecarItems!!)
                        posts?.add(post)

                    } else {
                        // Any type other than GraphVideo or GraphSidecar is stored the same way as
                        // a video, with its own __typename and no children.
                        val img = node.getString("display_url")
                        val id = node.getString("id")
                        val type = node.getString("__typename")
                        val shortcode = node.getString("shortcode")
                        val post = PublicPostListModel(id, type, img, shortcode, sidecarItems!!)
                        posts?.add(post)
                    }
                    i++
                }
                // Only reached for a public account after every edge parsed without an error.
                updatePostList()
            }
        } catch (ex: Exception) {
            // findViewCached returns null when the fragment has no view yet, and the error image
            // is then not shown.
            if (findViewCached(R.id.somethingwentwrong) == null) return
            val somethingWentWrong = findViewCached(R.id.somethingwentwrong) as ImageView
            somethingWentWrong.visibility = View.VISIBLE
        }

    }

    /**
     * Reads a JSON array of posts, mapping media_type 8 to GraphSidecar and 1 to GraphImage;
     * entries of any other media_type are skipped without an error.
     */
    fun parsePostsResponse(apiResponse: String) {
        try {
            val response = JSONArray(apiResponse)
            // This format carries no cursor, so paging stops: the scroll listener will not send
            // another request after this parse.
            hasNextPage = false
            endCursor = ""
            val itemCount = response.length()
            var i = 0
            while (i < itemCount) {
                sidecarItems = ArrayList<SideCarPostListModel>()
                val node = response.getJSONObject(i)
                val mediaType = node.getInt("media_type")
                if (mediaType == 8) {

                    val resources = node.getJSONArray("resources")
                    val sidecarCount = resources.length()
                    var img = ""

                    for (j in 0 until sidecarCount) {
                        val resource = resources.getJSONObject(j)
                        val sideimg = resource.getString("thumbnail_url")
                        // The sidecar's grid image is its first child's thumbnail; for example,
                        // children with thumbnails A then B give the post image A, plus one child
                        // per resource.
                        if (img == "") img = sideimg
                        // A media_type of 2 gives a GraphVideo child with its video URL; any other
                        // value gives a GraphImage child with an empty one.
                        if (resource.getInt("media_type") == 2) {
                            // A video child that cannot be read is skipped
                            try {
                                val id = resource.getString("pk")
                                val video = resource.getString("video_url")
                                val sidecarpostlist = SideCarPostListModel(id, "GraphVideo", sideimg, video)
                                sidecarItems!!.add(sidecarpostlist)
                            } catch (ex: Exception) {
                            }
                        } else {
                            val id = resource.getString("pk")
                            val sidecarpostlist = SideCarPostListModel(id, "GraphImage", sideimg, "")
                            sidecarItems!!.add(sidecarpostlist)
                        }

                    }
                    // The post id comes from "id" while each child's id comes from "pk", and the
                    // shortcode is read from "code".
                    val id = node.getString("id")
                    val shortcode = node.getString("code")
                    val post = PublicPostListModel(id, "GraphSidecar", img, shortcode, sidecarItems!!)
                    posts?.add(post)

                } else if (mediaType == 1) {
                    // The image post reuses the empty sidecarItems list made for this entry.
                    val img = node.getString("thumbnail_url")
                    val id = node.getString("id")
                    val shortcode = node.getString("code")
                    val post = PublicPostListModel(id, "GraphImage", img, shortcode, sidecarItems!!)
                    posts?.add(post)
                }
                i++
            }
            // Reached only if the whole array parsed, so one bad entry hides every post of this
            // response.
            updatePostList()
        } catch (ex: Exception) {
            if (findViewCached(R.id.somethingwentwrong) == null) return
            val somethingWentWrong = findViewCached(R.id.somethingwentwrong) as ImageView
            somethingWentWrong.visibility = View.VISIBLE
        }

    }

    /**
     * Returns at once while the view hierarchy does not exist. An empty list hides the grid and
     * shows the no-posts image; otherwise the grid is shown and the adapter is attached or
     * refreshed. Exceptions here are swallowed.
     */
    fun updatePostList() {
        if (findViewCached(R.id.post_recycler_view) == null) return
        try {
            if (posts != null && posts!!.size == 0) {
                val post_recycler_view = findViewCached(R.id.post_recycler_view) as RecyclerView
                post_recycler_view.visibility = View.GONE
                val nopostavailable = findViewCached(R.id.nopostavailable) as ImageView
                nopostavailable.visibility = View.VISIBLE
            } else {
                val post_recycler_view = findViewCached(R.id.post_recycler_view) as RecyclerView
                post_recycler_view.visibility = View.VISIBLE
                val nopostavailable = findViewCached(R.id.nopostavailable) as ImageView
                nopostavailable.visibility = View.GONE
                // The adapter and the scroll listener are attached once per view; a later call
                // only refreshes the adapter, so the list keeps its scroll position.
                if (post_recycler_view.adapter != null) {
                    post_recycler_view.adapter!!.notifyDataSetChanged()
                    return
                }
                // The adapter receives the posts list object itself, and the same fragment is its
                // IndexListener.
                val postFeedAdapter = PostFeedAdapter(this, posts!!)
                (findViewCached(R.id.post_recycler_view) as RecyclerView).adapter = postFeedAdapter
                (findViewCached(R.id.post_recycler_view) as RecyclerView).layoutManager = GridLayoutManager(activity, 3)
                (findViewCached(R.id.post_recycler_view) as RecyclerView).setHasFixedSize(true)
                (findViewCached(R.id.post_recycler_view) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Runs on every scroll movement, so the loadingMore and hasNextPage checks are
                    // what keep one request from going out per event.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // GridLayoutManager extends LinearLayoutManager, so this cast matches the
                        // manager set above.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val visibleItemCount = layoutManager.itemCount
                        val totalItemCount = layoutManager.itemCount
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Loading starts when the last visible item is within two of the end; for
                        // example, with 24 items, a last visible position of 22 gives 24 >= 24,
                        // while 21 gives 23 and does not.
                        val isLoadMore = lastVisibleItemPosition + 2 >= visibleItemCount
                        if (totalItemCount > 0 && isLoadMore) {
                            if (!loadingMore && hasNextPage) {
                                try {
                                    // Each "=" of the cursor's padding goes out as "%3D" inside
                                    // the URL-encoded JSON variables, so a cursor keeps its own
                                    // padding, whatever its length. For example, a cursor "abc="
                                    // becomes "...after%22%3A%22abc%3D%22%7D".
                                    val query = (Preferences.prefs?.getString("POST_LOAD_MORE", "") ?: "") + "%7B%22id%22%3A%22${userId}%22%2C%22first%22%3A12%2C%22after%22%3A%22" + endCursor!!.replace("=", "%3D") + "%22%7D"
                                    // The flag is raised only when the request is sent, so an
                                    // offline attempt shows the snackbar and a later scroll can
                                    // try again.
                                    if (MyApplication.getInstance().isNetworkConnected()) {
                                        loadingMore = true
                                        // The response handler gets this fragment and reaches it
                                        // through the public fields and the findViewCached alias.
                                        httpClient!!.get((Preferences.prefs?.getString("BASE_URL", "") ?: "") + query, PostFeedResponseHandler(this@ProfilePostsFragment))
                                    } else
                                        MyApplication.getInstance().showSnackbar(activity!!, findViewCached(R.id.postslayout) as FrameLayout, resources.getString(R.string.error_internet))
                                } catch (ex: Exception) {
                                }

                            }
                        }
                    }
                })
            }
        } catch (ex: Exception) {
        }

    }

    /**
     * Returns the view with the given id from the current view hierarchy, or null when the
     * fragment has no view or the id is not found there.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A null entry is looked up again on the next call, so a cached miss does not stop a later
        // lookup from succeeding.
        var view: View? = viewCache!![id]
        if (view == null) {
            // Nothing is cached while there is no root view, so an early call does not store a
            // null that outlives view creation.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    // The name the Java response handler looks views up by.
    fun `_$_findViewCached`(id: Int): View? = findViewCached(id)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Shows the private-account image and hides the error image; a missing view or failed cast is
     * swallowed, leaving both as they were.
     */
    fun showPrivateAccountView() {
        try {
            val privateAccountImage = findViewCached(R.id.privateaccoutimg) as ImageView
            privateAccountImage.visibility = View.VISIBLE
            val somethingWentWrong = findViewCached(R.id.somethingwentwrong) as ImageView
            somethingWentWrong.visibility = View.GONE
        } catch (ex: Exception) {
        }

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_posts, container, false)
    }

    /**
     * Cleared because the cached views belong to the hierarchy just destroyed; a new view then
     * fills the cache again through findViewCached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * While the activity's dialog is visible, a tap goes to animateDialog and opens no post;
     * otherwise the index selects an entry of posts.
     */
    override fun onIndexChanged(index: Int) {
        if ((context as ProfileSearchDetailsActivity).dialogVisible) {
            (context as ProfileSearchDetailsActivity).animateDialog(0f, (context as ProfileSearchDetailsActivity).dialogHeight)
        } else {
            // A sidecar opens its own children starting at position 0, copied into storyList, so
            // the full-screen view pages only through that post's items.
            if (posts!!.get(index).type == "GraphSidecar"){
                storyList = ArrayList<SideCarPostListModel>()
                storyList!!.addAll(posts!!.get(index).sidecarvideo!!)
                startActivityForResult( Intent(activity, SideCarPostFullScreenActivity::class.java)
                        .putExtra("title", resources.getString(R.string.live_status))
                        .putExtra("position", 0)
                        .putExtra("storylist", storyList), 101)
            }else{
                // Any other post opens with the whole posts list and the tapped index, so paging
                // there moves across all loaded posts; both launches use request code 101.
                startActivityForResult(Intent(activity, ProfilePostFullScreenActivity::class.java)
                        .putExtra("title", resources.getString(R.string.live_status))
                        .putExtra("position", index)
                        .putExtra("storylist", posts!!), 101)
            }

        }
    }
}
