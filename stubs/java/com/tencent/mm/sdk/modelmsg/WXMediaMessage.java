// Stand-in for the older WeChat SDK (com.tencent.mm.sdk): the message shared, with its title and
// text. WeChat is not on this device to take it, so its content (a media object) and thumbnail are
// not kept.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    /** what a message carries */
    public interface IMediaObject {
    }

    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public final void setThumbImage(Bitmap bitmap) {
    }
}
