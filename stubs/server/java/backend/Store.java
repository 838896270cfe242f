// The backend stand-in's state: loaded from seed.json and kept in memory. reset() reloads it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
    private final File seedFile;
    /** the seed as loaded: each part of the stand-in reads its own keys */
    public JSONObject seed;
    /** the users, each a JSON object that the endpoints read and change */
    public JSONArray users;
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, JSONArray> lists = new HashMap<String, JSONArray>();
    private final Random random = new Random();

    Store(File seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Back to the seed: users, tokens, codes and every named list. */
    public synchronized void reset() {
        try {
            FileInputStream in = new FileInputStream(seedFile);
            seed = JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
        users = seed.getJSONArray("users");
        tokens.clear();
        smsCodes.clear();
        lists.clear();
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("mobile").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** the user a token names, or null */
    public synchronized JSONObject userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** a new token for the user */
    public synchronized String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** Forgets a token, as when it expires. */
    public synchronized void expire(String token) {
        tokens.remove(token);
    }

    /** Sends an SMS code to the number: the code it sent. */
    public synchronized String issueSms(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** the last code sent to the number, as its owner reads it */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** true when the code is the one last sent to the number; a used code is spent */
    public synchronized boolean checkSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** A named list of records, seeded from the seed's key of that name when it has one. */
    public synchronized JSONArray list(String name) {
        JSONArray list = lists.get(name);
        if (list == null) {
            list = seed.containsKey(name) ? seed.getJSONArray(name) : new JSONArray();
            lists.put(name, list);
        }
        return list;
    }
}
