/*
 * Runs a native liveness check on a grayscale frame plus 21 face landmarks, returning the native
 * score and result code in a LiveResult. The constructor initialises native state, reset forwards
 * to the native reset and finalize frees it.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.fendetia.facesdk.soloader.SoDownloadManager;

public class Liveness
{
	static 
	{
		try {
           System.loadLibrary("facesdk");
           System.loadLibrary("face-jni");
        } catch (UnsatisfiedLinkError e) {
			System.load(SoDownloadManager.mFilePath+"/libfacesdk.so");
			System.load(SoDownloadManager.mFilePath+"/libface-jni.so");
		}
	}
	
	/**
	 * A non-static inner class, so each instance is tied to a Liveness; its fields are set only by
	 * livenessGray.
	 */
	public class LiveResult{
		public int getResult() {
			return result;
		}

		public float getScore() {
			return score;
		}
		
		int result;
		float score;
	}
	
	private native boolean doInitResource();
	private native void doDestroy();
	private native float[] doDetect(Bitmap data,int[] facepoint);
	private native void doReset();
    
    private long nativeHandle;
    
    public Liveness() {
    	doInitResource();
	}
    
    public LiveResult livenessGray(Bitmap bmp,Point[] facepoints)
    {
    	if(!bmp.getConfig().equals(Bitmap.Config.ALPHA_8)){
    		return null;
    	}
    	// Exactly 21 landmarks are required; any other count returns null.
    	if(facepoints.length !=21){
    		return null;
    	}
    	
    	// Points are flattened as x,y pairs, point i at 2i and 2i+1, so 21 points give 42 ints.
    	int[] points = new int[facepoints.length*2];
    	for (int i = 0; i < facepoints.length; i++) {
    		points[i*2]=facepoints[i].x;
    		points[i*2+1]=facepoints[i].y;
		}
    	float res[] = doDetect(bmp,points);
    	LiveResult result = new LiveResult();
    	// The native result must have at least two floats: entry 0 is the score and entry 1 the
    	// result code, truncated to int.
    	result.score=res[0];
    	result.result=(int)res[1];
    	return result;
	}
    
    public void reset()
    {  
    	Log.d("Liveness", "reset");
    	doReset();
	}
    
    @Override
	protected void finalize() {
    	Log.d("Liveness", "destory");
		doDestroy();
	}

}
