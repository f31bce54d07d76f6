package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The backend stand-in's paths for shop: shelves, orders and their pay status. Billing is not
 * reached: an order is created unpaid in the user's orders (state "orderHistory", which
 * order/public/order/list reads, with payStatus false) and stays so, unless a test sets its payStatus
 * to true; the first pay-status query that sees it paid delivers the goods (time, VIP days, an
 * account from the shelf's stock) to the user. Rows without payStatus are paid orders of the past.
 */
final class ShopApi {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private ShopApi() {
    }

    static void register(Backend backend) {
        backend.on("product/public/yyxVip/shelves/list",
                (body, user) -> filter(backend, "vipShelves", "vipType", Backend.str(body, "vipType")));
        backend.on("product/public/yyxTime/shelves/list", (body, user) -> backend.state().getAsJsonArray("timeShelves"));
        backend.on("product/public/yyxGameAccount/shelves/list",
                (body, user) -> filter(backend, "gameAccountShelves", "yyxGameConfigId", Backend.str(body, "yyxGameConfigId")));
        backend.on("order/public/order/submit", (body, user) -> submit(backend, body, Backend.requireUser(user)));
        backend.on("order/public/order/getpaystatus", (body, user) -> payStatus(backend, body, Backend.requireUser(user)));
    }

    /** The users' orders, which order/public/order/list pages. */
    private static JsonArray orders(Backend backend) {
        if (!backend.state().has("orderHistory")) {
            backend.state().add("orderHistory", new JsonArray());
        }
        return backend.state().getAsJsonArray("orderHistory");
    }

    /** The shelf's SKUs whose field has the value; an account's stock stays on the server. */
    private static JsonArray filter(Backend backend, String shelves, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.state().getAsJsonArray(shelves)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                JsonObject sku = e.getAsJsonObject().deepCopy();
                sku.remove("stock");
                list.add(sku);
            }
        }
        return list;
    }

    /** The shelf of the order type: "14" VIP, "11" time, "15" game account. */
    private static String shelvesOf(String orderType) throws Backend.ApiError {
        switch (orderType) {
            case "14":
                return "vipShelves";
            case "11":
                return "timeShelves";
            case "15":
                return "gameAccountShelves";
            default:
                throw new Backend.ApiError(500, "订单类型错误");
        }
    }

    private static JsonObject sku(Backend backend, String shelves, String id) throws Backend.ApiError {
        for (JsonElement e : backend.state().getAsJsonArray(shelves)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.ApiError(500, "商品不存在或已下架");
    }

    private static JsonObject submit(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        String payType = Backend.str(body, "payType");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw new Backend.ApiError(500, "不支持的支付方式");
        }
        String orderType = Backend.str(body, "orderType");
        String shelves = shelvesOf(orderType);
        JsonObject sku = sku(backend, shelves, Backend.str(body, "shelvesId"));
        if (sku.has("stock") && sku.getAsJsonArray("stock").size() == 0) {
            throw new Backend.ApiError(500, "该账号已售罄");
        }
        String orderSn = String.valueOf(System.currentTimeMillis()) + orders(backend).size();

        JsonObject order = new JsonObject();
        order.addProperty("orderSn", orderSn);
        order.add("memberId", user.get("memberId"));
        order.addProperty("orderType", Integer.parseInt(orderType));
        order.addProperty("shelves", shelves);
        order.add("shelvesId", sku.get("id"));
        order.addProperty("payType", Integer.parseInt(payType));
        order.add("goodsName", sku.get("name"));
        order.add("gameName", "15".equals(orderType) ? gameName(backend, sku) : sku.get("name"));
        order.add("payAmount", sku.get("price"));
        order.add("totalAmount", sku.has("crossedPrice") ? sku.get("crossedPrice") : sku.get("originPrice"));
        order.addProperty("createTime", new SimpleDateFormat(DATE, Locale.ROOT).format(new Date()));
        order.addProperty("payStatus", false);
        order.addProperty("delivered", false);
        orders(backend).add(order);

        JsonObject bean = new JsonObject();
        for (String field : new String[]{"orderSn", "goodsName", "payAmount", "totalAmount", "payStatus"}) {
            bean.add(field, order.get(field));
        }
        if ("1".equals(payType)) {
            bean.addProperty("appId", "YOUR_WX_APP_ID");
            bean.addProperty("mchid", "1900000109");
            bean.addProperty("prepayId", "wx" + orderSn);
            bean.addProperty("packageValue", "Sign=WXPay");
            bean.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            bean.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            bean.addProperty("signType", "MD5");
            bean.addProperty("paySign", UUID.nameUUIDFromBytes((orderSn + "wx").getBytes()).toString().replace("-", "").toUpperCase(Locale.ROOT));
        } else {
            // the cashier page of the order (served under h5/); paying is not reached from it
            if (!backend.state().has("h5Pages")) {
                backend.state().add("h5Pages", new JsonObject());
            }
            backend.state().getAsJsonObject("h5Pages").addProperty("alipay/" + orderSn,
                    "<html><body><h3>支付宝收银台</h3><p>" + Backend.str(order, "goodsName") + "</p><p>￥"
                            + Backend.str(order, "payAmount") + "</p><p>订单号 " + orderSn + "（未支付）</p></body></html>");
            bean.addProperty("h5PayUrl", "http://127.0.0.1:" + Backend.PORT + "/h5/alipay/" + orderSn);
        }
        return bean;
    }

    /** An account order lists the game it is for (GameApi's game details by gameInfoId). */
    private static JsonElement gameName(Backend backend, JsonObject sku) {
        JsonObject game = GameApi.game(backend, "gameInfoId", Backend.str(sku, "yyxGameConfigId"));
        return game != null ? game.get("gameName") : sku.get("name");
    }

    private static JsonObject payStatus(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject order = null;
        for (JsonElement e : orders(backend)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderSn").getAsString().equals(Backend.str(body, "orderSn"))
                    && o.get("memberId").getAsLong() == user.get("memberId").getAsLong()) {
                order = o;
            }
        }
        if (order == null) {
            throw new Backend.ApiError(500, "订单不存在");
        }
        boolean paid = !order.has("payStatus") || order.get("payStatus").getAsBoolean();
        if (paid && order.has("delivered") && !order.get("delivered").getAsBoolean()) {
            deliver(backend, order, user);
        }
        JsonObject status = new JsonObject();
        status.addProperty("payStatus", paid);
        status.addProperty("payStatusMsg", paid ? "支付成功" : "订单未支付");
        return status;
    }

    /** Gives the user what a paid order bought: time packs add minutes, VIP extends its expiry. */
    private static void deliver(Backend backend, JsonObject order, JsonObject user) throws Backend.ApiError {
        JsonObject sku = sku(backend, order.get("shelves").getAsString(), order.get("shelvesId").getAsString());
        int orderType = order.get("orderType").getAsInt();
        if (orderType == 11) {
            user.addProperty("usableGametime", user.get("usableGametime").getAsInt() + sku.get("gameTime").getAsInt());
        } else if (orderType == 14) {
            String field = sku.get("vipType").getAsInt() == 2 ? "unlimitedVipExpireTime" : "ordinaryVipExpireTime";
            user.addProperty(field, extend(user.has(field) ? user.get(field).getAsString() : "", sku.get("vipTime").getAsInt()));
        } else if (orderType == 15) {
            order.add("accountInfo", sku.getAsJsonArray("stock").remove(0));
        }
        order.addProperty("delivered", true);
    }

    /** The expiry days later than the current one, or than now when it is empty or past. */
    private static String extend(String expire, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ROOT);
        Calendar calendar = Calendar.getInstance();
        try {
            if (!expire.isEmpty() && format.parse(expire).after(calendar.getTime())) {
                calendar.setTime(format.parse(expire));
            }
        } catch (ParseException e) {
            // an unreadable expiry counts as none
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }
}
