/*
 * Runs the camera face-detection session that concrete screens share. initFaceDetect must run
 * before the activity resumes. It binds the views, sizes the preview in a 480:640 ratio and
 * installs the callbacks. onResume checks the camera permission and opens the preview.
 * faceDetection arms a repeating timeout and, 100 ms later, starts the detection thread through
 * FaceDetectStartTask. A double tap toggles night mode, which cancels the timeout. Package-private
 * fields such as mIsFaceDete, the click counters and mHandler are shared with the helper tasks and
 * callbacks in this package.
 */
package com.fendetia.facesdk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.PermissionChecker;
import com.fendetia.facesdk.common.SAnimation;
import com.fendetia.facesdk.common.ScreenModeUtils;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.view.FaceRegistView;
import com.fendetia.facesdk.view.LoadingView;
import com.selvito.androidapi.face.Accelerometer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFaceDetectActivity extends BaseActivity {

    private View nightModeView;

    private ScreenModeUtils screenModeUtils;

    protected RelativeLayout mRlroot;
    
    protected TextView mTvBarTitle;
    
    protected View mViewContain;

    TextView noFaceTipsView;

    ImageView scanBackgroundView;

    /**
     * Created while the activity is constructed on the main thread, so every task posted here by
     * the helper classes runs on the UI thread.
     */
    protected Handler mHandler = new Handler();

    PermissionChecker permissionChecker;

    protected SurfaceView mInfoSurfaceView;

    protected FaceRegistView mFaceRegistView;

    protected File mFile;

    public Accelerometer acc;

    Timer timeoutTimer;

    TimerTask timeoutTask;

    /**
     * touchCount, firstTouchTime and secondTouchTime track double taps in onTouchEvent; the click
     * listener uses its own set of fields below.
     */
    private int touchCount;

    private long firstTouchTime;

    private long secondTouchTime;

    /**
     * Set true by FaceDetectStartTask once detection really starts. It is read by the timeout
     * tasks, which do nothing while it is false, and by startFaceDetection to decide whether to
     * restart the thread.
     */
    boolean mIsFaceDete = false;

    boolean isLandscape;

    private void cameraError() {
        mFaceRegistView.cameraError(new CameraErrorCallback(this));
    }

    private void faceCallback() {
        mFaceRegistView.setFaceCallback(new FaceDetectResultCallback(this));
    }

    private void setRootClickListener() {
        mRlroot.setOnClickListener(new DoubleTapNightModeListener(this));
    }

    /**
     * Preview is opened, then started, then detection is set up. The worker thread is started only
     * when a detection was already in progress, for example when returning from pause. A detection
     * that still runs is kept: the resume after the camera permission's grant finds it started.
     */
    private void startFaceDetection() {
        if (mFaceRegistView.sThread != null && mFaceRegistView.sThread.isAlive()) {
            return;
        }
        try {
            mFaceRegistView.onStartPreview(mContext);
            mFaceRegistView.startPreview();
            mFaceRegistView.detection();
            if (mIsFaceDete) {
                mFaceRegistView.sThread.start();
            }
            if (mIsOnNightMode) {
                onNightMode();
            }
        } catch (Exception e) {
            // Any failure while opening or starting the preview is treated like a missing camera
            // permission: it is logged and the checker's dialog is shown.
            Log.e("BaseFaceDetectActivity", "Face detection could not start", e);
            permissionChecker.showDialog();
        }
    }

    private void startTimeoutTimer() {
        // Any previous timer and task are cancelled first, so at most one timeout schedule runs.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        timeoutTimer = new Timer();
        timeoutTask = new DetectTimerTask(this);
        // First run after 12000 ms, then every 13200 ms: at 12.0 s, 25.2 s, 38.4 s and so on,
        // until cancelTimers stops it.
        timeoutTimer.schedule(timeoutTask, 12000L, 13200L);
    }

    final void cancelTimers() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        // The animations on the tip and scan views are stopped together with the timers, so night
        // mode and destruction also stop them.
        noFaceTipsView.clearAnimation();
        scanBackgroundView.clearAnimation();
    }

    protected void faceDetection() {

        if(mAddData){
            this.mEAnalytics.addEvent("101");
        }
        // In night mode no timeout is armed: onNightMode cancels the timers, so only a normal
        // session can time out.
        if (!mIsOnNightMode) {
            startTimeoutTimer();
        } else {
            onNightMode();
            mIsOnNightMode = true;
        }

        // The 100 ms delay lets the preview start before FaceDetectStartTask flags detection as
        // running.
        mCanStartNightMode = true;
        mInfoSurfaceView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new FaceDetectStartTask(this), 100);
    }

    /**
     * Gates double taps in onTouchEvent. mIsOnNightMode, just below, records the wanted night mode
     * and survives pauses, unlike nightModeShowing.
     */
    protected boolean mCanStartNightMode = true;

    protected boolean mIsOnNightMode = false;

    protected abstract boolean isDeleteFile();

    protected void mFaceCallback() {

    }

    /**
     * Counters used only by DoubleTapNightModeListener for clicks on the root layout.
     */
    long firstClickTime;

    long secondClickTime;

    int count = 0;

    protected void hidePopView() {

    }

    boolean nightModeShowing = false;

    /**
     * Must run before onResume, onPause and onDestroy, which all dereference the checker, the
     * preview view and the night-mode view set up here.
     */
    protected void initFaceDetect() {
        acc = new Accelerometer(mContext);
        acc.start();
        permissionChecker = new PermissionChecker(this);
        screenModeUtils = new ScreenModeUtils(mContext);
        mRlroot = (RelativeLayout) findViewById("rlroot");
        nightModeView = (View) findViewById("nightmodeview");
        mFaceRegistView = (FaceRegistView) findViewById("mFaceRegistView");
        mInfoSurfaceView = (SurfaceView) findViewById("infoSurfaceView");
        noFaceTipsView = (TextView) findViewById("t_nofacetips");
        scanBackgroundView = (ImageView) findViewById("scanfacebg");
        mViewContain = (View) findViewById("camerashade");
        mTvBarTitle = (TextView) findViewById("bar_title");
        mLoadingView = (LoadingView) findViewById("wiget_loading");

        mFaceRegistView.setSurfaceView(mInfoSurfaceView);
        mFaceRegistView.setModel(FaceRegistView.Model.REGISTER);
        // 设置相机View的宽高
        android.view.ViewGroup.LayoutParams cameralp = mFaceRegistView.getLayoutParams();
        android.view.ViewGroup.LayoutParams surfaceviewlp = mInfoSurfaceView.getLayoutParams();
        // Portrait: the first entry of the screen size array becomes the height, and the width is
        // height * 480 / 640. For example, 1280 gives 1280 × 960. Multiplying before dividing
        // keeps the integer result exact for multiples of 4.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int[] screenWidthHeight = SuperIDUtils.getScreenSizeArray(mContext);
            cameralp.height = screenWidthHeight[0];
            cameralp.width = cameralp.height * 480 / 640;
            surfaceviewlp.height = screenWidthHeight[0];
            surfaceviewlp.width = cameralp.height * 480 / 640;
            isLandscape = false;
            mFaceRegistView.setPortrait(true, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int[] screenWidthHeight = SuperIDUtils.getScreenSizeArray(this);
            cameralp.width = screenWidthHeight[1];
            // 设置相机View的宽高
            cameralp.height = cameralp.width * 480 / 640;
            surfaceviewlp.width = screenWidthHeight[1];
            // 设置相机View的宽高
            surfaceviewlp.height = cameralp.width * 480 / 640;
            isLandscape = true;
            mFaceRegistView.setPortrait(false, false);
        }

        mInfoSurfaceView.setLayoutParams(surfaceviewlp);
        mFaceRegistView.setLayoutParams(cameralp);
        mFaceRegistView.setAccelerometer(acc);
        faceCallback();
        cameraError();
        setRootClickListener();
        // Setting a click listener makes the view clickable, so clicks are switched off again
        // afterwards.
        mRlroot.setClickable(false);
    }

    /**
     * isStartDetection is true for a user toggle, which re-arms the timeout. It is false from
     * onPause, so no timer runs while paused, and mIsOnNightMode is left alone so the next
     * startFaceDetection restores night mode.
     */
    protected void offNightMode(boolean isStartDetection) {
        if (mAddData) {
            mEAnalytics.addEvent("105");
        }
        nightModeShowing = false;
        nightModeView.setAnimation(SAnimation.alphaHide());
        nightModeView.setVisibility(View.GONE);
        screenModeUtils.setOffNightMode();
        if (isStartDetection)
            startTimeoutTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The captured file is removed only when the subclass asks for it through isDeleteFile.
        if (mFile != null && mFile.exists() && isDeleteFile()) {
            mFile.delete();
        }
        // Timers are cancelled before the camera is reset, so no timeout task runs against a
        // released camera.
        cancelTimers();
        mFaceRegistView.resetCamera();
        super.onDestroy();
    }

    protected boolean mAddData = false;

    protected void onNightMode() {
        if(mAddData){
            this.mEAnalytics.addEvent("104");
        }
        screenModeUtils.setOnNightMode();
        nightModeShowing = true;
        nightModeView.setVisibility(View.VISIBLE);
        nightModeView.setAnimation(SAnimation.alphaShow());
        cancelTimers();
    }

    @Override
    public void onPause() {
        // Pausing closes any visible night-mode overlay without restarting the timeout.
        mFaceRegistView.pause();
        mFaceRegistView.stopPreview();
        if (nightModeShowing) {
            offNightMode(false);
        }
        super.onPause();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Detection starts only when the checker reports that the requested permission was
        // granted.
        if (permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            startFaceDetection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the permission is missing, nothing starts here; the grant path restarts detection in
        // onRequestPermissionsResult.
        if (permissionChecker.checkPermission(Manifest.permission.CAMERA)) {
            startFaceDetection();
        }
    }

    /**
     * Consumes every touch event. A second press within 300 ms of the first toggles night mode:
     * presses at 0 and 250 ms toggle it. Presses at 0 and 400 ms reset the count, so the second
     * press counts as a new first press. A third press soon after a toggle raises the count to 3
     * and does nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mCanStartNightMode) {
                    if (firstTouchTime != 0 && (System.currentTimeMillis() - firstTouchTime) <= 300) {
                    } else {
                        touchCount = 0;
                    }
                    touchCount++;
                    if (touchCount == 1) {
                        firstTouchTime = System.currentTimeMillis();
                    } else if (touchCount == 2) {
                        secondTouchTime = System.currentTimeMillis();
                        // A gap of exactly 300 ms passes the check above but is rejected here.
                        if (secondTouchTime - firstTouchTime >= 300)
                            return true;
                        if (nightModeShowing) {
                            offNightMode(true);
                            mIsOnNightMode = false;
                        } else {
                            onNightMode();
                            mIsOnNightMode = true;
                        }
                        // The preview view is told the new state after the toggle has updated
                        // nightModeShowing.
                        mFaceRegistView.setNightMode(nightModeShowing);
                    }
                }
                break;
        }
        return true;
    }

    protected LoadingView mLoadingView;
}
