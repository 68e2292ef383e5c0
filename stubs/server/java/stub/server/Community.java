/* Stand-in backend (see StubServer): the smart-community endpoints (smartCommunity/*): owner authentications,
 * visitor registrations and their approval, streets/villages/units, notices and doors from content.json,
 * remote door opens and their records, photo uploads. Tests may change the public state as the property
 * manager would (e.g. set an authentication's currentState to 1 approved or 2 rejected with a remark). */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static stub.server.StubServer.ok;

/**
 * Installs the smart-community routes. Street, village, unit, door and notice data comes read-only
 * from content's "community" object, while authentications, visits, door opens and photos live in
 * public static collections that outlive any one server and that tests edit directly. A new
 * authentication starts at currentState 0 and only counts once something outside these routes sets
 * it to 1. From then on it unlocks that village's doors and notices and lets visitors register
 * against its owner, and owners decide those visits through visitorApproval. One counter hands out
 * both record ids and photo ids.
 */
public final class Community {

    /** Owner authentications (rows as the app reads them, plus userId, villageId, cardNo, openType). */
    public static final List<Map<String, Object>> AUTHS = new CopyOnWriteArrayList<>();
    /** Visitor registrations (rows plus userId of the visitor and ownerId of the owner who approves). */
    public static final List<Map<String, Object>> VISITS = new CopyOnWriteArrayList<>();
    /** userId -> door opens, latest first. */
    public static final Map<String, List<Map<String, Object>>> OPENS = new ConcurrentHashMap<>();
    /** Uploaded photos by id. */
    public static final Map<Long, byte[]> PICS = new ConcurrentHashMap<>();
    /**
     * Starts at 1 and is shared by photos and records, so no photo id repeats another photo id and
     * no record id repeats another record id.
     */
    private static final AtomicLong IDS = new AtomicLong(1);

    private Community() {
    }

    static void install(StubServer s) {
        JsonObject data = s.content.getAsJsonObject("community");
        String p = "smartCommunity/";
        // The code goes into the same smsCodes map the account routes use, so a code from either
        // endpoint satisfies authAdd.
        s.routes.put(p + "getValidationCode", r -> {
            s.smsCodes.put(r.p("phone"), String.format("%06d", s.random.nextInt(1000000)));
            return StubServer.envelope("00", "验证码已发送", null);
        });
        // The city parameter must equal the street's "city" text exactly. With no match the answer
        // is an empty rows list.
        s.routes.put(p + "getStreetList", r -> ok(rows(find(data, "streets", "city", r.p("city")))));
        s.routes.put(p + "getVillageList", r -> ok(rows(find(data, "villages", "streetId", r.p("streetId")))));
        s.routes.put(p + "getPositionsByVillageId", r -> {
            List<Map<String, Object>> units = new ArrayList<>();
            for (JsonElement v : find(data, "villages", "id", r.p("villageId"))) {
                JsonArray names = v.getAsJsonObject().getAsJsonArray("units");
                for (int i = 0; i < names.size(); i++) {
                    // Unit ids are the village id times 100 plus the unit's 1-based index, so the
                    // third unit of village 7 gets 703.
                    units.add(row("id", v.getAsJsonObject().get("id").getAsInt() * 100 + i + 1, "position", names.get(i).getAsString()));
                }
            }
            return ok(units);
        });
        // Both paths share one handler, and the loop variable only picks the route name.
        for (String upload : new String[]{"upload", "uploadIdcard"}) {
            s.routes.put(p + upload, r -> {
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(String.valueOf(r.p("faceIma")));
                } catch (IllegalArgumentException e) {
                    // Text that is not valid Base64 counts as an empty image and gets the same 400
                    // answer as an empty upload.
                    image = new byte[0];
                }
                if (image.length == 0) {
                    return row("statusCode", "400", "message", "图片无效");
                }
                long id = IDS.getAndIncrement();
                PICS.put(id, image);
                // Each upload adds a route of its own that serves the stored bytes, so the
                // returned picUrl resolves through this server under the same path.
                s.routes.put(p + "pic/" + id + ".jpg", q -> new StubServer.Raw("image/jpeg", PICS.get(id)));
                return row("statusCode", "200", "message", "上传成功", "picUrl", "http://app.example/centurioncard/" + p + "pic/" + id + ".jpg");
            });
        }
        s.routes.put(p + "authAdd", r -> {
            // String.valueOf makes a missing phone look up "null". The code must have come from
            // one of the getValidationCode routes.
            String code = s.smsCodes.get(String.valueOf(r.p("phone")));
            if (code == null || !code.equals(r.p("code"))) {
                return row("messageStatus", "01", "message", "验证码错误");
            }
            JsonObject village = first(find(data, "villages", "id", r.p("villageId")));
            if (village == null) {
                return row("messageStatus", "01", "message", "小区不存在");
            }
            // Every new record, owner or visitor, starts pending at currentState 0.
            Map<String, Object> rec = row("id", IDS.getAndIncrement(), "currentState", 0, "type", r.p("type"),
                    "name", r.p("name"), "idcard", r.p("idCard"), "address", r.p("address"), "phone", r.p("phone"),
                    "city", r.p("region"), "streetName", r.p("community"), "villageName", village.get("name").getAsString(),
                    "villageId", village.get("id").getAsInt(), "position", r.p("position"), "userId", r.p("userId"),
                    "createTime", System.currentTimeMillis());
            // Types "3" and "4" are visitor registrations and go to VISITS. Every other type is an
            // owner or tenant authentication and goes to AUTHS.
            boolean visitor = "3".equals(r.p("type")) || "4".equals(r.p("type"));
            if (!visitor) {
                rec.put("cardNo", r.p("cardNo"));
                rec.put("openType", r.p("openType"));
                rec.put("reviewPhoto", r.p("reviewPhoto"));
                if ("1".equals(r.p("type"))) { // a tenant's authentication lasts timeLong hours
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // For example, timeLong "24" puts eTime 24 × 3600000 ms, one day, after sTime.
                    long hours = Long.parseLong(r.p("timeLong"));
                    rec.put("sTime", f.format(new Date()));
                    rec.put("eTime", f.format(new Date(System.currentTimeMillis() + hours * 3600000L)));
                }
                AUTHS.add(rec);
                return row("messageStatus", "00", "message", "提交成功，请等待物业审核");
            }
            // The loop does not break, so when several approved authentications match, the last
            // one in AUTHS becomes the owner. An empty position skips the position check.
            Map<String, Object> owner = null;
            for (Map<String, Object> a : AUTHS) {
                if (approvedIn(a, village) && String.valueOf(a.get("name")).equals(r.p("ownerName"))
                        && (isEmpty(r.p("position")) || r.p("position").equals(a.get("position")))) {
                    owner = a;
                }
            }
            if (owner == null) {
                return row("messageStatus", "01", "message", "未找到该住户，请核对业主姓名和住址");
            }
            // The owner's position replaces the one the visitor typed. applyTime keeps the
            // submitted timeLong as text.
            rec.put("ownerId", owner.get("userId"));
            rec.put("ownerName", owner.get("name"));
            rec.put("position", owner.get("position"));
            rec.put("applyTime", r.p("timeLong"));
            rec.put("idcardPic1", r.p("idcardPic1"));
            rec.put("idcardPic2", r.p("idcardPic2"));
            VISITS.add(rec);
            return row("messageStatus", "00", "message", "备案成功，请等待业主审核");
        });
        s.routes.put(p + "getSubdistrictList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            // Type "3" lists the visits addressed to this user as owner (ownerId). Any other type
            // lists the user's own authentications. Inserting at 0 puts the newest first.
            boolean visits = "3".equals(r.p("type"));
            for (Map<String, Object> rec : visits ? VISITS : AUTHS) {
                if (String.valueOf(rec.get(visits ? "ownerId" : "userId")).equals(r.p("userId"))) {
                    mine.add(0, rec);
                }
            }
            return ok(page(mine, r));
        });
        s.routes.put(p + "getApplyListForVisitor", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            // A visitor's own registrations, matched by userId and newest first.
            for (Map<String, Object> rec : VISITS) {
                if (String.valueOf(rec.get("userId")).equals(r.p("userId"))) {
                    mine.add(0, rec);
                }
            }
            return ok(page(mine, r));
        });
        s.routes.put(p + "visitorApproval", r -> {
            for (Map<String, Object> rec : VISITS) {
                // The record id is compared as text. Only a pending record (state 0) can be
                // decided. Status "1" approves, and any other value rejects with state 2.
                if (String.valueOf(rec.get("id")).equals(r.p("id"))) {
                    if (!Integer.valueOf(0).equals(rec.get("currentState"))) {
                        return row("messageStatus", "01", "message", "该访客已审核");
                    }
                    boolean pass = "1".equals(r.p("status"));
                    rec.put("currentState", pass ? 1 : 2);
                    return row("messageStatus", "00", "message", pass ? "已通过" : "已驳回");
                }
            }
            return row("messageStatus", "01", "message", "记录不存在");
        });
        s.routes.put(p + "remoteDoorOpenList", r -> ok(doors(data, r.p("userId"))));
        s.routes.put(p + "remoteDoorOpen", r -> {
            for (Map<String, Object> door : doors(data, r.p("userId"))) {
                // deviceId is compared with the doorId text. An offline door gives 500 and records
                // nothing. A success puts a record with openType "4" at the head of that user's
                // list.
                if (door.get("deviceId").equals(r.p("doorId"))) {
                    if (Boolean.TRUE.equals(door.get("offline"))) {
                        return row("statusCode", "500", "message", "门禁设备离线");
                    }
                    OPENS.computeIfAbsent(r.p("userId"), k -> new CopyOnWriteArrayList<>()).add(0,
                            row("deviceLocation", door.get("position"), "inoutTime", System.currentTimeMillis(), "openType", "4"));
                    return row("statusCode", "200", "message", "开门成功");
                }
            }
            // The user has no approved authentication whose village holds this door.
            return row("statusCode", "403", "message", "无权开启该门");
        });
        s.routes.put(p + "getRecordList", r -> {
            // A user with no opens yet gets an empty page.
            List<Map<String, Object>> opens = OPENS.get(r.p("userId"));
            return ok(page(opens == null ? new ArrayList<>() : opens, r));
        });
        s.routes.put(p + "getNoticeById", r -> {
            List<String> areas = new ArrayList<>();
            for (JsonElement v : data.getAsJsonArray("villages")) {
                for (Map<String, Object> a : AUTHS) {
                    // Notice type "0" collects village ids, and any other type collects street
                    // ids, from villages where this user holds an approved authentication. An id
                    // already collected is skipped.
                    String area = v.getAsJsonObject().get("0".equals(r.p("noticeType")) ? "id" : "streetId").getAsString();
                    if (approvedIn(a, v.getAsJsonObject()) && String.valueOf(a.get("userId")).equals(r.p("userId")) && !areas.contains(area)) {
                        areas.add(area);
                    }
                }
            }
            return ok(areas);
        });
        s.routes.put(p + "getNoticeList", r -> {
            List<JsonElement> notices = new ArrayList<>();
            // areaIds is a comma-separated list. Matching notices are prepended, so the page lists
            // them in the reverse of content's order.
            List<String> areas = java.util.Arrays.asList(String.valueOf(r.p("areaIds")).split(","));
            for (JsonElement n : data.getAsJsonArray("notices")) {
                JsonObject o = n.getAsJsonObject();
                if (o.get("noticeType").getAsString().equals(r.p("noticeType")) && areas.contains(o.get("areaId").getAsString())) {
                    notices.add(0, n);
                }
            }
            return ok(page(notices, r));
        });
    }

    /** The doors of the villages where the user holds an approved authentication, with that card. */
    private static List<Map<String, Object>> doors(JsonObject data, String userId) {
        // Each approved authentication of the user adds all doors of its village, so two approved
        // authentications in one village list those doors twice, each tagged with its own card.
        List<Map<String, Object>> doors = new ArrayList<>();
        for (Map<String, Object> a : AUTHS) {
            JsonObject village = first(find(data, "villages", "id", String.valueOf(a.get("villageId"))));
            if (village == null || !approvedIn(a, village) || !String.valueOf(a.get("userId")).equals(userId)) {
                continue;
            }
            for (JsonElement d : village.getAsJsonArray("doors")) {
                // Gson builds a fresh map for each door, so adding cardNo and cardType leaves the
                // content data untouched.
                Map<String, Object> door = StubServer.GSON.fromJson(d, Map.class);
                door.put("cardNo", a.get("cardNo"));
                // An openType ending in "3", such as "13", gives card type "3". Anything else,
                // including a missing value read as "null", gives "2".
                door.put("cardType", String.valueOf(a.get("openType")).endsWith("3") ? "3" : "2");
                doors.add(door);
            }
        }
        return doors;
    }

    private static boolean approvedIn(Map<String, Object> auth, JsonObject village) {
        // Approved means currentState is exactly Integer 1. The village ids are compared as text,
        // so a numeric JSON id 7 matches a stored 7.
        return Integer.valueOf(1).equals(auth.get("currentState")) && village.get("id").getAsString().equals(String.valueOf(auth.get("villageId")));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static List<JsonElement> find(JsonObject data, String list, String key, String value) {
        // Matches on the field's text form, so numeric ids compare as strings. A null value
        // matches nothing and yields an empty list.
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject first(List<JsonElement> found) {
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    /** {rows: [{id, name}]} of streets or villages. */
    private static Map<String, Object> rows(List<JsonElement> found) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : found) {
            // Ids are read as ints, so a street or village id in content must be numeric.
            rows.add(row("id", e.getAsJsonObject().get("id").getAsInt(), "name", e.getAsJsonObject().get("name").getAsString()));
        }
        return row("rows", rows);
    }

    /** {rows: one page of the list} by pageNum (from 1) and pageSize. */
    private static Map<String, Object> page(List<?> all, StubServer.Req r) {
        // pageNum counts from 1. For example, pageNum 2 and pageSize 10 over 15 items take indexes
        // 10 to 14, and any page past the end is empty. The slice is copied into a new list.
        int size = Integer.parseInt(r.p("pageSize"));
        int from = (Integer.parseInt(r.p("pageNum")) - 1) * size;
        return row("rows", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    /**
     * Keys and values alternate, and each key must be a String. The LinkedHashMap keeps the pairs
     * in the order given.
     */
    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
