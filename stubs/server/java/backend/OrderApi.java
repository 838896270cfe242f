// The backend stand-in's vending-order endpoints (http://203.0.113.1:38082): the order a scanned
// code names, the user's star range, and the prepay orders for Alipay and WeChat pay. Payment
// itself stays unpaid: the prepay replies only hand the order on to the pay SDKs' stand-ins.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class OrderApi {
    /** the vending and payment server */
    public static final String HOST = "203.0.113.1:38082";

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(HOST, "/api/getVendingOrderInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject order = order(store, request.param("orderNo"));
                if (order == null) {
                    return Backend.Reply.fail("1", "订单不存在");
                }
                // the seeded order (num, goodsName, devNo, discountFee, promotionFee, ...) and its sums
                JSONObject data = (JSONObject) order.clone();
                data.put("totalFee", totalFee(order));
                data.put("realityFee", realityFee(order));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(HOST, "/api/getUserCxStartLevel", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject level = VendorApi.find(store.list("cxStartLevels"), "mobile", user.getString("mobile"));
                if (level == null) {
                    return Backend.Reply.fail("1", "暂无星级信息");
                }
                JSONObject data = new JSONObject(true);
                data.put("startScore", level.getIntValue("startScore"));
                data.put("endScore", level.getIntValue("endScore"));
                return Backend.Reply.ok(data);
            }
        });
        // Alipay: {"code":1000,"msg":...,"data":{"pre_pay_order_status":"success","orderPayInfo":...}}
        backend.route(HOST, "/api/find-by-orderNo", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws Exception {
                JSONObject reply = new JSONObject(true);
                JSONObject order = order(store, request.param("orderNo"));
                if (store.userByToken(request.token()) == null || order == null) {
                    reply.put("code", -1);
                    reply.put("msg", order == null ? "订单不存在" : "登录已失效，请重新登录");
                    return Backend.Reply.json(reply);
                }
                reply.put("code", 1000);
                reply.put("msg", "成功");
                reply.put("data", alipayOrder(order.getString("orderNo"), order.getString("goodsName"), realityFee(order)));
                return Backend.Reply.json(reply);
            }
        });
        // WeChat pay: the prepay order's fields for a PayReq, signed
        backend.route(HOST, "/api/wxAppPay", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) throws Exception {
                JSONObject order = order(store, request.param("orderNo"));
                if (order == null) {
                    return Backend.Reply.fail("1", "订单不存在");
                }
                JSONObject merchant = store.seed.getJSONObject("wxPayMerchant");
                JSONObject data = new JSONObject(true);
                data.put("appid", merchant.getString("appid"));
                data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.put("package", "Sign=WXPay");
                data.put("partnerid", merchant.getString("partnerid"));
                data.put("prepayid", "wx" + order.getString("orderNo"));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                for (String key : data.keySet()) {
                    signed.append(key).append('=').append(data.getString(key)).append('&');
                }
                data.put("sign", md5(signed.append("key=").append(merchant.getString("key")).toString()));
                return Backend.Reply.ok(data);
            }
        });
    }

    /** the seeded order of that number, or null */
    static JSONObject order(Store store, String orderNo) {
        return VendorApi.find(store.list("vendingOrders"), "orderNo", orderNo);
    }

    /** a prepay reply's data: the order string that the app hands to the Alipay SDK */
    static JSONObject alipayOrder(String orderNo, String subject, BigDecimal amount) throws Exception {
        JSONObject data = new JSONObject(true);
        data.put("pre_pay_order_status", "success");
        data.put("orderPayInfo", "out_trade_no=" + orderNo + "&subject=" + URLEncoder.encode(subject, "UTF-8") + "&total_amount=" + amount);
        return data;
    }

    static BigDecimal totalFee(JSONObject order) {
        return order.getBigDecimal("price").multiply(new BigDecimal(order.getIntValue("num")));
    }

    /** what the user pays: the total less the discount and the promotion */
    static BigDecimal realityFee(JSONObject order) {
        return totalFee(order).subtract(order.getBigDecimal("discountFee")).subtract(order.getBigDecimal("promotionFee"));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
