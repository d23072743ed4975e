/*
 * Stand-in for the app's own backend (api.service.example), which cannot be had here. It was
 * written from what the app's callers send and read. It is an in-memory HTTPS server on 127.0.0.1,
 * and the app reaches it through the system property api.base.url. It uses the PKCS12 keystore
 * named by the system property server.keystore (password changeit).
 * Run it with: java BackendServer [keystore [port]]. It prints its base URL.
 */
package com.zalnolia.anchuang.invest.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
    static { System.setProperty("java.awt.headless", "true"); }
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86400000L;
    /** Extra yearly rate (percent) per VIP level 0..4, as the buy screen adds it. */
    static final double[] VIP_RATE = {0, 0.2, 0.3, 0.4, 0.5};
    /** Total invested (fen) that reaches VIP levels 1..4: 5万, 20万, 50万, 100万 yuan. */
    static final long[] VIP_AT = {5000000L, 20000000L, 50000000L, 100000000L};
    static final String FAIL = "用户验证失败";
    static final List<String> AUTHED = Arrays.asList("/User/getUserInfo", "/Views/indexUser", "/User/updatePwd",
            "/User/setImage", "/User/getInvestorProfits", "/User/getCoupons", "/User/getUserMessage", "/User/readUserMsg",
            "/pay/getUserAccount", "/pay/bindUserAccount", "/pay/bindUserAccountConf", "/pay/user/charge",
            "/pay/user/charge/conf", "/pay/user/cash", "/pay/fixpro", "/pay/freshpro", "/pay/getFundRecord",
            "/User/getInvestRecords", "/User/getRepayCalendar", "/User/suggestion");

    public static class User {
        public String username, password, payPassword = "", name = "", idcard = "", img = "", token;
        public String buyFreshmanProduct = "0", buyFreshmanProductPaid = "0";
        public long usersId, insertTime, leftMoney;
        public Account account, pending;
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Investment> investments = new ArrayList<>();
        public final List<Record> records = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    public static class Bank {
        public long id;
        public String bankCode, bankName, bankUri, limitSingle, limitDay, limitMonth, status = "1";
    }

    public static class Account {
        public String id, bankId, bankCode, bankName, bankAccount, bankAccountName, phone, idcard, cardTop, cardLast;
        public String status = "1";
        public long usersId, insertTime;
        public Bank bank;
    }

    public static class Product {
        public String id, title, productStatus = "0", isUseTicket, isFreshPro, zjbz, payInterestWay = "1", cgcpType;
        public int lcqx, atleastMoney, calcInterestWay = 1;
        public double baseEarnings, jiangLiEarnings, annualEarnings;
        public long allCopies, leftCopies, hasCopies, endTime;
        public Long maxBuyNum;

        void sell(long fen) {
            leftCopies -= fen;
            hasCopies += fen;
            if (leftCopies <= 0) productStatus = "1";
        }
    }

    /** kind 1 = cash (现金券), 2 = interest (加息券), 3 = capital (本金券); status "0" unused, "2" used, "3" expired. */
    public static class Coupon {
        public String id, status = "0", note;
        public int kind, couponstatus, isAlways, invTerm, invTermMin;
        public long money, invMoney, overTime;
        public double interestrate;
    }

    public static class Investment {
        public String id, proId;
        public long inMoney, clearMoney, clearTime, finishTime, insertTime;
        public double annualEarnings, vipRate;
        public Map<String, Object> fixedProductOpen;
        /** Principal that is not paid back (capital coupon, experience fund). */
        public transient long virtual;
        public transient boolean settled;
    }

    public static class Record {
        public String type, status, flowId, operateStatus, note, cashBank = "";
        public long money, insertTime, usersCost, chargeTime, accountTime;
    }

    public static class Message {
        public long id, insertTime;
        public String status = "0", title, description;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> sessions = new HashMap<>();
    /** Captcha code per cookie session, and the SMS code last sent to each phone. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public volatile String lastCaptcha;
    public final List<Product> products = new ArrayList<>();
    public final List<Bank> banks = new ArrayList<>();
    public final List<Map<String, Object>> banners = new ArrayList<>(), notices = new ArrayList<>(),
            pushes = new ArrayList<>(), news = new ArrayList<>(), hots = new ArrayList<>(), popups = new ArrayList<>(),
            vip = new ArrayList<>(), feedback = new ArrayList<>(), installs = new ArrayList<>();
    public Map<String, Object> startPage;
    public int versionOrder = 1, isMust = 0;
    public String versionContent = "1. 优化投资体验\n2. 修复已知问题", bankProgress = "银行存管已上线";
    /** Added to the clock, so a test can let investments fall due. */
    public volatile long clockShift;
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    final HttpsServer http;
    final ExecutorService pool;
    long seq = 10000;
    JsonObject params;
    Map<String, String> form;
    String cookie;

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        seed();
        http.start();
    }

    public String baseUrl() {
        return "https://" + host();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] a) throws Exception {
        if (a.length > 0) System.setProperty("server.keystore", a[0]);
        System.out.println(start(a.length > 1 ? Integer.parseInt(a[1]) : 0).baseUrl());
    }

    String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    long now() {
        return System.currentTimeMillis() + clockShift;
    }

    void seed() throws Exception {
        long t = now();
        String[][] bk = {{"ICBC", "中国工商银行", "50000", "50000", "1000000"}, {"CCB", "中国建设银行", "50000", "100000", "1000000"},
                {"ABC", "中国农业银行", "20000", "50000", "500000"}, {"CMB", "招商银行", "50000", "50000", "1000000"},
                {"BOC", "中国银行", "10000", "20000", "200000"}};
        for (int i = 0; i < bk.length; i++) {
            Bank b = new Bank();
            b.id = i + 1;
            b.bankCode = bk[i][0];
            b.bankName = bk[i][1];
            b.limitSingle = bk[i][2];
            b.limitDay = bk[i][3];
            b.limitMonth = bk[i][4];
            b.bankUri = img("bank_" + b.bankCode + ".png", 64, 64, 0xC0392B + i * 0x101010, b.bankCode);
            banks.add(b);
        }
        String zjbz = img("zjbz.png", 360, 480, 0x2E86C1, "SAFE");
        product("P1001", "新手专享", 15, 10, 2, 100, 500000, 10000, "1", "1", "0", zjbz);
        product("P1002", "月月盈", 30, 8, 0.5, 100, 2000000, 1000000, "0", "0", "1", zjbz);
        product("P1003", "季季享", 90, 9, 0, 1000, 5000000, 1000000, "0", "0", "2", zjbz);
        product("P1004", "半年盈", 180, 10, 0, 1000, 5000000, 1000000, "0", "0", "0", zjbz);
        Product sold = product("P1005", "年年丰", 365, 11, 0, 1000, 3000000, 1000000, "0", "0", "0", zjbz);
        sold.sell(sold.allCopies);
        banners.add(map("titleUrl", img("banner1.png", 640, 320, 0xE74C3C, "NEW USER 7999"), "hdUrl", img("activity1.png", 360, 640, 0xE67E22, "ACTIVITY")));
        banners.add(map("titleUrl", img("banner2.png", 640, 320, 0x8E44AD, "INVITE"), "hdUrl", "inviteFriend"));
        notices.add(map("id", "2", "title", "充值提现到账时间说明", "content", "<p>充值实时到账，提现当日到账，节假日顺延。</p>", "insertTime", t - DAY, "hdUrl", ""));
        notices.add(map("id", "1", "title", "平台上线公告", "content", "<p>示例理财正式上线，新用户注册即送7999元体验金。</p>", "insertTime", t - 2 * DAY, "hdUrl", ""));
        pushes.add(map("id", 2L, "title", "新品上线：季季享", "connet", "<p>季季享90天期产品已开放购买，年化9%。</p>", "insertTime", t - DAY));
        pushes.add(map("id", 1L, "title", "周末理财提醒", "connet", "<p>周末也能投资，资金不站岗。</p>", "insertTime", t - 3 * DAY));
        news.add(map("title", "投资简报：本周市场回顾", "titleUrl", img("news1.png", 200, 150, 0x16A085, "NEWS 1"), "content", "<p>本周市场整体平稳，固收类产品收益稳定。</p>", "insertTime", t - DAY));
        news.add(map("title", "投资简报：如何配置固收产品", "titleUrl", img("news2.png", 200, 150, 0x27AE60, "NEWS 2"), "content", "<p>按资金使用期限选择产品期限，分散配置。</p>", "insertTime", t - 2 * DAY));
        news.add(map("title", "投资简报：理财新手入门", "titleUrl", img("news3.png", 200, 150, 0x2980B9, "NEWS 3"), "content", "<p>先体验新手标，再选择适合自己的产品。</p>", "insertTime", t - 4 * DAY));
        hots.add(map("titleUrl", img("hot1.png", 640, 320, 0xD35400, "HOT 1"), "hdUrl", img("hot1_page.png", 360, 640, 0xD35400, "HOT 1")));
        hots.add(map("titleUrl", img("hot2.png", 640, 320, 0xC0392B, "HOT 2"), "hdUrl", img("hot2_page.png", 360, 640, 0xC0392B, "HOT 2")));
        popups.add(map("id", "9001", "status", "1", "popUp", "0", "showTime", "0", "title", "新手福利", "titleUrl", "",
                "content", "<p>注册即送7999元体验金，首投最高可得6800元本金券。</p>", "description", "注册即送7999元体验金，首投最高可得6800元本金券。",
                "hdUrl", "", "insertTime", t - DAY));
        startPage = map("id", 1, "title", "新春理财季", "insertTime", t, "type", "0", "status", "1", "isChange", "0",
                "description", "新春理财季", "hdUrl", img("start_activity.png", 360, 640, 0xB03A2E, "SPRING"), "imgUrl", img("start.png", 360, 640, 0xCB4335, "WELCOME"));
        String[] lv = {"白银会员", "黄金会员", "铂金会员", "钻石会员"}, at = {"5万", "20万", "50万", "100万"}, gift = {"288", "388", "688", "888"};
        for (int i = 0; i < 4; i++) {
            vip.add(map("title", lv[i], "content", "累计投资满" + at[i] + "元", "privileges",
                    Arrays.asList("投资加息" + VIP_RATE[i + 1] + "%", "生日礼包" + gift[i] + "元本金券", "专属客服")));
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(o);
        z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        z.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        z.close();
        files.put("anc.apk", o.toByteArray());
    }

    Product product(String id, String title, int days, double base, double extra, long min, long total, long max,
                    String fresh, String noTicket, String tag, String zjbz) {
        Product x = new Product();
        x.id = id;
        x.title = title;
        x.lcqx = days;
        x.baseEarnings = base;
        x.jiangLiEarnings = extra;
        x.annualEarnings = base + extra;
        x.atleastMoney = (int) (min * 100);
        x.allCopies = x.leftCopies = total * 100;
        x.maxBuyNum = max * 100;
        x.isFreshPro = fresh;
        x.isUseTicket = noTicket;
        x.cgcpType = tag;
        x.zjbz = zjbz;
        x.endTime = now() + days * DAY;
        products.add(x);
        return x;
    }

    /** Registers a placeholder image under /files/ and returns its address without a scheme. */
    String img(String name, int w, int h, int rgb, String label) throws Exception {
        files.put(name, png(w, h, rgb, label));
        return host() + "/files/" + name;
    }

    static byte[] png(int w, int h, int rgb, String text) throws Exception {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(rgb & 0xFFFFFF));
        g.fillRect(0, 0, w, h);
        try {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(28, h / 2)));
            g.drawString(text, w / 10, h * 2 / 3);
        } catch (Throwable noFonts) {
            // the solid image still shows
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    public void handle(HttpExchange x) {
        String path = x.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                synchronized (this) {
                    out = files.get(path.substring(7));
                }
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
            } else if (path.equals("/common/authCode.do")) {
                String sid = UUID.randomUUID().toString().replace("-", ""), code = "";
                for (int i = 0; i < 4; i++) code += "ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(31));
                synchronized (this) {
                    captchas.put(sid, code);
                    lastCaptcha = code;
                }
                System.out.println("[captcha] session " + sid + " code " + code);
                x.getResponseHeaders().add("Set-Cookie", "SESSION=" + sid + "; Path=/");
                out = png(100, 40, 0x1F618D, code);
                type = "image/png";
            } else {
                String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + x.getRequestURI().getRawQuery();
                Object r;
                synchronized (this) {
                    form = new HashMap<>();
                    for (String kv : body.split("&")) {
                        int i = kv.indexOf('=');
                        if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                    params = json(form.get("parameters"));
                    cookie = x.getRequestHeaders().getFirst("Cookie");
                    r = route(path);
                }
                out = r == null ? null : GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                out = "{\"end\":\"error\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "应用程序异常".getBytes(StandardCharsets.UTF_8);
        }
        try {
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, out.length > 0 ? out.length : -1);
            OutputStream os = x.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception gone) {
            // the client went away
        } finally {
            x.close();
        }
    }

    static JsonObject json(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String field(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String param(String k) {
        return field(params, k);
    }

    long num(String k, long def) {
        try {
            return new BigDecimal(param(k)).longValue();
        } catch (Exception e) {
            return def;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg) {
        return map("end", "ok", "message", msg);
    }

    static Map<String, Object> err(String msg) {
        return map("end", "error", "message", msg);
    }

    static Map<String, Object> res(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    static String yuan(long fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    <T> List<T> page(List<T> l) {
        int size = (int) num("pageSize", 10), from = (int) Math.min(l.size(), Math.max(0, (num("currentPage", 1) - 1) * size));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static <T> List<T> rev(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    Object route(String path) throws Exception {
        switch (path) {
            case "/User/login": {
                User u = users.get(param("username"));
                if (u == null) return err("该手机号尚未注册");
                if (!u.password.equals(param("password"))) return err("用户名或密码错误");
                return login(u, ok("登录成功"));
            }
            case "/User/register": return register();
            case "/User/getIdentifyingCode": return sendCode();
            case "/User/checkIdentifyingCode": return codeOk(param("username"), param("code")) ? ok("验证成功") : err("短信验证码错误");
            case "/User/resetPayPwd":
            case "/User/resetPwd": return resetPwd(path.contains("Pay"));
            case "/User/checkAuthorization": return auth() == null ? err(FAIL) : ok("登录有效");
            case "/User/logout": {
                User u = auth();
                if (u == null) return err("登录已失效");
                sessions.remove(u.token);
                u.token = null;
                return ok("退出成功");
            }
            case "/Views/getStartPage": return startPage == null ? map() : map("start_page", startPage);
            case "/Views/index": return home(null);
            case "/Views/fixedProducts": return map("product", page(products));
            case "/Views/party/fixedProducts/open.do": {
                List<Product> l = new ArrayList<>();
                for (Product x : products) {
                    if (x.title.contains(param("title")) && x.lcqx <= num("inv_term", Integer.MAX_VALUE) && x.lcqx >= num("inv_term_min", 0)) l.add(x);
                }
                return map("product", l);
            }
            case "/Views/discover": return map("financialAdvisorys", news);
            case "/Views/getNews": return map("info", page(news));
            case "/Views/getBankList": return map("banks", banks);
            case "/Views/fix/versions":
                return map("versions", map("versionOrder", versionOrder, "isMust", isMust, "content", versionContent, "downloadUrl", host() + "/files/anc.apk"));
            case "/Views/popUp": return map("notice", page(popups));
            case "/third/android/openAppUpload":
                installs.add(map("phone_id", param("phone_id"), "channel", param("channel"), "insertTime", now()));
                return res("success", "上传成功");
            case "/privilege/list.do": return map("info", vip);
            case "/Notice/getHotActivity": return map("info", page(hots));
            case "/Notice/getPublicNotice": return map("info", Collections.singletonList(map("publicNoticeOpenList", page(notices))));
            case "/Notice/getPushMessage": return map("info", Collections.singletonList(map("pushMessageOpenList", page(pushes))));
        }
        if (!AUTHED.contains(path)) return null;
        User u = auth();
        if (u == null) return map("end", "error", "message", FAIL, "code", "error", "msg", FAIL, "resp_msg", FAIL);
        switch (path) {
            case "/User/getUserInfo":
                return map("usersInfo", info(u), "coupons", coupons(u, 1, "0"), "couponInterests", coupons(u, 2, "0"), "coupon_capital", coupons(u, 3, "0"));
            case "/Views/indexUser": return home(u);
            case "/User/updatePwd": {
                if (!u.password.equals(param("oldPwd"))) return err("原密码错误");
                if (!param("newPwd").matches("[a-zA-Z\\d+]{6,16}")) return err("密码格式错误");
                u.password = param("newPwd");
                sessions.remove(u.token);
                return ok("密码修改成功，请重新登录");
            }
            case "/User/setImage": {
                String name = "head_" + u.usersId + "_" + (++seq) + ".jpg";
                files.put(name, Base64.getMimeDecoder().decode(param("file")));
                u.img = host() + "/files/" + name;
                Map<String, Object> r = ok("头像上传成功");
                r.put("img", u.img);
                return r;
            }
            case "/User/getInvestorProfits": return map("investorsOpens", page(rev(u.investments)));
            case "/User/getCoupons": {
                String t = param("type");
                return map("buy_freshman_product", "0".equals(u.buyFreshmanProduct) ? 0 : 1, "coupon", page(coupons(u, 1, t)),
                        "couponInterests", page(coupons(u, 2, t)), "coupon_capital", page(coupons(u, 3, t)));
            }
            case "/User/getInvestRecords": return map("investors", page(rev(u.investments)));
            case "/User/getRepayCalendar": {
                List<Investment> l = new ArrayList<>(u.investments);
                Collections.sort(l, new Comparator<Investment>() {
                    public int compare(Investment a, Investment b) {
                        return Long.compare(a.clearTime, b.clearTime);
                    }
                });
                return map("investorsFix", map("investorsOpens", l));
            }
            case "/User/suggestion": {
                if (param("content").trim().isEmpty()) return err("请输入您的意见或建议");
                feedback.add(map("username", u.username, "content", param("content"), "insertTime", now()));
                return ok("感谢您的反馈，我们会尽快处理");
            }
            case "/User/getUserMessage": return map("userMessages", page(rev(u.messages)));
            case "/User/readUserMsg": {
                for (Message g : u.messages) {
                    if (param("id").equals("" + g.id)) {
                        g.status = "1";
                        return res("success", "已读");
                    }
                }
                return res("error", "消息不存在");
            }
            case "/pay/getUserAccount": return u.account == null ? err("未绑定银行卡") : map("info", u.account);
            case "/pay/bindUserAccount": return bindCard(u);
            case "/pay/bindUserAccountConf": {
                Account c = u.pending;
                if (c == null || !c.id.equals(param("acc_no"))) return map("resp_code", "0001", "resp_msg", "绑卡信息不存在");
                if (!codeOk(c.phone, param("sms_code"))) return map("resp_code", "0002", "resp_msg", "短信验证码错误");
                smsCodes.remove(c.phone);
                u.account = c;
                u.pending = null;
                u.name = c.bankAccountName;
                u.idcard = c.idcard;
                tell(u, "绑卡成功", "您已成功绑定" + c.bankName + "尾号" + c.cardLast + "的银行卡。");
                return map("resp_code", "0000", "resp_msg", "绑卡成功");
            }
            case "/pay/user/charge": {
                long amt = num("in_money", 0);
                if (u.account == null || !u.account.id.equals(param("acc_no"))) return map("resp_msg", "请先绑定银行卡");
                if (amt < 100) return map("resp_msg", "充值金额要大于1元");
                if (amt > Long.parseLong(u.account.bank.limitSingle) * 100) return map("resp_msg", "超出银行单笔限额");
                Record r = rec(u, "cz", "0", amt, "充值中", "快捷充值");
                sms(u.account.phone);
                return map("czRecord", map("id", r.flowId));
            }
            case "/pay/user/charge/conf": {
                for (Record r : u.records) {
                    if (r.flowId.equals(param("czRecord")) && "充值中".equals(r.operateStatus)) {
                        if (!codeOk(u.account.phone, param("sms_code"))) return map("code", "error", "resp_msg", "短信验证码校验失败");
                        smsCodes.remove(u.account.phone);
                        u.leftMoney += r.money;
                        r.operateStatus = "充值成功";
                        r.chargeTime = now();
                        r.usersCost = u.leftMoney;
                        tell(u, "充值成功", "您已成功充值" + yuan(r.money) + "元。");
                        return res("success", "充值成功");
                    }
                }
                return map("code", "error", "resp_msg", "充值订单不存在");
            }
            case "/pay/user/cash": {
                long amt = num("money", 0);
                if (u.account == null || !u.account.id.equals(param("account_no"))) return res("error", "请先绑定银行卡");
                if (u.payPassword.isEmpty() || !u.payPassword.equals(param("paypwd"))) return res("error", "交易密码错误");
                if ("0".equals(u.buyFreshmanProductPaid)) return res("error", "还未投资，不可提现");
                if (amt < 100) return res("error", "提现1元起");
                if (amt > u.leftMoney) return res("error", "余额不足");
                u.leftMoney -= amt;
                Record r = rec(u, "tx", "1", amt, "提现成功", "提现");
                r.cashBank = u.account.bankName;
                r.accountTime = now();
                tell(u, "提现成功", "您提现的" + yuan(amt) + "元已转入" + u.account.bankName + "尾号" + u.account.cardLast + "的银行卡。");
                return res("success", "提现成功");
            }
            case "/pay/fixpro": return buy(u);
            case "/pay/freshpro": {
                if (!"0".equals(u.buyFreshmanProduct)) return res("error", "您已体验过新手体验标");
                if (u.payPassword.isEmpty() || !u.payPassword.equals(param("payPwd"))) return res("error", "交易密码错误");
                u.buyFreshmanProduct = "1";
                invest(u, "EXP", "新手体验标", 799900, 799900, 16, 0, 1);
                tell(u, "体验成功", "您已使用7999元体验金投资新手体验标，收益将于到期后发放至余额。");
                return map("code", "success", "msg", "体验成功", "isFresh", "false", "uplevel", "false", "toLevel", level(u), "initMoney", 0);
            }
            case "/pay/getFundRecord": {
                List<Record> l = new ArrayList<>();
                for (Record r : rev(u.records)) {
                    if (param("type").isEmpty() || "all".equals(param("type")) || r.type.equals(param("type"))) l.add(r);
                }
                return map("info", page(l));
            }
        }
        return null;
    }

    /** The user of the request's authorization (and username, when sent), with due investments paid back. */
    User auth() {
        User u = sessions.get(param("authorization"));
        if (u == null || !param("username").isEmpty() && !u.username.equals(param("username"))) return null;
        for (Investment i : u.investments) {
            if (!i.settled && i.clearTime <= now()) {
                i.settled = true;
                u.leftMoney += i.clearMoney - i.virtual;
                String title = (String) i.fixedProductOpen.get("title");
                rec(u, "back", "0", i.clearMoney - i.virtual, "回款成功", title);
                tell(u, "回款到账", title + "已到期，" + yuan(i.clearMoney - i.virtual) + "元已回款至您的余额。");
            }
        }
        return u;
    }

    /** A new session replaces the user's old one (a second login makes the first one fail). */
    Map<String, Object> login(User u, Map<String, Object> r) {
        sessions.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.token, u);
        r.put("authorization", u.token);
        r.put("usersId", u.usersId);
        return r;
    }

    Object register() {
        String ph = param("username"), pw = param("password");
        if (!ph.matches("1\\d{10}")) return err("请输入正确的手机号码");
        if (users.containsKey(ph)) return err("该手机号已注册");
        if (!codeOk(ph, param("code"))) return err("短信验证码错误");
        if (!pw.matches("[a-zA-Z\\d+]{6,16}")) return err("密码格式错误");
        smsCodes.remove(ph);
        User u = new User();
        u.username = ph;
        u.password = pw;
        u.usersId = ++seq;
        u.insertTime = now();
        users.put(ph, u);
        tell(u, "注册成功", "欢迎加入示例理财，7999元新手体验金已放入您的账户。");
        return login(u, ok("注册成功"));
    }

    Object sendCode() {
        String ph = param("username"), sid = cookie == null ? "" : cookie.replaceAll(".*SESSION=([^;]*).*", "$1");
        String cap = captchas.get(sid);
        if (cap == null || !cap.equalsIgnoreCase(param("authCode"))) return err("图形验证码错误");
        if (!ph.matches("1\\d{10}")) return err("请输入正确的手机号码");
        boolean known = users.containsKey(ph);
        if ("1".equals(param("type")) == known) return err(known ? "该手机号已注册" : "该手机号尚未注册");
        sms(ph);
        return ok("验证码已发送");
    }

    void sms(String phone) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(phone, c);
        System.out.println("[sms " + phone + "] 【示例理财】您的验证码是" + c + "，请勿泄露给他人。");
    }

    boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    Object resetPwd(boolean pay) {
        User u = users.get(param("username"));
        String pw = param("password");
        if (u == null) return err("该手机号尚未注册");
        if (!codeOk(u.username, param("code"))) return err("短信验证码错误");
        if (pay ? pw.length() != 6 : !pw.matches("[a-zA-Z\\d+]{6,16}")) return err("密码格式错误");
        smsCodes.remove(u.username);
        if (pay) {
            u.payPassword = pw;
        } else {
            u.password = pw;
            sessions.remove(u.token);
        }
        return ok(pay ? "交易密码设置成功" : "密码重置成功");
    }

    Map<String, Object> home(User u) {
        List<Product> fresh = new ArrayList<>(), index = new ArrayList<>();
        for (Product x : products) {
            if ("0".equals(x.productStatus)) ("1".equals(x.isFreshPro) ? fresh : index).add(x);
        }
        Map<String, Object> r = map("freshPros", fresh, "indexPros", index);
        if (u == null) {
            long in = 0;
            for (User v : users.values()) {
                for (Investment i : v.investments) in += i.inMoney - i.virtual;
            }
            r.put("notices", banners);
            r.put("bankProgress", bankProgress);
            r.put("systemInfo", map("inMoney", in / 100.0, "usernumber", (long) users.size()));
            return r;
        }
        int unread = 0;
        for (Message g : u.messages) {
            if ("0".equals(g.status)) unread++;
        }
        r.put("usersInfo", info(u));
        r.put("users", map("buyFreshmanProduct", u.buyFreshmanProduct, "buyFreshmanProductPaid", u.buyFreshmanProductPaid, "payPassword", u.payPassword));
        r.put("accounts", u.account);
        r.put("platNoticeTop", notices.subList(0, Math.min(1, notices.size())));
        r.put("pushMessageTop", pushes.subList(0, Math.min(1, pushes.size())));
        r.put("img", u.img);
        r.put("userMessageCount", unread);
        return r;
    }

    /** Balances in fen: invested principal and interest, paid back (totalInvest, totalProfit) or still due (the *Want and freeze* fields). */
    Map<String, Object> info(User u) {
        long inv = 0, want = 0, prof = 0, profWant = 0, birthday = 0;
        for (Investment i : u.investments) {
            if (i.settled) {
                inv += i.inMoney - i.virtual;
                prof += i.clearMoney - i.inMoney;
            } else {
                want += i.inMoney - i.virtual;
                profWant += i.clearMoney - i.inMoney;
            }
        }
        try {
            birthday = new SimpleDateFormat("yyyyMMdd").parse(u.idcard.substring(6, 14)).getTime();
        } catch (Exception none) {
            // no id number yet
        }
        return map("usersId", u.usersId, "level", "" + level(u), "insertTime", u.insertTime, "birthday", birthday,
                "isBindBank", u.account == null ? "0" : "1", "leftMoney", u.leftMoney, "totalMoney", u.leftMoney + want + profWant,
                "totalInvest", inv, "totalInvestWant", want, "totalProfit", prof, "totalProfitWant", profWant,
                "freezeMoney", want, "freezeMoneyWant", profWant);
    }

    int level(User u) {
        long sum = 0;
        int l = 0;
        for (Investment i : u.investments) sum += i.inMoney - i.virtual;
        for (long at : VIP_AT) {
            if (sum >= at) l++;
        }
        return l;
    }

    /** The user's coupons of one kind in one state ("3" = past overTime and not unlimited). */
    List<Coupon> coupons(User u, int kind, String state) {
        List<Coupon> l = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if ("0".equals(c.status) && c.isAlways != 1 && c.overTime < now()) c.status = "3";
            c.couponstatus = Integer.parseInt(c.status);
            if (c.kind == kind && c.status.equals(state)) l.add(c);
        }
        return l;
    }

    public synchronized Coupon addCoupon(User u, int kind, long money, double rate, long invMoney, int invTermMin, int invTerm, String note) {
        Coupon c = new Coupon();
        c.id = "C" + (++seq);
        c.kind = kind;
        c.money = money;
        c.interestrate = rate;
        c.invMoney = invMoney;
        c.invTermMin = invTermMin;
        c.invTerm = invTerm;
        c.note = note;
        c.overTime = now() + 30 * DAY;
        u.coupons.add(c);
        return c;
    }

    Object bindCard(User u) {
        JsonObject a = json(form.get("accountInfo"));
        String no = field(a, "bankAccount"), ph = field(a, "phone");
        if (u.account != null) return res("err", "您已绑定银行卡");
        Bank b = null;
        for (Bank x : banks) {
            if (field(a, "bankId").equals("" + x.id)) b = x;
        }
        if (b == null || !no.matches("\\d{16,19}") || !ph.matches("1\\d{10}") || field(a, "bankAccountName").isEmpty() || field(a, "idcard").length() != 18) {
            return res("err", "绑卡信息有误，请核对后重试");
        }
        Account c = new Account();
        c.id = "A" + (++seq);
        c.bank = b;
        c.bankId = "" + b.id;
        c.bankCode = b.bankCode;
        c.bankName = b.bankName;
        c.bankAccount = no;
        c.bankAccountName = field(a, "bankAccountName");
        c.idcard = field(a, "idcard");
        c.phone = ph;
        c.cardTop = no.substring(0, 4);
        c.cardLast = no.substring(no.length() - 4);
        c.usersId = u.usersId;
        c.insertTime = now();
        u.pending = c;
        sms(ph);
        Map<String, Object> r = res("success", "验证码已发送");
        r.put("account", c);
        return r;
    }

    Object buy(User u) {
        Product pr = null;
        for (Product x : products) {
            if (x.id.equals(param("proId"))) pr = x;
        }
        if (pr == null) return res("error", "项目参数错误");
        if ("1".equals(pr.productStatus)) return res("error", "该产品已售罄");
        if (u.payPassword.isEmpty() || !u.payPassword.equals(param("payPwd"))) return res("error", "交易密码错误");
        long paid = num("money", 0), prin = paid;
        double rate = pr.annualEarnings;
        Coupon c = null;
        if (!param("couponId").isEmpty()) {
            for (Coupon x : coupons(u, (int) num("couponType", 0), "0")) {
                if (x.id.equals(param("couponId"))) c = x;
            }
            boolean fits = c != null && (c.invMoney == 0 || c.invMoney <= paid) && (c.kind == 1 ? c.invTerm <= pr.lcqx
                    : (c.invTermMin == 0 || c.invTermMin <= pr.lcqx) && (c.invTerm == 0 || c.invTerm >= pr.lcqx));
            if (!fits || "1".equals(pr.isUseTicket)) return res("error", "卡券不可用");
            if (c.kind == 2) rate += c.interestrate;
            else prin += c.money;
        }
        if (prin > pr.leftCopies) return res("error", "超出可投金额");
        if (prin <= 0 || prin < pr.atleastMoney && prin != pr.leftCopies) return res("error", "未达到起投金额");
        if (prin > pr.maxBuyNum) return res("error", "超出项目限投金额");
        if ("1".equals(pr.isFreshPro) && !"0".equals(u.buyFreshmanProductPaid)) return res("error", "新手标仅限首次投资");
        if (paid > u.leftMoney) return res("error", "余额不足");
        int before = level(u);
        boolean first = "0".equals(u.buyFreshmanProductPaid);
        u.leftMoney -= paid;
        u.buyFreshmanProductPaid = "1";
        pr.sell(prin);
        if (c != null) c.status = "2";
        invest(u, pr.id, pr.title, prin, c != null && c.kind == 3 ? c.money : 0, rate, VIP_RATE[before], pr.lcqx);
        rec(u, "tz", "1", paid, "投资成功", pr.title);
        tell(u, "投资成功", "您已成功投资" + pr.title + yuan(prin) + "元。");
        if (first && prin >= 1800000) {
            addCoupon(u, 3, prin >= 6800000 ? 680000 : prin >= 2800000 ? 280000 : 180000, 0, 0, 0, 0, "首投奖励本金券");
        }
        int after = level(u);
        return map("code", "success", "msg", "投资成功", "isFresh", "" + first, "uplevel", "" + (after > before), "toLevel", after, "initMoney", 0);
    }

    Investment invest(User u, String proId, String title, long prin, long virtual, double rate, double vipRate, int days) {
        Investment i = new Investment();
        i.id = "I" + (++seq);
        i.proId = proId;
        i.inMoney = prin;
        i.virtual = virtual;
        i.annualEarnings = rate + vipRate;
        i.vipRate = vipRate;
        i.insertTime = now();
        i.clearTime = i.finishTime = i.insertTime + days * DAY;
        i.clearMoney = prin + (long) (prin * (rate + vipRate) * days / 36500);
        i.fixedProductOpen = map("title", title);
        u.investments.add(i);
        return i;
    }

    Record rec(User u, String type, String status, long money, String op, String note) {
        Record r = new Record();
        r.type = type;
        r.status = status;
        r.money = money;
        r.operateStatus = op;
        r.note = note;
        r.flowId = type.toUpperCase() + (++seq);
        r.insertTime = now();
        r.usersCost = u.leftMoney;
        u.records.add(r);
        return r;
    }

    void tell(User u, String title, String text) {
        Message g = new Message();
        g.id = ++seq;
        g.title = title;
        g.description = text;
        g.insertTime = now();
        u.messages.add(g);
    }
}
