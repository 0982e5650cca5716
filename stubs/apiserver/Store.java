// Part of the stand-in for the app's API server: the in-memory data, seeded from seed.json at each start
// (dates relative to today; sessions generated from each cinema's pattern), and the rules the endpoints
// share: tokens, SMS codes, sessions and seats, orders, card payments, coupons, messages.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static apiserver.ApiServer.fail;

public class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    /** App default position (AppConfig) when a request sends none. */
    static final String LAT = "39.10", LON = "117.10";

    public final String base;
    public final JsonObject config;
    public final List<JsonObject> users, cards, movies, banners, districts, cinemaConfigs, cinemas, coupons, userCoupons,
            couponCodes, rechargeConfigs, videoExchangeConfigs, serviceConfigs, helps, messages, cardRecords,
            videoExchanges, services;
    public final List<JsonObject> sessions = new ArrayList<>(), orders = new ArrayList<>(),
            rechargeOrders = new ArrayList<>(), feedbacks = new ArrayList<>();
    public final List<String> hotList = new ArrayList<>();
    /** path -> message: endpoints that are down (answered with code "0" and the message), as a test sets them. */
    public final Map<String, String> refusals = new HashMap<>();
    /** token -> user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** "phone|type" -> {code, sent at millis} */
    public final Map<String, String[]> smsCodes = new HashMap<>();
    /** uploaded files by object key */
    public final Map<String, byte[]> objects = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed = urls(seed).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        users = list(seed, "users");
        cards = list(seed, "cards");
        movies = list(seed, "movies");
        banners = list(seed, "banners");
        districts = list(seed, "districts");
        cinemaConfigs = list(seed, "cinemaConfigs");
        cinemas = list(seed, "cinemas");
        coupons = list(seed, "coupons");
        userCoupons = list(seed, "userCoupons");
        couponCodes = list(seed, "couponCodes");
        rechargeConfigs = list(seed, "rechargeConfigs");
        videoExchangeConfigs = list(seed, "videoExchangeConfigs");
        serviceConfigs = list(seed, "serviceConfigs");
        helps = list(seed, "helps");
        messages = list(seed, "messages");
        cardRecords = list(seed, "cardRecords");
        videoExchanges = list(seed, "videoExchanges");
        services = list(seed, "services");
        seed.getAsJsonArray("hotList").forEach(e -> hotList.add(e.getAsString()));
        // Relative dates: endInDays -> endTime (a day), daysAgo -> createTime, releaseInDays -> releaseDate.
        for (List<JsonObject> l : List.of(userCoupons, couponCodes)) {
            for (JsonObject o : l) o.addProperty("endTime", LocalDate.now().plusDays(o.get("endInDays").getAsInt()).format(DAY));
        }
        for (List<JsonObject> l : List.of(messages, cardRecords, videoExchanges, services)) {
            for (JsonObject o : l) o.addProperty("createTime", LocalDateTime.now().minusDays(o.get("daysAgo").getAsInt()).minusHours(2).format(TIME));
        }
        for (JsonObject m : movies) m.addProperty("releaseDate", LocalDate.now().plusDays(m.remove("releaseInDays").getAsInt()).format(DAY));
        generateSessions();
        for (JsonObject o : list(seed, "orders")) seedOrder(o);
    }

    // ---- JSON helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    /** Object from key, value pairs (String, Number or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v == null ? "" : v.toString()));
        }
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static BigDecimal dec(String v) {
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(seed, key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Seed URLs "/img/..", "/video/.." point at this server. */
    private JsonElement urls(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(urls(x.getValue())));
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, urls(a.get(i)));
        }
        if (e.isJsonPrimitive() && (e.getAsString().startsWith("/img/") || e.getAsString().startsWith("/video/"))) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    // ---- users, codes, card ----

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (s(u, "phone").equals(phone) && !s(u, "deleted").equals("1")) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        JsonObject u = id == null ? null : find(users, "id", id);
        return u == null || s(u, "deleted").equals("1") ? null : u;
    }

    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        return token;
    }

    /** The last code sent to a phone for a type ("1" register, "3" pay password, "4" password, "5" card), or null. */
    public String lastSmsCode(String phone, String type) {
        String[] c = smsCodes.get(phone + "|" + type);
        return c == null ? null : c[0];
    }

    void checkSms(String phone, String type, String code, boolean consume) {
        String[] c = smsCodes.get(phone + "|" + type);
        if (c == null || !c[0].equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 5 * 60_000) throw fail("验证码已过期，请重新获取");
        if (consume) smsCodes.remove(phone + "|" + type);
    }

    JsonObject card(JsonObject user) {
        return s(user, "cardNumber").isEmpty() ? null : find(cards, "cardNumber", s(user, "cardNumber"));
    }

    void checkPayPassword(JsonObject user, String password) {
        if (s(user, "payPassword").isEmpty()) throw fail("请先设置支付密码");
        if (!s(user, "payPassword").equals(password)) throw fail("支付密码错误");
    }

    void payByCard(JsonObject user, BigDecimal amount, String title) {
        JsonObject card = card(user);
        if (card == null) throw fail("您尚未绑定魔卫卡");
        if (dec(s(card, "balance")).compareTo(amount) < 0) throw fail("魔卫卡余额不足");
        card.addProperty("balance", money(dec(s(card, "balance")).subtract(amount)));
        cardRecord(s(user, "id"), "2", title, amount);
    }

    void cardRecord(String userId, String recordType, String title, BigDecimal amount) {
        cardRecords.add(obj("id", nextId(), "userId", userId, "recordType", recordType, "title", title,
                "money", money(amount), "createTime", now()));
    }

    void message(String userId, String type, String orderId, String title, String content) {
        messages.add(obj("id", nextId(), "userId", userId, "messageType", type, "orderId", orderId, "title", title,
                "content", content, "createTime", now(), "isRead", "0"));
    }

    // ---- cinemas, sessions, seats ----

    static JsonObject house(JsonObject cinema, String id) {
        for (JsonElement e : a(cinema, "houses")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Four days of sessions from today, from each cinema's pattern {movieId, houseId, time, typeName, price}. */
    private void generateSessions() {
        for (JsonObject c : cinemas) {
            for (int d = 0; d < 4; d++) {
                LocalDate date = LocalDate.now().plusDays(d);
                int n = 0;
                for (JsonElement e : a(c, "pattern")) {
                    JsonObject p = e.getAsJsonObject(), m = find(movies, "id", s(p, "movieId")), h = house(c, s(p, "houseId"));
                    LocalTime t = LocalTime.parse(s(p, "time"));
                    sessions.add(obj("featureCode", s(c, "id") + "-" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (++n),
                            "cinemaId", s(c, "id"), "movieId", s(m, "id"), "houseId", s(h, "id"), "houseName", s(h, "name"),
                            "houseConfigName", s(h, "houseConfigName"), "date", date.format(DAY), "startTime", t.format(HM),
                            "endTime", t.plusMinutes(Long.parseLong(s(m, "movieDuration"))).format(HM),
                            "typeName", s(p, "typeName"), "price", s(p, "price")));
                }
            }
        }
    }

    static LocalDateTime start(JsonObject session) {
        return LocalDateTime.parse(s(session, "date") + "T" + s(session, "startTime"));
    }

    /** Sessions not yet started, by time; empty arguments match all. */
    List<JsonObject> futureSessions(String cinemaId, String movieId, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sessions) {
            if ((cinemaId.isEmpty() || s(x, "cinemaId").equals(cinemaId)) && (movieId.isEmpty() || s(x, "movieId").equals(movieId))
                    && (date.isEmpty() || s(x, "date").equals(date)) && start(x).isAfter(LocalDateTime.now())) out.add(x);
        }
        out.sort(Comparator.comparing(Store::start));
        return out;
    }

    /** "今天 08-15", "明天 ..", "后天 ..", else "周三 08-18". */
    static String displayDate(String date) {
        LocalDate d = LocalDate.parse(date);
        long days = d.toEpochDay() - LocalDate.now().toEpochDay();
        String label = days == 0 ? "今天" : days == 1 ? "明天" : days == 2 ? "后天" : "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
        return label + " " + d.format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    String distance(JsonObject cinema, String lat, String lon) {
        double la1, lo1;
        try {
            la1 = Double.parseDouble(lat);
            lo1 = Double.parseDouble(lon);
        } catch (NumberFormatException | NullPointerException e) {
            la1 = Double.parseDouble(LAT);
            lo1 = Double.parseDouble(LON);
        }
        double la2 = Double.parseDouble(s(cinema, "latitude")), lo2 = Double.parseDouble(s(cinema, "longitude"));
        double h = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        double km = 2 * 6371 * Math.asin(Math.sqrt(h));
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", km);
    }

    static String seatNo(JsonObject session, int row, int col) {
        return s(session, "featureCode") + "-" + row + "-" + col;
    }

    /** Price of a seat: rows listed in the house's goldRows cost 10 more. */
    static BigDecimal seatPrice(JsonObject session, JsonObject house, int row) {
        boolean gold = a(house, "goldRows").contains(new JsonPrimitive(row));
        return dec(s(session, "price")).add(gold ? BigDecimal.TEN : BigDecimal.ZERO);
    }

    /** seatNo -> 1 sold (a paid order, or sold elsewhere: a fixed scatter per session) or 3 locked (unpaid order). */
    Map<String, Integer> occupied(JsonObject session) {
        Map<String, Integer> m = new HashMap<>();
        JsonObject h = house(find(cinemas, "id", s(session, "cinemaId")), s(session, "houseId"));
        for (int r = 1; r <= h.get("rows").getAsInt(); r++) {
            for (int c = 1; c <= h.get("seats").getAsInt(); c++) {
                if (Math.floorMod((seatNo(session, r, c)).hashCode(), 9) == 0) m.put(seatNo(session, r, c), 1);
            }
        }
        for (JsonObject o : orders) {
            String st = s(o, "status");
            int v = st.equals("0") ? 3 : st.equals("2") || st.equals("3") || st.equals("4") ? 1 : 0;
            if (v > 0 && s(o, "featureCode").equals(s(session, "featureCode"))) {
                for (JsonElement e : a(o, "seatIds")) m.put(e.getAsString(), v);
            }
        }
        return m;
    }

    // ---- orders ----

    JsonObject newOrder(String userId, String orderType) {
        String id = nextId();
        JsonObject o = obj("orderId", id, "orderNo", "MW" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "userId", userId, "orderType", orderType, "status", "0", "payType", "", "submitted", "", "deleted", "",
                "featureCode", "", "cinemaId", "", "movieId", "", "houseName", "", "houseConfigName", "", "houseTypePriceId", "",
                "playDate", "", "startTime", "", "endTime", "", "ticketCount", "0", "amount", "0", "discountAmount", "0",
                "payAmount", "0", "createTime", now(), "payTime", "", "takeTime", "", "cancelTime", "", "refundTime", "",
                "verifyTime", "", "expireTime", "", "qrCode", "", "ticketInfoText", "");
        o.add("seatIds", new JsonArray());
        o.add("seatList", new JsonArray());
        o.add("seatPrices", new JsonArray());
        o.add("couponIds", new JsonArray());
        orders.add(o);
        return o;
    }

    JsonObject order(JsonObject user, String orderId) {
        JsonObject o = find(orders, "orderId", orderId);
        if (o == null || !s(o, "userId").equals(s(user, "id")) || s(o, "deleted").equals("1")) throw fail("订单不存在");
        return o;
    }

    /** Unpaid orders past expireTime are cancelled (their seats free again). */
    void expireOrders() {
        String now = now();
        for (JsonObject o : orders) {
            if (s(o, "status").equals("0") && !s(o, "expireTime").isEmpty() && s(o, "expireTime").compareTo(now) < 0) {
                o.addProperty("status", "6");
                o.addProperty("cancelTime", s(o, "expireTime"));
            }
        }
    }

    /** Online order paid: coupons used, ticket issued (status 3), a message to the user. */
    void issueTicket(JsonObject o) {
        for (JsonElement id : a(o, "couponIds")) find(userCoupons, "id", id.getAsString()).addProperty("status", "1");
        String code = digits(8);
        o.addProperty("status", "3");
        o.addProperty("payTime", now());
        o.addProperty("qrCode", "MWT" + s(o, "orderNo") + "-" + code);
        o.addProperty("ticketInfoText", "取票码：" + code + "\n请凭二维码或取票码到影院自助取票机取票");
        String movie = s(find(movies, "id", s(o, "movieId")), "movieName");
        message(s(o, "userId"), "2", s(o, "orderId"), "出票成功", "您购买的《" + movie + "》" + s(o, "playDate") + " "
                + s(o, "startTime") + " 的电影票已出票，取票码：" + code + "。");
    }

    /** Payment notify of the WeChat/Alipay channel, which the app's stand-ins never send: marks an order paid. */
    public void completePayment(String orderId) {
        synchronized (this) {
            JsonObject o = find(orders, "orderId", orderId);
            if (o != null && s(o, "status").equals("0")) issueTicket(o);
        }
    }

    /** Sign fields for the WeChat / Alipay SDKs (fake keys: the app's payment stand-ins answer unpaid). */
    JsonObject signFields(String payType, String orderNo, BigDecimal amount, String subject) {
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
        String appId = "wx0000000000000000", mchId = "1900000000", prepayId = "wx" + orderNo;
        // Alipay's app payment puts out_trade_no, total_amount and subject inside a biz_content
        // JSON field, sends sign_type and charset with them, and signs with RSA or RSA2. This
        // string puts those fields at top level and gets, below, a plain MD5 of itself as its
        // sign.
        String alipay = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderNo + "&total_amount=" + money(amount)
                + "&subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&timestamp=" + time;
        // The paySign follows WeChat Pay's v2 APP scheme in its field order (keys sorted, MD5,
        // upper case), but WeChat appends "&key=" and the merchant API key before hashing and this
        // hash has no key. The prepayId is also built here from the order number, where WeChat
        // returns one from its unified order call. So neither value matches what WeChat's servers
        // issue or check.
        return obj("payType", payType, "appId", appId, "mchId", mchId, "prepayId", prepayId, "nonceStr", nonce, "timeStamp", time,
                "packageVal", "Sign=WXPay", "paySign", md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + mchId + "&prepayid=" + prepayId + "&timestamp=" + time).toUpperCase(),
                "orderInfo", alipay + "&sign=" + md5(alipay));
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply form of an order (order/getList, order/detail). */
    JsonObject orderView(JsonObject o, String lat, String lon) {
        JsonObject v = pick(o, "orderId", "orderNo", "orderType", "status", "payType", "expireTime", "amount", "discountAmount",
                "payAmount", "ticketCount", "playDate", "startTime", "endTime", "createTime", "payTime", "takeTime", "cancelTime",
                "refundTime", "verifyTime", "qrCode", "ticketInfoText", "seatList");
        JsonObject m = find(movies, "id", s(o, "movieId")), c = find(cinemas, "id", s(o, "cinemaId"));
        v.add("movie", m == null ? obj("movieName", "", "movieScore", "0", "movieCover", "", "movieStandardList", new JsonArray())
                : pick(m, "id", "movieName", "movieScore", "movieCover", "movieStandardList"));
        v.add("cinema", obj("id", s(c, "id"), "name", s(c, "name"), "address", s(c, "address"), "distance", distance(c, lat, lon)));
        v.add("house", obj("name", s(o, "houseName"), "houseConfigName", s(o, "houseConfigName")));
        return v;
    }

    /** Seed orders (past or offline): {userId, orderType, movieId, cinemaId, houseId | houseTypePriceId, daysAgo, time, seats[[row,col]], ticketCount, status, payType}. */
    private void seedOrder(JsonObject p) {
        JsonObject c = find(cinemas, "id", s(p, "cinemaId")), o = newOrder(s(p, "userId"), s(p, "orderType"));
        LocalDateTime when = LocalDate.now().minusDays(p.get("daysAgo").getAsInt()).atTime(LocalTime.parse(s(p, "time")));
        BigDecimal amount = BigDecimal.ZERO;
        if (s(p, "orderType").equals("1")) {
            JsonObject m = find(movies, "id", s(p, "movieId")), h = house(c, s(p, "houseId"));
            JsonObject session = obj("featureCode", s(c, "id") + "-" + when.format(DateTimeFormatter.BASIC_ISO_DATE) + "-0", "price", s(p, "price"));
            for (JsonElement e : a(p, "seats")) {
                int row = e.getAsJsonArray().get(0).getAsInt(), col = e.getAsJsonArray().get(1).getAsInt();
                a(o, "seatIds").add(seatNo(session, row, col));
                a(o, "seatList").add(row + "排" + col + "座");
                amount = amount.add(seatPrice(session, h, row));
            }
            o.addProperty("movieId", s(m, "id"));
            o.addProperty("featureCode", s(session, "featureCode"));
            o.addProperty("houseName", s(h, "name"));
            o.addProperty("houseConfigName", s(h, "houseConfigName"));
            o.addProperty("playDate", when.format(DAY));
            o.addProperty("startTime", when.format(HM));
            o.addProperty("endTime", when.plusMinutes(Long.parseLong(s(m, "movieDuration"))).format(HM));
            o.addProperty("ticketCount", String.valueOf(a(p, "seats").size()));
            o.addProperty("qrCode", "MWT" + s(o, "orderNo") + "-" + digits(8));
            o.addProperty("ticketInfoText", "取票码：" + digits(8) + "\n请凭二维码或取票码到影院自助取票机取票");
            o.addProperty("takeTime", when.minusMinutes(20).format(TIME));
        } else {
            JsonObject ht = null;
            for (JsonElement e : a(c, "cinemaHouseTypePriceList")) if (s(e.getAsJsonObject(), "id").equals(s(p, "houseTypePriceId"))) ht = e.getAsJsonObject();
            o.addProperty("houseTypePriceId", s(ht, "id"));
            o.addProperty("houseName", s(ht, "houseTypeName"));
            o.addProperty("houseConfigName", s(ht, "houseTypeName"));
            o.addProperty("ticketCount", s(p, "ticketCount"));
            amount = dec(s(ht, "houseTypePrice")).multiply(dec(s(p, "ticketCount")));
        }
        o.addProperty("cinemaId", s(c, "id"));
        o.addProperty("status", s(p, "status"));
        o.addProperty("payType", s(p, "payType"));
        o.addProperty("amount", money(amount));
        o.addProperty("payAmount", money(amount));
        o.addProperty("createTime", when.minusDays(1).format(TIME));
        o.addProperty("payTime", when.minusDays(1).plusMinutes(1).format(TIME));
    }
}
