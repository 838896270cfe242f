/*
 * Places a matrix-scaled ImageView under a square frame overlay. The picture is first fitted to
 * cover the frame, then pinches and one-finger drags change the same matrix. clip() copies the
 * frame's area of the image as currently drawn.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltano.chcredit.utils.SelectPicUtil;

/**
 * Shows a picture under a square clip frame. The user drags and pinches the picture into the
 * frame; clip() gives back the part inside it.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView image;
    /**
     * The one transform shared by fitting, pinching and dragging: fitPicture resets it, and the
     * gestures add to it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the midpoint between the fingers, so that point stays under them.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** the frame's distance from the left and right edges, in dp */
    public void setHorizontalPadding(int padding) {
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        fitPicture();
        invalidate();
    }

    public void setImgPath(String path) {
        // Decodes the picture downsampled toward 720 × 1280 so large camera photos use less
        // memory, then fits it. Before layout, the fit waits for onSizeChanged.
        image.setImageBitmap(SelectPicUtil.getSmallBitmap(path, 720, 1280));
        fitPicture();
    }

    /** the picture inside the frame; null when there is no picture */
    public Bitmap clip() {
        if (image.getDrawable() == null) {
            return null;
        }
        Rect frame = frame();
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's top-left corner puts the frame's area at the bitmap's origin.
        // image.draw applies the current matrix but not the shading, because this layout draws the
        // shading.
        canvas.translate(-frame.left, -frame.top);
        image.draw(canvas);
        return bitmap;
    }

    /** a square across the width less the padding, in the middle */
    private Rect frame() {
        // For example, width 1080 and padding 60 give a side of 960; with height 1600, top is 320,
        // so the frame spans 60 to 1020 across and 320 to 1280 down.
        int side = getWidth() - 2 * horizontalPadding;
        int top = (getHeight() - side) / 2;
        return new Rect(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /** scales the picture to cover the frame, centred on it */
    private void fitPicture() {
        Drawable drawable = image.getDrawable();
        // Before the first layout the width is 0 and no frame exists yet; onSizeChanged calls this
        // method again later.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        Rect frame = frame();
        // Taking the larger ratio makes the picture cover the frame in both directions. A 720 ×
        // 960 picture for a 960 frame scales by max(1.33, 1.0) = 1.33 to 960 × 1280 and is then
        // moved so its centre meets the frame's centre.
        float scale = Math.max((float) frame.width() / drawable.getIntrinsicWidth(), (float) frame.height() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - drawable.getIntrinsicWidth() * scale / 2, frame.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        image.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            image.setImageMatrix(matrix);
        }
        // Updated on every event, including the first touch, so each move shifts by the distance
        // since the previous event instead of jumping.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture, so later move events keep arriving.
        return true;
    }

    /** shades what lies outside the frame and draws the frame's border */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect frame = frame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
