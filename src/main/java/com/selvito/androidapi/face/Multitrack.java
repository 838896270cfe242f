/*
 * Tracks several faces across NV21 frames of a fixed size through native code. trackNV21 passes
 * each frame with the stored width and height and a rotation degree, then unpacks the flat int
 * result into FaceRect objects that each carry a raw and an adjusted bound and landmark set.
 * Native resources are created in the constructor and freed once in finalize.
 */
package com.selvito.androidapi.face;

import android.graphics.Point;
import android.util.Log;

import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.soloader.SoDownloadManager;

public class Multitrack implements FaceTrackerBase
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
	private native boolean doInitResource();
	private native void doDestroy();
	private native int[] doTrackNV21Frame(byte[] grayframes, int width, int height, int degree);
    
      

    /**
     * Must match the size of every frame later passed to trackNV21, since the native call takes
     * them from here.
     */
    private int width;
    private int height;
    public Multitrack(int width, int height) 
    {    	
		this.width = width;
		this.height = height;
	    // Set only after native init succeeds. finalize checks it so that doDestroy runs at most once.
	    initialized = doInitResource();
    }
    
    
	private boolean initialized = false;
    @Override
	protected void finalize() 
	{
		Log.d("Multitrack", "destory");
		if(initialized)
		{
			doDestroy();
			initialized = false;
		}
	}
	
	@Override
	public FaceRect[] trackNV21(byte[] data, int degree)
	{
    	// Returns null when native initialisation failed.
    	if (!initialized) {
			return null;
		}
    	int res[] = doTrackNV21Frame(data, width, height, degree);
    	if (res == null) {
			return null;
		}	    	
    	// res[0] is the face count and res[1] the points per face; each face then takes length
    	// ints from index 2 + i*length, split into two halves of point_offset ints.
    	int detect_ct = res[0];
    	int pt_ct = res[1];    	
    	// Each half holds a slot, four bound values and pt_ct x,y pairs: with 21 points a half is
    	// 47 ints and a face 94.
    	int length = (pt_ct * 2 + 5) * 2;
    	int point_offset = length / 2;
    	FaceRect[] trackedFaces = new FaceRect[detect_ct];
    	for (int i = 0; i < detect_ct; i++) {
    		trackedFaces[i] = new FaceRect();
    		// For face 0 with 21 points the raw bound is res[3..6] and the raw points start at
    		// res[7].
    		trackedFaces[i].id = res[i * length + 2 + 0];
      		trackedFaces[i].raw_bound.left = res[i * length + 2 + 1];
      		trackedFaces[i].raw_bound.top = res[i * length + 2 + 2];
      		trackedFaces[i].raw_bound.right = res[i * length + 2 + 3];
      		trackedFaces[i].raw_bound.bottom = res[i * length + 2 + 4];    		
      		trackedFaces[i].raw_point=new Point[pt_ct];
      		for (int j = 0; j < pt_ct; j++) {
				trackedFaces[i].raw_point[j]=new Point(res[i*length+7+j*2+0], res[i*length+7+j*2+1]);
			}
      		// The second half starts at res[49] for face 0 with 21 points; its first slot is
      		// skipped, the bound is res[50..53] and the points start at res[54].
      		trackedFaces[i].bound.left = res[i * length + 2 +point_offset+ 1];
      		trackedFaces[i].bound.top = res[i * length + 2 +point_offset+ 2];
      		trackedFaces[i].bound.right = res[i * length + 2 +point_offset+ 3];
      		trackedFaces[i].bound.bottom = res[i * length + 2 +point_offset+ 4];    		    		    		
      		trackedFaces[i].point=new Point[pt_ct];
      		DebugMode.debug(String.valueOf(pt_ct));
      		for (int j = 0; j < pt_ct; j++) {
				trackedFaces[i].point[j]=new Point(res[i*length+7+point_offset+j*2+0], res[i*length+7+point_offset+j*2+1]);
			}
      		// The pose is always set to the second FacePose constant, whatever the frame.
      		trackedFaces[i].facePos=FaceRect.FacePose.values()[1];   		    		
		}

    	return trackedFaces;
	}

	@Override
	public native NativeImageBuffer getPreprocessesBuffer();
	
    
}
