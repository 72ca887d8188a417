/*
 * Parses one page of a user's timeline-media JSON for a ProfilePostsFragment. Each edge becomes a
 * PublicPostListModel appended to owner.posts, and the post RecyclerView's adapter is notified at
 * the end. Sidecar (multi-item) posts also get their children parsed into SideCarPostListModel
 * entries held in a per-post list. Paging state (loadingMore, hasNextPage, endCursor) is written
 * back into owner fields. A failure only hides the loading dialog and clears loadingMore.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.Data.PublicPostListModel;
import com.wellelin.innstatracker.Data.SideCarPostListModel;
import com.wellelin.innstatracker.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostFeedResponseHandler extends TextHttpResponseHandler {
    public final ProfilePostsFragment owner;

    public PostFeedResponseHandler(ProfilePostsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Cleared before parsing, so a parse error cannot leave the owner stuck in the loading
        // state.
        this.owner.loadingMore = false;
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject data = new JSONObject(responseString).getJSONObject("data");
            JSONObject timelineMedia = data.getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
            JSONObject pageInfo = timelineMedia.getJSONObject("page_info");
            this.owner.hasNextPage = pageInfo.getBoolean("has_next_page");
            if (this.owner.hasNextPage) {
                this.owner.endCursor = pageInfo.getString("end_cursor");
            } else {
                // An empty cursor marks that no further page exists.
                this.owner.endCursor = "";
            }
            JSONArray jsonArray = timelineMedia.getJSONArray("edges");
            int edgeCount = jsonArray.length();
            int i = 0;
            while (i < edgeCount) {
                // A new list is created for every edge, so each post model keeps its own child
                // list. If it were created once outside the loop, every post would share and show
                // the same children. Non-sidecar posts receive this list empty.
                this.owner.sidecarItems = new ArrayList<>();
                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                if (node.getString("__typename").equals("GraphVideo")) {
                    String postUrl = node.getString("display_url");
                    PublicPostListModel publicPostListModel = new PublicPostListModel(node.getString("id"), node.getString("__typename"), postUrl, node.getString("shortcode"), this.owner.sidecarItems);
                    ArrayList<PublicPostListModel> posts = this.owner.posts;
                    if (posts != null) {
                        posts.add(publicPostListModel);
                    }
                } else if (node.getString("__typename").equals("GraphSidecar")) {
                    String postUrl = node.getString("display_url");
                    // Example: a sidecar with an image child and a video child that lacks
                    // video_url yields a list with 1 entry, and the post is still added.
                    JSONArray childEdges = node.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    int childCount = childEdges.length();
                    int j = 0;
                    while (j < childCount) {
                        JSONObject childNode = childEdges.getJSONObject(j).getJSONObject("node");
                        String childUrl = childNode.getString("display_url");
                        if (!childNode.getString("__typename").equals("GraphVideo")) {
                            // Non-video children are stored with an empty video URL.
                            SideCarPostListModel sideCarPostListModel = new SideCarPostListModel(childNode.getString("id"), childNode.getString("__typename"), childUrl, "");
                            this.owner.sidecarItems.add(sideCarPostListModel);
                        } else {
                            // a broken video child is skipped, the rest of the post is kept
                            try {
                                SideCarPostListModel sideCarPostListModel = new SideCarPostListModel(childNode.getString("id"), childNode.getString("__typename"), childUrl, childNode.getString("video_url"));
                                this.owner.sidecarItems.add(sideCarPostListModel);
                            } catch (Exception e) {
                            }
                        }
                        j++;
                    }
                    // Built after the child loop, so the model receives the completed child list.
                    PublicPostListModel publicPostListModel = new PublicPostListModel(node.getString("id"), node.getString("__typename"), postUrl, node.getString("shortcode"), this.owner.sidecarItems);
                    ArrayList<PublicPostListModel> posts = this.owner.posts;
                    // When owner.posts is null the model is discarded.
                    if (posts != null) {
                        posts.add(publicPostListModel);
                    }
                } else {
                    String postUrl = node.getString("display_url");
                    // Images and any other unknown __typename are handled the same way as videos.
                    PublicPostListModel publicPostListModel = new PublicPostListModel(node.getString("id"), node.getString("__typename"), postUrl, node.getString("shortcode"), this.owner.sidecarItems);
                    ArrayList<PublicPostListModel> posts = this.owner.posts;
                    if (posts != null) {
                        posts.add(publicPostListModel);
                    }
                }
                i++;
            }
            // There is no null check here. Any exception from the lookup or from a missing adapter
            // goes to the catch below, after the posts have already been appended.
            RecyclerView recyclerView = (RecyclerView) this.owner._$_findViewCached(R.id.post_recycler_view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            MyApplication.getInstance().hideLoadingDialog();
            // The cursor and hasNextPage keep their previous values, so the same page can be
            // requested again.
            this.owner.loadingMore = false;
        } catch (Exception e) {
        }
    }
}
