// Stand-in for the rxpermissions library's RxPermissions (com.tbruyelle.rxpermissions), which no
// registry serves. The app only creates one for its screen and asks it nothing, so it holds just
// the constructor: a device whose user grants what is asked is the whole of its part here.
package com.tbruyelle.rxpermissions;

import android.app.Activity;

public class RxPermissions {
    public RxPermissions(Activity activity) {
    }
}
