/*
 * Keeps the accounts, sessions, SMS codes, login error counts and captchas in in-memory maps that
 * the request handlers share. A code from sendCode is stored per number with its flow and send
 * time, and a later send for the same number replaces it. useCode accepts a code only for the same
 * flow within ten minutes and removes it when it is right, so each code works once. Every
 * successful register, reset or login goes through session, which issues a new random token,
 * leaves older tokens valid and clears the number's error count. A captcha token is used up by the
 * first password login past the captcha threshold that sends it, even when that login then fails.
 * captchaImage only draws the text and records it in lastCaptcha.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Server stand-in: accounts, SMS codes, sessions, the login error count and captcha rule, the app
 * config and version check (9003, 9001), feedback (9002) and the new-user gift pack (4009, 4010).
 */
class Accounts {

    static class Account {
        long userId;
        String phone;
        String password;
        boolean giftOpened;
    }

    /** A code texted for one flow: 0 register, 1 reset password, 2 SMS login. */
    private static class Sms {
        String code;
        int flow;
        long sentAt;
    }

    private static final long SMS_VALID_MILLIS = 10 * 60 * 1000;

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, Integer> loginErrors = new HashMap<String, Integer>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final List<JsonObject> feedback = new ArrayList<JsonObject>();
    private String lastCaptcha;
    private long nextUserId = 10001;

    Accounts(StubServer server) {
        this.server = server;
    }

    Account bySession(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    Account account(String phone) {
        return byPhone.get(phone);
    }

    String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    String lastCaptcha() {
        return lastCaptcha;
    }

    List<JsonObject> feedback() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject f : feedback) {
            copy.add(f.deepCopy());
        }
        return copy;
    }

    static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static boolean validPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }

    private String digits(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /** 1003: texts a code for the flow; register needs a new number, reset a known one. */
    StubServer.Reply sendCode(StubServer.Request r) {
        String phone = r.str("userName");
        int flow = (int) r.num("flowNo", 0);
        if (!validPhone(phone)) {
            return StubServer.error("100011", "bad phone number");
        }
        if (flow == 0 && byPhone.containsKey(phone)) {
            return StubServer.error("100013", "number already registered");
        }
        JsonObject biz = new JsonObject();
        if (flow == 1 && !byPhone.containsKey(phone)) {
            biz.addProperty("isNeedSend", false);
            return StubServer.ok(biz);
        }
        Sms s = new Sms();
        s.code = digits(6);
        s.flow = flow;
        s.sentAt = System.currentTimeMillis();
        sms.put(phone, s);
        biz.addProperty("isNeedSend", true);
        return StubServer.ok(biz);
    }

    /** Checks and uses up a texted code; null when it is right, else the error to answer. */
    private StubServer.Reply useCode(String phone, String code, int flow) {
        Sms s = sms.get(phone);
        if (s == null || s.flow != flow || System.currentTimeMillis() - s.sentAt > SMS_VALID_MILLIS) {
            return StubServer.error("100007", "no valid code for this number");
        }
        if (!s.code.equals(code)) {
            return StubServer.error("100006", "wrong code");
        }
        sms.remove(phone);
        return null;
    }

    private Account create(String phone, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        a.password = password;
        byPhone.put(phone, a);
        return a;
    }

    /** The login answer: a new session for the account. */
    private StubServer.Reply session(Account a, boolean isNew) {
        String sid = newToken();
        sessions.put(sid, a);
        loginErrors.remove(a.phone);
        JsonObject user = new JsonObject();
        user.addProperty("userId", a.userId);
        user.addProperty("userName", a.phone);
        JsonObject biz = new JsonObject();
        biz.addProperty("sessionId", sid);
        biz.addProperty("loginErrorCount", 0);
        biz.addProperty("isReg", isNew ? "1" : "0");
        biz.add("userInfo", user);
        return StubServer.ok(biz);
    }

    /** 1008 */
    StubServer.Reply register(StubServer.Request r) {
        String phone = r.str("userName");
        String password = r.str("password");
        if (!validPhone(phone)) {
            return StubServer.error("100011", "bad phone number");
        }
        if (byPhone.containsKey(phone)) {
            return StubServer.error("100013", "number already registered");
        }
        if (!validPassword(password)) {
            return StubServer.error("100009", "password must have 6 to 16 characters");
        }
        StubServer.Reply bad = useCode(phone, r.str("verifyCode"), 0);
        if (bad != null) {
            return bad;
        }
        return session(create(phone, password), true);
    }

    /** 1004 */
    StubServer.Reply resetPassword(StubServer.Request r) {
        String phone = r.str("userName");
        String password = r.str("newPwd");
        if (!validPhone(phone)) {
            return StubServer.error("100011", "bad phone number");
        }
        Account a = byPhone.get(phone);
        if (a == null) {
            return StubServer.error("100012", "no such account");
        }
        if (!validPassword(password)) {
            return StubServer.error("100009", "password must have 6 to 16 characters");
        }
        StubServer.Reply bad = useCode(phone, r.str("verifyCode"), 1);
        if (bad != null) {
            return bad;
        }
        a.password = password;
        return session(a, false);
    }

    /**
     * 1001: type "1" by SMS code (a new number gets an account, isReg "1"), type "2" by password.
     * Each wrong password counts; from captchaCount errors on, a captcha read from a 1006/1007
     * token is needed ("000001" without one), and from maxLoginerrCount errors on the number is
     * refused ("100010") until a reset.
     */
    StubServer.Reply login(StubServer.Request r) {
        String phone = r.str("userName");
        if (!validPhone(phone)) {
            return StubServer.error("100011", "bad phone number");
        }
        if ("1".equals(r.str("type"))) {
            StubServer.Reply bad = useCode(phone, r.str("verifyCode"), 2);
            if (bad != null) {
                return bad;
            }
            Account a = byPhone.get(phone);
            boolean isNew = a == null;
            return session(isNew ? create(phone, null) : a, isNew);
        }
        int errors = loginErrors.getOrDefault(phone, 0);
        if (errors >= server.setting("maxLoginerrCount")) {
            return loginError("100010", "too many login errors", errors);
        }
        if (errors >= server.setting("captchaCount")) {
            String token = r.str("token");
            String expected = token.isEmpty() ? null : captchas.remove(token);
            if (r.str("captcha").isEmpty()) {
                return loginError("000001", "captcha needed", errors);
            }
            if (expected == null) {
                return loginError("100005", "captcha expired", errors);
            }
            if (!expected.equalsIgnoreCase(r.str("captcha"))) {
                return loginError("100004", "wrong captcha", errors);
            }
        }
        Account a = byPhone.get(phone);
        if (a == null || a.password == null || !a.password.equals(r.str("password"))) {
            loginErrors.put(phone, errors + 1);
            return loginError(a == null ? "100012" : "100008", "wrong number or password", errors + 1);
        }
        return session(a, false);
    }

    private static StubServer.Reply loginError(String code, String desc, int errors) {
        JsonObject biz = new JsonObject();
        biz.addProperty("loginErrorCount", errors);
        return StubServer.envelope(code, desc, biz);
    }

    /** 1006: a token whose captcha text 1007 draws. */
    StubServer.Reply captchaToken() {
        String token = newToken();
        captchas.put(token, digits(4));
        JsonObject biz = new JsonObject();
        biz.addProperty("token", token);
        return StubServer.ok(biz);
    }

    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** 1007: the token's captcha as a PNG image, each digit drawn from a 3x5 pattern. */
    StubServer.Reply captchaImage(String token) throws Exception {
        String text = token == null ? null : captchas.get(token);
        if (text == null) {
            StubServer.Reply reply = new StubServer.Reply("text/plain", new byte[0]);
            reply.status = 404;
            return reply;
        }
        int scale = 6;
        BufferedImage image = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String pattern = FONT[text.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (pattern.charAt(cell) == '1') {
                    int x0 = (1 + i * 4 + cell % 3) * scale;
                    int y0 = (1 + cell / 3) * scale;
                    for (int x = x0; x < x0 + scale; x++) {
                        for (int y = y0; y < y0 + scale; y++) {
                            image.setRGB(x, y, 0x203060);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        lastCaptcha = text;
        return new StubServer.Reply("image/png", png.toByteArray());
    }

    /** 9003: the config the server holds. */
    StubServer.Reply appConfig() {
        JsonObject biz = new JsonObject();
        for (String key : StubServer.APP_CONFIG.keySet()) {
            Object value = server.config.get(key);
            if (value instanceof Number) {
                biz.addProperty(key, (Number) value);
            } else {
                biz.addProperty(key, String.valueOf(value));
            }
        }
        return StubServer.ok(biz);
    }

    /** 9001: "0" when the version sent is the latest or newer, else "1" offered or "2" forced. */
    StubServer.Reply version(StubServer.Request r) {
        String latest = (String) server.config.getOrDefault("latestVersion", "1.0.0");
        String update = compareVersions(r.str("version"), latest) >= 0 ? "0"
                : Boolean.TRUE.equals(server.config.get("forceUpdate")) ? "2" : "1";
        JsonObject biz = new JsonObject();
        biz.addProperty("update", update);
        biz.addProperty("latestVersion", latest);
        biz.addProperty("latestVersionInfo", (String) server.config.getOrDefault("latestVersionInfo", ""));
        biz.addProperty("latestVersionUrl", (String) server.config.getOrDefault("latestVersionUrl", ""));
        return StubServer.ok(biz);
    }

    /** Compares dotted versions number by number, e.g. 1.0.10 is after 1.0.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLeadingNumber(x[i]) : 0;
            long q = i < y.length ? parseLeadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parseLeadingNumber(String s) {
        String d = s.replaceAll("^\\D*(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    /** 9002: stored with the sender, if signed in. */
    StubServer.Reply feedback(StubServer.Request r) {
        if (r.str("content").trim().isEmpty()) {
            return StubServer.error("900201", "empty feedback");
        }
        JsonObject f = r.param.deepCopy();
        if (r.user != null) {
            f.addProperty("userId", r.user.userId);
        }
        feedback.add(f);
        return StubServer.ok(null);
    }

    /** 4009: every account made here has a gift pack, open or not. */
    StubServer.Reply giftPackStatus(Account a) {
        JsonObject biz = new JsonObject();
        biz.addProperty("isExist", "1");
        biz.addProperty("isOpen", a.giftOpened ? "1" : "0");
        return StubServer.ok(biz);
    }

    /** 4010: opening the pack grants the account its gift card, once. */
    StubServer.Reply openGiftPack(Account a) {
        if (a.giftOpened) {
            return StubServer.error("400010", "gift pack already opened");
        }
        a.giftOpened = true;
        server.payment.grantGiftCard(a);
        return StubServer.ok(null);
    }
}
