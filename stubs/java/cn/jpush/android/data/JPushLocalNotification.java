// Stand-in for the JPush SDK's local notification (cn.jpush.android.data): handed to PushService
// in an Intent, so it is Serializable.
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {
}
