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

    /**
     * Parses one page of the profile timeline, expanding carousel posts into their child items
     * before appending the post.
     */
    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int i, Header[] headerArr, String str) {
        // The loading flag and dialog are cleared before parsing, so a parse error still allows
        // the next page to be requested.
        this.owner.loadingMore = false;
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject graphql = new JSONObject(str).getJSONObject("data");
            JSONObject json = graphql.getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
            JSONObject pageInfo = json.getJSONObject("page_info");
            this.owner.hasNextPage = pageInfo.getBoolean("has_next_page");
            // The cursor is only kept when another page exists; otherwise it is reset to empty.
            if (this.owner.hasNextPage) {
                this.owner.endCursor = pageInfo.getString("end_cursor");
            } else {
                this.owner.endCursor = "";
            }
            JSONArray jsonArray = json.getJSONArray("edges");
            int jsonArraylength = jsonArray.length();
            int i2 = 0;
            while (i2 < jsonArraylength) {
                ProfilePostsFragment profilePostsFragment = this.owner;
                // A new child list is created for every edge, so each post keeps its own children
                // and never shares the previous post's list.
                profilePostsFragment.sidecarItems = new ArrayList<>();
                JSONObject jsonUser = jsonArray.getJSONObject(i2).getJSONObject("node");
                // Video and plain posts get an empty child list, and only carousel posts fill it.
                if (jsonUser.getString("__typename").equals("GraphVideo")) {
                    String postUrl = jsonUser.getString("display_url");
                    String string = jsonUser.getString("id");
                    String string2 = jsonUser.getString("__typename");
                    String string3 = jsonUser.getString("shortcode");
                    ArrayList<SideCarPostListModel> arrayList = this.owner.sidecarItems;
                    PublicPostListModel publicPostListModel = new PublicPostListModel(string, string2, postUrl, string3, arrayList);
                    ArrayList<PublicPostListModel> arrayList2 = this.owner.posts;
                    if (arrayList2 != null) {
                        arrayList2.add(publicPostListModel);
                    }
                } else if (jsonUser.getString("__typename").equals("GraphSidecar")) {
                    String postUrl2 = jsonUser.getString("display_url");
                    JSONArray JsonImageArray = jsonUser.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    int purl = JsonImageArray.length();
                    int i3 = 0;
                    while (i3 < purl) {
                        JSONObject jsubUser = JsonImageArray.getJSONObject(i3).getJSONObject("node");
                        String postchildUrl = jsubUser.getString("display_url");
                        // Image children have no video url and store an empty string in its place.
                        if (!jsubUser.getString("__typename").equals("GraphVideo")) {
                            String string4 = jsubUser.getString("id");
                            String string5 = jsubUser.getString("__typename");
                            SideCarPostListModel sideCarPostListModel = new SideCarPostListModel(string4, string5, postchildUrl, "");
                            ArrayList<SideCarPostListModel> arrayList3 = this.owner.sidecarItems;
                            arrayList3.add(sideCarPostListModel);
                        } else {
                            // a broken video child is skipped, the rest of the post is kept
                            try {
                                String string6 = jsubUser.getString("id");
                                String string7 = jsubUser.getString("__typename");
                                String string8 = jsubUser.getString("video_url");
                                SideCarPostListModel sideCarPostListModel2 = new SideCarPostListModel(string6, string7, postchildUrl, string8);
                                ArrayList<SideCarPostListModel> arrayList4 = this.owner.sidecarItems;
                                arrayList4.add(sideCarPostListModel2);
                            } catch (Exception e) {
                            }
                        }
                        i3++;
                    }
                    // The carousel post is added after its children are collected, so the model
                    // holds the full child list.
                    String string9 = jsonUser.getString("id");
                    String string10 = jsonUser.getString("__typename");
                    String string11 = jsonUser.getString("shortcode");
                    ArrayList<SideCarPostListModel> arrayList5 = this.owner.sidecarItems;
                    PublicPostListModel publicPostListModel2 = new PublicPostListModel(string9, string10, postUrl2, string11, arrayList5);
                    ArrayList<PublicPostListModel> arrayList6 = this.owner.posts;
                    if (arrayList6 != null) {
                        arrayList6.add(publicPostListModel2);
                    }
                } else {
                    String postUrl3 = jsonUser.getString("display_url");
                    String string12 = jsonUser.getString("id");
                    String string13 = jsonUser.getString("__typename");
                    String string14 = jsonUser.getString("shortcode");
                    ArrayList<SideCarPostListModel> arrayList7 = this.owner.sidecarItems;
                    PublicPostListModel publicPostListModel3 = new PublicPostListModel(string12, string13, postUrl3, string14, arrayList7);
                    ArrayList<PublicPostListModel> arrayList8 = this.owner.posts;
                    if (arrayList8 != null) {
                        arrayList8.add(publicPostListModel3);
                    }
                }
                i2++;
            }
            // Unlike the IGTV handler, this has no null check; if the view is gone, the exception
            // is swallowed by the outer catch.
            RecyclerView post_recycler_view = (RecyclerView) this.owner._$_findViewCached(R.id.post_recycler_view);
            RecyclerView.Adapter adapter = post_recycler_view.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e2) {
        }
    }

    /**
     * On failure only the loading state is reset; no message is shown.
     */
    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        try {
            MyApplication.getInstance().hideLoadingDialog();
            this.owner.loadingMore = false;
        } catch (Exception e) {
        }
    }
}
