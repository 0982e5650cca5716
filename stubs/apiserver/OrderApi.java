// Part of the stand-in for the app's API server: order/* (seat locks, online and offline orders, card
// payment, list, detail, pay, cancel, delete) and userCoupon/* (the user's coupons, redeeming a code).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.Store.a;
import static apiserver.Store.dec;
import static apiserver.Store.find;
import static apiserver.Store.money;
import static apiserver.Store.obj;
import static apiserver.Store.s;

final class OrderApi {
    static void register(ApiServer server) {
        Store st = server.store();

        server.route("order/lockOnlineMovieOrder", true, r -> {
            JsonObject x = find(st.sessions, "featureCode", r.s("featureCode"));
            if (x == null) throw fail("场次不存在");
            if (!Store.start(x).isAfter(LocalDateTime.now())) throw fail("该场次已停止售票");
            List<String> seats = new ArrayList<>(new LinkedHashSet<>(r.list("seatIds")));
            if (seats.isEmpty()) throw fail("请选择座位");
            if (seats.size() > 6) throw fail("最多可选6个座位");
            JsonObject h = Store.house(find(st.cinemas, "id", s(x, "cinemaId")), s(x, "houseId"));
            Map<String, Integer> taken = st.occupied(x);
            List<int[]> places = new ArrayList<>();
            for (String no : seats) {
                int[] rc = place(no, s(x, "featureCode"), h);
                if (rc == null) throw fail("座位不存在");
                if (taken.containsKey(no)) throw fail("座位已被占用，请重新选择");
                places.add(rc);
            }
            JsonObject o = st.newOrder(s(r.user, "id"), "1");
            BigDecimal amount = BigDecimal.ZERO;
            for (int k = 0; k < seats.size(); k++) {
                BigDecimal price = Store.seatPrice(x, h, places.get(k)[0]);
                a(o, "seatIds").add(seats.get(k));
                a(o, "seatList").add(places.get(k)[0] + "排" + places.get(k)[1] + "座");
                a(o, "seatPrices").add(money(price));
                amount = amount.add(price);
            }
            for (String k : new String[]{"featureCode", "cinemaId", "movieId", "houseName", "houseConfigName", "startTime", "endTime"}) {
                o.addProperty(k, s(x, k));
            }
            o.addProperty("playDate", s(x, "date"));
            o.addProperty("ticketCount", String.valueOf(seats.size()));
            o.addProperty("amount", money(amount));
            o.addProperty("payAmount", money(amount));
            o.addProperty("expireTime", LocalDateTime.now().plusMinutes(15).format(Store.TIME));
            r.message = "锁座成功";
            return obj("orderId", s(o, "orderId"), "expireTime", s(o, "expireTime"));
        });

        server.route("order/unlockOnlineMovieOrder/*", true, r -> {
            JsonObject o = st.order(r.user, r.id);
            if (s(o, "status").equals("0")) {
                // A lock never submitted for payment just goes; a submitted one stays as cancelled.
                o.addProperty("status", "6");
                o.addProperty("cancelTime", Store.now());
                if (!s(o, "submitted").equals("1")) o.addProperty("deleted", "1");
            }
            r.message = "座位已释放";
            return null;
        });

        server.route("order/createOnlineMovieOrder", true, r -> {
            JsonObject o = st.order(r.user, r.s("orderId"));
            if (!s(o, "status").equals("0")) throw fail("订单已失效，请重新选座");
            String payType = r.s("payType").isEmpty() ? "3" : r.s("payType");
            List<String> couponIds = new ArrayList<>(new LinkedHashSet<>(r.list("couponIds")));
            List<BigDecimal> prices = new ArrayList<>();
            for (JsonElement p : a(o, "seatPrices")) prices.add(dec(p.getAsString()));
            BigDecimal discount = discount(st, r.user, couponIds, prices, "1", s(o, "cinemaId"), "");
            BigDecimal pay = dec(s(o, "amount")).subtract(discount).max(BigDecimal.ZERO);
            if (payType.equals("3") || !couponIds.isEmpty()) st.checkPayPassword(r.user, r.s("payPassword"));
            if (pay.signum() > 0 && payType.equals("3") && cardType(st, couponIds).equals("1")) throw fail("抵扣券不可与魔卫卡叠加");
            if (pay.signum() > 0 && !payType.matches("[123]")) throw fail("请选择支付方式");
            o.add("couponIds", Store.strings(couponIds));
            o.addProperty("discountAmount", money(discount.min(dec(s(o, "amount")))));
            o.addProperty("payAmount", money(pay));
            o.addProperty("payType", payType);
            o.addProperty("submitted", "1");
            if (pay.signum() > 0 && !payType.equals("3")) {
                JsonObject reply = st.signFields(payType, s(o, "orderNo"), pay, "电影票-" + movieName(st, o));
                reply.addProperty("orderId", s(o, "orderId"));
                reply.addProperty("status", "0");
                r.message = "订单已创建，请完成支付";
                return reply;
            }
            if (pay.signum() > 0) st.payByCard(r.user, pay, "购票-《" + movieName(st, o) + "》");
            st.issueTicket(o);
            r.message = "支付成功";
            return obj("orderId", s(o, "orderId"), "status", s(o, "status"), "payType", payType);
        });

        server.route("order/createOfflineMovieOrder", true, r -> {
            JsonObject c = find(st.cinemas, "id", r.s("cinemaId")), type = null;
            if (c == null) throw fail("影院不存在");
            for (JsonElement e : a(c, "cinemaHouseTypePriceList")) if (s(e.getAsJsonObject(), "id").equals(r.s("houseTypePriceId"))) type = e.getAsJsonObject();
            if (type == null) throw fail("请选择影厅类型");
            int count = r.i("ticketCount", 0);
            if (count < 1) throw fail("至少购买一张");
            if (count > 6) throw fail("最多购买6张");
            if (!r.s("cinemaVerifyCode").equals(s(c, "verifyCode"))) throw fail("影院核销码错误");
            st.checkPayPassword(r.user, r.s("payPassword"));
            BigDecimal price = dec(s(type, "houseTypePrice")), amount = price.multiply(BigDecimal.valueOf(count));
            List<String> couponIds = new ArrayList<>(new LinkedHashSet<>(r.list("couponIds")));
            BigDecimal discount = discount(st, r.user, couponIds, Collections.nCopies(count, price), "2", s(c, "id"), s(type, "houseTypeId"));
            BigDecimal pay = amount.subtract(discount).max(BigDecimal.ZERO);
            if (pay.signum() > 0) st.payByCard(r.user, pay, "线下观影-" + s(c, "name"));
            JsonObject o = st.newOrder(s(r.user, "id"), "2");
            o.addProperty("cinemaId", s(c, "id"));
            o.addProperty("houseTypePriceId", s(type, "id"));
            o.addProperty("houseName", s(type, "houseTypeName"));
            o.addProperty("houseConfigName", s(type, "houseTypeName"));
            o.addProperty("ticketCount", String.valueOf(count));
            o.addProperty("amount", money(amount));
            o.addProperty("discountAmount", money(discount.min(amount)));
            o.addProperty("payAmount", money(pay));
            o.addProperty("payType", pay.signum() > 0 ? "3" : "");
            o.addProperty("status", "1");
            o.addProperty("payTime", Store.now());
            o.add("couponIds", Store.strings(couponIds));
            for (String id : couponIds) find(st.userCoupons, "id", id).addProperty("status", "1");
            st.message(s(r.user, "id"), "2", s(o, "orderId"), "线下观影下单成功", s(c, "name") + " " + s(type, "houseTypeName")
                    + " " + count + "张，实付￥" + money(pay) + "，请到影院核销观影。");
            r.message = "支付成功";
            return obj("orderId", s(o, "orderId"));
        });

        server.route("order/getList", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : st.orders) if (s(o, "userId").equals(s(r.user, "id")) && !s(o, "deleted").equals("1")) mine.add(o);
            mine.sort((x, y) -> s(y, "createTime").equals(s(x, "createTime"))
                    ? Integer.compare(Integer.parseInt(s(y, "orderId")), Integer.parseInt(s(x, "orderId")))
                    : s(y, "createTime").compareTo(s(x, "createTime")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : mine) rows.add(st.orderView(o, r.s("latitude"), r.s("longitude")));
            return r.page(rows);
        });

        server.route("order/detail/*", true, r -> st.orderView(st.order(r.user, r.id), r.s("latitude"), r.s("longitude")));

        server.route("order/pay", true, r -> {
            JsonObject o = st.order(r.user, r.s("orderId"));
            if (!s(o, "status").equals("0")) throw fail("订单状态已变更");
            BigDecimal pay = dec(s(o, "payAmount"));
            // The app sends no pay password here, so the card cannot pay: only an order with nothing to pay is
            // settled; the others get the sign fields of their WeChat/Alipay payment.
            if (pay.signum() == 0) {
                st.issueTicket(o);
                r.message = "支付成功";
                return obj("orderId", s(o, "orderId"), "status", s(o, "status"), "payType", s(o, "payType"));
            }
            String payType = s(o, "payType").matches("[12]") ? s(o, "payType") : "2";
            JsonObject reply = st.signFields(payType, s(o, "orderNo"), pay, "电影票-" + movieName(st, o));
            reply.addProperty("orderId", s(o, "orderId"));
            reply.addProperty("status", "0");
            return reply;
        });

        server.route("order/cancel/*", true, r -> {
            JsonObject o = st.order(r.user, r.id);
            if (!s(o, "status").equals("0")) throw fail("当前订单状态不可取消");
            o.addProperty("status", "6");
            o.addProperty("cancelTime", Store.now());
            st.message(s(r.user, "id"), "2", s(o, "orderId"), "订单已取消", "您的订单" + s(o, "orderNo") + "（《" + movieName(st, o) + "》）已取消，座位已释放。");
            r.message = "订单已取消";
            return null;
        });

        server.route("order/del/*", true, r -> {
            JsonObject o = st.order(r.user, r.id);
            if (s(o, "orderType").equals("1") && s(o, "status").matches("[0238]")) throw fail("当前订单不可删除");
            o.addProperty("deleted", "1");
            r.message = "订单已删除";
            return null;
        });

        server.route("userCoupon/getList", true, r -> {
            String status = r.s("status"), cinemaId = r.s("cinemaId");
            JsonObject x = find(st.sessions, "featureCode", r.s("featureCode"));
            if (x != null) cinemaId = s(x, "cinemaId");
            List<JsonObject> rows = new ArrayList<>();
            for (int k = st.userCoupons.size() - 1; k >= 0; k--) {
                JsonObject uc = st.userCoupons.get(k), tpl = find(st.coupons, "id", s(uc, "couponId"));
                if (s(uc, "userId").equals(s(r.user, "id")) && (status.isEmpty() || couponStatus(uc).equals(status))
                        && fits(tpl, r.s("useType"), cinemaId, r.s("cinemaHouseTypeId"))) rows.add(couponView(st, uc));
            }
            return r.page(rows);
        });

        server.route("userCoupon/add", true, r -> {
            JsonObject code = find(st.couponCodes, "code", r.need("cardNumber", "请输入券号"));
            if (code == null || !s(code, "password").equals(r.s("password"))) throw fail("券号或密码错误");
            if (!s(code, "redeemedBy").isEmpty()) throw fail("该券已被领取");
            code.addProperty("redeemedBy", s(r.user, "id"));
            JsonObject uc = obj("id", st.nextId(), "userId", s(r.user, "id"), "couponId", s(code, "couponId"), "status", "0",
                    "endTime", s(code, "endTime"));
            st.userCoupons.add(uc);
            r.message = "领取成功";
            return couponView(st, uc);
        });
    }

    /** {row, col} of a seat number of this session, or null. */
    private static int[] place(String seatNo, String featureCode, JsonObject house) {
        if (!seatNo.startsWith(featureCode + "-")) return null;
        String[] rc = seatNo.substring(featureCode.length() + 1).split("-");
        try {
            int row = Integer.parseInt(rc[0]), col = Integer.parseInt(rc[1]);
            return rc.length == 2 && row >= 1 && row <= house.get("rows").getAsInt() && col >= 1 && col <= house.get("seats").getAsInt()
                    ? new int[]{row, col} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String movieName(Store st, JsonObject order) {
        return s(find(st.movies, "id", s(order, "movieId")), "movieName");
    }

    /** "0" unused, "1" used, "2" expired (past endTime). */
    static String couponStatus(JsonObject uc) {
        if (s(uc, "status").equals("1")) return "1";
        return s(uc, "endTime").compareTo(LocalDate.now().format(Store.DAY)) < 0 ? "2" : "0";
    }

    private static JsonObject couponView(Store st, JsonObject uc) {
        JsonObject tpl = find(st.coupons, "id", s(uc, "couponId"));
        return obj("id", s(uc, "id"), "name", s(tpl, "name"), "endTime", s(uc, "endTime"), "cardType", s(tpl, "cardType"),
                "discountMoney", s(tpl, "discountMoney"), "useType", s(tpl, "useType"), "userCouponStatus", couponStatus(uc));
    }

    /** A coupon fits an order of this use type ("1" online, "2" offline), cinema and hall type; empty = any. */
    private static boolean fits(JsonObject tpl, String useType, String cinemaId, String houseTypeId) {
        return (useType.isEmpty() || s(tpl, "useType").isEmpty() || s(tpl, "useType").equals(useType))
                && (cinemaId.isEmpty() || a(tpl, "cinemaIds").size() == 0 || a(tpl, "cinemaIds").contains(new JsonPrimitive(cinemaId)))
                && (houseTypeId.isEmpty() || a(tpl, "houseTypeIds").size() == 0 || a(tpl, "houseTypeIds").contains(new JsonPrimitive(houseTypeId)));
    }

    private static String cardType(Store st, List<String> couponIds) {
        return couponIds.isEmpty() ? "" : s(find(st.coupons, "id", s(find(st.userCoupons, "id", couponIds.get(0)), "couponId")), "cardType");
    }

    /**
     * Worth of the chosen coupons (one per ticket, all of one cardType): a 通兑券 (cardType "2") is worth
     * the n-th highest ticket price, a 抵扣券 its discountMoney.
     */
    private static BigDecimal discount(Store st, JsonObject user, List<String> ids, List<BigDecimal> prices, String useType,
                                       String cinemaId, String houseTypeId) {
        if (ids.size() > prices.size()) throw fail("每张票最多使用一张魔卫券");
        List<BigDecimal> sorted = new ArrayList<>(prices);
        sorted.sort(Collections.reverseOrder());
        BigDecimal total = BigDecimal.ZERO;
        String type = null;
        for (int k = 0; k < ids.size(); k++) {
            JsonObject uc = find(st.userCoupons, "id", ids.get(k));
            if (uc == null || !s(uc, "userId").equals(s(user, "id"))) throw fail("魔卫券不存在");
            if (!couponStatus(uc).equals("0")) throw fail("魔卫券已使用或已失效");
            JsonObject tpl = find(st.coupons, "id", s(uc, "couponId"));
            if (!fits(tpl, useType, cinemaId, houseTypeId)) throw fail("该魔卫券不适用于当前订单");
            if (type != null && !type.equals(s(tpl, "cardType"))) throw fail("不同类型的魔卫券不可同时使用");
            type = s(tpl, "cardType");
            total = total.add(type.equals("2") ? sorted.get(k) : dec(s(tpl, "discountMoney")));
        }
        return total;
    }

    private OrderApi() {
    }
}
