package com.zaltano.chcredit.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The screen's part of a SurfaceView, which Robolectric leaves out: a surface that can be drawn on
 * (its holder's lockCanvas gives a canvas on a bitmap the size of the screen, where Robolectric's
 * gives none). The face screen draws the face frame on it.
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class Holder extends FakeSurfaceHolder {
        private Bitmap screen;

        @Override
        public Canvas lockCanvas() {
            if (screen == null) {
                screen = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }
    }
}
