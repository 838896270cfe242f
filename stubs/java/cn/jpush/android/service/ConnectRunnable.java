// Stand-in for the JPush SDK's connect thread (cn.jpush.android.service): after its delay (ms),
// has the service check its push connection, which opens it when it is not up.
package cn.jpush.android.service;

class ConnectRunnable implements Runnable {
    private final PushService service;
    private final long delay;

    ConnectRunnable(PushService service, long delay) {
        this.service = service;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        service.handler.sendEmptyMessage(1011);
    }
}
