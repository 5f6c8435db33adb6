// Replacement for the app's backend server (which can't be had): every endpoint of the API contract
// with its logic, in memory, on the JDK's HttpServer. Runs alone or in-process from tests. See README.
package com.pelviro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The Sprint backend: accounts with SMS-code and password login, tasks, finished-task history,
 * statistics, help, version, avatar upload and the privacy page, all under {@code /sprint}.
 * <p>
 * Pomodoros are recorded by no endpoint, so they come from a records file (main's second
 * argument) or {@link #loadRecords}. The JSON, every part optional, times "yyyy-MM-dd HH:mm:ss" in UTC+8:
 * <pre>
 * {"users":[{"phone":"13812345678","password":"secret1","userName":"小明"}],
 *  "tasks":[{"phone":"13812345678","taskName":"写报告","expectedTomatoCount":2,"region":1,"status":2,
 *            "finishTime":"2024-05-20 10:00:00"}],
 *  "records":[{"phone":"13812345678","taskName":"写报告","startTime":"2024-05-20 09:00:00",
 *              "endTime":"2024-05-20 09:25:00","state":"completed"}]}
 * </pre>
 * Unknown phones are registered. region 1 = Today, 2 = Collect box; status 1 open, 2 done (finishTime
 * defaults to now). A record names its task by {@code taskName} or {@code taskId}; a name the user has
 * no task of still counts in the statistics. state: completed / interrupted / abandoned. A task's
 * actualTomatoCount is its number of completed records.
 */
public class SprintServer {

    private static final String ROOT = "/sprint";
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final Set<String> STATES = Set.of("completed", "interrupted", "abandoned");
    private static final Set<String> AUTH = Set.of("/Scon/removeUser", "/Scon/UpdateUserName",
            "/Scon/UpdatePhoneCode", "/Scon/replacePassWord", "/OneChangePassword", "/task/addTask",
            "/task/moveTask", "/task/deleteTask", "/task/updateTask", "/task/queryTaskBar",
            "/task/queryTaskBox", "/task/finishTask", "/task/cancelFinishTask", "/task/queryFinalTask",
            "/task/sortTaskBar", "/task/sortTaskBox", "/statistics/totalData",
            "/statistics/userAddTomatoCountByTime", "/statistics/queryTaskTomatoByDate");
    private static final String POLICY = "我们仅收集提供服务所必需的信息：手机号用于登录，任务与番茄记录用于同步和统计，"
            + "头像和昵称用于个人资料展示。我们不会向第三方出售或提供您的个人信息。您可以随时修改资料或退出登录。";
    private static final String[][] HELP = {
            {"如何添加任务？", "在今日任务或收集箱页面点击添加按钮，输入任务名称并选择预计番茄数后保存。"},
            {"如何完成任务？", "点击任务前的圆圈即可标记完成，再次点击可取消完成。"},
            {"如何移动或删除任务？", "在任务上向左滑动，可将任务移到收集箱或今日任务，也可以删除。"},
            {"如何查看统计数据？", "打开数据统计页，可查看番茄总数、中断次数以及每日、每月的番茄数量。"}};

    private final int requestedPort;
    private final Random random = new SecureRandom();
    private HttpServer http;

    private final List<User> users = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Rec> records = new ArrayList<>();
    private final Map<String, Object[]> codes = new HashMap<>();   // phone -> {code, expiry millis}
    private final Map<String, Object[]> images = new HashMap<>();  // name -> {content type, bytes}
    private int nextUserId;
    private int nextTaskId;
    private int editionCode;
    private byte[] apk;

    private static class User {
        int id;
        String phone, password, name, img = "", token;
    }

    private static class Task {
        int id, userId, expected, status = 1, region, sort;
        String name;
        LocalDateTime finished;
    }

    private static class Rec {
        int userId;
        Integer taskId;
        String taskName, state;
        LocalDateTime start, end;
    }

    /** A refused request: its error code and message. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    /** @param port the port to listen on, 0 for a free one */
    public SprintServer(int port) {
        requestedPort = port;
        reset();
    }

    /** args[0] the port (0 = free), args[1] (optional) a records file. */
    public static void main(String[] args) throws IOException {
        SprintServer server = new SprintServer(Integer.parseInt(args[0]));
        if (args.length > 1) {
            server.loadRecords(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        }
        server.start();
        System.out.println(server.getBaseUrl());
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        http.createContext(ROOT + "/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    // ---------------------------------------------------------------- test and seed API

    /** Clears all state back to the start defaults. */
    public synchronized void reset() {
        users.clear();
        tasks.clear();
        records.clear();
        codes.clear();
        images.clear();
        nextUserId = 1;
        nextTaskId = 1;
        editionCode = 12;
        // The default APK is a short UTF-8 text, not an installable Android package, unlike a real
        // update download. /other/versionDown points the app at it unless setVersion replaces it.
        apk = "sprint placeholder apk".getBytes(StandardCharsets.UTF_8);
    }

    /** Loads users, tasks and pomodoro records in the records-file format (class comment). */
    public synchronized void loadRecords(String json) {
        JsonObject root = obj(JsonParser.parseString(json));
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = obj(e);
            User u = ensureUser(str(o, "phone"));
            if (o.has("password")) u.password = str(o, "password");
            if (o.has("userName")) u.name = str(o, "userName");
        }
        for (JsonElement e : arr(root, "tasks")) {
            JsonObject o = obj(e);
            Task t = newTask(ensureUser(str(o, "phone")), str(o, "taskName"),
                    o.has("expectedTomatoCount") ? num(o, "expectedTomatoCount") : 0, o.has("region") ? num(o, "region") : 1);
            if (o.has("status") && num(o, "status") == 2) {
                t.status = 2;
                t.finished = o.has("finishTime") ? time(str(o, "finishTime")) : now();
            }
        }
        for (JsonElement e : arr(root, "records")) {
            JsonObject o = obj(e);
            User u = ensureUser(str(o, "phone"));
            Rec r = new Rec();
            r.userId = u.id;
            Task t = o.has("taskId") ? task(u, num(o, "taskId"))
                    : tasks.stream().filter(x -> x.userId == u.id && x.name.equals(str(o, "taskName"))).findFirst().orElse(null);
            r.taskId = t == null ? null : t.id;
            r.taskName = t == null ? str(o, "taskName") : t.name;
            r.start = time(str(o, "startTime"));
            r.end = time(str(o, "endTime"));
            r.state = str(o, "state");
            if (!STATES.contains(r.state)) throw new IllegalArgumentException("unknown state: " + r.state);
            records.add(r);
        }
    }

    /** Registers the phone if unknown, opens a session, returns the User JSON that LoginCode sends. */
    public synchronized String loginJson(String phone) {
        User u = ensureUser(phone);
        u.token = newToken();
        return GSON.toJson(userJson(u));
    }

    public synchronized void setPassword(String phone, String password) {
        ensureUser(phone).password = password;
    }

    /** Adds an open task as /task/addTask does; returns its id. */
    public synchronized int addTask(String phone, String taskName, int expectedTomatoCount, int region) {
        return newTask(ensureUser(phone), taskName, expectedTomatoCount, region).id;
    }

    /** Marks the task done at finishTime ("yyyy-MM-dd HH:mm:ss", UTC+8). */
    public synchronized void finishTask(String phone, int taskId, String finishTime) {
        Task t = task(ensureUser(phone), taskId);
        t.status = 2;
        t.finished = time(finishTime);
    }

    /** Sets the version record: its editionCode and the APK served at its editionUrl. */
    public synchronized void setVersion(int editionCode, byte[] apk) {
        this.editionCode = editionCode;
        this.apk = apk;
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        Object[] c = codes.get(phone);
        return c == null ? null : (String) c[0];
    }

    /** The User JSON of the phone (token as now held, userPassword 0/1), or null. */
    public synchronized JsonObject user(String phone) {
        User u = userByPhone(phone);
        return u == null ? null : userJson(u);
    }

    /** All the user's tasks by id, with taskRegion and finishTime (null while open). */
    public synchronized JsonArray tasks(String phone) {
        JsonArray a = new JsonArray();
        User u = userByPhone(phone);
        if (u != null) tasks.stream().filter(t -> t.userId == u.id).forEach(t -> a.add(taskJson(t)));
        return a;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Exception e) {
            int code = e instanceof Fail ? ((Fail) e).code : 1001;
            String msg = e instanceof Fail ? e.getMessage() : "服务器内部错误";
            reply = json(base(code, msg));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        boolean get = "GET".equals(ex.getRequestMethod());
        byte[] in = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/img/") && images.containsKey(path.substring(5))) {
            Object[] img = images.get(path.substring(5));
            return new Reply(200, (String) img[0], (byte[]) img[1]);
        }
        if (path.equals("/apk/sprint.apk")) {
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (get && path.equals("/other/PrivacyPolicy")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head>"
                    + "<body><h1>隐私政策</h1><p>" + POLICY + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/Scon/UpdateUserIMG")) {
            JsonObject o = new JsonObject();
            try {
                o.addProperty("IMGUrl", upload(auth(ex.getRequestHeaders()), ex.getRequestHeaders(), in));
                o.addProperty("success", true);
                o.addProperty("errorCode", 0);
                o.addProperty("errorMessage", "头像修改成功");
            } catch (Fail f) {
                o.addProperty("success", false);
                o.addProperty("errorCode", f.code);
                o.addProperty("errorMessage", f.getMessage());
            }
            return json(o);
        }
        String text = new String(in, StandardCharsets.UTF_8).trim();
        JsonElement body;
        try {
            body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail(1001, "请求数据格式错误");
        }
        if (!body.isJsonNull() && !body.isJsonObject()) throw new Fail(1001, "请求数据格式错误");
        JsonObject b = body.isJsonNull() ? new JsonObject() : body.getAsJsonObject();
        JsonObject res = anon(path, b);
        if (res == null) {
            if (!AUTH.contains(path)) {
                return new Reply(404, "application/json; charset=utf-8",
                        GSON.toJson(base(1001, "接口不存在")).getBytes(StandardCharsets.UTF_8));
            }
            res = authed(path, auth(ex.getRequestHeaders()), b);
        }
        return json(res);
    }

    private static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A BaseResult with no data. */
    private static JsonObject base(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", code == 0);
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        o.add("dataObject", JsonNull.INSTANCE);
        o.add("rows", JsonNull.INSTANCE);
        o.addProperty("currentTime", System.currentTimeMillis());
        o.addProperty("currentPage", 0);
        o.addProperty("pageSize", 0);
        o.addProperty("total", 0);
        return o;
    }

    private static JsonObject ok(String message) {
        return base(0, message);
    }

    private static JsonObject ok(String message, String key, JsonElement value) {
        JsonObject o = base(0, message);
        o.add(key, value);
        return o;
    }

    // ---------------------------------------------------------------- endpoints

    /** The anonymous endpoints; null for any other path. */
    private JsonObject anon(String path, JsonObject b) {
        switch (path) {
            case "/Scon/SendCodeMsg": {
                String phone = phone(b);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new Object[]{code, System.currentTimeMillis() + CODE_MILLIS});
                // No text message is sent, unlike the SMS login the endpoint serves. The six-digit
                // code only goes to standard output and to lastCode, where a tester reads it.
                System.out.println("SMS code for " + phone + ": " + code);
                return ok("验证码已发送");
            }
            case "/Scon/CodeBlo":
                checkCode(phone(b), str(b, "code"), false);
                return ok("验证成功");
            case "/Scon/LoginCode": {
                String phone = phone(b);
                checkCode(phone, str(b, "code"), true);
                User u = ensureUser(phone);
                u.token = newToken();
                return ok("登录成功", "dataObject", userJson(u));
            }
            case "/Scon/LoginPassWord": {
                User u = userByPhone(str(b, "userPhone"));
                if (u == null) throw new Fail(1001, "该手机号尚未注册");
                if (u.password == null) throw new Fail(1001, "尚未设置密码，请使用验证码登录");
                if (!u.password.equals(str(b, "password"))) throw new Fail(1012, "密码错误");
                u.token = newToken();
                return ok("登录成功", "dataObject", userJson(u));
            }
            case "/Scon/UpdatePwdCode": {
                String phone = phone(b);
                User u = userByPhone(phone);
                if (u == null) throw new Fail(1001, "该手机号尚未注册");
                String password = checkPassword(str(b, "passWord"));
                checkCode(phone, str(b, "code"), true);
                u.password = password;
                return ok("密码修改成功");
            }
            case "/other/queryHelp": {
                JsonArray a = new JsonArray();
                for (int i = 0; i < HELP.length; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i + 1);
                    o.addProperty("title", HELP[i][0]);
                    o.addProperty("content", HELP[i][1]);
                    a.add(o);
                }
                return ok("查询成功", "dataObject", a);
            }
            case "/other/versionDown": {
                JsonObject o = new JsonObject();
                o.addProperty("editionCode", editionCode);
                o.addProperty("editionUrl", getBaseUrl() + "/apk/sprint.apk");
                return ok("查询成功", "dataObject", o);
            }
            case "/other/PrivacyPolicy":
                return ok(POLICY);
            default:
                return null;
        }
    }

    private JsonObject authed(String path, User u, JsonObject b) {
        switch (path) {
            case "/Scon/removeUser":
                u.token = null;
                return ok("已退出登录");
            case "/Scon/UpdateUserName": {
                String name = str(b, "userName").trim();
                if (name.isEmpty()) throw new Fail(1001, "昵称不能为空");
                if (name.length() > 20) throw new Fail(1001, "昵称不能超过20个字");
                u.name = name;
                return ok("昵称修改成功");
            }
            case "/Scon/UpdatePhoneCode": {
                String phone = phone(b);
                User other = userByPhone(phone);
                if (other != null && other != u) throw new Fail(1001, "该手机号已被其他账号使用");
                checkCode(phone, str(b, "code"), true);
                u.phone = phone;
                u.token = null;
                return ok("手机号修改成功，请重新登录");
            }
            case "/Scon/replacePassWord": {
                if (u.password == null) throw new Fail(1001, "尚未设置密码");
                if (!u.password.equals(str(b, "oldPassword"))) throw new Fail(1012, "原密码错误");
                u.password = checkPassword(str(b, "newPassword"));
                return ok("密码修改成功");
            }
            case "/OneChangePassword": {
                String password = checkPassword(str(b, "password"));
                if (!password.equals(str(b, "checkPassword"))) throw new Fail(1001, "两次输入的密码不一致");
                u.password = password;
                return ok("密码设置成功");
            }
            case "/task/addTask":
                newTask(u, str(b, "taskName"), num(b, "expectedTomatoCount"), num(b, "taskRegion"));
                return ok("添加成功");
            case "/task/moveTask": {
                Task t = task(u, num(b, "taskId"));
                int region = region(num(b, "taskRegion"));
                t.sort = maxSort(u, region) + 1;
                t.region = region;
                return ok(region == 1 ? "已移到今日任务" : "已移到收集箱");
            }
            case "/task/deleteTask":
                tasks.remove(task(u, num(b, "taskId")));
                return ok("删除成功");
            case "/task/updateTask": {
                Task t = task(u, num(b, "taskId"));
                t.name = taskName(str(b, "taskName"));
                t.expected = expected(num(b, "expectedTomatoCount"));
                return ok("修改成功");
            }
            case "/task/queryTaskBar":
            case "/task/queryTaskBox": {
                int region = path.endsWith("Bar") ? 1 : 2;
                LocalDate today = now().toLocalDate();
                JsonArray a = new JsonArray();
                tasks.stream().filter(t -> t.userId == u.id && t.region == region
                                && (t.status == 1 || t.finished != null && t.finished.toLocalDate().equals(today)))
                        .sorted(Comparator.comparingInt(t -> t.sort)).forEach(t -> a.add(taskJson(t)));
                return ok("查询成功", "rows", a);
            }
            case "/task/finishTask": {
                Task t = task(u, num(b, "taskId"));
                t.status = 2;
                t.finished = now();
                return ok("任务已完成");
            }
            case "/task/cancelFinishTask": {
                Task t = task(u, num(b, "taskId"));
                t.status = 1;
                t.finished = null;
                return ok("已取消完成");
            }
            case "/task/queryFinalTask":
                return finalTasks(u, b.has("page") ? num(b, "page") : 1, b.has("rows") ? num(b, "rows") : 10);
            case "/task/sortTaskBar":
            case "/task/sortTaskBox": {
                Task t = task(u, num(b, "taskId"));
                int from = t.sort;
                int to = num(b, "newSort");
                if (t.region != (path.endsWith("Bar") ? 1 : 2)) throw new Fail(1001, "任务不在该列表中");
                for (Task x : tasks) {
                    if (x != t && x.userId == u.id && x.region == t.region) {
                        if (to < from && x.sort >= to && x.sort < from) x.sort++;
                        if (to > from && x.sort > from && x.sort <= to) x.sort--;
                    }
                }
                t.sort = to;
                return ok("排序成功");
            }
            case "/statistics/totalData": {
                int[] c = counts(u);
                JsonObject o = new JsonObject();
                o.addProperty("focusTime", c[3]);
                o.addProperty("tomatoCount", c[0]);
                o.addProperty("breakCount", c[1]);
                o.addProperty("abolishTomatoCount", c[2]);
                o.addProperty("focusCount", c[0] + c[1] + c[2]);
                return ok("查询成功", "dataObject", o);
            }
            case "/statistics/userAddTomatoCountByTime":
                return periods(u, num(b, "year"), b.has("month") && !b.get("month").isJsonNull() ? num(b, "month") : 0);
            case "/statistics/queryTaskTomatoByDate": {
                String day;
                try {
                    day = LocalDate.parse(str(b, "dateTime")).toString();
                } catch (RuntimeException e) {
                    throw new Fail(1001, "日期格式错误");
                }
                JsonArray a = new JsonArray();
                records.stream().filter(r -> r.userId == u.id && r.state.equals("completed")
                                && r.start.toLocalDate().toString().equals(day))
                        .sorted(Comparator.comparing(r -> r.start)).forEach(r -> {
                            JsonObject o = new JsonObject();
                            o.addProperty("taskName", recName(r));
                            o.addProperty("startTime", r.start.format(TIME));
                            o.addProperty("endTime", r.end.format(TIME));
                            a.add(o);
                        });
                return ok("查询成功", "dataObject", a);
            }
            default:
                throw new IllegalStateException(path);
        }
    }

    /** Done tasks grouped by finish day, newest first, paged by groups. */
    private JsonObject finalTasks(User u, int page, int rows) {
        if (page < 1 || rows < 1) throw new Fail(1001, "分页参数错误");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        tasks.stream().filter(t -> t.userId == u.id && t.status == 2 && t.finished != null)
                .sorted(Comparator.comparing((Task t) -> t.finished).thenComparingInt(t -> t.id).reversed())
                .forEach(t -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("dateTime", t.finished.format(TIME));
                    o.addProperty("taskName", t.name);
                    o.addProperty("expectedtomatocount", t.expected);
                    o.addProperty("actualtomatocount", actual(t));
                    days.computeIfAbsent(t.finished.toLocalDate().toString(), k -> new JsonArray()).add(o);
                });
        JsonArray a = new JsonArray();
        List<String> keys = new ArrayList<>(days.keySet());
        for (int i = (page - 1) * rows; i < Math.min(keys.size(), page * rows); i++) {
            JsonObject g = new JsonObject();
            g.addProperty("days", keys.get(i));
            g.add("finalTasks", days.get(keys.get(i)));
            a.add(g);
        }
        JsonObject res = ok("查询成功", "rows", a);
        res.addProperty("currentPage", page);
        res.addProperty("pageSize", rows);
        res.addProperty("total", keys.size());
        return res;
    }

    /** One element per day of the month, or per month of the year (month 0), zero-filled. */
    private JsonObject periods(User u, int year, int month) {
        if (year < 1 || year > 9999 || month < 0 || month > 12) throw new Fail(1001, "日期参数错误");
        int n = month == 0 ? 12 : YearMonth.of(year, month).lengthOfMonth();
        JsonArray a = new JsonArray();
        for (int i = 1; i <= n; i++) {
            String ytd = month == 0 ? String.format("%04d-%02d", year, i) : String.format("%04d-%02d-%02d", year, month, i);
            long actual = records.stream().filter(r -> r.userId == u.id && r.state.equals("completed")
                    && r.start.format(TIME).startsWith(ytd)).count();
            int expected = tasks.stream().filter(t -> t.userId == u.id && t.status == 2 && t.finished != null
                    && t.finished.format(TIME).startsWith(ytd)).mapToInt(t -> t.expected).sum();
            JsonObject o = new JsonObject();
            o.addProperty("ytd", ytd);
            o.addProperty("actualTomatoCount", actual);
            o.addProperty("expectedTomatoCount", expected);
            for (String k : new String[]{"score", "efficiency", "focus", "liveness", "keepRate"}) o.addProperty(k, 0);
            a.add(o);
        }
        return ok("查询成功", "dataObject", a);
    }

    /** Stores the first file part (or the first part) of the multipart body; returns its URL. */
    private String upload(User u, Headers h, byte[] body) {
        String ct = String.valueOf(h.getFirst("Content-Type"));
        int bi = ct.indexOf("boundary=");
        if (bi < 0) throw new Fail(1001, "请上传图片");
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String headers = null;
        byte[] data = null;
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = hdrEnd < 0 ? -1 : indexOf(body, delim, hdrEnd + 4);
            if (next < 0) break;
            String partHeaders = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            if (headers == null || !headers.contains("filename=") && partHeaders.contains("filename=")) {
                headers = partHeaders;
                data = Arrays.copyOfRange(body, hdrEnd + 4, next);
            }
            pos = next + 2;
        }
        if (data == null || data.length == 0) throw new Fail(1001, "请上传图片");
        String file = headers.replaceAll("(?s).*filename=\"?([^\";\r\n]*).*", "$1");
        String ext = headers.contains("filename=") && file.lastIndexOf('.') >= 0 ? file.substring(file.lastIndexOf('.')) : ".jpg";
        String type = headers.replaceAll("(?is).*content-type:\\s*([^\r\n;]*).*", "$1");
        if (!type.startsWith("image/")) type = URLConnection.guessContentTypeFromName("x" + ext);
        String name = "u" + u.id + "_" + (images.size() + 1) + ext;
        images.put(name, new Object[]{type == null ? "image/jpeg" : type, data});
        u.img = getBaseUrl() + "/img/" + name;
        return u.img;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- state helpers

    private User auth(Headers h) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(h.getFirst("id")) && u.token != null && u.token.equals(h.getFirst("token"))) {
                return u;
            }
        }
        throw new Fail(1020, "登录已失效，请重新登录");
    }

    private User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User ensureUser(String phone) {
        User u = userByPhone(phone);
        if (u == null) {
            if (phone == null || !phone.matches("\\d{11}")) throw new Fail(1001, "请输入正确的手机号");
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.name = "用户" + phone.substring(7);
            users.add(u);
        }
        return u;
    }

    private String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private void checkCode(String phone, String code, boolean consume) {
        Object[] c = codes.get(phone);
        if (c == null || !c[0].equals(code)) throw new Fail(1001, "验证码错误");
        if ((long) c[1] < System.currentTimeMillis()) throw new Fail(1001, "验证码已过期，请重新获取");
        if (consume) codes.remove(phone);
    }

    private static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw new Fail(1001, "密码长度应为6-20位");
        return password;
    }

    private Task newTask(User u, String name, int expected, int region) {
        Task t = new Task();
        t.name = taskName(name);
        t.expected = expected(expected);
        t.region = region(region);
        t.sort = maxSort(u, t.region) + 1;
        t.id = nextTaskId++;
        t.userId = u.id;
        tasks.add(t);
        return t;
    }

    private static String taskName(String name) {
        if (name.trim().isEmpty()) throw new Fail(1001, "任务名称不能为空");
        return name;
    }

    private static int expected(int n) {
        if (n < 0 || n > 7) throw new Fail(1001, "预计番茄数应为0-7");
        return n;
    }

    private static int region(int region) {
        if (region != 1 && region != 2) throw new Fail(1001, "任务区域错误");
        return region;
    }

    private int maxSort(User u, int region) {
        return tasks.stream().filter(t -> t.userId == u.id && t.region == region).mapToInt(t -> t.sort).max().orElse(0);
    }

    private Task task(User u, int id) {
        return tasks.stream().filter(t -> t.id == id && t.userId == u.id).findFirst()
                .orElseThrow(() -> new Fail(1001, "任务不存在"));
    }

    private long actual(Task t) {
        return records.stream().filter(r -> t.id == (r.taskId == null ? -1 : r.taskId) && r.state.equals("completed")).count();
    }

    private String recName(Rec r) {
        return tasks.stream().filter(t -> r.taskId != null && t.id == r.taskId).map(t -> t.name).findFirst().orElse(r.taskName);
    }

    /** {completed, interrupted, abandoned, minutes of completed} of the user's records. */
    private int[] counts(User u) {
        int[] c = new int[4];
        for (Rec r : records) {
            if (r.userId != u.id) continue;
            c[r.state.equals("completed") ? 0 : r.state.equals("interrupted") ? 1 : 2]++;
            if (r.state.equals("completed")) c[3] += (int) Duration.between(r.start, r.end).toMinutes();
        }
        return c;
    }

    private JsonObject userJson(User u) {
        int[] c = counts(u);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("token", u.token);
        o.addProperty("userPhone", u.phone);
        o.addProperty("userName", u.name);
        o.addProperty("img", u.img);
        o.addProperty("userPassword", u.password == null ? 0 : 1);
        o.addProperty("focusTimeCount", c[3]);
        o.addProperty("actualTomatoCount", c[0]);
        o.addProperty("breakCount", c[1]);
        o.addProperty("abolishTomatoCount", c[2]);
        o.addProperty("loginSource", 0);
        return o;
    }

    private JsonObject taskJson(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("taskName", t.name);
        o.addProperty("expectedTomatoCount", t.expected);
        o.addProperty("actualTomatoCount", actual(t));
        o.addProperty("taskStatus", t.status);
        o.addProperty("taskRegion", t.region);
        o.addProperty("sortNum", t.sort);
        o.addProperty("finishTime", t.finished == null ? null : t.finished.format(TIME));
        return o;
    }

    // ---------------------------------------------------------------- JSON and time helpers

    private static LocalDateTime now() {
        return LocalDateTime.now(ZONE).withNano(0);
    }

    private static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            throw new Fail(1001, "时间格式错误: " + s);
        }
    }

    private static JsonObject obj(JsonElement e) {
        if (!e.isJsonObject()) throw new Fail(1001, "请求数据格式错误");
        return e.getAsJsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The value as a string ("" when absent or null; numbers as written). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as an int (a JSON number or a numeric string). */
    private static int num(JsonObject o, String key) {
        try {
            return new BigDecimal(str(o, key).trim()).intValueExact();
        } catch (RuntimeException e) {
            throw new Fail(1001, "参数错误: " + key);
        }
    }

    private static String phone(JsonObject o) {
        String phone = str(o, "userPhone").trim();
        if (!phone.matches("\\d{11}")) throw new Fail(1001, "请输入正确的手机号");
        return phone;
    }
}
