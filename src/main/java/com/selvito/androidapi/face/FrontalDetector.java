/*
 * Wraps a native face detector. The static block loads the native libraries, the constructor
 * initialises native resources, detectARGB converts to grayscale before detectGray calls the
 * native detector, and finalize frees the native side. detectGray unpacks the flat int result into
 * FaceRect objects.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.util.Log;

import com.fendetia.facesdk.soloader.SoDownloadManager;

public class FrontalDetector implements DetectorBase
{
	static 
	{
		// If the libraries are not on the system library path, the files are loaded from
		// SoDownloadManager.mFilePath instead; facesdk is loaded before face-jni in both branches.
		try {
           System.loadLibrary("facesdk");
           System.loadLibrary("face-jni");
        } catch (UnsatisfiedLinkError e) {
			System.load(SoDownloadManager.mFilePath+"/libfacesdk.so");
			System.load(SoDownloadManager.mFilePath+"/libface-jni.so");
		}
	}
	private native boolean doInitResource(int type);
	private native void doDestroy();
	private native int[] doDetect(Bitmap data);
	  
    private long nativeHandle;
    
    /**
     * Uses detector type 1.
     */
    public FrontalDetector() {
    	doInitResource(1);
	}
    
    public FrontalDetector(int type) {   	
    	doInitResource(type);
	}
	
    /**
     * Only ARGB_8888 bitmaps are accepted, otherwise null; the grayscale copy comes from
     * Utils.ARGB2Gray.
     */
    public FaceRect[] detectARGB(Bitmap bmp)
    {
    	if(!bmp.getConfig().equals(Bitmap.Config.ARGB_8888)){
    		return null;
    	}
    	return detectGray(Utils.ARGB2Gray(bmp));
    }
    
    public FaceRect[] detectGray(Bitmap bmp) 
    {   	
    	if(!bmp.getConfig().equals(Bitmap.Config.ALPHA_8)){
    		return null;
    	}
    	int res[] = doDetect(bmp);
    	if (res == null) {
    		return null;
    	}
    	
    	// Six ints per face: left, top, right, bottom, pose ordinal, score. A 12-int result gives
    	// two faces; ints beyond a multiple of six are ignored, and the pose value must be a valid
    	// FacePose ordinal.
    	FaceRect[] detectedFaces = new FaceRect[res.length / 6];
    	for (int i = 0; i < res.length / 6; i++) {
    		detectedFaces[i] = new FaceRect();
    		detectedFaces[i].bound.left = res[i * 6];
    		detectedFaces[i].bound.top = res[i * 6 + 1];
    		detectedFaces[i].bound.right = res[i * 6 + 2];
    		detectedFaces[i].bound.bottom = res[i * 6 + 3];
    		detectedFaces[i].facePos = FaceRect.FacePose.values()[Math.round(res[i * 6 + 4])];
    		detectedFaces[i].score = res[i * 6 + 5];
		}
    	return detectedFaces;
	}
    
    @Override
	protected void finalize() {
    	Log.d("FrontalDetector", "destory");
		doDestroy();
	}

}
