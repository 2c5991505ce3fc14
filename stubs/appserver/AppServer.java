// Stand-in for the app's server (not part of the app): an in-memory HTTP server on 127.0.0.1 for runs and tests;
// the app reaches it through EnvironmentConfig.HOST_URL.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final List<JSONObject> moments = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> sensitiveWords = new CopyOnWriteArrayList<>(Arrays.asList("赌博", "诈骗", "sensitive"));

    private final AtomicInteger nextUserId = new AtomicInteger(20001);
    private final AtomicInteger nextMomentId = new AtomicInteger(1);
    private final AtomicInteger nextFileId = new AtomicInteger(1);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-server");
        t.setDaemon(true);
        return t;
    });

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);

        JSONObject alice = addUser("10001", "Alice", "女", "13800000001");
        addUser("10002", "用户10002", "男", "13800000002").put("deleteAccount", 1);
        addUser("10003", "用户10003", "男", "13800000003").put("account_state", 1);
        JSONObject vip = addUser("10004", "用户10004", "男", "13800000004");
        vip.put("vip_end_time", System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        vip.put("we_chat_id", "wx10004");

        String pic = url() + "/files/seed_";
        addSeedMoment(alice, "第一条动态", pic + "cover1.jpg", "", "", "2024-05-01 10:00");
        addSeedMoment(alice, "两张图片", pic + "cover2.jpg",
                JSON.toJSONString(Arrays.asList(pic + "a1.jpg", pic + "a2.jpg")), "[\"10004\"]", "2024-05-02 10:00");
        addSeedMoment(alice, "五张图片", pic + "cover3.jpg",
                JSON.toJSONString(Arrays.asList(pic + "b1.jpg", pic + "b2.jpg", pic + "b3.jpg", pic + "b4.jpg", pic + "b5.jpg")),
                "", "2024-05-03 10:00");
    }

    public static AppServer start(int port) {
        try {
            AppServer app = new AppServer(port);
            app.server.start();
            return app;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/upload")) {
                String key = nextFileId.getAndIncrement() + "_" + parseForm(ex.getRequestURI().getRawQuery()).get("name");
                files.put(key, body);
                reply(ex, 0, "ok", url() + "/files/" + key);
                return;
            }
            Map<String, String> p = parseForm(new String(body, StandardCharsets.UTF_8));
            Object data;
            switch (path) {
                case "/user/touristLogin": data = newUser(""); break;
                case "/user/sendSms": data = sendSms(p.get("phone")); break;
                case "/user/smsLogin": data = smsLogin(p.get("phone"), p.get("code")); break;
                case "/audit/text": data = sensitiveWords.stream().noneMatch(w -> p.getOrDefault("text", "").contains(w)); break;
                case "/moment/add": data = addMoment(JSON.parseObject(p.get("json"))); break;
                case "/moment/user": data = userMoments(p.get("account"), p.get("page"), p.get("size")); break;
                case "/moment/like": data = like(Integer.parseInt(p.get("id")), p.get("userId"), "1".equals(p.get("like"))); break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            reply(ex, 0, "ok", data);
        } catch (Exception e) {
            reply(ex, 1, String.valueOf(e.getMessage()), null);
        }
    }

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) throw new IllegalArgumentException("手机号格式错误");
        outbox.put(phone, String.format("%04d", ThreadLocalRandom.current().nextInt(10000)));
        return null;
    }

    private JSONObject smsLogin(String phone, String code) {
        if (phone == null || code == null || !outbox.remove(phone, code)) throw new IllegalArgumentException("验证码错误");
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) return u;
        }
        return newUser(phone);
    }

    private int addMoment(JSONObject given) {
        JSONObject owner = users.get(String.valueOf(given.getString("uesrId")));
        if (owner == null) throw new IllegalArgumentException("用户不存在");
        JSONObject m = new JSONObject(new HashMap<>(given));
        m.put("id", nextMomentId.getAndIncrement());
        m.put("nickName", given.get("userName"));
        m.put("avatar", given.get("userAvatar"));
        m.put("pics", "");
        m.put("like_users", "");
        m.put("comment_nmb", 0);
        m.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.put("we_chat_id", owner.getString("we_chat_id"));
        moments.add(0, m);
        return m.getIntValue("id");
    }

    private JSONArray userMoments(String account, String page, String size) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : moments) {
            if (m.getString("uesrId").equals(account)) mine.add(m);
        }
        int pageSize = size == null || size.isEmpty() ? 200 : Integer.parseInt(size);
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * pageSize;
        JSONArray result = new JSONArray();
        if (from >= 0 && from < mine.size()) result.addAll(mine.subList(from, Math.min(from + pageSize, mine.size())));
        return result;
    }

    private Object like(int id, String userId, boolean like) {
        JSONObject m = moments.stream().filter(x -> x.getIntValue("id") == id).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("动态不存在"));
        synchronized (m) {
            String text = m.getString("like_users");
            List<String> likers = text == null || text.isEmpty() ? new ArrayList<>() : JSON.parseArray(text, String.class);
            if (like && !likers.contains(userId)) likers.add(userId);
            if (!like) likers.remove(userId);
            m.put("like_users", likers.isEmpty() ? "" : JSON.toJSONString(likers));
        }
        return null;
    }

    private JSONObject newUser(String phone) {
        String id = String.valueOf(nextUserId.getAndIncrement());
        return addUser(id, "游客" + id, "男", phone);
    }

    private JSONObject addUser(String id, String nickName, String sex, String phone) {
        JSONObject u = new JSONObject();
        u.put("userId", id);
        u.put("psword", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        u.put("nickName", nickName);
        u.put("avatar", "");
        u.put("sex", sex);
        u.put("mailbox", "");
        u.put("we_chat_id", "");
        u.put("phone", phone);
        u.put("deleteAccount", 0);
        u.put("account_state", 0);
        u.put("vip_end_time", 0L);
        u.put("isAudio", 0);
        users.put(id, u);
        return u;
    }

    private void addSeedMoment(JSONObject owner, String title, String cover, String pics, String likeUsers, String time) {
        JSONObject m = new JSONObject();
        m.put("id", nextMomentId.getAndIncrement());
        m.put("uesrId", owner.getString("userId"));
        m.put("title", title);
        m.put("msg", title + "的内容");
        m.put("cover", cover);
        m.put("pics", pics);
        m.put("like_users", likeUsers);
        m.put("avatar", owner.getString("avatar"));
        m.put("nickName", owner.getString("nickName"));
        m.put("add_time", time);
        m.put("comment_nmb", 0);
        m.put("we_chat_id", owner.getString("we_chat_id"));
        m.put("videoUrl", "");
        m.put("tag", "");
        moments.add(0, m);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void reply(HttpExchange ex, int errCode, String msg, Object data) throws IOException {
        JSONObject r = new JSONObject(true);
        r.put("err_code", errCode);
        r.put("msg", msg);
        r.put("data", data);
        byte[] bytes = JSON.toJSONString(r, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
