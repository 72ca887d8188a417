package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: API addresses, the theme, the ads switch and the rating flag.
 */
public class Preferences {
    public static SharedPreferences prefs;
    // The same store under the name some screens use.
    public static SharedPreferences sharedPreferences;
    public static Preferences instance;

    public Preferences() {
    }

    /**
     * prefs stays null until init runs.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        sharedPreferences = prefs;
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static String getString(String key) {
        // getString tolerates a missing store or key and returns "", never null.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /**
     * putString, unlike getString, needs init to have run.
     */
    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
