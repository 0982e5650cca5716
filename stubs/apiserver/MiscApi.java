// Part of the stand-in for the app's API server: config, banners, custom services, messages, help,
// feedback; and the files: generated images (/img/..), trailers (/video/..) and a minimal object store
// for the app's OSS uploads (PUT /<key> stores, GET returns).
package apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static apiserver.ApiServer.fail;
import static apiserver.Store.find;
import static apiserver.Store.obj;
import static apiserver.Store.pick;
import static apiserver.Store.s;

final class MiscApi {
    static void register(ApiServer server) {
        Store st = server.store();

        server.route("config/detail", false, r -> st.config.deepCopy());

        server.route("banner/getList", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.banners) if (r.s("position").isEmpty() || s(b, "position").equals(r.s("position"))) rows.add(b);
            return r.page(rows);
        });

        server.route("serviceConfig/getList", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.serviceConfigs) if (r.s("type").isEmpty() || s(c, "type").equals(r.s("type"))) rows.add(c);
            return r.page(rows);
        });

        server.route("service/add", true, r -> {
            String type = r.s("type");
            if (!type.equals("1") && !type.equals("2")) throw fail("服务类型错误");
            String cinema = r.need("cinemaName", "请选择意向影城");
            String useDate = type.equals("1") ? r.need("useDate", "请选择包场日期") : "";
            String purpose = type.equals("1") ? r.need("usePurpose", "请选择包场用途") : "";
            String movieType = type.equals("2") ? r.need("movieType", "请选择规格类型") : "";
            st.services.add(obj("id", st.nextId(), "userId", s(r.user, "id"), "type", type, "cinemaName", cinema, "useDate", useDate,
                    "usePurpose", purpose, "movieType", movieType, "userName", r.need("userName", "请输入预约人姓名"),
                    "contact", r.need("contact", "请输入预约人联系方式"), "status", "0", "failReason", "", "createTime", Store.now()));
            r.message = "提交成功，请等待客服联系";
            return null;
        });

        server.route("service/getList", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int k = st.services.size() - 1; k >= 0; k--) {
                JsonObject v = st.services.get(k);
                if (s(v, "userId").equals(s(r.user, "id")) && (r.s("type").isEmpty() || s(v, "type").equals(r.s("type")))) {
                    rows.add(pick(v, "id", "type", "cinemaName", "usePurpose", "useDate", "movieType", "userName", "contact",
                            "status", "failReason", "createTime"));
                }
            }
            return r.page(rows);
        });

        server.route("message/getList", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int k = st.messages.size() - 1; k >= 0; k--) {
                JsonObject m = st.messages.get(k);
                if (s(m, "userId").equals(s(r.user, "id"))) rows.add(pick(m, "id", "orderId", "messageType", "title", "content", "createTime", "isRead"));
            }
            rows.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            return r.page(rows);
        });

        server.route("message/detail/*", true, r -> {
            JsonObject m = find(st.messages, "id", r.id);
            if (m == null || !s(m, "userId").equals(s(r.user, "id"))) throw fail("消息不存在");
            m.addProperty("isRead", "1");
            return pick(m, "id", "orderId", "messageType", "title", "content", "createTime", "isRead");
        });

        server.route("help/getList", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : st.helps) rows.add(pick(h, "id", "title"));
            return r.page(rows);
        });

        server.route("help/detail/*", false, r -> {
            JsonObject h = find(st.helps, "id", r.id);
            if (h == null) throw fail("内容不存在");
            return h.deepCopy();
        });

        server.route("feedback/add", true, r -> {
            st.feedbacks.add(obj("id", st.nextId(), "userId", s(r.user, "id"), "content", r.need("content", "请输入反馈内容"),
                    "contact", r.need("contact", "请输入联系方式"), "picUrls", r.s("picUrls"), "createTime", Store.now()));
            r.message = "提交成功，感谢您的反馈";
            return null;
        });
    }

    /**
     * Everything outside /api/: uploads (PUT/GET /<key>), generated /img/*.png, /video/* bytes. The OSS SDK
     * puts to an IP endpoint as "//<key>" (the bucket goes in the Host header), so leading slashes are dropped;
     * a refusal whose key starts the object key makes the put fail (403).
     */
    static void files(Store st, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*", ""), method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        System.out.println("[file] " + method + " /" + path + (method.equals("PUT") ? " " + body.length + " bytes" : ""));
        // Accepts any PUT without checking the request's Authorization signature, whereas the real
        // object store rejects puts that are unsigned or wrongly signed.
        if (method.equals("PUT")) {
            synchronized (st) {
                if (st.refusals.keySet().stream().anyMatch(path::startsWith)) {
                    ApiServer.send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // Objects are keyed by path alone and the bucket in the Host header is ignored, so
                // the same key under two buckets shares one slot; in the real object store each
                // bucket has its own keys.
                st.objects.put(path, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Store.md5(body).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Store.md5(path + System.nanoTime()).substring(0, 24));
            ApiServer.send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (st) {
            data = st.objects.get(path);
        }
        if (data == null && path.startsWith("img/")) data = png(path);
        if (data == null && path.startsWith("video/")) data = ("trailer " + path).getBytes(StandardCharsets.UTF_8);
        if (data == null) {
            // A missing object gets a plain-text 404 here, unlike the real object store, which
            // answers with an XML error body whose code is NoSuchKey.
            ApiServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ApiServer.send(ex, 200, type, method.equals("HEAD") ? new byte[0] : data);
    }

    /** A small PNG in a colour taken from the name (banners wide, avatars square, posters tall), darker downwards. */
    static byte[] png(String name) throws IOException {
        boolean wide = name.contains("banner"), square = name.contains("avatar") || name.contains("qual");
        int w = wide ? 320 : square ? 96 : 120, h = wide ? 140 : square ? 96 : 168, rgb = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            int shade = y * 90 / h;
            for (int x = 0; x < w; x++) {
                for (int shift = 16; shift >= 0; shift -= 8) raw.write(Math.max(0, ((rgb >> shift) & 0xff) - shade));
            }
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(zip)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zip.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private MiscApi() {
    }
}
