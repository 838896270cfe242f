/*
 * Wraps one private preferences file behind a lazily created, process-wide instance. Reads pass a
 * default that is returned for a missing key, and each write commits at once.
 */
package com.zaltano.chcredit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and login state, in one SharedPreferences file.
 */
public class SPUtils {
    private static final String NAME = "chcredit";
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at once on first use cannot build two instances.
     * The instance uses the context that MyApplication.getInstance() returns, which must exist by
     * the first call.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(MyApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
