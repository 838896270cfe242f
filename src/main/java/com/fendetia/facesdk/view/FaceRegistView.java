/*
 * Shows a camera preview for face capture with the legacy Camera API, watches frame brightness and
 * draws tracked faces. The surface callbacks drive the camera: surfaceCreated releases a
 * previewing camera, surfaceChanged calls RestartCamera, which opens the camera when needed and
 * starts the preview, and surfaceDestroyed releases it. onPreviewFrame receives each frame, passes
 * it to an optional callback, tracks brightness for night mode and copies the frame into
 * frameBuffer under its lock. detection creates the worker thread for the chosen Model, and pause
 * raises stopFlag and waits for that thread. drawFace rotates tracked face coordinates to match
 * the display before drawing. setSurfaceView must be called before the camera is opened, because
 * the overlay holder is taken from that view.
 */
package com.fendetia.facesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.FacesFeatureUtils;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.Utils;
import com.selvito.androidapi.face.Accelerometer;
import com.selvito.androidapi.face.FaceRect;
import com.selvito.androidapi.face.FaceTrackerBase;
import com.selvito.androidapi.face.Liveness;
import com.selvito.androidapi.face.Multitrack;

import java.io.IOException;
import java.util.List;

public class FaceRegistView extends SurfaceView implements
		Camera.PreviewCallback, SurfaceHolder.Callback {

	/**
	 * Rotation last passed to setDisplayOrientation, one of 0, 90, 180 or 270; drawFace and
	 * rotateFaceRect choose their coordinate mapping from it.
	 */
	int previewAngle;

	public interface ICameraError {
		public void cameraError();
	}

	private ICameraError cameraErrorListener;

	public void cameraError(ICameraError errorListener) {
		this.cameraErrorListener = errorListener;
	}

	/**
	 * Static, so every instance shares the 640 x 480 size used for the camera, the brightness
	 * check and the tracker.
	 */
	static int previewWidth = 640;
	static int previewHeight = 480;
	/**
	 * Mean brightness below which a frame counts as dark. It rises by 20 while night mode is on,
	 * so leaving night mode needs a brighter scene.
	 */
	int brightnessThreshold = 40;
	private SurfaceHolder previewHolder;
	SurfaceHolder overlayHolder;
	private Camera camera = null;
	private boolean previewing = false;
	boolean portrait = true;
	boolean rotatedPortrait;

	/**
	 * Passing rotatedPortrait as true applies the orientation at once, which needs an open camera
	 * and a context that is an Activity.
	 */
	public void setPortrait(boolean portrait, boolean rotatedPortrait) {
		this.portrait = portrait;
		this.rotatedPortrait = rotatedPortrait;
		if (rotatedPortrait) {
			setCameraDisplayOrientation((Activity) mContext, cameraId, camera);
		}
	}

	/**
	 * Starts from the camera type set on the SuperID instance when the view is created.
	 */
	int cameraId = SuperID.getInstance().getCameraType();

	public void setmOpenedCamera(int cameraId) {
		this.cameraId = cameraId;
	}

	/**
	 * Two bytes per pixel, 614400 bytes for 640 x 480.
	 */
	byte[] previewBuffer = new byte[previewWidth * previewHeight * 2];

	Bitmap faceBitmap;

	public boolean sIsStart = true;
	public boolean sSavePic = true;

	// liveness detection
	Liveness liveness;
	FaceTrackerBase faceTracker = null;
	FaceRect[] faceRects = null;

	public enum Model {
		REGISTER, GROUP
	}

	/**
	 * Selects which thread detection creates and whether openCamera reopens an open camera.
	 */
	Model model = Model.REGISTER;

	Context mContext;
	private SurfaceView overlaySurfaceView;

	public FaceRegistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setSurfaceView(SurfaceView overlaySurfaceView) {
		this.overlaySurfaceView = overlaySurfaceView;
		this.overlaySurfaceView.setZOrderOnTop(true);
	}

	int count = 0;
	int darkFrameCount;
	int brightFrameCount;

	/**
	 * Called for each preview frame once startPreview or RestartCamera has registered this view as
	 * the callback.
	 */
	public void onPreviewFrame(byte[] frame, Camera arg1) {

		if (previewCallBack != null) {
			previewCallBack.callBackFrame(frame);
		}

		if (nightModeListener != null) {
			count++;
			double bright = Utils.getBright(frame, previewWidth, previewHeight);

			// The first five frames are skipped before brightness is judged.
			if (count > 5) {
				// Entering night mode needs more than three dark frames. The dark count is reset
				// only by a bright frame seen in night mode, so the frames need not be
				// consecutive. On entry the threshold goes from 40 to 60.
				if (bright < brightnessThreshold && !nightMode) {
					darkFrameCount++;
					brightFrameCount = 0;
					if (darkFrameCount > 3) {
						if (nightModeListener != null) {
							nightModeListener.onChange(true);
						}
						nightMode = true;
						brightnessThreshold = brightnessThreshold + 20;
					}
				} else if (bright >= brightnessThreshold && nightMode) {
					// Leaving night mode needs more than 40 frames at or above the raised
					// threshold, counted the same non-consecutive way, after which the threshold
					// returns to 40.
					brightFrameCount++;
					darkFrameCount = 0;
					if (brightFrameCount > 40) {
						nightMode = false;
						brightnessThreshold = 40;
						if (nightModeListener != null) {
							nightModeListener.onChange(false);
						}
					}
				}
			}
		}

		// Allocated on the first frame at two bytes per pixel, which holds a 640 x 480 NV21 frame
		// of 460800 bytes; a frame longer than the buffer makes arraycopy throw.
		if (frameBuffer == null) {
			frameBuffer = new byte[previewWidth * previewHeight * 2];
		}

		// Copying under the buffer's own lock means code that also synchronizes on frameBuffer
		// never reads a half-copied frame.
		synchronized (frameBuffer) {
			System.arraycopy(frame, 0, frameBuffer, 0, frame.length);
		}
	}

	private void openCamera() throws IOException {
		// In GROUP mode an already open camera is released first, so it is opened fresh.
		if (model == Model.GROUP && camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		}
		// Needs setSurfaceView to have been called, since the overlay holder comes from that view.
		getSurfaceHolder();
		overlayHolder.setFormat(PixelFormat.TRANSPARENT);
		// An open failure is reported through cameraErrorListener, which must be set, and leaves
		// camera null so the method returns below.
		if (!previewing) {
			try {
				camera = Camera.open(cameraId);
			} catch (RuntimeException e) {
				if (camera != null) {
					camera.release();
					camera = null;
				}
				cameraErrorListener.cameraError();
			}
		}
		// Nothing is configured when the camera is missing or already previewing, and this method
		// never starts the preview itself.
		if (camera == null || previewing){
			return;
		}
		Parameters params = camera.getParameters();
		params.setPictureFormat(PixelFormat.JPEG);
		if (previewWidth != 0 && previewHeight != 0) {
			params.setPreviewSize(previewWidth, previewHeight);
			params.setPictureSize(previewWidth, previewHeight);
		}
		params.setPreviewFrameRate(15);
		params.setJpegQuality(95);
		// Antibanding at 50hz and auto white balance are set only when the camera lists them as
		// supported.
		List<String> list = params.getSupportedAntibanding();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("50hz")) {
					params.setAntibanding("50hz");
				}
			}
		}

		List<String> list2 = params.getSupportedWhiteBalance();
		if (list2 != null) {
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).equals("auto")) {
					params.setWhiteBalance("auto");
				}
			}
		}

		camera.setParameters(params);
		try {
			// Orientation and the preview surface are set after the parameters; an IOException
			// from the surface is only printed.
			setCameraDisplayOrientation((Activity) mContext, cameraId, camera);
			camera.setPreviewDisplay(previewHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int getmOpenedCamera() {
		return cameraId;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public void detection() {
		// The accelerometer is optional and is started only when one was set.
		if (accelerometer != null)
			accelerometer.start();
		switch (model) {
		case REGISTER:
			startRegisterDetect();
			break;

		case GROUP:
			startGroupDetect();
			break;

		default:
			break;
		}
	}

	private void startGroupDetect() {
		// The tracker is reused across calls and created only when none exists, for example after
		// pause has dropped it.
		if (faceTracker == null) {
			faceTracker = new Multitrack(previewWidth, previewHeight);
		}
		stopFlag = false;
		// Stored in sThread so pause can wait for it.
		sThread = new FaceTrackThread(this);

	}

	private void startRegisterDetect() {
		if (liveness == null) {
			liveness = new Liveness();
		}
		// The liveness state is reset on every start, while the instance itself is kept.
		liveness.reset();
		if (faceTracker == null) {
			faceTracker = new Multitrack(previewWidth, previewHeight);
		}
		stopFlag = false;
		sThread = new LivenessThread(this);

	}

	public Thread sThread;

	public void pause() {
		if (accelerometer != null)
			accelerometer.stop();

		if (model != Model.REGISTER) {
			mIsGetFaces = true;
		} else {
			sSavePic = true;
		}
		stopFlag = true;
		sIsStart = true;
		sCount = 0;
		if (sThread != null) {
			try {
				// join waits at most 1000 ms and then returns even if the thread is still running;
				// an InterruptedException is only printed.
				sThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Dropping the tracker makes the next detection build a new Multitrack.
		if (faceTracker != null) {
			faceTracker = null;
		}

	}

	public void setsIsStart(boolean sIsStart) {
		this.sIsStart = sIsStart;
	}

	boolean stopFlag = false;

	public int sCount = 0;
	public boolean sIsFastDetect = false;
	public boolean sShowBorder = true;
	public boolean sIsCommonFaceEmotion = false;
	public int sRatio = 60;
	public int mFrame = SuperID.getInstance().getFrame();
	public boolean mIsGetFaces = false;

	public void startPreview() {
		if (camera != null) {
			// Registering this view makes onPreviewFrame receive every preview frame.
			camera.setPreviewCallback(this);
			camera.startPreview();
		}
	}

	public void stopPreview() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallback(this);
			}
		} catch (Exception e) {
		}
	}

	private void getSurfaceHolder() {
		// Registers this view for surface events; the push-buffers type is what older Android
		// versions need for a camera preview.
		previewHolder = getHolder();
		previewHolder.addCallback(this);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		overlayHolder = overlaySurfaceView.getHolder(); // 获得句柄
		// The fixed overlay size takes entry 1 of the screen size array as width and entry 0 as
		// height.
		overlayHolder.setFixedSize(SuperIDUtils.getScreenSizeArray(mContext)[1],
				SuperIDUtils.getScreenSizeArray(mContext)[0]);
		overlayHolder.setFormat(PixelFormat.TRANSPARENT); // translucent半透明
															// transparent透明
	}

	private Accelerometer accelerometer;

	public void setAccelerometer(Accelerometer accelerometer) {
		this.accelerometer = accelerometer;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new FaceCallbackHandler(this);
	byte[] frameBuffer;
	boolean faceFound;
	int angle;
	IFaceCallback faceCallback;

	public void setFaceCallback(IFaceCallback faceCallback) {
		this.faceCallback = faceCallback;
	}

	public interface IFaceCallback {
		public void faceCallback();
	}

	/**
	 * Three cases: when previewing, it stops and restarts the preview and previewing stays true; when a
	 * camera is open, it re-applies size and orientation and starts; otherwise it opens the camera
	 * and starts.
	 */
	public void RestartCamera() {
		if (previewing && camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} else if (camera != null) {
			Parameters params = camera.getParameters();
			if (previewWidth != 0 && previewHeight != 0) {
				params.setPreviewSize(previewWidth, previewHeight);
				params.setPictureSize(previewWidth, previewHeight);
			}
			camera.setParameters(params);
			try {
				setCameraDisplayOrientation((Activity) mContext, cameraId,
				                            camera);
				camera.setPreviewDisplay(previewHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.setPreviewCallback(this);
			camera.startPreview();
		} else {
			try {
				openCamera();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When openCamera could not open a camera, the method returns here and previewing
			// keeps its old value.
			if (camera == null)
				return;
			camera.startPreview();
			camera.setPreviewCallback(this);

		}
		previewing = true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		resetCamera();
	}

	/**
	 * Opens and configures the camera but does not start the preview.
	 */
	public void onStartPreview(Context context) {
		try {
			openCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setCameraDisplayOrientation(Activity activity, int cameraId,
	                                         Camera camera) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}

		int result;
		// Front cameras are mirrored, so their angle is added and then reversed. A front sensor at
		// 270 with rotation 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. A back
		// sensor at 90 with rotation 90 gives (90 - 90 + 360) % 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degree) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degree + 360) % 360;
		}
		// Kept for drawFace so face coordinates follow the same rotation as the preview.
		previewAngle = result;
		camera.setDisplayOrientation(result);
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	boolean nightMode = false;
	NightModeChangeListener nightModeListener;

	public void setNightModeChangeListener(NightModeChangeListener l) {
		nightModeListener = l;
	}

	public interface NightModeChangeListener {
		public void onChange(boolean nightMode);
	}

	public void resetCamera() {
		// Releases only a camera that is previewing, and also stops this view from receiving
		// surface events; the previewing flag is left as it is.
		if (camera != null && previewing) {
			previewHolder.removeCallback(this);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                           int height) {
		try{
			RestartCamera();
		}catch (RuntimeException e){
			// A RuntimeException from restarting is reported through cameraErrorListener, which
			// must be set.
			cameraErrorListener.cameraError();
		}

	}

	public int getCameraDirection() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// Returns the sensor's mounting angle in degrees, not which way the camera faces.
		return info.orientation;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// resetCamera skips a camera that is not previewing, so the release below covers that
		// case, and previewing is cleared for the next surface.
		resetCamera();
		previewing = false;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	PreviewCallBack previewCallBack;

	public interface PreviewCallBack {
		public void callBackFrame(byte[] frame);
	}

	public void setPreviewCallBack(PreviewCallBack previewCallBack) {
		this.previewCallBack = previewCallBack;
	}

	public boolean isCameraNull() {
		return camera == null;
	}

	public boolean isSupportZoom() {
		return !camera.getParameters().isSmoothZoomSupported();
	}

	public void setmPreviewing(boolean previewing) {
		// Changes which branch RestartCamera takes and whether openCamera opens a camera.
		this.previewing = previewing;
	}

	/**
	 * Replaces face.bound and face.point in place, so passing the same FaceRect again rotates it
	 * again. Portrait rotates by 90 degrees, or by 270 when the preview angle is 270, and draws
	 * against 640 x 480; landscape uses rotateFaceRect and passes the size swapped.
	 */
	void drawFace(Canvas canvas, FaceRect face, boolean mirror) {

		if (portrait) {
			if (previewAngle != 270) {
				face.bound = Utils.RotateDeg90(face.bound, previewWidth,
						previewHeight);
				for (int i = 0; i < face.point.length; i++) {
					face.point[i] = Utils.RotateDeg90(face.point[i],
							previewWidth, previewHeight);
				}
			} else {
				face.bound = com.selvito.androidapi.face.Utils.RotateDeg270(face.bound, previewWidth,
						previewHeight);
				for (int i = 0; i < face.point.length; i++) {
					face.point[i] = com.selvito.androidapi.face.Utils.RotateDeg270(face.point[i],
							previewWidth, previewHeight);
				}
			}

			FacesFeatureUtils.drawFaceRect(canvas, face, previewWidth,
			                               previewHeight, mirror, false);
		} else {
			rotateFaceRect(face, mirror);
			FacesFeatureUtils.drawFaceRect(canvas, face, previewHeight,
			                               previewWidth, mirror, false);
		}
	}

	/**
	 * The rotatedPortrait branch and the other branch apply the same mapping. At 180 degrees an
	 * unmirrored face has its bound and points turned, while a mirrored face has only its bound
	 * changed. At 0 degrees only mirrored faces change, and 90, 270 or any other angle leaves the
	 * face as it is.
	 */
	private void rotateFaceRect(FaceRect face, boolean mirror) {
		if (rotatedPortrait) {
			switch (previewAngle) {
			case 180:
				if (!mirror) {
					face.bound = Utils.roteAfterDeg180(face.bound,
							previewWidth, previewHeight);
					for (int i = 0; i < face.point.length; i++) {
						face.point[i] = Utils.RoteDeg180(face.point[i],
								previewWidth, previewHeight);
					}
				} else {
					face.bound = Utils.roateDeg180(face.bound, previewWidth,
							previewHeight);
				}
				break;
			case 0:
				if (mirror) {
					face.bound = Utils.roateDeg0(face.bound, previewWidth,
							previewHeight);
					for (int i = 0; i < face.point.length; i++) {
						face.point[i] = Utils.RotateDeg0(face.point[i],
								previewWidth, previewHeight);
					}
				}
				break;
			case 90:
				break;
			case 270:
				break;
			}
		} else {
			switch (previewAngle) {
			case 180:
				if (!mirror) {
					face.bound = Utils.roteAfterDeg180(face.bound,
							previewWidth, previewHeight);
					for (int i = 0; i < face.point.length; i++) {
						face.point[i] = Utils.RoteDeg180(face.point[i],
								previewWidth, previewHeight);
					}
				} else {
					face.bound = Utils.roateDeg180(face.bound, previewWidth,
							previewHeight);
				}
				break;
			case 0:
				if (mirror) {
					face.bound = Utils.roateDeg0(face.bound, previewWidth,
							previewHeight);
					for (int i = 0; i < face.point.length; i++) {
						face.point[i] = Utils.RotateDeg0(face.point[i],
								previewWidth, previewHeight);
					}
				}
				break;
			case 90:
				break;
			case 270:
				break;
			}
		}

	}

}
