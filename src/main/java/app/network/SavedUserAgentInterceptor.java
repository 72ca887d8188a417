package app.network;

/**
 * Sends every request with the saved User-Agent, the one stored in the preference "userAgent".
 */
public final class SavedUserAgentInterceptor extends PrefUserAgentInterceptor {
}
