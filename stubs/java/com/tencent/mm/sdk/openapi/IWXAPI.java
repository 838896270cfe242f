// Stand-in for the older WeChat SDK (com.tencent.mm.sdk): only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** false when WeChat is not installed */
    boolean registerApp(String appId);

    /** false when the request could not be handed to WeChat */
    boolean sendReq(BaseReq req);
}
