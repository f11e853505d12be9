// Stand-in for the app's server (which cannot be had): a small HTTP server on 127.0.0.1 that keeps its state in
// memory and computes every answer from what it was sent. Outside services (SMS gateway, review desk, bank,
// operator, Zhima, card reader) are played through the public methods below; payment is never completed here.
package backend;

import com.elteren.bean.*;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class Backend {
    public static class User {
        public String id, phone, token, sessionkey, paypass, contacts, name = "", idno = "";
        public String photo = ""; // avatar address; a run may set it, e.g. base + an upload's path
        public int[] states = new int[20];
        public List<BeanCardInfo> cards = new ArrayList<>();
        public List<BeanMess> messages = new ArrayList<>();
    }

    /** A loan (parent null) or an extension order (parent = the loan's oid). Times are epoch ms. */
    public static class Order {
        public String oid, uid, parent;
        public double money, fee, rent;
        public int days, state;
        public long created, lent, endtime;
        public List<BeanPawnList> log = new ArrayList<>();
    }

    static final long DAY = 86400000L;
    static final String[] LABEL = {"待签合同", "待审核", "赎当中", "已逾期", "已结清", "坏账", "待放款", "放款失败", "审核失败", "已结束"};
    public final Map<String, User> users = new LinkedHashMap<>(); // by phone
    public final Map<String, Order> orders = new LinkedHashMap<>(); // by oid
    public final Map<String, String> codes = new HashMap<>(); // SMS gateway: last code per phone
    public final Map<String, byte[]> files = new LinkedHashMap<>(); // uploads by path, in order
    public final Map<String, BeanIdCardInfo> readings = new HashMap<>(); // card reader: photo path -> reading
    public String base, lastUpload;
    /** Address for HttpGetOrPost.sendGet (GET); POST forms go to base + "/gateway" too. */
    public String gateway;
    ServerSocket raw;
    public int latestVersion;
    public final JSONObject settings; // settings.json; tests may change "client" values
    final Gson gson = new Gson();
    final Random rnd = new Random();
    HttpServer server;
    int seq = 1000;

    Backend() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/settings.json");
        settings = new JSONObject(new String(read(in), StandardCharsets.UTF_8));
        latestVersion = settings.getInt("version");
    }

    public static Backend start() {
        try {
            final Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", ex -> {
                synchronized (b) {
                    try {
                        b.handle(ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        b.send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            });
            b.server.start();
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort();
            b.raw = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            b.gateway = "http://127.0.0.1:" + b.raw.getLocalPort() + "/gateway";
            Thread t = new Thread(() -> b.rawGateway(b.raw));
            t.setDaemon(true);
            t.start();
            ConstantUtils.BASE_URL = b.base + "/api";
            ConstantUtils.BASE_H5 = b.base;
            ConstantUtils.BASE_IMG_URL = b.base;
            return b;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
        try {
            raw.close();
        } catch (Exception ignored) {
        }
    }

    // ---- outside services, played by tests and runs ----
    public synchronized String smsCode(String phone) { return codes.get(phone); }
    public synchronized User user(String phone) { return users.get(phone); }
    public synchronized Order order(String oid) { return orders.get(oid); }
    public synchronized void setLatestVersion(int v) { latestVersion = v; }
    public synchronized void operatorDone(String phone) { users.get(phone).states[17] = 2; }
    public synchronized void zhimaDone(String phone) { users.get(phone).states[16] = 2; }

    public synchronized void bindCard(String phone, String bank, String cardNo) {
        User u = users.get(phone);
        BeanCardInfo c = new BeanCardInfo();
        c.bank = bank; c.card = cardNo; c.type = "1"; c.id = "" + (++seq);
        u.cards.add(c);
        u.states[5] = 1;
    }

    public synchronized void registerCardReading(String photoPath, String name, String idno, String issuedby, String validdate) {
        BeanIdCardInfo r = new BeanIdCardInfo();
        r.userName = name; r.idno = idno; r.issuedby = issuedby; r.validdate = validdate;
        readings.put(photoPath, r);
    }

    public synchronized void approve(String oid) { move(check(oid, 1), 6, "审核通过", "您的借款申请已通过审核，等待放款"); }
    public synchronized void refuse(String oid) { move(check(oid, 1, 6), 8, "审核失败", "您的借款申请未通过审核"); }
    public synchronized void overdue(String oid) { move(check(oid, 2), 3, "已逾期", "您的借款已逾期，请尽快还款"); }

    public synchronized void lend(String oid) {
        Order o = check(oid, 6);
        o.lent = System.currentTimeMillis();
        o.endtime = o.lent + o.days * DAY;
        move(o, 2, "已放款", "借款" + m(o.money) + "元已放款，还款日" + date(o.endtime, "yyyy-MM-dd"));
    }

    Order check(String oid, int... from) {
        Order o = orders.get(oid);
        for (int s : from) if (o != null && o.state == s) return o;
        throw new IllegalStateException("order " + oid + (o == null ? " not found" : " is in state " + o.state));
    }

    void move(Order o, int to, String title, String remarks) {
        o.state = to;
        BeanPawnList e = new BeanPawnList();
        e.title = title; e.remarks = remarks; e.createtime = date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        o.log.add(e);
        BeanMess ms = new BeanMess();
        ms.id = "" + (++seq); ms.pubtime = e.createtime; ms.title = title; ms.type = "" + to; ms.content = remarks;
        byId(o.uid).messages.add(ms);
    }

    // ---- HTTP ----
    void handle(HttpExchange ex) throws Exception {
        String p = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        if (p.equals("/api")) {
            JSONObject r = api(new JSONObject(AndroidDes3Util.decode(new String(body, StandardCharsets.UTF_8))), null);
            send(ex, 200, "text/plain; charset=utf-8", AndroidDes3Util.encode(r.toString()).getBytes(StandardCharsets.UTF_8));
        } else if (p.equals("/gateway")) {
            if (body.length > 0) q.putAll(query(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, "application/json; charset=utf-8", gateway(q));
        } else if (p.equals("/upload")) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String bd = "\r\n--" + ct.substring(ct.indexOf("boundary=") + 9), s = new String(body, StandardCharsets.ISO_8859_1);
            int a = s.indexOf("\r\n\r\n", s.indexOf("name=\"file\"")) + 4;
            lastUpload = "/files/" + (++seq) + ".jpg";
            files.put(lastUpload, Arrays.copyOfRange(body, a, s.indexOf(bd, a)));
            send(ex, 200, "application/json", new JSONObject().put("code", 0).put("s_ret", lastUpload).toString().getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(p)) {
            send(ex, 200, "image/jpeg", files.get(p));
        } else if (p.equals("/download/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in package, version " + latestVersion).getBytes(StandardCharsets.UTF_8));
        } else if (p.equals("/pay")) {
            Order o = orders.get(q.get("oid"));
            String ch = settings.getJSONArray("channels").optString(Integer.parseInt(q.get("channel")), "");
            page(ex, "支付", o == null ? "订单不存在" : "订单" + o.oid + "应付" + m(payable(o)) + "元。支付通道“" + ch + "”是替身，无法付款。");
        } else if (p.equals("/pay/done")) {
            Order o = orders.get(q.get("oid"));
            page(ex, "支付结果", o == null ? "订单不存在" : "订单" + o.oid + "当前状态：" + (o.parent != null ? (o.state == 4 ? "已支付" : "未支付") : LABEL[o.state]));
        } else if (p.equals("/agreement")) {
            page(ex, "授权协议", "您授权本平台查询并使用您的认证信息，仅用于借款审核。");
        } else if (p.equals("/operator")) {
            page(ex, "运营商授权", "运营商授权由运营商服务完成，完成后状态自动更新。");
        } else if (p.equals("/repay")) {
            page(ex, "还款", "请在还款日前通过首页“赎当”完成还款。");
        } else if (p.equals("/help")) {
            page(ex, "帮助中心", "如有疑问请联系客服：" + settings.getJSONObject("client").getString("client.link.phone"));
        } else if (p.equals("/bindcard")) {
            page(ex, "绑定银行卡", "银行卡绑定由银行服务完成，完成后状态自动更新。");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** HttpGetOrPost's gateway: RequestHead (JSON with the token) and RequestBody ({"cmd","data"}) as fields. */
    byte[] gateway(Map<String, String> q) throws Exception {
        String tok = new JSONObject(q.get("RequestHead")).optString("token");
        User u = null;
        for (User x : users.values()) if (tok.length() > 0 && tok.equals(x.token)) u = x;
        JSONObject r = new JSONObject();
        if (u == null) r.put("result", 101).put("message", "登录已失效，请重新登录");
        else r.put("result", 1).put("message", "").put("RequestBody", Base64.getEncoder().encodeToString(
                api(new JSONObject(q.get("RequestBody")), u).toString().getBytes(StandardCharsets.UTF_8)));
        return r.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** sendGet puts RequestHead's JSON into the query unencoded, which the JDK server refuses: a raw listener. */
    void rawGateway(ServerSocket ss) {
        while (!ss.isClosed()) {
            try (Socket c = ss.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine(), target = line.split(" ")[1];
                while (!(line = in.readLine()).isEmpty()) ;
                byte[] b;
                synchronized (this) {
                    b = gateway(query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null));
                }
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                c.getOutputStream().write(b);
            } catch (Exception ignored) {
            }
        }
    }

    void page(HttpExchange ex, String title, String line) throws Exception {
        send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + line + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex, int code, String type, byte[] b) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
        } catch (Exception ignored) {
        }
        ex.close();
    }

    static Map<String, String> query(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    // ---- the command table ----
    JSONObject api(JSONObject req, User u) throws Exception {
        String cmd = req.optString("cmd");
        JSONObject d = req.optJSONObject("data"), h = req.optJSONObject("header");
        if (d == null) d = new JSONObject();
        if (u == null && !Arrays.asList("tools.settings", "tools.version", "user.getcode", "user.login", "user.alogin").contains(cmd)) {
            u = h == null ? null : byId(h.optString("uid"));
            if (u == null || u.sessionkey == null || !u.sessionkey.equals(h.optString("sessionkey")))
                return reply(1001, 0, "登录过期，请重新登录", "", "");
        }
        Order o = u == null ? null : mine(u, d.optString("oid"));
        switch (cmd) {
            case "tools.settings": {
                String s = settings.getJSONObject("client").toString();
                return ok(s, s);
            }
            case "tools.version": {
                BeanUpdate v = new BeanUpdate();
                v.version = "" + latestVersion; v.name = "v" + latestVersion; v.remarks = settings.getString("remarks");
                v.url = base + "/download/app.apk"; v.updatetype = "0"; v.plat = d.optString("plat"); v.vtype = "real";
                return ok(gson.toJson(v), "");
            }
            case "user.getcode": {
                codes.put(d.optString("phone"), String.format("%06d", rnd.nextInt(1000000)));
                return ok("", "验证码已发送");
            }
            case "user.login": {
                String ph = d.optString("phone");
                if (!d.optString("code").equals(codes.get(ph))) return reply(0, 1003, "验证码错误或已失效", "", "");
                codes.remove(ph);
                u = users.get(ph);
                if (u == null) {
                    u = new User();
                    u.id = "" + (++seq); u.phone = ph;
                    users.put(ph, u);
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.sessionkey = UUID.randomUUID().toString().replace("-", "");
                BeanUserInfo i = new BeanUserInfo();
                i.loginToken = u.token; i.header = new BeanHeader(); i.header.sessionkey = u.sessionkey; i.user = new BeanUser();
                i.user.id = u.id; i.user.name = u.name; i.user.phone = ph; i.user.idno = u.idno; i.user.token = u.token; i.user.authstate = "0";
                return ok(gson.toJson(i), "").put("header", new JSONObject().put("sessionkey", u.sessionkey));
            }
            case "user.alogin": {
                u = users.get(d.optString("phone"));
                if (u == null || u.token == null || !u.token.equals(d.optString("token")))
                    return reply(1003, 0, "您的账号在异地登录，请重新登录", "", "");
                u.sessionkey = UUID.randomUUID().toString().replace("-", "");
                return ok("", "").put("header", new JSONObject().put("sessionkey", u.sessionkey));
            }
            case "user.info": {
                BeanPersonInfo i = new BeanPersonInfo();
                i.id = u.id; i.idno = u.idno; i.name = u.name; i.phone = u.phone; i.photo = u.photo; i.states = states(u);
                Order c = current(u);
                i.startRent = c != null && unfinished(c) ? "1" : "0";
                i.auth_total = settings.getJSONObject("client").getString("client.credit.value");
                return ok(gson.toJson(i), "");
            }
            case "user.checkPaypass":
                return d.optString("pass").equals(u.paypass) ? ok("", "ok") : reply(0, 4001, "支付密码错误", "", "");
            case "user.setPaypass":
                u.paypass = d.optString("pass");
                u.states[4] = 1;
                return ok("", "ok");
            case "user.updatePaypass":
                if (!d.optString("pass").equals(u.paypass)) return reply(0, 4001, "原支付密码错误", "", "");
                u.paypass = d.optString("newpass");
                return ok("", "ok");
            case "user.basename":
            case "user.basename_tianji":
                u.name = d.optString("username"); u.idno = d.optString("idno");
                u.states[15] = 2;
                return ok("", "ok");
            case "user.userauth_youdun":
            case "user.userauth_tianji":
                u.states[19] = 2;
                return ok("", "ok");
            case "user.contact":
                u.contacts = d.toString();
                u.states[18] = 2;
                return ok("", "ok");
            case "user.faceOCR_tianji": {
                BeanIdCardInfo a = readings.get(d.optString("photo1")), b = readings.get(d.optString("photo2"));
                if (a == null || b == null) return reply(0, 4003, "身份证识别失败，请重新拍摄", "", "");
                BeanIdCardInfo i = new BeanIdCardInfo();
                i.userName = a.userName != null ? a.userName : b.userName; i.idno = a.idno != null ? a.idno : b.idno;
                i.issuedby = b.issuedby != null ? b.issuedby : a.issuedby; i.validdate = b.validdate != null ? b.validdate : a.validdate;
                return ok(gson.toJson(i), "");
            }
            case "user.cardlist":
                return ok(gson.toJson(u.cards), "");
            case "user.message": {
                BeanMessInfo i = new BeanMessInfo();
                i.list = new ArrayList<>(u.messages);
                Collections.reverse(i.list);
                return ok(gson.toJson(i), "");
            }
            case "instal.prerent": {
                double money = Double.parseDouble(d.optString("money"));
                int days = Integer.parseInt(d.optString("peroid"));
                BeanApply a = new BeanApply();
                a.money = m(money); a.days = "" + days; a.loantimes = "" + days;
                a.rent = m(money * settings.getDouble("dayRate") * days);
                a.paymoney = m(money * settings.getDouble("feeRate"));
                a.realmoney = m(money - money * settings.getDouble("feeRate"));
                a.endtime = "" + (System.currentTimeMillis() + days * DAY);
                a.cardno = u.cards.isEmpty() ? "" : u.cards.get(0).bank + "(" + tail(u.cards.get(0).card) + ")";
                a.datempList = strings(settings.getJSONArray("terms"));
                a.renttypeList = new String[]{"日息" + m(settings.getDouble("dayRate") * 100) + "%"};
                return ok(gson.toJson(a), "");
            }
            case "instal.rent": {
                for (Order x : orders.values())
                    if (x.uid.equals(u.id) && x.parent == null && unfinished(x))
                        return reply(3001, 0, "您有未完成的订单，暂时不能申请", "", "");
                Order n = new Order();
                n.oid = "" + (++seq); n.uid = u.id; n.created = System.currentTimeMillis();
                n.money = Double.parseDouble(d.optString("money")); n.days = Integer.parseInt(d.optString("peroid"));
                n.fee = n.money * settings.getDouble("feeRate"); n.rent = n.money * settings.getDouble("dayRate") * n.days;
                orders.put(n.oid, n);
                move(n, 1, "提交申请", "您申请借款" + m(n.money) + "元，期限" + n.days + "天，等待审核");
                return ok("", n.oid);
            }
            case "instal.rentlist": {
                BeanHomePawnList l = new BeanHomePawnList();
                Order c = current(u);
                int s = c == null ? 0 : c.state;
                String f = s == 1 || s == 6 || s == 8 ? "100" : s == 2 ? "111" : s == 3 ? "101" : "000";
                l.show_notice = f.substring(0, 1); l.show_renew = f.substring(1, 2); l.show_repay = f.substring(2);
                l.pawnlist = new ArrayList<>();
                if (!f.equals("000")) {
                    l.oid = c.oid;
                    for (int k = c.log.size() - 1; k >= 0; k--) {
                        BeanPawnList e = c.log.get(k);
                        BeanHomePawnInfo i = new BeanHomePawnInfo();
                        i.id = "" + k; i.title = e.title; i.remarks = e.remarks; i.createtime = e.createtime;
                        i.type = "" + c.state; i.isTop = k == c.log.size() - 1 ? "1" : "0";
                        l.pawnlist.add(i);
                    }
                }
                return ok(gson.toJson(l), "");
            }
            case "instal.orderlist": {
                List<BeanDdList> l = new ArrayList<>();
                for (Order x : orders.values())
                    if (x.uid.equals(u.id) && x.parent == null) {
                        BeanDdList i = new BeanDdList();
                        i.oid = x.oid; i.money = m(x.money); i.state = x.state;
                        i.loadtime = date(x.lent > 0 ? x.lent : x.created, "yyyy-MM-dd HH:mm");
                        l.add(0, i);
                    }
                return ok(gson.toJson(l), "");
            }
            case "instal.orderdetail": {
                if (o == null || o.parent != null) return reply(0, 4002, "订单不存在", "", "");
                BeanPawnInfo i = new BeanPawnInfo();
                i.orderid = o.oid; i.money = m(o.money); i.period = "" + o.days; i.fee = m(o.fee); i.paymoney = m(o.money - o.fee);
                i.state = "" + o.state; i.orderdate = date(o.created, "yyyy-MM-dd HH:mm");
                i.paybank = u.cards.isEmpty() ? "" : u.cards.get(0).bank;
                i.paydate = o.lent > 0 ? date(o.lent, "yyyy-MM-dd") : "";
                i.new_endtime = o.endtime > 0 ? date(o.endtime, "yyyy-MM-dd") : "";
                i.overdays = "" + overdays(o);
                i.show_repay = o.state == 2 || o.state == 3 ? "1" : "0"; i.show_renew = o.state == 2 ? "1" : "0";
                i.pawnlist = new ArrayList<>(o.log);
                Collections.reverse(i.pawnlist);
                return ok(gson.toJson(i), "");
            }
            case "instal.clearRent":
                if (o == null || o.parent != null || !(o.state == 1 || o.state == 6 || o.state == 8))
                    return reply(0, 4002, "当前订单不能清除", "", "");
                move(o, 9, "已结束", "您的借款申请已取消");
                return ok("", "ok");
            case "instal.ext":
            case "instal.doExt": {
                if (o == null || o.state != 2) return reply(0, 4002, "当前订单不能展期", "", "");
                int days = settings.getJSONArray("extTerms").getInt(0);
                double fee = o.money * settings.getDouble("extRate") * days;
                if (cmd.equals("instal.doExt")) {
                    Order n = new Order();
                    n.oid = "" + (++seq); n.uid = u.id; n.parent = o.oid; n.created = System.currentTimeMillis();
                    n.money = fee; n.days = days; n.state = 1; n.endtime = o.endtime + days * DAY;
                    orders.put(n.oid, n);
                    return ok("", n.oid);
                }
                BeanZqInfo z = new BeanZqInfo();
                z.money = m(o.money); z.peroid = "" + o.days; z.endtime = "" + o.endtime;
                z.datempList = strings(settings.getJSONArray("extTerms"));
                z.ext_days = "" + days; z.ext_endtime = "" + (o.endtime + days * DAY);
                z.ext_money = m(fee); z.paymoney = m(fee);
                return ok(gson.toJson(z), "");
            }
            case "instal.prestart": {
                if (o == null || !(o.state == 2 || o.state == 3)) return reply(0, 4002, "当前订单不能赎当", "", "");
                BeanSdInfo i = new BeanSdInfo();
                i.oid = o.oid; i.money = m(o.money); i.peroid = "" + o.days; i.endtime = "" + o.endtime;
                i.overdays = "" + overdays(o); i.overfee = m(overfee(o)); i.totalmoney = m(payable(o));
                return ok(gson.toJson(i), "");
            }
            case "instal.prepay": {
                if (o == null) return reply(0, 4002, "订单不存在", "", "");
                if (d.optString("paypass").length() > 0 && !d.optString("paypass").equals(u.paypass))
                    return reply(0, 4001, "支付密码错误", "", "");
                JSONArray ch = settings.getJSONArray("channels");
                List<BeanCardList> l = new ArrayList<>();
                for (int k = 0; k < ch.length(); k++) {
                    BeanCardList c = new BeanCardList();
                    c.title = ch.getString(k); c.remarks = "应付" + m(payable(o)) + "元";
                    c.url = base + "/pay?oid=" + o.oid + "&channel=" + k; c.fillBankCard = u.cards.isEmpty() ? "no" : "request";
                    l.add(c);
                }
                return ok(gson.toJson(l), "");
            }
            default:
                return reply(1, 0, "未知命令：" + cmd, "", "");
        }
    }

    JSONObject reply(int code, int bizcode, String message, String oRet, String sRet) throws Exception {
        return new JSONObject().put("code", code).put("bizcode", bizcode).put("message", message).put("o_ret", oRet).put("s_ret", sRet);
    }

    JSONObject ok(String oRet, String sRet) throws Exception {
        return reply(0, 0, "", oRet, sRet);
    }

    User byId(String id) {
        for (User x : users.values()) if (x.id.equals(id)) return x;
        return null;
    }

    Order mine(User u, String oid) {
        Order o = orders.get(oid);
        return o != null && o.uid.equals(u.id) ? o : null;
    }

    /** The user's latest loan. */
    Order current(User u) {
        Order c = null;
        for (Order x : orders.values()) if (x.uid.equals(u.id) && x.parent == null) c = x;
        return c;
    }

    static boolean unfinished(Order o) {
        return o.state == 1 || o.state == 6 || o.state == 2 || o.state == 3;
    }

    static long overdays(Order o) {
        long late = System.currentTimeMillis() - o.endtime;
        return o.endtime > 0 && late > 0 ? (late + DAY - 1) / DAY : 0;
    }

    double overfee(Order o) throws Exception {
        return o.money * settings.getDouble("overRate") * overdays(o);
    }

    /** What paying the order would take: an extension's fee, or a loan's money, rent and overdue fee. */
    double payable(Order o) throws Exception {
        return o.parent != null ? o.money : o.money + o.rent + overfee(o);
    }

    static String states(User u) {
        StringBuilder b = new StringBuilder();
        for (int s : u.states) b.append(b.length() > 0 ? "," : "").append(s);
        return b.toString();
    }

    static String[] strings(JSONArray a) {
        String[] s = new String[a.length()];
        for (int k = 0; k < s.length; k++) s[k] = a.optString(k);
        return s;
    }

    static String tail(String card) {
        return card.substring(Math.max(0, card.length() - 4));
    }

    static String m(double v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String date(long t, String f) {
        return new SimpleDateFormat(f, Locale.CHINA).format(new Date(t));
    }
}
