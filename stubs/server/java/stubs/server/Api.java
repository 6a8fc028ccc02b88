/*
 * Stand-in for the app's server: the paths the app calls, answered in the JSON its beans parse
 * (DataBean: code, msg, data; code "0" is no error). State lives in memory, seeded from the JSON
 * files in stubs/server/data; every answer is computed from the request and that state.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Api {
    static final String OK = "0";
    static final int PAGE_SIZE = 6;
    private static final long CODE_TTL = 5 * 60 * 1000L;
    /** Fields of the seed data that the server keeps for itself and never sends as they are. */
    private static final String[] PRIVATE = {"channels", "body", "carousel", "images", "cateId", "keywords", "password", "token", "salt"};

    interface Route {
        JsonElement answer(Req r) throws Refusal;
    }

    /** An answer with an error code (DataBean.noError() false). */
    static final class Refusal extends Exception {
        final String code;
        final JsonElement data;

        Refusal(String code, String msg) {
            this(code, msg, JsonNull.INSTANCE);
        }

        Refusal(String code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        String method;
        String host;
        String path;
        Map<String, String> headers;
        /** parameter values as the app meant them */
        final Map<String, String> p = new LinkedHashMap<>();
        /** parameter values as sent and as decoded once: the two forms a signature may cover */
        final Map<String, String[]> wire = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int dflt) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    // state
    private final JsonObject appControl;
    private final JsonObject version;
    private final JsonArray channels;
    private final JsonArray videoChannels;
    private final JsonArray activities;
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<JsonObject> adLog = new ArrayList<>();
    private final List<JsonObject> downLog = new ArrayList<>();
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** top-level comments per article (or game), newest last; replies in their "childList" */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** who liked (or, with the prefix "down:", disliked) an article or comment, by its id */
    private final Map<String, Set<String>> praises = new HashMap<>();
    private int nextUid = 2000;
    private int nextId = 1;

    Api(StubServer server, File dataDir) throws IOException {
        this.server = server;
        JsonObject app = read(dataDir, "app.json").getAsJsonObject();
        appControl = app.getAsJsonObject("appControl");
        version = app.getAsJsonObject("version");
        channels = read(dataDir, "channels.json").getAsJsonArray();
        JsonObject videos = read(dataDir, "videos.json").getAsJsonObject();
        videoChannels = videos.getAsJsonArray("columnCateList");
        activities = read(dataDir, "activities.json").getAsJsonArray();
        for (String file : new String[]{"articles.json", "games.json"}) {
            for (JsonElement e : read(dataDir, file).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                (file.startsWith("games") ? games : articles).put(a.get("articleId").getAsString(), a);
            }
        }
        for (JsonElement e : videos.getAsJsonArray("videos")) {
            articles.put(e.getAsJsonObject().get("articleId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : read(dataDir, "users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            setPassword(u, u.remove("password").getAsString());
            users.put(u.get("uid").getAsString(), u);
        }

        routes.put("/sys/appStartUp", this::appStartUp);
        routes.put("/news/navList", r -> channels.deepCopy());
        routes.put("/news/newsList", this::newsList);
        routes.put("/video/videoColumn", this::videoColumn);
        routes.put("/video/randOriginal", this::randOriginal);
        routes.put("/user/userActivity", this::userActivity);
        routes.put("/sys/versionInfo", this::versionInfo);
        routes.put("/sys/adLog", r -> record(adLog, r, "serialId", "type", "adType"));
        routes.put("/sys/downLog", r -> record(downLog, r, "articleId", "type", "uid"));
        routes.put("/news/hotWords", this::hotWords);
        routes.put("/news/newsSearch", this::newsSearch);
        routes.put("/user/login", this::login);
        routes.put("/user/weiLogin", this::weiLogin);
        routes.put("/user/checkMobile", this::checkMobile);
        routes.put("/user/sendCode", this::sendCode);
        routes.put("/user/checkCaptcha", this::checkCaptcha);
        routes.put("/user/register", this::register);
        routes.put("/user/changePassword", this::changePassword);
        routes.put("/taskcenter/fightCenter", r -> task(user(r.get("uid"))));
        routes.put("/my/follow", this::follow);
        routes.put("/game/gameCenter", this::gameCenter);
        routes.put("/game/rankList", this::gameRank);
        routes.put("/video/rankList", this::videoRank);
        routes.put("/news/newArcDetail", this::articleDetail);
        routes.put("/comment/newCmtList", this::commentList);
        routes.put("/comment/publishComment", this::publishComment);
        routes.put("/comment/praise", this::praise);
        routes.put("/user/upFile", this::upload);
    }

    // ---- transport side ----

    Reply handle(String method, String url, Map<String, String> headers, byte[] body) {
        Req r = parse(method, url, headers, body);
        server.log(method + " " + url + (r.p.isEmpty() || url.contains("?") ? "" : " " + r.p));
        if (r.path.matches(".*\\.(png|jpg|jpeg|gif|webp)$") || r.path.startsWith("/pic/")) {
            byte[] up = uploads.get(r.path);
            return new Reply(200, up != null ? "application/octet-stream" : "image/png", up != null ? up : png(r.path));
        }
        Route route = routes.get(r.path);
        if (route == null) {
            return new Reply(404, "application/json; charset=utf-8", json("404", "no such path: " + r.path, JsonNull.INSTANCE));
        }
        synchronized (this) {
            try {
                if (!signed(r)) {
                    throw new Refusal("101", "签名错误");
                }
                JsonObject tokenUser = users.get(r.headers.getOrDefault("uid", ""));
                String token = r.headers.get("token");
                if (tokenUser != null && token != null && !r.path.matches("/user/(login|register|quickLogin)")
                        && !token.equals(tokenUser.get("token").getAsString())) {
                    throw new Refusal("17", "登录已失效，请重新登录");
                }
                return new Reply(200, "application/json; charset=utf-8", json(OK, "", route.answer(r)));
            } catch (Refusal e) {
                server.log("refused " + r.path + ": " + e.code + " " + e.getMessage());
                return new Reply(200, "application/json; charset=utf-8", json(e.code, e.getMessage(), e.data));
            }
        }
    }

    private byte[] json(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(String method, String url, Map<String, String> headers, byte[] body) {
        Req r = new Req();
        r.method = method;
        r.headers = headers;
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        r.host = slash < 0 ? rest : rest.substring(0, slash);
        String pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
        int q = pathAndQuery.indexOf('?');
        r.path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        // a POST carries its parameters in the body (its URL repeats them unencoded); else the query
        if (r.p.isEmpty() && q >= 0) {
            form(r, pathAndQuery.substring(q + 1));
        }
        return r;
    }

    private static void form(Req r, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String raw = eq < 0 ? "" : pair.substring(eq + 1);
            put(r, k, raw, decode(raw));
        }
    }

    private static void put(Req r, String k, String raw, String once) {
        r.wire.put(k, new String[]{raw, once});
        // values put through EncodedParamMap arrive encoded twice
        r.p.put(k, once.matches(".*%[0-9A-Fa-f]{2}.*") ? decode(once) : once);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                put(r, name.group(1), text, text);
            }
        }
    }

    /**
     * A request that carries "sign" must carry the lowercase hex MD5 of its other parameters,
     * sorted by key and joined as key=value with '&' (the way utils/RequestSigner signs). The values
     * may have been signed as sent or as decoded once, with or without the timestamp.
     */
    private static boolean signed(Req r) {
        String sign = r.p.get("sign");
        if (sign == null) {
            return true;
        }
        for (int variant = 0; variant < 4; variant++) {
            TreeMap<String, String> sorted = new TreeMap<>();
            for (Map.Entry<String, String[]> e : r.wire.entrySet()) {
                if (!e.getKey().equals("sign") && !(variant >= 2 && e.getKey().equals("timestamp"))) {
                    sorted.put(e.getKey(), e.getValue()[variant % 2]);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (md5(sb.toString()).equalsIgnoreCase(sign.trim())) {
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement read(File dir, String name) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** A plain PNG of one colour taken from the path; a name part like _320x180 gives its size. */
    static byte[] png(String path) {
        int w = 320, h = 200;
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})").matcher(path);
        if (m.find()) {
            w = Math.max(1, Math.min(1280, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1280, Integer.parseInt(m.group(2))));
        }
        int hash = path.hashCode();
        byte[] rgb = {(byte) (70 + (hash & 0x7f)), (byte) (70 + ((hash >> 8) & 0x7f)), (byte) (70 + ((hash >> 16) & 0x7f))};
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                System.arraycopy(rgb, 0, raw, y * (1 + 3 * w) + 1 + 3 * x, 3);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ---- helpers on the state ----

    /** A copy fit to send: the server's own fields left out, the counts as they stand now. */
    private JsonObject pub(JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String k : PRIVATE) {
            o.remove(k);
        }
        String id = str(a, "articleId");
        if (!id.isEmpty()) {
            int n = 0;
            for (JsonObject c : comments.getOrDefault(id, new ArrayList<>())) {
                n += 1 + c.getAsJsonArray("childList").size();
            }
            o.addProperty("commentNum", String.valueOf(n));
            o.addProperty("praiseNum", String.valueOf(praises.getOrDefault(id, new HashSet<>()).size()));
        }
        return o;
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < all.size() && i < Math.max(page, 1) * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean in(JsonObject o, String listKey, String value) {
        JsonElement e = o.get(listKey);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (v.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The articles of a channel, newest first. */
    private List<JsonObject> channel(String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (in(a, "channels", channelId)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> str(y, "articleTime").compareTo(str(x, "articleTime")));
        return list;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private JsonObject user(String uid) throws Refusal {
        JsonObject u = users.get(uid);
        if (u == null) {
            throw new Refusal("157", "账号不存在", obj("uid", uid));
        }
        return u;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private void setPassword(JsonObject u, String password) {
        String salt = Long.toHexString(random.nextLong());
        u.addProperty("salt", salt);
        u.addProperty("password", hex("SHA-256", salt + ":" + password));
    }

    private static boolean passwordIs(JsonObject u, String password) {
        return hex("SHA-256", str(u, "salt") + ":" + password).equals(str(u, "password"));
    }

    /** UserInfor of a user, with a new token: the one the server accepts from now on. */
    private JsonObject session(JsonObject u, boolean newUser) {
        u.addProperty("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        JsonObject o = pub(u);
        String m = str(u, "mobile");
        o.addProperty("token", str(u, "token"));
        o.addProperty("jiamiphone", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m);
        o.addProperty("isNewUser", newUser);
        o.addProperty("loginType", "1");
        o.add("task", task(u));
        return o;
    }

    /** UserTask: the user's counts as the state has them. */
    private JsonObject task(JsonObject u) {
        String uid = str(u, "uid");
        int fans = 0;
        for (Set<String> f : follows.values()) {
            fans += f.contains(uid) ? 1 : 0;
        }
        JsonObject t = obj("level", str(u, "level"), "rankName", str(u, "rankName"),
                "militaryExploit", str(u, "militaryExploit"), "militarPay", str(u, "militarPay"),
                "mobileBind", str(u, "mobile").isEmpty() ? "0" : "1", "signIn", "0", "signDays", "0");
        t.addProperty("fans", String.valueOf(fans));
        t.addProperty("follows", String.valueOf(follows.getOrDefault(uid, new HashSet<>()).size()));
        return t;
    }

    private JsonElement record(List<JsonObject> log, Req r, String... keys) {
        JsonObject entry = new JsonObject();
        for (String k : keys) {
            entry.addProperty(k, r.get(k));
        }
        log.add(entry);
        return new com.google.gson.JsonPrimitive(String.valueOf(log.size()));
    }

    // ---- launch and feed ----

    private JsonElement appStartUp(Req r) {
        JsonObject c = appControl.deepCopy();
        // the channel list's version: the app fetches news/navList when it changes
        c.addProperty("appChannelData", md5(channels.toString()).substring(0, 8));
        return c;
    }

    /** NewsList of a channel: "type" the channel, "page" from 1, "mark" 1 for a pull-down refresh (newest first page). */
    private JsonElement newsList(Req r) {
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        boolean refresh = "1".equals(r.get("mark"));
        int page = refresh ? 1 : r.num("page", 1);
        List<JsonObject> list = new ArrayList<>();
        JsonArray carousel = new JsonArray();
        for (JsonObject a : channel(type)) {
            list.add(pub(a));
            if (a.has("carousel") && a.get("carousel").getAsBoolean()) {
                carousel.add(pub(a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(list, page));
        if (page == 1 && !refresh) {
            o.add("carouselList", carousel);
        }
        o.add("adConfig", new JsonArray());
        return o;
    }

    private List<JsonObject> videos(String cateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (a.has("cateId") && (cateId.isEmpty() || cateId.equals(str(a, "cateId")))) {
                list.add(pub(a));
            }
        }
        list.sort((x, y) -> str(y, "articleTime").compareTo(str(x, "articleTime")));
        return list;
    }

    /** The video column (VideoList / NewsList): videos of a video channel ("type", all for none or "9"), paged, and the channel strip. */
    private JsonElement videoColumn(Req r) {
        String type = r.get("type");
        boolean isChannel = false;
        for (JsonElement c : videoChannels) {
            isChannel |= str(c.getAsJsonObject(), "id").equals(type);
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(videos(isChannel ? type : ""), "1".equals(r.get("mark")) ? 1 : r.num("page", 1)));
        o.add("columnCateList", videoChannels.deepCopy());
        return o;
    }

    /** "Guess you like": up to four videos of the channel "cateId", most played first. */
    private JsonElement randOriginal(Req r) {
        List<JsonObject> list = videos(r.get("cateId"));
        list.sort((x, y) -> Integer.compare(Integer.parseInt("0" + str(y, "clickNum")), Integer.parseInt("0" + str(x, "clickNum"))));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < 4; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The promotional pop-ups (ServiceDeliveryData) running today; login-only ones only for a known user. */
    private JsonElement userActivity(Req r) {
        String today = today();
        boolean known = users.containsKey(r.get("uid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : activities) {
            JsonObject a = e.getAsJsonObject();
            boolean running = str(a, "startDate").compareTo(today) <= 0 && today.compareTo(str(a, "endDate")) <= 0;
            if (running && (known || !a.get("isLogin").getAsBoolean())) {
                JsonObject o = a.deepCopy();
                o.remove("startDate");
                o.remove("endDate");
                out.add(o);
            }
        }
        return out;
    }

    /** AppVersion against the app's "versioncode": status 2 must update, 1 may update, 0 newest. */
    private JsonElement versionInfo(Req r) {
        int code = r.num("versioncode", 0);
        int latest = version.get("versionCode").getAsInt();
        String status = code < version.get("minVersionCode").getAsInt() ? "2" : code < latest ? "1" : "0";
        JsonObject o = obj("status", status, "varsionNum", str(version, "versionName"),
                "updateLog", str(version, "updateLog"), "url", str(version, "url"));
        return o;
    }

    /** Search words: the words of the most read articles' titles. */
    private JsonElement hotWords(Req r) {
        List<JsonObject> list = new ArrayList<>(articles.values());
        list.sort((x, y) -> Integer.compare(Integer.parseInt("0" + str(y, "clickNum")), Integer.parseInt("0" + str(x, "clickNum"))));
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject a : list) {
            if (a.has("keywords")) {
                for (JsonElement w : a.getAsJsonArray("keywords")) {
                    words.add(w.getAsString());
                }
            }
        }
        return gson.toJsonTree(new ArrayList<>(words).subList(0, Math.min(10, words.size())));
    }

    /** NewsList of the articles whose title or summary holds "keywords", paged. */
    private JsonElement newsSearch(Req r) throws Refusal {
        String k = r.get("keywords");
        if (k.isEmpty()) {
            throw new Refusal("141", "请输入关键字");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (str(a, "articleTitle").contains(k) || str(a, "articleSummary").contains(k)) {
                list.add(pub(a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(list, r.num("page", 1)));
        return o;
    }

    // ---- users ----

    private JsonElement login(Req r) throws Refusal {
        JsonObject u = byMobile(r.get("mobile"));
        if (u == null) {
            throw new Refusal("110", "该手机号尚未注册");
        }
        if (!passwordIs(u, r.get("password"))) {
            throw new Refusal("111", "密码错误");
        }
        return session(u, false);
    }

    /** The token refresh on start: the user by "uid" with a new token. */
    private JsonElement weiLogin(Req r) throws Refusal {
        return session(user(r.get("uid")), false);
    }

    /**
     * Whether "mobile" may be used for "type": 3 register or bind (must be free), 1 find password
     * (must be registered), 4 change password (must be the user's), 2 change phone (the user's,
     * and "newMobile" free).
     */
    private JsonElement checkMobile(Req r) throws Refusal {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("119", "手机号格式不正确");
        }
        JsonObject owner = byMobile(mobile);
        switch (r.get("type")) {
            case "0":
            case "3":
                if (owner != null) {
                    throw new Refusal("120", "该手机号已注册");
                }
                break;
            case "1":
                if (owner == null) {
                    throw new Refusal("110", "该手机号尚未注册");
                }
                break;
            case "2":
            case "4":
                if (owner == null || !str(owner, "uid").equals(r.get("uid"))) {
                    throw new Refusal("121", "手机号与账号不符");
                }
                if ("2".equals(r.get("type")) && byMobile(r.get("newMobile")) != null) {
                    throw new Refusal("120", "该手机号已注册");
                }
                break;
            default:
                break;
        }
        return JsonNull.INSTANCE;
    }

    /** Sends (writes to the log) a 6-digit code for the number the type names, after checkMobile's rules. */
    private JsonElement sendCode(Req r) throws Refusal {
        checkMobile(r);
        String to = "3".equals(r.get("type")) && !r.get("newMobile").isEmpty() ? r.get("newMobile") : r.get("mobile");
        Code old = codes.get(to);
        if (old != null && old.expires - CODE_TTL + 60_000 > System.currentTimeMillis()) {
            throw new Refusal("122", "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to, new Code(code, System.currentTimeMillis() + CODE_TTL));
        server.log("SMS to " + to + ": code " + code + " (type " + r.get("type") + ", valid 5 minutes)");
        return JsonNull.INSTANCE;
    }

    private void useCode(String mobile, String captcha) throws Refusal {
        Code c = codes.get(mobile);
        if (c == null || !c.code.equals(captcha)) {
            throw new Refusal("130", "验证码错误");
        }
        if (c.expires < System.currentTimeMillis()) {
            throw new Refusal("131", "验证码已过期");
        }
        codes.remove(mobile);
    }

    private JsonElement checkCaptcha(Req r) throws Refusal {
        useCode(r.get("mobile"), r.get("captcha"));
        verified.put(r.get("mobile"), System.currentTimeMillis() + CODE_TTL * 2);
        return JsonNull.INSTANCE;
    }

    private JsonElement register(Req r) throws Refusal {
        String mobile = r.get("mobile");
        String name = r.get("name");
        if (byMobile(mobile) != null) {
            throw new Refusal("120", "该手机号已注册");
        }
        if (verified.getOrDefault(mobile, 0L) < System.currentTimeMillis()) {
            throw new Refusal("132", "请先验证手机号");
        }
        if (r.get("password").length() < 6 || r.get("password").length() > 20) {
            throw new Refusal("112", "密码长度为6-20位");
        }
        if (name.isEmpty() || name.length() > 12) {
            throw new Refusal("113", "昵称长度为1-12个字");
        }
        for (JsonObject u : users.values()) {
            if (name.equals(str(u, "nickName"))) {
                throw new Refusal("114", "该昵称已被使用");
            }
        }
        verified.remove(mobile);
        JsonObject u = obj("uid", String.valueOf(++nextUid), "mobile", mobile, "nickName", name,
                "headPic", "http://img.app.example/pic/head_default_120x120.png", "signature", "",
                "level", "1", "rankName", "列兵", "militaryExploit", "0", "militarPay", "0");
        setPassword(u, r.get("password"));
        users.put(str(u, "uid"), u);
        return session(u, true);
    }

    /** type 1: a logged-in user's new password; type 2: a forgotten one. Both need the SMS code. */
    private JsonElement changePassword(Req r) throws Refusal {
        JsonObject u = byMobile(r.get("mobile"));
        if (u == null || ("1".equals(r.get("type")) && !str(u, "uid").equals(r.get("uid")))) {
            throw new Refusal("121", "手机号与账号不符");
        }
        if (r.get("password").length() < 6 || r.get("password").length() > 20) {
            throw new Refusal("112", "密码长度为6-20位");
        }
        useCode(r.get("mobile"), r.get("captcha"));
        setPassword(u, r.get("password"));
        return JsonNull.INSTANCE;
    }

    /** Follow ("type" 1) or unfollow (2) "toUid"; AttentionStautsBean with the status now ("1" following). */
    private JsonElement follow(Req r) throws Refusal {
        String uid = str(user(r.get("uid")), "uid");
        String to = str(user(r.get("toUid")), "uid");
        if (uid.equals(to)) {
            throw new Refusal("150", "不能关注自己");
        }
        Set<String> mine = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if ("1".equals(r.get("type"))) {
            mine.add(to);
        } else {
            mine.remove(to);
        }
        return obj("status", mine.contains(to) ? "1" : "0");
    }

    // ---- games ----

    /** Games by "type": 1 most downloaded (sys/downLog), 2 newest, 3 best rated. */
    private List<JsonObject> games(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : games.values()) {
            int downloads = 0;
            for (JsonObject d : downLog) {
                downloads += str(d, "articleId").equals(str(g, "articleId")) ? 1 : 0;
            }
            JsonObject o = pub(g);
            o.addProperty("downloads", downloads);
            list.add(o);
        }
        if ("1".equals(type)) {
            list.sort((x, y) -> Integer.compare(y.get("downloads").getAsInt(), x.get("downloads").getAsInt()));
        } else if ("3".equals(type)) {
            list.sort((x, y) -> Double.compare(Double.parseDouble("0" + str(y, "gradeScore")), Double.parseDouble("0" + str(x, "gradeScore"))));
        }
        for (JsonObject o : list) {
            o.remove("downloads");
        }
        return list;
    }

    /** GameCenterList: a page of games, and on the first page the rank row (best rated three). */
    private JsonElement gameCenter(Req r) {
        int page = r.num("page", 1);
        JsonObject o = new JsonObject();
        o.add("gameList", page(games("2"), page));
        if (page == 1) {
            o.add("rankList", page(games("3").subList(0, Math.min(3, games.size())), 1));
            o.addProperty("rankListPosition", Math.min(2, games.size()));
        }
        o.add("randPosition", new JsonArray());
        return o;
    }

    private JsonElement gameRank(Req r) {
        return page(games(r.get("type")), r.num("page", 1));
    }

    /** VideoRankEntity rows: the videos, most played first, "period" their rank. */
    private JsonElement videoRank(Req r) {
        List<JsonObject> list = videos("");
        list.sort((x, y) -> Integer.compare(Integer.parseInt("0" + str(y, "clickNum")), Integer.parseInt("0" + str(x, "clickNum"))));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("period", String.valueOf(i + 1));
        }
        return page(list, r.num("page", 1));
    }

    // ---- reading and comments ----

    /** NewsContent of "articleId": its body, counts, whether "uid" liked it, and related articles of its channels. */
    private JsonElement articleDetail(Req r) throws Refusal {
        JsonObject a = articles.get(r.get("articleId"));
        if (a == null) {
            throw new Refusal("404", "文章不存在");
        }
        String id = str(a, "articleId");
        JsonObject o = pub(a);
        o.addProperty("articleContent", str(a, "body"));
        o.addProperty("articleLaud", o.get("praiseNum").getAsString());
        o.addProperty("dislikeNum", String.valueOf(praises.getOrDefault("down:" + id, new HashSet<>()).size()));
        o.addProperty("isPraise", praises.getOrDefault(id, new HashSet<>()).contains(r.get("uid")) ? "1" : "0");
        o.addProperty("displayComment", "1");
        JsonArray about = new JsonArray();
        for (JsonObject other : articles.values()) {
            boolean shares = false;
            for (JsonElement c : a.getAsJsonArray("channels")) {
                shares |= !"1".equals(c.getAsString()) && in(other, "channels", c.getAsString());
            }
            if (shares && other != a && about.size() < 4) {
                about.add(pub(other));
            }
        }
        o.add("aboutList", about);
        return o;
    }

    private JsonObject comment(JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        o.addProperty("praiseNum", String.valueOf(praises.getOrDefault(str(c, "id"), new HashSet<>()).size()));
        o.addProperty("childNum", String.valueOf(c.getAsJsonArray("childList").size()));
        o.addProperty("isPraise", praises.getOrDefault(str(c, "id"), new HashSet<>()).contains(uid) ? "1" : "0");
        return o;
    }

    /** CommentList of "articleId": the most liked (page 1), and a page of all, newest first. */
    private JsonElement commentList(Req r) {
        List<JsonObject> all = new ArrayList<>(comments.getOrDefault(r.get("articleId"), new ArrayList<>()));
        java.util.Collections.reverse(all);
        List<JsonObject> normal = new ArrayList<>();
        for (JsonObject c : all) {
            normal.add(comment(c, r.get("uid")));
        }
        JsonObject o = new JsonObject();
        o.add("normalCmtList", page(normal, r.num("page", 1)));
        JsonArray hot = new JsonArray();
        if (r.num("page", 1) == 1) {
            List<JsonObject> liked = new ArrayList<>(normal);
            liked.removeIf(c -> "0".equals(str(c, "praiseNum")));
            liked.sort((x, y) -> Integer.compare(Integer.parseInt(str(y, "praiseNum")), Integer.parseInt(str(x, "praiseNum"))));
            for (int i = 0; i < liked.size() && i < 3; i++) {
                hot.add(liked.get(i));
            }
        }
        o.add("hotCmtList", hot);
        return o;
    }

    /** A comment on "articleId" by "uid", or a reply to "commentId"; "star" for a game review. Answers the new comment. */
    private JsonElement publishComment(Req r) throws Refusal {
        JsonObject u = users.get(r.get("uid"));
        if (u == null) {
            throw new Refusal("16", "请先登录");
        }
        if (r.get("content").isEmpty()) {
            throw new Refusal("140", "评论内容不能为空");
        }
        String articleId = r.get("articleId");
        if (!articles.containsKey(articleId) && !games.containsKey(articleId)) {
            throw new Refusal("404", "文章不存在");
        }
        JsonObject c = obj("id", "c" + nextId++, "articleId", articleId, "uid", str(u, "uid"), "nickName", str(u, "nickName"),
                "headPic", str(u, "headPic"), "rankName", str(u, "rankName"), "content", r.get("content"), "star", r.get("star"),
                "type", r.get("type"), "replyType", "0",
                "publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        c.add("childList", new JsonArray());
        String parentId = r.get("commentId");
        if (parentId.isEmpty() || "0".equals(parentId)) {
            comments.computeIfAbsent(articleId, k -> new ArrayList<>()).add(c);
        } else {
            JsonObject parent = null;
            for (JsonObject p : comments.getOrDefault(articleId, new ArrayList<>())) {
                parent = str(p, "id").equals(parentId) ? p : parent;
            }
            if (parent == null) {
                throw new Refusal("142", "评论不存在");
            }
            c.addProperty("replyType", "1");
            parent.getAsJsonArray("childList").add(c);
        }
        return comment(c, str(u, "uid"));
    }

    /**
     * A like ("operateType" 0) or dislike (1) by "uid": of comment "commentId" for "type" 1, of
     * article "articleId" for type 0. Each user counts once.
     */
    private JsonElement praise(Req r) throws Refusal {
        String uid = r.get("uid");
        if (!users.containsKey(uid)) {
            throw new Refusal("16", "请先登录");
        }
        String target = "1".equals(r.get("type")) ? r.get("commentId") : r.get("articleId");
        if (target.isEmpty()) {
            throw new Refusal("142", "评论不存在");
        }
        Set<String> who = praises.computeIfAbsent(("1".equals(r.get("operateType")) ? "down:" : "") + target, k -> new HashSet<>());
        if (!who.add(uid)) {
            throw new Refusal("151", "已经操作过了");
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(who.size()));
    }

    // ---- uploads ----

    /** Stores the uploaded file(s) of "uid" and answers UploadFileResult with the URL it is served at. */
    private JsonElement upload(Req r) throws Refusal {
        if (!users.containsKey(r.get("uid"))) {
            throw new Refusal("16", "请先登录");
        }
        if (r.files.isEmpty()) {
            throw new Refusal("143", "没有文件");
        }
        String path = "/upload/" + r.get("uid") + "_" + nextId++ + ".png";
        uploads.put(path, r.files.values().iterator().next());
        return obj("url", "http://img.app.example" + path);
    }
}
