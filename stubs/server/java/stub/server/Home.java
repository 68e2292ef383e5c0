/* Stand-in backend (see StubServer): the home screen's content (banners, notices, news, the game page and the
 * images they show) and the e-wallet (balance, coupon codes, record). */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static stub.server.StubServer.ok;

final class Home {

    /** userId -> coupon wallet balance in yuan. */
    static final Map<String, BigDecimal> BALANCES = new ConcurrentHashMap<>();
    /** userId -> the coupons that user redeemed, latest last. */
    static final Map<String, List<Map<String, Object>>> RECORDS = new ConcurrentHashMap<>();
    static final Set<String> USED_CODES = ConcurrentHashMap.newKeySet();

    private Home() {
    }

    static void install(StubServer s) {
        JsonObject home = s.content.getAsJsonObject("home");
        s.routes.put("banner/getBannerList.do", r -> ok(home.get("banners")));
        s.routes.put("notice/getNoticeList.do", r -> ok(home.get("notices")));
        s.routes.put("information/getInformationList.do", r -> {
            JsonArray news = home.getAsJsonArray("news");
            int size = Integer.parseInt(r.p("pageSize"));
            int from = (Integer.parseInt(r.p("pageNum")) - 1) * size;
            List<JsonElement> page = new ArrayList<>();
            for (int i = from; i < Math.min(from + size, news.size()); i++) {
                page.add(news.get(i));
            }
            return ok(page);
        });
        s.routes.put("resfile/xyx/dist/load.html", r -> page("<h3>刷卡小游戏</h3><p>用户 " + r.p("userId") + "</p>"));
        s.routes.put("resfile/notice.html", r -> page("<h3>公告</h3><p>" + r.p("id") + "</p>"));
        s.routes.put("resfile/news.html", r -> page("<h3>资讯详情</h3><p>" + r.p("id") + "</p>"));
        for (String image : new String[]{"ad", "banner1", "banner2", "banner3", "banner4", "news"}) {
            s.routes.put("resfile/img/" + image + ".png", r -> new StubServer.Raw("image/png", png(image)));
        }

        s.routes.put("ewallet/getBalance", r -> StubServer.envelope("00", null, balance(r.p("userid")).toPlainString()));
        s.routes.put("ewallet/saveEWallet", r -> {
            String code = r.p("code");
            JsonElement money = home.getAsJsonObject("coupons").get(code);
            if (money == null) {
                return StubServer.envelope("01", "兑换码无效", null);
            }
            if (!USED_CODES.add(code)) {
                return StubServer.envelope("01", "兑换码已被使用", null);
            }
            String userId = r.p("userid");
            BALANCES.put(userId, balance(userId).add(new BigDecimal(money.getAsString())));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("createTime", System.currentTimeMillis());
            record.put("orderNo", code);
            record.put("money", money.getAsString());
            RECORDS.computeIfAbsent(userId, k -> new ArrayList<>()).add(record);
            return StubServer.envelope("00", "成功", "兑换成功，获得" + money.getAsString() + "元");
        });
        s.routes.put("ewallet/getRecord", r -> {
            List<Map<String, Object>> records = RECORDS.get(r.p("userid"));
            return StubServer.envelope("00", "成功", records == null ? null : records.get(records.size() - 1));
        });
    }

    private static BigDecimal balance(String userId) {
        return BALANCES.getOrDefault(userId, new BigDecimal("0.00"));
    }

    static StubServer.Raw page(String body) {
        return new StubServer.Raw("text/html;charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A small image in a colour of its own name. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
