/* Stand-in backend (see StubServer): the health card endpoints (healthCard/list, registry, unbind). A card is issued
 * with a QR image: a PNG drawn here whose modules carry the bits of the card's vuid. Answers are {code, msg, data},
 * code "10000" on success. */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Health {

    /** userId -> that user's cards (name, city, idCard, phone, vuid, qrCode and what the form sent), in bind order. */
    public static final Map<String, List<Map<String, String>>> cards = new ConcurrentHashMap<>();
    private static int issued;

    private Health() {
    }

    static void install(StubServer s) {
        s.routes.put("healthCard/list", r -> answer("10000", "成功", mine(r.p("userId"))));
        s.routes.put("healthCard/registry", r -> {
            for (String key : new String[]{"userId", "name", "idType", "idNo", "cellphone", "city"}) {
                if (r.p(key) == null || r.p(key).isEmpty()) {
                    return answer("20001", "缺少参数 " + key, null);
                }
            }
            for (List<Map<String, String>> list : cards.values()) {
                for (Map<String, String> card : list) {
                    if (card.get("idCard").equals(r.p("idNo"))) {
                        return answer("20002", "该证件号码已绑定", null);
                    }
                }
            }
            if (mine(r.p("userId")).size() >= 3) {
                return answer("20003", "最多只能绑定3张卡", null);
            }
            Map<String, String> card = issue(r.p("userId"), r.p("name"), r.p("idNo"), r.p("cellphone"), r.p("city"));
            for (String key : new String[]{"idType", "gender", "citizenship", "ethnicityCode", "marryStatusCode", "zydm",
                    "nativePlace", "birthday", "hjAddress"}) {
                card.put(key, r.p(key));
            }
            return answer("10000", "添加成功", null);
        });
        s.routes.put("healthCard/unbind", r -> {
            List<Map<String, String>> list = mine(r.p("userId"));
            return list.removeIf(c -> c.get("vuid").equals(r.p("vuid")))
                    ? answer("10000", "解绑成功", list) : answer("20004", "未找到该卡", null);
        });
    }

    /** Binds a new card to the user and returns it. */
    public static synchronized Map<String, String> issue(String userId, String name, String idCard, String phone, String city) {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("vuid", String.format("HC%014d", ++issued));
        card.put("name", name);
        card.put("city", city);
        card.put("idCard", idCard);
        card.put("phone", phone);
        card.put("qrCode", Base64.getEncoder().encodeToString(qr(card.get("vuid"))));
        mine(userId).add(card);
        return card;
    }

    private static List<Map<String, String>> mine(String userId) {
        return cards.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>());
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** A 21 x 21 module image, 4 px a module and a 1 module margin (92 x 92 px): three corner finder squares, the
     * other modules dark where the bits of the text (repeated) are 1. */
    static byte[] qr(String text) {
        byte[] bits = text.getBytes(StandardCharsets.UTF_8);
        boolean[][] dark = new boolean[21][21];
        int k = 0;
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                int fx = x < 8 ? x : x - 14, fy = y < 8 ? y : y - 14;
                if ((x < 8 || x > 12) && (y < 8 || y > 12) && !(x > 12 && y > 12)) {
                    int d = Math.max(Math.abs(fx - 3), Math.abs(fy - 3)); // ring of the finder square
                    dark[y][x] = d != 2 && d < 4;
                } else {
                    dark[y][x] = (bits[k / 8 % bits.length] >> (7 - k % 8) & 1) == 1;
                    k++;
                }
            }
        }
        int n = 23 * 4;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            pixels.write(0); // filter: none
            for (int x = 0; x < n; x++) {
                int mx = x / 4 - 1, my = y / 4 - 1;
                pixels.write(mx >= 0 && my >= 0 && mx < 21 && my < 21 && dark[my][mx] ? 0 : 255);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(pixels.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).array()); // 8-bit grey
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
}
