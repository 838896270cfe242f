// Stand-in for the older WeChat SDK (com.tencent.mm.sdk): sharing a message to a WeChat chat or
// to Moments.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        /** a chat */
        public static final int WXSceneSession = 0;
        /** Moments */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
