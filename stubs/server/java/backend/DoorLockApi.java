// The backend stand-in's door-lock server (https://api.doorlock.example:8058, the door-key SDK's
// Config.SERVER): QR door keys created, read and cancelled by room or by number. Each request is a
// form with "version" and "data", where data is Base64(RSA(sid=..&token=..&...&timestamp=..)) under
// the server's public key: here the stand-in's own key in stub-keystore.p12, the one its
// certificate carries. Replies: {"status":200,"message":...,"data":...}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;

public class DoorLockApi {
    public static final String HOST = "api.doorlock.example:8058";
    /** the fields that name a key by room, as create, getByRoom and cancelByRoom send them */
    private static final String[] ROOM = {"sid", "mobile", "communityNo", "buildNo", "floorNo", "roomNo", "startTime", "endTime"};

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(HOST, "/Mobile/Qrcode/create", new DoorRoute(backend) {
            @Override
            Backend.Reply answer(Map<String, String> fields) {
                JSONObject key = new JSONObject(true);
                key.put("no", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                for (String name : ROOM) {
                    key.put(name, fields.get(name));
                }
                key.put("data", UUID.randomUUID().toString().replace("-", ""));
                store.list("doorKeys").add(key);
                JSONObject data = new JSONObject(true);
                data.put("no", key.getString("no"));
                return reply(200, "成功", data);
            }
        });
        backend.route(HOST, "/Mobile/Qrcode/getByRoom", new DoorRoute(backend) {
            @Override
            Backend.Reply answer(Map<String, String> fields) {
                JSONObject key = byRoom(store.list("doorKeys"), fields);
                return key == null ? reply(404, "二维码不存在", null) : reply(200, "成功", qrCode(key));
            }
        });
        backend.route(HOST, "/Mobile/Qrcode/cancelByRoom", new DoorRoute(backend) {
            @Override
            Backend.Reply answer(Map<String, String> fields) {
                JSONObject key = byRoom(store.list("doorKeys"), fields);
                return key == null || !store.list("doorKeys").remove(key) ? reply(404, "二维码不存在", null) : reply(200, "成功", null);
            }
        });
        backend.route(HOST, "/Mobile/Qrcode/getById", new DoorRoute(backend) {
            @Override
            Backend.Reply answer(Map<String, String> fields) {
                JSONObject key = byNo(store.list("doorKeys"), fields);
                return key == null || !Objects.equals(key.getString("communityNo"), fields.get("communityNo"))
                        ? reply(404, "二维码不存在", null) : reply(200, "成功", qrCode(key));
            }
        });
        backend.route(HOST, "/Mobile/Qrcode/cancelById", new DoorRoute(backend) {
            @Override
            Backend.Reply answer(Map<String, String> fields) {
                JSONObject key = byNo(store.list("doorKeys"), fields);
                return key == null || !store.list("doorKeys").remove(key) ? reply(404, "二维码不存在", null) : reply(200, "成功", null);
            }
        });
    }

    /** Decrypts data, checks sid and token against the seeded door-lock accounts, then hands on the fields. */
    abstract static class DoorRoute implements Backend.Route {
        private final Backend backend;

        DoorRoute(Backend backend) {
            this.backend = backend;
        }

        abstract Backend.Reply answer(Map<String, String> fields);

        @Override
        public Backend.Reply handle(Backend.Request request) throws Exception {
            Map<String, String> fields;
            try {
                PrivateKey key = (PrivateKey) backend.https.keyStore.getKey(HttpsProxy.ALIAS, HttpsProxy.PASSWORD);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                fields = fields(new String(cipher.doFinal(Base64.getMimeDecoder().decode(request.param("data"))), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return reply(400, "data 无法解密", null);
            }
            JSONArray accounts = backend.store.list("doorAccounts");
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.getString("sid").equals(fields.get("sid")) && account.getString("token").equals(fields.get("token"))) {
                    return answer(fields);
                }
            }
            return reply(401, "sid 或 token 无效", null);
        }
    }

    /** sid=..&token=..: the values as NetworkApi appends them, not URL-encoded */
    static Map<String, String> fields(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }

    static JSONObject byRoom(JSONArray keys, Map<String, String> fields) {
        outer:
        for (int i = 0; i < keys.size(); i++) {
            for (String name : ROOM) {
                if (!Objects.equals(keys.getJSONObject(i).getString(name), fields.get(name))) {
                    continue outer;
                }
            }
            return keys.getJSONObject(i);
        }
        return null;
    }

    static JSONObject byNo(JSONArray keys, Map<String, String> fields) {
        for (int i = 0; i < keys.size(); i++) {
            JSONObject key = keys.getJSONObject(i);
            if (key.getString("no").equals(fields.get("no")) && key.getString("sid").equals(fields.get("sid"))) {
                return key;
            }
        }
        return null;
    }

    /** the key as the SDK's QRCode reads it */
    static JSONObject qrCode(JSONObject key) {
        JSONObject data = new JSONObject(true);
        data.put("no", key.getString("no"));
        data.put("data", key.getString("data"));
        return data;
    }

    static Backend.Reply reply(int status, String message, JSONObject data) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        return Backend.Reply.json(json);
    }
}
