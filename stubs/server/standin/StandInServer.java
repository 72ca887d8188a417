/*
 * Local stand-in for every server the app talks to, for the tests and for local runs:
 *  - the Instagram web endpoints the app reads from its preferences (BASE_URL, PROFILE_SEARCH_API,
 *    SearchNewApi, USER_POST_API, STORY_API, POST_LOAD_MORE, VIDEO_LOAD_MORE, PUBLIC_POST_LOAD_MORE):
 *    profile search, profile page (<user>/?__a=1), post list and story APIs, GraphQL load-more of
 *    the timeline, IGTV and hashtag pages, a post by shortcode (p/, reel/, tv/), hashtag posts;
 *  - the HD-profile service behind InstaApi (INSTA_API_URL);
 *  - the Facebook video downloader behind IndexApi (INDEX_API_URL);
 *  - the media files (images, videos) their answers point to.
 * Every answer is computed from the data set in stubs/server/data/standin.properties and from the
 * request; unknown users, shortcodes and tags get 404. The endpoints and the data set are described
 * in stubs/server/README.md. JDK only (com.sun.net.httpserver), one source file, so it also runs
 * alone:  java stubs/server/standin/StandInServer.java [port]   (from the repository root;
 * port 0 or none = any free port; prints the base URL, then the preference values for the app).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** query_hash values of the GraphQL load-more requests (POST_LOAD_MORE, VIDEO_LOAD_MORE, PUBLIC_POST_LOAD_MORE). */
    static final String POSTS_QUERY = "user_posts";
    static final String IGTV_QUERY = "user_igtv";
    static final String HASHTAG_QUERY = "hashtag_posts";

    /** The user agent the app writes by default; the stand-in does not check it. */
    static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/83.0.144 Chrome/77.0.3865.144 Safari/537.36";

    private final HttpServer http;
    private final Path dataDir;
    private final Properties data = new Properties();
    private final int pageSize;
    /** shortcode -> owning user name (timeline posts, IGTV videos and sidecar children). */
    private final Map<String, String> owners = new HashMap<>();

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("standin.properties"), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        pageSize = Integer.parseInt(value("page_size"));
        for (String user : list("users")) {
            List<String> codes = list("user." + user + ".posts");
            codes.addAll(list("user." + user + ".igtv"));
            for (String code : codes) {
                owners.put(code, user);
                for (String child : list("post." + code + ".children")) owners.put(child, user);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // daemon threads: a test JVM that started the server can still end
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data set found from the working directory. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port, findDataDir());
            // the dispatcher thread takes its daemon flag from the thread that starts it
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The preference values that point the app at this server (key -> value). */
    public Map<String, String> appPreferences() {
        return appPreferences(baseUrl());
    }

    /** The preference values that point the app at the server with this base URL. */
    public static Map<String, String> appPreferences(String base) {
        Map<String, String> prefs = new LinkedHashMap<>();
        prefs.put("BASE_URL", base);
        prefs.put("PROFILE_SEARCH_API", "web/search/topsearch/?context=blended");
        prefs.put("SearchNewApi", base + "api/search");
        prefs.put("USER_POST_API", base + "api/posts/");
        prefs.put("STORY_API", base + "api/stories/");
        prefs.put("POST_LOAD_MORE", "graphql/query/?query_hash=" + POSTS_QUERY + "&variables=");
        prefs.put("VIDEO_LOAD_MORE", "graphql/query/?query_hash=" + IGTV_QUERY + "&variables=");
        prefs.put("PUBLIC_POST_LOAD_MORE", "graphql/query/?query_hash=" + HASHTAG_QUERY + "&tag_name=");
        prefs.put("userAgent", USER_AGENT);
        prefs.put("INSTA_API_URL", base + "insta/");
        prefs.put("INDEX_API_URL", base + "fb_video_downloader/");
        return prefs;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        server.appPreferences().forEach((key, value) -> System.out.println(key + "=" + value));
        Thread.currentThread().join();
    }

    /** stubs/server/data in the working directory or one of its parents. */
    private static Path findDataDir() throws IOException {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isRegularFile(candidate.resolve("standin.properties"))) return candidate;
        }
        throw new IOException("stubs/server/data not found from " + Paths.get("").toAbsolutePath());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) path.add(decode(segment));
            }
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String first = path.isEmpty() ? "" : path.get(0);
            boolean post = method.equals("POST");

            if (path.size() == 2 && first.equals("media")) {
                sendMedia(exchange, path.get(1));
            } else if (path.size() == 3 && first.equals("web") && path.get(1).equals("search") && path.get(2).equals("topsearch")) {
                sendJson(exchange, 200, topSearch(query.getOrDefault("query", "")));
            } else if (path.size() == 2 && first.equals("api") && path.get(1).equals("search")) {
                sendJson(exchange, 200, searchNew(query.getOrDefault("query", "")));
            } else if (path.size() == 3 && first.equals("api") && path.get(1).equals("posts")) {
                sendJson(exchange, userPosts(path.get(2)));
            } else if (path.size() == 3 && first.equals("api") && path.get(1).equals("stories")) {
                sendJson(exchange, stories(path.get(2)));
            } else if (path.size() == 2 && first.equals("graphql") && path.get(1).equals("query")) {
                sendJson(exchange, graphql(query));
            } else if (post && path.size() == 2 && first.equals("insta") && path.get(1).equals("profile")) {
                sendJson(exchange, 200, hdProfile(parseForm(readBody(exchange))));
            } else if (post && path.size() == 2 && first.equals("fb_video_downloader") && path.get(1).equals("index")) {
                sendJson(exchange, facebookVideo(jsonString(readBody(exchange), "url")));
            } else if (path.size() == 3 && first.equals("explore") && path.get(1).equals("tags")) {
                Map<String, Object> hashtag = hashtag(path.get(2), 0);
                sendJson(exchange, hashtag == null ? null : obj("graphql", obj("hashtag", hashtag)));
            } else if (path.size() == 2 && (first.equals("p") || first.equals("reel") || first.equals("tv"))) {
                sendJson(exchange, shortcodeMedia(path.get(1)));
            } else if (path.size() == 1) {
                sendJson(exchange, profile(first));
            } else {
                sendJson(exchange, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, obj("status", "fail", "message", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- Instagram web endpoints

    /** PROFILE_SEARCH_API: BASE_URL + "web/search/topsearch/?context=blended&query=<text>". */
    private Map<String, Object> topSearch(String text) {
        List<Object> users = new ArrayList<>();
        for (String user : matchingUsers(text)) {
            users.add(obj("position", users.size(), "user", obj(
                    "pk", value("user." + user + ".id"),
                    "username", user,
                    "full_name", value("user." + user + ".full_name"),
                    "profile_pic_url", media(value("user." + user + ".pic")),
                    "is_private", flag("user." + user + ".private"),
                    "is_verified", flag("user." + user + ".verified"))));
        }
        return obj("users", users, "status", "ok");
    }

    /** SearchNewApi: SearchNewApi + "?query=<text>", the shape of Data/SearchedProfiles. */
    private Map<String, Object> searchNew(String text) {
        List<Object> found = new ArrayList<>();
        for (String user : matchingUsers(text)) {
            found.add(obj(
                    "id", value("user." + user + ".id"),
                    "pic", media(value("user." + user + ".pic")),
                    "username", user,
                    "fullname", value("user." + user + ".full_name"),
                    "is_private", flag("user." + user + ".private"),
                    "is_verified", flag("user." + user + ".verified")));
        }
        return obj("code", "200", "data", found, "message", "success");
    }

    /** Users whose user name or full name contains the text (ignoring case); none for a blank text. */
    private List<String> matchingUsers(String text) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        if (needle.isEmpty()) return found;
        for (String user : list("users")) {
            if (user.toLowerCase(Locale.ROOT).contains(needle)
                    || value("user." + user + ".full_name").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(user);
            }
        }
        return found;
    }

    /** BASE_URL + "<user>/?__a=1": graphql.user with counts and the first timeline and IGTV pages. */
    private Map<String, Object> profile(String user) {
        if (!isUser(user)) return null;
        String key = "user." + user + ".";
        return obj("graphql", obj("user", obj(
                "id", value(key + "id"),
                "username", user,
                "full_name", value(key + "full_name"),
                "is_private", flag(key + "private"),
                "is_verified", flag(key + "verified"),
                "profile_pic_url", media(value(key + "pic")),
                "edge_followed_by", obj("count", number(key + "followers")),
                "edge_follow", obj("count", number(key + "following")),
                "edge_owner_to_timeline_media", page(user, list(key + "posts"), 0),
                "edge_felix_video_timeline", page(user, list(key + "igtv"), 0))));
    }

    /**
     * BASE_URL + POST_LOAD_MORE / VIDEO_LOAD_MORE + variables {"id","after"} (URL-encoded),
     * answered as data.user.edge_owner_to_timeline_media / edge_felix_video_timeline;
     * BASE_URL + PUBLIC_POST_LOAD_MORE + "<tag>&after=<cursor>", answered as data.hashtag.
     */
    private Map<String, Object> graphql(Map<String, String> query) {
        String hash = query.getOrDefault("query_hash", "");
        if (hash.equals(HASHTAG_QUERY)) {
            Map<String, Object> hashtag = hashtag(query.getOrDefault("tag_name", ""), offset(query.get("after")));
            return hashtag == null ? null : obj("data", obj("hashtag", hashtag), "status", "ok");
        }
        if (!hash.equals(POSTS_QUERY) && !hash.equals(IGTV_QUERY)) return null;
        String variables = query.getOrDefault("variables", "");
        String user = userById(jsonString(variables, "id"));
        if (user == null) return null;
        boolean posts = hash.equals(POSTS_QUERY);
        List<String> codes = list("user." + user + (posts ? ".posts" : ".igtv"));
        return obj("data", obj("user", obj(posts ? "edge_owner_to_timeline_media" : "edge_felix_video_timeline",
                page(user, codes, offset(jsonString(variables, "after"))))), "status", "ok");
    }

    /** One page of a user's list; a private user's list shows its count but no items. */
    private Map<String, Object> page(String user, List<String> codes, int offset) {
        if (flag("user." + user + ".private")) {
            return obj("count", codes.size(), "page_info", obj("has_next_page", false, "end_cursor", null), "edges", new ArrayList<>());
        }
        return page(codes, offset);
    }

    private Map<String, Object> page(List<String> codes, int offset) {
        int end = Math.min(codes.size(), offset + pageSize);
        List<Object> edges = new ArrayList<>();
        for (int i = offset; i < end; i++) edges.add(obj("node", node(codes.get(i))));
        boolean more = end < codes.size();
        return obj("count", codes.size(),
                "page_info", obj("has_next_page", more, "end_cursor", more ? cursor(end) : null),
                "edges", edges);
    }

    /** The hashtag with one page of its posts (public owners only, newest first); null when no post has the tag. */
    private Map<String, Object> hashtag(String tag, int offset) {
        String name = tag.toLowerCase(Locale.ROOT);
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, String> entry : owners.entrySet()) {
            if (!flag("user." + entry.getValue() + ".private") && list("post." + entry.getKey() + ".tags").contains(name)) {
                codes.add(entry.getKey());
            }
        }
        if (codes.isEmpty()) return null;
        codes.sort(Comparator.comparingLong((String code) -> Long.parseLong(value("post." + code + ".taken_at"))).reversed()
                .thenComparing(Comparator.naturalOrder()));
        return obj("id", "tag_" + name, "name", name,
                "profile_pic_url", media(displayImage(codes.get(0))),
                "edge_hashtag_to_media", page(codes, offset));
    }

    /** A timeline / IGTV / hashtag node: the media with caption, likes and owner. */
    private Map<String, Object> node(String code) {
        String key = "post." + code + ".";
        Map<String, Object> node = mediaNode(code);
        List<Object> captions = new ArrayList<>();
        if (!value(key + "caption", "").isEmpty()) captions.add(obj("node", obj("text", value(key + "caption"))));
        node.put("edge_media_to_caption", obj("edges", captions));
        node.put("edge_media_preview_like", obj("count", Long.parseLong(value(key + "likes", "0"))));
        node.put("owner", obj("id", value("user." + owners.get(code) + ".id"), "username", owners.get(code)));
        return node;
    }

    /** The media itself (a sidecar child is just this); a sidecar carries its children. */
    private Map<String, Object> mediaNode(String code) {
        String key = "post." + code + ".";
        String type = value(key + "type");
        Map<String, Object> node = obj(
                "__typename", typename(type),
                "id", value(key + "id"),
                "shortcode", code,
                "display_url", media(displayImage(code)));
        if (type.equals("video")) node.put("video_url", media(value(key + "video")));
        if (type.equals("sidecar")) {
            List<Object> children = new ArrayList<>();
            for (String child : list(key + "children")) children.add(obj("node", mediaNode(child)));
            node.put("edge_sidecar_to_children", obj("edges", children));
        }
        return node;
    }

    /** BASE_URL + "p|reel|tv/<code>/?__a=1" (or without the slash): graphql.shortcode_media; posts of private users are not public. */
    private Map<String, Object> shortcodeMedia(String code) {
        String user = owners.get(code);
        if (user == null || flag("user." + user + ".private")) return null;
        Map<String, Object> media = node(code);
        media.put("owner", obj(
                "id", value("user." + user + ".id"),
                "username", user,
                "full_name", value("user." + user + ".full_name"),
                "profile_pic_url", media(value("user." + user + ".pic")),
                "is_private", false,
                "is_verified", flag("user." + user + ".verified")));
        return obj("graphql", obj("shortcode_media", media));
    }

    /** USER_POST_API + user: the user's posts then IGTV videos as a media list (media_type 1 image, 2 video, 8 sidecar). */
    private List<Object> userPosts(String user) {
        if (!isUser(user)) return null;
        List<Object> items = new ArrayList<>();
        if (flag("user." + user + ".private")) return items;
        List<String> codes = list("user." + user + ".posts");
        codes.addAll(list("user." + user + ".igtv"));
        for (String code : codes) {
            Map<String, Object> item = mediaItem(code);
            item.put("id", value("post." + code + ".id") + "_" + value("user." + user + ".id"));
            item.put("code", code);
            item.put("caption_text", value("post." + code + ".caption", ""));
            item.put("like_count", Long.parseLong(value("post." + code + ".likes", "0")));
            item.put("taken_at", Long.parseLong(value("post." + code + ".taken_at")));
            if (value("post." + code + ".type").equals("sidecar")) {
                List<Object> resources = new ArrayList<>();
                for (String child : list("post." + code + ".children")) resources.add(mediaItem(child));
                item.put("resources", resources);
            }
            items.add(item);
        }
        return items;
    }

    private Map<String, Object> mediaItem(String code) {
        String type = value("post." + code + ".type");
        Map<String, Object> item = obj(
                "pk", value("post." + code + ".id"),
                "media_type", type.equals("image") ? 1 : type.equals("video") ? 2 : 8,
                "thumbnail_url", media(displayImage(code)));
        if (type.equals("video")) item.put("video_url", media(value("post." + code + ".video")));
        return item;
    }

    /** STORY_API + user: the user's stories (none for a private user); video_url null = photo story. */
    private List<Object> stories(String user) {
        if (!isUser(user)) return null;
        List<Object> items = new ArrayList<>();
        if (flag("user." + user + ".private")) return items;
        for (String id : list("user." + user + ".stories")) {
            String video = value("story." + id + ".video", "");
            items.add(obj(
                    "pk", id,
                    "id", id + "_" + value("user." + user + ".id"),
                    "media_type", video.isEmpty() ? 1 : 2,
                    "taken_at", value("story." + id + ".taken_at"),
                    "thumbnail_url", media(value("story." + id + ".image")),
                    "video_url", video.isEmpty() ? null : media(video),
                    "user", obj(
                            "pk", value("user." + user + ".id"),
                            "username", user,
                            "full_name", value("user." + user + ".full_name"),
                            "profile_pic_url", media(value("user." + user + ".pic")))));
        }
        return items;
    }

    // ---------------------------------------------------------------- HD-profile and Facebook services

    /** POST INSTA_API_URL + "profile", form user_id, user_name: the HD picture and counts; status false for an unknown user. */
    private Map<String, Object> hdProfile(Map<String, String> form) {
        String user = form.get("user_name");
        if (!isUser(user)) user = userById(form.get("user_id"));
        if (user == null) return obj("status", false, "message", "User not found");
        String key = "user." + user + ".";
        return obj("status", true, "data", obj(
                "url", media(value(key + "pic_hd")),
                "full_name", value(key + "full_name"),
                "follower_count", number(key + "followers"),
                "following_count", number(key + "following"),
                "media_count", list(key + "posts").size(),
                "is_private", flag(key + "private")));
    }

    /** POST INDEX_API_URL + "index", JSON {"url": link}: the video's links; null (HTTP 404) for an unknown link. */
    private Map<String, Object> facebookVideo(String link) {
        for (String id : list("fb.videos")) {
            for (String known : list("fb." + id + ".links")) {
                if (link != null && link.contains(known)) {
                    String hd = value("fb." + id + ".hd", "");
                    return obj("status", 200,
                            "thumbnial", media(value("fb." + id + ".thumbnail")),
                            "hd_video_link", hd.isEmpty() ? "" : media(hd) + "?oe=" + id + "_hd",
                            "normal_quality", media(value("fb." + id + ".sd")) + "?oe=" + id + "_sd",
                            "title", value("fb." + id + ".title", ""));
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- media

    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        Path media = dataDir.resolve("media");
        Path file = media.resolve(name).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            sendJson(exchange, null);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- data helpers

    private String value(String key) {
        String value = data.getProperty(key);
        if (value == null) throw new IllegalStateException("data set lacks " + key);
        return value.trim();
    }

    private String value(String key, String fallback) {
        return data.getProperty(key, fallback).trim();
    }

    private List<String> list(String key) {
        List<String> items = new ArrayList<>();
        for (String item : data.getProperty(key, "").split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    private boolean flag(String key) {
        return Boolean.parseBoolean(value(key));
    }

    private long number(String key) {
        return Long.parseLong(value(key));
    }

    private boolean isUser(String user) {
        return user != null && list("users").contains(user);
    }

    private String userById(String id) {
        for (String user : list("users")) {
            if (value("user." + user + ".id").equals(id)) return user;
        }
        return null;
    }

    private String displayImage(String code) {
        String key = "post." + code + ".";
        return value(key + "type").equals("sidecar") ? displayImage(list(key + "children").get(0)) : value(key + "image");
    }

    private static String typename(String type) {
        return type.equals("video") ? "GraphVideo" : type.equals("sidecar") ? "GraphSidecar" : "GraphImage";
    }

    private String media(String file) {
        return baseUrl() + "media/" + file;
    }

    /** A page cursor: base64 of the offset, zero-padded to two digits, so that it ends with one "=". */
    private static String cursor(int offset) {
        StringBuilder text = new StringBuilder(String.valueOf(offset));
        while (text.length() % 3 != 2) text.insert(0, '0');
        return Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** The offset a cursor stands for, exactly as it was given out (0 for none). */
    private static int offset(String cursor) {
        String bare = cursor == null ? "" : cursor;
        if (bare.isEmpty()) return 0;
        return Integer.parseInt(new String(Base64.getDecoder().decode(bare), StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- HTTP and JSON helpers

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            else if (!pair.isEmpty()) form.put(decode(pair), "");
        }
        return form;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The string value of a top-level key in a small JSON object (null when absent). */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = text.charAt(++i);
            switch (e) {
                case 'u': out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                writeJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                writeJson(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) out.append(',');
                first = false;
                writeJson(out, item);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    /** 200 with the answer, or 404 when it is null (unknown user, shortcode, tag or path). */
    private static void sendJson(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) sendJson(exchange, 404, obj("status", "fail", "message", "Not found"));
        else sendJson(exchange, 200, answer);
    }

    private static void sendJson(HttpExchange exchange, int code, Object answer) throws IOException {
        StringBuilder out = new StringBuilder();
        writeJson(out, answer);
        send(exchange, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
