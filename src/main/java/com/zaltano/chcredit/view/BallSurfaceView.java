/*
 * Animates three bouncing white dots on a transparent SurfaceView. surfaceCreated starts a drawing
 * thread, and surfaceDestroyed clears the running flag that the thread's loop checks, so each
 * surface lifetime gets its own thread.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The loading animation: three balls bouncing in turn, drawn by a thread of its own while the
 * surface is there.
 */
public class BallSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile so that the drawing thread sees the change made on the UI thread.
     */
    private volatile boolean running;

    public BallSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        while (running) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas == null) {
                break;
            }
            // CLEAR wipes the previous frame to fully transparent before the balls are redrawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float radius = getWidth() / 30f;
            long time = System.currentTimeMillis() - start;
            for (int i = 0; i < 3; i++) {
                // Each ball is a third of π ahead of the one before it. Because the absolute sine
                // repeats every π, each bounce takes 600 ms. At time 0, ball 1 sits at π/3 and is
                // raised about 0.87 × 4 radii.
                double phase = (time / 600.0 + i / 3.0) * Math.PI;
                float x = getWidth() / 2f + (i - 1) * radius * 4;
                float y = getHeight() / 2f - (float) Math.abs(Math.sin(phase)) * radius * 4;
                canvas.drawCircle(x, y, radius, paint);
            }
            getHolder().unlockCanvasAndPost(canvas);
            try {
                // Sleeping 30 ms per frame caps drawing at roughly 33 frames a second.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
