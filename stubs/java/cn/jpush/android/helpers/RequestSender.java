// Stand-in for the JPush SDK's request sender (cn.jpush.android.helpers): requests go to a push
// server over the connection, and there is none here, so they go nowhere.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ServiceHandler;
import cn.jpush.proto.common.commands.JsonRequest;

public class RequestSender {
    private static RequestSender instance;

    public static synchronized RequestSender getInstance(Context context, ServiceHandler handler) {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    public void send(JsonRequest request, int timeoutMs) {
    }
}
