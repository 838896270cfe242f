// Stand-in for the JPush SDK's service state (cn.jpush.android.service): push is stopped while the
// push settings hold the stop state 1. Nothing here asks whether the service was created, so that
// is not kept.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.PushConfig;

class ServiceInterface {

    static boolean isPushStopped(Context context) {
        return PushConfig.getStopState(context) == 1;
    }

    static void setServiceCreated(Context context, boolean created) {
    }
}
