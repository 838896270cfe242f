/*
 * Lets the user pan and zoom an image beneath a fixed square crop frame centred in the view, then
 * exports that square as a bitmap. The displayed matrix is baseMatrix followed by suppMatrix.
 * baseMatrix is a fit built on the first global layout that has a drawable, and suppMatrix holds
 * every user change. onTouch hands all touches to TouchGestureListener, which turns double taps
 * into animated ZoomAnimator steps, pinches into clamped scaling and drags into translations. Each
 * change passes through applyMatrix, whose bounds check shifts suppMatrix so the image keeps
 * covering the crop square before the matrix is set on the view.
 */
package com.fendetia.facesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ClipImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Margin in pixels kept on each side of the crop square, so clipSize is the view width minus
	 * 100; a 1080-pixel-wide view gets a 980-pixel square.
	 */
	private static final int BORDERDISTANCE = 50;
	/**
	 * Set only once a base matrix has been built with a drawable present; onGlobalLayout checks it
	 * so the base fit is computed a single time.
	 */
	private boolean initialized;
	private int clipSize;

	/**
	 * Zoom limits and the middle double-tap step are all measured on suppMatrix alone, so 1.0
	 * means the base fit with no user zoom.
	 */
	private float minScale = DEFAULT_MIN_SCALE;

	private float midScale = DEFAULT_MID_SCALE;

	private float maxScale = DEFAULT_MAX_SCALE;

	public static final float DEFAULT_MIN_SCALE = 1.0f;

	public static final float DEFAULT_MID_SCALE = 2.0f;

	public static final float DEFAULT_MAX_SCALE = 4.0f;

	/**
	 * Fit computed on first layout: it scales the image so its shorter side covers the crop square
	 * and centres it in the view.
	 */
	private final Matrix baseMatrix = new Matrix();

	private final Matrix displayMatrix = new Matrix();

	/**
	 * Holds the user's pan and zoom; it is applied after baseMatrix and is the only matrix that
	 * gestures change.
	 */
	private final Matrix suppMatrix = new Matrix();

	/**
	 * Reused by getDisplayRect, so each call overwrites the rect returned by the previous one.
	 */
	private final RectF displayRect = new RectF();

	private final float[] matrixValues = new float[9];

	private TouchGestureListener touchListener;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ImageView.ScaleType.MATRIX);
		setOnTouchListener(this);
		touchListener = new TouchGestureListener(context);
	}

	private void initBaseMatrix() {
		super.setScaleType(ImageView.ScaleType.MATRIX);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			float viewWidth = getWidth();
			float viewHeight = getHeight();
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			float scale = 1;
			// The square depends only on the view width; with a 1080 x 1920 view it is 980 pixels
			// wide and tall.
			clipSize = (int) (viewWidth - BORDERDISTANCE * 2);
			// The shorter side decides the scale, and a square drawable takes the width branch.
			// When that side already reaches clipSize, scale stays 1 and the image is only
			// centred.
			if (drawableWidth > drawableHeight) {
				if (drawableHeight < clipSize) {
					baseMatrix.reset();
					scale = clipSize / (float) drawableHeight;
					baseMatrix.postScale(scale, scale);
				}
			} else {
				if (drawableWidth < clipSize) {
					baseMatrix.reset();
					scale = clipSize / (float) drawableWidth;
					baseMatrix.postScale(scale, scale);
				}
			}

			// Example: a 1600 x 800 image in a 1080-wide view gets scale 980 / 800 = 1.225, a 1960
			// x 980 result and an x offset of (1080 - 1960) / 2 = -440.
			float transformX = (viewWidth - drawableWidth * scale) / 2.0F;
			float transformY = (viewHeight - drawableHeight * scale) / 2.0F;
			baseMatrix.postTranslate(transformX, transformY);
			// Clearing the user transform shows the new base fit at once. initialized stays false
			// while there is no drawable, so a later layout retries.
			resetSuppMatrix();
			initialized = true;
		}
	}

	/**
	 * Every gesture change goes through here so the bounds correction is applied before the matrix
	 * is shown.
	 */
	private void applyMatrix() {
		checkMatrixBounds();
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Shifts suppMatrix so the mapped image leaves no gap inside the centred square, which spans
	 * (viewHeight - clipSize) / 2 to (viewHeight + clipSize) / 2 vertically and the same across
	 * the width.
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect == null) {
			return;
		}
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float deltaX = 0.0F, deltaY = 0.0F;
		if (rect.top > (viewHeight - clipSize) / 2) {
			deltaY = (viewHeight - clipSize) / 2 - rect.top;
		}
		// Checked after the top test, so when the image is shorter than the square both tests fire
		// and aligning the bottom edge wins; the right test likewise wins over the left.
		if (rect.bottom < (clipSize + viewHeight) / 2) {
			deltaY = (clipSize + viewHeight) / 2 - rect.bottom;
		}
		if (rect.left > (viewWidth - clipSize) / 2) {
			deltaX = (viewWidth - clipSize) / 2 - rect.left;
		}
		if (rect.right < (clipSize + viewWidth) / 2) {
			deltaX = (clipSize + viewWidth) / 2 - rect.right;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	private void resetSuppMatrix() {
		if (suppMatrix != null) {
			suppMatrix.reset();
			setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * Returns null without a drawable; otherwise it returns the drawable's intrinsic bounds mapped
	 * through the given matrix.
	 */
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Turns the view's raw touches into double-tap zoom steps, pinch zoom and drags with one or
	 * more fingers, all written into suppMatrix.
	 */
	private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener
			implements ScaleGestureDetector.OnScaleGestureListener {

		private float lastTouchX;

		private float lastTouchY;

		// The parameters related to current touch event
		private float lastPointerCount;

		private final float touchSlop;

		private boolean isDragging;

		private VelocityTracker velocityTracker;

		private final ScaleGestureDetector scaleDetector;

		private final GestureDetector gestureDetector;

		public TouchGestureListener(Context context) {
			scaleDetector = new ScaleGestureDetector(context, this);
			gestureDetector = new GestureDetector(context, this);
			gestureDetector.setOnDoubleTapListener(this);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try{
				float scale = getScale();
				float x = (getWidth() / 2);
				float y = (getHeight() / 2);
				// Steps through the zoom levels: below mid goes to mid, from mid up to below max
				// goes to max, and max or above returns to min, each animated about the view
				// centre. Any exception is swallowed and the tap still counts as handled.
				if (scale < midScale) {
					post(new ZoomAnimator(scale, midScale, x, y));
				} else if (scale >= midScale && scale < maxScale) {
					post(new ZoomAnimator(scale, maxScale, x, y));
				} else {
					post(new ZoomAnimator(scale, minScale, x, y));
				}
			}catch (Exception exception){
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float scaleFactor = detector.getScaleFactor();
			if (getDrawable() == null) {
				return true;
			}

			// Zooms only when the pinch moves toward a limit that has not been reached, then
			// clamps the factor. At scale 3.8 a factor of 1.2 would give 4.56, so the factor
			// becomes 4 / 3.8, about 1.053.
			if ((scale < maxScale && scaleFactor > 1.0F) || (scale > minScale && scaleFactor < 1.0F)) {
				if (scaleFactor * scale < minScale) {
					scaleFactor = minScale / scale;
				}

				if (scaleFactor * scale > maxScale) {
					scaleFactor = maxScale / scale;
				}

				// Scaling pivots on the view centre, not on the fingers' focus point, so the crop
				// square stays the anchor.
				suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2,
				                     getHeight() / 2);
				applyMatrix();

			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) { /* Do Nothing */}

		public boolean onTouchEvent(MotionEvent event) {
			// An event the gesture detector consumes, such as the double tap, never reaches the
			// scale detector or the drag logic.
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			scaleDetector.onTouchEvent(event);

			int pointerIndex;
			// Get the position of touch event
			int pointerCount = event.getPointerCount();
			// Drags follow the centroid of all pointers, so two-finger moves pan as well.
			float sumX = 0, sumY = 0;
			for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
				sumX += event.getX(pointerIndex);
				sumY += event.getY(pointerIndex);
			}
			final float x = sumX / pointerCount;
			final float y = sumY / pointerCount;

			// Reset the parameters when entering new gesture input
			if (pointerCount != lastPointerCount) {
				// Adding or lifting a finger moves the centroid; re-anchoring here stops that jump
				// from being applied as a drag.
				isDragging = false;
				if (velocityTracker != null) {
					velocityTracker.clear();
				}
				lastTouchX = x;
				lastTouchY = y;
			}
			lastPointerCount = pointerCount;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker != null) {
					velocityTracker.clear();
				} else {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);

				lastTouchX = x;
				lastTouchY = y;
				isDragging = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				final float dx = x - lastTouchX, dy = y - lastTouchY;

				if (!isDragging) {
					// A drag starts only once the centroid has moved at least the system touch
					// slop from the anchor; after that every move applies its full delta.
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					if (getDrawable() != null) {
						suppMatrix.postTranslate(dx, dy);
						applyMatrix();

					}
					lastTouchX = x;
					lastTouchY = y;
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;

			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Zeroing the count makes the next gesture's first event re-anchor, and the
				// tracker is returned to the system pool.
				lastPointerCount = 0;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			return true;
		}
	}

	/**
	 * Runs one zoom step per frame: each run multiplies suppMatrix by 1.07 or 0.93 about the focal
	 * point and reposts itself until the target is passed.
	 */
	private class ZoomAnimator implements Runnable {

		private final float focalX;

		private final float focalY;

		private final float scaleDelta;

		private final float targetScale;

		static final float SCALE_UP = 1.07f;

		static final float SCALE_DOWN = 0.93f;

		public ZoomAnimator(float currentScale, float targetScale,
		                    float focalX, float focalY) {
			this.targetScale = targetScale;
			this.focalX = focalX;
			this.focalY = focalY;
			if (currentScale < targetScale) {
				scaleDelta = SCALE_UP;
			} else {
				scaleDelta = SCALE_DOWN;
			}
		}

		@Override
		public void run() {
			suppMatrix.postScale(scaleDelta, scaleDelta, focalX, focalY);
			applyMatrix();
			float currentScale = getScale();
			if ((scaleDelta > 1 && currentScale < targetScale)
					|| (scaleDelta < 1 && targetScale < currentScale)) {
				postFrame(ClipImageView.this, this);
			} else {
				// Corrects the overshoot so the final scale equals the target. Going from 1.0 to
				// 2.0, eleven steps reach about 2.105, and this step multiplies by about 0.95.
				float implementScale = targetScale / currentScale;
				suppMatrix.postScale(implementScale, implementScale,
				                     focalX, focalY);
				applyMatrix();

			}
		}
	}

	/**
	 * Renders the whole view into an ARGB_8888 bitmap and crops the centred clipSize square from
	 * it. The full-view bitmap is recycled in finally unless it is returned because the crop ran
	 * out of memory.
	 */
	public Bitmap clip() {
		Bitmap image = null;
		try {
			image = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			draw(canvas);
			// Example: a 1080 x 1920 view with a 980-pixel square crops from (50, 470).
			return Bitmap.createBitmap(image,
					(getWidth() - clipSize) / 2,
					(getHeight() - clipSize) / 2, clipSize, clipSize);
		} catch (OutOfMemoryError e) {
			System.gc();
			Bitmap full = image;
			image = null;
			return full;
		} finally {
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		}
	}

	/**
	 * The base fit comes first, then the user transform. The returned instance is the shared field
	 * and is rebuilt on each call.
	 */
	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Reads only the x scale of suppMatrix, so the base fit is excluded and the bounds
	 * translations do not change it.
	 */
	public final float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	// Attaches & detaches the image view from the window

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Listening for layouts lets the base matrix be built once the view has a size.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	// Handle the layout changes

	@Override
	public void onGlobalLayout() {
		// Once initialized is set, later layouts and drawable changes do not rebuild the base fit.
		if (!initialized) {
			initBaseMatrix();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always consumes the event, so the view keeps every touch of a gesture.
		return touchListener.onTouchEvent(event);
	}

	private void postFrame(View view, Runnable runnable) {
		// About one frame at 60 frames per second.
		long time = 16L;

		view.postDelayed(runnable, time);
	}

}
