package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's paths for the account screens behind 我的: bind, password, mobile, real name,
 * help, history, invite and VIP. Passwords set here are kept as the md5 the app sends (users'
 * "pswdMd5"), which the account login compares. The data file data/account.json holds the help
 * articles, orders, play records, exchange records, invite records and VIP rules (each row of a
 * member carries its memberId).
 */
final class AccountApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountApi() {
    }

    static void register(Backend backend) {
        backend.on("user/public/bind/account", (body, user) -> bindAccount(backend, Backend.requireUser(user), body));
        backend.on("user/public/updatePswd", (body, user) -> updatePassword(Backend.requireUser(user), body));
        backend.on("user/public/bind/mobile", (body, user) -> bindMobile(backend, Backend.requireUser(user), body));
        backend.on("user/public/checkRealAuth", (body, user) ->
                Backend.requireUser(user).get("authenticateStatus").getAsInt() == 1 ? 3 : 1);
        backend.on("user/public/verifyidentity", (body, user) -> verifyIdentity(Backend.requireUser(user), body));
        backend.on("user/public/help/types", (body, user) -> backend.state().get("helpTypes"));
        backend.on("user/public/help/list", (body, user) -> helpList(backend, body));
        backend.on("user/public/help/detail", (body, user) -> helpDetail(backend, Backend.str(body, "id")));
        backend.on("order/public/order/list", (body, user) -> page(body, rowsOf(backend, "orderHistory", Backend.requireUser(user))));
        backend.on("order/public/order/gameAccountInfo", (body, user) -> gameAccountInfo(backend, Backend.requireUser(user), body));
        backend.on("user/public/yungame/record/list", (body, user) -> page(body, rowsOf(backend, "gameRecords", Backend.requireUser(user))));
        backend.on("product/public/productCdks/exchangeList", (body, user) ->
                page(body, rowsOf(backend, "exchangeRecords", Backend.requireUser(user))).get("list"));
        backend.on("user/public/vipInfo", (body, user) -> vipInfo(backend, Backend.requireUser(user)));
        backend.on("user/public/vipRule/list", (body, user) -> backend.state().get("vipRules"));
        backend.on("user/public/invite/pageList", (body, user) -> page(body, rowsOf(backend, "inviteRecords", Backend.requireUser(user))));
        backend.on("user/public/invite/exchange", (body, user) -> exchangeInvite(backend, Backend.requireUser(user), Backend.str(body, "code")));
    }

    // region account and password
    private static boolean bindAccount(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        String accountName = Backend.str(body, "accountName");
        if (!accountName.matches("[a-zA-Z0-9]{4,12}")) {
            throw new Backend.ApiError(500, "账号必须为4-12位数字或字母");
        }
        if (has(user, "accountName")) {
            throw new Backend.ApiError(500, "已绑定账号");
        }
        JsonObject holder = UserApi.find(backend, "accountName", accountName);
        if (holder != null) {
            throw new Backend.ApiError(500, "该账号已被使用");
        }
        setPassword(user, body);
        user.addProperty("accountName", accountName);
        return true;
    }

    private static boolean updatePassword(JsonObject user, JsonObject body) throws Backend.ApiError {
        if (!has(user, "accountName")) {
            throw new Backend.ApiError(500, "请先绑定账号");
        }
        setPassword(user, body);
        return true;
    }

    /** The password fields carry md5(password), both the same. */
    private static void setPassword(JsonObject user, JsonObject body) throws Backend.ApiError {
        String pswd = Backend.str(body, "pswd");
        if (!pswd.matches("[0-9a-f]{32}")) {
            throw new Backend.ApiError(500, "密码格式不正确");
        }
        if (!pswd.equals(Backend.str(body, "pswdConfirm"))) {
            throw new Backend.ApiError(500, "确认密码和密码不一致");
        }
        user.remove("password");
        user.addProperty("pswdMd5", pswd);
    }
    // endregion

    /**
     * type 1 binds with the code sent to the number: 1 bound, 2 wrong code, 3 the number belongs to
     * another member; type 2 takes the number from that member and binds it. The code is used up on
     * binding only, so a 3 can be confirmed with the same code.
     */
    private static int bindMobile(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        String mobile = Backend.str(body, "mobile");
        String type = Backend.str(body, "type");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(500, "手机号格式不正确");
        }
        if (mobile.equals(Backend.str(user, "mobile"))) {
            throw new Backend.ApiError(500, "和当前手机号一致，无法换绑");
        }
        JsonObject codes = backend.state().getAsJsonObject("smsCodes");
        JsonElement code = codes == null ? null : codes.get(mobile);
        if (code == null || !code.getAsString().equals(Backend.str(body, "code"))) {
            return 2;
        }
        JsonObject holder = UserApi.find(backend, "mobile", mobile);
        if (holder != null) {
            if (!"2".equals(type)) {
                return 3;
            }
            holder.addProperty("mobile", "");
            backend.closeSessions(holder.get("memberId").getAsLong());
        }
        codes.remove(mobile);
        user.addProperty("mobile", mobile);
        return 1;
    }

    // region real name
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** Checks the name and the 18-character id number (birth date and check digit); an adult is 18 or older. */
    private static JsonObject verifyIdentity(JsonObject user, JsonObject body) {
        String name = Backend.str(body, "name").trim();
        String idcard = Backend.str(body, "idcard").trim().toUpperCase(Locale.ROOT);
        JsonObject result = new JsonObject();
        LocalDate birth = birthOf(idcard);
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            result.addProperty("success", false);
            result.addProperty("message", "姓名不正确");
        } else if (birth == null) {
            result.addProperty("success", false);
            result.addProperty("message", "身份证号码不正确");
        } else {
            user.addProperty("authenticateStatus", 1);
            user.addProperty("adult", birth.plusYears(18).isAfter(LocalDate.now()) ? 0 : 1);
            user.addProperty("realName", name);
            user.addProperty("idcard", idcard);
            result.addProperty("success", true);
            result.addProperty("message", "认证成功");
        }
        return result;
    }

    /** The birth date of a well-formed id number, or null. */
    private static LocalDate birthOf(String idcard) {
        if (!idcard.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK.charAt(sum % 11) != idcard.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
    // endregion

    // region help
    private static JsonArray helpList(Backend backend, JsonObject body) {
        String typeId = Backend.str(body, "typeId");
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.state().getAsJsonArray("helps")) {
            JsonObject help = e.getAsJsonObject();
            if (Backend.str(help, "typeId").equals(typeId)) {
                JsonObject row = new JsonObject();
                row.add("id", help.get("id"));
                row.add("title", help.get("title"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject helpDetail(Backend backend, String id) throws Backend.ApiError {
        for (JsonElement e : backend.state().getAsJsonArray("helps")) {
            if (Backend.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.ApiError(500, "内容不存在");
    }
    // endregion

    // region history
    /** The member's rows of the list, newest first (by createTime or chargingStartTime). */
    private static List<JsonObject> rowsOf(Backend backend, String list, JsonObject user) {
        long memberId = user.get("memberId").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = backend.state().getAsJsonArray(list);
        if (all != null) {
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("memberId").getAsLong() == memberId) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        rows.sort((a, b) -> timeOf(b).compareTo(timeOf(a)));
        return rows;
    }

    private static String timeOf(JsonObject row) {
        return has(row, "createTime") ? Backend.str(row, "createTime") : Backend.str(row, "chargingStartTime");
    }

    /** PageBean of the rows, without the delivered account credentials. */
    private static JsonObject page(JsonObject body, List<JsonObject> rows) {
        JsonArray listed = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("accountInfo");
            listed.add(copy);
        }
        return Backend.page(listed, body);
    }

    /** The game account delivered with the member's order of type 15. */
    private static JsonObject gameAccountInfo(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        String orderSn = Backend.str(body, "orderSn");
        for (JsonObject order : rowsOf(backend, "orderHistory", user)) {
            if (Backend.str(order, "orderSn").equals(orderSn) && order.get("orderType").getAsInt() == 15
                    && order.has("accountInfo")) {
                JsonObject info = order.getAsJsonObject("accountInfo").deepCopy();
                info.addProperty("orderSn", orderSn);
                return info;
            }
        }
        throw new Backend.ApiError(500, "订单不存在");
    }
    // endregion

    // region VIP and invites
    /** The level whose rule holds the member's experience points, and the points to the next one. */
    private static JsonObject vipInfo(Backend backend, JsonObject user) {
        int points = Backend.number(user, "experiencePoints", 0);
        JsonArray rules = backend.state().getAsJsonArray("vipRules");
        JsonObject current = rules.get(0).getAsJsonObject();
        JsonObject next = null;
        for (int i = 0; i < rules.size(); i++) {
            JsonObject rule = rules.get(i).getAsJsonObject();
            if (points >= rule.get("pointsBegin").getAsInt()) {
                current = rule;
                next = i + 1 < rules.size() ? rules.get(i + 1).getAsJsonObject() : null;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("inviteCode", inviteCodeOf(user));
        info.addProperty("inviteAmount", rowsOf(backend, "inviteRecords", user).size());
        info.add("currentVipLevel", current.get("level"));
        info.addProperty("currentExperiencePoints", points);
        info.add("nextVipLevel", next == null ? current.get("level") : next.get("level"));
        info.addProperty("todayExperiencePoints", Backend.number(user, "todayExperiencePoints", 0));
        info.add("currentLevelPointsBegin", current.get("pointsBegin"));
        info.add("currentLevelPointsEnd", current.get("pointsEnd"));
        info.addProperty("nextLevelPoints", next == null ? 0 : next.get("pointsBegin").getAsInt() - points);
        return info;
    }

    private static String inviteCodeOf(JsonObject user) {
        if (!has(user, "inviteCode")) {
            user.addProperty("inviteCode", Long.toString(user.get("memberId").getAsLong() * 7919 + 100000, 36).toUpperCase(Locale.ROOT));
        }
        return Backend.str(user, "inviteCode");
    }

    /** Redeems a friend's code once: both get the inviteReward minutes, and the inviter gets a record. */
    private static String exchangeInvite(Backend backend, JsonObject user, String code) throws Backend.ApiError {
        JsonObject inviter = null;
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            if (code.trim().equalsIgnoreCase(inviteCodeOf(e.getAsJsonObject()))) {
                inviter = e.getAsJsonObject();
            }
        }
        if (inviter == null) {
            throw new Backend.ApiError(500, "邀请码不存在");
        }
        if (inviter == user) {
            throw new Backend.ApiError(500, "不能填写自己的邀请码");
        }
        if (has(user, "invitedBy")) {
            throw new Backend.ApiError(500, "已填写过邀请码");
        }
        int reward = backend.state().get("inviteReward").getAsInt();
        user.add("invitedBy", inviter.get("memberId"));
        for (JsonObject member : new JsonObject[]{user, inviter}) {
            member.addProperty("usableGametime", Backend.number(member, "usableGametime", 0) + reward);
        }
        JsonObject record = new JsonObject();
        record.add("memberId", inviter.get("memberId"));
        record.add("inviteeName", user.get("nickname"));
        record.addProperty("inviterReward", reward + "分钟");
        record.addProperty("createTime", LocalDateTime.now().format(TIME));
        if (!backend.state().has("inviteRecords")) {
            backend.state().add("inviteRecords", new JsonArray());
        }
        backend.state().getAsJsonArray("inviteRecords").add(record);
        return "兑换成功，获得" + reward + "分钟游戏时长";
    }
    // endregion

    private static boolean has(JsonObject o, String field) {
        return !Backend.str(o, field).isEmpty();
    }

}
