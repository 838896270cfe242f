// Stand-in for the JPush SDK's service handler (cn.jpush.android.service): runs PushService's
// connection steps on the main thread, from the service's own messages and the connection's.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.PushConfig;

public class ServiceHandler extends Handler {
    /** from the connection; obj is its id */
    static final int CONNECTED = 7301, HEARTBEAT_ANSWERED = 7302;
    private final PushService service;

    ServiceHandler(PushService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003: // the service is not enabled
                PushService.shutdownServiceExecutor(service, service.executor);
                service.stopSelf();
                break;
            case 1004:
            case 1006:
                PushService.sendHeartbeat(service, true);
                break;
            case 1005: // heartbeat when due, and the next check
                PushService.sendHeartbeat(service, false);
                if (!hasMessages(1005)) {
                    sendEmptyMessageDelayed(1005, PushConfig.getHeartbeatInterval() * 1000L);
                }
                break;
            case 1011:
                service.checkConnection();
                break;
            case 1022: // no heartbeat answer in time
                PushService.onCheckFailed(service);
                break;
            case CONNECTED:
                PushService.onConnected(service, (Long) msg.obj);
                break;
            case HEARTBEAT_ANSWERED:
                PushService.onHeartbeatResponse(service, (Long) msg.obj);
                break;
        }
    }
}
