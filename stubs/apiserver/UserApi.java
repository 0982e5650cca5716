// Part of the stand-in for the app's API server: user/* (SMS codes, register, login, passwords, profile,
// movie card binding and the pay password).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Random;

import static apiserver.ApiServer.fail;
import static apiserver.Store.a;
import static apiserver.Store.dec;
import static apiserver.Store.find;
import static apiserver.Store.obj;
import static apiserver.Store.s;

final class UserApi {
    private static final Random RANDOM = new Random();

    static void register(ApiServer server) {
        Store st = server.store();

        server.route("user/sendSmsCode", false, r -> {
            String phone = r.need("phone", "请输入手机号"), type = r.s("type");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (type.equals("1") && st.userByPhone(phone) != null) throw fail("该手机号已注册");
            if ((type.equals("3") || type.equals("4")) && st.userByPhone(phone) == null) throw fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            st.smsCodes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("[sms] phone " + phone + " type " + type + " code " + code);
            r.message = "验证码已发送";
            return null;
        });

        server.route("user/register", false, r -> {
            String phone = r.need("phone", "请输入手机号"), password = r.need("password", "请输入登录密码");
            if (st.userByPhone(phone) != null) throw fail("该手机号已注册");
            if (password.length() < 8) throw fail("登录密码至少8位");
            st.checkSms(phone, "1", r.s("smsCode"), true);
            JsonObject u = obj("id", st.nextId(), "phone", phone, "password", password, "payPassword", "",
                    "nickName", "影迷" + phone.substring(7), "headUrl", "", "sex", "", "birthday", "", "cardNumber", "",
                    "deviceToken", r.s("deviceToken"), "deleted", "");
            u.add("collects", new JsonArray());
            st.users.add(u);
            st.message(s(u, "id"), "1", "", "欢迎加入魔卫电影", "注册成功，绑定魔卫卡即可在线选座购票。");
            r.message = "注册成功";
            return st.login(u);
        });

        server.route("user/passwordLogin", false, r -> {
            JsonObject u = st.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null) throw fail("该手机号未注册");
            if (!s(u, "password").equals(r.s("password"))) throw fail("密码错误");
            u.addProperty("deviceToken", r.s("deviceToken"));
            r.message = "登录成功";
            return st.login(u);
        });

        server.route("user/resetPassword", false, r -> {
            String phone = r.need("phone", "请输入手机号"), password = r.need("newPassword", "请输入新密码");
            JsonObject u = st.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (password.length() < 8) throw fail("新密码至少8位");
            st.checkSms(phone, "4", r.s("smsCode"), true);
            u.addProperty("password", password);
            r.message = "密码重置成功";
            return null;
        });

        server.route("user/info", true, r -> {
            JsonObject u = r.user, card = st.card(u);
            String id = s(u, "id");
            int watched = MovieApi.watchList(st, u, false).size(), toWatch = MovieApi.watchList(st, u, true).size(), unread = 0;
            for (JsonObject m : st.messages) if (s(m, "userId").equals(id) && s(m, "isRead").equals("0")) unread++;
            String sex = s(u, "sex").equals("1") ? "男" : s(u, "sex").equals("2") ? "女" : "";
            return obj("id", id, "phone", s(u, "phone"), "nickName", s(u, "nickName"), "headUrl", s(u, "headUrl"), "sex", sex,
                    "birthday", s(u, "birthday"), "watchedMovieCount", String.valueOf(watched),
                    "collectMovieCount", String.valueOf(a(u, "collects").size()), "toWatchMovieCount", String.valueOf(toWatch),
                    "unReadMessageCount", unread, "cardNumber", s(u, "cardNumber"),
                    "balance", card == null ? "0" : s(card, "balance"), "payPass", s(u, "payPassword").isEmpty() ? "" : "1");
        });

        server.route("user/updateProfile", true, r -> {
            String nick = r.need("nickName", "请输入昵称"), sex = r.s("sex");
            if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw fail("性别参数错误");
            r.user.addProperty("nickName", nick);
            // The OSS SDK builds the URL of an object on an endpoint given by IP without its port: this
            // store is that endpoint, so such a URL is its own.
            r.user.addProperty("headUrl", r.s("headUrl").replaceFirst("^http://127\\.0\\.0\\.1/", st.base + "/"));
            r.user.addProperty("sex", sex);
            r.user.addProperty("birthday", r.s("birthday"));
            r.message = "保存成功";
            return null;
        });

        server.route("user/del", true, r -> {
            r.user.addProperty("deleted", "1");
            st.tokens.values().removeIf(id -> id.equals(s(r.user, "id")));
            r.message = "账号已注销";
            return null;
        });

        server.route("user/bindCard", true, r -> {
            JsonObject card = find(st.cards, "cardNumber", r.need("cardNumber", "请输入卡号"));
            if (card == null || s(card, "password").isEmpty() || !s(card, "password").equals(r.s("cardPassword"))) throw fail("卡号或密码错误");
            bind(st, r.user, card);
            r.message = "绑定成功";
            return null;
        });

        server.route("user/activeCard", true, r -> {
            String phone = r.need("phone", "请输入手机号");
            st.checkSms(phone, "5", r.s("smsCode"), false);
            JsonObject card = null;
            for (JsonObject c : st.cards) if (s(c, "phone").equals(phone) && s(c, "boundUserId").isEmpty()) card = c;
            if (card == null) throw fail("该手机号下没有可激活的魔卫卡");
            bind(st, r.user, card);
            st.smsCodes.remove(phone + "|5");
            r.message = "激活成功";
            return null;
        });

        server.route("user/setPayPassword", true, r -> {
            if (!s(r.user, "payPassword").isEmpty()) throw fail("您已设置支付密码");
            r.user.addProperty("payPassword", sixDigits(r.s("newPayPassword")));
            r.message = "支付密码设置成功";
            return null;
        });

        server.route("user/modifyPayPassword", true, r -> {
            st.checkPayPassword(r.user, r.s("oldPayPassword"));
            r.user.addProperty("payPassword", sixDigits(r.s("newPayPassword")));
            r.message = "支付密码修改成功";
            return null;
        });

        server.route("user/verifyModifyPayPassword", true, r -> {
            st.checkPayPassword(r.user, r.s("oldPayPassword"));
            r.message = "验证成功";
            return null;
        });

        server.route("user/verifyResetPayPassword", true, r -> {
            verifyReset(st, r);
            r.message = "验证成功";
            return null;
        });

        server.route("user/resetPayPassword", true, r -> {
            verifyReset(st, r);
            r.user.addProperty("payPassword", sixDigits(r.s("newPayPassword")));
            st.smsCodes.remove(r.s("phone") + "|3");
            r.message = "支付密码重置成功";
            return null;
        });
    }

    private static void verifyReset(Store st, ApiServer.Req r) {
        if (!r.s("phone").equals(s(r.user, "phone"))) throw fail("手机号与当前账号不一致");
        if (!r.s("loginPassword").equals(s(r.user, "password"))) throw fail("登录密码错误");
        st.checkSms(r.s("phone"), "3", r.s("smsCode"), false);
    }

    private static String sixDigits(String password) {
        if (!password.matches("\\d{6}")) throw fail("支付密码为6位数字");
        return password;
    }

    /** Binds a card to the user; its balance shows as a card record. */
    private static void bind(Store st, JsonObject user, JsonObject card) {
        if (!s(user, "cardNumber").isEmpty()) throw fail("您已绑定魔卫卡");
        if (!s(card, "boundUserId").isEmpty()) throw fail("该卡已被绑定");
        card.addProperty("boundUserId", s(user, "id"));
        user.addProperty("cardNumber", s(card, "cardNumber"));
        BigDecimal balance = dec(s(card, "balance"));
        if (balance.signum() > 0) st.cardRecord(s(user, "id"), "1", "魔卫卡激活", balance);
    }

    private UserApi() {
    }
}
