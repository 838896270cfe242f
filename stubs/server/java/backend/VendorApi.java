// The backend stand-in's face sign-in service (https://apis.vendor.example, the face SDK's Msdk*
// requests): a plain sign-in service. Apps registered under "vendorApps" get an app token for their
// app_id, app_secret and package; users under "vendorUsers" (phone, open_id, name, whether a face
// is on file, the apps they authorised) are asked about, logged in by face, sent 4-digit SMS codes,
// signed up with a code and authorise an app for an access token. It cannot compare faces: a face
// picture must come with the request and the user must have one on file. Tokens and codes live in
// the store's "vendorTokens" and "vendorCodes" lists, the SDK's use reports
// (https://api.service.example/v1/app/behavior) in "vendorBehavior". Replies:
// {"status":200,"message":"success","data":...,"app_action":...} or
// {"status":400,"error_code":...,"message":...}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

public class VendorApi {
    public static final String HOST = "apis.vendor.example";
    /** access tokens last 30 days, app tokens 2 hours (epoch seconds) */
    private static final long ACCESS_LIFE = 30L * 24 * 3600, APP_LIFE = 2 * 3600;
    /** codes one phone may be sent */
    private static final int CODE_LIMIT = 5;

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(HOST, "/v1/token/sdk_get_app_token", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject app = find(store.list("vendorApps"), "app_id", request.param("app_id"));
                if (app == null || !app.getString("app_secret").equals(request.param("app_secret"))) {
                    return error(null, 1001, "invalid \"app_secret\"");
                }
                if (!app.getString("android_package").equals(request.param("android_package"))) {
                    return error(null, 1001, "invalid \"android_package\"");
                }
                JSONObject token = token(store, "app", app, null, APP_LIFE);
                JSONObject data = new JSONObject(true);
                data.put("app_token", token.getString("token"));
                data.put("device_id", UUID.nameUUIDFromBytes(String.valueOf(request.param("device_info")).getBytes()).toString());
                return ok(app, data, "app_token_expired", token.getLong("expired"));
            }
        });
        backend.route(HOST, "/v1/user/authorized", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                String phone = request.param("phone");
                if (phone == null) {
                    JSONObject token = tokenOf(store, request.param("token"), "access", app);
                    phone = token == null ? null : token.getString("phone");
                }
                JSONObject user = find(store.list("vendorUsers"), "phone", phone);
                if (user == null) {
                    return error(app, 1003, "user not found");
                }
                JSONObject data = new JSONObject(true);
                data.put("phone", phone);
                data.put("authorized", user.getJSONArray("apps").contains(app.getString("app_id")));
                return ok(app, data);
            }
        });
        backend.route(HOST, "/v1/user/sdk_login", new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject user = find(store.list("vendorUsers"), "phone", request.param("phone"));
                if (user == null) {
                    JSONObject data = new JSONObject();
                    data.put("need_change_user", true);
                    return error(app, 1005, "face does not match", data);
                }
                if (!user.getBooleanValue("face")) {
                    return error(app, 1012, "missing face");
                }
                return ok(app, session(store, app, user));
            }
        });
        backend.route(HOST, "/v1/user/auth_code", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                String phone = request.param("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error(app, 1000, "invalid \"phone\"");
                }
                if (codesSent(store, phone) >= CODE_LIMIT) {
                    return error(app, 1010, "sms limit");
                }
                JSONObject code = new JSONObject(true);
                code.put("phone", phone);
                code.put("code", String.valueOf(1000 + new Random().nextInt(9000)));
                store.list("vendorCodes").add(code);
                return ok(app, null);
            }
        });
        backend.route(HOST, "/v1/user/request_token", new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                String phone = request.param("phone");
                String token = request.param("token");
                JSONObject user = find(store.list("vendorUsers"), "phone", phone);
                if (token != null && token.equals(lastCode(store, phone))) {
                    // the SMS code proves the phone: a new phone signs up with this face
                    if (user == null) {
                        user = new JSONObject(true);
                        user.put("phone", phone);
                        user.put("open_id", UUID.randomUUID().toString().replace("-", ""));
                        user.put("name", "");
                        user.put("avatar", "");
                        user.put("email", "");
                        user.put("face", true);
                        user.put("apps", new JSONArray());
                        store.list("vendorUsers").add(user);
                    }
                    spendCodes(store, phone);
                } else if (user == null || !request.param("app_token").equals(token)) {
                    return error(app, 1008, "sms code does not match");
                } else if (!user.getBooleanValue("face")) {
                    return error(app, 1012, "missing face");
                }
                JSONObject info = new JSONObject(true);
                info.put("name", user.getString("name"));
                info.put("avatar", user.getString("avatar"));
                JSONObject data = new JSONObject(true);
                data.put("resource_id", UUID.randomUUID().toString().replace("-", ""));
                data.put("request_token", token(store, "request", app, phone, APP_LIFE).getString("token"));
                data.put("info", info);
                data.put("need_setemail", app.getBooleanValue("secure_email") && user.getString("email").isEmpty());
                return ok(app, data);
            }
        });
        backend.route(HOST, "/v1/token/sdk_get_access_token", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject token = tokenOf(store, request.param("request_token"), "request", app);
                if (token == null) {
                    return error(app, 1002, "invalid \"request_token\"");
                }
                store.list("vendorTokens").remove(token);
                JSONObject user = find(store.list("vendorUsers"), "phone", token.getString("phone"));
                if (request.param("name") != null) {
                    user.put("name", request.param("name"));
                }
                if (request.param("avatar_url") != null) {
                    user.put("avatar", request.param("avatar_url"));
                }
                if (!user.getJSONArray("apps").contains(app.getString("app_id"))) {
                    user.getJSONArray("apps").add(app.getString("app_id"));
                }
                return ok(app, session(store, app, user));
            }
        });
        backend.route(HOST, "/v1/app/user_info", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject token = tokenOf(store, request.param("access_token"), "access", app);
                JSONObject user = token == null ? null : find(store.list("vendorUsers"), "phone", token.getString("phone"));
                if (user == null) {
                    return error(app, 1002, "invalid \"access_token\"");
                }
                if (!user.containsKey("app_info")) {
                    user.put("app_info", new JSONObject());
                }
                user.getJSONObject("app_info").put(app.getString("app_id"), request.param("info"));
                return ok(app, null, "access_token_expired", token.getLong("expired"));
            }
        });
        backend.route("api.service.example", "/v1/app/behavior", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject behavior = new JSONObject(true);
                behavior.put("app_id", app.getString("app_id"));
                behavior.put("tag", request.param("tag"));
                behavior.put("data", request.param("data"));
                store.list("vendorBehavior").add(behavior);
                return ok(app, null);
            }
        });
    }

    /** A route for a registered app: the app token must be one the service gave out (else 1006). */
    abstract static class AppRoute implements Backend.Route {
        private final Store store;
        boolean needsFace;

        AppRoute(Store store) {
            this.store = store;
        }

        abstract Backend.Reply answer(Backend.Request request, JSONObject app);

        @Override
        public Backend.Reply handle(Backend.Request request) {
            JSONObject token = tokenOf(store, request.param("app_token"), "app", null);
            if (token == null) {
                return error(null, 1006, "invalid \"app_token\"");
            }
            JSONObject app = find(store.list("vendorApps"), "app_id", token.getString("app_id"));
            if (needsFace && !request.files.containsKey("face")) {
                return error(app, 1020, "invalid \"face\"");
            }
            return answer(request, app);
        }
    }

    /** A route of a registered app that needs the face picture (else 1020). */
    abstract static class FaceRoute extends AppRoute {
        FaceRoute(Store store) {
            super(store);
            needsFace = true;
        }
    }

    /** the token of that kind, unexpired (and given out to the app, when one is named), or null */
    static JSONObject tokenOf(Store store, String value, String kind, JSONObject app) {
        JSONObject token = find(store.list("vendorTokens"), "token", value);
        if (token == null || !kind.equals(token.getString("kind")) || token.getLong("expired") < System.currentTimeMillis() / 1000
                || app != null && !app.getString("app_id").equals(token.getString("app_id"))) {
            return null;
        }
        return token;
    }

    /** a new access token for the user: the login data the SDK caches */
    static JSONObject session(Store store, JSONObject app, JSONObject user) {
        JSONObject token = token(store, "access", app, user.getString("phone"), ACCESS_LIFE);
        JSONObject data = new JSONObject(true);
        data.put("open_id", user.getString("open_id"));
        data.put("access_token", token.getString("token"));
        data.put("server_request_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("resource_id", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = user.getJSONObject("app_info");
        data.put("info", info == null || info.getString(app.getString("app_id")) == null ? "" : info.getString(app.getString("app_id")));
        data.put("expired", token.getLong("expired"));
        return data;
    }

    static JSONObject token(Store store, String kind, JSONObject app, String phone, long life) {
        JSONObject token = new JSONObject(true);
        token.put("token", UUID.randomUUID().toString().replace("-", ""));
        token.put("kind", kind);
        token.put("app_id", app.getString("app_id"));
        token.put("phone", phone);
        token.put("expired", System.currentTimeMillis() / 1000 + life);
        store.list("vendorTokens").add(token);
        return token;
    }

    /** the last code sent to the phone, or null */
    public static String lastCode(Store store, String phone) {
        String code = null;
        JSONArray codes = store.list("vendorCodes");
        for (int i = 0; i < codes.size(); i++) {
            if (codes.getJSONObject(i).getString("phone").equals(phone)) {
                code = codes.getJSONObject(i).getString("code");
            }
        }
        return code;
    }

    /** A code once used is spent, with the others sent to that phone. */
    static void spendCodes(Store store, String phone) {
        JSONArray codes = store.list("vendorCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.getJSONObject(i).getString("phone").equals(phone)) {
                codes.remove(i);
            }
        }
    }

    static int codesSent(Store store, String phone) {
        int sent = 0;
        JSONArray codes = store.list("vendorCodes");
        for (int i = 0; i < codes.size(); i++) {
            if (codes.getJSONObject(i).getString("phone").equals(phone)) {
                sent++;
            }
        }
        return sent;
    }

    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** status 200 with the data, the app's rights and any extra top-level fields */
    static Backend.Reply ok(JSONObject app, Object data, Object... extra) {
        JSONObject json = new JSONObject(true);
        json.put("status", 200);
        json.put("message", "success");
        if (data != null) {
            json.put("data", data);
        }
        for (int i = 0; i < extra.length; i += 2) {
            json.put((String) extra[i], extra[i + 1]);
        }
        return reply(app, json);
    }

    static Backend.Reply error(JSONObject app, int code, String message) {
        return error(app, code, message, null);
    }

    static Backend.Reply error(JSONObject app, int code, String message, JSONObject data) {
        JSONObject json = new JSONObject(true);
        json.put("status", 400);
        json.put("error_code", code);
        json.put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        return reply(app, json);
    }

    private static Backend.Reply reply(JSONObject app, JSONObject json) {
        if (app != null) {
            json.put("app_action", app.getJSONArray("app_action").toJSONString());
        }
        return Backend.Reply.json(json);
    }
}
