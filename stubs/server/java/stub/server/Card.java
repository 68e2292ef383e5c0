/* Stand-in backend (see StubServer): the endpoints of the Card screens: card status, activation, the bracelet UID
 * upload, the bills of a card, and the top-up: an order, the cashier (a billing stand-in: it takes no payment, so an
 * order stays unpaid; only test code may mark one paid, by its "paid" entry) and the load of a paid order. */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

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
        // an unpaid order is no bill yet
        s.routes.put("bill/getListBill.do", r -> StubServer.ok(select(r.p("cardId"), b -> !Boolean.FALSE.equals(b.get("paid")))));
        // the loads that failed
        s.routes.put("bill/getBillByCardId", r -> StubServer.ok(select(r.p("cardId"),
                b -> "2".equals(b.get("businessStatus")) || "7".equals(b.get("businessStatus")))));

        s.routes.put("bill/createOrder.do", r -> {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", "TFT" + System.currentTimeMillis() + s.random.nextInt(10));
            order.put("payMoney", r.p("payMoney"));
            order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            order.put("payType", "在线支付");
            order.put("subject", "天府通充值");
            order.put("businessStatus", "6");
            order.put("transferStatus", "0");
            order.put("tftQcTryNum", 0);
            order.put("paid", false);
            bills.computeIfAbsent(r.p("cardId"), k -> new CopyOnWriteArrayList<>()).add(0, order);
            return StubServer.ok(order.get("orderId"));
        });
        s.routes.put("pay/cashier.html", r -> {
            Map<String, Object> order = order(r.p("orderId"));
            return order == null ? null : Home.page("<h3>收银台</h3><p>天府通充值 " + order.get("payMoney") + " 元</p>"
                    + "<p>在线支付暂不可用</p><a href=\"https://pay.back.ok.com/?orderId=" + order.get("orderId") + "\">返回商户</a>");
        });
        s.routes.put("bill/queryOrder.do", r -> {
            Map<String, Object> order = order(r.p("orderId"));
            return order == null ? StubServer.fail("01", "订单不存在") : StubServer.ok(!Boolean.FALSE.equals(order.get("paid")));
        });
        // the load: the card's INITIALIZE FOR LOAD answer in, the CREDIT FOR LOAD command out
        s.routes.put("tft/accountTransfer.do", r -> {
            Map<String, Object> order = order(r.p("orderNo"));
            if (order == null || Boolean.FALSE.equals(order.get("paid"))) {
                return StubServer.fail("07", "订单未支付");
            }
            order.put("tftQcTryNum", (Integer) order.get("tftQcTryNum") + 1);
            String init = String.valueOf(r.p("initRapdu"));
            if (!init.endsWith("9000") || init.length() != 36) {
                return StubServer.fail("01", "圈存初始化失败");
            }
            Date now = new Date();
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("transDate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
            account.put("transTime", new SimpleDateFormat("HHmmss", Locale.US).format(now));
            account.put("centerFlowNo", String.valueOf(now.getTime()));
            account.put("balance", Integer.parseInt(init.substring(0, 8), 16) + Integer.parseInt(r.p("amount")));
            account.put("apdu", Collections.singletonList("805200000B" + account.get("transDate") + account.get("transTime")
                    + init.substring(24, 32) + "04"));
            return StubServer.ok(account);
        });
        s.routes.put("tft/accountTransferConfirm.do", r -> {
            Map<String, Object> order = order(r.p("orderNo"));
            if (order == null) {
                return StubServer.fail("01", "订单不存在");
            }
            boolean loaded = r.all("rapdu").stream().allMatch(a -> a.endsWith("9000"));
            order.put("transferStatus", loaded ? "1" : "0");
            order.put("businessStatus", loaded ? "1" : "2");
            return StubServer.ok(null);
        });
    }

    private static List<Map<String, Object>> select(String cardId, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bill : bills.getOrDefault(String.valueOf(cardId), new ArrayList<>())) {
            if (which.test(bill)) {
                out.add(bill);
            }
        }
        return out;
    }

    private static Map<String, Object> order(String orderId) {
        for (List<Map<String, Object>> list : bills.values()) {
            for (Map<String, Object> bill : list) {
                if (bill.get("orderId").equals(orderId)) {
                    return bill;
                }
            }
        }
        return null;
    }
}
