// Stand-in for the JPush SDK's connection task (cn.jpush.android.service): opens the push
// connection. There is no push server here, so the connection opens at once under a new id, and
// PushProtocol answers its heartbeats; close ends it.
package cn.jpush.android.service;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

class ConnectTask implements Runnable {
    /** the open connection's id, 0 when none is open */
    static final AtomicLong connectionId = new AtomicLong(0L);
    static final AtomicBoolean busy = new AtomicBoolean(false);
    /** the handler of the open connection's service */
    static volatile ServiceHandler openHandler;
    private static final AtomicLong lastId = new AtomicLong(0L);
    private final ServiceHandler handler;

    ConnectTask(Context context, ServiceHandler handler, boolean reconnect) {
        this.handler = handler;
    }

    @Override
    public void run() {
        busy.set(true);
        long id = lastId.incrementAndGet();
        openHandler = handler;
        connectionId.set(id);
        busy.set(false);
        handler.sendMessage(handler.obtainMessage(ServiceHandler.CONNECTED, id));
    }

    void close() {
        connectionId.set(0L);
        openHandler = null;
    }
}
