// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: a
// request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
