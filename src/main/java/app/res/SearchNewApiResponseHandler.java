package app.res;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wellelin.innstatracker.Activities.ProfileSearchActivity;
import com.wellelin.innstatracker.Data.Data;
import com.wellelin.innstatracker.Data.SearchedProfiles;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Answer of SearchNewApi + "?query=" + text: {"code", "data": [Data...], "message"}.
 */
public final class SearchNewApiResponseHandler extends TextHttpResponseHandler {
    public final ProfileSearchActivity activity;

    public SearchNewApiResponseHandler(ProfileSearchActivity activity) {
        this.activity = activity;
        // The list is captured once and compared by reference below.
        this.results = activity.getProfiles();
    }

    // The list this search fills; a reply to an older search is dropped.
    private final ArrayList<Data> results;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A newer search installs a new list, so a reply to an older one is dropped before it can
        // add to the current results.
        if (results != activity.getProfiles()) return;
        try {
            SearchedProfiles result = new Gson().fromJson(responseString, SearchedProfiles.class);
            if (result != null && result.getData() != null) {
                results.addAll(result.getData());
            }
        } catch (Exception e) {
        }
        // The results are shown even when the reply could not be parsed; they then hold only what
        // was there before.
        ProfileSearchActivity.Companion.showProfileResults(activity);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
