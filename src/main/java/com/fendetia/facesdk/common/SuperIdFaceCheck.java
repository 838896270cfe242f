/*
 * Runs face tracking on NV21 camera frames through one shared tracker and maps each detected face
 * into display coordinates. The tracker is built only when the app's action rights allow it.
 * Because the tracker is static, destroyCheck drops it for every holder of the instance, and the
 * next getInstance tries to build it again. checkFace adjusts the detection type for the camera
 * and calls the tracker. It then sends each FaceRect through rotateFaceRect, which picks a
 * transform by camera angle and mirrors the result when camera 1 is open, before wrapping it in a
 * SuperIdFace.
 */
package com.fendetia.facesdk.common;

import android.content.Context;

import com.selvito.androidapi.face.FaceRect;
import com.selvito.androidapi.face.FaceTrackerBase;
import com.selvito.androidapi.face.Multitrack;

import java.util.ArrayList;

public class SuperIdFaceCheck {
    /**
     * This is the frame size the tracker is built with and that every transform mirrors against.
     * The Utils helpers receive 640 as nWidth and 480 as nHeight.
     */
    private static final int FRAME_HEIGHT = 640;
    private static final int FRAME_WIDTH = 480;

    private static SuperIdFaceCheck instance;
    
    /**
     * The tracker is shared by all instances. It stays null when the right is missing or after
     * destroyCheck.
     */
    private static FaceTrackerBase tracker = null;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private SuperIdFaceCheck(final Context context) {
        // An existing tracker is kept. A new one is built only when the "canUseCoreFaceSDK" right
        // is granted; otherwise the tracker stays null and checkFace returns empty lists.
        if (tracker == null) {
            boolean useFase = SuperIDUtils.appActionRight(context, "canUseCoreFaceSDK");
            if (useFase) {
                tracker = new Multitrack(FRAME_HEIGHT, FRAME_WIDTH);
            }
        }
    }

    /**
     * Edits faceRect in place. The box is mirrored vertically against 640. Each landmark's y is
     * mirrored against 480 for angles 0 and 180, or against 640 for other angles. Example: top 100
     * and bottom 300 become top 340 and bottom 540.
     */
    private void flipFaceRect(FaceRect faceRect, int cameraInfo) {
        int t = faceRect.bound.top;
        faceRect.bound.top = FRAME_HEIGHT - faceRect.bound.bottom;
        faceRect.bound.bottom = FRAME_HEIGHT - t;

        int frame_width = FRAME_HEIGHT;
        if (cameraInfo == 0 || cameraInfo == 180) {
            frame_width = FRAME_WIDTH;
        }
        for (int i = 0; i < faceRect.point.length; i++) {
            faceRect.point[i].y = frame_width - faceRect.point[i].y;
        }
    }

    /**
     * Transforms bound and points in place by camera angle. Angles 90 and 270 always rotate, angle
     * 0 changes something only for camera 1, and any angle not listed skips the switch. The mirror
     * flip afterwards runs for camera 1 at every angle.
     */
    private void rotateFaceRect(FaceRect faceRect, int cameraInfo, int mOpenedCamera) {
        DebugMode.debug(">>>cameraInfo>>>" + cameraInfo + ">>>mOpenedCamera=>>>" + mOpenedCamera);
        switch (cameraInfo) {
            case 0: {
                if (mOpenedCamera == 1) {
                    faceRect.bound = Utils.roateDeg0(faceRect.bound, FRAME_HEIGHT, FRAME_WIDTH);
                    for (int i = 0; i < faceRect.point.length; ++i) {
                        faceRect.point[i] = Utils.RotateDeg0(faceRect.point[i], FRAME_HEIGHT, FRAME_WIDTH);
                    }
                }
                break;
            }
            case 90: {
                faceRect.bound = Utils.RotateDeg90(faceRect.bound, FRAME_HEIGHT, FRAME_WIDTH);
                for (int i = 0; i < faceRect.point.length; ++i) {
                    faceRect.point[i] = Utils.RotateDeg90(faceRect.point[i], FRAME_HEIGHT, FRAME_WIDTH);
                }
                break;
            }
            // For camera 1 only the box moves, down by 160, and the points are left for the flip
            // below. Other cameras mirror both box and points through both axes.
            case 180: {
                if (mOpenedCamera != 1) {
                    faceRect.bound = Utils.roteAfterDeg180(faceRect.bound, FRAME_HEIGHT, FRAME_WIDTH);
                    for (int i = 0; i < faceRect.point.length; ++i) {
                        faceRect.point[i] = Utils.RoteDeg180(faceRect.point[i], FRAME_HEIGHT, FRAME_WIDTH);
                    }
                } else {
                    faceRect.bound = Utils.roateDeg180(faceRect.bound, FRAME_HEIGHT, FRAME_WIDTH);
                }
                break;
            }
            case 270: {
                // Angle 270 uses the tracker library's own Utils helpers, not the ones in this
                // package.
                faceRect.bound = com.selvito.androidapi.face.Utils.RotateDeg270(faceRect.bound, FRAME_HEIGHT, FRAME_WIDTH);
                for (int i = 0; i < faceRect.point.length; ++i) {
                    faceRect.point[i] = com.selvito.androidapi.face.Utils.RotateDeg270(faceRect.point[i], FRAME_HEIGHT, FRAME_WIDTH);
                }
                break;
            }
        }
        if (mOpenedCamera == 1) { // 镜像翻转
            flipFaceRect(faceRect, cameraInfo);
        }
    }

    /**
     * 人脸检测实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static SuperIdFaceCheck getInstance(final Context context) {
        // The instance is rebuilt whenever the tracker is missing. After destroyCheck, or while
        // the right is denied, each call therefore retries creating the tracker.
        if (instance == null || tracker == null) {
            instance = new SuperIdFaceCheck(context);
        }
        return instance;
    }

    /**
     * 摄像头检测人脸
     *
     * @param bytes         一帧NV21数据
     * @param mOpenedCamera 打开的摄像头
     * @param cameraInfo    摄像头角度
     * @param type          检测类型
     * @return 人脸框列表
     */
    public ArrayList checkFace(final byte[] bytes, final int mOpenedCamera, final int cameraInfo, final int type) {
        final ArrayList supers = new ArrayList();
        int ty = type;
        if (tracker == null) {
            DebugMode.debug("缺少权限！");
        } else {
            // For camera 1 with bit 0 of type set, bit 1 is toggled. Type 1 becomes 3, and type 3
            // becomes 1.
            if (mOpenedCamera == 1 && (type & 0x1) == 1) {// 人像镜像检测
                ty = ty ^ 2;
            }
            // Angles 270 and 180 override any type computed above with 1 and 2 respectively; other
            // angles keep it.
            switch (cameraInfo) {
                case 270: {
                    ty = 1;
                    break;
                }
                case 180: {
                    ty = 2;
                    break;
                }
            }
            // 传入一帧NV21数据和检测类型
            final FaceRect[] faces = tracker.trackNV21(bytes, ty);
            if (faces != null) {
                for (FaceRect faceRect : faces) {
                    rotateFaceRect(faceRect, cameraInfo, mOpenedCamera);
                    supers.add(new SuperIdFace(faceRect.point, faceRect.bound));
                }
            }
        }
        return supers;
    }

    /**
     * 关闭模块
     */
    public void destroyCheck() {
        // Clears the static tracker, so every holder of the instance gets empty results until
        // getInstance builds a new one.
        tracker = null;
    }
}
