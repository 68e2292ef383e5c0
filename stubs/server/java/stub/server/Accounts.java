/* Stand-in backend (see StubServer): version, ad, pages and the account endpoints (SMS code, register, log in,
 * reset password, user info). */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;

/**
 * Registers the account routes on the StubServer's shared route map. The state they use lives on
 * the server: smsCodes holds one code per phone, users holds user maps keyed by phone, and
 * passwords holds passwords separately. A phone must get a code before it can register or reset
 * its password, and it must be registered before login succeeds. Codes are never removed, so one
 * code serves any number of checks until the next request replaces it.
 */
final class Accounts {

    private Accounts() {
    }

    static void install(StubServer s) {
        // The stored version object is returned as it is, without the ok envelope the other routes
        // add.
        s.routes.put("android/version/load.do", r -> s.content.get("version"));
        s.routes.put("advertisement/getAdvertisementList.do", r -> ok(s.content.get("ads")));
        // Each page name becomes its own route that serves the matching string from content's
        // "pages" object as UTF-8 HTML.
        for (String page : new String[]{"agreementContent.html", "help/index.html", "hjxhelp/index.html"}) {
            s.routes.put(page, r -> new StubServer.Raw("text/html;charset=utf-8",
                    s.content.getAsJsonObject("pages").get(page).getAsString().getBytes(StandardCharsets.UTF_8)));
        }
        s.routes.put("mobile/getValidationCode.do", r -> {
            // %06d zero-pads the draw, so 4271 becomes "004271". Putting it under the phone
            // replaces any earlier code for that phone.
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(r.p("phone"), code);
            return StubServer.envelope("00", "验证码已发送", null);
        });
        s.routes.put("mobile/checkVerificationCode.do", r -> codeOk(s, r) ? ok(null) : fail("01", "验证码错误"));
        s.routes.put("mobile/registerUser.do", r -> {
            String phone = r.p("phone");
            if (!codeOk(s, r)) {
                return fail("01", "验证码错误");
            }
            if (s.users.containsKey(phone)) {
                return fail("01", "该手机号已注册");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            // The id comes from the current user count, so the first user gets "10001" and the
            // second gets "10002".
            user.put("userId", String.valueOf(10000 + s.users.size() + 1));
            user.put("phone", phone);
            user.put("head", "");
            s.users.put(phone, user);
            s.passwords.put(phone, r.p("password"));
            return StubServer.envelope("00", "注册成功", null);
        });
        s.routes.put("mobile/findPassword.do", r -> {
            String phone = r.p("phone");
            if (!codeOk(s, r)) {
                return fail("01", "验证码错误");
            }
            if (!s.users.containsKey(phone)) {
                return fail("02", "该手机号未注册");
            }
            s.passwords.put(phone, r.p("password"));
            return StubServer.envelope("00", "密码重置成功", null);
        });
        s.routes.put("mobile/login.do", r -> {
            String phone = r.p("phone");
            if (!s.users.containsKey(phone)) {
                return fail("02", "该手机号尚未注册，是否立即注册？");
            }
            // Passwords are compared ignoring case. String.valueOf turns a missing password
            // parameter into the text "null".
            if (!s.passwords.get(phone).equalsIgnoreCase(String.valueOf(r.p("password")))) {
                return fail("01", "密码错误");
            }
            return ok(s.users.get(phone));
        });
        s.routes.put("mobile/getUserInfo.do", r -> {
            Map<String, Object> user = byId(s, r.p("userId"));
            return user == null ? fail("04", "登录已失效，请重新登录") : ok(user);
        });
    }

    /**
     * A linear scan over all users that compares userId strings and returns null when nothing
     * matches. getUserInfo maps that null to the "04" expired-login answer.
     */
    static Map<String, Object> byId(StubServer s, String userId) {
        for (Map<String, Object> user : s.users.values()) {
            if (user.get("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private static boolean codeOk(StubServer s, StubServer.Req r) {
        // String.valueOf makes a missing phone look up "null". The check passes only when a code
        // is stored for the phone and it equals the submitted code exactly.
        String code = s.smsCodes.get(String.valueOf(r.p("phone")));
        return code != null && code.equals(r.p("code"));
    }
}
