// The backend stand-in's side of the home's other entries: the user's bank cards (card type by the
// card number's first digits, bind with a code sent to the bank's phone, remove), the user's basic
// information, the history of the credit reports drawn, the 诚信卡 (bind, apply online) and the
// pages of the 诚信卡 terms (203.0.113.20:8080) and of the offers (m.portal.example). Bank cards
// live in the store's "bankCards" list by personalId, reports drawn in "reportHistory",
// applications in "cardApplications"; the bound 诚信卡 is the user's creditCardNumber, as the
// login reply carries it. The seed gives the card numbers' banks ("cardBins") and the pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class CardsApi {
    static final String TERMS = "203.0.113.20:8080";

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/getCreditCard", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("creditCardList", ofUser(store.list("bankCards"), user));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getCardType", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject bin = bin(store, request.param("account"));
                if (bin == null) {
                    return Backend.Reply.fail("1", "暂不支持该银行卡");
                }
                JSONObject cardType = new JSONObject(true);
                cardType.put("type", bin.getString("type"));
                cardType.put("name", bin.getString("name"));
                cardType.put("code", bin.getString("code"));
                JSONObject data = new JSONObject(true);
                data.put("cardType", cardType);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/bindingCreditCardB", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String number = request.param("creditCardNumber");
                JSONObject bin = bin(store, number);
                if (bin == null || !bin.getString("code").equals(request.param("code"))) {
                    return Backend.Reply.fail("1", "暂不支持该银行卡");
                }
                if (!user.getString("name").equals(request.param("name"))) {
                    return Backend.Reply.fail("1", "持卡人须为本人");
                }
                if (!store.checkSms(request.param("mobile"), request.param("verificationCode"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                JSONArray cards = store.list("bankCards");
                int id = 0;
                for (Object card : cards) {
                    if (number.equals(((JSONObject) card).getString("cardNumber"))) {
                        return Backend.Reply.fail("1", "该卡已绑定");
                    }
                    id = Math.max(id, ((JSONObject) card).getIntValue("id"));
                }
                JSONObject card = new JSONObject(true);
                card.put("personalId", user.getString("personalId"));
                card.put("id", String.valueOf(id + 1));
                card.put("bindingTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                card.put("cardholder", user.getString("name"));
                card.put("cardName", bin.getString("name"));
                card.put("cardNumber", number);
                card.put("cardType", bin.getString("type"));
                card.put("image", bin.getString("image"));
                cards.add(card);
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/removeCreditCardB", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONArray cards = store.list("bankCards");
                for (int i = 0; i < cards.size(); i++) {
                    JSONObject card = cards.getJSONObject(i);
                    if (card.getString("id").equals(request.param("id")) && card.getString("personalId").equals(user.getString("personalId"))) {
                        cards.remove(i);
                        return MeApi.done("解绑成功");
                    }
                }
                return Backend.Reply.fail("1", "未找到该银行卡");
            }
        });
        backend.route(Backend.API, "/api/basicInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String idNumber = user.getString("idNumber");
                JSONObject report = MeApi.profile(store, user).getJSONObject("report");
                JSONObject basicInfo = new JSONObject(true);
                basicInfo.put("name", user.getString("name"));
                basicInfo.put("idNumber", idNumber);
                basicInfo.put("gender", (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女");
                basicInfo.put("mobile", user.getString("mobile"));
                basicInfo.put("domicilePlace", report == null || report.getString("domicilePlace") == null ? "" : report.getString("domicilePlace"));
                JSONObject data = new JSONObject(true);
                data.put("basicInfo", basicInfo);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getReportRecordList", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONArray records = ofUser(store.list("reportHistory"), user);
                Collections.reverse(records);
                JSONObject data = new JSONObject(true);
                data.put("reportRecordList", records);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/bindingCreditCard", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String number = request.param("creditCardNumber");
                if (!user.getString("creditCardNumber").isEmpty()) {
                    return Backend.Reply.fail("1", "已绑定诚信卡");
                }
                if (!user.getString("name").equals(request.param("name"))) {
                    return Backend.Reply.fail("1", "姓名与本人不符");
                }
                if (number == null || !number.matches("\\d{16,19}")) {
                    return Backend.Reply.fail("1", "诚信卡号格式不正确");
                }
                if (!store.checkSms(user.getString("mobile"), request.param("verificationCode"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                user.put("creditCardNumber", number);
                user.put("creditCardStartDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/applyCreditCardInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (!user.getString("applyFlag").isEmpty()) {
                    return Backend.Reply.fail("1", "已申请诚信卡");
                }
                if (!user.getString("name").equals(request.param("name")) || !user.getString("idNumber").equalsIgnoreCase(request.param("idNumber"))) {
                    return Backend.Reply.fail("1", "姓名或身份证号与本人不符");
                }
                if (!store.checkSms(request.param("mobile"), request.param("verificationCode"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                JSONObject application = new JSONObject(true);
                application.put("personalId", user.getString("personalId"));
                application.put("mobile", request.param("mobile"));
                application.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                store.list("cardApplications").add(application);
                user.put("applyFlag", "0");
                return Backend.Reply.ok(null);
            }
        });
        Backend.Route page = new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject page = VendorApi.find(store.list("cardPages"), "url", "http://" + request.host + request.path);
                return page == null ? Backend.Reply.notFound() : Backend.Reply.html("<html><head><meta charset=\"utf-8\"><title>"
                        + page.getString("title") + "</title></head><body><h3>" + page.getString("title") + "</h3>"
                        + page.getString("body") + "</body></html>");
            }
        };
        backend.route(TERMS, "/api/applyProtocol", page);
        backend.route("m.portal.example", "/loading/loading.html", page);
    }

    /** Keeps a credit report the user drew in the user's report history. */
    static void recordReport(Store store, JSONObject user, JSONObject report) {
        JSONArray history = store.list("reportHistory");
        JSONObject record = new JSONObject(true);
        record.put("personalId", user.getString("personalId"));
        record.put("id", String.valueOf(history.size() + 1));
        record.put("queryTime", report.getString("queryTime"));
        record.put("reportNumber", report.getString("reportNumber"));
        history.add(record);
    }

    /** the records of the list that are the user's */
    private static JSONArray ofUser(JSONArray list, JSONObject user) {
        JSONArray mine = new JSONArray();
        for (Object record : list) {
            if (user.getString("personalId").equals(((JSONObject) record).getString("personalId"))) {
                mine.add(record);
            }
        }
        return mine;
    }

    /** the bank a card number belongs to, by its first digits, or null */
    private static JSONObject bin(Store store, String number) {
        if (number == null || !number.matches("\\d{16,19}")) {
            return null;
        }
        for (Object bin : store.list("cardBins")) {
            if (number.startsWith(((JSONObject) bin).getString("bin"))) {
                return (JSONObject) bin;
            }
        }
        return null;
    }
}
