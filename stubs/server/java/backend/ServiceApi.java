// The backend stand-in's top-up endpoints for the services tab (诚信服务) on the main API host:
// the carrier and its data packages for a number, the phone-credit check, and the orders for
// phone credit, data and fuel cards, each handed on to the Alipay stand-in as an order string.
// Payment itself stays unpaid: an order is kept as "unpaid" and nothing here ever pays it.
// The tab's crawl endpoints are in CrawlApi. Also the instalment page the 分期 tile opens (203.0.113.10:8080/resources/fenqi.html).
// Carriers, prices, fuel products and instalment plans come from seed.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class ServiceApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        CrawlApi.register(backend);
        // juhe-style: {"data":{"error_code":0,"reason":...,"result":[{"company":...,"flows":[...]}]}}
        backend.route(Backend.API, "/api/getFlowTelcheck", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject carrier = carrier(store, request.param("phone"));
                if (carrier == null) {
                    return juhe(10001, "暂不支持该号码", null);
                }
                JSONObject company = new JSONObject(true);
                company.put("company", carrier.getString("company"));
                company.put("flows", carrier.getJSONArray("flows"));
                JSONArray result = new JSONArray();
                result.add(company);
                return juhe(0, "查询成功", result);
            }
        });
        backend.route(Backend.API, "/api/getOfpayMobileTelcheck", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject carrier = carrier(store, request.param("phoneno"));
                String cardnum = request.param("cardnum");
                if (carrier == null) {
                    return juhe(208503, "暂不支持该号码充值", null);
                }
                if (!carrier.getJSONObject("prices").containsKey(cardnum)) {
                    return juhe(208504, "不支持该充值面额", null);
                }
                JSONObject result = new JSONObject(true);
                result.put("cardname", carrier.getString("company") + "话费" + cardnum + "元");
                result.put("inprice", carrier.getJSONObject("prices").getString(cardnum));
                return juhe(0, "允许充值的手机号码及金额", result);
            }
        });
        // phone credit: cardnum is the face value, ordered at the carrier's price for it
        backend.route(Backend.API, "/api/getVendingOrderInfo", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws Exception {
                JSONObject user = store.userByToken(request.token());
                JSONObject carrier = carrier(store, request.param("phoneno"));
                if (user == null || carrier == null) {
                    return refused(user);
                }
                String face = request.param("cardnum");
                JSONObject prices = carrier.getJSONObject("prices");
                if (!prices.containsKey(face)) {
                    return orderFailed("1", "不支持该充值金额");
                }
                return order(store, user, request.param("phoneno"),
                        carrier.getString("company") + "话费" + face + "元", prices.getBigDecimal(face));
            }
        });
        backend.route(Backend.API, "/api/getFlowRecharge", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws Exception {
                JSONObject user = store.userByToken(request.token());
                JSONObject carrier = carrier(store, request.param("phone"));
                if (user == null || carrier == null) {
                    return refused(user);
                }
                JSONArray flows = carrier.getJSONArray("flows");
                for (int i = 0; i < flows.size(); i++) {
                    JSONObject flow = flows.getJSONObject(i);
                    if (flow.getString("id").equals(request.param("pid"))) {
                        return order(store, user, request.param("phone"),
                                carrier.getString("company") + "流量" + flow.getString("p"), flow.getBigDecimal("inprice"));
                    }
                }
                return orderFailed("1", "流量包不存在");
            }
        });
        // fuel cards: chargeType 1 中国石化 (19-digit card), 2 中国石油 (16-digit card)
        backend.route(Backend.API, "/api/getJiaYouRecharge", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws Exception {
                JSONObject user = store.userByToken(request.token());
                if (user == null) {
                    return refused(null);
                }
                String chargeType = request.param("chargeType");
                String card = String.valueOf(request.param("game_userid"));
                String money = String.valueOf(request.param("cardnum"));
                JSONArray products = store.list("fuelProducts");
                for (int i = 0; i < products.size(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (!product.getString("proid").equals(request.param("proid"))
                            || !product.getString("chargeType").equals(chargeType)) {
                        continue;
                    }
                    if (!card.matches("1".equals(chargeType) ? "100011\\d{13}" : "9\\d{15}")) {
                        return orderFailed("1", "加油卡号不正确");
                    }
                    if (product.containsKey("money") ? !product.getString("money").equals(money) : !money.matches("[1-9]\\d*")) {
                        return orderFailed("1", "充值金额不正确");
                    }
                    return order(store, user, card, product.getString("company") + "加油卡" + money + "元", new BigDecimal(money));
                }
                return orderFailed("1", "加油卡产品不存在");
            }
        });
        backend.route(MeApi.FILES, "/resources/fenqi.html", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>分期</title></head><body>"
                        + "<h3>分期产品</h3><table border=\"1\"><tr><th>产品</th><th>额度</th><th>期数</th><th>月费率</th></tr>");
                JSONArray plans = store.list("fenqiPlans");
                for (int i = 0; i < plans.size(); i++) {
                    JSONObject plan = plans.getJSONObject(i);
                    html.append("<tr><td>").append(plan.getString("name"))
                            .append("</td><td>").append(plan.getString("min")).append("-").append(plan.getString("max")).append("元")
                            .append("</td><td>").append(plan.getJSONArray("terms").toJavaList(String.class)).append("期")
                            .append("</td><td>").append(plan.getString("rate")).append("%</td></tr>");
                }
                return Backend.Reply.html(html.append("</table></body></html>").toString());
            }
        });
    }

    /** the seeded carrier whose number ranges hold the number, or null */
    static JSONObject carrier(Store store, String phone) {
        JSONArray carriers = store.list("phoneCarriers");
        for (int i = 0; phone != null && phone.matches("1\\d{10}") && i < carriers.size(); i++) {
            if (carriers.getJSONObject(i).getJSONArray("prefixes").contains(phone.substring(0, 3))) {
                return carriers.getJSONObject(i);
            }
        }
        return null;
    }

    private static Backend.Reply juhe(int errorCode, String reason, Object result) {
        JSONObject data = new JSONObject(true);
        data.put("error_code", errorCode);
        data.put("reason", reason);
        data.put("result", result);
        JSONObject json = new JSONObject(true);
        json.put("data", data);
        return Backend.Reply.json(json);
    }

    /** Keeps an unpaid order for the number: its Alipay order string. */
    private static Backend.Reply order(Store store, JSONObject user, String number, String subject, BigDecimal amount) throws Exception {
        JSONArray orders = store.list("rechargeOrders");
        JSONObject order = new JSONObject(true);
        order.put("orderNo", "CZ" + System.currentTimeMillis() + orders.size());
        order.put("mobile", user.getString("mobile"));
        order.put("number", number);
        order.put("subject", subject);
        order.put("amount", amount);
        order.put("status", "unpaid");
        orders.add(order);
        return Backend.Reply.ok(OrderApi.alipayOrder(order.getString("orderNo"), subject, amount));
    }

    /** an order refused for want of a login, or else of a carrier for the number */
    private static Backend.Reply refused(JSONObject user) {
        return user == null ? orderFailed("-3", "登录已失效，请重新登录") : orderFailed("1", "暂不支持该号码充值");
    }

    private static Backend.Reply orderFailed(String status, String errorMsg) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("errorMsg", errorMsg);
        JSONObject data = new JSONObject(true);
        data.put("pre_pay_order_status", "fail");
        json.put("data", data);
        return Backend.Reply.json(json);
    }
}
