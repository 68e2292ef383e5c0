/* Stand-in backend (see StubServer): the endpoints of the Card screens: card status, activation, the bracelet UID
 * upload, the bills of a card. */
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Card {

    /** Card numbers the server knows as activated. */
    public static final Set<String> activated = ConcurrentHashMap.newKeySet();
    /** Bills (top-up orders, RechargeModel fields) per card number, newest first. */
    public static final Map<String, List<Map<String, Object>>> bills = new ConcurrentHashMap<>();
    /** Bracelet UIDs uploaded through macUpload/detail, in order. */
    public static final List<String> uids = new CopyOnWriteArrayList<>();

    private Card() {
    }

    static void install(StubServer s) {
        s.routes.put("tft/queryCardStatus.do", r ->
                StubServer.ok(Collections.singletonMap("cardStatus", activated.contains(String.valueOf(r.p("cardNo"))) ? 2 : 1)));
        // the card's commands to set its activation byte; [1] and [2] go to the card: the secure-messaging UPDATE BINARY
        // (the "MAC" is the card's challenge: server and card share no keys here), then a read of the byte
        s.routes.put("tft/blackCrystalCardActivate.do", r -> {
            String random = r.p("random");
            if (r.p("cardNo") == null || r.p("capdu") == null || random == null || !random.matches("[0-9A-Fa-f]{8}")) {
                return StubServer.fail("01", "激活参数错误");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (String capdu : Arrays.asList("00A40000021001", r.p("capdu") + random.toUpperCase(), "00B0951D01")) {
                list.add(Collections.singletonMap("capdu", capdu));
            }
            return StubServer.ok(Collections.singletonMap("capduList", list));
        });
        s.routes.put("tft/blackCrystalCardActivateConfirm.do", r -> {
            if ("2".equals(r.p("activateStatus"))) {
                activated.add(r.p("cardNo"));
            }
            return StubServer.ok(null);
        });
        s.routes.put("macUpload/detail", r -> {
            uids.add(r.p("userid"));
            return Collections.singletonMap("messageStatus", "00");
        });
        s.routes.put("bill/getListBill.do", r -> StubServer.ok(bills.getOrDefault(String.valueOf(r.p("cardId")), new ArrayList<>())));
        s.routes.put("bill/getBillByCardId", r -> StubServer.ok(bills.getOrDefault(String.valueOf(r.p("cardId")), new ArrayList<>())));
    }
}
