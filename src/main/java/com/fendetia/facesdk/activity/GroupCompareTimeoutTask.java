/*
 * Ends a group comparison that is still running, when the screen is alive, by stopping the preview
 * and reporting failure code 129.
 */
package com.fendetia.facesdk.activity;

class GroupCompareTimeoutTask implements Runnable{

	final Aty_BaseGroupCompare compareActivity;

	GroupCompareTimeoutTask(Aty_BaseGroupCompare paramaty_compare) {
		compareActivity = paramaty_compare;
	}

	public void run() {
		if(compareActivity.mIsFaceDete == false)
			return;
		
		if(compareActivity.isFinishing())
			return;
		
		compareActivity.stopCameraPreView();
		compareActivity.doFacesCallBackFail(129);
		
	}

}
