/*
 * Draws a trend chart from fields that setData replaces: grey grid lines, one label under each
 * slot, and a blue polyline with a dot at each of the first count values. Until setData is called,
 * the defaults give grid lines every 20 up to 100, empty lists and count 0, so only the grid is
 * drawn.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 诚信分走势图：横线按 averageValue 一格从 0 画到 maxValue，前 count 个点连成折线，
 * 每个位置下写 xRawData 里的文字
 */
public class LineGraphicView extends View {
    private ArrayList<Double> yRawData = new ArrayList<Double>();
    private ArrayList<String> xRawData = new ArrayList<String>();
    private int maxValue = 100;
    private int averageValue = 20;
    private int count;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the given lists by reference rather than copying them, and calls invalidate so onDraw
     * repaints with the new values.
     */
    public void setData(ArrayList<Double> yRawData, ArrayList<String> xRawData, int maxValue, int averageValue, int count) {
        this.yRawData = yRawData;
        this.xRawData = xRawData;
        this.maxValue = maxValue;
        this.averageValue = averageValue;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves 20 px above the plot and 40 px below it for the labels, which sit 10 px above the
        // bottom edge.
        float top = 20, bottom = getHeight() - 40;
        // Splits the width between the margins into one slot per y value, using at least 1 to
        // avoid dividing by zero, e.g. width 620 with 6 values gives slots of 96.67 px.
        float left = 20, space = (getWidth() - 2 * left) / Math.max(yRawData.size(), 1);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        // averageValue must be positive or this loop never ends; if maxValue is not a multiple of
        // it, the top line is the last step below maxValue.
        for (int value = 0; value <= maxValue; value += averageValue) {
            // Maps values linearly from bottom to top, e.g. height 400 gives bottom 360, so 50 of
            // 100 lands at y 190.
            float y = bottom - (bottom - top) * value / maxValue;
            canvas.drawLine(left, y, getWidth() - left, y, paint);
        }
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xRawData.size(); i++) {
            // Labels sit at slot centres, the same x positions as the points, and all labels are
            // drawn whatever count is.
            canvas.drawText(xRawData.get(i), left + space * (i + 0.5f), getHeight() - 10, paint);
        }
        paint.setColor(Color.rgb(30, 136, 229));
        paint.setStrokeWidth(4);
        float lastX = 0, lastY = 0;
        // Draws no more than count points and never past the list end; each segment joins the
        // previous point, so the first point gets only a dot.
        for (int i = 0; i < count && i < yRawData.size(); i++) {
            float x = left + space * (i + 0.5f);
            float y = (float) (bottom - (bottom - top) * yRawData.get(i) / maxValue);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 6, paint);
            lastX = x;
            lastY = y;
        }
    }
}
