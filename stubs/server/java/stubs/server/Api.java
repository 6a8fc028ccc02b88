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
import java.util.Calendar;
import java.util.Collections;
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

/**
 * Nothing a request changes is written back to stubs/server/data. Users, tokens, comments, likes,
 * marks, uploads and the logs live only in this object, so every start begins again from the seed
 * files, where a real server keeps its accounts and posts across restarts.
 */
final class Api {
    static final String OK = "0";
    static final int PAGE_SIZE = 6;
    private static final long CODE_TTL = 5 * 60 * 1000L;
    /** Fields of the seed data that the server keeps for itself and never sends as they are. */
    private static final String[] PRIVATE = {"channels", "body", "carousel", "images", "cateId", "keywords", "password", "token", "salt", "openid", "essence"};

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
    /** per channel: the feed articles it has sent */
    private final Map<String, Set<String>> delivered = new HashMap<>();
    private final List<JsonObject> adLog = new ArrayList<>();
    /** the server's own ads (ads.json): splash ads in turn, and ads on the article pages of a channel */
    private final JsonObject ads;
    private int splashTurn;
    private final List<JsonObject> downLog = new ArrayList<>();
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** top-level comments per article (or game), newest last; replies in their "childList" */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** who liked (or, with the prefix "down:", disliked) an article or comment, by its id */
    private final Map<String, Set<String>> praises = new HashMap<>();
    private int nextUid = 2000;
    private final JsonObject tasks;
    private final JsonObject messages;
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** the one placeholder clip that every video of the seed data plays */
    private final byte[] media;
    /** topic posts by id; their replies are comments on the post's id */
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    /** per user and kind: "fav" articles, "black" users, "topic" followed, "sign" days, "reward" taken, "read:T" messages seen */
    private final Map<String, Set<String>> marks = new HashMap<>();
    /** who invited whom: invitee uid to inviter uid */
    private final Map<String, String> invitedBy = new HashMap<>();
    /** pay and exploit a user earned on a day, by "uid:day" */
    private final Map<String, int[]> earned = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    /** new ids count on from above those of the seed data */
    private int nextId = 100;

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
        routes.put("/sys/adLog", r -> record(adLog, ad(r), "serialId", "type", "adType"));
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

        ads = read(dataDir, "ads.json").getAsJsonObject();
        tasks = read(dataDir, "tasks.json").getAsJsonObject();
        messages = read(dataDir, "messages.json").getAsJsonObject();
        JsonObject t = read(dataDir, "topics.json").getAsJsonObject();
        for (JsonElement e : t.getAsJsonArray("topics")) {
            topics.put(str(e.getAsJsonObject(), "topicId"), e.getAsJsonObject());
        }
        for (JsonElement e : t.getAsJsonArray("posts")) {
            posts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : t.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject c = newComment(users.get(str(r, "uid")), str(r, "postId"), str(r, "content"), str(r, "publishTime"));
            c.addProperty("id", str(r, "id"));
            comments.computeIfAbsent(str(r, "postId"), k -> new ArrayList<>()).add(c);
        }
        // seed comments on articles, their replies and who liked them
        for (JsonElement e : read(dataDir, "comments.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject top = seedComment(c, str(c, "articleId"), "0");
            for (JsonElement reply : c.getAsJsonArray("replies")) {
                seedComment(reply.getAsJsonObject(), str(c, "articleId"), str(top, "id"));
            }
        }
        routes.put("/comment/praiseList", r -> page(listOf(likers(r.get("commentId"))), r.num("page", 1)));
        routes.put("/my/delComment", this::deleteComment);
        routes.put("/topic/cmtList", this::postList);
        routes.put("/topic/attentionTopic", this::followTopic);
        routes.put("/topic/firstCmtDetail", this::postDetail);
        routes.put("/topic/secondCmtDetail", this::replyDetail);
        routes.put("/comment/commentDetail", this::replyDetail);
        routes.put("/topic/leaveMsg", this::leavePost);
        routes.put("/topic/leaveWords", this::leavePost);
        routes.put("/my/msgPage", this::msgPage);
        routes.put("/my/informMsg", this::informMsg);
        routes.put("/news/newEditorCmd", this::editorPicks);
        routes.put("/my/addFavorite", r -> mark(me(r), "fav", article(r.get("articleId")), true));
        routes.put("/my/delFavorites", r -> mark(me(r), "fav", article(r.get("articleId")), false));
        routes.put("/my/collectionList", r -> page(articlesIn(mark(me(r), "fav")), r.num("page", 1)));
        routes.put("/my/operateBlack", r -> mark(me(r), "black", str(user(r.get("blackUid")), "uid"), "1".equals(r.get("operateType"))));
        routes.put("/my/blackList", this::blackList);
        routes.put("/comment/report", this::report);
        routes.put("/my/personalHome", this::personalHome);
        routes.put("/my/authorArcList", this::authorArcList);
        routes.put("/my/topicDynamic", this::topicDynamic);
        routes.put("/my/myAttention", this::attentionList);
        routes.put("/taskcenter/daySign", this::daySign);
        routes.put("/taskcenter/getReward", this::getReward);
        routes.put("/taskcenter/levySoldier", this::levySoldier);
        routes.put("/taskcenter/randTaskMsg", this::randTaskMsg);
        routes.put("/taskcenter/wxInviteCode", r -> obj("inviteCode", inviteCode(me(r))));
        routes.put("/my/inviteFriends", r -> shareTask(r, "invite", 1));
        routes.put("/my/share", r -> shareTask(r, "share", 3));
        routes.put("/user/submitInviteCode", this::submitInviteCode);
        routes.put("/user/quickLogin", this::quickLogin);
        routes.put("/user/boundMobile", this::boundMobile);
        routes.put("/user/changeMobile", this::changeMobile);
        routes.put("/user/editNickname", this::editNickname);
        routes.put("/user/editSign", this::editSign);
        routes.put("/user/defaultHeadList", r -> tasks.getAsJsonArray("avatars").deepCopy());
        routes.put("/user/changeHead", this::changeHead);
        routes.put("/news/gameDetail", this::gameDetail);
        routes.put("/game/gradeScale", this::gradeScale);
        routes.put("/game/strategyList", r -> with(new JsonObject(), "strategyList", page(strategies(r.get("gameId")), r.num("page", 1))));
        routes.put("/game/gameStrategy", this::gameStrategy);
        routes.put("/news/galleryDetail", this::galleryDetail);
        routes.put("/news/galleryList", r -> galleries(r.get("articleId")));
        routes.put("/news/specialList", this::specialList);
        routes.put("/news/videoDetail", this::videoDetail);
        routes.put("/video/svideoList", this::videoRoom);
        routes.put("/video/revisionVideo", this::videoCategories);
        routes.put("/video/videoList", r -> array(videos(videoChannel(r.get("cateId")).get("id").getAsString())));
        media = Files.readAllBytes(new File(dataDir, "video.mp4").toPath());
    }

    // ---- transport side ----

    Reply handle(String method, String url, Map<String, String> headers, byte[] body) {
        Req r = parse(method, url, headers, body);
        server.log(method + " " + url + (r.p.isEmpty() || url.contains("?") ? "" : " " + r.p));
        // Picture paths are answered before the routes, the signature and the token. A file
        // uploaded through user/upFile comes back from exactly its path. Any other picture path,
        // known or not, gets 200 and a one-colour PNG from png(), so seed pictures show as plain
        // tiles instead of their images.
        if (r.path.matches(".*\\.(png|jpg|jpeg|gif|webp)$") || r.path.startsWith("/pic/")) {
            byte[] up = uploads.get(r.path);
            return new Reply(200, up != null ? "application/octet-stream" : "image/png", up != null ? up : png(r.path));
        }
        if (r.path.endsWith(".mp4")) {
            synchronized (this) {
                // Only a path that some video's videoCurl ends with is answered, and always with
                // the one clip read from video.mp4 at start, whichever video it names. Any other
                // .mp4 path gets 404 with an empty body.
                boolean known = articles.values().stream().anyMatch(a -> str(a, "videoCurl").endsWith(r.path));
                return new Reply(known ? 200 : 404, "video/mp4", known ? media : new byte[0]);
            }
        }
        if (r.path.endsWith(".apk")) {
            synchronized (this) {
                // Only the app.json update URL and the games' downloadUrl paths are answered.
                // apk() fills the body with the path's own bytes, which is not a zip archive, so a
                // download runs through its steps but Android's package installer cannot open the
                // file as it would a real package.
                boolean known = str(version, "url").endsWith(r.path) || games.values().stream().anyMatch(g -> str(g, "downloadUrl").endsWith(r.path));
                return new Reply(known ? 200 : 404, "application/vnd.android.package-archive", known ? apk(r.path) : new byte[0]);
            }
        }
        if (r.path.startsWith("/app/task/") || r.path.startsWith("/mc/") || r.path.startsWith("/ad/")) {
            synchronized (this) {
                String page = webPage(r);
                return new Reply(page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "no such page" : page).getBytes(StandardCharsets.UTF_8));
            }
        }
        Route route = routes.get(r.path);
        if (route == null) {
            return new Reply(404, "application/json; charset=utf-8", json("404", "no such path: " + r.path, JsonNull.INSTANCE));
        }
        // A routed path that the StubServer holds in failing answers 503 with the maintenance
        // message before its signature or token is looked at, so one path can be made to fail
        // while the rest keep answering.
        if (server.failing.contains(r.path)) {
            return new Reply(503, "application/json; charset=utf-8", json("503", "服务器维护中", JsonNull.INSTANCE));
        }
        synchronized (this) {
            try {
                if (!signed(r)) {
                    throw new Refusal("101", "签名错误");
                }
                JsonObject tokenUser = users.get(r.headers.getOrDefault("uid", ""));
                String token = r.headers.get("token");
                if (tokenUser != null && token != null && !r.path.matches("/user/(login|register|quickLogin)")
                        && !token.equals(str(tokenUser, "token"))) {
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
        // a POST carries its parameters in the body (its URL repeats them); else the query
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
        // Without a size in the path the tile is 320 by 200, and a part like _2000x50 is clamped
        // to 1280 by 50. The colour comes from path.hashCode(), with each channel between 70 and
        // 197, so the same URL always draws the same tile.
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

    /** A placeholder package for a download link: 256 KB made of its path, so a download has steps to show. */
    static byte[] apk(String path) {
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[256 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = name[i % name.length];
        }
        return out;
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
            // The commentNum and praiseNum that a seed article carries are overwritten with counts
            // of the comments, replies and likes held here. The numbers the app shows therefore
            // start from comments.json and move with each publishComment, praise and delComment.
            o.addProperty("commentNum", String.valueOf(commentCount(id)));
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

    /** The articles of a channel, newest first; "7" (hot, the rank tab's list) holds all but videos, most read first. */
    private List<JsonObject> channel(String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (in(a, "channels", channelId) || "7".equals(channelId) && !a.has("cateId")) {
                list.add(a);
            }
        }
        list.sort((x, y) -> str(y, "articleTime").compareTo(str(x, "articleTime")));
        if ("7".equals(channelId)) {
            byClicks(list);
        }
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
        u.addProperty("logins", String.valueOf(Integer.parseInt("0" + str(u, "logins")) + 1));
        JsonObject o = pub(u);
        String m = str(u, "mobile");
        o.addProperty("token", str(u, "token"));
        o.addProperty("jiamiphone", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m);
        o.addProperty("isNewUser", newUser ? "1" : "0");
        o.addProperty("loginType", "1");
        mark(u, "login").add(today());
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
        // a user who has logged in five times is asked to rate the app
        t.addProperty("isEvaluated", Integer.parseInt("0" + str(u, "logins")) >= 5 ? "1" : "0");
        t.addProperty("fans", String.valueOf(fans));
        t.addProperty("follows", String.valueOf(follows.getOrDefault(uid, new HashSet<>()).size()));
        int days = streak(u);
        t.addProperty("signIn", mark(u, "sign").contains(today()) ? "1/1" : "0/1");
        t.addProperty("signDays", String.valueOf(days));
        JsonArray week = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -6);
        for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
            JsonObject d = obj("date", day(c).substring(5));
            d.addProperty("isSign", mark(u, "sign").contains(day(c)));
            week.add(d);
        }
        t.add("signList", week);
        String[] rewards = {"rewardMobile", "rewardSignSeven", "rewardSignThirty", "rewardInviteTen"};
        for (int i = 0; i < rewards.length; i++) {
            String type = String.valueOf(i + 1);
            t.addProperty(rewards[i], mark(u, "reward").contains(type) ? "2" : reached(u, type, 0) ? "1" : "0");
        }
        t.addProperty("inviteNum", sharesToday(uid, "invite") + "/1");
        t.addProperty("isInvited", invitedBy.containsKey(uid) ? "1" : "0");
        t.addProperty("shareNum", sharesToday(uid, "share") + "/3");
        dayTasks(u, t);
        // This link is answered by this process itself whatever its host, because handle() sends
        // any /mc/ path to webPage(), which picks the page by the path's last part (exchange) and
        // the user by the query's uid.
        t.addProperty("exchangeUrl", "http://app.gamenews.example/mc/exchange?uid=" + uid);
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
        // The appChannelData added below is not stored anywhere: it is the first eight hex digits
        // of the MD5 of channels.json as loaded. It stays the same for a whole run and changes
        // only when that file is edited before a start.
        JsonObject c = appControl.deepCopy();
        // the channel list's version: the app fetches news/navList when it changes
        c.addProperty("appChannelData", md5(channels.toString()).substring(0, 8));
        // the splash ads in turn, one a start-up, and how often a start shows the one kept from before
        JsonArray splash = ads.getAsJsonArray("splash");
        JsonArray next = new JsonArray();
        // Splash ads are not chosen per user. They rotate through ads.json's splash list, one per
        // appStartUp call from any client, so with three ads the fourth start shows the first
        // again.
        next.add(splash.get(splashTurn++ % splash.size()));
        c.add("adList", next);
        c.addProperty("adRatio", str(ads, "ratio"));
        return c;
    }

    /** An ad log entry is taken only for an ad the server gave out (its serial id). */
    private Req ad(Req r) throws Refusal {
        if (adWith("serialId", r.get("serialId")) != null) {
            return r;
        }
        throw new Refusal("404", "广告不存在");
    }

    /** The server's ad (ads.json, any place) whose field key is a non-empty value, or null. */
    private JsonObject adWith(String key, String value) {
        for (String place : new String[]{"splash", "adList", "topAdInfo", "adConfig"}) {
            for (JsonElement e : ads.getAsJsonArray(place)) {
                if (!value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The ads on an article's page: those of "adList" (its related list) and "topAdInfo" (below it) for a channel it is in. */
    private void pageAds(JsonObject article, JsonObject page) {
        for (String place : new String[]{"adList", "topAdInfo"}) {
            JsonArray out = new JsonArray();
            for (JsonElement e : ads.getAsJsonArray(place)) {
                for (JsonElement c : article.getAsJsonArray("channels")) {
                    if (in(e.getAsJsonObject(), "channels", c.getAsString())) {
                        out.add(pub(e.getAsJsonObject()));
                        break;
                    }
                }
            }
            page.add(place, out);
        }
    }

    /**
     * NewsList of a channel: "type" the channel, "page" from 1, "mark" 1 for a pull-down refresh:
     * the newest that the channel's feed has not sent yet (a refresh is a GET without the device
     * headers: one feed per channel), or the newest page when it has sent all.
     */
    private JsonElement newsList(Req r) {
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        boolean refresh = "1".equals(r.get("mark"));
        int page = refresh ? 1 : r.num("page", 1);
        Set<String> sent = delivered.computeIfAbsent(type, k -> new HashSet<>());
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> unsent = new ArrayList<>();
        JsonArray carousel = new JsonArray();
        for (JsonObject a : channel(type)) {
            list.add(pub(a));
            if (!sent.contains(str(a, "articleId"))) {
                unsent.add(pub(a));
            }
            if (a.has("carousel") && a.get("carousel").getAsBoolean()) {
                carousel.add(pub(a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(refresh && !unsent.isEmpty() ? unsent : list, page));
        for (JsonElement e : o.getAsJsonArray("newsList")) {
            sent.add(str(e.getAsJsonObject(), "articleId"));
        }
        if (page == 1 && !refresh) {
            o.add("carouselList", carousel);
        }
        // the channel's feed ads (ads.json "adConfig"), at the positions the app inserts them
        JsonArray feedAds = new JsonArray();
        for (JsonElement e : ads.getAsJsonArray("adConfig")) {
            if (in(e.getAsJsonObject(), "channels", type)) {
                feedAds.add(pub(e.getAsJsonObject()));
            }
        }
        o.add("adConfig", feedAds);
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

    /** Calls of randOriginal per channel: each "换一换" starts one video further on. */
    private final Map<String, Integer> guessTurns = new HashMap<>();

    /** "Guess you like": up to four videos of the channel "cateId", most played first, turned on by one each call. */
    private JsonElement randOriginal(Req r) {
        List<JsonObject> list = videos(r.get("cateId"));
        byClicks(list);
        int turn = guessTurns.merge(r.get("cateId"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < 4; i++) {
            out.add(list.get((i + turn) % list.size()));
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
            // Whether an activity runs depends on this machine's date against the startDate and
            // endDate strings in activities.json, so the seed file's dates decide which pop-ups
            // appear in a run.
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
        // Status comes only from app.json. With minVersionCode 3 and versionCode 5, an app sending
        // 2 gets 2, one sending 4 gets 1, and 5 or more gets 0. The url in the answer is served by
        // handle() with apk()'s placeholder bytes.
        String status = code < version.get("minVersionCode").getAsInt() ? "2" : code < latest ? "1" : "0";
        JsonObject o = obj("status", status, "varsionNum", str(version, "versionName"),
                "updateLog", str(version, "updateLog"), "url", str(version, "url"));
        return o;
    }

    /** Search words: the words of the most read articles' titles. */
    private JsonElement hotWords(Req r) {
        List<JsonObject> list = new ArrayList<>(articles.values());
        byClicks(list);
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

    /** The articles whose title or summary holds "keywords", paged. */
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
        return page(list, r.num("page", 1));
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

    /**
     * The token refresh on start: the user by "uid", keeping the token the request showed (a stale
     * one, after a login elsewhere, is refused before this); requests sent meanwhile stay valid.
     */
    private JsonElement weiLogin(Req r) throws Refusal {
        JsonObject u = user(r.get("uid"));
        String token = str(u, "token");
        JsonObject o = session(u, false);
        if (!token.isEmpty()) {
            u.addProperty("token", token);
            o.addProperty("token", token);
        }
        return o;
    }

    /**
     * Whether "mobile" may be used for "type": 3 register or bind (must be free), 1 find password
     * (must be registered), 4 change password (must be the user's), 2 change phone (the user's,
     * and "newMobile" free).
     */
    private JsonElement checkMobile(Req r) throws Refusal {
        return checkMobile(r, r.get("type"));
    }

    private JsonElement checkMobile(Req r, String type) throws Refusal {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("119", "手机号格式不正确");
        }
        JsonObject owner = byMobile(mobile);
        switch (type) {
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
                if ("2".equals(type) && byMobile(r.get("newMobile")) != null) {
                    throw new Refusal("120", "该手机号已注册");
                }
                break;
            default:
                break;
        }
        return JsonNull.INSTANCE;
    }

    /**
     * Sends (writes to the log) a 6-digit code for the number the type names: 0 register and 2 bind
     * (must be free), 1 find password, 3 change phone (to "newMobile"), 4 change password; each
     * after the checkMobile rule of that case.
     */
    private JsonElement sendCode(Req r) throws Refusal {
        String type = r.get("type");
        checkMobile(r, "0".equals(type) || "2".equals(type) ? "3" : "3".equals(type) ? "2" : type);
        String to = "3".equals(r.get("type")) && !r.get("newMobile").isEmpty() ? r.get("newMobile") : r.get("mobile");
        Code old = codes.get(to);
        if (old != null && old.expires - CODE_TTL + 60_000 > System.currentTimeMillis()) {
            throw new Refusal("122", "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to, new Code(code, System.currentTimeMillis() + CODE_TTL));
        // No SMS leaves this stub: the code exists only in server.log, so a tester copies it from
        // there into checkCaptcha, register, changePassword, boundMobile or changeMobile within
        // five minutes. A second send to the same number within a minute is refused with 122.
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
        checkPassword(r.get("password"));
        checkName(name, null);
        verified.remove(mobile);
        // New accounts get a picture URL whose path ends in _120x120.png. When that URL is
        // requested from this server, handle() answers it with a generated 120 by 120 tile.
        JsonObject u = newUser(mobile, name, "http://img.app.example/pic/head_default_120x120.png");
        setPassword(u, r.get("password"));
        return session(u, true);
    }

    private JsonObject newUser(String mobile, String name, String headPic) {
        JsonObject u = obj("uid", String.valueOf(++nextUid), "mobile", mobile, "nickName", name, "headPic", headPic,
                "signature", "", "level", "1", "rankName", "列兵", "militaryExploit", "0", "militarPay", "0");
        users.put(str(u, "uid"), u);
        return u;
    }

    private static void checkPassword(String password) throws Refusal {
        if (password.length() < 6 || password.length() > 20) {
            throw new Refusal("112", "密码长度为6-20位");
        }
    }

    /** A nickname of 1-12 characters that no user but "self" has. */
    private void checkName(String name, JsonObject self) throws Refusal {
        if (name.isEmpty() || name.length() > 12) {
            throw new Refusal("113", "昵称长度为1-12个字");
        }
        for (JsonObject u : users.values()) {
            if (u != self && name.equals(str(u, "nickName"))) {
                throw new Refusal("114", "该昵称已被使用");
            }
        }
    }

    /** type 1: a logged-in user's new password; type 2: a forgotten one. Both need the SMS code. */
    private JsonElement changePassword(Req r) throws Refusal {
        JsonObject u = byMobile(r.get("mobile"));
        if (u == null || ("1".equals(r.get("type")) && !str(u, "uid").equals(r.get("uid")))) {
            throw new Refusal("121", "手机号与账号不符");
        }
        checkPassword(r.get("password"));
        useCode(r.get("mobile"), r.get("captcha"));
        setPassword(u, r.get("password"));
        return JsonNull.INSTANCE;
    }

    /** Follow ("type" 1) or unfollow (2) "toUid"; AttentionStautsBean with the relation now ("1" following, "2" each other). */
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
        return obj("status", relation(uid, to));
    }

    // ---- games ----

    /** Games by "type": 1 and 6 (the rank tab) most downloaded (sys/downLog), 2 newest, 3 best rated. */
    private List<JsonObject> games(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : games.values()) {
            JsonObject o = pub(g);
            o.addProperty("gradeScore", str(score(str(g, "articleId")), "gradeScore"));
            // Download counts come only from the sys/downLog entries recorded since this start, so
            // every game begins at 0, and the order of types 1 and 6 follows what testers
            // downloaded. The gradeScore on the line above is likewise recomputed by score() from
            // the reviews held here.
            o.addProperty("downloads", downloads(str(g, "articleId")));
            list.add(o);
        }
        if ("1".equals(type) || "6".equals(type)) {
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
        byClicks(list);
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
        JsonObject o = detail(a, r.get("uid"));
        o.addProperty("articleLaud", o.get("praiseNum").getAsString());
        o.addProperty("displayComment", "1");
        o.addProperty("status", relation(r.get("uid"), str(a, "authorId")));
        o.addProperty("authorRankName", users.containsKey(str(a, "authorId")) ? str(users.get(str(a, "authorId")), "rankName") : "");
        List<JsonObject> about = related(a);
        o.add("aboutList", array(about.subList(0, Math.min(4, about.size()))));
        shareFields(o, a);
        pageAds(a, o);
        return o;
    }

    /** What a page's share sheet needs: the share title, summary, picture and link of article a. */
    private static void shareFields(JsonObject o, JsonObject a) {
        String id = str(a, "articleId");
        o.addProperty("shareTitle", str(a, "articleTitle"));
        o.addProperty("shareSummary", str(a, "articleSummary"));
        JsonArray thumbs = a.has("articleThumb") ? a.getAsJsonArray("articleThumb") : new JsonArray();
        o.addProperty("shareImg", thumbs.size() > 0 ? thumbs.get(0).getAsString() : "");
        // The share link names a page this server has no route for. If it reaches handle(), it
        // arrives as /news/<id>.html and gets the JSON 404 answer, not an article page.
        o.addProperty("shareUrl", "http://m.newsapp.example/news/" + id + ".html");
    }

    /** A copy of an article for its page: its body, likes and dislikes, whether "uid" liked and collected it. */
    private JsonObject detail(JsonObject a, String uid) {
        String id = str(a, "articleId");
        JsonObject o = pub(a);
        o.addProperty("articleContent", str(a, "body"));
        o.addProperty("dislikeNum", String.valueOf(praises.getOrDefault("down:" + id, new HashSet<>()).size()));
        o.addProperty("isPraise", praises.getOrDefault(id, new HashSet<>()).contains(uid) ? "1" : "0");
        o.addProperty("isCollect", users.containsKey(uid) && mark(users.get(uid), "fav").contains(id) ? "1" : "0");
        o.addProperty("shareNum", String.valueOf(shares.stream().filter(x -> id.equals(str(x, "articleId"))).count()));
        return o;
    }

    /** The other articles that share a channel (but the first, which holds all) with "a". */
    private List<JsonObject> related(JsonObject a) {
        List<JsonObject> about = new ArrayList<>();
        for (JsonObject other : articles.values()) {
            boolean shares = false;
            for (JsonElement c : a.getAsJsonArray("channels")) {
                shares |= !"1".equals(c.getAsString()) && in(other, "channels", c.getAsString());
            }
            if (shares && other != a) {
                about.add(pub(other));
            }
        }
        return about;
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
        return commentPage(r.get("articleId"), r.get("uid"), r.num("page", 1));
    }

    private JsonObject commentPage(String target, String uid, int page) {
        List<JsonObject> all = new ArrayList<>(comments.getOrDefault(target, new ArrayList<>()));
        Collections.reverse(all);
        List<JsonObject> normal = new ArrayList<>();
        for (JsonObject c : all) {
            normal.add(comment(c, uid));
        }
        JsonObject o = new JsonObject();
        o.add("normalCmtList", page(normal, page));
        JsonArray hot = new JsonArray();
        if (page == 1) {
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
        JsonObject u = me(r);
        if (r.get("content").isEmpty()) {
            throw new Refusal("140", "评论内容不能为空");
        }
        String articleId = article(r.get("articleId"));
        JsonObject c = newComment(u, articleId, r.get("content"), now());
        c.addProperty("star", r.get("star"));
        c.addProperty("type", r.get("type"));
        attach(articleId, r.get("commentId"), c);
        return comment(c, str(u, "uid"));
    }

    /**
     * A like ("operateType" 0) or dislike (2) by "uid": of comment "commentId" for "type" 1, of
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
        Set<String> who = praises.computeIfAbsent(("2".equals(r.get("operateType")) ? "down:" : "") + target, k -> new HashSet<>());
        if (!who.add(uid)) {
            throw new Refusal("151", "已经操作过了");
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(who.size()));
    }

    private JsonObject seedComment(JsonObject seed, String articleId, String parentId) throws IOException {
        JsonObject c = newComment(users.get(str(seed, "uid")), articleId, str(seed, "content"), str(seed, "publishTime"));
        c.addProperty("id", str(seed, "id"));
        c.addProperty("star", str(seed, "star"));
        try {
            attach(articleId, parentId, c);
        } catch (Refusal e) {
            throw new IOException("comments.json: " + e.getMessage());
        }
        if (seed.has("likes")) {
            for (JsonElement uid : seed.getAsJsonArray("likes")) {
                praises.computeIfAbsent(str(c, "id"), k -> new LinkedHashSet<>()).add(uid.getAsString());
            }
        }
        return c;
    }

    private static List<JsonObject> listOf(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** Deletes comment or reply "commentId" of "uid" (with its replies); others' comments are refused. */
    private JsonElement deleteComment(Req r) throws Refusal {
        JsonObject u = me(r);
        JsonObject[] found = findComment(r.get("commentId"));
        if (found == null) {
            throw new Refusal("142", "评论不存在");
        }
        if (!str(found[0], "uid").equals(str(u, "uid"))) {
            throw new Refusal("152", "只能删除自己的评论");
        }
        if (found[1] == null) {
            comments.get(str(found[0], "articleId")).remove(found[0]);
        } else {
            found[1].getAsJsonArray("childList").remove(found[0]);
        }
        return JsonNull.INSTANCE;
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
        // Every upload is kept in memory under a new /upload/<uid>_<n>.png path whatever its file
        // type, and only the first file of the request is kept. handle() sends it back as
        // application/octet-stream, and all uploads are gone after a restart.
        String path = "/upload/" + r.get("uid") + "_" + nextId++ + ".png";
        uploads.put(path, r.files.values().iterator().next());
        if ("1".equals(r.get("type"))) {
            // type 1 is the user's own picture
            users.get(r.get("uid")).addProperty("headPic", "http://img.app.example" + path);
        }
        return obj("url", "http://img.app.example" + path);
    }

    // ---- helpers of the paths below ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static JsonObject with(JsonObject o, String k, JsonElement v) {
        o.add(k, v);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static void byClicks(List<JsonObject> list) {
        list.sort((x, y) -> Integer.compare(Integer.parseInt("0" + str(y, "clickNum")), Integer.parseInt("0" + str(x, "clickNum"))));
    }

    private static void newestFirst(List<JsonObject> list, String timeKey) {
        list.sort((x, y) -> str(y, timeKey).compareTo(str(x, timeKey)));
    }

    /** The logged-in user that "uid" names. */
    private JsonObject me(Req r) throws Refusal {
        JsonObject u = users.get(r.get("uid"));
        if (u == null) {
            throw new Refusal("16", "请先登录");
        }
        return u;
    }

    /** The id of an article, game or post that exists. */
    private String article(String id) throws Refusal {
        if (!articles.containsKey(id) && !games.containsKey(id) && !posts.containsKey(id)) {
            throw new Refusal("404", "文章不存在");
        }
        return id;
    }

    private JsonObject target(String id) {
        JsonObject t = articles.containsKey(id) ? articles.get(id) : games.containsKey(id) ? games.get(id) : posts.get(id);
        return t == null ? new JsonObject() : t;
    }

    private Set<String> mark(JsonObject u, String kind) {
        return marks.computeIfAbsent(kind + ":" + str(u, "uid"), k -> new LinkedHashSet<>());
    }

    /** Sets or clears a mark of the user (a favourite, a blocked user, a followed topic). */
    private JsonElement mark(JsonObject u, String kind, String id, boolean on) throws Refusal {
        if ("black".equals(kind) && id.equals(str(u, "uid"))) {
            throw new Refusal("150", "不能拉黑自己");
        }
        if (on) {
            mark(u, kind).add(id);
        } else {
            mark(u, kind).remove(id);
        }
        return obj("status", mark(u, kind).contains(id) ? "1" : "0");
    }

    /** A user as others see them. */
    private static JsonObject person(JsonObject u) {
        return obj("uid", str(u, "uid"), "nickName", str(u, "nickName"), "headPic", str(u, "headPic"),
                "rankName", str(u, "rankName"), "signature", str(u, "signature"), "level", str(u, "level"));
    }

    private List<String> fans(String uid) {
        List<String> out = new ArrayList<>();
        follows.forEach((who, set) -> {
            if (set.contains(uid)) {
                out.add(who);
            }
        });
        return out;
    }

    /** "0" the viewer doesn't follow uid, "1" follows, "2" they follow each other. */
    private String relation(String viewer, String uid) {
        boolean to = follows.getOrDefault(viewer, Collections.emptySet()).contains(uid);
        return !to ? "0" : follows.getOrDefault(uid, Collections.emptySet()).contains(viewer) ? "2" : "1";
    }

    private int commentCount(String id) {
        int n = 0;
        for (JsonObject c : comments.getOrDefault(id, new ArrayList<>())) {
            n += 1 + c.getAsJsonArray("childList").size();
        }
        return n;
    }

    private int downloads(String id) {
        return (int) downLog.stream().filter(d -> str(d, "articleId").equals(id)).count();
    }

    private JsonArray likers(String id) {
        JsonArray out = new JsonArray();
        for (String uid : praises.getOrDefault(id, new HashSet<>())) {
            out.add(person(users.get(uid)));
        }
        return out;
    }

    private List<JsonObject> articlesIn(Set<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (articles.containsKey(id) || games.containsKey(id)) {
                list.add(0, pub(target(id)));
            }
        }
        return list;
    }

    private JsonObject newComment(JsonObject u, String target, String content, String time) {
        JsonObject c = obj("id", "c" + nextId++, "articleId", target, "uid", str(u, "uid"), "nickName", str(u, "nickName"),
                "headPic", str(u, "headPic"), "rankName", str(u, "rankName"), "content", content, "replyType", "0", "publishTime", time);
        c.add("childList", new JsonArray());
        return c;
    }

    /** Puts a comment on its target, or (with a "parentId" other than "" or "0") as a reply under that comment's thread. */
    private void attach(String target, String parentId, JsonObject c) throws Refusal {
        if (parentId.isEmpty() || "0".equals(parentId)) {
            comments.computeIfAbsent(target, k -> new ArrayList<>()).add(c);
            return;
        }
        JsonObject[] parent = findComment(parentId);
        if (parent == null || !target.equals(str(parent[0], "articleId"))) {
            throw new Refusal("142", "评论不存在");
        }
        JsonObject top = parent[1] == null ? parent[0] : parent[1];
        c.addProperty("replyType", "1");
        c.addProperty("parentCmtId", str(top, "id"));
        c.addProperty("pUid", str(parent[0], "uid"));
        c.addProperty("pNickName", str(parent[0], "nickName"));
        top.getAsJsonArray("childList").add(c);
    }

    /** Every comment and reply as {it, the comment it is under or null}, newest first. */
    private List<JsonObject[]> allComments() {
        List<JsonObject[]> out = new ArrayList<>();
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                out.add(new JsonObject[]{c, null});
                for (JsonElement child : c.getAsJsonArray("childList")) {
                    out.add(new JsonObject[]{child.getAsJsonObject(), c});
                }
            }
        }
        out.sort((x, y) -> str(y[0], "publishTime").compareTo(str(x[0], "publishTime")));
        return out;
    }

    private JsonObject[] findComment(String id) {
        for (JsonObject[] c : allComments()) {
            if (str(c[0], "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** One row (MyComment, MsgList) about comment or post c, by actor, on article or post t, under parent. */
    private JsonObject entry(JsonObject actor, JsonObject c, JsonObject parent, JsonObject t) {
        JsonObject m = person(actor);
        boolean post = posts.containsValue(t);
        JsonObject p = parent == null ? new JsonObject() : parent;
        JsonElement thumbs = t.get(post ? "imgList" : "articleThumb");
        m.add("contentThumbList", post && c == t ? thumbs.deepCopy() : new JsonArray());
        String[] kv = {"commentId", str(c, "id"), "parentCmtId", parent == null ? "0" : str(p, "id"), "parentContent", str(p, "content"),
                "pUid", str(p, "uid"), "pNickName", str(p, "nickName"), "comment", str(c, "content"), "publishTime", str(c, "publishTime"),
                "cmtType", post ? "2" : "1", "articleId", str(t, post ? "id" : "articleId"), "articleType", post ? "21" : str(t, "articleType"),
                "articleTitle", str(t, post ? "title" : "articleTitle"), "gameId", str(t, "gameId"), "typeName", post ? "帖子" : "18".equals(str(t, "articleType")) ? "游戏" : "文章",
                "thumbImg", thumbs != null && thumbs.isJsonArray() && thumbs.getAsJsonArray().size() > 0 ? thumbs.getAsJsonArray().get(0).getAsString() : ""};
        for (int i = 0; i < kv.length; i += 2) {
            m.addProperty(kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- topics and posts ----

    /** PostItemBean of a post as "viewer" sees it. */
    private JsonObject postRow(JsonObject p, String viewer) {
        String id = str(p, "id");
        JsonObject o = person(users.get(str(p, "uid")));
        for (String k : new String[]{"id", "topicId", "title", "content", "publishTime"}) {
            o.addProperty(k, str(p, k));
        }
        o.add("imgList", p.get("imgList").deepCopy());
        o.addProperty("praiseNum", String.valueOf(praises.getOrDefault(id, new HashSet<>()).size()));
        o.addProperty("isPraise", praises.getOrDefault(id, new HashSet<>()).contains(viewer) ? "1" : "0");
        o.addProperty("replyNum", String.valueOf(commentCount(id)));
        o.addProperty("isFans", "0".equals(relation(viewer, str(p, "uid"))) ? "0" : "1");
        o.addProperty("status", relation(viewer, str(p, "uid")));
        o.addProperty("type", "0");
        o.addProperty("ctype", "1");
        return o;
    }

    /**
     * RecommendTopicList: the posts newest first ("type" 2: the essence ones), paged; with "mark"
     * 1 only those after "lastGetTime". The first page also lists the topics.
     */
    private JsonElement postList(Req r) {
        String since = r.num("mark", 0) >= 1 ? r.get("lastGetTime") : "";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if ((!"2".equals(r.get("type")) || p.get("essence").getAsBoolean()) && str(p, "publishTime").compareTo(since) > 0) {
                list.add(postRow(p, r.get("uid")));
            }
        }
        newestFirst(list, "publishTime");
        JsonObject o = obj("lastGetTime", list.isEmpty() ? since : str(list.get(0), "publishTime"));
        o.add("cmtList", page(list, r.num("page", 1)));
        if (r.num("page", 1) == 1) {
            JsonArray info = new JsonArray();
            for (JsonObject t : topics.values()) {
                JsonObject i = t.deepCopy();
                i.addProperty("isAttention", users.containsKey(r.get("uid")) && mark(users.get(r.get("uid")), "topic").contains(str(t, "topicId")) ? "1" : "0");
                info.add(i);
            }
            o.add("topicInfo", info);
        }
        return o;
    }

    /** Follow ("type" 1) or unfollow (2) "topicId". */
    private JsonElement followTopic(Req r) throws Refusal {
        JsonObject u = me(r);
        if (!topics.containsKey(r.get("topicId"))) {
            throw new Refusal("404", "话题不存在");
        }
        return mark(u, "topic", r.get("topicId"), "1".equals(r.get("type")));
    }

    /** PostDetailEntity of post "commentId": who liked it, and its replies as the comment list has them. */
    private JsonElement postDetail(Req r) throws Refusal {
        JsonObject p = posts.get(r.get("commentId"));
        if (p == null) {
            throw new Refusal("142", "帖子不存在");
        }
        JsonObject o = postRow(p, r.get("uid"));
        o.add("praiseList", likers(str(p, "id")));
        JsonObject list = commentPage(str(p, "id"), r.get("uid"), r.num("page", 1));
        o.add("normalList", list.get("normalCmtList"));
        o.add("hotCmtList", list.get("hotCmtList"));
        return o;
    }

    /**
     * A comment's thread: the comment "commentId" (or the one that reply is under) and a page of
     * its replies. CommentSecondaryBean for comment/commentDetail; for topic/secondCmtDetail
     * PostCmtSecondaryBean, the comment under "cmtInfo".
     */
    private JsonElement replyDetail(Req r) throws Refusal {
        JsonObject[] found = findComment(r.get("commentId"));
        if (found == null) {
            throw new Refusal("142", "评论不存在");
        }
        JsonObject c = found[1] == null ? found[0] : found[1];
        String uid = r.get("uid");
        JsonObject head = comment(c, uid);
        JsonArray children = head.remove("childList").getAsJsonArray();
        JsonObject t = target(str(c, "articleId"));
        boolean post = posts.containsValue(t);
        head.addProperty("articleTitle", str(t, post ? "title" : "articleTitle"));
        head.addProperty("title", str(t, post ? "title" : "articleTitle"));
        head.addProperty("articleType", str(t, "articleType"));
        // the tag of the detail's title "[...]": the name of the article's own channel (推荐 aside)
        head.addProperty("commentTypeName", "");
        for (JsonElement ch : channels) {
            JsonObject channel = ch.getAsJsonObject();
            if (!"1".equals(str(channel, "id")) && in(t, "channels", str(channel, "id"))) {
                head.addProperty("commentTypeName", str(channel, "name"));
            }
        }
        head.addProperty("topicId", str(t, "topicId"));
        head.addProperty("newsId", str(c, "articleId"));
        head.addProperty("gameId", str(t, "gameId"));
        head.addProperty("parentCmtId", "0");
        head.addProperty("isFans", "0".equals(relation(uid, str(c, "uid"))) ? "0" : "1");
        // the two beans name the reply count differently
        head.addProperty("replyNum", String.valueOf(children.size()));
        head.addProperty("repluNum", String.valueOf(children.size()));
        head.add("praiseList", likers(str(c, "id")));
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : children) {
            replies.add(comment(e.getAsJsonObject(), uid));
        }
        JsonArray replyPage = page(replies, r.num("page", 1));
        return r.path.startsWith("/topic/") ? with(with(new JsonObject(), "cmtInfo", head), "childList", replyPage) : with(head, "childList", replyPage);
    }

    /**
     * A new post in "topicId" with "title", "content" and "files" (image URLs joined by commas);
     * with a "commentId" other than "0", a reply to that post or to a reply on it. PostItemBean (or the reply).
     */
    private JsonElement leavePost(Req r) throws Refusal {
        JsonObject u = me(r);
        String content = r.get("content");
        if (content.isEmpty() && r.get("files").isEmpty() && r.get("title").isEmpty()) {
            throw new Refusal("140", "内容不能为空");
        }
        String parent = r.get("commentId");
        if (!parent.isEmpty() && !"0".equals(parent)) {
            JsonObject[] found = findComment(parent);
            String post = posts.containsKey(parent) ? parent : found == null ? "" : str(found[0], "articleId");
            if (!posts.containsKey(post)) {
                throw new Refusal("142", "帖子不存在");
            }
            JsonObject c = newComment(u, post, content, now());
            attach(post, post.equals(parent) ? "0" : parent, c);
            return comment(c, str(u, "uid"));
        }
        // topicId "0": a post in no topic (the community tab's composer)
        if (!"0".equals(r.get("topicId")) && !topics.containsKey(r.get("topicId"))) {
            throw new Refusal("404", "话题不存在");
        }
        JsonObject p = obj("id", "p" + nextId++, "topicId", r.get("topicId"), "uid", str(u, "uid"), "title", r.get("title"),
                "content", content, "publishTime", now());
        JsonArray images = new JsonArray();
        for (String f : r.get("files").split(",")) {
            if (!f.trim().isEmpty()) {
                images.add(f.trim());
            }
        }
        p.add("imgList", images);
        p.addProperty("essence", false);
        posts.put(str(p, "id"), p);
        return postRow(p, str(u, "uid"));
    }

    // ---- messages ----

    /**
     * The user's messages of a "type", newest first, each with an "id" for the read marks: 1
     * comments on the user's comments, posts and articles, 2 those that name "@nickName", 6 likes
     * of the user's comments and posts, 4 new fans, 3 the notices.
     */
    private List<JsonObject> messages(JsonObject u, String type) {
        List<JsonObject> out = new ArrayList<>();
        if ("3".equals(type)) {
            // Notices are one list for everybody, taken from messages.json with no per-user
            // delivery. Reading them while logged in marks them read for that user only, and a
            // guest always counts them all as unread.
            messages.getAsJsonArray("notices").forEach(n -> out.add(0, n.getAsJsonObject().deepCopy()));
            return out;
        }
        String uid = str(u, "uid");
        if ("4".equals(type)) {
            for (String fan : fans(uid)) {
                out.add(with(person(users.get(fan)), "id", new com.google.gson.JsonPrimitive("fan:" + fan)));
            }
            return out;
        }
        List<JsonObject[]> items = allComments();
        for (JsonObject p : posts.values()) {
            items.add(new JsonObject[]{p, null});
        }
        items.sort((x, y) -> str(y[0], "publishTime").compareTo(str(x[0], "publishTime")));
        for (JsonObject[] it : items) {
            JsonObject c = it[0];
            JsonObject t = posts.containsValue(c) ? c : target(str(c, "articleId"));
            JsonObject about = it[1] != null ? it[1] : t;
            boolean mine = uid.equals(str(c, "uid"));
            List<String> actors = new ArrayList<>();
            if ("1".equals(type) && !mine && c != t && (uid.equals(str(about, "uid")) || uid.equals(str(about, "authorId")))
                    || "2".equals(type) && !mine && str(c, "content").contains("@" + str(u, "nickName"))) {
                actors.add(str(c, "uid"));
            } else if ("6".equals(type) && mine) {
                actors.addAll(praises.getOrDefault(str(c, "id"), new HashSet<>()));
                actors.remove(uid);
            }
            for (String a : actors) {
                JsonObject m = entry(users.get(a), c, it[1], t);
                m.addProperty("id", type + ":" + a + ":" + str(c, "id"));
                out.add(m);
            }
        }
        return out;
    }

    private int unread(JsonObject u, String type) {
        if (u == null && !"3".equals(type)) {
            return 0;
        }
        Set<String> read = u == null ? new HashSet<>() : mark(u, "read:" + type);
        return (int) messages(u, type).stream().filter(m -> !read.contains(str(m, "id"))).count();
    }

    /** The message centre's rows (MsgCenter) with the user's unread counts and the latest message. */
    private JsonElement msgPage(Req r) {
        JsonObject u = users.get(r.get("uid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : messages.getAsJsonArray("centre")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String type = str(row, "type");
            List<JsonObject> list = "7".equals(type) ? editorPickList() : u != null || "3".equals(type) ? messages(u, type) : new ArrayList<>();
            JsonObject latest = list.isEmpty() ? new JsonObject() : list.get(0);
            row.addProperty("prompt", str(latest, latest.has("comment") ? "comment" : latest.has("articleTitle") ? "articleTitle" : "nickName"));
            row.addProperty("num", String.valueOf("7".equals(type) ? 0 : unread(u, type)));
            row.addProperty("jumpUrl", "");
            out.add(row);
        }
        return out;
    }

    /** UserMessage: a page of the user's (or, for the notices, anyone's) messages of "type", which count as read from then on. */
    private JsonElement informMsg(Req r) throws Refusal {
        String type = r.get("type");
        // the notices are for everyone (the centre shows their row to guests), the rest for the user
        JsonObject u = "3".equals(type) ? users.get(r.get("uid")) : me(r);
        JsonObject o = obj("commentNum", String.valueOf(unread(u, "1")), "atNum", String.valueOf(unread(u, "2")),
                "informNum", String.valueOf(unread(u, "3")));
        List<JsonObject> list = messages(u, type);
        o.add("msgList", page(list, r.num("page", 1)));
        if (u != null) {
            list.forEach(m -> mark(u, "read:" + type).add(str(m, "id")));
        }
        return o;
    }

    /** The editor's picks (NewEditorRmdBean): the five most read articles. */
    private List<JsonObject> editorPickList() {
        List<JsonObject> list = new ArrayList<>(articles.values());
        byClicks(list);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list.subList(0, Math.min(5, list.size()))) {
            JsonArray thumbs = a.has("articleThumb") ? a.getAsJsonArray("articleThumb") : new JsonArray();
            out.add(obj("articleId", str(a, "articleId"), "articleType", str(a, "articleType"), "articleTitle", str(a, "articleTitle"),
                    "articleDesc", str(a, "articleSummary"), "articleThumb", thumbs.size() > 0 ? thumbs.get(0).getAsString() : "",
                    "time", str(a, "articleTime").split(" ")[0], "exactTime", str(a, "articleTime")));
        }
        return out;
    }

    private JsonElement editorPicks(Req r) {
        return array(editorPickList());
    }

    // ---- favourites, blacklist, reports ----

    /** The users "uid" blocked: all of them with "getAll" 1, else a page. */
    private JsonElement blackList(Req r) throws Refusal {
        List<JsonObject> list = new ArrayList<>();
        for (String id : mark(me(r), "black")) {
            list.add(person(users.get(id)));
        }
        return "1".equals(r.get("getAll")) ? array(list) : page(list, r.num("page", 1));
    }

    /** A report of "id" (of kind "type"/"reportType") with a "reason"; each user reports a thing once. */
    private JsonElement report(Req r) throws Refusal {
        if (r.get("id").isEmpty() || r.get("reason").isEmpty()) {
            throw new Refusal("144", "请选择举报原因");
        }
        for (JsonObject x : reports) {
            if (users.containsKey(r.get("uid")) && str(x, "uid").equals(r.get("uid")) && str(x, "id").equals(r.get("id"))) {
                throw new Refusal("151", "已经举报过了");
            }
        }
        return record(reports, r, "uid", "id", "type", "reportType", "reason");
    }

    // ---- user pages ----

    private static final String[][] HOME_TABS = {{"评论", "0"}, {"赞过", "1"}, {"收藏", "2"}, {"话题", "5"}};

    /** UserHomePage of "toUid" as "uid" sees it: counts, relation, tabs and a page of their comments. */
    private JsonElement personalHome(Req r) throws Refusal {
        JsonObject to = user(r.get("toUid"));
        String id = str(to, "uid");
        String viewer = r.get("uid");
        JsonObject o = person(to);
        boolean author = articles.values().stream().anyMatch(a -> id.equals(str(a, "authorId")));
        String[] kv = {"iToUid", id, "fans", String.valueOf(fans(id).size()),
                "follows", String.valueOf(follows.getOrDefault(id, Collections.emptySet()).size()), "isAttention", relation(viewer, id),
                "isBlack", users.containsKey(viewer) && mark(users.get(viewer), "black").contains(id) ? "1" : "0",
                "isForbid", "0", "isAuthor", author ? "1" : "0", "vip", "0"};
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        JsonArray tabs = new JsonArray();
        for (String[] t : HOME_TABS) {
            tabs.add(obj("name", t[0], "type", t[1], "navType", t[1], "selected", tabs.size() == 0 ? "1" : "0"));
        }
        o.add("navList", tabs);
        JsonArray heads = new JsonArray();
        for (String f : follows.getOrDefault(id, Collections.emptySet())) {
            heads.add(obj("headPic", str(users.get(f), "headPic")));
        }
        o.add("attentionList", heads);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject[] c : allComments()) {
            if (id.equals(str(c[0], "uid"))) {
                mine.add(entry(to, c[0], c[1], target(str(c[0], "articleId"))));
            }
        }
        o.add("cmtList", page(mine, r.num("page", 1)));
        return o;
    }

    /** The articles a user ("uid") liked ("type" 1) or collected (2), as UserHomePage's newsList. */
    private JsonElement authorArcList(Req r) throws Refusal {
        JsonObject u = user(r.get("uid"));
        Set<String> ids = new LinkedHashSet<>();
        if ("1".equals(r.get("type"))) {
            praises.forEach((id, who) -> {
                if (who.contains(str(u, "uid"))) {
                    ids.add(id);
                }
            });
        } else {
            ids.addAll(mark(u, "fav"));
        }
        return with(new JsonObject(), "newsList", page(articlesIn(ids), r.num("page", 1)));
    }

    /** A user's posts, newest first, as UserHomePage's cmtList. */
    private JsonElement topicDynamic(Req r) throws Refusal {
        JsonObject u = user(r.get("uid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (str(p, "uid").equals(str(u, "uid"))) {
                list.add(entry(u, p, null, p));
            }
        }
        newestFirst(list, "publishTime");
        return with(new JsonObject(), "cmtList", page(list, r.num("page", 1)));
    }

    /** Whom "toUid" follows ("type" 1) or who follows them (2), each with the viewer's relation to them. */
    private JsonElement attentionList(Req r) throws Refusal {
        JsonObject to = user(r.get("toUid"));
        String id = str(to, "uid");
        boolean fans = "2".equals(r.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (String x : fans ? fans(id) : new ArrayList<>(follows.getOrDefault(id, Collections.emptySet()))) {
            list.add(with(person(users.get(x)), "status", new com.google.gson.JsonPrimitive(relation(r.get("uid"), x))));
        }
        if (fans && id.equals(r.get("uid"))) {
            fans(id).forEach(f -> mark(to, "read:4").add("fan:" + f));
        }
        return page(list, r.num("page", 1));
    }

    // ---- task centre ----

    /** Days signed in a row up to today (or yesterday, before today's sign-in). */
    private int streak(JsonObject u) {
        Calendar c = Calendar.getInstance();
        if (!mark(u, "sign").contains(day(c))) {
            c.add(Calendar.DATE, -1);
        }
        int n = 0;
        for (; mark(u, "sign").contains(day(c)); c.add(Calendar.DATE, -1)) {
            n++;
        }
        return n;
    }

    private int invites(JsonObject u) {
        return Collections.frequency(invitedBy.values(), str(u, "uid"));
    }

    private int sharesToday(String uid, String kind) {
        return (int) shares.stream().filter(s -> uid.equals(str(s, "uid")) && kind.equals(str(s, "kind")) && today().equals(str(s, "day"))).count();
    }

    /** Whether the user has earned reward "type": 1 phone bound, 2 and 3 seven and thirty days signed, 4 ten friends invited, 6 the "inviteNum" friends. */
    private boolean reached(JsonObject u, String type, int inviteNum) {
        switch (type) {
            case "1":
                return !str(u, "mobile").isEmpty();
            case "2":
                return streak(u) >= 7;
            case "3":
                return streak(u) >= 30;
            case "4":
                return invites(u) >= 10;
            default:
                return inviteNum > 0 && invites(u) >= inviteNum;
        }
    }

    private void credit(JsonObject u, int pay, int exploit) {
        u.addProperty("militarPay", String.valueOf(Integer.parseInt("0" + str(u, "militarPay")) + pay));
        u.addProperty("militaryExploit", String.valueOf(Integer.parseInt("0" + str(u, "militaryExploit")) + exploit));
        int[] day = earned.computeIfAbsent(str(u, "uid") + ":" + today(), k -> new int[2]);
        day[0] += pay;
        day[1] += exploit;
        JsonArray ranks = tasks.getAsJsonArray("ranks");
        int level = Integer.parseInt(str(u, "level"));
        while (level < ranks.size() && rankExploit(ranks, level) <= Integer.parseInt(str(u, "militaryExploit"))) {
            u.addProperty("prevRankName", u.has("prevRankName") ? str(u, "prevRankName") : str(u, "rankName"));
            u.addProperty("rankName", ranks.get(level++).getAsJsonArray().get(0).getAsString());
            u.addProperty("level", String.valueOf(level));
        }
    }

    /** The exploit that level "level" + 1 needs (ranks: [name, exploit] from level 1 up). */
    private static int rankExploit(JsonArray ranks, int level) {
        return ranks.get(level).getAsJsonArray().get(1).getAsInt();
    }

    /** UserTask's rank progress, today's earnings and the day's cap (shown, not enforced), the day's tasks ("done/needed"); a level-up is told once. */
    private void dayTasks(JsonObject u, JsonObject t) {
        JsonArray ranks = tasks.getAsJsonArray("ranks");
        int level = Integer.parseInt(str(u, "level"));
        int exploit = Integer.parseInt(str(u, "militaryExploit"));
        boolean top = level >= ranks.size();
        int from = rankExploit(ranks, level - 1);
        int to = top ? exploit : rankExploit(ranks, level);
        t.addProperty("rankIcon", "http://img.app.example/pic/rank_" + level + "_50x50.png");
        t.addProperty("nextRankName", top ? "" : ranks.get(level).getAsJsonArray().get(0).getAsString());
        t.addProperty("nextRankIcon", top ? "" : "http://img.app.example/pic/rank_" + (level + 1) + "_50x50.png");
        t.addProperty("militaryDiff", String.valueOf(to - exploit));
        t.addProperty("militaryExploitDiff", String.valueOf(top ? 1f : (exploit - from) / (float) (to - from)));
        int[] day = earned.getOrDefault(str(u, "uid") + ":" + today(), new int[2]);
        t.addProperty("dayPay", String.valueOf(day[0]));
        t.addProperty("dayExploit", String.valueOf(day[1]));
        t.addProperty("dayPayMax", str(tasks, "dayPayMax"));
        t.addProperty("dayExploitMax", str(tasks, "dayExploitMax"));
        t.addProperty("firstLogin", mark(u, "login").contains(today()) ? "1/1" : "0/1");
        long comments = allComments().stream().filter(c -> str(c[0], "uid").equals(str(u, "uid")) && str(c[0], "publishTime").startsWith(today())).count();
        t.addProperty("commentNum", comments + "/1");
        t.addProperty("wxAttion", "0"); // following the WeChat account happens in WeChat, which is not here
        t.addProperty("rewardUrl", "http://app.taskportal.example/app/task/reward");
        t.addProperty("prevRankName", str(u, "prevRankName"));
        t.addProperty("isLevelUp", u.has("prevRankName") ? "1" : "0");
        u.remove("prevRankName");
    }

    /** Today's sign-in: pay grows with the days in a row (up to seven); seven and thirty days tell of a reward. TaskSignBean. */
    private JsonElement daySign(Req r) throws Refusal {
        JsonObject u = me(r);
        if (!mark(u, "sign").add(today())) {
            throw new Refusal("126", "今天已经签到过了");
        }
        int days = streak(u);
        int pay = tasks.get("signPay").getAsInt() * Math.min(days, 7);
        credit(u, pay, pay);
        boolean extra = days == 7 || days == 30;
        return obj("reward", String.valueOf(pay), "isGetTask", "1", "extraRewardTitle", extra ? "连续签到" + days + "天" : "",
                "extraRewardContent", extra ? "到任务中心领取连续签到奖励" : "");
    }

    /** The reward (GetTaskBean) of "type" (see reached; 6 with "inviteNum" one of the levy rows), once each. */
    private JsonElement getReward(Req r) throws Refusal {
        JsonObject u = me(r);
        String type = r.get("type");
        int n = r.num("inviteNum", 0);
        String key = "6".equals(type) ? "6:" + n : type;
        JsonElement pay = tasks.getAsJsonObject("rewards").get(type);
        int gold = pay == null ? 0 : pay.getAsInt();
        int score = gold;
        for (JsonElement e : tasks.getAsJsonArray("levy")) {
            JsonObject row = e.getAsJsonObject();
            if ("6".equals(type) && levyCount(row) == n) {
                gold = Integer.parseInt(str(row, "rewardGold").replace("+", ""));
                score = Integer.parseInt(str(row, "rewardScore").replace("+", ""));
            }
        }
        if (gold == 0) {
            throw new Refusal("128", "没有这项奖励");
        }
        if (mark(u, "reward").contains(key)) {
            throw new Refusal("127", "已经领取过了");
        }
        if (!reached(u, type, n)) {
            throw new Refusal("128", "还没有达到领取条件");
        }
        mark(u, "reward").add(key);
        credit(u, gold, score);
        return obj("isGetTask", "1");
    }

    private static int levyCount(JsonObject row) {
        return Integer.parseInt(str(row, "condition").replaceAll("\\D", ""));
    }

    /** The rewards for inviting friends (RewardConscription): status 2 taken, 1 may be taken, 0 not yet. */
    private JsonElement levySoldier(Req r) {
        JsonObject u = users.get(r.get("uid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : tasks.getAsJsonArray("levy")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            int n = levyCount(row);
            row.addProperty("rewardStatus", u == null ? "0" : mark(u, "reward").contains("6:" + n) ? "2" : invites(u) >= n ? "1" : "0");
            out.add(row);
        }
        return out;
    }

    /** The adjutant's saying number "type" (counting from 1, round the list). */
    private JsonElement randTaskMsg(Req r) {
        JsonArray quotes = tasks.getAsJsonArray("quotes");
        return obj("quoteInfo", quotes.get(Math.floorMod(r.num("type", 1) - 1, quotes.size())).getAsString());
    }

    private static String inviteCode(JsonObject u) {
        return "MC" + str(u, "uid");
    }

    /** Records a share (or an invitation sent); the first perDay of a logged-in user's day do the day's task. GetTaskBean. */
    private JsonElement shareTask(Req r, String kind, int perDay) {
        JsonObject u = users.get(r.get("uid"));
        boolean task = u != null && sharesToday(str(u, "uid"), kind) < perDay;
        // A share is only counted here: its kind, day, articleId and shareType plus channelType
        // stay in memory, and nothing is posted anywhere. The first three shares, or the first
        // invitation, of a logged-in user's day pay 5 and 5 through credit().
        shares.add(obj("uid", r.get("uid"), "kind", kind, "day", today(), "articleId", r.get("articleId"),
                "channel", r.get("shareType") + r.get("channelType")));
        if (task) {
            credit(u, 5, 5);
        }
        return obj("isGetTask", task ? "1" : "0");
    }

    /** The user names who invited them: a user's code ("MC" and uid) or the official one; once, and not their own. */
    private JsonElement submitInviteCode(Req r) throws Refusal {
        JsonObject u = me(r);
        String code = r.get("inviteCode").toUpperCase(Locale.ROOT);
        JsonObject inviter = null;
        for (JsonObject x : users.values()) {
            inviter = code.equals(inviteCode(x)) ? x : inviter;
        }
        if (inviter == null && !code.equals(str(appControl, "officialInviteCode"))) {
            throw new Refusal("133", "邀请码不存在");
        }
        if (inviter == u) {
            throw new Refusal("134", "不能填写自己的邀请码");
        }
        if (invitedBy.containsKey(str(u, "uid"))) {
            throw new Refusal("135", "已经填写过邀请码");
        }
        invitedBy.put(str(u, "uid"), inviter == null ? "" : str(inviter, "uid"));
        credit(u, 10, 10);
        return obj("isGetTask", "1");
    }

    // ---- accounts ----

    /** Sign-in through another service ("fromType", "openid"): its user, or a new one with "nickname" and "avatar". */
    private JsonElement quickLogin(Req r) throws Refusal {
        if (r.get("openid").isEmpty()) {
            throw new Refusal("115", "授权失败");
        }
        String key = r.get("fromType") + ":" + r.get("openid");
        for (JsonObject u : users.values()) {
            if (key.equals(str(u, "openid"))) {
                return session(u, false);
            }
        }
        String base = r.get("nickname").isEmpty() ? "玩家" : r.get("nickname").substring(0, Math.min(8, r.get("nickname").length()));
        String name = base;
        for (int i = 2; !isFree(name); i++) {
            name = base + i;
        }
        JsonObject u = newUser("", name, r.get("avatar").isEmpty() ? "http://img.app.example/pic/head_default_120x120.png" : r.get("avatar"));
        u.addProperty("openid", key);
        return session(u, true);
    }

    private boolean isFree(String name) {
        return users.values().stream().noneMatch(x -> name.equals(str(x, "nickName")));
    }

    /** Binds a free phone number (SMS code) and a password to the user. GetTaskBean. */
    private JsonElement boundMobile(Req r) throws Refusal {
        JsonObject u = me(r);
        if (!str(u, "mobile").isEmpty()) {
            throw new Refusal("123", "已经绑定了手机号");
        }
        if (byMobile(r.get("mobile")) != null) {
            throw new Refusal("120", "该手机号已注册");
        }
        checkPassword(r.get("password"));
        useCode(r.get("mobile"), r.get("captcha"));
        u.addProperty("mobile", r.get("mobile"));
        setPassword(u, r.get("password"));
        return obj("isGetTask", "1");
    }

    /** The user's new phone number "mobile", with the code sent to it. */
    private JsonElement changeMobile(Req r) throws Refusal {
        JsonObject u = me(r);
        if (byMobile(r.get("mobile")) != null) {
            throw new Refusal("120", "该手机号已注册");
        }
        useCode(r.get("mobile"), r.get("captcha"));
        u.addProperty("mobile", r.get("mobile"));
        return JsonNull.INSTANCE;
    }

    private JsonElement editNickname(Req r) throws Refusal {
        JsonObject u = me(r);
        checkName(r.get("nickname"), u);
        u.addProperty("nickName", r.get("nickname"));
        return obj("nickName", r.get("nickname"));
    }

    private JsonElement editSign(Req r) throws Refusal {
        JsonObject u = me(r);
        if (r.get("signature").length() > 30) {
            throw new Refusal("116", "签名最多30个字");
        }
        u.addProperty("signature", r.get("signature"));
        return obj("signature", r.get("signature"));
    }

    /** The user's picture becomes default avatar "headId". AvatarBean. */
    private JsonElement changeHead(Req r) throws Refusal {
        JsonObject u = me(r);
        for (JsonElement e : tasks.getAsJsonArray("avatars")) {
            if (str(e.getAsJsonObject(), "headId").equals(r.get("headId"))) {
                u.addProperty("headPic", str(e.getAsJsonObject(), "url"));
                return with(e.getAsJsonObject().deepCopy(), "selected", new com.google.gson.JsonPrimitive(true));
            }
        }
        throw new Refusal("145", "头像不存在");
    }

    // ---- games ----

    private JsonObject game(String id) throws Refusal {
        if (!games.containsKey(id)) {
            throw new Refusal("404", "游戏不存在");
        }
        return games.get(id);
    }

    /** GameScoreBean of a game from its reviews' (comments with a "star") stars (1-5, the score out of 10, each star's share 0-1); the seed score while none has one. */
    private JsonObject score(String id) {
        int[] n = new int[6];
        int total = 0;
        int sum = 0;
        for (JsonObject c : comments.getOrDefault(id, new ArrayList<>())) {
            int star = Integer.parseInt("0" + str(c, "star").replaceAll("\\D", ""));
            if (star >= 1 && star <= 5) {
                n[star]++;
                total++;
                sum += star;
            }
        }
        // Stars count only on top-level comments of the game that carry a star from 1 to 5, so
        // replies never count. Reviews of 4 and 5 give gradeScore 9.0 (a sum of 9, times 2, over
        // 2). Until the first such review, the seed gradeScore from games.json is shown, with
        // perStartNum 0 and every ratio 0.000.
        JsonObject o = obj("gradeScore", total == 0 ? str(games.get(id), "gradeScore") : String.format(Locale.ROOT, "%.1f", sum * 2.0 / total),
                "perStartNum", String.valueOf(total));
        JsonArray grades = new JsonArray();
        for (int s = 5; s >= 1; s--) {
            grades.add(obj("title", s + "星", "ratio", String.format(Locale.ROOT, "%.3f", total == 0 ? 0 : n[s] / (double) total)));
        }
        return with(o, "gradeList", grades);
    }

    private JsonElement gradeScale(Req r) throws Refusal {
        return score(str(game(r.get("articleId")), "articleId"));
    }

    /** The guides (GameRaidersEntity) of a game, newest first. */
    private List<JsonObject> strategies(String gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (gameId.equals(str(a, "gameId")) && !"18".equals(str(a, "articleType"))) {
                list.add(with(pub(a), "publishTime", a.get("articleTime")));
            }
        }
        newestFirst(list, "publishTime");
        return list;
    }

    /** The game's fields a page about it shows. */
    private void gameFields(JsonObject o, JsonObject g) {
        for (String k : new String[]{"appIcon", "appSize", "packageName", "downloadUrl", "slogan"}) {
            o.addProperty(k, str(g, k));
        }
        o.addProperty("appName", str(g, "articleTitle"));
        o.addProperty("downloadNum", String.valueOf(downloads(str(g, "articleId"))));
    }

    /** GameContent: the game, its score, three guides and the other games. */
    private JsonElement gameDetail(Req r) throws Refusal {
        JsonObject g = game(r.get("articleId"));
        String id = str(g, "articleId");
        JsonObject o = detail(g, r.get("uid"));
        gameFields(o, g);
        o.addProperty("sourceDesc", str(g, "articleSummary"));
        o.addProperty("appType", str(g, "gameType"));
        o.addProperty("sourceType", str(g, "sourceType"));
        o.addProperty("plotImg", g.getAsJsonArray("thumbList").get(0).getAsString());
        JsonObject score = score(id);
        o.add("gradeScore", score.get("gradeScore"));
        o.add("perStartNum", score.get("perStartNum"));
        for (JsonObject c : comments.getOrDefault(id, new ArrayList<>())) {
            o.addProperty("latestStar", str(c, "uid").equals(r.get("uid")) ? str(c, "star") : str(o, "latestStar"));
        }
        List<JsonObject> guides = strategies(id);
        o.add("strategyList", array(guides.subList(0, Math.min(3, guides.size()))));
        o.addProperty("showStrategyMore", guides.size() > 3 ? "1" : "0");
        JsonArray others = new JsonArray();
        for (JsonObject x : games.values()) {
            if (x != g) {
                others.add(obj("articleId", str(x, "articleId"), "articleTitle", str(x, "articleTitle"), "appLogo", str(x, "appIcon"),
                        "appType", str(x, "gameType"), "gradeScore", str(score(str(x, "articleId")), "gradeScore")));
            }
        }
        return with(o, "relatedGame", others);
    }

    /** GameRaidersContent: guide "articleId" with its game and the game's other guides. */
    private JsonElement gameStrategy(Req r) throws Refusal {
        JsonObject a = articles.get(r.get("articleId"));
        if (a == null || str(a, "gameId").isEmpty()) {
            throw new Refusal("404", "攻略不存在");
        }
        JsonObject o = detail(a, r.get("uid"));
        gameFields(o, game(str(a, "gameId")));
        o.addProperty("publishTime", str(a, "articleTime"));
        o.addProperty("like", "1".equals(str(o, "isPraise")));
        List<JsonObject> about = strategies(str(a, "gameId"));
        about.removeIf(x -> str(x, "articleId").equals(str(a, "articleId")));
        return with(o, "aboutList", array(about));
    }

    // ---- galleries, specials, videos ----

    private JsonObject articleOf(String id, String type) throws Refusal {
        JsonObject a = articles.get(id);
        if (a == null || !str(a, "articleType").matches(type)) {
            throw new Refusal("404", "文章不存在");
        }
        return a;
    }

    /** The other galleries of the kind of "except" (RecommendGalleryEntity). */
    private JsonArray galleries(String except) {
        JsonArray out = new JsonArray();
        String type = articles.containsKey(except) ? str(articles.get(except), "articleType") : "2";
        for (JsonObject a : articles.values()) {
            if (type.equals(str(a, "articleType")) && !str(a, "articleId").equals(except)) {
                // RecommendGalleryEntity holds one thumbnail
                out.add(with(pub(a), "articleThumb", a.getAsJsonArray("articleThumb").get(0)));
            }
        }
        return out;
    }

    /** ImageDetailBean: the pictures of gallery "articleId" (or product pictures, type 27, with their products), the next gallery and the others. */
    private JsonElement galleryDetail(Req r) throws Refusal {
        JsonObject a = articleOf(r.get("articleId"), "2|27");
        JsonObject o = detail(a, r.get("uid"));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("images")) {
            pictures.add(obj("galleryUrl", str(e.getAsJsonObject(), "url"), "galleryTitle", str(e.getAsJsonObject(), "desc"),
                    "shopId", str(e.getAsJsonObject(), "shopId"), "shopName", str(e.getAsJsonObject(), "shopName")));
        }
        o.add("galleryList", pictures);
        JsonArray others = galleries(str(a, "articleId"));
        o.addProperty("nextArticleId", others.size() > 0 ? str(others.get(0).getAsJsonObject(), "articleId") : "");
        return with(o, "recommendGallery", others);
    }

    /** TopicNewsList of special "speicalId": its head (TopicsInforBean) and a page of its articles. */
    private JsonElement specialList(Req r) throws Refusal {
        JsonObject a = articleOf(r.get("speicalId"), "10");
        List<JsonObject> list = related(a);
        JsonObject info = pub(a);
        JsonArray thumbs = a.getAsJsonArray("articleThumb");
        info.addProperty("articleNum", String.valueOf(list.size()));
        info.addProperty("notice", str(a, "articleSummary"));
        info.addProperty("banner", thumbs.size() > 0 ? thumbs.get(0).getAsString() : "");
        return with(with(new JsonObject(), "articleInfo", info), "newsList", page(list, r.num("page", 1)));
    }

    /** VideoContent: the video, the others of its channel, and the most played of the rest. */
    private JsonElement videoDetail(Req r) throws Refusal {
        JsonObject v = articles.get(r.get("articleId"));
        if (v == null || !v.has("cateId")) {
            throw new Refusal("404", "视频不存在");
        }
        String id = str(v, "articleId");
        JsonObject o = detail(v, r.get("uid"));
        o.addProperty("cateId", str(v, "cateId"));
        o.addProperty("plotImg", v.getAsJsonArray("articleThumb").get(0).getAsString());
        o.addProperty("period", str(v, "playTime"));
        List<JsonObject> set = videos(str(v, "cateId"));
        set.removeIf(x -> str(x, "articleId").equals(id));
        List<JsonObject> rest = videos("");
        rest.removeIf(x -> str(x, "articleId").equals(id) || set.stream().anyMatch(s -> str(s, "articleId").equals(str(x, "articleId"))));
        byClicks(rest);
        o.add("setVideo", array(set));
        return with(o, "relatedVideo", array(rest.subList(0, Math.min(4, rest.size()))));
    }

    private JsonObject videoChannel(String id) throws Refusal {
        for (JsonElement c : videoChannels) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw new Refusal("404", "栏目不存在");
    }

    /** VideoRoomNewsList of video channel "id": the channel, its sets (one a month, newest first) and the videos of set "setNum" (the first by default). */
    private JsonElement videoRoom(Req r) throws Refusal {
        JsonObject room = videoChannel(r.get("id")).deepCopy();
        List<JsonObject> all = videos(r.get("id"));
        // The sets are not stored. Each distinct year and month (the first seven characters of
        // articleTime) of the channel's videos, newest first, becomes set 1, 2 and so on. A setNum
        // past the last picks "none", which no articleTime starts with, so newsList comes back
        // empty.
        Set<String> months = new LinkedHashSet<>();
        all.forEach(v -> months.add(str(v, "articleTime").substring(0, 7)));
        JsonArray sets = new JsonArray();
        for (String m : months) {
            sets.add(obj("setNum", String.valueOf(sets.size() + 1), "setTitle", m));
        }
        String month = months.stream().skip(Math.max(r.num("setNum", 1), 1) - 1).findFirst().orElse("none");
        all.removeIf(v -> !str(v, "articleTime").startsWith(month));
        return with(with(with(new JsonObject(), "columnInfo", room), "setList", sets), "newsList", array(all));
    }

    /** VideoTranslate rows: each video channel with its videos. */
    private JsonElement videoCategories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : videoChannels) {
            String id = str(c.getAsJsonObject(), "id");
            out.add(with(obj("cateId", id, "cateName", str(c.getAsJsonObject(), "title")), "videoList", array(videos(id))));
        }
        return out;
    }

    // ---- web pages ----

    /** The task centre's web pages: a rule (tasks.json "pages"), the user's rank, their invitation code, the friends they invited. */
    private String webPage(Req r) {
        // Pages are chosen by the path's last part alone, and the user by the query's uid. A
        // tasks.json page gives a fixed title and one line, while grade, levySolider, mySolider,
        // exchange and ad landing pages are built from the state, so none shows more than text
        // lines and the few controls added below.
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject u = users.get(r.get("uid"));
        JsonArray rule = tasks.getAsJsonObject("pages").getAsJsonArray(name);
        List<String> lines = new ArrayList<>();
        List<String> controls = new ArrayList<>();
        JsonObject landing = adWith("jumpUrl", "http://" + r.host + r.path);
        String title;
        if (rule != null) {
            title = rule.get(0).getAsString();
            lines.add(rule.get(1).getAsString());
        } else if ("grade".equals(name)) {
            title = "军衔等级";
            lines.add(u == null ? "登录后查看军衔" : str(u, "nickName") + "：" + str(u, "rankName") + "，等级" + str(u, "level") + "，战功" + str(u, "militaryExploit"));
        } else if ("levySolider".equals(name)) {
            title = "征兵";
            lines.add(u == null ? "登录后得到邀请码" : "你的邀请码：" + inviteCode(u) + "，已邀请" + invites(u) + "人");
            if (u != null) {
                // the two controls call the page bridge (ConscriptionRewardH5Activity): copy the code, share the invitation
                JsonArray pics = new JsonArray();
                pics.add("http://img.app.example/pic/invite_200x200.png");
                controls.add("<script>var invite = " + with(obj("shareType", "1", "shareTitle", "一起来征兵", "shareSummary", "填我的邀请码"
                        + inviteCode(u) + "，一起领军饷和战功"), "thumbList", pics) + ";</script><button onclick=\"android.copy('" + inviteCode(u)
                        + "')\">复制邀请码</button><button onclick=\"android.getData(JSON.stringify(invite))\">邀请好友</button>");
            }
            tasks.getAsJsonArray("levy").forEach(e -> lines.add("邀请" + str(e.getAsJsonObject(), "condition") + "：战功"
                    + str(e.getAsJsonObject(), "rewardScore") + "，军饷" + str(e.getAsJsonObject(), "rewardGold")));
        } else if ("mySolider".equals(name)) {
            title = "我的兵";
            invitedBy.forEach((who, by) -> {
                if (u != null && by.equals(str(u, "uid"))) {
                    lines.add(str(users.get(who), "nickName"));
                }
            });
        } else if ("exchange".equals(name) && u != null) {
            // the exchange shop: its goods for the user's pay; "goodsId" buys one
            title = "兑换商城";
            for (JsonElement e : tasks.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                boolean enough = Integer.parseInt("0" + str(u, "militarPay")) >= g.get("price").getAsInt();
                if (str(g, "goodsId").equals(r.get("goodsId"))) {
                    lines.add(enough ? "已兑换：" + str(g, "name") : "军饷不足，兑换失败");
                    // A purchase only lowers militarPay through credit(), with the price as a
                    // negative amount, which also takes it off the day's dayPay. No order is kept
                    // and nothing is delivered, and reloading the same link buys again.
                    credit(u, enough ? -g.get("price").getAsInt() : 0, 0);
                }
            }
            lines.add("我的军饷：" + str(u, "militarPay"));
            // each good links to this page with its goodsId: the buy a user taps
            tasks.getAsJsonArray("goods").forEach(e -> controls.add("<a href=\"http://" + r.host + r.path + "?uid=" + str(u, "uid") + "&amp;goodsId="
                    + str(e.getAsJsonObject(), "goodsId") + "\">" + str(e.getAsJsonObject(), "name") + "：" + str(e.getAsJsonObject(), "price") + "军饷</a>"));
        } else if (landing != null) {
            // an ad's landing page (its jumpUrl): its title and summary
            title = str(landing, "title");
            lines.add(str(landing, "summary"));
        } else {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
        lines.forEach(l -> html.append("<p>").append(l.replace("&", "&amp;").replace("<", "&lt;")).append("</p>"));
        controls.forEach(l -> html.append("<p>").append(l).append("</p>"));
        return html.append("</body></html>").toString();
    }
}
