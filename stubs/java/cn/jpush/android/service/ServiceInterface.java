// Stand-in for the JPush SDK's service state (cn.jpush.android.service): push is stopped while the
// push settings hold the stop state 1.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.PushConfig;

class ServiceInterface {
    private static boolean serviceCreated;

    static boolean isPushStopped(Context context) {
        return PushConfig.getStopState(context) == 1;
    }

    static void setServiceCreated(Context context, boolean created) {
        serviceCreated = created;
    }
}
