// Stand-in for the SDK's backend (sign-in, billing, game platform), used by tests and the start command.
package com.obvadex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the stand-in backend remembers. Public methods are for tests; they and every cmd batch lock this object. */
public class StubState {

    public static class Account {
        public String userId, username, password, phone = "", realName = "", idCard = "", nickname, avatar = "";
        public double coins;
        public int exp, svip, issub;
        /** When set, a real-name submit (113) answers state 1 with offlineTip. */
        public boolean forceOffline;
        public String offlineTip = "";
        /** When set, orders fail with code 200017. */
        public boolean payBanned;
        public final Set<String> tokens = new LinkedHashSet<String>();
        /** Gift id -> activation code of each gift claimed. */
        public final Map<String, String> giftCodes = new LinkedHashMap<String, String>();
        public final List<Coupon> coupons = new ArrayList<Coupon>();

        public boolean isAuthed() {
            return realName.length() > 0 && idCard.length() > 0;
        }
    }

    /** quota (discount) and quotaLevel (minimum money) are in fen; expire in seconds. */
    public static class Coupon {
        public String code, title, content, range = "全部游戏";
        public int quota, quotaLevel;
        public long expire;
        public boolean used;
    }

    /** money in fen; state 1 = paid; times in seconds. */
    public static class Order {
        public String orderId, username, currency, appOrderId, serverId, serverName, roleId, roleName, roleLevel,
                remark, coupon, payData = "";
        public int money, payType, state;
        public long createTime, payTime;
        public double coinCost;
    }

    public static class Gift {
        public String id, name, content, icon = "", usage;
        public int total, remain, svip;
    }

    /** optype 0 personal, 1 service; username null = everyone; time in seconds. */
    public static class Message {
        public String id, username, title, content;
        public int optype;
        public long time;
        public JsonObject actobj = jump(0, "", "");
    }

    public static class Announcement {
        public long id, insertTime;
        public String title;
        public int isTop;
        public JsonObject actobj;
    }

    /** Anti-addiction answer of cmd 1501. */
    public static class Fcm {
        public int state, interval = 300, type;
        public String tip = "", tip2 = "";
        /** How many 1501 queries were answered. */
        public int polls;
    }

    /** One received 901 item, 902 role info or 807 feedback: the cmd's keys as sent, plus the session user. */
    public static class Record {
        public String username;
        public final Map<String, String> values = new LinkedHashMap<String, String>();

        public String get(String key) {
            return values.get(key);
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final int COINS_PER_YUAN = 1;

    final int port;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** phone -> {code, optype} of the last code sent. */
    final Map<String, String[]> sms = new LinkedHashMap<String, String[]>();
    final Map<String, Fcm> fcm = new LinkedHashMap<String, Fcm>();
    final Map<Long, String> appKeys = new LinkedHashMap<Long, String>();
    final Map<Integer, Integer> payTypes = new LinkedHashMap<Integer, Integer>();
    final List<Gift> gifts = new ArrayList<Gift>();
    final List<Message> messages = new ArrayList<Message>();
    final List<Announcement> announcements = new ArrayList<Announcement>();
    final List<Record> statistics = new ArrayList<Record>(), roleInfos = new ArrayList<Record>(),
            feedback = new ArrayList<Record>();
    JsonObject config;
    /** 208 flags (seed 1, 1); rebateRate: share of the coins paid given back (206 coinsend, markOrderPaid). */
    public int isRebate, isVip;
    public double rebateRate;
    long nextUserId;
    int orderSeq;

    StubState(int port) {
        this.port = port;
        reset();
    }

    /** Drops everything and puts back the seed data. */
    public synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{accounts, orders, sms, fcm, appKeys, payTypes}) {
            m.clear();
        }
        for (List<?> l : new List<?>[]{gifts, messages, announcements, statistics, roleInfos, feedback}) {
            l.clear();
        }
        nextUserId = 100001;
        orderSeq = 0;
        isRebate = 1;
        isVip = 1;
        rebateRate = 0.1;
        for (int t : new int[]{2, 13, 16, 20, 201, 202}) {
            payTypes.put(t, 1);
        }
        Account demo = addAccount("demo01", "demo123456");
        demo.phone = "13800138000";
        demo.coins = 100;
        demo.realName = "张三";
        demo.idCard = "110101199001011234";
        addCoupon("demo01", "CP1001", 500, 3000, "满30减5");
        addCoupon("demo01", "CP1002", 1000, 10000, "满100减10");
        Account vip = addAccount("vip888", "vip888888");
        vip.svip = 1;
        vip.coins = 500;
        vip.exp = 2500;
        addGift("g1001", "新手礼包", 1000, false);
        addGift("g1002", "进阶礼包", 500, false);
        addGift("g1003", "SVIP尊享礼包", 100, true);
        long now = now();
        addMessage(null, 0, "欢迎来到游戏", "祝您游戏愉快，遇到问题可随时联系客服。").time = now - 2 * 86400;
        addMessage(null, 0, "账号安全提醒", "请绑定手机号以保障账号安全。").time = now - 86400;
        addMessage(null, 1, "客服上线通知", "在线客服服务时间为每日9:00-21:00。").time = now - 3600;
        addAnnouncement("版本更新公告", true).insertTime = now - 3 * 86400;
        addAnnouncement("新服开启活动", false).insertTime = now - 86400;
        addAnnouncement("充值返利活动", false).insertTime = now - 3600;

        JsonObject id = json("phonebindtip", "为保障您的资金安全，请务必绑定手机号",
                "realnameauth_regbeforetip", "根据国家规定，网游用户需使用实名注册，请填写实名信息",
                "realnameauth_loginaftertip", "根据有关部门规定，网络游戏用户需进行实名登记",
                "realnameauth_paybeforetip", "充值前请完成实名认证",
                "phoneregstate", 1, "fcmstate", 1, "fcminterval", 300, "gift_package", true, "isOfficial", true);
        for (String s : new String[]{"regbefore", "loginafter", "paybefore"}) {
            id.addProperty("realnameauth_" + s + "_title", "实名认证");
            id.addProperty("realnameauth_" + s + "_description", "实名信息仅用于防沉迷认证");
        }
        for (String k : new String[]{"realnameauth_regbefore", "realnameauth_loginafter", "realnameauth_pay",
                "bindphonestate_pay", "realnameauth_reg", "realnameauth_login_tip"}) {
            id.addProperty(k, 0);
        }
        JsonObject service = json("qq", "800012345", "qqurl", "mqqwpa://im/chat?chat_type=wpa&uin=800012345",
                "qqtip", "工作日 9:00-18:00", "qqfanli", "800054321", "qqfanlitip", "充值返利请联系返利客服",
                "online", "", "online2", "", "phone", "400-800-1234", "phonetip", "客服热线 9:00-21:00",
                "phoneonline", "", "qqgroup", "123456789", "qqgroupkey", "k3yAbCdEf", "qqgrouptip", "官方玩家交流群",
                "qqvip", "800067890", "qqviptip", "SVIP专属客服", "weixin", "obvadex_kf", "weixintip", "关注公众号联系客服");
        JsonObject pkg = json("packagename", "com.obvadex.svipcenter", "installedtip", "打开SVIP中心领取专属礼包",
                "notinstalledtip", "安装SVIP中心后即可领取专属礼包",
                "downloadurl", "http://127.0.0.1:" + port + "/plugin/svipcenter.apk");
        config = json("idconfig", id, "service", service, "package", pkg);
    }

    public synchronized Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    /** The account a phone is bound to, or null. */
    public synchronized Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.length() > 0 && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Registers an account (replacing one of that name); userids count up from 100001. */
    public synchronized Account addAccount(String username, String password) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.username = username;
        a.nickname = username;
        a.password = password;
        accounts.put(username, a);
        return a;
    }

    public synchronized void setCoins(String username, double coins) {
        account(username).coins = coins;
    }

    /** The last SMS code "sent" to a phone and not used yet, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders.values());
    }

    /**
     * Marks an order paid as the pay provider would: uses its coupon, adds exp and (non-coin pay) rebate coins;
     * an order without a game order id is a coin recharge and adds the coins bought.
     */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.state == 1) {
            return false;
        }
        o.state = 1;
        o.payTime = now();
        Account a = account(o.username);
        Coupon c = coupon(a, o.coupon);
        if (c != null) {
            c.used = true;
        }
        a.exp += o.money / 100;
        if (o.appOrderId.length() == 0 && o.payType != 99999) {
            a.coins = round2(a.coins + o.money / 100.0 * COINS_PER_YUAN);
        }
        if (isRebate == 1 && o.payType != 99999) {
            a.coins = round2(a.coins + o.money / 100.0 * COINS_PER_YUAN * rebateRate);
        }
        return true;
    }

    public synchronized List<Record> statistics() {
        return new ArrayList<Record>(statistics);
    }

    public synchronized List<Record> roleInfos() {
        return new ArrayList<Record>(roleInfos);
    }

    public synchronized List<Record> feedback() {
        return new ArrayList<Record>(feedback);
    }

    /** The live 802 config {idconfig, service, package}; answers are copies of it. */
    public synchronized JsonObject config() {
        return config;
    }

    /** Sets one config value, e.g. setConfig("idconfig", "fcmstate", 0). */
    public synchronized void setConfig(String section, String key, Object value) {
        put(config.getAsJsonObject(section), key, value);
    }

    /** The 1501 answer for a username (created with defaults: state 0, interval 300). */
    public synchronized Fcm fcm(String username) {
        if (!fcm.containsKey(username)) {
            fcm.put(username, new Fcm());
        }
        return fcm.get(username);
    }

    /** Flags an account: its next real-name submits (113) answer state 1 with this tip. */
    public synchronized void setForceOffline(String username, String tip) {
        account(username).forceOffline = true;
        account(username).offlineTip = tip;
    }

    public synchronized void setAppKey(long appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    public synchronized String appKey(long appId) {
        String k = appKeys.get(appId);
        return k == null ? "" : k;
    }

    /** Enables (1) or disables (0) a pay type of the 208 list (12 follows 13). */
    public synchronized void setPayTypeState(int payType, int state) {
        payTypes.put(payType, state);
    }

    public synchronized Coupon addCoupon(String username, String code, int quota, int quotaLevel, String title) {
        Coupon c = new Coupon();
        c.code = code;
        c.quota = quota;
        c.quotaLevel = quotaLevel;
        c.title = title;
        c.content = "单笔充值满" + quotaLevel / 100 + "元可用";
        c.expire = now() + 30L * 86400;
        account(username).coupons.add(c);
        return c;
    }

    public synchronized Gift addGift(String id, String name, int total, boolean svipOnly) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.content = name + "：金币x1000、体力x50";
        g.usage = "在游戏设置-兑换码中输入激活码领取";
        g.total = total;
        g.remain = total;
        g.svip = svipOnly ? 1 : 0;
        gifts.add(g);
        return g;
    }

    public synchronized List<Gift> gifts() {
        return gifts;
    }

    public synchronized Message addMessage(String username, int optype, String title, String content) {
        Message m = new Message();
        m.id = "m" + (messages.size() + 1);
        m.username = username;
        m.optype = optype;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    public synchronized Announcement addAnnouncement(String title, boolean top) {
        Announcement a = new Announcement();
        a.id = announcements.size() + 1;
        a.title = title;
        a.isTop = top ? 1 : 0;
        a.insertTime = now();
        a.actobj = jump(2, "http://127.0.0.1:" + port + "/html/notice.html?id=" + a.id, title);
        announcements.add(a);
        return a;
    }

    // ---- helpers for the cmds ----

    String issueToken(Account a) {
        String t = randomString("0123456789abcdef", 32);
        a.tokens.add(t);
        return t;
    }

    void sendSms(String phone, int optype) {
        sms.put(phone, new String[]{randomString("0123456789", 6), String.valueOf(optype)});
    }

    /** True when code is the one sent to phone for optype; a matching code is used up. */
    boolean useSms(String phone, String code, int optype) {
        String[] s = sms.get(phone);
        boolean ok = s != null && s[0].equals(code) && s[1].equals(String.valueOf(optype));
        if (ok) {
            sms.remove(phone);
        }
        return ok;
    }

    Coupon coupon(Account a, String code) {
        for (Coupon c : a == null ? new ArrayList<Coupon>() : a.coupons) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    boolean usable(Coupon c, int money) {
        return !c.used && c.expire > now() && money >= c.quotaLevel;
    }

    String newOrderId() {
        return "SO" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%04d", ++orderSeq);
    }

    static JsonObject jump(int actId, String url, String title) {
        return json("actid", actId, "dataid", "", "title", title, "url", url, "actdata", "");
    }

    /** A JsonObject from key, value pairs. */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            put(o, (String) kv[k], kv[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        o.add(key, v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                : v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
    }

    static String randomString(String chars, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
