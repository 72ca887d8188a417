/*
 * Parses one page of a JSON video-timeline response for an IgtvFragment, appends each edge as a
 * PublicPostListModel to the owner's posts list, and refreshes its RecyclerView. Paging state is
 * written straight into owner fields: isLoading, hasNextPage and endCursor. Both callbacks hide
 * the shared loading dialog and clear isLoading, so another page can be requested whether the call
 * succeeded or not.
 */
package app.feed;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.Data.PublicPostListModel;
import com.wellelin.innstatracker.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IgtvResponseHandler extends TextHttpResponseHandler {
    public final IgtvFragment owner;

    public IgtvResponseHandler(IgtvFragment owner) {
        super();
        this.owner = owner;
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Cleared before parsing, so a malformed body still leaves the owner ready for the next
        // request.
        this.owner.isLoading = false;
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject data = new JSONObject(responseString).getJSONObject("data");
            JSONObject timelineMedia = data.getJSONObject("user").getJSONObject("edge_felix_video_timeline");
            JSONObject pageInfo = timelineMedia.getJSONObject("page_info");
            this.owner.hasNextPage = pageInfo.getBoolean("has_next_page");
            if (this.owner.hasNextPage) {
                // endCursor holds the next page's cursor, or "" when has_next_page is false.
                this.owner.endCursor = pageInfo.getString("end_cursor");
            } else {
                this.owner.endCursor = "";
            }
            JSONArray jsonArray = timelineMedia.getJSONArray("edges");
            int length = jsonArray.length();
            // Any missing key throws a JSONException that lands in the catch below. Entries added
            // before it stay in posts, but the adapter is not notified. For example, with 5 edges
            // and a bad 3rd edge, 2 models are added and the list is not refreshed.
            for (int i = 0; i < length; i++) {
                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                // Both branches build the same model from id, __typename, display_url and
                // shortcode, and attach the owner's sideCarPosts list.
                if (node.getString("__typename").equals("GraphVideo")) {
                    String postUrl = node.getString("display_url");
                    PublicPostListModel publicPostListModel = new PublicPostListModel(node.getString("id"), node.getString("__typename"), postUrl, node.getString("shortcode"), this.owner.sideCarPosts);
                    ArrayList<PublicPostListModel> posts = this.owner.posts;
                    // When the owner has no posts list yet, parsed entries are dropped.
                    if (posts != null) {
                        posts.add(publicPostListModel);
                    }
                } else {
                    String postUrl = node.getString("display_url");
                    PublicPostListModel publicPostListModel = new PublicPostListModel(node.getString("id"), node.getString("__typename"), postUrl, node.getString("shortcode"), this.owner.sideCarPosts);
                    ArrayList<PublicPostListModel> posts = this.owner.posts;
                    if (posts != null) {
                        posts.add(publicPostListModel);
                    }
                }
            }
            // Guards against a response arriving after the fragment's view is gone.
            if (this.owner._$_findCachedViewById(R.id.igtv_recycler_view) != null) {
                RecyclerView recyclerView = (RecyclerView) this.owner._$_findCachedViewById(R.id.igtv_recycler_view);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            MyApplication.getInstance().hideLoadingDialog();
            this.owner.isLoading = false;
            // String.valueOf turns a null throwable into "null". Any exception raised while
            // showing the toast is swallowed.
            Toast.makeText(this.owner.getActivity(), String.valueOf(throwable), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
