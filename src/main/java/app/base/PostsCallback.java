package app.base;

import com.loopj.android.http.TextHttpResponseHandler;
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity;
import com.wellelin.innstatracker.Application.MyApplication;

import app.prefs.InstaPreferences;
import cz.msebera.android.httpclient.Header;

/**
 * Answer of the post-list API (USER_POST_API + user): cached under "post_<user>" and handed to
 * the Posts and IGTV tabs.
 */
public final class PostsCallback extends TextHttpResponseHandler {
    public final ProfileSearchDetailsActivity target;
    public final String userName;

    public PostsCallback(ProfileSearchDetailsActivity target, String userName) {
        this.target = target;
        this.userName = userName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        MyApplication.getInstance().hideLoadingDialog();
        // commit() writes synchronously, so the raw reply is cached even if parsing below throws.
        InstaPreferences.prefs.edit().putString("post_" + userName, responseString).commit();
        target.getPostFragment().parsePostsResponse(responseString);
        // Both tabs parse the same response string.
        target.getIgtvFragment().parseVideoListResponse(responseString);
        target.showProfileOverlay();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // On failure nothing is cached and no other source is tried.
        MyApplication.getInstance().hideLoadingDialog();
    }
}
