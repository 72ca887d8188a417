package app.network;

import java.io.IOException;

import app.prefs.Preferences;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends every request with the User-Agent stored in the preference "userAgent".
 */
public class PrefUserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on every request, so a changed "userAgent" applies at once. An unset preference
        // sends an empty value.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", Preferences.getString("userAgent"))
                .build());
    }
}
