// Stand-in for the QQ SDK (com.tencent.connect.share): the keys of a share to QZone.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
