// Stand-in for the JPush SDK's system report (cn.jpush.android.util): reports go to a push
// server, and there is none here, so they go nowhere.
package cn.jpush.android.util;

import android.content.Context;

public class SystemUtil {

    public static void reportInfo(Context context) {
    }
}
