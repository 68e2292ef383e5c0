/* Stand-in backend (see StubServer): the endpoints of the Personal screens: avatar upload (and the other version's
 * avatar address), feedback categories and submissions, the user's devices (also added by the bracelet flow), and the
 * update's installer file. */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;

public final class Personal {

    /** Submitted feedback: userId, categoryId, content, type (list), files (list of byte[]). */
    public static final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    /** userId -> devices {id, deviceName, pairingCode, defaultStatus, cardNum}. */
    public static final Map<String, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private static int lastId;

    private Personal() {
    }

    static void install(StubServer s) {
        s.routes.put("resfile/app/hjc_android.apk", r -> new StubServer.Raw("application/vnd.android.package-archive",
                "stub installer".getBytes()));
        s.routes.put("mobile/uploadImage.do", r -> {
            Map<String, Object> user = Accounts.byId(s, r.p("userId"));
            // the image under any name: the live screen sends "imgFile", the other version "file"
            byte[] image = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (user == null || image == null) {
                return fail("01", "上传失败");
            }
            String path = "resfile/head/" + r.p("userId") + "-" + next() + ".jpg";
            s.routes.put(path, x -> new StubServer.Raw("image/jpeg", image));
            user.put("head", "http://app.example/" + path);
            return StubServer.envelope("00", "上传成功", user.get("head"));
        });
        // the other version shows a head through mobile/load?url=<head>: the image stored at that address
        s.routes.put("mobile/load", r -> {
            Function<StubServer.Req, Object> image = s.routes.get(String.valueOf(r.p("url")).replaceFirst("^\\w+://[^/]+/", ""));
            return image == null ? null : image.apply(r);
        });
        s.routes.put("feedback/list/category.do", r -> ok(s.content.getAsJsonObject("personal").get("feedbackCategories")));
        s.routes.put("feedback/list/content.do", r -> ok(s.content.getAsJsonObject("personal")
                .getAsJsonObject("feedbackContents").get(String.valueOf(r.p("pid")))));
        s.routes.put("feedback/add.do", r -> {
            if (Accounts.byId(s, r.p("userId")) == null) {
                return fail("01", "用户不存在");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            for (String key : new String[]{"userId", "categoryId", "content"}) {
                f.put(key, r.p(key));
            }
            f.put("type", r.all("type"));
            List<byte[]> files = new ArrayList<>();
            for (int i = 0; i < r.files.size(); i++) {
                if (r.files.containsKey("file#" + i)) {
                    files.add(r.files.get("file#" + i));
                }
            }
            f.put("files", files);
            feedback.add(f);
            return StubServer.envelope("00", "提交成功", null);
        });
        s.routes.put("deviceManagement/getList.do", r -> ok(list(r.p("userId"))));
        s.routes.put("deviceManagement/addDevice.do", r -> {
            List<Map<String, Object>> list = list(r.p("userId"));
            Map<String, Object> d = find(r.p("deviceName"), "deviceName");
            if (d == null || !list.contains(d)) {
                d = new LinkedHashMap<>();
                d.put("id", next());
                d.put("deviceName", r.p("deviceName"));
                d.put("defaultStatus", list.isEmpty());
                list.add(d);
            }
            d.put("pairingCode", r.p("pairingCode"));
            d.put("cardNum", r.p("cardNum"));
            return ok(null);
        });
        s.routes.put("deviceManagement/updateStatus.do", r -> {
            Map<String, Object> d = find(r.p("id"), "id");
            if (d == null || !list(r.p("userId")).contains(d)) {
                return fail("01", "设备不存在");
            }
            for (Map<String, Object> other : list(r.p("userId"))) {
                other.put("defaultStatus", other == d);
            }
            return ok(null);
        });
        s.routes.put("deviceManagement/deleteDevice", r -> {
            Map<String, Object> d = find(r.p("id"), "id");
            if (d == null) {
                return fail("01", "设备不存在");
            }
            for (List<Map<String, Object>> list : devices.values()) {
                list.remove(d);
            }
            return ok(null);
        });
    }

    private static synchronized int next() {
        return ++lastId;
    }

    private static List<Map<String, Object>> list(String userId) {
        return devices.computeIfAbsent(String.valueOf(userId), k -> new CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> find(String value, String key) {
        for (List<Map<String, Object>> list : devices.values()) {
            for (Map<String, Object> d : list) {
                if (String.valueOf(d.get(key)).equals(value)) {
                    return d;
                }
            }
        }
        return null;
    }
}
