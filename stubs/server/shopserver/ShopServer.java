// Stand-in for the shop's API server, which cannot be had here (see the class comment below).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;

/**
 * Stands in for the shop's API server: every ShopApi path under /v1/, JSON over HTTP on the
 * JDK's HttpServer bound to 127.0.0.1, state in memory, seeded from seed.json (next to this
 * class on the test class path). Runnable alone: {@code java shopserver.ShopServer [port]}.
 *
 * Public API
 *   static ShopServer start(int port)     0 = a free port; loads the seed
 *   String baseUrl()                      "http://127.0.0.1:<port>/v1/"
 *   void setTokenLifetime(long millis)    lifetime of access tokens issued from then on (default 2 h);
 *                                         e.g. 1 before a login, then back, makes the next call 401
 *   String smsCode(String phone)          last code sent to that phone (6 digits), null if none
 *   void review(String phone, int certification, String remarks)   1 approved, 2 refused (remarks)
 *   void refuseNextPage()                 the next paged list request (pageNum) is refused:
 *                                         code 503 "服务繁忙，请稍后再试"
 *   void stop()
 *   static void main(String[] args)       port from args[0] or 8080
 * Read-only views (an unknown phone throws IllegalArgumentException, except hasMerchant):
 *   boolean hasMerchant(phone)   int certification(phone)   String remarks(phone)
 *   String aliUserId(phone)      (null while unbound)        int balance(phone)   (cents)
 *   int unread(phone)            Map<String, String> store(phone) (the `store` answer's fields)
 *   List<Map<String, Object>> receipts(phone)     newest first: id (Long), outTradeNo, userName,
 *                                                 money, payType, status (Integer), createTime (Long, ms)
 *   List<Map<String, Object>> withdrawals(phone)  newest first: id (String), money, type, time (Long, ms)
 *
 * Wire: every answer is {"code", "msg", "secret", "data"}; code 200 is success, other codes carry
 * msg. login and refreshToken answer "secret": 1 with data = Base64 of the info JSON encrypted with
 * the identification's private key (RSA/ECB/PKCS1Padding, 245-byte blocks). Bodies of login/sms,
 * login, account/receipts and user/aliauth POST are Base64 of 256-byte RSA blocks made with the
 * public key. Other calls need "Authorization: <access token>", else HTTP 401. Times: receipts in
 * seconds except receipts/details (ms); dates "yyyy-MM-dd" in the JVM's default time zone.
 */
public class ShopServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PREFIX = "/v1/";
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final long SMS_LIFETIME = 5 * MINUTE;
    private static final long REFRESH_LIFETIME = 30 * DAY;
    private static final String[] PAYER_NAMES = {"支付宝用户", "微信用户", "付款用户"};
    /**
     * Paths that need the access token.
     */
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList(
            "POST store/certification", "POST upload/identitycard", "POST upload/license",
            "POST upload/storePhoto", "POST account/receipts", "GET settlement", "POST settlement",
            "GET receipts/count", "GET receipts/details", "GET receipts", "GET settlement/page",
            "GET message/page", "GET message/unread", "GET message/readAll",
            "GET notification/newest", "GET store", "GET user/aliauth", "POST user/aliauth"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    // 签支付宝授权串用
    private final KeyPair appKey;

    private final Map<String, KeyPair> keys = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Image> images = new HashMap<>();
    private final List<Message> notices = new ArrayList<>();
    private long tokenLifetime = 2 * 60 * MINUTE;
    private boolean refuseNextPage;
    private int nextMerchantId = 10001;
    private long nextReceiptId = 1;
    private int serial;

    static class Merchant {
        String id, phone, deviceId, aliUserId, remarks = "";
        int certification = -1;
        String storeName, name, storePhone, address, location;
        // image ids
        String storePhoto, frontSide, backSide, businessLicense;
        final List<Receipt> receipts = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
    }

    static class Receipt {
        long id, time;
        String outTradeNo, userName;
        int money, payType, status;
    }

    static class Withdrawal {
        String id;
        int money, type;
        long time;
    }

    static class Message {
        String title, content;
        long time;
        boolean read;
    }

    static class Session {
        String phone, identification;
        long expires;
    }

    static class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    static class Image {
        String owner;
        byte[] bytes;
        boolean restricted;
    }

    /**
     * A request the server turns down: answered as {code, msg}.
     */
    static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private ShopServer(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            appKey = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "shop-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shopServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer: " + shopServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public synchronized void setTokenLifetime(long millis) {
        tokenLifetime = millis;
    }

    public synchronized void refuseNextPage() {
        refuseNextPage = true;
    }

    public synchronized String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    public synchronized void review(String phone, int certification, String remarks) {
        if (certification != 1 && certification != 2) {
            throw new IllegalArgumentException("review: 1 approved or 2 refused, not " + certification);
        }
        Merchant m = merchant(phone);
        m.certification = certification;
        m.remarks = certification == 2 && remarks != null ? remarks : "";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- read-only views for tests

    public synchronized boolean hasMerchant(String phone) {
        return merchants.containsKey(phone);
    }

    public synchronized int certification(String phone) {
        return merchant(phone).certification;
    }

    public synchronized String remarks(String phone) {
        return merchant(phone).remarks;
    }

    public synchronized String aliUserId(String phone) {
        return merchant(phone).aliUserId;
    }

    public synchronized int balance(String phone) {
        return balance(merchant(phone));
    }

    public synchronized int unread(String phone) {
        return unread(merchant(phone));
    }

    public synchronized Map<String, String> store(String phone) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : storeData(merchant(phone)).entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        return map;
    }

    public synchronized List<Map<String, Object>> receipts(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Receipt r : newestReceipts(merchant(phone))) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", r.id);
            map.put("outTradeNo", r.outTradeNo);
            map.put("userName", r.userName);
            map.put("money", r.money);
            map.put("payType", r.payType);
            map.put("status", r.status);
            map.put("createTime", r.time);
            list.add(map);
        }
        return list;
    }

    public synchronized List<Map<String, Object>> withdrawals(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Withdrawal w : newestWithdrawals(merchant(phone))) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", w.id);
            map.put("money", w.money);
            map.put("type", w.type);
            map.put("time", w.time);
            list.add(map);
        }
        return list;
    }

    private Merchant merchant(String phone) {
        Merchant m = merchants.get(phone);
        if (m == null) {
            throw new IllegalArgumentException("no merchant " + phone);
        }
        return m;
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), UTF8);
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                try {
                    reply = dispatch(exchange.getRequestMethod(), path, query,
                            exchange.getRequestHeaders(), body);
                } catch (Refused refused) {
                    reply = json(200, result(refused.code, refused.getMessage()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, result(500, "服务器内部错误"));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(String method, String path, Map<String, String> query, Headers headers,
                           String body) throws Exception {
        if ("GET".equals(method) && path.startsWith("image/")) {
            return image(path.substring("image/".length()), headers.getFirst("Authorization"));
        }
        String route = method + " " + path;
        String identification = headers.getFirst("identification");
        switch (route) {
            case "GET secret":
                return json(200, secret(query.get("identification")));
            case "POST login/sms":
                return json(200, sendSms(identification, body));
            case "POST login":
                return json(200, login(identification, body));
            case "GET refreshToken":
                return json(200, refreshToken(identification, query.get("refreshToken")));
        }
        if (!ROUTES.contains(route)) {
            return json(404, result(404, "接口不存在: " + route));
        }
        Session session = session(headers.getFirst("Authorization"));
        if (session == null) {
            return json(401, result(401, "未登录或登录已过期"));
        }
        if (refuseNextPage && query.containsKey("pageNum")) {
            refuseNextPage = false;
            throw new Refused(503, "服务繁忙，请稍后再试");
        }
        Merchant m = merchants.get(session.phone);
        if (identification == null) {
            identification = session.identification;
        }
        JsonObject answer;
        switch (route) {
            case "GET store":
                answer = ok(storeData(m));
                break;
            case "POST upload/identitycard":
                answer = uploadCard(m, parse(body));
                break;
            case "POST upload/license":
                answer = uploadLicense(m, parse(body));
                break;
            case "POST upload/storePhoto":
                answer = uploadStorePhoto(m, parse(body));
                break;
            case "POST store/certification":
                answer = certify(m, parse(body));
                break;
            case "POST account/receipts":
                answer = collect(m, decrypt(identification, body));
                break;
            case "GET settlement":
                JsonObject balance = new JsonObject();
                balance.addProperty("balance", balance(m));
                answer = ok(balance);
                break;
            case "POST settlement":
                answer = withdraw(m, parse(body));
                break;
            case "GET receipts/count":
                answer = receiptCount(m, query.get("start"));
                break;
            case "GET receipts/details":
                answer = receiptPage(m, query);
                break;
            case "GET receipts":
                answer = receipt(m, query.get("id"));
                break;
            case "GET settlement/page":
                answer = withdrawalPage(m, query);
                break;
            case "GET message/page":
                answer = messagePage(m, query);
                break;
            case "GET message/unread":
                JsonObject unread = new JsonObject();
                unread.addProperty("unread", unread(m));
                answer = ok(unread);
                break;
            case "GET message/readAll":
                for (Message message : m.messages) {
                    message.read = true;
                }
                answer = ok(null);
                break;
            case "GET notification/newest":
                answer = newestNotice();
                break;
            case "GET user/aliauth":
                answer = aliAuth(m);
                break;
            default: // POST user/aliauth
                answer = bindAliPay(m, decrypt(identification, body));
                break;
        }
        return json(200, answer);
    }

    private Reply image(String id, String token) {
        Image image = images.get(id);
        if (image == null) {
            return json(404, result(404, "图片不存在"));
        }
        if (image.restricted) {
            Session session = session(token);
            if (session == null || !session.phone.equals(image.owner)) {
                return json(401, result(401, "未授权"));
            }
        }
        byte[] b = image.bytes;
        String type = "application/octet-stream";
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            type = "image/png";
        } else if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        } else if (b.length > 11 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') {
            type = "image/webp";
        }
        return new Reply(200, type, b);
    }

    // ---- key, SMS, login, tokens

    private JsonObject secret(String identification) throws Exception {
        if (identification == null || identification.isEmpty()) {
            throw new Refused(400, "缺少identification");
        }
        KeyPair pair = keys.get(identification);
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
            keys.put(identification, pair);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pubKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        return ok(data);
    }

    private JsonObject sendSms(String identification, String body) throws Exception {
        String phone = string(decrypt(identification, body), "phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(400, "手机号码格式不正确");
        }
        Sms s = new Sms();
        s.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        s.sentAt = System.currentTimeMillis();
        sms.put(phone, s);
        System.out.println("[短信] " + phone + ": 您的验证码是 " + s.code + "，5分钟内有效。");
        return ok(null, "验证码已发送");
    }

    private JsonObject login(String identification, String body) throws Exception {
        JsonObject request = decrypt(identification, body);
        String phone = string(request, "phone");
        String code = string(request, "smsCode");
        Sms s = phone == null ? null : sms.get(phone);
        if (s == null || s.used || System.currentTimeMillis() - s.sentAt > SMS_LIFETIME) {
            throw new Refused(400, "验证码已失效，请重新获取");
        }
        if (!s.code.equals(code)) {
            throw new Refused(400, "验证码错误");
        }
        s.used = true;
        Merchant m = merchants.get(phone);
        if (m == null) {
            m = new Merchant();
            m.id = String.valueOf(nextMerchantId++);
            m.phone = phone;
            merchants.put(phone, m);
        }
        m.deviceId = string(request, "deviceId");
        return encrypted(identification, loginData(m, identification), "登录成功");
    }

    private JsonObject refreshToken(String identification, String refreshToken) throws Exception {
        Session old = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (old == null || old.expires < System.currentTimeMillis()) {
            throw new Refused(401, "登录已过期，请重新登录");
        }
        if (identification == null) {
            identification = old.identification;
        }
        key(identification);
        // 换新之后旧的 refresh token 作废
        refreshTokens.remove(refreshToken);
        return encrypted(identification, loginData(merchants.get(old.phone), identification), "刷新成功");
    }

    /**
     * New tokens under this identification, and the merchant's info, as LoginInfo's data.
     */
    private JsonObject loginData(Merchant m, String identification) {
        long now = System.currentTimeMillis();
        Session access = new Session();
        access.phone = m.phone;
        access.identification = identification;
        access.expires = now + tokenLifetime;
        Session refresh = new Session();
        refresh.phone = m.phone;
        refresh.identification = identification;
        refresh.expires = now + REFRESH_LIFETIME;
        String accessToken = newId();
        String refreshToken = newId();
        accessTokens.put(accessToken, access);
        refreshTokens.put(refreshToken, refresh);

        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("refresh_token", refreshToken);
        // 过期时刻, 秒
        token.addProperty("expiration", access.expires / 1000);
        JsonObject info = new JsonObject();
        info.addProperty("phone", m.phone);
        info.addProperty("accStatus", m.aliUserId == null ? 0 : 1);
        info.addProperty("id", m.id);
        info.addProperty("certification", m.certification);
        info.addProperty("storeName", m.storeName);
        info.addProperty("remarks", m.remarks);
        JsonObject data = new JsonObject();
        data.add("token", token);
        data.add("info", info);
        return data;
    }

    private Session session(String accessToken) {
        Session session = accessToken == null ? null : accessTokens.get(accessToken);
        if (session != null && session.expires <= System.currentTimeMillis()) {
            accessTokens.remove(accessToken);
            session = null;
        }
        return session;
    }

    // ---- certification

    private JsonObject uploadCard(Merchant m, JsonObject request) throws Refused {
        byte[] front = imageBytes(request, "positive", "请上传身份证正面照片");
        byte[] back = imageBytes(request, "reverse", "请上传身份证反面照片");
        m.frontSide = keepImage(m, m.frontSide, front, true);
        m.backSide = keepImage(m, m.backSide, back, true);
        m.certification = 5;
        return ok(null, "上传成功");
    }

    private JsonObject uploadLicense(Merchant m, JsonObject request) throws Refused {
        byte[] license = imageBytes(request, "license", "请上传营业执照照片");
        m.businessLicense = keepImage(m, m.businessLicense, license, true);
        m.certification = 6;
        return ok(null, "上传成功");
    }

    private JsonObject uploadStorePhoto(Merchant m, JsonObject request) throws Refused {
        byte[] photo = imageBytes(request, "storePhoto", "请上传店铺照片");
        m.storePhoto = keepImage(m, m.storePhoto, photo, false);
        m.certification = 7;
        return ok(null, "上传成功");
    }

    private JsonObject certify(Merchant m, JsonObject request) throws Refused {
        if (m.frontSide == null || m.backSide == null) {
            throw new Refused(400, "请先上传身份证照片");
        }
        if (m.businessLicense == null) {
            throw new Refused(400, "请先上传营业执照照片");
        }
        if (m.storePhoto == null) {
            throw new Refused(400, "请先上传店铺照片");
        }
        String storeName = required(request, "storeName", "请填写店铺名称");
        String name = required(request, "name", "请填写店主姓名");
        String phone = required(request, "phone", "请填写联系电话");
        String location = required(request, "location", "请选择店铺位置");
        String address = required(request, "address", "请填写详细地址");
        String[] lngLat = location.split(",");
        try {
            Double.parseDouble(lngLat[0].trim());
            Double.parseDouble(lngLat[1].trim());
        } catch (RuntimeException e) {
            throw new Refused(400, "店铺位置格式不正确");
        }
        m.storeName = storeName;
        m.name = name;
        m.storePhone = phone;
        m.location = location;
        m.address = address;
        m.certification = 0;
        m.remarks = "";
        return ok(null, "提交成功，请等待审核");
    }

    private JsonObject storeData(Merchant m) {
        JsonObject data = new JsonObject();
        data.addProperty("storeName", m.storeName);
        data.addProperty("name", m.name);
        data.addProperty("phone", m.storePhone);
        data.addProperty("address", m.address);
        data.addProperty("location", m.location);
        data.addProperty("storePhoto", imageUrl(m.storePhoto));
        data.addProperty("frontSide", imageUrl(m.frontSide));
        data.addProperty("backSide", imageUrl(m.backSide));
        data.addProperty("businessLicense", imageUrl(m.businessLicense));
        // 没有的字段不发
        for (String key : new ArrayList<>(data.keySet())) {
            if (data.get(key).isJsonNull()) {
                data.remove(key);
            }
        }
        return data;
    }

    private byte[] imageBytes(JsonObject request, String field, String missing) throws Refused {
        String text = string(request, field);
        if (text == null || text.isEmpty()) {
            throw new Refused(400, missing);
        }
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Refused(400, "图片数据不正确");
        }
    }

    /**
     * Replaces the merchant's old image, returns the new image's id (a new URL each upload).
     */
    private String keepImage(Merchant m, String oldId, byte[] bytes, boolean restricted) {
        if (oldId != null) {
            images.remove(oldId);
        }
        Image image = new Image();
        image.owner = m.phone;
        image.bytes = bytes;
        image.restricted = restricted;
        String id = newId();
        images.put(id, image);
        return id;
    }

    private String imageUrl(String id) {
        return id == null ? null : baseUrl() + "image/" + id;
    }

    // ---- receipts

    private JsonObject collect(Merchant m, JsonObject request) throws Refused {
        String code = string(request, "uuid");
        int money = intField(request, "money");
        if (code == null || code.trim().isEmpty()) {
            throw new Refused(400, "付款码无效");
        }
        if (money <= 0) {
            throw new Refused(400, "收款金额必须大于0");
        }
        Receipt r = addReceipt(m, code.trim(), money, System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("createTime", r.time / 1000);
        data.addProperty("money", r.money);
        data.addProperty("outTradeNo", r.outTradeNo);
        data.addProperty("payType", r.payType);
        data.addProperty("status", r.status);
        return ok(data, r.status == 1 ? "收款成功" : "收款失败");
    }

    private Receipt addReceipt(Merchant m, String code, int money, long time) {
        Receipt r = new Receipt();
        r.id = nextReceiptId++;
        r.time = time;
        r.money = money;
        r.payType = payType(code);
        // 付款码全是数字; 其他文本 (如误扫的商户码) 记为失败的交易, 不计入余额和当日收款
        r.status = code.matches("\\d+") ? 1 : 0;
        r.outTradeNo = serialNumber(time);
        r.userName = PAYER_NAMES[r.payType] + "(" + code.substring(Math.max(0, code.length() - 4)) + ")";
        m.receipts.add(r);
        return r;
    }

    /**
     * 付款码前两位: 25-30 支付宝 0, 10-15 微信 1, 其他 2
     */
    private static int payType(String code) {
        int head;
        try {
            head = Integer.parseInt(code.substring(0, 2));
        } catch (RuntimeException e) {
            return 2;
        }
        if (head >= 25 && head <= 30) {
            return 0;
        }
        return head >= 10 && head <= 15 ? 1 : 2;
    }

    private JsonObject receiptCount(Merchant m, String date) throws Refused {
        long from = dayStart(date);
        long to = addTo(from, Calendar.DAY_OF_MONTH);
        int money = 0;
        int count = 0;
        for (Receipt r : m.receipts) {
            if (r.status == 1 && r.time >= from && r.time < to) {
                money += r.money;
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", money);
        data.addProperty("count", count);
        return ok(data);
    }

    private JsonObject receiptPage(Merchant m, Map<String, String> query) throws Refused {
        long from = dayStart(query.get("start"));
        long to = addTo(from, Calendar.DAY_OF_MONTH);
        List<Receipt> day = new ArrayList<>();
        for (Receipt r : newestReceipts(m)) {
            if (r.time >= from && r.time < to) {
                day.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (Receipt r : page(day, query)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", r.id);
            item.addProperty("userName", r.userName);
            // 列表用毫秒
            item.addProperty("createTime", r.time);
            item.addProperty("money", r.money);
            item.addProperty("payType", r.payType);
            item.addProperty("status", r.status);
            list.add(item);
        }
        return ok(list);
    }

    private JsonObject receipt(Merchant m, String id) throws Refused {
        for (Receipt r : m.receipts) {
            if (String.valueOf(r.id).equals(id)) {
                JsonObject data = new JsonObject();
                data.addProperty("userName", r.userName);
                data.addProperty("status", r.status);
                data.addProperty("money", r.money);
                data.addProperty("createTime", r.time / 1000);
                data.addProperty("payType", r.payType);
                data.addProperty("outTradeNo", r.outTradeNo);
                return ok(data);
            }
        }
        throw new Refused(404, "收款记录不存在");
    }

    // ---- Alipay and withdrawals

    private JsonObject aliAuth(Merchant m) throws Exception {
        String content = "apiname=com.alipay.account.auth&app_id=2021000000010001&app_name=mc"
                + "&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=2088000000010001&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + m.id + "_" + System.currentTimeMillis();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(appKey.getPrivate());
        signature.update(content.getBytes(UTF8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        JsonObject data = new JsonObject();
        data.addProperty("auth", content + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        return ok(data);
    }

    private JsonObject bindAliPay(Merchant m, JsonObject request) throws Refused {
        String userId = string(request, "aliUserId");
        if (userId == null || userId.trim().isEmpty()) {
            throw new Refused(400, "支付宝账户无效");
        }
        m.aliUserId = userId.trim();
        return ok(null, "支付宝账户绑定成功");
    }

    private JsonObject withdraw(Merchant m, JsonObject request) throws Refused {
        int money = intField(request, "money");
        int type = intField(request, "type");
        if (m.aliUserId == null) {
            throw new Refused(400, "请先绑定支付宝账户");
        }
        if (money <= 0) {
            throw new Refused(400, "提现金额必须大于0");
        }
        if (money > balance(m)) {
            throw new Refused(400, "可提现余额不足");
        }
        Withdrawal w = addWithdrawal(m, money, type, System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("id", w.id);
        data.addProperty("money", w.money);
        data.addProperty("time", w.time / 1000);
        data.addProperty("type", w.type);
        return ok(data, "提现申请已提交");
    }

    private Withdrawal addWithdrawal(Merchant m, int money, int type, long time) {
        Withdrawal w = new Withdrawal();
        w.id = serialNumber(time);
        w.money = money;
        w.type = type;
        w.time = time;
        m.withdrawals.add(w);
        return w;
    }

    private JsonObject withdrawalPage(Merchant m, Map<String, String> query) throws Refused {
        String start = query.get("start");
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if (start != null && !start.isEmpty()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dayStart(start));
            c.set(Calendar.DAY_OF_MONTH, 1);
            from = c.getTimeInMillis();
            to = addTo(from, Calendar.MONTH);
        }
        List<Withdrawal> month = new ArrayList<>();
        for (Withdrawal w : newestWithdrawals(m)) {
            if (w.time >= from && w.time < to) {
                month.add(w);
            }
        }
        JsonArray list = new JsonArray();
        for (Withdrawal w : page(month, query)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", w.id);
            item.addProperty("money", w.money);
            item.addProperty("createTime", w.time / 1000);
            item.addProperty("type", w.type);
            list.add(item);
        }
        return ok(list);
    }

    private int balance(Merchant m) {
        int balance = 0;
        for (Receipt r : m.receipts) {
            if (r.status == 1) {
                balance += r.money;
            }
        }
        for (Withdrawal w : m.withdrawals) {
            balance -= w.money;
        }
        return balance;
    }

    // ---- messages and notices

    private JsonObject messagePage(Merchant m, Map<String, String> query) throws Refused {
        List<Message> messages = new ArrayList<>(m.messages);
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(b.time, a.time);
            }
        });
        JsonArray list = new JsonArray();
        for (Message message : page(messages, query)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", message.title);
            item.addProperty("content", message.content);
            item.addProperty("time", message.time / 1000);
            item.addProperty("read", message.read ? 1 : 0);
            list.add(item);
        }
        return ok(list);
    }

    private int unread(Merchant m) {
        int unread = 0;
        for (Message message : m.messages) {
            if (!message.read) {
                unread++;
            }
        }
        return unread;
    }

    private JsonObject newestNotice() throws Refused {
        Message newest = null;
        for (Message notice : notices) {
            if (newest == null || notice.time > newest.time) {
                newest = notice;
            }
        }
        if (newest == null) {
            throw new Refused(404, "暂无公告");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", newest.title);
        data.addProperty("content", newest.content);
        data.addProperty("time", newest.time / 1000);
        return ok(data);
    }

    // ---- seed

    private void loadSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("shopserver/seed.json not on the class path");
        }
        JsonObject seed;
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            notices.add(seedMessage(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject o = e.getAsJsonObject();
            Merchant m = new Merchant();
            m.id = string(o, "id");
            m.phone = string(o, "phone");
            m.certification = o.get("certification").getAsInt();
            m.remarks = o.has("remarks") ? string(o, "remarks") : "";
            m.aliUserId = string(o, "aliUserId");
            merchants.put(m.phone, m);
            nextMerchantId = Math.max(nextMerchantId, Integer.parseInt(m.id) + 1);
            JsonObject store = o.getAsJsonObject("store");
            if (store != null) {
                m.storeName = string(store, "storeName");
                m.name = string(store, "name");
                m.storePhone = string(store, "phone");
                m.address = string(store, "address");
                m.location = string(store, "location");
                m.storePhoto = seedImage(m, store, "storePhoto", false);
                m.frontSide = seedImage(m, store, "frontSide", true);
                m.backSide = seedImage(m, store, "backSide", true);
                m.businessLicense = seedImage(m, store, "businessLicense", true);
            }
            JsonArray receipts = o.getAsJsonArray("receipts");
            for (int i = 0; receipts != null && i < receipts.size(); i++) {
                JsonObject r = receipts.get(i).getAsJsonObject();
                addReceipt(m, string(r, "code"), r.get("money").getAsInt(), seedTime(r, i));
            }
            JsonArray withdrawals = o.getAsJsonArray("withdrawals");
            for (int i = 0; withdrawals != null && i < withdrawals.size(); i++) {
                JsonObject w = withdrawals.get(i).getAsJsonObject();
                addWithdrawal(m, w.get("money").getAsInt(), w.get("type").getAsInt(), seedTime(w, i));
            }
            JsonArray messages = o.getAsJsonArray("messages");
            for (int i = 0; messages != null && i < messages.size(); i++) {
                m.messages.add(seedMessage(messages.get(i).getAsJsonObject()));
            }
        }
    }

    private Message seedMessage(JsonObject o) {
        Message message = new Message();
        message.title = string(o, "title");
        message.content = string(o, "content");
        message.time = seedTime(o, 0);
        message.read = o.has("read") && o.get("read").getAsInt() == 1;
        return message;
    }

    private String seedImage(Merchant m, JsonObject store, String field, boolean restricted) {
        String text = string(store, field);
        return text == null ? null : keepImage(m, null, Base64.getDecoder().decode(text), restricted);
    }

    /**
     * "daysAgo" and "time" (HH:mm) in the default time zone; a time later today than now is
     * moved just before now (still today), so seeded records never lie in the future.
     */
    private static long seedTime(JsonObject o, int index) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -o.get("daysAgo").getAsInt());
        String[] hm = o.get("time").getAsString().split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long time = c.getTimeInMillis();
        if (time > now) {
            time = Math.max(dayStartOf(now), now - (index + 1) * MINUTE);
        }
        return time;
    }

    // ---- helpers

    private JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    private JsonObject ok(JsonElement data, String msg) {
        JsonObject answer = result(200, msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("secret", 0);
        return answer;
    }

    /**
     * "secret": 1, data encrypted with the identification's private key in 245-byte blocks.
     */
    private JsonObject encrypted(String identification, JsonObject data, String msg) throws Exception {
        Key key = key(identification).getPrivate();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = inBlocks(cipher, gson.toJson(data).getBytes(UTF8), 245);
        JsonObject answer = result(200, msg);
        answer.addProperty("secret", 1);
        answer.addProperty("data", Base64.getEncoder().encodeToString(sealed));
        return answer;
    }

    /**
     * A body as RsaUtils.encrypt writes it: Base64 of 256-byte blocks made with the public key.
     */
    private JsonObject decrypt(String identification, String body) throws Exception {
        KeyPair pair = key(identification);
        byte[] plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            plain = inBlocks(cipher, Base64.getDecoder().decode(body.trim()), 256);
        } catch (Exception e) {
            throw new Refused(400, "报文解密失败");
        }
        return parse(new String(plain, UTF8));
    }

    private KeyPair key(String identification) throws Refused {
        KeyPair pair = identification == null ? null : keys.get(identification);
        if (pair == null) {
            throw new Refused(400, "密钥无效，请重新获取");
        }
        return pair;
    }

    private static byte[] inBlocks(Cipher cipher, byte[] input, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }

    private static JsonObject parse(String body) throws Refused {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "请求格式不正确");
        }
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intField(JsonObject o, String field) throws Refused {
        try {
            return o.has(field) ? o.get(field).getAsInt() : 0;
        } catch (RuntimeException e) {
            throw new Refused(400, "参数不正确: " + field);
        }
    }

    private static String required(JsonObject o, String field, String missing) throws Refused {
        String value = string(o, field);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(400, missing);
        }
        return value.trim();
    }

    private Reply json(int status, JsonObject answer) {
        return new Reply(status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(UTF8));
    }

    private List<Receipt> newestReceipts(Merchant m) {
        List<Receipt> list = new ArrayList<>(m.receipts);
        Collections.sort(list, new Comparator<Receipt>() {
            @Override
            public int compare(Receipt a, Receipt b) {
                return a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id);
            }
        });
        return list;
    }

    private List<Withdrawal> newestWithdrawals(Merchant m) {
        List<Withdrawal> list = new ArrayList<>(m.withdrawals);
        Collections.reverse(list);
        Collections.sort(list, new Comparator<Withdrawal>() {
            @Override
            public int compare(Withdrawal a, Withdrawal b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    /**
     * pageNum from 1, pageSize default 10.
     */
    private static <T> List<T> page(List<T> list, Map<String, String> query) throws Refused {
        int pageNum = intParam(query, "pageNum", 1);
        int pageSize = intParam(query, "pageSize", 10);
        if (pageNum < 1 || pageSize < 1) {
            throw new Refused(400, "分页参数不正确");
        }
        int from = (int) Math.min(list.size(), (long) (pageNum - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static int intParam(Map<String, String> query, String name, int fallback) throws Refused {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数不正确: " + name);
        }
    }

    /**
     * Start of the day "yyyy-MM-dd" (default time zone); empty or null is today.
     */
    private static long dayStart(String date) throws Refused {
        if (date == null || date.isEmpty()) {
            return dayStartOf(System.currentTimeMillis());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            return dayStartOf(format.parse(date).getTime());
        } catch (ParseException e) {
            throw new Refused(400, "日期格式不正确");
        }
    }

    private static long dayStartOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long addTo(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(field, 1);
        return c.getTimeInMillis();
    }

    /**
     * Trade and withdrawal numbers: yyyyMMddHHmmss plus a running six-digit serial.
     */
    private String serialNumber(long time) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(time);
        return String.format(Locale.US, "%s%06d", stamp, ++serial);
    }

    private String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
