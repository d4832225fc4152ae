/*
 * Stand-in for the SDK's servers: the account/auth server, the pay server, the OSS report server,
 * the analytics server and the Twitter users/show address. One small HTTP server on 127.0.0.1 that
 * does the work of each endpoint the SDK calls from the request it gets, with its state (accounts,
 * tokens, orders, balances, bills, SKU catalogue, service mail, reports) held in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

/**
 * Start with {@link #start()}, point the SDK at it with {@link #setSystemProperties()} (before
 * ServiceGenerator is loaded: it reads the properties once), stop with {@link #stop()}.
 */
public class StandInServer {
    /** Account types: 0 guest, 1 e-mail; a third-party account has its source as type (2 Google, 3 Twitter, 5 Facebook). */
    public static class Account {
        public String uid, userName, password, nickName, imageUrl = "", authToken, accessToken, thirdKey;
        public int type;
        /** Wallet balance in hundredths. */
        public long balance;
        /** Time of the last login or registration (epoch ms), 0 if never. */
        public long lastLogin;
    }

    /** An order made by /burse/pay/; amount is paid through Google Play, balance from the wallet (both hundredths). */
    public static class Order {
        public String mchntOrderNo, outTradeNo, subject, extra, packageName, productId, purchaseToken, googleOrderId;
        public Account owner;
        public int orderType;
        public long amount, balance, createTime;
        public boolean paid;
        public String payWay = "google";
    }

    public static class Sku {
        public final String productId, payName;
        public final double money;

        Sku(String productId, double money, String payName) {
            this.productId = productId;
            this.money = money;
            this.payName = payName;
        }
    }

    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    static final String TWITTER_PATH = "/1.1/users/show.json";
    static final String ANALYTICS_PREFIX = "/analytics/";

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Sku> skus = new ArrayList<>();
    private final List<JsonObject> analyticsEvents = new ArrayList<>();
    private final List<Map<String, String>> refreshReports = new ArrayList<>();
    private final List<String> resetMails = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String cidSecret;
    private String serviceMail;
    private int nextInterval = 60;
    private int nextUid = 100001;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer() {
        this("standin-cid-0001");
    }

    public StandInServer(String cidSecret) {
        this.cidSecret = cidSecret;
    }

    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Sets the Java system properties ServiceGenerator reads, so the SDK talks to this server. */
    public void setSystemProperties() {
        System.setProperty("sdk.url.auth", url());
        System.setProperty("sdk.url.pay", url());
        System.setProperty("sdk.url.oss", url() + "/");
        System.setProperty("sdk.url.analytics", url() + ANALYTICS_PREFIX);
        System.setProperty("sdk.url.twitter.users.show", url() + TWITTER_PATH);
    }

    /** The user agreement page for "zh" or "en". */
    public String licenceUrl(String lang) {
        return url() + "/licence?lang=" + lang;
    }

    // ---- seeding ----

    public synchronized void setCidSecret(String cidSecret) {
        this.cidSecret = cidSecret;
    }

    public synchronized void addSku(String productId, double money, String payName) {
        skus.add(new Sku(productId, money, payName));
    }

    public synchronized void setServiceMail(String mail) {
        serviceMail = mail;
    }

    /** Sets the wallet balance (hundredths) of the account with this user name. */
    public synchronized void setBalance(String userName, long hundredths) {
        account(userName).balance = hundredths;
    }

    /** Adds an e-mail account (type 1) with this password, as /register would. */
    public synchronized Account addMailAccount(String mail, String password) {
        return newAccount(1, mail, password, mail);
    }

    /** The next_interval (seconds) answered to /refresh. */
    public synchronized void setNextInterval(int seconds) {
        nextInterval = seconds;
    }

    // ---- what the server holds ----

    public synchronized Account account(String userName) {
        for (Account a : accounts) {
            if (userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Order order(String mchntOrderNo) {
        return orders.get(mchntOrderNo);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized List<JsonObject> analyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    public synchronized List<Map<String, String>> refreshReports() {
        return new ArrayList<>(refreshReports);
    }

    /** Addresses a forgot-password mail was sent to. */
    public synchronized List<String> resetMails() {
        return new ArrayList<>(resetMails);
    }

    /** "METHOD path" of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                requests.add(method + " " + path);
            }
            if ("GET".equals(method)) {
                get(ex, path, query);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", "method not allowed");
                return;
            }
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            Map<String, String> form = parseForm(new String(readAll(in), StandardCharsets.UTF_8));
            JsonObject answer;
            synchronized (this) {
                answer = post(path, query, form);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found");
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // The users/show route answers any GET without looking at the Authorization header, unlike
        // the Twitter API, which rejects a request that does not carry valid OAuth credentials.
        if (path.equals(TWITTER_PATH)) {
            String userId = q.get("user_id");
            // Only user_id is read here, so a request that names the user by screen_name alone
            // gets this error, unlike Twitter's users/show, which looks a user up by either
            // user_id or screen_name.
            if (userId == null || userId.isEmpty()) {
                send(ex, 400, "application/json", "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}");
                return;
            }
            // No user is looked up: any non-empty user_id counts as found, id_str just echoes it
            // and screen_name echoes the query, whereas Twitter answers with the stored profile of
            // an existing user, with many more fields than these three, and fails for an unknown
            // id.
            JsonObject o = new JsonObject();
            o.addProperty("id_str", userId);
            o.addProperty("screen_name", q.get("screen_name"));
            // The image URL points at this server's own /avatar/ route, which draws a one-colour
            // PNG from the id, not at a picture Twitter hosts for that user.
            o.addProperty("profile_image_url", url() + "/avatar/" + userId + ".png");
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/licence")) {
            send(ex, 200, "text/html; charset=utf-8", licence("zh".equals(q.get("lang"))).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/avatar/")) {
            send(ex, 200, "image/png", png(path.substring("/avatar/".length())));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private JsonObject post(String path, Map<String, String> q, Map<String, String> f) {
        if (path.equals("/refresh")) {
            return refresh(q, f);
        }
        boolean analytics = path.startsWith(ANALYTICS_PREFIX);
        if (!analytics && !path.matches("/(register|login|fastregister|nouserlogin|userThirdPartyLogin|userinfo|email"
                + "|customService|nouserBind|account/config/|burse/pay/|notify/googlepay/|repair/order/|deal/list/)")) {
            return null;
        }
        if (!sign(f).equals(f.get("signatrue"))) {
            return fail("signature error");
        }
        if (analytics) {
            return analytics(path.substring(ANALYTICS_PREFIX.length()), f);
        }
        switch (path) {
            case "/register": return register(f);
            case "/login": return login(f);
            case "/fastregister": return fastRegister(f);
            case "/nouserlogin": return loggedIn(authAccount(f), false);
            case "/userThirdPartyLogin": return thirdPartyLogin(f);
            case "/userinfo": return userInfo(f);
            case "/email": return email(f);
            case "/customService": return customService();
            case "/nouserBind": return bind(f);
            case "/account/config/": return accountConfig(f);
            case "/burse/pay/": return bursePay(f);
            case "/notify/googlepay/": return notifyGooglePay(f);
            case "/repair/order/": return repairOrder(f);
            default: return dealList(f);
        }
    }

    // ---- account endpoints ----

    private JsonObject register(Map<String, String> f) {
        String name = val(f, "user_name");
        String password = val(f, "password");
        String error = checkMailAccount(name, password);
        if (error != null) {
            return fail(error);
        }
        Account a = newAccount(1, name, password, name);
        profile(a, val(f, "nike_name"), val(f, "image_url"));
        return loggedIn(a, false);
    }

    private JsonObject login(Map<String, String> f) {
        Account a = account(val(f, "user_name"));
        if (a == null) {
            return fail("The account does not exist");
        }
        if (a.password == null || !a.password.equals(val(f, "password"))) {
            return fail("Wrong password");
        }
        return loggedIn(a, false);
    }

    private JsonObject fastRegister(Map<String, String> f) {
        Account a = newAccount(0, null, token().substring(0, 12), null);
        a.userName = "guest" + a.uid;
        a.nickName = "Guest" + a.uid;
        profile(a, val(f, "nike_name"), val(f, "image_url"));
        return loggedIn(a, true);
    }

    private JsonObject thirdPartyLogin(Map<String, String> f) {
        String id = val(f, "thirdPartyId");
        int type = sourceType(val(f, "source"));
        if (id.isEmpty() || type < 2) {
            return fail("Unknown third-party account");
        }
        String key = type + ":" + id;
        Account a = null;
        for (Account each : accounts) {
            if (key.equals(each.thirdKey)) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount(type, id, null, id);
            a.thirdKey = key;
        }
        profile(a, val(f, "nickName"), val(f, "imgUrl"));
        return loggedIn(a, false);
    }

    private JsonObject userInfo(Map<String, String> f) {
        Account a = authAccount(f);
        if (a == null) {
            return fail("Login has expired, please log in again");
        }
        JsonObject data = userData(a, false);
        data.addProperty("balance", a.balance);
        return ok(data);
    }

    private JsonObject email(Map<String, String> f) {
        Account a = account(val(f, "email"));
        if (a == null || a.type != 1) {
            return fail("This e-mail is not registered");
        }
        resetMails.add(a.userName);
        return ok(null);
    }

    private JsonObject customService() {
        if (serviceMail == null) {
            return fail("No customer service available");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mail", serviceMail);
        return ok(data);
    }

    private JsonObject bind(Map<String, String> f) {
        Account a = authAccount(f);
        if (a == null) {
            return fail("Login has expired, please log in again");
        }
        if (a.type != 0) {
            return fail("Only a guest account can be bound");
        }
        int type = sourceType(val(f, "source"));
        String name = val(f, "user_name");
        if (type == 1) {
            String error = checkMailAccount(name, val(f, "password"));
            if (error != null) {
                return fail(error);
            }
            a.password = val(f, "password");
            a.nickName = name;
        } else if (type >= 2 && !name.isEmpty()) {
            for (Account each : accounts) {
                if ((type + ":" + name).equals(each.thirdKey)) {
                    return fail("This account is already bound");
                }
            }
            a.thirdKey = type + ":" + name;
            a.password = null;
        } else {
            return fail("Unknown account to bind");
        }
        a.type = type;
        a.userName = name;
        profile(a, val(f, "nickName"), val(f, "imgUrl"));
        return loggedIn(a, false);
    }

    // ---- pay endpoints ----

    private JsonObject accountConfig(Map<String, String> f) {
        if (accessAccount(f) == null) {
            return fail("Login has expired, please log in again");
        }
        JsonArray data = new JsonArray();
        for (Sku s : skus) {
            JsonObject o = new JsonObject();
            o.addProperty("productId", s.productId);
            o.addProperty("money", s.money);
            o.addProperty("payName", s.payName);
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject bursePay(Map<String, String> f) {
        Account a = accessAccount(f);
        if (a == null) {
            return fail("Login has expired, please log in again");
        }
        if (!val(f, "uid").isEmpty() && !val(f, "uid").equals(a.uid)) {
            return fail("The user does not match");
        }
        long amount = cents(val(f, "amount"));
        long balance = cents(val(f, "balance"));
        int orderType = "0".equals(val(f, "orderType")) ? 0 : 1;
        if (amount < 0 || balance < 0 || amount + balance == 0 || (orderType == 0 && balance > 0)) {
            return fail("Invalid amount");
        }
        if (balance > a.balance) {
            return fail("Insufficient balance");
        }
        Order o = new Order();
        o.mchntOrderNo = "M" + System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
        o.owner = a;
        o.amount = amount;
        o.balance = balance;
        o.orderType = orderType;
        o.outTradeNo = val(f, "outTradeNo");
        o.subject = val(f, "subject");
        o.extra = val(f, "extra");
        o.packageName = val(f, "packagename");
        o.createTime = System.currentTimeMillis();
        a.balance -= balance;
        if (amount == 0) {
            o.paid = true;
            o.payWay = "balance";
        }
        orders.put(o.mchntOrderNo, o);
        JsonObject data = new JsonObject();
        data.addProperty("mchntOrderNo", o.mchntOrderNo);
        return ok(data);
    }

    private JsonObject notifyGooglePay(Map<String, String> f) {
        Order o = orders.get(val(f, "orderNo"));
        if (o == null) {
            return fail("Order not found");
        }
        if (o.owner != accessAccount(f)) {
            return fail("The user does not match");
        }
        if (cents(val(f, "amount")) != o.amount) {
            return fail("The amount does not match the order");
        }
        String pkg = val(f, "packageName");
        if (pkg.isEmpty() || (!o.packageName.isEmpty() && !o.packageName.equals(pkg))) {
            return fail("The package does not match the order");
        }
        String error = deliver(o, val(f, "productId"), val(f, "purchaseToken"), val(f, "original_transaction_id"));
        return error == null ? ok(null) : fail(error);
    }

    private JsonObject repairOrder(Map<String, String> f) {
        Order o = orders.get(val(f, "orderNo"));
        if (o == null) {
            return fail("Order not found");
        }
        String error = deliver(o, val(f, "productId"), val(f, "purchaseToken"), o.googleOrderId);
        return error == null ? ok(null) : fail(error);
    }

    /** Checks a Google purchase against the order and the catalogue, then marks it paid; null when done. */
    private String deliver(Order o, String productId, String token, String googleOrderId) {
        if (token.isEmpty()) {
            return "Missing purchase token";
        }
        for (Order other : orders.values()) {
            if (other != o && token.equals(other.purchaseToken)) {
                return "This purchase was already used";
            }
        }
        if (o.paid) {
            return token.equals(o.purchaseToken) ? null : "The order is already paid";
        }
        Sku sku = null;
        for (Sku s : skus) {
            if (s.productId.equals(productId)) {
                sku = s;
            }
        }
        if (sku == null || Math.round(sku.money * 100) != o.amount) {
            return "The product does not match the order";
        }
        o.paid = true;
        o.productId = productId;
        o.purchaseToken = token;
        o.googleOrderId = googleOrderId;
        if (o.orderType == 0) {
            o.owner.balance += o.amount;
        }
        return null;
    }

    private JsonObject dealList(Map<String, String> f) {
        Account a = accessAccount(f);
        if (a == null) {
            return fail("Login has expired, please log in again");
        }
        long pageNo = Math.max(1, cents(val(f, "pageNo")));
        long row = cents(val(f, "row")) > 0 ? cents(val(f, "row")) : 10;
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.owner == a && o.paid) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        mine.sort((x, y) -> Long.compare(y.createTime, x.createTime));
        JsonArray details = new JsonArray();
        for (long i = (pageNo - 1) * row; i < Math.min(mine.size(), pageNo * row); i++) {
            Order o = mine.get((int) i);
            JsonObject d = new JsonObject();
            d.addProperty("orderTypeName", o.subject.isEmpty() ? (o.orderType == 0 ? "Recharge" : "Purchase") : o.subject);
            d.addProperty("createTime", o.createTime);
            d.addProperty("orderType", o.orderType);
            d.addProperty("allconsumer", o.amount + o.balance);
            d.addProperty("icon_url", url() + "/avatar/" + o.payWay + ".png");
            d.addProperty("c_name", "balance".equals(o.payWay) ? "Balance" : "Google Play");
            d.addProperty("content", "Order " + o.mchntOrderNo);
            details.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("fundTradeDetail", details);
        return ok(data);
    }

    // ---- OSS and analytics ----

    private JsonObject refresh(Map<String, String> q, Map<String, String> f) {
        String expected = md5Latin("cid" + val(q, "cid") + "ref_date" + val(q, "ref_date") + SALT);
        if (!expected.equals(q.get("signatrue"))) {
            return fail("signature error");
        }
        refreshReports.add(Collections.unmodifiableMap(new TreeMap<>(f)));
        JsonObject data = new JsonObject();
        data.addProperty("next_interval", nextInterval);
        return ok(data);
    }

    private JsonObject analytics(String pkgAndChid, Map<String, String> f) {
        int slash = pkgAndChid.indexOf('/');
        if (slash < 0 || !pkgAndChid.substring(0, slash).equals(val(f, "packagename"))
                || !pkgAndChid.substring(slash + 1).equals(val(f, "chid"))) {
            return fail("Unknown application or channel");
        }
        String b64 = val(f, "data").replace('-', '+').replace('_', '/');
        JsonElement payload;
        try {
            payload = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return fail("Bad data");
        }
        if (!payload.isJsonObject() || !payload.getAsJsonObject().has("data")) {
            return fail("Bad data");
        }
        for (JsonElement e : payload.getAsJsonObject().getAsJsonArray("data")) {
            analyticsEvents.add(e.getAsJsonObject());
        }
        return ok(null);
    }

    // ---- helpers ----

    private Account newAccount(int type, String name, String password, String nick) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.type = type;
        a.userName = name;
        a.password = password;
        a.nickName = nick;
        a.authToken = token();
        a.accessToken = token();
        accounts.add(a);
        return a;
    }

    private String checkMailAccount(String name, String password) {
        if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Please enter a valid e-mail address";
        }
        if (password.length() < 6) {
            return "The password is too short";
        }
        return account(name) != null ? "The account already exists" : null;
    }

    private static void profile(Account a, String nick, String img) {
        if (!nick.isEmpty()) {
            a.nickName = nick;
        }
        if (!img.isEmpty() && !"null".equals(img)) {
            a.imageUrl = img;
        }
    }

    private static int sourceType(String source) {
        return "1".equals(source) || "2".equals(source) || "3".equals(source) || "5".equals(source) ? Integer.parseInt(source) : -1;
    }

    /** The account of the request's auth_token. */
    private Account authAccount(Map<String, String> f) {
        for (Account a : accounts) {
            if (a.authToken.equals(f.get("auth_token"))) {
                return a;
            }
        }
        return null;
    }

    /** The account of the request's accessToken: the pay endpoints take the user's access_token. */
    private Account accessAccount(Map<String, String> f) {
        for (Account a : accounts) {
            if (a.accessToken.equals(f.get("accessToken"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject loggedIn(Account a, boolean withPassword) {
        if (a == null) {
            return fail("Login has expired, please log in again");
        }
        a.lastLogin = System.currentTimeMillis();
        return ok(userData(a, withPassword));
    }

    private static JsonObject userData(Account a, boolean withPassword) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", a.uid);
        d.addProperty("type", a.type);
        d.addProperty("user_name", a.userName);
        d.addProperty("nick_name", a.nickName);
        d.addProperty("auth_token", a.authToken);
        d.addProperty("access_token", a.accessToken);
        d.addProperty("serv_time", System.currentTimeMillis());
        d.addProperty("image_url", a.imageUrl);
        d.add("notice", new JsonArray());
        if (withPassword) {
            d.addProperty("password", a.password);
        }
        return d;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "ok");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o;
    }

    private static String val(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    /** Whole number of hundredths, or -1 when the text is not one ("" counts as 0). */
    private static long cents(String s) {
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    /** The request signature: sorted key=value pairs (empty values skipped) joined by "&", plus the cid secret, MD5. */
    String sign(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            if (!e.getKey().equals("signatrue") && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append("null".equals(e.getValue()) ? "" : e.getValue()).append('&');
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return md5(sb.append(cidSecret).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of the text taking each char as one byte, as the OSS report signs it. */
    static String md5Latin(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return md5(b);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static String licence(boolean zh) {
        String title = zh ? "用户协议" : "User Agreement";
        String text = zh ? "使用本服务即表示您同意本协议。请妥善保管您的账号和密码。"
                : "By using this service you agree to this agreement. Keep your account and password safe.";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** A 16x16 PNG in one colour taken from the name, so each avatar or icon looks its own. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 16; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 16; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
