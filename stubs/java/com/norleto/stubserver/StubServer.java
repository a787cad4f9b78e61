// Stand-in for the app's servers (API, CF, CDN and OTP): one local HTTP server that keeps users in
// memory and serves the data files in stubs/server/data.
package com.norleto.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String API = "/hk/v1/learningapp/";
    /** Premium start/end dates. */
    public static final String DAY = "dd-MM-yyyy";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATED = "MMM dd, yyyy hh:mm:ss a";
    private static final int OTP_SENDS_PER_DAY = 5;

    private final HttpServer http;
    private final Path data;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Integer> otpSends = new HashMap<>();
    private final Map<String, JsonObject> reports = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String salt = hex(16);
    private long nextId = 1000;
    private volatile boolean paymentsPaid;

    static class User {
        final String uid, token;
        String email = "", name = "", gender = "", source = "", goal = "", dob = "", state = "", msisdn = "";
        String fcmId, deviceId, premiumStart, premiumEnd;
        int coins;
        final Set<String> unlocked = new LinkedHashSet<>(), courses = new LinkedHashSet<>();
        final JsonArray history = new JsonArray(), spoken = new JsonArray(), feedback = new JsonArray();
        final Map<String, JsonObject> details = new LinkedHashMap<>(), attendance = new LinkedHashMap<>();

        User(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }

    private StubServer(int port, Path data) throws IOException {
        this.data = data;
        // Bound to the loopback address, so unlike the real servers only clients on this machine
        // can reach it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on port (0 for a free one). Data folder: property norleto.server.data, else stubs/server/data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, Paths.get(System.getProperty("norleto.server.data", "stubs/server/data")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.url() + "  (run the app with -Dnorleto.server=" + s.url() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Test hook: whether payment "success" calls are honoured (default false: unpaid). */
    public void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** Test hook: the OTP last sent to a number, or null. */
    public String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** Test hook: the push token registered by the user with this email, or null. */
    public synchronized String pushTokenFor(String email) {
        for (User u : users.values()) if (email.equals(u.email)) return u.fcmId;
        return null;
    }

    /** Test hook: what the server keeps for the user with this email (msisdn, coins, feedback, history...), or null. */
    public synchronized JsonObject user(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return new Gson().toJsonTree(u).getAsJsonObject();
        return null;
    }

    /** Test hook: the user (by email, made if new) holds premium from start to end (DAY dates) and the course, as bought elsewhere. */
    public synchronized void grant(String email, String start, String end, String courseId) {
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        User u = users.get(str(login(b), "uid"));
        u.premiumStart = start;
        u.premiumEnd = end;
        u.courses.add(courseId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            // CF: one URL-safe Base64 segment that holds the relative path and its query.
            if (path.matches("/[A-Za-z0-9_-]{8,}")) {
                String rel = new String(java.util.Base64.getUrlDecoder().decode(path.substring(1)), StandardCharsets.UTF_8);
                if (rel.startsWith(API)) {
                    int i = rel.indexOf('?');
                    path = i < 0 ? rel : rel.substring(0, i);
                    query = i < 0 ? null : rel.substring(i + 1);
                }
            }
            String route = path.startsWith(API) ? path.substring(API.length()) : path.substring(1);
            Map<String, String> q = form(query);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject b = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : toJson(form(body));
            String token = ex.getRequestHeaders().getFirst("x-hk-token");
            Object r;
            if (route.startsWith("ne/")) {
                Path f = data.resolve("cdn").resolve(route);
                r = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
                if (!route.endsWith(".json")) type = "application/octet-stream";
            } else {
                synchronized (this) {
                    r = route(route, q, b, token, ex);
                }
            }
            if (r == null) {
                status = 404;
                r = fail("not found");
            } else if (r instanceof Integer) {
                status = (Integer) r;
                r = fail(status == 401 ? "unknown user" : "bad request");
            }
            out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String route, Map<String, String> q, JsonObject b, String token, HttpExchange ex) throws Exception {
        switch (route) {
            case "account/createuser": return login(b);
            case "sms/sendOtp.php": return sendOtp(q);
            case "sms/verifyOtp.php": return verifyOtp(q);
            case "courses/users/getallcoursessummary": return summary();
            case "courses/users/getallcoursesdetails": return courses();
            case "courses/users/getcoursedetails": return course(q.get("courseId"));
            case "dailylearn/getcontent": return dailyLearning(q.get("lastTimeUpdated"));
            case "news/sync": return news(q);
            case "reporting/savereport": return saveReports(b);
            case "reporting/getreportingresponse": return reportAnswers(b);
        }
        User u = token == null ? null : users.get(token.split(":")[0]);
        switch (route) {
            case "dailylearn/premiumcontent": return premiumDailyLearning(u, q.get("date"));
            case "news/premiumcontent": return premiumNews(u, q.get("date"));
            case "sync/contents": return content(q.get("lastTimeUpdated"));
        }
        if (u == null) return 401;
        switch (route) {
            case "account/requestsync": return account(u);
            case "courses/users/usercoursesync": return courseSync(u);
            case "courses/users/joinfreecourse": return joinFreeCourse(u, token.split(":")[1]);
            case "account/savecourseclassattendance": return saveAttendance(u, ex);
            case "account/getcourseclassattendance": return attendance(u);
            case "account/lessonsync": return lessonSync(u, b);
            case "account/updategoal": u.goal = str(b, "goal"); return ok();
            case "account/updatecontact": u.msisdn = str(b, "msisdn"); return ok();
            case "account/updateprofile":
                u.gender = str(b, "gender");
                u.dob = str(b, "dob");
                u.state = str(b, "addressState");
                return ok();
            case "reporting/getuserfeedback": u.feedback.add(b.get("feedback")); return ok();
            case "usersession/spokenpractice/save": u.spoken.add(b); return ok();
            case "sync/gcmregisteration":
                u.fcmId = str(b, "resgisteredId");
                u.deviceId = str(b, "deviceId");
                return ok();
            case "payment/checkpromocode": return coupon(b);
            case "payment/payu/initializepayment": return payu(u, b, false);
            case "courses/users/payu/initializepayment": return payu(u, b, true);
            case "payment/paytm/initializepayment": return paytm(u, b, false);
            case "courses/users/paytm/initializepayment": return paytm(u, b, true);
            case "payment/razorpay/initializepayment": return order(u, b, false, "RP");
            case "payment/razorpay/success":
            case "payment/payu/success":
            case "payment/paytm/callback": return paymentSuccess(b);
            case "payment/payu/failure": return fail("payment failed");
        }
        return null;
    }

    // ---- users ----

    private JsonObject login(JsonObject b) {
        String email = str(b, "email");
        User u = email.isEmpty() ? null
                : users.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (u == null) {
            u = new User(String.valueOf(++nextId), hex(20));
            u.email = email;
            u.name = str(b, "name");
            u.gender = str(b, "gender");
            u.source = str(b, "source");
            users.put(u.uid, u);
        }
        JsonObject r = account(u);
        r.addProperty("uid", u.uid);
        r.addProperty("token", u.token);
        String current = "";
        for (JsonElement h : u.history) current = str(h.getAsJsonObject(), "lessonId").isEmpty() ? current : str(h.getAsJsonObject(), "lessonId");
        r.addProperty("currentLessonId", current);
        r.addProperty("netCoinsRemaining", String.valueOf(u.coins));
        r.add("lessonScoreDetails", array(u.details.values()));
        r.add("lessonScoreHistory", u.history.deepCopy());
        JsonArray bought = new JsonArray();
        for (String id : u.courses) if (course(id) != null) bought.add(course(id));
        r.add("purchasedCourse", bought);
        r.addProperty("loginWithEmail", !u.email.isEmpty());
        r.addProperty("msisdn", u.msisdn);
        r.addProperty("gender", u.gender);
        r.addProperty("goal", u.goal);
        r.addProperty("dob", u.dob);
        return r;
    }

    private JsonObject account(User u) {
        JsonObject r = new JsonObject();
        JsonArray unlocked = new JsonArray();
        u.unlocked.forEach(unlocked::add);
        r.add("unlocked", unlocked);
        r.addProperty("totalCoinsEarned", u.coins);
        r.add("premiumInfo", premiumInfo(u));
        return r;
    }

    private JsonElement premiumInfo(User u) {
        if (u.premiumStart == null) return JsonNull.INSTANCE;
        JsonObject p = new JsonObject();
        p.addProperty("start", u.premiumStart);
        p.addProperty("end", u.premiumEnd);
        return p;
    }

    private boolean premium(User u) throws Exception {
        return u != null && u.premiumEnd != null
                && !new SimpleDateFormat(DAY, Locale.US).parse(u.premiumEnd).before(today());
    }

    /** Posted totalCoins becomes the balance; a spend on a lesson unlocks it; details are kept per lesson. */
    private JsonObject lessonSync(User u, JsonObject b) {
        if (b.has("totalCoins")) u.coins = b.get("totalCoins").getAsInt();
        for (JsonElement e : arr(b, "lessonScoreHistory")) {
            JsonObject h = e.getAsJsonObject();
            u.history.add(h);
            if (!str(h, "lessonId").isEmpty() && h.has("coinSpendOrEarned") && h.get("coinSpendOrEarned").getAsInt() < 0)
                u.unlocked.add(str(h, "lessonId"));
        }
        for (JsonElement e : arr(b, "lessonScoreDetails")) u.details.put(str(e.getAsJsonObject(), "lessonId"), e.getAsJsonObject());
        return ok();
    }

    // ---- courses ----

    private JsonObject summary() throws IOException {
        JsonObject all = read("courses.json").getAsJsonObject(), r = new JsonObject();
        Map<String, JsonObject> teachers = new HashMap<>();
        for (JsonElement t : all.getAsJsonArray("courseInstructors")) teachers.put(str(t.getAsJsonObject(), "id"), t.getAsJsonObject());
        JsonArray items = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject(), s = new JsonObject();
            for (String k : new String[]{"courseAvailableAs", "courseEndDate", "courseIntroVideo", "courseName", "coursePrice",
                    "courseStartDate", "courseStatus", "courseTotalVideos", "dateModified", "id", "purchased"})
                s.add(k, c.get(k));
            JsonArray ts = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("courseInstructors")) {
                JsonObject full = teachers.get(str(t.getAsJsonObject(), "id")), ti = new JsonObject();
                for (String k : new String[]{"id", "image", "name"}) ti.add(k, full.get(k));
                ts.add(ti);
            }
            s.add("courseInstructorSummaries", ts);
            items.add(s);
        }
        r.add("courseInstructors", all.get("courseInstructors"));
        r.add("courseSummaryItems", items);
        return r;
    }

    private JsonArray courses() throws IOException {
        return read("courses.json").getAsJsonObject().getAsJsonArray("courses");
    }

    private JsonObject course(String id) {
        try {
            for (JsonElement c : courses()) if (str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private JsonObject courseSync(User u) {
        JsonObject r = new JsonObject();
        r.add("premiumInfo", premiumInfo(u));
        JsonArray ids = new JsonArray();
        u.courses.forEach(ids::add);
        r.add("purchasedCourse", ids);
        return r;
    }

    /** x-hk-token is "userId:courseId" here. A free course, or any course for a premium user, is joined. */
    private Object joinFreeCourse(User u, String courseId) throws Exception {
        JsonObject c = course(courseId);
        if (c == null) return null;
        if (str(c, "courseAvailableAs").equalsIgnoreCase("FREE") || premium(u)) u.courses.add(courseId);
        return courseSync(u);
    }

    private Object saveAttendance(User u, HttpExchange ex) {
        String course = ex.getRequestHeaders().getFirst("x-hk-courseid"), video = ex.getRequestHeaders().getFirst("x-hk-videoid");
        if (course == null || video == null) return 400;
        int watched = Integer.parseInt(ex.getRequestHeaders().getFirst("x-hk-watchduration"));
        JsonObject a = u.attendance.get(video);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("courseId", course);
            a.addProperty("dateAdded", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
            a.addProperty("reviseCount", 0);
            a.addProperty("uid", u.uid);
            a.addProperty("videoId", video);
            a.addProperty("watchDuration", watched);
            u.attendance.put(video, a);
        } else {
            a.addProperty("reviseCount", a.get("reviseCount").getAsInt() + 1);
            a.addProperty("watchDuration", Math.max(watched, a.get("watchDuration").getAsInt()));
        }
        return ok();
    }

    private JsonObject attendance(User u) {
        JsonObject r = new JsonObject();
        r.add("classAttendanceList", array(u.attendance.values()));
        return r;
    }

    // ---- daily learning, news, content ----

    private JsonObject dailyLearning(String since) throws Exception {
        JsonObject all = read("dailylearning.json").getAsJsonObject(), r = new JsonObject();
        JsonArray screens = new JsonArray();
        for (JsonElement s : all.getAsJsonArray("screens"))
            if (since == null || dated(s).getTime() > Long.parseLong(since)) screens.add(s);
        r.addProperty("response", "success");
        r.add("title", all.get("title"));
        r.add("screens", screens);
        return r;
    }

    /** date is "01/{month}/{year}": that month's screens, for premium users only. */
    private JsonObject premiumDailyLearning(User u, String date) throws Exception {
        JsonObject all = read("dailylearning.json").getAsJsonObject(), r = new JsonObject();
        if (!premium(u)) {
            r.addProperty("response", "failure");
            return r;
        }
        r.addProperty("response", "success");
        r.add("title", all.get("title"));
        r.add("screens", ofMonth(all.getAsJsonArray("screens"), date));
        return r;
    }

    private JsonObject news(Map<String, String> q) throws Exception {
        JsonArray out = new JsonArray();
        String id = q.get("id"), last = q.get("lastid");
        for (JsonElement a : read("news.json").getAsJsonObject().getAsJsonArray("newsArticles")) {
            String aid = str(a.getAsJsonObject(), "id");
            if (id != null ? aid.equals(id)
                    : last == null || !last.matches("\\d+") || Long.parseLong(aid) > Long.parseLong(last)) out.add(a);
        }
        JsonObject r = new JsonObject();
        r.add("newsArticles", out);
        return r;
    }

    private JsonObject premiumNews(User u, String date) throws Exception {
        JsonArray all = read("news.json").getAsJsonObject().getAsJsonArray("newsArticles");
        JsonObject r = new JsonObject();
        r.add("newsArticles", premium(u) ? ofMonth(all, date) : new JsonArray());
        return r;
    }

    private JsonArray ofMonth(JsonArray items, String date) throws Exception {
        String[] p = date.split("/");
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (JsonElement e : items) {
            c.setTime(dated(e));
            if (c.get(Calendar.MONTH) + 1 == Integer.parseInt(p[1]) && c.get(Calendar.YEAR) == Integer.parseInt(p[2])) out.add(e);
        }
        return out;
    }

    private Date dated(JsonElement e) throws Exception {
        JsonObject o = e.getAsJsonObject();
        return new SimpleDateFormat(DATED, Locale.US).parse(str(o, o.has("date") ? "date" : "dateModified"));
    }

    /** Sends the content when it changed after the client's last sync; lastUpdated is this sync's time. */
    private JsonObject content(String since) throws IOException {
        JsonObject c = read("content.json").getAsJsonObject();
        if (since != null && Long.parseLong(since) >= Long.parseLong(str(c, "lastUpdated"))) {
            JsonObject r = new JsonObject();
            r.add("appVersionCode", c.get("appVersionCode"));
            c = r;
        }
        if (c.has("url")) { // bundle paths in the data are served here
            JsonArray urls = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("url")) urls.add(url() + e.getAsString());
            c.add("url", urls);
        }
        c.addProperty("response", "success");
        c.addProperty("lastUpdated", String.valueOf(System.currentTimeMillis()));
        return c;
    }

    // ---- reports ----

    private JsonObject saveReports(JsonObject b) {
        for (JsonElement e : arr(b, "reports")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (!r.has("response")) r.add("response", new JsonArray());
            reports.put(str(r, "reportingId"), r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("response", "Success");
        return r;
    }

    private JsonObject reportAnswers(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(b, "reportId")) {
            JsonObject saved = reports.get(id.getAsString());
            if (saved == null) continue;
            JsonObject a = new JsonObject();
            a.addProperty("reportingId", id.getAsString());
            a.add("response", saved.get("response"));
            out.add(a);
        }
        JsonObject r = new JsonObject();
        r.add("reports", out);
        return r;
    }

    /** Test hook: support answers the saved report whose question is this. */
    public synchronized void answerReport(String question, String answer) {
        for (JsonObject r : reports.values())
            if (question.equals(str(r.getAsJsonObject("data"), "question"))) r.getAsJsonArray("response").add(answer);
    }

    /** Test hook: what the user with this email saved: "spoken" practice sessions or coin "history". */
    public synchronized JsonArray saved(String email, String what) {
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(email)) return ("spoken".equals(what) ? u.spoken : u.history).deepCopy();
        return new JsonArray();
    }

    // ---- OTP ----

    private JsonObject sendOtp(Map<String, String> q) {
        String mobile = q.get("mobile");
        if (mobile == null || !mobile.matches("\\+?\\d{10,13}")) return otpAnswer("failure", "1");
        String key = mobile + "@" + new SimpleDateFormat(DAY, Locale.US).format(new Date());
        synchronized (otpSends) {
            if (otpSends.merge(key, 1, Integer::sum) > OTP_SENDS_PER_DAY) return otpAnswer("failure", "2");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        // The code is printed here for tests and people to read instead of being delivered to the
        // phone.
        System.out.println("[stub-server] OTP for " + mobile + ": " + otp);
        return otpAnswer("success", "0");
    }

    private JsonObject verifyOtp(Map<String, String> q) {
        String mobile = q.get("mobile"), otp = q.get("otp");
        if (mobile == null || otp == null) return otpAnswer("failure", "1");
        if (!otp.equals(otps.get(mobile))) return otpAnswer("failure", "3");
        otps.remove(mobile);
        User u = q.get("customer_id") == null ? null : users.get(q.get("customer_id"));
        if (u != null) u.msisdn = mobile;
        return otpAnswer("success", "0");
    }

    private static JsonObject otpAnswer(String response, String code) {
        JsonObject r = new JsonObject();
        r.addProperty("response", response);
        r.addProperty("code", code);
        return r;
    }

    // ---- payments ----

    private JsonObject coupon(JsonObject b) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("res", "0");
        for (JsonElement e : read("coupons.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equalsIgnoreCase(str(b, "code"))
                    && !new SimpleDateFormat(DAY, Locale.US).parse(str(c, "validTill")).before(today())
                    && (str(c, "type").equals("Percentage") || Integer.parseInt(str(c, "discount")) < Double.parseDouble(str(b, "amount")))) {
                r.addProperty("res", "1");
                r.addProperty("discount", str(c, "discount"));
                r.addProperty("type", str(c, "type"));
            }
        }
        return r;
    }

    /** Records an unpaid order for the user's product (a course id for course payments). */
    private JsonObject order(User u, JsonObject b, boolean course, String prefix) {
        String id = prefix + System.currentTimeMillis() + (++nextId);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("product", str(b, "productinfo"));
        o.addProperty("validity", str(b, "validity"));
        o.addProperty("amount", str(b, "amount"));
        o.addProperty("course", course);
        o.addProperty("paid", false);
        orders.put(id, o);
        JsonObject r = new JsonObject();
        r.addProperty("ORDER_ID", id);
        return r;
    }

    private JsonObject payu(User u, JsonObject b, boolean course) throws Exception {
        // The key and salt are random for each run rather than merchant credentials issued by
        // PayU, so PayU itself would not accept these values or hashes.
        String id = order(u, b, course, "PU").get("ORDER_ID").getAsString(), key = "stub" + salt.substring(0, 6);
        JsonObject r = new JsonObject();
        r.addProperty("key", key);
        r.addProperty("txnid", id);
        r.addProperty("amount", str(b, "amount"));
        r.addProperty("productinfo", str(b, "productinfo"));
        r.addProperty("name", str(b, "name"));
        r.addProperty("email", u.email);
        r.addProperty("phone", str(b, "phone"));
        r.addProperty("surl", url() + API + "payment/payu/success");
        r.addProperty("furl", url() + API + "payment/payu/failure");
        r.addProperty("userCredential", key + ":" + u.uid);
        r.addProperty("hash", sha512(key, id, str(b, "amount"), str(b, "productinfo"), str(b, "name"), u.email, salt));
        r.addProperty("paymentHash", sha512(key, "payment_related_details_for_mobile_sdk", key + ":" + u.uid, salt));
        r.addProperty("vasForMobileSdkHash", sha512(key, "vas_for_mobile_sdk", "default", salt));
        return r;
    }

    private JsonObject paytm(User u, JsonObject b, boolean course) throws Exception {
        JsonObject r = order(u, b, course, "PT");
        String id = r.get("ORDER_ID").getAsString();
        // The merchant id is made from this run's random salt rather than one issued by Paytm.
        r.addProperty("MID", "STUB" + salt.substring(0, 8));
        r.addProperty("CUST_ID", u.uid);
        r.addProperty("INDUSTRY_TYPE_ID", "Retail");
        r.addProperty("CHANNEL_ID", "WAP");
        r.addProperty("TXN_AMOUNT", str(b, "amount"));
        r.addProperty("WEBSITE", "APPSTAGING");
        r.addProperty("CALLBACK_URL", url() + API + "payment/paytm/callback");
        r.addProperty("EMAIL", u.email);
        r.addProperty("MOBILE_NO", str(b, "phone"));
        r.addProperty("CHECKSUMHASH", sha512(r.get("MID").getAsString(), id, u.uid, str(b, "amount"), salt));
        return r;
    }

    /** Marks the order paid only when the test said payments are paid; then grants premium or the course. */
    private Object paymentSuccess(JsonObject b) {
        String id = !str(b, "orderId").isEmpty() ? str(b, "orderId") : !str(b, "txnid").isEmpty() ? str(b, "txnid") : str(b, "ORDER_ID");
        JsonObject o = orders.get(id);
        if (o == null) return null;
        String status = str(b, "status").isEmpty() ? str(b, "STATUS") : str(b, "status");
        if (!paymentsPaid || !(status.isEmpty() || status.equalsIgnoreCase("success") || status.equals("TXN_SUCCESS")))
            return fail("unpaid");
        User u = users.get(str(o, "uid"));
        if (!o.get("paid").getAsBoolean()) {
            o.addProperty("paid", true);
            if (o.get("course").getAsBoolean()) u.courses.add(str(o, "product"));
            else {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
                u.premiumStart = f.format(c.getTime());
                c.add(Calendar.MONTH, Integer.parseInt(str(o, "validity")));
                u.premiumEnd = f.format(c.getTime());
            }
        }
        JsonObject r = courseSync(u);
        r.addProperty("response", "success");
        return r;
    }

    // ---- helpers ----

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name)));
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("response", "success");
        return r;
    }

    private static JsonObject fail(String why) {
        JsonObject r = new JsonObject();
        r.addProperty("response", "failure");
        r.addProperty("message", why);
        return r;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject toJson(Map<String, String> m) {
        JsonObject o = new JsonObject();
        m.forEach(o::addProperty);
        return o;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String sha512(String... parts) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-512").digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
        StringBuilder s = new StringBuilder();
        for (byte x : d) s.append(String.format("%02x", x));
        return s.toString();
    }
}
