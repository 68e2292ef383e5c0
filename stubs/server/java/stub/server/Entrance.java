/* Stand-in backend (see StubServer): the access cards of a bracelet (accessControl/*) and the TSM server
 * (tsm.example, api/spProvideForAppService/*) that manages the door applet on the card in three stages: a session
 * and a random, then the card's INITIALIZE UPDATE answer in and the command list out, then the end. */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;

public final class Entrance {

    /** Access cards {id, userId, seid, serialNumber, type, description, defaultStatus}. */
    public static final List<Map<String, Object>> cards = new CopyOnWriteArrayList<>();
    /** TSM sessions: id -> {operation, SEID, stage reached, personal data}. */
    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    private static final String TSM = "api/spProvideForAppService/", PACKAGE = "D06B6579646F6D656E", APPLET = PACKAGE + "01";
    private static final Random RANDOM = new Random();
    private static int lastId;

    private Entrance() {
    }

    static void install(StubServer s) {
        s.routes.put("accessControl/getAccessControlList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : cards) {
                if (String.valueOf(c.get("seid")).equalsIgnoreCase(r.p("seid"))) {
                    list.add(c);
                }
            }
            return list.isEmpty() ? fail("06", "暂无数据") : ok(list);
        });
        // adds a card, or renames the one with that serial
        s.routes.put("accessControl/addAccessControl", r -> {
            String seid = r.p("seid"), serial = r.p("serialNumber"), name = r.p("description");
            if (seid == null || serial == null || name == null || name.isEmpty()) {
                return fail("01", "参数错误");
            }
            Map<String, Object> c = find("serialNumber", serial, seid);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("id", String.valueOf(next()));
                c.put("userId", r.p("userId"));
                c.put("seid", seid);
                c.put("serialNumber", serial);
                c.put("type", r.p("type"));
                c.put("defaultStatus", 0);
                cards.add(c);
            }
            c.put("description", name);
            return ok(null);
        });
        s.routes.put("accessControl/setAccessControlStatus", r -> {
            if (find("id", r.p("id"), r.p("seid")) == null) {
                return fail("01", "门禁不存在");
            }
            for (Map<String, Object> c : cards) {
                if (String.valueOf(c.get("seid")).equalsIgnoreCase(r.p("seid"))) {
                    c.put("defaultStatus", c.get("id").equals(r.p("id")) ? 1 : 0);
                }
            }
            return ok(null);
        });
        s.routes.put("accessControl/deleteAccessControl", r ->
                cards.remove(find("id", r.p("id"), null)) ? ok(null) : fail("01", "门禁不存在"));
        // the command lists (after the card's EXTERNAL AUTHENTICATE, which the TSM adds as exAuth)
        s.routes.put(TSM + "spForAppLoadAndInstall", r -> tsm(r, "80E8000009" + PACKAGE, "80E60C000A" + APPLET));
        s.routes.put(TSM + "spForAppDelInstances", r -> tsm(r, "80E400000C4F0A" + APPLET));
        s.routes.put(TSM + "spForAppDelCap", r -> tsm(r, "80E400800B4F09" + PACKAGE));
        s.routes.put(TSM + "spForAppOperation", r -> tsm(r, "80E29000"));
    }

    private static Map<String, Object> find(String key, String value, String seid) {
        for (Map<String, Object> c : cards) {
            if (c.get(key).equals(value) && (seid == null || String.valueOf(c.get("seid")).equalsIgnoreCase(seid))) {
                return c;
            }
        }
        return null;
    }

    private static synchronized int next() {
        return ++lastId;
    }

    /** One TSM stage; a STORE DATA command ("80E29000") gets the factor sent in stage 1 as its data. */
    private static Map<String, Object> tsm(StubServer.Req r, String... script) {
        String stage = r.p("stage"), id = r.p("sessionId"), seId = r.p("seId"), factor = r.p("factor");
        String[] session = id == null ? null : SESSIONS.get(id);
        if ("1".equals(stage)) {
            boolean personal = script[0].equals("80E29000");
            if (seId == null || !seId.matches("[0-9A-Fa-f]{16}") || personal && (factor == null || !factor.matches("[0-9A-Fa-f]{16}"))) {
                return fail("01", "参数错误");
            }
            id = "S" + next();
            SESSIONS.put(id, new String[]{r.path, seId.toUpperCase(), "1", factor});
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sessionId", id);
            data.put("randomNum", String.format("%016X", RANDOM.nextLong()));
            return ok(data);
        }
        if (session == null || !session[0].equals(r.path)) {
            return fail("01", "会话不存在");
        }
        String res = String.valueOf(r.p("resInitialUpdate")).toUpperCase();
        if ("2".equals(stage) && session[2].equals("1") && res.matches("[0-9A-F]{56}9000")) {
            session[2] = "2";
            List<Map<String, Object>> apdus = new ArrayList<>();
            for (String capdu : script) {
                Map<String, Object> apdu = new LinkedHashMap<>();
                apdu.put("index", apdus.size() + 1);
                apdu.put("expSw", "9000");
                apdu.put("capdu", capdu.equals("80E29000") ? capdu + "08" + session[3].toUpperCase() : capdu);
                apdus.add(apdu);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            // EXTERNAL AUTHENTICATE: no keys here, the "cryptogram" is the SEID + the card's counter and challenge
            list.put("exAuth", "8482000010" + session[1] + res.substring(24, 40));
            list.put("apduList", apdus);
            list.put("finish", "1");
            return ok(StubServer.GSON.toJson(list)); // data is a JSON string
        }
        if ("3".equals(stage) && session[2].equals("2") && "9000".equals(r.p("isFlag"))) {
            SESSIONS.remove(id);
            return ok(null);
        }
        return fail("01", "阶段错误");
    }
}
