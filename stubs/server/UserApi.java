package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in's paths for users: verify codes, login, one-key tokens, sessions and redeeming
 * CDK codes (data/users.json "cdks"). A sent
 * code is not texted anywhere: it is kept in the state under smsCodes (mobile → code), where a test
 * or the person running the start command reads it.
 */
final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Backend backend) {
        backend.on("user/public/getverifycode", (body, user) -> sendCode(backend, Backend.str(body, "mobile")));
        backend.on("user/public/getMobile", (body, user) -> mobileOf(Backend.str(body, "accessToken")));
        backend.on("user/public/login", (body, user) -> login(backend, body));
        backend.on("product/public/productCdks/exchange", (body, user) -> exchange(backend, Backend.requireUser(user),
                Backend.str(body, "exchangeCode")));
    }

    private static JsonObject sendCode(Backend backend, String mobile) throws Backend.ApiError {
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(500, "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        state(backend, "smsCodes").addProperty(mobile, code);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return result;
    }

    /** The number a one-key token stands for: the sign-in stand-in hands "onekey:" + Base64(number). */
    private static String mobileOf(String accessToken) throws Backend.ApiError {
        if (!accessToken.startsWith("onekey:")) {
            throw new Backend.ApiError(500, "一键登录令牌无效");
        }
        try {
            return new String(Base64.getDecoder().decode(accessToken.substring(7)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Backend.ApiError(500, "一键登录令牌无效");
        }
    }

    /** loginType 1: mobile and SMS code; 2: account and encoded password; 6: the number from a one-key token. */
    private static JsonObject login(Backend backend, JsonObject body) throws Backend.ApiError {
        String type = Backend.str(body, "loginType");
        JsonObject user;
        if ("1".equals(type)) {
            String mobile = Backend.str(body, "mobile");
            JsonElement code = state(backend, "smsCodes").remove(mobile);
            if (code == null || !code.getAsString().equals(Backend.str(body, "verifyCode"))) {
                throw new Backend.ApiError(500, "验证码错误");
            }
            user = userByMobile(backend, mobile);
        } else if ("2".equals(type)) {
            user = find(backend, "accountName", Backend.str(body, "accountName"));
            if (user == null || !(user.has("pswdMd5") ? user.get("pswdMd5").getAsString() : md5(user.get("password").getAsString())).equals(passwordMd5(Backend.str(body, "pswd")))) {
                throw new Backend.ApiError(500, "账号或密码错误");
            }
        } else if ("6".equals(type)) {
            user = userByMobile(backend, Backend.str(body, "mobile"));
        } else {
            throw new Backend.ApiError(500, "不支持的登录方式");
        }
        String token = backend.openSession(user);
        JsonObject login = new JsonObject();
        for (String field : new String[]{"memberId", "nickname", "mobile", "authenticateStatus"}) {
            login.add(field, user.get(field));
        }
        login.addProperty("token", token);
        login.addProperty("random", encrypt(token));
        return login;
    }

    /** The user with this mobile, registered on first login. */
    private static JsonObject userByMobile(Backend backend, String mobile) {
        JsonObject user = find(backend, "mobile", mobile);
        if (user == null) {
            JsonArray users = backend.state().getAsJsonArray("users");
            long memberId = 10000;
            for (JsonElement e : users) {
                memberId = Math.max(memberId, e.getAsJsonObject().get("memberId").getAsLong());
            }
            memberId++;
            user = new JsonObject();
            user.addProperty("memberId", memberId);
            user.addProperty("nickname", "玩家" + memberId);
            user.addProperty("mobile", mobile);
            user.addProperty("authenticateStatus", 0);
            user.addProperty("usableGametime", 0);
            user.addProperty("userCode", String.valueOf(memberId));
            user.addProperty("vipLevel", 0);
            user.addProperty("nextLevelPoints", 100);
            user.addProperty("ordinaryVipExpireTime", "");
            user.addProperty("unlimitedVipExpireTime", "");
            users.add(user);
        }
        return user;
    }

    /**
     * Redeems a CDK of the data file's "cdks" (code → {name, gameTime minutes, usedBy}) once: the
     * user's usableGametime grows by its gameTime.
     */
    private static JsonObject exchange(Backend backend, JsonObject user, String code) throws Backend.ApiError {
        JsonObject cdk = state(backend, "cdks").getAsJsonObject(code);
        if (cdk == null) {
            throw new Backend.ApiError(500, "兑换码不存在");
        }
        if (cdk.has("usedBy")) {
            throw new Backend.ApiError(500, "兑换码已被使用");
        }
        cdk.add("usedBy", user.get("memberId"));
        user.addProperty("usableGametime", user.get("usableGametime").getAsInt() + cdk.get("gameTime").getAsInt());
        JsonObject record = new JsonObject();
        record.add("memberId", user.get("memberId"));
        record.addProperty("code", code);
        record.addProperty("gameTime", cdk.get("gameTime").getAsString());
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        record.addProperty("codeType", 1);
        record.addProperty("cdkType", 1);
        backend.state().getAsJsonArray("exchangeRecords").add(record);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.add("name", cdk.get("name"));
        return result;
    }

    static JsonObject find(Backend backend, String field, String value) {
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject state(Backend backend, String name) {
        if (!backend.state().has(name)) {
            backend.state().add(name, new JsonObject());
        }
        return backend.state().getAsJsonObject(name);
    }

    /**
     * The md5 inside the login password field, which the app builds as
     * reverse(Base64(md5(password) + "|" + reverse(deviceToken))).
     */
    static String passwordMd5(String pswd) {
        try {
            String payload = new String(Base64.getDecoder().decode(new StringBuilder(pswd).reverse().toString()),
                    StandardCharsets.UTF_8);
            int bar = payload.indexOf('|');
            return bar < 0 ? "" : payload.substring(0, bar);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The backend's half of the login check: Base64(iv + AES/CBC/PKCS5Padding(plain)) under the first
     * 16 bytes of SHA-256 of the secret shared with the app.
     */
    static String encrypt(String plain) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest("bralatro.wmydn.random.v1".getBytes(StandardCharsets.UTF_8)), 16);
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
