package app.res;

import com.loopj.android.http.TextHttpResponseHandler;
import com.wellelin.innstatracker.Activities.ProfileSearchActivity;
import com.wellelin.innstatracker.Data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Answer of the profile search (BASE_URL + PROFILE_SEARCH_API + "&query=" + text):
 * users[].user{pk, username, full_name, profile_pic_url, is_private, is_verified}. A reply to an
 * older search is dropped; when this API fails the search moves to SearchNewApi.
 */
public final class SearchProfileResponseHandler extends TextHttpResponseHandler {
    public final ProfileSearchActivity activity;
    public final String searchText;

    public SearchProfileResponseHandler(ProfileSearchActivity activity, String searchText) {
        this.activity = activity;
        this.searchText = searchText;
        this.results = activity.getProfiles();
    }

    // The list this search fills; a newer search replaces activity.profiles, so a reply that
    // arrives later than that is stale.
    private final ArrayList<Data> results;

    /**
     * Reference comparison: a newer search replaces the list object, not just its contents.
     */
    private boolean isCurrent() {
        return results == activity.getProfiles();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (!isCurrent()) return;
        try {
            // pk, profile_pic_url and username are required. A missing one throws and ends the
            // loop, keeping the users read so far.
            JSONArray users = new JSONObject(responseString).getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i).getJSONObject("user");
                // full_name falls back to "", and the two flags fall back to false.
                results.add(new Data(user.getString("pk"), user.getString("profile_pic_url"),
                        user.getString("username"), user.optString("full_name"),
                        user.optBoolean("is_private"), user.optBoolean("is_verified")));
            }
        } catch (Exception e) {
        }
        // The results are shown even when parsing stopped partway.
        ProfileSearchActivity.Companion.showProfileResults(activity);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (!isCurrent()) return;
        // Only a failure of the current search switches off the profile API and retries the same
        // text on SearchNewApi.
        activity.setUseProfileApi(false);
        ProfileSearchActivity.Companion.searchByNewApi(activity, searchText);
    }
}
