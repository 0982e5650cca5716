// Part of the stand-in for the app's API server: the movie card's recharge configs and orders, its change
// records, and video-membership exchanges paid from the card.
package apiserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.fail;
import static apiserver.Store.dec;
import static apiserver.Store.find;
import static apiserver.Store.obj;
import static apiserver.Store.pick;
import static apiserver.Store.s;

final class CardApi {
    static void register(ApiServer server) {
        Store st = server.store();

        server.route("rechargeConfig/getList", false, r -> r.page(st.rechargeConfigs));

        server.route("rechargeOrder/create", true, r -> {
            JsonObject config = find(st.rechargeConfigs, "id", r.s("rechargeConfigId"));
            if (config == null) throw fail("请选择充值金额");
            if (!r.s("payType").matches("[12]")) throw fail("请选择支付方式");
            if (st.card(r.user) == null) throw fail("请先绑定魔卫卡");
            String id = st.nextId(), orderNo = "CZ" + System.currentTimeMillis() + id;
            st.rechargeOrders.add(obj("id", id, "orderNo", orderNo, "userId", s(r.user, "id"), "rechargeConfigId", s(config, "id"),
                    "rechargeAmount", s(config, "rechargeAmount"), "giftAmount", s(config, "giftAmount"), "payType", r.s("payType"),
                    "status", "0", "createTime", Store.now()));
            JsonObject reply = st.signFields(r.s("payType"), orderNo, dec(s(config, "rechargeAmount")), "魔卫卡充值");
            reply.addProperty("orderId", id);
            reply.addProperty("status", "0");
            return reply;
        });

        server.route("cardChangeRecord/getList", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int k = st.cardRecords.size() - 1; k >= 0; k--) {
                JsonObject c = st.cardRecords.get(k);
                if (s(c, "userId").equals(s(r.user, "id")) && (r.s("recordType").isEmpty() || s(c, "recordType").equals(r.s("recordType")))) {
                    rows.add(pick(c, "id", "title", "createTime", "money", "recordType"));
                }
            }
            rows.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            return r.page(rows);
        });

        server.route("videoExchangeConfig/getList", false, r -> r.page(st.videoExchangeConfigs));

        server.route("videoExchange/add", true, r -> {
            JsonObject config = find(st.videoExchangeConfigs, "id", r.s("platformId"));
            if (config == null) throw fail("请选择兑换视频");
            String account = r.need("account", "请输入充值账号");
            st.checkPayPassword(r.user, r.s("password"));
            BigDecimal amount = dec(s(config, "amount"));
            st.payByCard(r.user, amount, "兑换-" + s(config, "name"));
            st.videoExchanges.add(obj("id", st.nextId(), "userId", s(r.user, "id"), "platformId", s(config, "id"),
                    "title", s(config, "name"), "account", account, "platformAmount", s(config, "amount"), "status", "1",
                    "createTime", Store.now()));
            r.message = "兑换成功，等待审核";
            return null;
        });

        server.route("videoExchange/getList", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int k = st.videoExchanges.size() - 1; k >= 0; k--) {
                JsonObject v = st.videoExchanges.get(k);
                if (s(v, "userId").equals(s(r.user, "id"))) rows.add(pick(v, "id", "title", "account", "createTime", "platformAmount", "status"));
            }
            return r.page(rows);
        });
    }

    private CardApi() {
    }
}
