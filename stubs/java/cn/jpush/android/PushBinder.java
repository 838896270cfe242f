// Stand-in for the JPush SDK's binder type (cn.jpush.android): what PushService hands to a bind.
package cn.jpush.android;

import android.os.Binder;

public class PushBinder extends Binder {
}
