// The backend stand-in's account endpoints: login, login password and e-mail.
package backend;

import com.alibaba.fastjson.JSONObject;

public class AccountApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/login", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject user = store.userByMobile(request.param("username"));
                if (user == null || !user.getString("password").equals(request.param("password"))) {
                    return Backend.Reply.fail("1", "用户名或密码错误");
                }
                return Backend.Reply.ok(loginData(store, user, store.login(user)));
            }
        });
        backend.route(Backend.API, "/api/resetPassword", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (!user.getString("password").equals(request.param("oldPassword"))) {
                    return Backend.Reply.fail("1", "原密码错误");
                }
                String newPassword = request.param("newPassword");
                if (newPassword == null || newPassword.isEmpty()) {
                    return Backend.Reply.fail("1", "新密码不能为空");
                }
                user.put("password", newPassword);
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/setEmail", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String email = request.param("email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Backend.Reply.fail("1", "邮箱格式不正确");
                }
                user.put("email", email);
                return Backend.Reply.ok(null);
            }
        });
    }

    /** the login reply's data for a user, as the splash screen and the login parse it */
    public static JSONObject loginData(Store store, JSONObject user, String token) {
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        // the unread-message dot: whether any of the user's push records is unread now
        boolean unread = false;
        for (Object record : store.list("pushRecords")) {
            JSONObject json = (JSONObject) record;
            unread |= user.getString("personalId").equals(json.getString("personalInfoId")) && !"true".equals(json.getString("flag"));
        }
        data.put("messageFlag", unread);
        data.put("applyFlag", user.getString("applyFlag"));
        data.put("creditCardNumber", user.getString("creditCardNumber"));
        JSONObject basicInfo = new JSONObject(true);
        basicInfo.put("headSculpture", user.getString("headSculpture"));
        basicInfo.put("idNumber", user.getString("idNumber"));
        basicInfo.put("mobile", user.getString("mobile"));
        basicInfo.put("name", user.getString("name"));
        basicInfo.put("email", user.getString("email"));
        basicInfo.put("personalId", user.getString("personalId"));
        data.put("basicInfo", basicInfo);
        data.put("versionInfo", store.seed.getJSONObject("versionInfo"));
        data.put("creditInfo", user.getJSONObject("creditInfo"));
        return data;
    }
}
