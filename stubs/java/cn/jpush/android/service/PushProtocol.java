// Stand-in for the JPush SDK's wire protocol (native code in the SDK; cn.jpush.android.service).
// There is no push server here: the open connection itself answers a heartbeat sent on it, and a
// message sent on it goes nowhere.
package cn.jpush.android.service;

class PushProtocol {

    static void HbJPush(long connectionId, Long userId, int sessionId, long deviceUserId, short imLoginFlag) {
        ServiceHandler handler = ConnectTask.openHandler;
        if (handler != null && connectionId != 0L && connectionId == ConnectTask.connectionId.get()) {
            handler.sendMessage(handler.obtainMessage(ServiceHandler.HEARTBEAT_ANSWERED, connectionId));
        }
    }

    static void IMProtocol(long connectionId, byte[] data, int flag) {
    }
}
