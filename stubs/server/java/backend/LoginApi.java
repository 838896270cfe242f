// The backend stand-in's start: SMS codes, registration (name and ID check, then phone, code and
// password), the forgotten password, the binding of a QQ, WeChat or face sign-in to an account
// (which is also how such a sign-in logs in once bound), the push-message records, the terms page
// (http://203.0.113.11:8080/api/registeredProtocol) and WeChat's sign-in service
// (https://api.weixin.qq.com/sns/oauth2/access_token, the code of a WeChat authorisation for
// an access token and the user's openid). New users follow the seed's "newUser"; push records
// live in "pushRecords", the apps WeChat knows in "weChatApps".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class LoginApi {
    /** the host of the terms pages */
    static final String TERMS = "203.0.113.11:8080";
    /** WeChat's sign-in service */
    static final String WECHAT = "api.weixin.qq.com";

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/getSMS", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                // the SMS service's own answer rides in data: code "1" sent, else msg says why
                String mobile = request.param("mobile");
                String purpose = request.param("yzmlog");
                JSONObject data = new JSONObject(true);
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    data.put("code", "0");
                    data.put("msg", "手机号格式不正确");
                } else if ("RegisNextActivity".equals(purpose) && store.userByMobile(mobile) != null) {
                    data.put("code", "0");
                    data.put("msg", "该手机号已注册");
                } else if ("alertPassWord".equals(purpose) && store.userByMobile(mobile) == null) {
                    data.put("code", "0");
                    data.put("msg", "该手机号未注册");
                } else {
                    store.issueSms(mobile);
                    data.put("code", "1");
                    data.put("msg", "验证码已发送");
                }
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/registerValidate", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                String problem = checkPerson(store, request.param("name"), request.param("idNumber"));
                return problem == null ? Backend.Reply.ok(null) : Backend.Reply.fail("1", problem);
            }
        });
        backend.route(Backend.API, "/api/register", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                String problem = checkPerson(store, request.param("name"), request.param("idNumber"));
                if (problem != null) {
                    return Backend.Reply.fail("1", problem);
                }
                String mobile = request.param("mobile");
                if (store.userByMobile(mobile) != null) {
                    return Backend.Reply.fail("1", "该手机号已注册");
                }
                String password = request.param("password");
                if (password == null || password.isEmpty()) {
                    return Backend.Reply.fail("1", "请输入密码");
                }
                if (!store.checkSms(mobile, request.param("mobileCaptcha"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                newUser(store, request.param("name"), request.param("idNumber"), mobile, password);
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/retrievePassword", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                String mobile = request.param("mobile");
                JSONObject user = store.userByMobile(mobile);
                if (user == null) {
                    return Backend.Reply.fail("1", "该手机号未注册");
                }
                String password = request.param("newPassword");
                if (password == null || password.isEmpty()) {
                    return Backend.Reply.fail("1", "请输入新密码");
                }
                if (!store.checkSms(mobile, request.param("verificationCode"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                user.put("password", password);
                return MeApi.done("密码已重置，请用新密码登录");
            }
        });
        backend.route(Backend.API, "/api/registerBind", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                String type = request.param("type");
                String openId = request.param("qqOpenId");
                if (!signedIn(store, type, openId, request.param("accessToken"))) {
                    return Backend.Reply.fail("1", "授权已失效，请重新登录");
                }
                JSONObject user = boundUser(store, type, openId);
                JSONObject self = store.userByToken(request.token());
                if (self != null && user != self) {
                    // a logged-in account (账号绑定 in the Me hub) binds the sign-in to itself
                    if (user != null) {
                        return Backend.Reply.fail("1", "该账号已绑定其他用户");
                    }
                    JSONObject binding = new JSONObject(true);
                    binding.put("type", type);
                    binding.put("openId", openId);
                    bindings(self).add(binding);
                    return Backend.Reply.ok(null);
                }
                if (user != null) {
                    return Backend.Reply.ok(AccountApi.loginData(store, user, store.login(user)));
                }
                String mobile = request.param("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    return Backend.Reply.fail("2", "该账号尚未绑定");
                }
                String name = request.param("name");
                String idNumber = request.param("idNumber");
                user = store.userByMobile(mobile);
                if (user != null && !(user.getString("name").equals(name) && user.getString("idNumber").equalsIgnoreCase(idNumber))) {
                    return Backend.Reply.fail("1", "姓名或身份证号与该手机号的账号不符");
                }
                String problem = user != null ? null : checkPerson(store, name, idNumber);
                if (problem != null) {
                    return Backend.Reply.fail("1", problem);
                }
                if (!store.checkSms(mobile, request.param("mobileCaptcha"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                if (user == null) {
                    user = newUser(store, name, idNumber, mobile, "");
                }
                JSONObject binding = new JSONObject(true);
                binding.put("type", type);
                binding.put("openId", openId);
                bindings(user).add(binding);
                return Backend.Reply.ok(AccountApi.loginData(store, user, store.login(user)));
            }
        });
        backend.route(Backend.API, "/api/getPushRecordList", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONArray list = new JSONArray();
                for (Object record : store.list("pushRecords")) {
                    if (user.getString("personalId").equals(((JSONObject) record).getString("personalInfoId"))) {
                        list.add(record);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("reportRecordList", list);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/setPushRecordFlag", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                for (JSONObject record : records(store, user, request.param("idList"))) {
                    record.put("flag", "true");
                }
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/deletePushRecordById", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                store.list("pushRecords").removeAll(records(store, user, request.param("idList")));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(TERMS, "/api/registeredProtocol", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                return Backend.Reply.html(store.seed.getString("registeredProtocol"));
            }
        });
        backend.route(WECHAT, "/sns/oauth2/access_token", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject app = VendorApi.find(store.seed.getJSONArray("weChatApps"), "appid", request.param("appid"));
                JSONObject json = new JSONObject(true);
                String code = request.param("code");
                if (app == null || !app.getString("secret").equals(request.param("secret"))) {
                    json.put("errcode", 40125);
                    json.put("errmsg", "invalid appsecret");
                } else if (code == null || code.isEmpty() || store.list("weChatCodes").contains(code)
                        || !"authorization_code".equals(request.param("grant_type"))) {
                    // In this stub any non-empty code that has not been seen before passes, with
                    // no link to an authorisation and no age limit. WeChat accepts only a code it
                    // issued for that app, only once, and only within a few minutes.
                    json.put("errcode", 40029);
                    json.put("errmsg", "invalid code");
                } else {
                    // a code serves once; the openid is the device's WeChat user's, for this app
                    store.list("weChatCodes").add(code);
                    String token = UUID.randomUUID().toString().replace("-", "");
                    JSONObject issued = new JSONObject(true);
                    issued.put("access_token", token);
                    // Every token for one appid carries the single openid seeded with that app, so
                    // all sign-ins through it look like the same WeChat user. WeChat gives each
                    // user a distinct openid within an app.
                    issued.put("openid", app.getString("openid"));
                    // The stored record holds no issue time, so signedIn accepts this token for as
                    // long as the store keeps it. WeChat lets the access token lapse after the
                    // expires_in seconds it sends back, here 7200.
                    store.list("weChatTokens").add(issued);
                    json.put("access_token", token);
                    json.put("expires_in", 7200);
                    // The refresh token is random and kept nowhere. WeChat's refresh token can
                    // later be exchanged for a new access token.
                    json.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                    json.put("openid", app.getString("openid"));
                    // The scope is fixed, whatever the authorisation asked for. WeChat reports the
                    // scope the user actually granted.
                    json.put("scope", "snsapi_userinfo");
                }
                return Backend.Reply.json(json);
            }
        });
    }

    /** why the name and ID number cannot register (empty, malformed, checksum, taken), or null */
    static String checkPerson(Store store, String name, String idNumber) {
        if (name == null || name.trim().isEmpty() || idNumber == null || idNumber.isEmpty()) {
            return "请输入姓名和身份证号";
        }
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return "身份证号校验不通过";
        }
        for (int i = 0; i < store.users.size(); i++) {
            if (store.users.getJSONObject(i).getString("idNumber").equalsIgnoreCase(idNumber)) {
                return "该身份证号已注册";
            }
        }
        return null;
    }

    /** a new user from the seed's "newUser", with the next personalId */
    static JSONObject newUser(Store store, String name, String idNumber, String mobile, String password) {
        JSONObject user = JSONObject.parseObject(store.seed.getJSONObject("newUser").toJSONString());
        int personalId = 0;
        for (int i = 0; i < store.users.size(); i++) {
            personalId = Math.max(personalId, store.users.getJSONObject(i).getIntValue("personalId"));
        }
        user.put("personalId", String.valueOf(personalId + 1));
        user.put("name", name);
        user.put("idNumber", idNumber);
        user.put("mobile", mobile);
        user.put("password", password);
        store.users.add(user);
        return user;
    }

    /**
     * Whether the sign-in is one its service gave out: a face sign-in's access token must be the
     * face service's for the user with that openId, a WeChat one the WeChat service's for it; QQ's
     * service is not played here, so a QQ sign-in needs only both values.
     */
    static boolean signedIn(Store store, String type, String openId, String accessToken) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return false;
        }
        if ("face".equals(type)) {
            JSONObject token = VendorApi.tokenOf(store, accessToken, "access", null);
            JSONObject user = token == null ? null : VendorApi.find(store.list("vendorUsers"), "phone", token.getString("phone"));
            return user != null && openId.equals(user.getString("open_id"));
        }
        if ("weChat".equals(type)) {
            JSONObject token = VendorApi.find(store.list("weChatTokens"), "access_token", accessToken);
            return token != null && openId.equals(token.getString("openid"));
        }
        return "qq".equals(type);
    }

    /** the user this sign-in is bound to, or null */
    static JSONObject boundUser(Store store, String type, String openId) {
        for (int i = 0; i < store.users.size(); i++) {
            for (Object binding : bindings(store.users.getJSONObject(i))) {
                if (type.equals(((JSONObject) binding).getString("type")) && openId.equals(((JSONObject) binding).getString("openId"))) {
                    return store.users.getJSONObject(i);
                }
            }
        }
        return null;
    }

    static JSONArray bindings(JSONObject user) {
        if (!user.containsKey("bindings")) {
            user.put("bindings", new JSONArray());
        }
        return user.getJSONArray("bindings");
    }

    /** the user's push records among the ids, e.g. "9,7" */
    static List<JSONObject> records(Store store, JSONObject user, String idList) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<String> ids = Arrays.asList(String.valueOf(idList).split(","));
        for (Object record : store.list("pushRecords")) {
            JSONObject json = (JSONObject) record;
            if (ids.contains(json.getString("id")) && user.getString("personalId").equals(json.getString("personalInfoId"))) {
                found.add(json);
            }
        }
        return found;
    }
}
