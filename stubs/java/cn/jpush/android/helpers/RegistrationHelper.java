// Stand-in for the JPush SDK's registration helper (cn.jpush.android.helpers): registration and
// token reports go to a push server, and there is none here, so they go nowhere.
package cn.jpush.android.helpers;

import android.content.Context;

public class RegistrationHelper {

    public static void update(Context context, boolean force, String appKey, boolean register,
            boolean registerExtra) {
    }

    public static void reportToken(Context context, String token) {
    }
}
