package app.base;

import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Answer of the profile page (BASE_URL + "<user>/?__a=1"): fills the header counts and hands the
 * page to the Posts and IGTV tabs. When the page cannot be read (a login page, an error), the
 * post-list API and the HD-profile service are asked instead.
 */
public final class ProfileCallback extends TextHttpResponseHandler {
    public final ProfileSearchDetailsActivity target;

    public ProfileCallback(ProfileSearchDetailsActivity target) {
        this.target = target;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        MyApplication.getInstance().hideLoadingDialog();
        try {
            // A missing key or a reply that is not JSON, such as a login page, lands in the catch
            // and switches to the fallback.
            JSONObject user = new JSONObject(responseString).getJSONObject("graphql").getJSONObject("user");
            MyApplication app = MyApplication.getInstance();
            ((TextView) target.findViewById(R.id.accountname)).setText(user.getString("full_name"));
            ((TextView) target.findViewById(R.id.followers)).setText(app.formatCount(user.getJSONObject("edge_followed_by").getLong("count")));
            ((TextView) target.findViewById(R.id.following)).setText(app.formatCount(user.getJSONObject("edge_follow").getLong("count")));
            ((TextView) target.findViewById(R.id.posts)).setText(app.formatCount(user.getJSONObject("edge_owner_to_timeline_media").getLong("count")));
        } catch (Exception e) {
            loadFallback();
            return;
        }
        // The tabs get the page only after the header has parsed. A fallback run skips them here.
        target.getPostFragment().parseProfileResponse(responseString);
        target.getIgtvFragment().parseUserResponse(responseString);
        target.showProfileOverlay();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        MyApplication.getInstance().hideLoadingDialog();
        // Network and HTTP errors take the same fallback as an unreadable page.
        loadFallback();
    }

    private void loadFallback() {
        // Both requests start together. PostsCallback fills the tabs and HdProfileCallback fills
        // the header.
        ProfileSearchDetailsActivity.Companion.loadPosts(target, target.getUserName());
        ProfileSearchDetailsActivity.Companion.loadHdProfile(target, target.getUserId(), target.getUserName());
    }
}
