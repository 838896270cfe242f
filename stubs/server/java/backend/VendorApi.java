// The backend stand-in's face sign-in service (https://apis.vendor.example, the face SDK's Msdk*
// requests): a plain sign-in service. Apps registered under "vendorApps" get an app token for their
// app_id, app_secret and package (an app marked "suspended" is refused, 1016, on every request made
// with its token); users under "vendorUsers" (phone, open_id, name, e-mail, whether a face is on
// file, whether the account is locked, the apps they authorised) are asked about, logged in by face,
// sent 4-digit SMS codes, signed up (with a code, or by the app: fast and one-key sign-up), verified,
// given their face again (rebind), unlocked by face (thaw), asked for a secure e-mail, logged out and
// given the app's uid for them. It cannot compare faces or tell a live face from a photo: a face
// picture must come with the request, a face matches a user when the user has one on file, and any
// face picture passes the liveness check. Face attributes are those of the picture (its size); a
// group compare gives each face of a group picture to the next member of the app's group
// ("vendorGroups") who has a face on file. Tokens and codes live in the store's "vendorTokens" and
// "vendorCodes" lists, verification mails in "vendorMails", liveness checks in "vendorLiveness", the
// SDK's use reports (https://api.service.example/v1/app/behavior and /v1/user/behavior) in
// "vendorBehavior"; the engine files it offers are under "vendorEngineFiles". Replies:
// {"status":200,"message":"success","data":...,"app_action":...} or
// {"status":400,"error_code":...,"message":...}.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Every route except the app-token one is built on AppRoute, whose handle accepts only an
 * unexpired "app" token, then refuses a suspended app (1016) and, where needsFace is set by
 * FaceRoute or UserRoute, a request with no "face" file (1020), before calling answer with the app
 * record. UserRoute's answer then requires the access or request token named by its kind, given to
 * that same app (1002), and passes on the token and the user whose phone it carries. Sign-in runs
 * from auth_code, which stores a code, to request_token, which spends all of that phone's codes
 * and issues a request token, to sdk_get_access_token, which removes that request token and has
 * session issue an access token. All tokens come from token(), which appends them to the shared
 * store with an expiry in epoch seconds that tokenOf checks against the clock. Replies go through
 * ok or error and then reply, which adds the app's app_action as a JSON string whenever the app is
 * known.
 */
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
                if (user.getBooleanValue("locked")) {
                    return error(app, 1017, "account locked");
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
                        user = newUser(store, request);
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
        backend.route(HOST, "/v1/app/user_info", new UserRoute(store, "access", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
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
                // a live access token of the app, sent with the report, gets its expiry back
                JSONObject token = tokenOf(store, request.param("access_token"), "access", app);
                return token == null ? ok(app, null) : ok(app, null, "access_token_expired", token.getLong("expired"));
            }
        });
        backend.route(HOST, "/v1/user/verify", new UserRoute(store, "access", true) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                if (user.getBooleanValue("locked")) {
                    return error(app, 1017, "account locked");
                }
                if (!user.getBooleanValue("face")) {
                    return error(app, 1012, "missing face");
                }
                JSONObject data = new JSONObject(true);
                data.put("verify", true);
                data.put("open_id", user.getString("open_id"));
                return ok(app, data);
            }
        });
        // the app signs up the phone it knows with this face: by phone alone, or with name and e-mail
        FaceRoute signUp = new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                if (find(store.list("vendorUsers"), "phone", request.param("phone")) != null) {
                    return error(app, 1015, "phone exists");
                }
                JSONObject user = newUser(store, request);
                user.getJSONArray("apps").add(app.getString("app_id"));
                user.put("app_uid", new JSONObject());
                user.getJSONObject("app_uid").put(app.getString("app_id"), request.param("app_uid"));
                user.put("app_info", new JSONObject());
                user.getJSONObject("app_info").put(app.getString("app_id"), request.param("info"));
                return ok(app, session(store, app, user));
            }
        };
        backend.route(HOST, "/v1/user/fast_signup", signUp);
        backend.route(HOST, "/v1/user/onekey_signup", signUp);
        // the face of a phone on file: rebundle puts this face on file, thaw unlocks the account by it
        FaceRoute byPhone = new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject user = find(store.list("vendorUsers"), "phone", request.param("phone"));
                if (user == null) {
                    return error(app, 1003, "user not found");
                }
                if (request.path.endsWith("/rebundle")) {
                    user.put("face", true);
                } else if (!user.getBooleanValue("face")) {
                    return error(app, 1012, "missing face");
                } else {
                    user.put("locked", false);
                }
                return ok(app, new JSONObject());
            }
        };
        backend.route(HOST, "/v1/user/rebundle", byPhone);
        backend.route(HOST, "/v1/user/thaw", byPhone);
        backend.route(HOST, "/v1/user/hack_detect", new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject check = new JSONObject(true);
                check.put("app_id", app.getString("app_id"));
                check.put("size", request.files.get("face").length);
                store.list("vendorLiveness").add(check);
                return ok(app, null);
            }
        });
        backend.route(HOST, "/v1/user/check_secure_email", new UserRoute(store, "request", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                String pending = user.getString("pending_email");
                JSONObject data = new JSONObject(true);
                data.put("isVerified", !user.getString("email").isEmpty());
                data.put("isSet", !user.getString("email").isEmpty() || pending != null);
                data.put("email", user.getString("email").isEmpty() && pending != null ? pending : user.getString("email"));
                return ok(app, data);
            }
        });
        backend.route(HOST, "/v1/user/send_secure_email", new UserRoute(store, "request", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                String email = request.param("email");
                JSONObject owner = find(store.list("vendorUsers"), "email", email);
                if (email == null || owner != null && !owner.getString("phone").equals(token.getString("phone"))) {
                    return error(app, 1019, "email in use");
                }
                user.put("pending_email", email);
                JSONObject mail = new JSONObject(true);
                mail.put("to", email);
                mail.put("phone", token.getString("phone"));
                store.list("vendorMails").add(mail);
                return ok(app, null);
            }
        });
        backend.route(HOST, "/v1/user/get_attributes", new UserRoute(store, "access", true) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                JSONObject data = attributes(request);
                data.put("open_id", user.getString("open_id"));
                return ok(app, data, "access_token_expired", token.getLong("expired"));
            }
        });
        backend.route(HOST, "/v1/app/get_attributes", new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject data = attributes(request);
                data.put("device_id", request.param("device_id"));
                return ok(app, data);
            }
        });
        backend.route(HOST, "/v1/app/group_compare", new FaceRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject group = find(store.list("vendorGroups"), "app_id", app.getString("app_id"));
                JSONArray faces = JSON.parseArray(request.param("faces"));
                if (group == null || faces == null || faces.isEmpty()) {
                    return error(app, 1012, group == null ? "no group" : "missing face");
                }
                JSONArray known = new JSONArray();
                for (Object member : group.getJSONArray("members")) {
                    JSONObject user = find(store.list("vendorUsers"), "open_id", (String) member);
                    if (user != null && user.getBooleanValue("face")) {
                        known.add(member);
                    }
                }
                for (int i = 0; i < faces.size(); i++) {
                    faces.getJSONObject(i).put("open_id", i < known.size() ? known.getString(i) : "");
                }
                JSONObject data = new JSONObject(true);
                data.put("group", group.getString("name"));
                data.put("faces", faces);
                return ok(app, data);
            }
        });
        backend.route(HOST, "/v1/user/sdk_logout", new UserRoute(store, "access", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                store.list("vendorTokens").remove(token);
                return ok(app, null);
            }
        });
        backend.route(HOST, "/v1/app/uid", new UserRoute(store, "access", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                String uid = request.param("uid");
                JSONArray users = store.list("vendorUsers");
                for (int i = 0; i < users.size(); i++) {
                    JSONObject uids = users.getJSONObject(i).getJSONObject("app_uid");
                    if (users.get(i) != user && uids != null && uid != null && uid.equals(uids.getString(app.getString("app_id")))) {
                        return error(app, 1014, "uid exists");
                    }
                }
                if (!user.containsKey("app_uid")) {
                    user.put("app_uid", new JSONObject());
                }
                user.getJSONObject("app_uid").put(app.getString("app_id"), uid);
                return ok(app, null, "access_token_expired", token.getLong("expired"));
            }
        });
        backend.route(HOST, "/v1/check/app_token", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                JSONObject data = new JSONObject(true);
                data.put("app_id", app.getString("app_id"));
                data.put("expired", tokenOf(store, request.param("app_token"), "app", app).getLong("expired"));
                return ok(app, data);
            }
        });
        backend.route("api.service.example", "/v1/user/behavior", new UserRoute(store, "access", false) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user) {
                JSONObject behavior = new JSONObject(true);
                behavior.put("app_id", app.getString("app_id"));
                behavior.put("phone", token.getString("phone"));
                behavior.put("tag", request.param("tag"));
                behavior.put("data", request.param("data"));
                store.list("vendorBehavior").add(behavior);
                return ok(app, null, "access_token_expired", token.getLong("expired"));
            }
        });
        backend.route(HOST, "/v1/sdk/update_files", new AppRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject app) {
                // the engine files of versions after the SDK's (versions are dates, yyyyMMdd)
                JSONArray files = new JSONArray();
                JSONArray all = store.list("vendorEngineFiles");
                for (int i = 0; i < all.size(); i++) {
                    if (all.getJSONObject(i).getString("sdk_version").compareTo(String.valueOf(request.param("sdk_version"))) > 0) {
                        files.add(all.getJSONObject(i));
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("update", !files.isEmpty());
                data.put("files", files);
                return ok(app, data);
            }
        });
    }

    /** A route for a registered app: the app token must be one the service gave out (else 1006). */
    abstract static class AppRoute implements Backend.Route {
        final Store store;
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
            if (app.getBooleanValue("suspended")) {
                return error(app, 1016, "app suspended");
            }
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

    /** a new user with the phone (and the name and e-mail) of the request and this face on file */
    static JSONObject newUser(Store store, Backend.Request request) {
        JSONObject user = new JSONObject(true);
        user.put("phone", request.param("phone"));
        user.put("open_id", UUID.randomUUID().toString().replace("-", ""));
        user.put("name", request.param("name") == null ? "" : request.param("name"));
        user.put("avatar", "");
        user.put("email", request.param("email") == null ? "" : request.param("email"));
        user.put("face", true);
        user.put("apps", new JSONArray());
        store.list("vendorUsers").add(user);
        return user;
    }

    /** what the service reads off a face picture: its size */
    static JSONObject attributes(Backend.Request request) {
        JSONObject data = new JSONObject(true);
        data.put("resource_id", UUID.randomUUID().toString().replace("-", ""));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(request.files.get("face")));
            data.put("width", image == null ? 0 : image.getWidth());
            data.put("height", image == null ? 0 : image.getHeight());
        } catch (IOException e) {
            data.put("width", 0);
            data.put("height", 0);
        }
        return data;
    }

    /**
     * A route that acts for a user of the app: the user's token of that kind (the parameter
     * access_token or request_token) must be one the service gave out to the app (else 1002).
     */
    abstract static class UserRoute extends AppRoute {
        private final String kind;

        UserRoute(Store store, String kind, boolean needsFace) {
            super(store);
            this.kind = kind;
            this.needsFace = needsFace;
        }

        abstract Backend.Reply answer(Backend.Request request, JSONObject app, JSONObject token, JSONObject user);

        @Override
        Backend.Reply answer(Backend.Request request, JSONObject app) {
            JSONObject token = tokenOf(store, request.param(kind + "_token"), kind, app);
            if (token == null) {
                return error(app, 1002, "invalid \"" + kind + "_token\"");
            }
            return answer(request, app, token, find(store.list("vendorUsers"), "phone", token.getString("phone")));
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
        JSONObject uids = user.getJSONObject("app_uid");
        data.put("app_uid", uids == null || uids.getString(app.getString("app_id")) == null ? "" : uids.getString(app.getString("app_id")));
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

    /** the first record of the list whose key holds the value, or null */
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
