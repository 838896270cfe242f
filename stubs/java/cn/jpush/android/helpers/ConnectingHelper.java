// Stand-in for the JPush SDK's connection helper (cn.jpush.android.helpers): reports the push
// connection's state to the log. There is no push server here, so no IM login and no
// register-side stop.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ConnectionState;
import cn.jpush.android.util.Logger2;

public class ConnectingHelper {

    public static void sendConnectionChanged(Context context, ConnectionState state) {
        Logger2.info("JPush", "connection " + state.name());
    }

    public static short getIMLoginFlag() {
        return 0;
    }

    public static boolean isServiceStopedByRegister() {
        return false;
    }
}
