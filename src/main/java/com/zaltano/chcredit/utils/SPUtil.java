/*
 * Writes login credentials into the private preferences file "login", with one key pair per login
 * method so each method keeps its own pair. The chosen city and service path go into a separate
 * file, "loservice". Nothing in this class reads them back.
 */
package com.zaltano.chcredit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved sign-in pairs for each way of logging in, and the chosen service region.
 */
public class SPUtil {
    private static final String NAME = "login";

    /**
     * Both keys go in one edit, and commit() writes them before returning, so a reader right
     * afterwards sees the whole pair. A null value removes that key.
     */
    private static void save(Context context, String keyA, String a, String keyB, String b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString(keyA, a);
        editor.putString(keyB, b);
        editor.commit();
    }

    public static void saveUNAndPass(Context context, String username, String password) {
        save(context, "username", username, "password", password);
    }

    public static void saveQQAndPass(Context context, String openId, String accessToken) {
        save(context, "qqOpenId", openId, "qqToken", accessToken);
    }

    public static void saveWXAndPass(Context context, String openId, String accessToken) {
        save(context, "wxOpenId", openId, "wxToken", accessToken);
    }

    public static void saveFaceAndPass(Context context, String openId, String accessToken) {
        save(context, "faceOpenId", openId, "faceToken", accessToken);
    }

    /** the chosen city and its service address, where the registration and login screens read them */
    public static void saveLocService(Context context, String cityName, String servicePath) {
        // The city name is stored under the key "usename", spelled exactly so, and readers must
        // use that same key.
        context.getSharedPreferences("loservice", Context.MODE_PRIVATE).edit()
                .putString("usename", cityName).putString("servicePath", servicePath).commit();
    }
}
