/*
 * Stand-in for the video API that the app calls (the paths in com.norrolin.hjbox.api), which can't be
 * had. A small HTTP server on the JDK's com.sun.net.httpserver, reached through the JVM's proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=port()), so it reads absolute request targets
 * such as http://api.example/hanjutypeall/?pageid=1 and answers by path whatever the host.
 * Every answer is computed from videos.json (beside this file) and the query; danmu are kept in
 * memory per server. Pictures (.jpg/.png/...) get one small plain PNG, media (.mp4/.m3u8) a few
 * bytes, anything else 404.
 */
package hjbox.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    /** Latest app version code that /isnew/ compares with (the manifest's versionCode is 1). */
    public static final int LATEST_VERSION = 2;
    /** Page size of /hanjunewinfo/, /hanjutype/ and /hanjuselect/ (pages start at 1). */
    public static final int PAGE_SIZE = 6;
    /** Videos per row (newx, hj, hy, hz, ot) of /hanjutypeall/, and banner count. */
    public static final int ROW_SIZE = 8;
    public static final int BANNER_SIZE = 4;
    /** Prefix of an episode link that the episode adapters strip to get the episode vid. */
    public static final String LINK_PREFIX = "http://video.streamsite.example/videoid/?vid=";
    public static final String MEDIA_URL = "http://media.example/";
    public static final String IMAGE_URL = "http://img.example/";
    static final String DATA_FILE = "stubs/server/hjbox/stub/videos.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = makePng();

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Video> videos;
    private volatile int latestVersion = LATEST_VERSION;

    static class Danmu {
        String content;
        int time;

        Danmu(String content, int time) {
            this.content = content;
            this.time = time;
        }
    }

    static class Video {
        int id, type, year, state, total, weekhit;
        double douban;
        String name, cat, actor, director, tvs, reweek, updated, des;
        List<String> origins;
        List<Danmu> danmu;

        /** Episodes out so far: all of them once finished (state 0), else state. */
        int episodes() {
            return state == 0 ? total : state;
        }
    }

    static class Data {
        List<Video> videos;
    }

    private ApiServer(int port) throws IOException {
        videos = loadData();
        videos.sort((a, b) -> a.updated.equals(b.updated) ? b.id - a.id : b.updated.compareTo(a.updated));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one), with fresh data and danmu. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: the version code that /isnew/ reports as the latest. */
    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    /** Points this JVM's HTTP proxy setting at this server. */
    public ApiServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on 127.0.0.1:" + s.port());
    }

    /** Loads the data from the classpath, else from stubs/server by path. */
    private static List<Video> loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("videos.json");
        if (in == null) {
            in = new FileInputStream(new File(DATA_FILE));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<Video> list = GSON.fromJson(r, Data.class).videos;
            for (Video v : list) {
                if (v.origins == null) {
                    v.origins = Collections.singletonList("高清线路");
                }
                if (v.danmu == null) {
                    v.danmu = new ArrayList<>();
                }
            }
            return list;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String lower = path.toLowerCase(Locale.ROOT);
            // Every picture path gets the same PNG bytes, whatever its name or host, so each
            // poster and still that the app loads looks the same.
            if (lower.matches(".*\\.(jpg|jpeg|png|gif|webp)")) {
                send(ex, 200, "image/png", PNG);
            } else if (lower.endsWith(".mp4")) {
                // An .mp4 gets only an 8-byte box header and an .m3u8 gets a playlist that ends at
                // once, so a player is given no frames to show.
                send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
            } else if (lower.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
            } else {
                Object body = answer(path, query(uri.getRawQuery()));
                if (body == null) {
                    text(ex, 404, "not found");
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IllegalArgumentException e) {
            text(ex, 400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The answer of an API path, or null for an unknown path or video. */
    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/hanjutypeall": {
                int page = page(q);
                List<Video> byScore = new ArrayList<>(videos);
                byScore.sort((a, b) -> Double.compare(b.douban, a.douban));
                Map<String, Object> m = new LinkedHashMap<>();
                // The banner is not paged. Every page of /hanjutypeall/ repeats the same top four
                // videos by douban score, while the five rows move by page. For example, pageid=2
                // gives videos 9 to 16 of each row.
                m.put("banner", infos(byScore.subList(0, Math.min(BANNER_SIZE, byScore.size()))));
                m.put("newx", infos(page(videos, page, ROW_SIZE)));
                String[] rows = {"hj", "hy", "hz", "ot"};
                for (int t = 1; t <= rows.length; t++) {
                    m.put(rows[t - 1], infos(page(find(null, "" + t, null, null, null), page, ROW_SIZE)));
                }
                return m;
            }
            case "/hanjunewinfo":
                return infos(page(videos, page(q), PAGE_SIZE));
            case "/hanjutype":
                return infos(page(find(null, q.get("type"), null, null, null), page(q), PAGE_SIZE));
            case "/hanjuselect":
                return infos(page(find(q.get("year"), q.get("type"), q.get("jqtype"), q.get("state"), null), page(q), PAGE_SIZE));
            case "/hanjusearch":
                return infos(find(null, null, null, null, required(q, "vname").trim()));
            case "/hanjuvidinfo":
                return playInfo(video(required(q, "vid")));
            case "/jsonvid":
                return urls(required(q, "vid"), required(q, "type"));
            case "/danmuget":
                return danmu(video(required(q, "vid")));
            case "/danmuadd":
                return addDanmu(video(required(q, "vid")), required(q, "dcontent"), required(q, "dtime"));
            case "/isnew": {
                int version = Integer.parseInt(required(q, "version").trim());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("hasnew", version < latestVersion ? 1 : 0);
                if (version < latestVersion) {
                    m.put("apkurl", "http://app.example/apk/app-" + latestVersion + ".apk");
                }
                return m;
            }
            default:
                return null;
        }
    }

    /** Videos, newest first, matching every given '*'-joined filter (null or empty: any). */
    private List<Video> find(String years, String types, String cats, String states, String name) {
        Set<String> y = tokens(years), t = tokens(types), c = tokens(cats), s = tokens(states);
        List<Video> out = new ArrayList<>();
        for (Video v : videos) {
            if ((y == null || y.contains("" + v.year)) && (t == null || t.contains("" + v.type))
                    && (c == null || c.contains(v.cat)) && (s == null || s.contains(v.state == 0 ? "0" : "1"))
                    && (name == null || v.name.contains(name))) {
                out.add(v);
            }
        }
        return out;
    }

    private static Set<String> tokens(String joined) {
        if (joined == null) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (String tok : joined.split("\\*")) {
            if (!tok.trim().isEmpty()) {
                set.add(tok.trim());
            }
        }
        return set.isEmpty() ? null : set;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = (page - 1) * size;
        // A page past the end gives an empty list rather than an error. For example, with 20
        // matches and size 6, page 4 starts at 18 and gives 2 items, and page 5 starts at 24 and
        // gives none.
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static int page(Map<String, String> q) {
        int page = q.containsKey("pageid") ? Integer.parseInt(q.get("pageid").trim()) : 1;
        if (page < 1) {
            throw new IllegalArgumentException("pageid starts at 1");
        }
        return page;
    }

    private Video video(String vid) {
        for (Video v : videos) {
            if (String.valueOf(v.id).equals(vid.trim())) {
                return v;
            }
        }
        return null;
    }

    /** VideoInfoModel (and BannerModel) fields of a video. */
    private static Map<String, Object> info(Video v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("v_id", v.id);
        m.put("v_name", v.name);
        m.put("v_pic", IMAGE_URL + "pic/" + v.id + ".jpg");
        m.put("v_spic", IMAGE_URL + "spic/" + v.id + ".jpg");
        m.put("v_actor", v.actor);
        m.put("v_publishyear", v.year);
        m.put("v_director", v.director);
        m.put("v_reweek", v.reweek);
        m.put("v_tvs", v.tvs);
        m.put("v_total", String.valueOf(v.total));
        m.put("v_douban", v.douban);
        m.put("v_state", v.state);
        m.put("v_weekhit", v.weekhit);
        return m;
    }

    private static List<Map<String, Object>> infos(List<Video> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Video v : list) {
            out.add(info(v));
        }
        return out;
    }

    /** PlayInfoModel: info (v_douban a whole number there), des, one playlinks entry per origin, about. */
    private Object playInfo(Video v) {
        if (v == null) {
            return null;
        }
        Map<String, Object> info = info(v);
        info.put("v_douban", (int) v.douban);
        List<Map<String, Object>> playlinks = new ArrayList<>();
        for (String origin : v.origins) {
            List<Map<String, Object>> links = new ArrayList<>();
            for (int n = 1; n <= v.episodes(); n++) {
                Map<String, Object> link = new LinkedHashMap<>();
                link.put("num", "第" + n + "集");
                link.put("reallink", origin.contains("m3u8")
                        ? MEDIA_URL + "hls/" + v.id + "/" + n + ".m3u8" : LINK_PREFIX + v.id + "-" + n);
                links.add(link);
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("origin", origin);
            p.put("link", links);
            playlinks.add(p);
        }
        // The about list holds at most six other videos of the same type, newest first. The shown
        // video is taken out by identity, because find returns the shared Video objects.
        List<Video> about = find(null, "" + v.type, null, null, null);
        about.remove(v);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("info", Collections.singletonList(info));
        m.put("des", Collections.singletonList(Collections.singletonMap("content", v.des)));
        m.put("playlinks", playlinks);
        m.put("about", infos(page(about, 1, PAGE_SIZE)));
        return m;
    }

    /** VvUrls of an episode vid "<video id>-<episode>": hls or mp4 streams at 360/540/720. */
    private Object urls(String vid, String type) {
        if (!type.equals("hls") && !type.equals("mp4")) {
            throw new IllegalArgumentException("type is hls or mp4");
        }
        String[] parts = vid.trim().split("-");
        Video v = parts.length == 2 ? video(parts[0]) : null;
        // The episode vid must be "<id>-<n>" with n from 1 to the episodes out so far. For
        // example, a video with state 3 and total 16 accepts "7-3" but answers 404 for "7-4".
        if (v == null || !parts[1].matches("\\d{1,4}") || Integer.parseInt(parts[1]) < 1
                || Integer.parseInt(parts[1]) > v.episodes()) {
            return null;
        }
        String base = MEDIA_URL + type + "/" + v.id + "-" + Integer.parseInt(parts[1]);
        String ext = type.equals("hls") ? ".m3u8" : ".mp4";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("v3", base + "_360" + ext);
        m.put("v5", base + "_540" + ext);
        m.put("v7", base + "_720" + ext);
        m.put("vm3u8", MEDIA_URL + "hls/" + v.id + "-" + Integer.parseInt(parts[1]) + ".m3u8");
        return m;
    }

    /** DmuModel of a video (keyed by the video id, as the app sends it). */
    private Object danmu(Video v) {
        if (v == null) {
            return null;
        }
        synchronized (v) {
            return Collections.singletonMap("danmu", new ArrayList<>(v.danmu));
        }
    }

    private Object addDanmu(Video v, String content, String time) {
        if (v == null) {
            return null;
        }
        if (content.trim().isEmpty()) {
            throw new IllegalArgumentException("empty dcontent");
        }
        // dtime is read as a decimal and cut to whole seconds, so "12.9" is stored as 12. Danmu
        // live only in this server's memory and are lost when it stops.
        int seconds = (int) Double.parseDouble(time.trim());
        synchronized (v) {
            v.danmu.add(new Danmu(content, seconds));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 0);
            m.put("count", v.danmu.size());
            return m;
        }
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static void text(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One small plain picture: a solid slate-blue 64x36 PNG, written by hand. */
    private static byte[] makePng() {
        int w = 64, h = 36;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = 0x5B;
                raw[i++] = 0x7F;
                raw[i++] = (byte) 0xA6;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue()).array();
        out.write(c, 0, c.length);
    }
}
