package app.base;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the HD-profile service when the profile page could not be read: fills the header and
 * keeps the HD picture URL for a later tap, without opening it.
 */
public final class HdProfileCallback implements Callback<JsonObject> {
    public final ProfileSearchDetailsActivity target;
    public final String userName;

    public HdProfileCallback(ProfileSearchDetailsActivity target, String userName) {
        this.target = target;
        this.userName = userName;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The loading dialog is hidden first, so it closes even when parsing below fails.
        MyApplication.getInstance().hideLoadingDialog();
        try {
            // A null body, a missing field or a count that is not a number ends in the catch.
            // Fields set before that point stay set.
            JSONObject json = new JSONObject(response.body().toString());
            // A false "status" leaves the screen as it was.
            if (!json.getBoolean("status")) return;
            JSONObject data = json.getJSONObject("data");
            MyApplication app = MyApplication.getInstance();
            // The picture URL and flag are set before the header texts, so a later parse error
            // still leaves the HD picture available.
            target.setFullPicUrl(data.getString("url"));
            target.setHdProfileLoaded(true);
            ((TextView) target.findViewById(R.id.accountname)).setText(data.getString("full_name"));
            ((TextView) target.findViewById(R.id.followers)).setText(app.formatCount(Double.parseDouble(data.getString("follower_count"))));
            ((TextView) target.findViewById(R.id.following)).setText(app.formatCount(Double.parseDouble(data.getString("following_count"))));
            ((TextView) target.findViewById(R.id.posts)).setText(app.formatCount(Double.parseDouble(data.getString("media_count"))));
            // optBoolean treats a missing "is_private" as false, so both tabs are left as they
            // are.
            if (data.optBoolean("is_private")) {
                target.getPostFragment().showPrivateAccountView();
                target.getIgtvFragment().showPrivateAccountView();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        MyApplication.getInstance().hideLoadingDialog();
    }
}
