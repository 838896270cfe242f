// Stand-in for the JPush SDK's local notifications (cn.jpush.android.service): they come from
// push commands that carry them, and none reach this app, so it keeps none and shows none.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

class LocalNotificationManager {
    private static final LocalNotificationManager instance = new LocalNotificationManager();

    static LocalNotificationManager getInstance(Context context) {
        return instance;
    }

    void add(Context context, JPushLocalNotification notification) {
    }

    void remove(Context context, long id) {
    }

    void clearAll(Context context) {
    }

    void triggerPending(Context context) {
    }
}
