// Stand-in for the SDK's backend (sign-in, billing, game platform), used by tests and the start command.
package com.obvadex.stub;

import static com.obvadex.stub.StubState.json;
import static com.obvadex.stub.StubState.now;
import static com.obvadex.stub.StubState.randomString;
import static com.obvadex.stub.StubState.round2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvadex.stub.StubState.Account;
import com.obvadex.stub.StubState.Announcement;
import com.obvadex.stub.StubState.Coupon;
import com.obvadex.stub.StubState.Gift;
import com.obvadex.stub.StubState.Message;
import com.obvadex.stub.StubState.Order;
import com.obvadex.stub.StubState.Record;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/** The cmd handlers of the stand-in backend; StubServer calls them with the state locked. */
class StubCommands {
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgLQIkBOMTKiv6VgB+qeAJlaUuI4XqAfltQhKawY+k87u622uMNZ7puNMmghaM/6a95tYbK16P2AE/0efIs9OFHuE9Qb7+Bm1TmGtHjEFdDdbhKPDVL2kMci1J5oOxEV3ncqTMGsy1E2pCtqErlX7f/biyMJAhj3yZu0WClahReQk8hEkIGPHpPHLQHHhZAzXj3g+GwY517OKTfi/XzISl0e/Qrw0DVZW1g/4WJDpBwrjGDwfvwDWlFgknI/YPRcn758e1lateYC0K+uyUTjLozA1Rj1fG2ULRMvmAk6Qe28QOKk5SWOTW9R+NFkAV4UOwubR9yXDu8a//41p1q0Pz+VScltWDTIcvOu4pwPOTGWFEiorijkhs/9mXQ/akQdtasom95s9BZ5rDw/Nwu9KoZCGzh3Qf+oZu3OBC6BDT+68vF7aH3WZ2qjV+oGlkHvsYPORXCtUSeGv7db6j9CvcMokXppvbmkl5Cc6wWEhi3VBh4YRBp7keHB3GP6MienG0jTqxbjkk7E9jNY0XafkPcmdvLTZnKa9G9zTsQNl7GiZx7yh+7hyU9q7x04Eys9SfnaGGoKNZ1/ATmD0pP/phtG0b0S4XYzcnvlC0EAampUlhmP8b6rPfHQpSzzF65Gu9qLmmGMAnStW1BEUZSOgJVsVOTIXW/v1OPihrMzeLwjdhz/s1hnpYp0vc2lhGH0NotE3n3eSjDUnRAETSrrbND8j0i0eL12uK1Clkl3tuFJFyOoKtD72lJ81crEvufJ+d4OWg7gs+737dTg46bbJAHtz3NIEzVDTmh8nSk=";
    private static final int[] GRADE_EXP = {0, 100, 500, 2000, 10000, 50000};
    private static final String[] GRADE_NAME = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
    private static final String EXPIRED = "登录已失效，请重新登录", BAD_SMS = "验证码错误或已失效",
            BAD_ID = "请输入正确的姓名和身份证号", PHONE_TAKEN = "该手机号已绑定其他账号";

    /** A per-cmd failure, answered as {code, msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What the cmds of one batch share: app id, session, Host header, reply msg. */
    class Ctx {
        long appId;
        String sessionUser, sessionToken, host, msg;

        /** The account of session_user when session_token decrypts to a token issued to it. */
        Account user() {
            Account a = state.account(sessionUser);
            if (a == null || !a.tokens.contains(sessionToken)) {
                throw fail(EXPIRED);
            }
            return a;
        }

        String userName() {
            Account a = state.account(sessionUser);
            return a != null && a.tokens.contains(sessionToken) ? a.username : "";
        }
    }

    private final StubState state;
    private final PrivateKey key;

    StubCommands(StubState state) {
        this.state = state;
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Ctx context(JsonObject req, String host) {
        Ctx c = new Ctx();
        c.appId = l(req, "appid");
        c.sessionUser = s(req, "session_user");
        c.sessionToken = rsa(s(req, "session_token"));
        c.host = host;
        return c;
    }

    /** Answers one {cmd, ...} entry with {cmd, code, msg, data}. */
    JsonObject run(JsonObject p, Ctx ctx) {
        int cmd = i(p, "cmd");
        ctx.msg = "成功";
        try {
            JsonObject data = dispatch(cmd, p, ctx);
            return json("cmd", cmd, "code", 0, "msg", ctx.msg, "data", data);
        } catch (Fail f) {
            return json("cmd", cmd, "code", f.code, "msg", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            return json("cmd", cmd, "code", 1, "msg", "server error: " + e, "data", null);
        }
    }

    private JsonObject dispatch(int cmd, JsonObject p, Ctx ctx) {
        Account a;
        String phone = s(p, "phone");
        int money = i(p, "money");
        switch (cmd) {
            case 101: // phone + SMS register
                if (state.account(phone) != null || state.accountByPhone(phone) != null) {
                    throw fail("该手机号已注册");
                }
                String pwd = checkPassword(rsa(s(p, "password")));
                checkRealName(p);
                if (!state.useSms(phone, rsa(s(p, "smscode")), 1)) {
                    throw fail(BAD_SMS);
                }
                a = state.addAccount(phone, pwd);
                a.phone = phone;
                applyRealName(a, p);
                return login(a, ctx);
            case 102: // username (or bound phone) + password login
                a = state.account(s(p, "username")) != null ? state.account(s(p, "username")) : state.accountByPhone(s(p, "username"));
                if (a == null || !a.password.equals(rsa(s(p, "password")))) {
                    throw fail("用户名或密码错误");
                }
                if (!a.isAuthed()) {
                    applyRealName(a, p);
                }
                return login(a, ctx);
            case 103: // token login
                return user(tokenAccount(p), rsa(s(p, "token")), ctx);
            case 104: // account register
                String name = s(p, "username");
                if (!name.matches("[A-Za-z0-9_]{4,20}")) {
                    throw fail("账号需为4-20位字母、数字或下划线");
                }
                if (state.account(name) != null || state.accountByPhone(name) != null) {
                    throw fail("该账号已存在");
                }
                pwd = checkPassword(rsa(s(p, "password")));
                checkRealName(p);
                a = state.addAccount(name, pwd);
                applyRealName(a, p);
                return login(a, ctx);
            case 106: // phone of an account
                a = state.account(s(p, "username"));
                if (a == null || a.phone.length() == 0) {
                    throw fail(a == null ? "账号不存在" : "该账号未绑定手机号");
                }
                return json("phone", a.phone);
            case 107: // change password
                a = state.account(s(p, "username"));
                if (a == null || !a.password.equals(rsa(s(p, "password")))) {
                    throw fail("原密码错误");
                }
                a.password = checkPassword(rsa(s(p, "newpassword")));
                ctx.msg = "密码修改成功";
                return login(a, ctx);
            case 108: // reset password by SMS (optype 2)
            case 109: // SMS login (optype 3)
                a = state.accountByPhone(phone);
                if (a == null) {
                    throw fail("该手机号未绑定账号");
                }
                pwd = cmd == 108 ? checkPassword(rsa(s(p, "password"))) : a.password;
                if (!state.useSms(phone, rsa(s(p, "smscode")), cmd == 108 ? 2 : 3)) {
                    throw fail(BAD_SMS);
                }
                a.password = pwd;
                return login(a, ctx);
            case 110: // send SMS code
                int optype = i(p, "optype");
                Account bound = state.accountByPhone(phone);
                if (!phone.matches("1\\d{10}")) {
                    throw fail("手机号码格式不正确");
                } else if (optype < 1 || optype > 4) {
                    throw fail("不支持的验证码类型");
                } else if (optype == 1 && (bound != null || state.account(phone) != null)) {
                    throw fail("该手机号已注册");
                } else if (optype == 4 && bound != null) {
                    throw fail(PHONE_TAKEN);
                } else if ((optype == 2 || optype == 3) && bound == null) {
                    throw fail("该手机号未绑定账号");
                }
                state.sendSms(phone, optype);
                ctx.msg = "验证码已发送";
                return json();
            case 111: // bind phone to the session user (optype 4)
                a = ctx.user();
                if (state.accountByPhone(phone) != null && state.accountByPhone(phone) != a) {
                    throw fail(PHONE_TAKEN);
                }
                if (!state.useSms(phone, rsa(s(p, "smscode")), 4)) {
                    throw fail(BAD_SMS);
                }
                a.phone = phone;
                ctx.msg = "绑定成功";
                return user(a, ctx.sessionToken, ctx);
            case 112: // real-name record
                a = tokenAccount(p);
                return json("state", a.isAuthed() ? 1 : 0, "name", a.realName, "idcard", a.idCard);
            case 113: // real-name submit
                a = tokenAccount(p);
                if (!validId(s(p, "name"), s(p, "idcard"))) {
                    throw fail(BAD_ID);
                }
                applyRealName(a, p);
                ctx.msg = "实名认证成功";
                return json("state", a.forceOffline ? 1 : 0, "tip", a.forceOffline ? a.offlineTip : "");
            case 114: { // VIP page
                a = ctx.user();
                JsonObject service = state.config.getAsJsonObject("service");
                int g = grade(a.exp);
                return json("qq_title", a.svip == 1 ? "SVIP专属客服" : "开通SVIP享专属客服", "qq_vip", s(service, "qqvip"),
                        "qq_vip_url", "mqqwpa://im/chat?chat_type=wpa&uin=" + s(service, "qqvip"),
                        "qq_vip_tip", s(service, "qqviptip"), "intro_title", "SVIP特权",
                        "intro_content", "专属礼包、专属客服、生日福利、充值返利加成", "level_title", "当前等级：" + GRADE_NAME[g],
                        "level_content", g + 1 < GRADE_EXP.length
                                ? "再获得" + (GRADE_EXP[g + 1] - a.exp) + "经验可升级至" + GRADE_NAME[g + 1] : "已达到最高等级");
            }
            case 117:
                return user(ctx.user(), ctx.sessionToken, ctx);
            case 120: // quick-register credentials (not registered yet)
                do {
                    name = "eg" + randomString("0123456789", 8);
                } while (state.account(name) != null);
                return json("username", name, "password", randomString("abcdefghjkmnpqrstuvwxyz23456789", 8));
            case 121:
                boolean ok = validId(s(p, "name"), s(p, "idcard"));
                ctx.msg = ok ? "认证成功" : "姓名或身份证号码不正确";
                return json("state", ok ? 1 : 0);
            case 201: { // third-party pay order
                int type = route(i(p, "paytype"));
                checkPayType(type);
                Order o = newOrder(ctx.user(), p, s(p, "remark"), type, ctx);
                return json("orderid", o.orderId, "paytype", o.payType, "paydata", o.payData);
            }
            case 202: { // order state
                Order o = state.order(s(p, "orderid"));
                if (o == null) {
                    throw fail("订单不存在");
                }
                ctx.msg = o.state == 1 ? "支付成功" : "订单尚未支付";
                return json("orderid", o.orderId, "state", o.state, "money", o.money,
                        "timestring", time(o.state == 1 ? o.payTime : o.createTime));
            }
            case 203: { // coin order
                a = ctx.user();
                double cost = coins(money - quota(a, s(p, "coupon"), money));
                if (a.coins < cost) {
                    throw fail("余额不足");
                }
                Order o = newOrder(a, p, s(p, "remark"), 99999, ctx);
                a.coins = round2(a.coins - cost);
                o.coinCost = cost;
                state.markOrderPaid(o.orderId);
                ctx.msg = "支付成功";
                return json("orderid", o.orderId, "coin", a.coins);
            }
            case 205: { // first pay
                a = ctx.user();
                int first = 1;
                for (Order o : state.orders.values()) {
                    first = o.state == 1 && o.username.equals(a.username) ? 0 : first;
                }
                return json("state", first);
            }
            case 206: { // quote: money in yuan after coupon, coins needed, rebate coins
                int payable = money - quota(ctx.user(), s(p, "coupon"), money);
                double coin = coins(payable);
                return json("money", String.valueOf(payable / 100.0), "coin", String.valueOf(coin),
                        "coinsend", String.valueOf(state.isRebate == 1 ? round2(coin * state.rebateRate) : 0.0));
            }
            case 208: {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, Integer> e : state.payTypes.entrySet()) {
                    list.add(json("paytype", e.getKey(), "state", e.getValue()));
                }
                return json("list", list, "isrebate", state.isRebate, "isvip", state.isVip);
            }
            case 301: { // usable coupons for money
                int n = 0;
                for (Coupon c : ctx.user().coupons) {
                    n += state.usable(c, money) ? 1 : 0;
                }
                return json("total", n);
            }
            case 302: { // coupon list
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (Coupon c : tokenAccount(p).coupons) {
                    if (!c.used && c.expire > now() && (money <= 0 || money >= c.quotaLevel)) {
                        all.add(json("coupon", c.code, "quota", c.quota, "quotalevel", c.quotaLevel, "content", c.content,
                                "timestring", "有效期至" + time(c.expire).substring(0, 10), "icon", "", "range", c.range,
                                "sharetag", "", "coupontitle", c.title));
                    }
                }
                return page(p, all, "coupon");
            }
            case 501:
                return page(p, messages(ctx.user(), i(p, "optype")), "id");
            case 502: { // newest service message, state 1 when newer than stime
                List<JsonObject> sys = messages(ctx.user(), 1);
                if (sys.isEmpty()) {
                    return json("state", 0);
                }
                JsonObject d = sys.get(0);
                d.remove("content");
                d.remove("actobj");
                d.addProperty("state", d.get("time").getAsLong() > l(p, "stime") ? 1 : 0);
                return d;
            }
            case 602: { // claim a gift
                a = ctx.user();
                Gift g = null;
                for (Gift x : state.gifts) {
                    g = x.id.equals(s(p, "gid")) ? x : g;
                }
                if (g == null) {
                    throw fail("礼包不存在");
                }
                if (!a.giftCodes.containsKey(g.id)) {
                    if (g.svip == 1 && a.svip != 1) {
                        throw fail("该礼包为SVIP专属礼包");
                    }
                    if (g.remain <= 0) {
                        throw fail("礼包已领完");
                    }
                    g.remain--;
                    a.giftCodes.put(g.id, randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 12));
                    ctx.msg = "领取成功";
                }
                return gift(g, a);
            }
            case 603: {
                a = ctx.user();
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (Gift g : state.gifts) {
                    all.add(gift(g, a));
                }
                return page(p, all, "id");
            }
            case 802:
                return state.config.deepCopy();
            case 807:
                if (s(p, "content").trim().length() == 0) {
                    throw fail("请输入反馈内容");
                }
                state.feedback.add(record(p, ctx.userName()));
                ctx.msg = "感谢您的反馈";
                return json();
            case 808: { // announcements: top first, then newest
                List<Announcement> sorted = new ArrayList<Announcement>(state.announcements);
                Collections.sort(sorted, new Comparator<Announcement>() {
                    @Override
                    public int compare(Announcement x, Announcement y) {
                        return x.isTop != y.isTop ? y.isTop - x.isTop : Long.compare(y.insertTime, x.insertTime);
                    }
                });
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (Announcement n : sorted) {
                    all.add(json("id", n.id, "title", n.title, "inserttime", n.insertTime, "istop", n.isTop,
                            "new", n.insertTime > now() - 3 * 86400 ? 1 : 0, "actobj", n.actobj));
                }
                return page(p, all, "id");
            }
            case 901:
                state.statistics.add(record(p, ctx.sessionUser));
                return json();
            case 902:
                state.roleInfos.add(record(p, ctx.userName()));
                return json();
            case 1001: { // union pay data: the way depends on which pay apps are installed
                a = null;
                for (Account x : state.accounts.values()) {
                    a = x.userId.equals(s(p, "userid")) ? x : a;
                }
                int type = i(p, "alipay", "isalipay") == 1 && enabled(2) ? 2
                        : i(p, "weixin", "isweixin") == 1 && enabled(13) ? 13 : 202;
                checkPayType(type);
                String ext = s(p, "ext", "remark");
                Order o = newOrder(a != null ? a : ctx.user(), p, ext, type, ctx);
                return json("paydata", o.payData, "orderid", o.orderId, "ext", ext, "flagmsg", String.valueOf(type));
            }
            case 1501: {
                StubState.Fcm f = state.fcm(s(p, "username"));
                f.polls++;
                return json("fcmstate", f.state, "fcminterval", f.interval, "fcmtype", f.type, "fcmtip", f.tip,
                        "fcmtip2", f.tip2);
            }
            default:
                throw fail("unknown cmd");
        }
    }

    // ---- accounts ----

    private JsonObject login(Account a, Ctx ctx) {
        return user(a, state.issueToken(a), ctx);
    }

    /** UserInfo JSON, as UserInfo.parse reads it. */
    private JsonObject user(Account a, String token, Ctx ctx) {
        int g = grade(a.exp);
        return json("userid", a.userId, "username", a.username, "token", token, "phone", a.phone,
                "mobilebind", a.phone.length() > 0 ? 1 : 0, "authstate", a.isAuthed() ? 1 : 0, "realname", a.realName,
                "idcard", a.idCard, "avatar", a.avatar, "coin", a.coins, "exp", a.exp,
                "nextexp", GRADE_EXP[Math.min(g + 1, GRADE_EXP.length - 1)], "grade", g, "gradelevel", g + 1,
                "gradename", GRADE_NAME[g], "nickname", a.nickname, "svip", a.svip, "issub", a.issub);
    }

    /** The account named by "username" when the RSA "token" is one issued to it. */
    private Account tokenAccount(JsonObject p) {
        Account a = state.account(s(p, "username"));
        if (a == null || !a.tokens.contains(rsa(s(p, "token")))) {
            throw fail(EXPIRED);
        }
        return a;
    }

    private static int grade(int exp) {
        int g = 0;
        while (g + 1 < GRADE_EXP.length && exp >= GRADE_EXP[g + 1]) {
            g++;
        }
        return g;
    }

    private static String checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            throw fail("密码需为6-20位");
        }
        return pwd;
    }

    /** A non-empty name and an 18-char id card (17 digits + digit or X). */
    static boolean validId(String name, String idcard) {
        return name.trim().length() > 0 && idcard.matches("\\d{17}[\\dXx]");
    }

    /** Real-name fields are optional on register, but must be valid when sent. */
    private static void checkRealName(JsonObject p) {
        if (s(p, "name", "idcard").length() > 0 && !validId(s(p, "name"), s(p, "idcard"))) {
            throw fail(BAD_ID);
        }
    }

    private static void applyRealName(Account a, JsonObject p) {
        if (validId(s(p, "name"), s(p, "idcard"))) {
            a.realName = s(p, "name").trim();
            a.idCard = s(p, "idcard").toUpperCase();
        }
    }

    // ---- pay ----

    private boolean enabled(int type) {
        return Integer.valueOf(1).equals(state.payTypes.get(type == 12 ? 13 : type));
    }

    /** The requested pay type when it is on, else the first one on of its group (the SDK's PayState groups A, B). */
    private int route(int type) {
        List<Integer> a = Arrays.asList(2, 12, 201), b = Arrays.asList(202, 16, 20, 3, 13);
        for (int t : enabled(type) ? a.subList(0, 0) : a.contains(type) ? a : b.contains(type) ? b : a.subList(0, 0)) {
            if (enabled(t)) {
                return t;
            }
        }
        return type;
    }

    private void checkPayType(int type) {
        Integer st = state.payTypes.get(type == 12 ? 13 : type);
        if (st == null || st != 1) {
            throw fail(st == null ? "不支持的支付方式" : "该支付方式暂未开放");
        }
    }

    /** Checks the account may pay (200017 banned, 200019 needs real name, 200018 under 8), then stores an unpaid order. */
    private Order newOrder(Account a, JsonObject p, String remark, int type, Ctx ctx) {
        int money = i(p, "money");
        String id = a.idCard;
        if (money <= 0) {
            throw fail("充值金额错误");
        } else if (a.payBanned) {
            throw new Fail(200017, "该账号暂时无法充值，请联系客服");
        } else if (i(state.config.getAsJsonObject("idconfig"), "realnameauth_pay") == 1 && !a.isAuthed()) {
            throw new Fail(200019, "根据国家规定，充值前请先完成实名认证");
        } else if (a.isAuthed() && id.length() == 18 && id.substring(6, 14).compareTo(
                new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 8 * 365L * 86400000))) > 0) {
            throw new Fail(200018, "根据国家规定，未满8周岁的用户无法充值");
        }
        Order o = new Order();
        o.orderId = state.newOrderId();
        o.username = a.username;
        o.money = money;
        o.currency = s(p, "currency");
        o.appOrderId = s(p, "apporderid", "uorderid");
        o.serverId = s(p, "serverid");
        o.serverName = s(p, "servername");
        o.roleId = s(p, "roleid");
        o.roleName = s(p, "rolename");
        o.roleLevel = s(p, "rolelevel");
        o.remark = remark;
        o.coupon = s(p, "coupon");
        o.payType = type;
        o.createTime = now();
        o.payData = payData(o, money - quota(a, o.coupon, money), "http://" + ctx.host);
        state.orders.put(o.orderId, o);
        return o;
    }

    /** Discount in fen of the account's coupon for this money: 0 without coupon; fails when not usable. */
    private int quota(Account a, String code, int money) {
        Coupon c = state.coupon(a, code);
        if (code.length() > 0 && (c == null || !state.usable(c, money))) {
            throw fail("代金券不可用");
        }
        return c == null ? 0 : c.quota;
    }

    private static double coins(int fen) {
        return round2(fen / 100.0 * StubState.COINS_PER_YUAN);
    }

    /** The third-party pay payload of the order's pay type; fen is the amount to pay. */
    private static String payData(Order o, int fen, String base) {
        String yuan = String.format("%.2f", fen / 100.0), subject = "游戏充值" + yuan + "元";
        switch (o.payType) {
            case 2: { // Alipay order string
                JsonObject biz = json("out_trade_no", o.orderId, "total_amount", yuan, "subject", subject,
                        "product_code", "QUICK_MSECURITY_PAY");
                String s = "app_id=2021000000000001&biz_content=" + enc(biz.toString()) + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&notify_url=" + enc(base + "/notify/alipay")
                        + "&sign_type=RSA2&timestamp=" + enc(time(o.createTime)) + "&version=1.0";
                // The string says sign_type RSA2, but this stub's sign is only the MD5 hex digest
                // of the string. Alipay itself checks RSA2 as a SHA-256 RSA signature made with
                // the merchant's private key, so this payload would not pass real Alipay
                // verification.
                return s + "&sign=" + md5(s);
            }
            case 12:
            case 13: { // WeChat pay link, opened in WeChat by WechatPayPresenter
                String s = "weixin://wap/pay?prepayid%3Dwx" + o.orderId + "&package=" + o.createTime
                        + "&noncestr=" + randomString("abcdefghijklmnopqrstuvwxyz0123456789", 16);
                return s + "&sign=" + md5(s).toUpperCase();
            }
            case 16:
            case 20: { // WeChat pay plugin APK served by this server
                String name = o.payType == 16 ? "wxpay" : "wxmini";
                return json("plugpackage", "com.obvadex.plugin." + name, "plugurl", base + "/plugin/" + name + ".apk",
                        "plugcode", 3, "orderid", o.orderId, "money", fen).toString();
            }
            case 201: { // ipaynow
                String s = "appId=150000000000001&mhtOrderNo=" + o.orderId + "&mhtOrderName=" + enc(subject)
                        + "&mhtOrderType=01&mhtCurrencyType=156&mhtOrderAmt=" + fen
                        + "&mhtOrderStartTime=" + time(o.createTime).replaceAll("[^0-9]", "")
                        + "&notifyUrl=" + enc(base + "/notify/ipaynow") + "&mhtCharset=UTF-8&payChannelType=13";
                return s + "&mhtSignType=MD5&mhtSignature=" + md5(s);
            }
            case 202: // H5 page whose form opens this server's /webpay (marks the order paid)
                return json("html", "<html><head><meta charset=\"utf-8\"></head><body onload=\"document.forms[0].submit()\">"
                        + "<form method=\"get\" action=\"" + base + "/webpay\"><input type=\"hidden\" name=\"orderid\" value=\""
                        + o.orderId + "\"/><p>" + subject + "</p><input type=\"submit\" value=\"确认支付\"/></form></body></html>")
                        .toString();
            default:
                return "";
        }
    }

    // ---- lists ----

    /** The account's messages of one optype, newest first. */
    private List<JsonObject> messages(Account a, int optype) {
        List<Message> mine = new ArrayList<Message>();
        for (Message m : state.messages) {
            if (m.optype == optype && (m.username == null || m.username.equals(a.username))) {
                mine.add(m);
            }
        }
        Collections.sort(mine, new Comparator<Message>() {
            @Override
            public int compare(Message x, Message y) {
                return Long.compare(y.time, x.time);
            }
        });
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Message m : mine) {
            all.add(json("id", m.id, "title", m.title, "time", m.time, "timestring", time(m.time), "content", m.content,
                    "actobj", m.actobj));
        }
        return all;
    }

    /** GiftInfo JSON; status 1 not claimed, 2 claimed (with its code). */
    private static JsonObject gift(Gift g, Account a) {
        String code = a.giftCodes.get(g.id);
        return json("id", g.id, "name", g.name, "content", g.content, "icon", g.icon, "code", code == null ? "" : code,
                "usage", g.usage, "status", code == null ? 1 : 2, "remain", g.remain, "total", g.total, "svip", g.svip);
    }

    /** One page {total, hasnext, lastid, list}: page is 1-based; on later pages a known lastid starts right after it. */
    private static JsonObject page(JsonObject p, List<JsonObject> all, String idKey) {
        int page = Math.max(1, i(p, "page")), size = i(p, "pagesize") > 0 ? i(p, "pagesize") : 20;
        String lastId = s(p, "lastid");
        int start = (page - 1) * size;
        for (int k = 0; page > 1 && k < all.size(); k++) {
            start = all.get(k).get(idKey).getAsString().equals(lastId) ? k + 1 : start;
        }
        int end = Math.min(all.size(), start + size);
        JsonArray list = new JsonArray();
        for (int k = start; k < end; k++) {
            list.add(all.get(k));
        }
        return json("total", all.size(), "hasnext", end < all.size() ? 1 : 0,
                "lastid", end > start ? all.get(end - 1).get(idKey).getAsString() : lastId, "list", list);
    }

    private static Record record(JsonObject p, String username) {
        Record r = new Record();
        r.username = username;
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("cmd")) {
                r.values.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return r;
    }

    // ---- plumbing ----

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /** Decrypts a Base64 RSA/ECB/PKCS1Padding value: "" for empty input, null when it does not decrypt. */
    String rsa(String b64) {
        if (b64.length() == 0) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The first non-empty value among keys, as a string ("" when none). */
    static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && e.getAsString().length() > 0) {
                return e.getAsString();
            }
        }
        return "";
    }

    static int i(JsonObject o, String... keys) {
        return (int) l(o, keys);
    }

    static long l(JsonObject o, String... keys) {
        try {
            return (long) Double.parseDouble(s(o, keys));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
