/*
 * Stand-in for the app's API server, which can't be had here: a small working server on the JDK's
 * HTTPS server, on loopback only. It keeps users, tickets, posts, forwards, comments, messages,
 * notifications, topics and uploaded images in memory and answers from what it was sent, in the
 * JSON shapes that the app's beans read ({"code", "msg", "data"}). Its TLS key is the one in the
 * trust store that the build makes (javax.net.ssl.trustStore).
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStub {
    /** Posts farther than this from the reader are not nearby. */
    static final double NEARBY_KM = 50;
    static final int PAGE_SIZE = 10;

    private static ApiStub running;

    final String host;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tickets = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, JSONObject> posts = new LinkedHashMap<>();
    final Map<String, JSONObject> comments = new LinkedHashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> notifications = new ArrayList<>();
    final List<JSONObject> forwards = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    /** Per user: the posts already handed out in the nearby feed, ignored, or blocked users. */
    final Map<String, Set<String>> delivered = new HashMap<>();
    final Map<String, Set<String>> ignored = new HashMap<>();
    final Map<String, Set<String>> blacklist = new HashMap<>();
    /** Per user: client id, last location and last activity time. */
    final Map<String, JSONObject> devices = new HashMap<>();
    /** The newest app release: version code, text and package; none until one is published. */
    int releaseVersionCode;
    String releaseContent = "";
    byte[] releasePackage;
    /** The words and the user settings that the server hands out. */
    final JSONObject words = new JSONObject();
    JSONObject opactivity;

    private ApiStub(String host) {
        this.host = host;
    }

    /** Starts the server once per class loader and points the app's api.host at it. */
    public static synchronized ApiStub start() throws Exception {
        if (running == null) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            String host = "127.0.0.1:" + server.getAddress().getPort();
            final ApiStub stub = new ApiStub(host);
            server.createContext("/", exchange -> stub.serve(exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("api.host", host);
            running = stub;
        }
        return running;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Makes a release newer apps are told of, with the package that the update link serves. */
    public synchronized void publishRelease(int versionCode, String content, byte[] apk) {
        releaseVersionCode = versionCode;
        releaseContent = content;
        releasePackage = apk;
    }

    public synchronized void setWord(String key, String value) {
        words.put(key, value);
    }

    public synchronized void setOpactivity(String imageUrl, String link) {
        opactivity = new JSONObject();
        opactivity.put("image_url", imageUrl);
        opactivity.put("link", link);
    }

    /** What the server holds, for a reader that wants to check it. */
    public synchronized JSONObject user(String uuid) {
        return users.get(uuid);
    }

    public synchronized JSONObject post(String uuid) {
        return posts.get(uuid);
    }

    public synchronized List<JSONObject> postsBy(String authorUuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts.values()) {
            if (authorUuid.equals(post.getString("author_uuid"))) {
                list.add(post);
            }
        }
        return list;
    }

    public synchronized List<JSONObject> messagesTo(String userUuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : messages) {
            if (userUuid.equals(message.getString("to_user_uuid"))) {
                list.add(message);
            }
        }
        return list;
    }

    public synchronized List<JSONObject> notificationsOf(String userUuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : notifications) {
            if (userUuid.equals(n.getString("to_user_uuid"))) {
                list.add(n);
            }
        }
        return list;
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Set<String> blacklistOf(String userUuid) {
        return set(blacklist, userUuid);
    }

    public synchronized JSONObject device(String userUuid) {
        return devices.get(userUuid);
    }

    public synchronized byte[] image(String uuid) {
        return images.get(uuid);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request request = new Request(exchange);
            Object answer;
            synchronized (this) {
                answer = route(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = request.path.startsWith("download/") ? "application/vnd.android.package-archive" : "image/jpeg";
            } else {
                body = ((JSONObject) answer).toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            status = 404;
            body = error(404, "没有这个地址").toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error(500, "服务器出错了").toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final class NotFound extends Exception {
    }

    private static final Pattern POST_PATH = Pattern.compile("v2/post/([^/]+)(/.*)?");

    Object route(Request r) throws Exception {
        String p = r.path;
        // open to all
        if (p.startsWith("image/")) {
            byte[] image = images.get(p.substring("image/".length()));
            if (image == null) {
                throw new NotFound();
            }
            return image;
        }
        if (p.equals("download/android")) {
            if (releasePackage == null) {
                throw new NotFound();
            }
            return releasePackage;
        }
        if (p.equals("v1/constant/android")) {
            return ok(constants());
        }
        if (p.equals("v1/constant/word")) {
            return ok((JSONObject) words.clone());
        }
        if (p.equals("v2/user/new")) {
            return register(r);
        }
        // a ticket from here on
        String me = tickets.get(r.ticket());
        if (me == null) {
            return error(1001, "请先登录");
        }
        switch (p) {
            case "v1/constant/user":
                return ok(new JSONObject().fluentPut("opactivity", opactivity));
            case "v1/setting/update":
                return updateSettings(me, r);
            case "v1/client/register":
                deviceOf(me).put("client_id", r.param("client_id"));
                return ok(new JSONObject());
            case "v1/location/update":
                locate(me, r);
                return ok(new JSONObject());
            case "v1/user/active":
                deviceOf(me).put("active_time", System.currentTimeMillis());
                return ok(new JSONObject());
            case "v1/blacklist":
                set(blacklist, me).add(r.param("user_uuid"));
                return ok(new JSONObject());
            case "v2/report/post":
            case "v2/report/comment":
            case "v2/report/user":
                return report(me, p.substring("v2/report/".length()), r);
            case "v2/post/new":
                return publish(me, r);
            case "v2/post/nearby":
                return nearby(me, r);
            case "v2/post/comment/del":
                return deleteComment(me, r.param("comment_uuid"));
            case "v2/message/new":
                return sendMessage(me, r);
            case "v2/message/list":
                return messageList(me);
            case "v2/notification":
                return notificationList(me, r);
            case "v2/notification/count":
                return ok(new JSONObject().fluentPut("count", unreadNotifications(me)));
            case "v2/notification/read":
                for (JSONObject n : notificationsOf(me)) {
                    if (n.getString("uuid").equals(r.param("notify_uuid"))) {
                        n.put("is_read", true);
                    }
                }
                return ok(new JSONObject());
            case "v1/discovery/list":
                return ok(new JSONObject().fluentPut("groups", topicGroups()));
            case "v1/discovery/count":
                return ok(new JSONObject().fluentPut("count", topics().size()));
            case "v1/discovery/topic":
                return topicPosts(me, r.param("topic"));
            default:
        }
        if (p.startsWith("v2/profile/")) {
            return profile(p.substring("v2/profile/".length()));
        }
        Matcher m = POST_PATH.matcher(p);
        if (m.matches() && posts.containsKey(m.group(1))) {
            JSONObject post = posts.get(m.group(1));
            String action = m.group(2) == null ? "" : m.group(2);
            switch (action) {
                case "":
                    return postDetail(post);
                case "/repost":
                    return forward(me, post, r);
                case "/ignore":
                    set(ignored, me).add(post.getString("uuid"));
                    return ok(new JSONObject());
                case "/comment/add":
                    return addComment(me, post, r.param("text"));
                case "/map/data":
                    return mapData(post);
                default:
            }
        }
        if (m.matches()) {
            return error(404, "帖子不存在");
        }
        throw new NotFound();
    }

    // ---- users ----

    private JSONObject register(Request r) {
        String name = r.param("name");
        byte[] avatar = r.file("avatar");
        if (name == null || name.trim().isEmpty() || avatar == null) {
            return error(1002, "注册信息不完整");
        }
        JSONObject user = new JSONObject(true);
        user.put("uuid", uuid());
        user.put("name", name);
        user.put("sex", r.intParam("sex"));
        user.put("age", r.intParam("age"));
        user.put("avatar_uuid", store(avatar));
        users.put(user.getString("uuid"), user);
        locate(user.getString("uuid"), r);
        return ok(ticketFor(user));
    }

    private JSONObject ticketFor(JSONObject user) {
        String ticket = uuid();
        tickets.put(ticket, user.getString("uuid"));
        return new JSONObject(true).fluentPut("ticket", ticket).fluentPut("user", user);
    }

    private JSONObject updateSettings(String me, Request r) {
        JSONObject user = users.get(me);
        if (r.file("avatar") != null) {
            user.put("avatar_uuid", store(r.file("avatar")));
        }
        if (r.file("background") != null) {
            user.put("background_uuid", store(r.file("background")));
        }
        for (String key : new String[]{"name", "description"}) {
            if (r.param(key) != null) {
                user.put(key, r.param(key));
            }
        }
        for (String key : new String[]{"age", "sign", "height", "weight"}) {
            if (r.param(key) != null) {
                user.put(key, r.intParam(key));
            }
        }
        return ok(ticketFor(user));
    }

    private void locate(String me, Request r) {
        if (r.param("latitude") != null && r.param("longitude") != null) {
            JSONObject device = deviceOf(me);
            device.put("latitude", Double.parseDouble(r.param("latitude")));
            device.put("longitude", Double.parseDouble(r.param("longitude")));
        }
    }

    private JSONObject deviceOf(String me) {
        JSONObject device = devices.get(me);
        if (device == null) {
            device = new JSONObject(true);
            devices.put(me, device);
        }
        return device;
    }

    private JSONObject profile(String uuid) {
        JSONObject user = users.get(uuid);
        if (user == null) {
            return error(404, "用户不存在");
        }
        JSONArray list = new JSONArray();
        int reposts = 0;
        for (JSONObject post : postsBy(uuid)) {
            list.add(0, post);
            reposts += post.getIntValue("repost_count");
        }
        return ok(new JSONObject(true).fluentPut("user", user).fluentPut("repost_count", reposts).fluentPut("posts", list));
    }

    private JSONObject report(String me, String what, Request r) {
        String key = what + "_uuid";
        String target = r.param(key);
        boolean known = what.equals("post") ? posts.containsKey(target)
                : what.equals("comment") ? comments.containsKey(target) : users.containsKey(target);
        if (!known) {
            return error(404, "举报的内容不存在");
        }
        reports.add(new JSONObject(true).fluentPut("reporter_uuid", me).fluentPut(key, target));
        return ok(new JSONObject());
    }

    // ---- posts ----

    private JSONObject publish(String me, Request r) {
        byte[] image = r.file("image");
        if (image == null) {
            return error(1003, "没有图片");
        }
        JSONObject post = new JSONObject(true);
        post.put("uuid", uuid());
        post.put("author_uuid", me);
        post.put("sender_uuid", me);
        post.put("image_uuid", store(image));
        post.put("text", r.param("text"));
        post.put("topic", r.param("topic"));
        post.put("comment_count", 0);
        post.put("repost_count", 0);
        post.put("create_time", System.currentTimeMillis());
        post.put("comment_on", true);
        if (r.param("latitude") != null && r.param("longitude") != null) {
            post.put("latitude", Double.parseDouble(r.param("latitude")));
            post.put("longitude", Double.parseDouble(r.param("longitude")));
            locate(me, r);
        }
        posts.put(post.getString("uuid"), post);
        return ok(new JSONObject(true).fluentPut("post", post).fluentPut("users", new JSONArray().fluentAdd(users.get(me))));
    }

    /** The next page of posts near the reader that they have not had, newest first. */
    private JSONObject nearby(String me, Request r) {
        locate(me, r);
        JSONObject where = devices.get(me);
        List<JSONObject> page = new ArrayList<>();
        Set<String> had = set(delivered, me);
        List<JSONObject> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
            JSONObject post = all.get(i);
            String uuid = post.getString("uuid");
            if (me.equals(post.getString("author_uuid")) || had.contains(uuid) || set(ignored, me).contains(uuid)
                    || set(blacklist, me).contains(post.getString("author_uuid")) || !near(where, lastPlace(post))) {
                continue;
            }
            had.add(uuid);
            page.add(post);
        }
        return ok(new JSONObject(true).fluentPut("posts", page).fluentPut("users", usersOf(page, "author_uuid", "sender_uuid")));
    }

    /** Where the post was last sent on from: its last forward, else where it was posted. */
    private JSONObject lastPlace(JSONObject post) {
        JSONObject place = post;
        for (JSONObject forward : forwards) {
            if (forward.getString("post_uuid").equals(post.getString("uuid")) && forward.containsKey("latitude")) {
                place = forward;
            }
        }
        return place;
    }

    private static boolean near(JSONObject a, JSONObject b) {
        if (a == null || b == null || !a.containsKey("latitude") || !b.containsKey("latitude")) {
            return true;
        }
        double lat1 = Math.toRadians(a.getDoubleValue("latitude")), lat2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h)) <= NEARBY_KM;
    }

    private JSONObject postDetail(JSONObject post) {
        List<JSONObject> list = commentsOf(post.getString("uuid"));
        List<JSONObject> people = new ArrayList<>(list);
        people.add(post);
        return ok(new JSONObject(true).fluentPut("post", post).fluentPut("comments", list)
                .fluentPut("users", usersOf(people, "author_uuid", "sender_uuid")));
    }

    private JSONObject forward(String me, JSONObject post, Request r) {
        JSONObject forward = new JSONObject(true);
        forward.put("post_uuid", post.getString("uuid"));
        forward.put("user_uuid", me);
        forward.put("from_user_uuid", post.getString("sender_uuid"));
        locate(me, r);
        JSONObject where = devices.get(me);
        if (where != null && where.containsKey("latitude")) {
            forward.put("latitude", where.getDoubleValue("latitude"));
            forward.put("longitude", where.getDoubleValue("longitude"));
        }
        forwards.add(forward);
        post.put("repost_count", post.getIntValue("repost_count") + 1);
        post.put("sender_uuid", me);
        notify(post.getString("author_uuid"), me, 1, post.getString("uuid"), null);
        return ok(new JSONObject().fluentPut("repost_count", post.getIntValue("repost_count")));
    }

    private JSONObject addComment(String me, JSONObject post, String text) {
        if (text == null || text.trim().isEmpty()) {
            return error(1004, "评论不能为空");
        }
        if (!post.getBooleanValue("comment_on")) {
            return error(1005, "评论已关闭");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("uuid", uuid());
        comment.put("post_uuid", post.getString("uuid"));
        comment.put("author_uuid", me);
        comment.put("text", text);
        comment.put("create_time", System.currentTimeMillis());
        comments.put(comment.getString("uuid"), comment);
        post.put("comment_count", post.getIntValue("comment_count") + 1);
        notify(post.getString("author_uuid"), me, 2, post.getString("uuid"), comment.getString("uuid"));
        return ok(new JSONObject(true).fluentPut("comment", withEditable(comment, me)).fluentPut("user", users.get(me)));
    }

    private static JSONObject withEditable(JSONObject comment, String me) {
        return ((JSONObject) comment.clone()).fluentPut("editable", me.equals(comment.getString("author_uuid")));
    }

    private JSONObject deleteComment(String me, String commentUuid) {
        JSONObject comment = comments.get(commentUuid);
        if (comment == null) {
            return error(404, "评论不存在");
        }
        if (!me.equals(comment.getString("author_uuid"))) {
            return error(1006, "只能删除自己的评论");
        }
        comments.remove(commentUuid);
        JSONObject post = posts.get(comment.getString("post_uuid"));
        post.put("comment_count", post.getIntValue("comment_count") - 1);
        return ok(new JSONObject());
    }

    private List<JSONObject> commentsOf(String postUuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : comments.values()) {
            if (postUuid.equals(comment.getString("post_uuid"))) {
                list.add(comment);
            }
        }
        return list;
    }

    /** The post's way: a line for each forward from its sender, and each person on it. */
    private JSONObject mapData(JSONObject post) {
        JSONArray lines = new JSONArray();
        JSONArray avatars = new JSONArray();
        Map<String, JSONObject> placeOf = new HashMap<>();
        String author = post.getString("author_uuid");
        if (post.containsKey("latitude")) {
            placeOf.put(author, post);
            avatars.add(marker(author, post, true));
        }
        List<JSONObject> people = new ArrayList<>();
        people.add(post);
        for (JSONObject forward : forwards) {
            if (!forward.getString("post_uuid").equals(post.getString("uuid")) || !forward.containsKey("latitude")) {
                continue;
            }
            JSONObject from = placeOf.get(forward.getString("from_user_uuid"));
            if (from != null) {
                lines.add(new JSONObject(true).fluentPut("start", latLng(from)).fluentPut("end", latLng(forward)));
            }
            placeOf.put(forward.getString("user_uuid"), forward);
            avatars.add(marker(forward.getString("user_uuid"), forward, false));
            people.add(forward);
        }
        return ok(new JSONObject(true).fluentPut("lines", lines).fluentPut("avatars", avatars)
                .fluentPut("users", usersOf(people, "author_uuid", "user_uuid")));
    }

    private static JSONObject latLng(JSONObject place) {
        return new JSONObject(true).fluentPut("latitude", place.getDoubleValue("latitude")).fluentPut("longitude", place.getDoubleValue("longitude"));
    }

    private static JSONObject marker(String userUuid, JSONObject place, boolean star) {
        return latLng(place).fluentPut("user_uuid", userUuid).fluentPut("star", star);
    }

    // ---- topics ----

    /** The topics that posts were published to, newest first. */
    private List<String> topics() {
        List<String> list = new ArrayList<>();
        for (JSONObject post : posts.values()) {
            String topic = post.getString("topic");
            if (topic != null && !topic.isEmpty()) {
                list.remove(topic);
                list.add(0, topic);
            }
        }
        return list;
    }

    private JSONArray topicGroups() {
        JSONArray topics = new JSONArray();
        for (String topic : topics()) {
            topics.add(new JSONObject(true).fluentPut("uuid", topic).fluentPut("title", topic));
        }
        JSONArray groups = new JSONArray();
        if (!topics.isEmpty()) {
            groups.add(new JSONObject(true).fluentPut("title", "最新话题").fluentPut("topics", topics));
        }
        return groups;
    }

    private JSONObject topicPosts(String me, String topic) {
        if (topic == null || !topics().contains(topic)) {
            return error(404, "话题不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject post : posts.values()) {
            if (topic.equals(post.getString("topic")) && !set(blacklist, me).contains(post.getString("author_uuid"))) {
                list.add(0, post);
            }
        }
        return ok(new JSONObject(true).fluentPut("topic", new JSONObject(true).fluentPut("uuid", topic).fluentPut("title", topic))
                .fluentPut("posts", list));
    }

    // ---- messages and notifications ----

    private JSONObject sendMessage(String me, Request r) {
        String to = r.param("to_user_uuid");
        if (!users.containsKey(to)) {
            return error(404, "用户不存在");
        }
        if (set(blacklist, to).contains(me)) {
            return error(1007, "对方不接收你的消息");
        }
        int type = r.intParam("type");
        JSONObject content = new JSONObject(true);
        if (type == 1) {
            byte[] image = r.file("image");
            if (image == null) {
                return error(1003, "没有图片");
            }
            content.put("image_uuid", store(image));
        } else if (r.param("text") == null || r.param("text").isEmpty()) {
            return error(1004, "消息不能为空");
        } else {
            content.put("text", r.param("text"));
        }
        JSONObject message = new JSONObject(true);
        message.put("uuid", uuid());
        message.put("from_user_uuid", me);
        message.put("to_user_uuid", to);
        message.put("type", type);
        message.put("content", content.toJSONString());
        message.put("create_time", System.currentTimeMillis());
        message.put("fetched", false);
        messages.add(message);
        return ok(new JSONObject(true).fluentPut("message", messageFor(message, me)).fluentPut("user", users.get(to)));
    }

    /** The message as one side of it sees it. */
    private static JSONObject messageFor(JSONObject message, String me) {
        boolean self = me.equals(message.getString("from_user_uuid"));
        JSONObject seen = new JSONObject(true);
        seen.put("uuid", message.getString("uuid"));
        seen.put("with_user_uuid", message.getString(self ? "to_user_uuid" : "from_user_uuid"));
        seen.put("is_self", self);
        seen.put("type", message.getIntValue("type"));
        seen.put("content", message.getString("content"));
        seen.put("create_time", message.getLongValue("create_time"));
        return seen;
    }

    /** The messages sent to the reader that they have not fetched yet. */
    private JSONObject messageList(String me) {
        JSONArray list = new JSONArray();
        List<JSONObject> senders = new ArrayList<>();
        for (JSONObject message : messages) {
            if (me.equals(message.getString("to_user_uuid")) && !message.getBooleanValue("fetched")) {
                message.put("fetched", true);
                list.add(messageFor(message, me));
                senders.add(message);
            }
        }
        return ok(new JSONObject(true).fluentPut("messages", list).fluentPut("users", usersOf(senders, "from_user_uuid")));
    }

    private void notify(String to, String from, int type, String postUuid, String commentUuid) {
        if (to.equals(from)) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("uuid", uuid());
        n.put("to_user_uuid", to);
        n.put("type", type);
        n.put("post_uuid", postUuid);
        n.put("from_user_uuid", from);
        n.put("comment_uuid", commentUuid);
        n.put("create_time", System.currentTimeMillis());
        n.put("is_read", false);
        notifications.add(n);
    }

    private int unreadNotifications(String me) {
        int count = 0;
        for (JSONObject n : notifications) {
            if (me.equals(n.getString("to_user_uuid")) && !n.getBooleanValue("is_read")) {
                count++;
            }
        }
        return count;
    }

    /** The reader's notifications, newest first, a page at a time after the "cursor" uuid. */
    private JSONObject notificationList(String me, Request r) {
        String cursor = r.param("cursor");
        boolean started = cursor == null;
        List<JSONObject> page = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
            JSONObject n = notifications.get(i);
            if (!me.equals(n.getString("to_user_uuid"))) {
                continue;
            }
            if (started) {
                page.add(n);
            } else if (n.getString("uuid").equals(cursor)) {
                started = true;
            }
        }
        JSONArray postList = new JSONArray();
        JSONArray commentList = new JSONArray();
        for (JSONObject n : page) {
            if (posts.containsKey(n.getString("post_uuid"))) {
                postList.add(posts.get(n.getString("post_uuid")));
            }
            if (n.getString("comment_uuid") != null && comments.containsKey(n.getString("comment_uuid"))) {
                commentList.add(comments.get(n.getString("comment_uuid")));
            }
        }
        // the senders and the posts' authors, whom a tapped notification opens the post with
        List<JSONObject> people = new ArrayList<>(page);
        for (Object post : postList) {
            people.add((JSONObject) post);
        }
        return ok(new JSONObject(true).fluentPut("notifications", page).fluentPut("posts", postList)
                .fluentPut("comments", commentList).fluentPut("users", usersOf(people, "from_user_uuid", "author_uuid")));
    }

    // ---- shared ----

    private JSONObject constants() {
        JSONObject c = new JSONObject(true);
        String pattern = "https://" + host + "/image/{uuid}?width={width}";
        c.put("image_url_pattern", new JSONArray().fluentAdd(pattern).fluentAdd(pattern));
        c.put("latest_version_code", String.valueOf(releaseVersionCode));
        c.put("least_version_code", "0");
        c.put("update_content", releaseContent);
        c.put("update_url", "https://" + host + "/download/android");
        return c;
    }

    private JSONArray usersOf(List<JSONObject> items, String... keys) {
        Set<String> seen = new HashSet<>();
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            for (String key : keys) {
                String uuid = item.getString(key);
                if (uuid != null && users.containsKey(uuid) && seen.add(uuid)) {
                    list.add(users.get(uuid));
                }
            }
        }
        return list;
    }

    private String store(byte[] image) {
        String uuid = uuid();
        images.put(uuid, image);
        return uuid;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String key) {
        Set<String> set = sets.get(key);
        if (set == null) {
            set = new HashSet<>();
            sets.put(key, set);
        }
        return set;
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject ok(JSONObject data) {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "").fluentPut("data", data);
    }

    private static JSONObject error(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    /** A request's path (without the leading slash), its query and form fields, and its files. */
    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String cookie;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().substring(1);
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            String value = params.get(name);
            return value == null ? 0 : Integer.parseInt(value.trim());
        }

        byte[] file(String name) {
            return files.get(name);
        }

        /** The token parameter, else the token cookie (its value is the ticket in quotes). */
        String ticket() {
            String token = params.get("token");
            if (token == null && cookie != null) {
                Matcher m = Pattern.compile("token=\"?([^\";]+)\"?").matcher(cookie);
                token = m.find() ? m.group(1) : null;
            }
            return token == null ? "" : token;
        }

        private void parseQuery(String query) throws IOException {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, marker, 0);
            while (start >= 0) {
                int headersStart = start + marker.length + 2;
                int next = indexOf(body, marker, headersStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    files.put(name.group(1), value);
                    if (!headers.contains("filename=")) {
                        params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
