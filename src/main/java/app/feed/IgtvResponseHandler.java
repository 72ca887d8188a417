package app.feed;

import android.widget.Toast;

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

public final class IgtvResponseHandler extends TextHttpResponseHandler {
    public final IgtvFragment owner;

    public IgtvResponseHandler(IgtvFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Parses one page of the user's video timeline, appends each edge to the owner's post list and
     * refreshes the list's adapter.
     */
    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int i, Header[] headerArr, String str) {
        // The loading flag and dialog are cleared before parsing, so a malformed body still lets
        // the next page be requested.
        this.owner.isLoading = false;
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject graphql = new JSONObject(str).getJSONObject("data");
            JSONObject json = graphql.getJSONObject("user").getJSONObject("edge_felix_video_timeline");
            JSONObject pageInfo = json.getJSONObject("page_info");
            // The cursor is only read when another page exists; otherwise it is reset to empty so
            // no stale cursor is reused.
            this.owner.hasNextPage = pageInfo.getBoolean("has_next_page");
            if (this.owner.hasNextPage) {
                this.owner.endCursor = pageInfo.getString("end_cursor");
            } else {
                this.owner.endCursor = "";
            }
            JSONArray jsonArray = json.getJSONArray("edges");
            int length = jsonArray.length();
            // Every edge is appended whatever its type; both branches build the same model, so the
            // type check does not filter anything.
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jsonUser = jsonArray.getJSONObject(i2).getJSONObject("node");
                if (jsonUser.getString("__typename").equals("GraphVideo")) {
                    String postUrl = jsonUser.getString("display_url");
                    String string = jsonUser.getString("id");
                    String string2 = jsonUser.getString("__typename");
                    String string3 = jsonUser.getString("shortcode");
                    ArrayList<SideCarPostListModel> arrayList = this.owner.sideCarPosts;
                    PublicPostListModel publicPostListModel = new PublicPostListModel(string, string2, postUrl, string3, arrayList);
                    ArrayList<PublicPostListModel> arrayList2 = this.owner.posts;
                    // A null post list means the owner has not set one up yet, and the parsed item
                    // is dropped.
                    if (arrayList2 != null) {
                        arrayList2.add(publicPostListModel);
                    }
                } else {
                    String postUrl2 = jsonUser.getString("display_url");
                    String string4 = jsonUser.getString("id");
                    String string5 = jsonUser.getString("__typename");
                    String string6 = jsonUser.getString("shortcode");
                    ArrayList<SideCarPostListModel> arrayList3 = this.owner.sideCarPosts;
                    PublicPostListModel publicPostListModel2 = new PublicPostListModel(string4, string5, postUrl2, string6, arrayList3);
                    ArrayList<PublicPostListModel> arrayList4 = this.owner.posts;
                    if (arrayList4 != null) {
                        arrayList4.add(publicPostListModel2);
                    }
                }
            }
            // The view is null once the fragment's view is gone, so the adapter is only refreshed
            // while the view exists.
            if (((RecyclerView) this.owner._$_findCachedViewById(R.id.igtv_recycler_view)) != null) {
                RecyclerView igtv_recycler_view = (RecyclerView) this.owner._$_findCachedViewById(R.id.igtv_recycler_view);
                RecyclerView.Adapter adapter = igtv_recycler_view.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Failures clear the loading state and show the error text as a short toast; any exception,
     * such as a detached fragment, is swallowed.
     */
    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        try {
            MyApplication.getInstance().hideLoadingDialog();
            this.owner.isLoading = false;
            Toast.makeText(this.owner.getActivity(), String.valueOf(th), 0).show();
        } catch (Exception e) {
        }
    }
}
