/*
 * Draws a grey full ring with a blue arc over it and centred text. Each setter stores its value
 * and calls invalidate() so that onDraw repaints with the new value.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The credit score ring: an arc for the score out of the full 150 points, the score in the middle
 * and a line of text (the credit level) under it.
 */
public class CircleProgressView extends View {
    private static final double MAX = 150;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;
    private String mTxtHint2 = "";

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 15f;
        // The stroke is taken off the radius so the thick line, which is centred on the circle,
        // stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The arc starts at the top (-90°) and sweeps clockwise. The score is capped at 150 for
        // the arc only: for example, 120 sweeps 120/150 × 360 = 288°, and 180 fills the whole
        // ring.
        canvas.drawArc(oval, -90, (float) (Math.min(progress, MAX) / MAX * 360), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(radius / 2);
        // The number shown is the raw score cut to an int, so 99.9 shows 99 and a score above 150
        // shows in full.
        canvas.drawText(String.valueOf((int) progress), cx, cy, paint);
        paint.setTextSize(radius / 4);
        canvas.drawText(mTxtHint2 == null ? "" : mTxtHint2, cx, cy + radius / 2, paint);
    }
}
