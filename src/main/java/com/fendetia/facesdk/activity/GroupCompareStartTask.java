/*
 * Starts group comparison on the compare view: it marks detection as running and resets the
 * counter.
 */
package com.fendetia.facesdk.activity;

class GroupCompareStartTask implements Runnable{

	final Aty_BaseGroupCompare compareActivity;
	
	GroupCompareStartTask(Aty_BaseGroupCompare paramBaseGroupCompareByI) {
		compareActivity = paramBaseGroupCompareByI;
	}
	
	@Override
	public void run() {
		if(compareActivity.isFinishing())
			return;
		
		compareActivity.mIsFaceDete = true;
		compareActivity.mFacesGroupCompareView.sCount = 0;
		if (compareActivity.mFacesGroupCompareView.sThread != null) {
			// Thread.start throws IllegalThreadStateException when the thread was already started,
			// so the catch only re-arms the start and face flags and the counter.
			try {
				compareActivity.mFacesGroupCompareView.setsIsStart(true);
				compareActivity.mFacesGroupCompareView.mIsGetFaces = true;
				compareActivity.mFacesGroupCompareView.sThread.start();
				compareActivity.mFacesGroupCompareView.sCount = 0;
			} catch (IllegalThreadStateException e) {
				compareActivity.mFacesGroupCompareView.setsIsStart(true);
				compareActivity.mFacesGroupCompareView.mIsGetFaces = true;
				compareActivity.mFacesGroupCompareView.sCount = 0;
			}
		}
		
	}

}
