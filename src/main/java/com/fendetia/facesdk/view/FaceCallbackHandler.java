/*
 * Runs on the handler's thread when a tracking or liveness thread posts message 1. It writes the
 * current preview buffer to an image, clears the view's start, save and face-found flags so
 * capture stops, then calls the view's face callback.
 */
package com.fendetia.facesdk.view;

import android.os.Handler;
import android.os.Message;

import com.fendetia.facesdk.common.FacesFeatureUtils;
import com.fendetia.facesdk.common.SuperIDUtils;

class FaceCallbackHandler extends Handler {

    final FaceRegistView registView;

    FaceCallbackHandler(FaceRegistView faceRegistView) {
        registView = faceRegistView;
    }

    /**
     * Maps the preview angle to the rotation given to the register-mode saver. At 90 and 270 the
     * sign depends on the camera (id 1 counts as front), so 90 gives 90 on the front camera and
     * -90 on the back. Other angles pass through unchanged.
     */
    private int computeRotation(boolean mIsFrontCam) {
        int ret;
        switch (registView.previewAngle) {
            case 0:
                ret = 0;
                break;
            case 90:
                if (!mIsFrontCam) {
                    ret = -90;
                } else {
                    ret = 90;
                }
                break;
            case 180:
                ret = 180;
                break;
            case 270:
                if (!mIsFrontCam) {
                    ret = 90;
                } else {
                    ret = -90;
                }
                break;
            default:
                ret = registView.previewAngle;
                break;
        }
        return ret;
    }

    private void faceCallback() {
        //保存图片
        if (registView.model != FaceRegistView.Model.REGISTER) {
            FacesFeatureUtils.savenv21topic(registView.previewBuffer, 100, registView.angle,
                    "face.jpg");
        } else {
            boolean mIsFrontCam = true;
            if (registView.cameraId != 1)
                mIsFrontCam = false;
            SuperIDUtils.savenv21topic(registView.mContext,
                    registView.previewBuffer, registView.sRatio,
                    computeRotation(mIsFrontCam));
        }

        registView.sIsStart = false;
        registView.sSavePic = false;
        registView.faceFound = false;

        // 回调开发放的方法。
        registView.faceCallback.faceCallback();
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://截图成功并回调
                faceCallback();
                break;
            default:
                break;
        }
    }
}
