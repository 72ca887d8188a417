package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user cache (stories and posts of the profiles looked at); the splash screen clears it once a
 * day, so it is a file of its own, apart from the settings.
 */
public class InstaPreferences {
    public static SharedPreferences prefs;
    public static InstaPreferences instance;

    public InstaPreferences() {
    }

    public void init(Context context) {
        // prefs is static, so init must run before any use. A separate file lets the cache be
        // cleared without touching settings.
        prefs = context.getSharedPreferences("insta_preferences", Context.MODE_PRIVATE);
    }
}
