/*
 * When an animation ends, hides the given image and text with a fade and restarts capture in the
 * registration view. It does this by resetting the counter and flags it shares with that view.
 * Start and repeat events do nothing.
 */
package com.fendetia.facesdk.common;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetia.facesdk.view.FaceRegistView;

/**
 * user face registe animation handler
 */
class FaceRegistAnimationListener implements Animation.AnimationListener {

    final ImageView imageView;
    final TextView textView;
    final FaceRegistView registView;

    FaceRegistAnimationListener(ImageView imageView, TextView textView, FaceRegistView registView) {
        this.imageView = imageView;
        this.textView = textView;
        this.registView = registView;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        imageView.setAnimation(SAnimation.alphaHide());
        imageView.setVisibility(View.GONE);
        textView.setAnimation(SAnimation.alphaHide());
        textView.setVisibility(View.GONE);

        // The counter goes back to zero and both flags are set, so the view starts counting and
        // saving pictures again from a clean state.
        registView.sCount = 0;// 检测次数归零
        registView.sIsStart = true;
        registView.sSavePic = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
