// Stand-in for the JPush SDK's command client (cn.jpush.android.api): commands come from a push
// server, and there is none here, so a command does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public void handleCommand(Context context) {
    }
}
