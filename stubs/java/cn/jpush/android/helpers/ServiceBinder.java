// Stand-in for the JPush SDK's service binder (cn.jpush.android.helpers): the binder PushService
// returns to a bind.
package cn.jpush.android.helpers;

import cn.jpush.android.PushBinder;
import cn.jpush.android.service.PushService;

public class ServiceBinder extends PushBinder {

    public ServiceBinder(PushService service) {
    }
}
