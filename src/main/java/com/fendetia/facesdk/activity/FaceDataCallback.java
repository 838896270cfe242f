/*
 * Handles a detected face on the face features screen: it requests face data and marks detection
 * as finished. It then points mFile at face.bin in the temporary folder and asks for attributes.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.net.MsdkGetAttributes;
import com.fendetia.facesdk.view.FaceRegistView;

import java.io.File;

class FaceDataCallback implements FaceRegistView.IFaceCallback {

	final Aty_FaceFeatures activity;

	FaceDataCallback(Aty_FaceFeatures paramaty_FaceFeatures) {
		activity = paramaty_FaceFeatures;
	}

	@Override
	public void faceCallback() {

		activity.requestFaceData();

		// Clearing the flag makes FaceFeaturesTimeoutTask return without reporting a failure.
		activity.mIsFaceDete = false;
		activity.mFile = new File(SDKConfig.TEMP_PATH + "/face.bin");

		// Without a cached access token the activity's own emotion request is used. Otherwise
		// MsdkGetAttributes sends the file with the app and access tokens and the cached position,
		// and reports to the two listeners.
		if ((Cache.getCached(activity.mContext, "access_token")).equals("")) {
			activity.requestAppGetEmotion();
		} else {
			new MsdkGetAttributes(activity.mContext, Cache.getCached(activity.mContext, "app_token"),
					Cache.getCached(activity.mContext, "access_token"), activity.mFile, "none",
					Cache.getCached(activity.mContext, "position"), new AttributesResponseListener(this),
					new AttributesErrorListener(this));
		}

	}

}
