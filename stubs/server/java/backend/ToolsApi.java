// The backend stand-in's side of the tab-1 tools: the credit trend on the main API, the traffic
// violation service (v.juhe.cn), the utility bill service (p.apix.cn), the policy page, the share
// image, the credit-coin payment (203.0.113.1:38082) and the WeChat-pay dispense call
// (203.0.113.20:38082). Payment stays unpaid: /api/pay and the utility "recharge" never take money,
// so nothing is ever dispensed.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

public class ToolsApi {
    static final String JUHE = "v.juhe.cn";
    static final String APIX = "p.apix.cn";
    static final String DISPENSE = "203.0.113.20:38082";

    static void register(final Backend backend) {
        final Store store = backend.store;

        // the user's scores month by month this year up to now, each with its change on the month
        // before: the score now, less what the user's credit records made after that month's end
        backend.route(Backend.API, "/api/getCreditCharts", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int score = user.getJSONObject("creditInfo").getIntValue("score");
                List<JSONObject> records = SuperviseApi.own(store, "superviseRecords", user);
                int last = scoreAt(records, score, (year - 1) + "-12-31");
                JSONArray months = new JSONArray();
                for (int i = 1; i <= now.get(Calendar.MONTH) + 1; i++) {
                    int at = scoreAt(records, score, String.format("%d-%02d-31", year, i));
                    JSONObject month = new JSONObject(true);
                    month.put("monthX", String.valueOf(i));
                    month.put("scoreY", at);
                    month.put("differenceValue", String.valueOf(at - last));
                    last = at;
                    months.add(month);
                }
                JSONObject data = new JSONObject(true);
                data.put("year", String.valueOf(year));
                data.put("creditCharts", months);
                return Backend.Reply.ok(data);
            }
        });

        // traffic violations: the cities served, and a plate's violations
        backend.route(JUHE, "/wzcxy/citys", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                return juhe("查询成功", store.list("juheCitys"), 0);
            }
        });
        backend.route(JUHE, "/wzcxy/query", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject city = null, province = null;
                JSONArray provinces = store.list("juheCitys");
                for (int i = 0; city == null && i < provinces.size(); i++) {
                    province = provinces.getJSONObject(i);
                    city = VendorApi.find(province.getJSONArray("citys"), "cityId", request.param("cityid"));
                }
                if (city == null) {
                    return juhe("错误的城市代码", null, 203602);
                }
                JSONObject car = VendorApi.find(store.list("juheVehicles"), "carno", request.param("carno"));
                if (car == null) {
                    return juhe("未查询到该车辆的违章记录", null, 203603);
                }
                if (!matches(car.getString("engineno"), request.param("engineno"), city.getIntValue("engineno"))
                        || !matches(car.getString("classno"), request.param("classno"), city.getIntValue("classno"))) {
                    return juhe("发动机号或车架号错误", null, 203604);
                }
                JSONObject result = new JSONObject(true);
                result.put("province", province.getString("provinceName"));
                result.put("city", city.getString("cityName"));
                result.put("hpzl", car.getString("hpzl"));
                result.put("carno", car.getString("carno"));
                result.put("lists", car.getJSONArray("lists"));
                return juhe("查询成功", result, 0);
            }
        });

        // utility bills: provinces, cities, bill types, pay units, pay modes and products, the
        // bill of an account at a pay unit, and paying it
        backend.route(APIX, "/apixlife/pay/utility/query_province", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                for (Object province : store.list("apixProvinces")) {
                    list.add(pick((JSONObject) province, "ProvinceId", "ProvinceName"));
                }
                return apix("Province", list, "");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/query_city", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject province = VendorApi.find(store.list("apixProvinces"), "ProvinceId", request.param("provid"));
                return apix("City", province == null ? new JSONArray() : province.getJSONArray("City"), "暂不支持该省份");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/recharge_type", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                for (Object type : store.list("apixPayProjects")) {
                    if (!units(request, ((JSONObject) type).getString("PayProjectId")).isEmpty()) {
                        list.add(type);
                    }
                }
                return apix("PayProject", list, "该城市暂不支持缴费");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/recharge_company", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                for (Object unit : units(request, request.param("type"))) {
                    list.add(pick((JSONObject) unit, "PayUnitId", "PayUnitName"));
                }
                return apix("PayUnit", list, "该城市暂无缴费单位");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/recharge_way", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                JSONObject unit = unit(request);
                for (int i = 0; unit != null && i < unit.getJSONArray("PayMode").size(); i++) {
                    JSONObject mode = new JSONObject(true);
                    mode.put("PayModeName", unit.getJSONArray("PayMode").getString(i));
                    list.add(mode);
                }
                return apix("PayMode", list, "缴费单位不存在");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/product_info", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject unit = unit(request);
                return apix("Card", unit == null ? new JSONArray() : unit.getJSONArray("Card"), "缴费单位不存在");
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/query_balance", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject bill = bill(request);
                if (bill == null) {
                    return Backend.Reply.json(apixFail("未查询到该户号的账单"));
                }
                JSONObject reply = apixFail("查询成功");
                reply.put("Code", "0");
                reply.put("Data", pick(bill, "Account", "Name", "Balance"));
                return Backend.Reply.json(reply);
            }
        });
        backend.route(APIX, "/apixlife/pay/utility/recharge", new ApixRoute(store) {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                return Backend.Reply.json(apixFail(bill(request) == null ? "未查询到该户号的账单" : "缴费未完成，账单未支付"));
            }
        });

        // the policy page, from the seed's pages
        backend.route("www.policy.example", "/pamphlet.html", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject page = VendorApi.find(store.list("policyPages"), "path", request.path);
                return page == null ? Backend.Reply.notFound() : Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>"
                        + page.getString("title") + "</title></head><body><h1>" + page.getString("title") + "</h1>"
                        + page.getString("body") + "</body></html>");
            }
        });

        // the share image: a JPEG of the seeded size and colour
        backend.route("pic37.nipic.com", "/20140122/2531170_193011172000_2.jpg", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws Exception {
                JSONObject image = VendorApi.find(store.list("shareImages"), "path", request.path);
                if (image == null) {
                    return Backend.Reply.notFound();
                }
                BufferedImage picture = new BufferedImage(image.getIntValue("width"), image.getIntValue("height"), BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics graphics = picture.getGraphics();
                graphics.setColor(Color.decode(image.getString("color")));
                graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(picture, "jpg", out);
                return new Backend.Reply(200, "image/jpeg", out.toByteArray());
            }
        });

        // credit-coin payment: the pay password, then the payment, which stays unpaid
        backend.route(OrderApi.HOST, "/api/currencyPasswordVerifiers", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String password = user.getString("currencyPassword");
                if (password == null) {
                    return Backend.Reply.fail("-22", "未设置支付密码");
                }
                return password.equals(request.param("password"))
                        ? Backend.Reply.ok(null) : Backend.Reply.fail("1", "支付密码错误");
            }
        });
        backend.route(OrderApi.HOST, "/api/pay", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject order = OrderApi.order(store, JSON.parseObject(request.text()).getString("orderNo"));
                return Backend.Reply.fail("1", order == null ? "订单不存在" : "诚信币支付未完成，订单未支付");
            }
        });

        // WeChat pay's dispense call: only a paid order is dispensed
        backend.route(DISPENSE, "/api/wxAppMedhot", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject order = OrderApi.order(store, request.param("orderNo"));
                JSONObject reply = new JSONObject(true);
                if (store.userByToken(request.token()) == null) {
                    reply.put("status", -3);
                    reply.put("msg", "登录已失效，请重新登录");
                } else if (order == null || !order.getBooleanValue("paid")) {
                    reply.put("status", 1);
                    reply.put("msg", order == null ? "订单不存在" : "订单未支付，不能出货");
                } else {
                    reply.put("status", 0);
                    reply.put("msg", "出货成功");
                }
                return Backend.Reply.json(reply);
            }
        });
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    /** juhe's reply: {"resultcode","reason","result","error_code"} */
    static Backend.Reply juhe(String reason, Object result, int errorCode) {
        JSONObject reply = new JSONObject(true);
        reply.put("resultcode", errorCode == 0 ? "200" : "201");
        reply.put("reason", reason);
        reply.put("result", result);
        reply.put("error_code", errorCode);
        return Backend.Reply.json(reply);
    }

    /** true when the number the user typed is the end of the real one, at least required digits long */
    static boolean matches(String real, String typed, int required) {
        return required == 0 || (typed != null && typed.length() >= required && real.endsWith(typed));
    }

    /** a p.apix.cn service: replies {"Code","Msg","Data"} */
    abstract static class ApixRoute implements Backend.Route {
        final Store store;

        ApixRoute(Store store) {
            this.store = store;
        }

        /** Data.<name> = the list, or the failure message when the list is empty */
        Backend.Reply apix(String name, JSONArray list, String emptyMsg) {
            if (list.isEmpty()) {
                return Backend.Reply.json(apixFail(emptyMsg));
            }
            JSONObject reply = apixFail("查询成功");
            reply.put("Code", "0");
            JSONObject data = new JSONObject(true);
            data.put(name, list);
            reply.put("Data", data);
            return Backend.Reply.json(reply);
        }

        JSONObject apixFail(String msg) {
            JSONObject reply = new JSONObject(true);
            reply.put("Code", "1");
            reply.put("Msg", msg);
            return reply;
        }

        /** the pay units of the request's city, of that bill type */
        JSONArray units(Backend.Request request, String type) {
            JSONArray list = new JSONArray();
            for (Object unit : store.list("apixPayUnits")) {
                JSONObject u = (JSONObject) unit;
                if (u.getString("cityid").equals(request.param("cityid")) && u.getString("type").equals(type)) {
                    list.add(u);
                }
            }
            return list;
        }

        /** the request's pay unit (corpid), or null */
        JSONObject unit(Backend.Request request) {
            return VendorApi.find(units(request, request.param("type")), "PayUnitId", request.param("corpid"));
        }

        /** the bill of the request's account at its pay unit, or null */
        JSONObject bill(Backend.Request request) {
            JSONArray bills = store.list("apixBills");
            for (int i = 0; unit(request) != null && i < bills.size(); i++) {
                JSONObject bill = bills.getJSONObject(i);
                if (bill.getString("corpid").equals(request.param("corpid")) && bill.getString("Account").equals(request.param("account"))) {
                    return bill;
                }
            }
            return null;
        }
    }

    /** The score at the end of a day (yyyy-MM-dd): the score now, less what later records made. */
    static int scoreAt(List<JSONObject> records, int score, String end) {
        for (JSONObject record : records) {
            if (record.getString("createDate").compareTo(end) > 0) {
                score -= record.getIntValue("fzvalue");
            }
        }
        return score;
    }
}
