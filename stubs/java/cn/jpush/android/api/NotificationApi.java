// Stand-in for the JPush SDK's notification helper (cn.jpush.android.api): removes shown push
// notifications through the NotificationManager, oldest first by the ids in SequenceCounter.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.helpers.SequenceCounter;

public class NotificationApi {

    public static void removeOldest(Context context, int count) {
        for (int i = 0; i < count && SequenceCounter.size() > 0; i++) {
            cancel(context, SequenceCounter.poll());
        }
    }

    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void clearAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
