// Part of the stand-in for the app's API server: movie/* (lists, hot list, detail, want-to-see,
// schedule dates, and the user's want-to-see / to-watch / watched lists).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static apiserver.ApiServer.fail;
import static apiserver.Store.a;
import static apiserver.Store.find;
import static apiserver.Store.obj;
import static apiserver.Store.pick;
import static apiserver.Store.s;

final class MovieApi {
    /** The fields of a movie in lists. */
    static JsonObject summary(JsonObject m) {
        return pick(m, "id", "movieName", "movieEnglishName", "movieCover", "movieScore", "movieStage", "releaseDate",
                "movieDuration", "movieOrigin", "movieTagList", "movieStandardList", "moviePerformerList");
    }

    static void register(ApiServer server) {
        Store st = server.store();

        server.route("movie/getList", false, r -> {
            String stage = r.s("movieStage"), status = r.s("status"), name = r.s("name").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : st.movies) {
                if ((stage.isEmpty() || s(m, "movieStage").equals(stage)) && (status.isEmpty() || s(m, "status").equals(status))
                        && (s(m, "movieName") + " " + s(m, "movieEnglishName")).toLowerCase().contains(name)) rows.add(summary(m));
            }
            return r.page(rows);
        });

        server.route("movie/getHotList", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : st.hotList) rows.add(summary(find(st.movies, "id", id)));
            return r.page(rows);
        });

        server.route("movie/detail/*", false, r -> {
            JsonObject m = find(st.movies, "id", r.id);
            if (m == null) throw fail("影片不存在");
            JsonObject d = m.deepCopy();
            d.addProperty("isCollect", r.user != null && collects(r.user).contains(new JsonPrimitive(r.id)) ? "1" : "0");
            return d;
        });

        server.route("movie/collect/*", true, r -> {
            if (find(st.movies, "id", r.id) == null) throw fail("影片不存在");
            JsonArray c = collects(r.user);
            boolean had = c.remove(new JsonPrimitive(r.id));
            if (!had) c.add(r.id);
            r.message = had ? "已取消想看" : "已标记想看";
            return obj("isCollect", had ? "0" : "1");
        });

        server.route("movie/getScheduleDates/*", false, r -> {
            Set<String> dates = new LinkedHashSet<>();
            for (JsonObject x : st.futureSessions("", r.id, "")) dates.add(s(x, "date"));
            JsonArray out = new JsonArray();
            for (String d : dates) out.add(obj("date", d, "displayDate", Store.displayDate(d)));
            return out;
        });

        server.route("movie/getCollectList", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : collects(r.user)) rows.add(0, summary(find(st.movies, "id", id.getAsString())));
            return r.page(rows);
        });

        server.route("movie/getToWatchList", true, r -> r.page(watchList(st, r.user, true)));
        server.route("movie/getWatchedList", true, r -> r.page(watchList(st, r.user, false)));
    }

    private static JsonArray collects(JsonObject user) {
        if (!user.has("collects")) user.add("collects", new JsonArray());
        return a(user, "collects");
    }

    /** Paid online orders whose play time is still ahead (to watch, soonest first) or past (watched, latest first). */
    static List<JsonObject> watchList(Store st, JsonObject user, boolean ahead) {
        String now = LocalDateTime.now().format(Store.DAY) + " " + LocalDateTime.now().format(Store.HM);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.orders) {
            String play = s(o, "playDate") + " " + s(o, "startTime");
            if (s(o, "userId").equals(s(user, "id")) && s(o, "orderType").equals("1") && !s(o, "deleted").equals("1")
                    && (s(o, "status").equals("3") || s(o, "status").equals("4")) && play.compareTo(now) > 0 == ahead) {
                JsonObject row = summary(find(st.movies, "id", s(o, "movieId")));
                row.addProperty("orderId", s(o, "orderId"));
                row.addProperty("playTime", play);
                rows.add(row);
            }
        }
        rows.sort((x, y) -> ahead ? s(x, "playTime").compareTo(s(y, "playTime")) : s(y, "playTime").compareTo(s(x, "playTime")));
        return rows;
    }

    private MovieApi() {
    }
}
