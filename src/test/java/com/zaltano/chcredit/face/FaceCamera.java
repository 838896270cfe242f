package com.zaltano.chcredit.face;

import static com.zaltano.chcredit.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.view.FaceRegistView;
import com.zaltano.chcredit.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A phone with a front camera before the face SDK's screens, and the frames it shows them. */
class FaceCamera {

    /** A fresh start of the app on a phone with a front camera, camera and storage allowed. */
    static void phoneWithFrontCamera() {
        // one external storage for the run, as on a phone: SDKConfig.TEMP_PATH is fixed once
        File temp = new File(SDKConfig.TEMP_PATH);
        ShadowEnvironment.setExternalStorageDirectory(temp.getParentFile().getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File file : temp.exists() ? temp.listFiles() : new File[0]) {
            file.delete();
        }
        // the SDK holds nothing of the app's user in memory, and has collected no use report
        ReflectionHelpers.setStaticField(ExperientialAnalytics.class, "instance", null);
        UserInfo.getInstance().mAppToken = "";
        UserInfo.getInstance().mAppPhone = null;
        UserInfo.getInstance().mName = "";
        UserInfo.getInstance().mAvatar = "";
        UserInfo.getInstance().mUserInfo = "";
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for the face screen's guide and taps its start button, as the user does. */
    static void start(Activity screen) {
        waitFor(shown(screen.findViewById(R.id.ll_guide)));
        tap(screen, R.id.btn_start);
    }

    /**
     * Holds the frame before the front camera until the condition holds: the preview delivers it
     * 15 times a second, and the screen's clock runs on with it.
     */
    static void show(Activity screen, final byte[] frame, final Callable<Boolean> until) {
        final FaceRegistView camera = (FaceRegistView) screen.findViewById(R.id.mFaceRegistView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                camera.onPreviewFrame(frame, null);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66));
                return until.call();
            }
        });
    }

    /** A 640x480 NV21 frame: grey, with a face in the middle (light oval, dark eyes and mouth) or none. */
    static byte[] frame(boolean face) {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int luma = 110;
                double dx = (x - 320) / 90.0, dy = (y - 240) / 120.0;
                if (face && dx * dx + dy * dy < 1) {
                    boolean eye = Math.hypot(x - 290, y - 200) < 12 || Math.hypot(x - 350, y - 200) < 12;
                    boolean mouth = Math.abs(x - 320) < 30 && Math.abs(y - 300) < 8;
                    luma = eye || mouth ? 40 : 200;
                }
                nv21[y * 640 + x] = (byte) luma;
            }
        }
        for (int i = 640 * 480; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
