// Part of the stand-in for the app's API server: district/getList, cinemaConfig/getList, cinema/getList,
// cinema/detail and schedule/getSeatChart.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.ApiServer.fail;
import static apiserver.Store.a;
import static apiserver.Store.dec;
import static apiserver.Store.find;
import static apiserver.Store.money;
import static apiserver.Store.obj;
import static apiserver.Store.pick;
import static apiserver.Store.s;

final class CinemaApi {
    static void register(ApiServer server) {
        Store st = server.store();

        server.route("district/getList", false, r -> r.page(st.districts));

        server.route("cinemaConfig/getList", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.cinemaConfigs) if (r.s("type").isEmpty() || s(c, "type").equals(r.s("type"))) rows.add(c);
            return r.page(rows);
        });

        server.route("cinema/getList", false, r -> {
            String movieId = r.s("movieId"), date = r.s("movieScheduleDate"), name = r.s("name");
            String closest = r.s("isClosest");
            String lat = r.s("latitude"), lon = r.s("longitude");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.cinemas) {
                String id = s(c, "id");
                if (!r.s("state").isEmpty() && !s(c, "state").equals(r.s("state"))) continue;
                if (!r.s("district").isEmpty() && !s(c, "districtId").equals(r.s("district"))) continue;
                if (!r.s("brandId").isEmpty() && !s(c, "brandId").equals(r.s("brandId"))) continue;
                if (!r.s("specialId").isEmpty() && !a(c, "specialIds").contains(new JsonPrimitive(r.s("specialId")))) continue;
                if (!r.s("isOffline").isEmpty() && !s(c, "isOffline").equals(r.s("isOffline"))) continue;
                if (!(s(c, "name") + s(c, "address")).contains(name)) continue;
                List<JsonObject> sessions = st.futureSessions(id, movieId, date);
                if ((!movieId.isEmpty() || !date.isEmpty()) && sessions.isEmpty()) continue;
                JsonObject v = view(st, c, lat, lon);
                // Offline lists show the hall-type prices; others the sessions' (of the movie/date asked, else all).
                v.addProperty("minPrice", minPrice(c, r.s("isOffline").equals("1") ? List.of()
                        : sessions.isEmpty() ? st.futureSessions(id, "", "") : sessions));
                Set<String> dates = new LinkedHashSet<>();
                for (JsonObject x : st.futureSessions(id, movieId, "")) if (dates.size() < 4) dates.add(s(x, "date").substring(5));
                v.add("movieScheduleDateList", Store.strings(new ArrayList<>(dates)));
                if (r.s("isNeedMovie").equals("1")) {
                    JsonArray movies = new JsonArray();
                    for (String m : movieIds(st.futureSessions(id, "", date), "")) movies.add(pick(find(st.movies, "id", m), "id", "movieName", "movieCover"));
                    v.add("movieList", movies);
                }
                rows.add(v);
            }
            if (closest.equals("1")) rows.sort(Comparator.comparingDouble(v -> km(s(v, "distance"))));
            return r.page(rows);
        });

        server.route("cinema/detail", false, r -> {
            JsonObject c = find(st.cinemas, "id", r.s("cinemaId"));
            if (c == null) throw fail("影院不存在");
            JsonObject v = view(st, c, r.s("latitude"), r.s("longitude"));
            v.add("qualificationList", a(c, "qualificationList").deepCopy());
            for (String k : new String[]{"tel", "description", "canChange", "canRefund"}) v.addProperty(k, s(c, k));
            if (r.s("isNeedMovie").equals("1")) {
                // Movies with sessions ahead (on movieScheduleDate if sent), the asked movieId first.
                JsonArray movies = new JsonArray();
                for (String m : movieIds(st.futureSessions(s(c, "id"), "", r.s("movieScheduleDate")), r.s("movieId"))) {
                    JsonObject mv = pick(find(st.movies, "id", m), "id", "movieName", "movieCover", "movieScore", "movieOrigin",
                            "movieDuration", "movieDescription", "movieTagList", "movieStandardList");
                    if (r.s("isNeedMovieSchedule").equals("1")) mv.add("scheduleList", schedule(st.futureSessions(s(c, "id"), m, "")));
                    movies.add(mv);
                }
                v.add("movieList", movies);
            }
            return v;
        });

        server.route("schedule/getSeatChart/*", false, r -> {
            JsonObject x = find(st.sessions, "featureCode", r.id);
            if (x == null) throw fail("场次不存在");
            JsonObject h = Store.house(find(st.cinemas, "id", s(x, "cinemaId")), s(x, "houseId"));
            Map<String, Integer> taken = st.occupied(x);
            JsonArray areas = new JsonArray();
            areas.add(obj("areaId", "1", "areaName", "普通区", "color", "#4A90E2", "finalPrice", s(x, "price")));
            if (a(h, "goldRows").size() > 0) {
                areas.add(obj("areaId", "2", "areaName", "黄金区", "color", "#F5A623", "finalPrice", money(dec(s(x, "price")).add(BigDecimal.TEN))));
            }
            JsonArray rows = new JsonArray();
            for (int row = 1; row <= h.get("rows").getAsInt(); row++) {
                JsonArray cols = new JsonArray();
                for (int col = 1; col <= h.get("seats").getAsInt(); col++) {
                    if (a(h, "aisleAfter").contains(new JsonPrimitive(col - 1))) {
                        cols.add(obj("colNum", 0, "seatStatus", 2, "areaId", "", "finalPrice", "0", "seatNo", ""));
                    }
                    String no = Store.seatNo(x, row, col);
                    boolean gold = a(h, "goldRows").contains(new JsonPrimitive(row));
                    cols.add(obj("colNum", col, "seatStatus", taken.getOrDefault(no, 0), "areaId", gold ? "2" : "1",
                            "finalPrice", money(Store.seatPrice(x, h, row)), "seatNo", no));
                }
                rows.add(obj("rowNum", row, "columns", cols));
            }
            return obj("featureCode", r.id, "houseName", s(x, "houseName"), "movieName", s(find(st.movies, "id", s(x, "movieId")), "movieName"),
                    "areaList", areas, "seatList", rows);
        });
    }

    /** The fields of a cinema in lists and details. */
    private static JsonObject view(Store st, JsonObject c, String lat, String lon) {
        JsonObject v = pick(c, "id", "name", "address", "isOffline", "latitude", "longitude");
        v.addProperty("distance", st.distance(c, lat, lon));
        JsonArray specials = new JsonArray();
        for (JsonElement id : a(c, "specialIds")) specials.add(pick(find(st.cinemaConfigs, "id", id.getAsString()), "id", "name", "description"));
        v.add("specialList", specials);
        JsonArray types = new JsonArray();
        for (JsonElement e : a(c, "cinemaHouseTypePriceList")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("cinemaId", s(c, "id"));
            types.add(t);
        }
        v.add("cinemaHouseTypePriceList", types);
        return v;
    }

    /** Lowest session price, else lowest offline house-type price. */
    private static String minPrice(JsonObject c, List<JsonObject> sessions) {
        BigDecimal min = null;
        for (JsonObject x : sessions) min = min == null || dec(s(x, "price")).compareTo(min) < 0 ? dec(s(x, "price")) : min;
        if (min == null) {
            for (JsonElement e : a(c, "cinemaHouseTypePriceList")) {
                BigDecimal p = dec(s(e.getAsJsonObject(), "houseTypePrice"));
                min = min == null || p.compareTo(min) < 0 ? p : min;
            }
        }
        return min == null ? "" : money(min);
    }

    private static List<String> movieIds(List<JsonObject> sessions, String first) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject x : sessions) if (s(x, "movieId").equals(first)) ids.add(first);
        for (JsonObject x : sessions) ids.add(s(x, "movieId"));
        return new ArrayList<>(ids);
    }

    /** Sessions grouped by day: {date: display date, scheduleDate, sessionList}. */
    private static JsonArray schedule(List<JsonObject> sessions) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject x : sessions) {
            byDate.computeIfAbsent(s(x, "date"), d -> new JsonArray()).add(obj("featureCode", s(x, "featureCode"),
                    "startTime", s(x, "startTime"), "endTime", s(x, "endTime"), "typeName", s(x, "typeName"),
                    "houseName", s(x, "houseName"), "minPrice", s(x, "price")));
        }
        JsonArray out = new JsonArray();
        byDate.forEach((d, list) -> out.add(obj("date", Store.displayDate(d), "scheduleDate", d, "sessionList", list)));
        return out;
    }

    private static double km(String distance) {
        return distance.endsWith("km") ? Double.parseDouble(distance.replace("km", "")) : Double.parseDouble(distance.replace("m", "")) / 1000;
    }

    private CinemaApi() {
    }
}
