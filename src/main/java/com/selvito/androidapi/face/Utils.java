/*
 * Bitmap and geometry helpers for the face code: native grayscale conversion and rotation, NV21 to
 * bitmap through JPEG, drawing a face box with its landmarks, and 90 and 270 degree rotation of
 * points and rectangles. The drawing and rotation methods change the Rect and Point objects passed
 * in rather than copies.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.fendetia.facesdk.soloader.SoDownloadManager;

import java.io.ByteArrayOutputStream;

public class Utils 
{
	static 
	{
		// As in the detector classes, the libraries load from SoDownloadManager.mFilePath when the
		// system library path lacks them.
		try {
           System.loadLibrary("facesdk");
           System.loadLibrary("face-jni");
        } catch (UnsatisfiedLinkError e) {
			System.load(SoDownloadManager.mFilePath+"/libfacesdk.so");
			System.load(SoDownloadManager.mFilePath+"/libface-jni.so");
		}
	}
	private static native boolean doARGB2Gray(Bitmap in, Bitmap out);
	public static native void NV21ToGrayBitmap(byte[] cb, Bitmap des); //从NV21中获取灰度图像
	public static native void RotateBitmapAlpha8(Bitmap src, Bitmap des);
	
	/**
	 * Encodes the whole frame to JPEG at quality 100 and decodes it back, so each call does one
	 * full encode and decode.
	 */
	public static Bitmap NV21ToRGBABitmap(byte[] nv21,int width,int height) 
	{  
      Bitmap bitmap = null;  
      Rect rect = new Rect(0,0,width,height);
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
      yuvImage.compressToJpeg(rect, 100, outStream);
      byte[] data = outStream.toByteArray();
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      return bitmap;  
	}
	
    /**
     * Returns null for a non-ARGB_8888 input or when the native conversion reports failure; the
     * output is an ALPHA_8 bitmap of the same size.
     */
    public static Bitmap ARGB2Gray(Bitmap argb_bmp)
    {
    	if (argb_bmp.getConfig() != Bitmap.Config.ARGB_8888) {
			return null;
		}
    	Bitmap gray_bmp = Bitmap.createBitmap(argb_bmp.getWidth(), argb_bmp.getHeight(), Bitmap.Config.ALPHA_8);
    	if (doARGB2Gray(argb_bmp, gray_bmp)) {
			return gray_bmp;
		}
    	else {
			return null;
		}
    }
    
    /**
     * Corner length is one eighth of the box height and the stroke one eighth of that, at least 2:
     * a 160-pixel box gives length 20 and stroke 2, an 800-pixel box gives 100 and 12.
     */
    public static void drawFaceRect(Canvas cv, FaceRect result, int height, int border_width, boolean isReverse, boolean isEdgeLineShown)
    {
    	if (cv != null) {
	    	Paint paint = new Paint();
	    	paint.setColor(Color.rgb(0xFF, 0xCB, 0x0F));
	    	int lineLength = (result.bound.bottom - result.bound.top)/8;
	    	if(lineLength/8<2){
		    	paint.setStrokeWidth(2);
	    	}else {
	    		paint.setStrokeWidth(lineLength/8);
	    	}
	    	
	    	// r is the FaceRect's own bound, so the flip below writes back; drawing the same
	    	// result twice with isReverse flips it back.
	    	Rect r = result.bound;
	    	
	    	// Mirrors vertically about the given height: with height 480, top 100 and bottom 200
	    	// become 280 and 380.
	    	if(isReverse){
	    		int temp = r.top;
	    		r.top = height-r.bottom;
	    		r.bottom = height-temp;
	    	}
	    	
	    	// When false, eight short lines form corner brackets set lineLength outside the box;
	    	// when true, the box itself is stroked.
	    	if(!isEdgeLineShown){
		    	int left = r.left - lineLength;
		    	int right = r.right + lineLength;
		    	int top = r.top - lineLength;
		    	int bottom = r.bottom + lineLength;
				cv.drawLine(left, bottom, left, bottom - lineLength, paint);
		    	cv.drawLine(left, bottom, left + lineLength, bottom, paint);
		    	cv.drawLine(right, bottom, right, bottom - lineLength, paint);
		    	cv.drawLine(right, bottom, right - lineLength, bottom, paint);
		    	cv.drawLine(left, top, left, top + lineLength, paint);
		    	cv.drawLine(left, top, left + lineLength, top, paint);
		    	cv.drawLine(right, top, right, top + lineLength, paint);
		    	cv.drawLine(right, top, right - lineLength, top, paint);
	    	}else {
	    		paint.setStyle(Paint.Style.STROKE);
	    		cv.drawRect(r, paint);
			}
	    	
			if(result.point!=null){			
				for (Point p : result.point){
					if(isReverse){
						// Flips the stored landmark in place, like the bound.
						p.y = height - p.y;
					}
					cv.drawPoint(p.x,p.y,paint);				
				}		
			}
    	}
	}
    
    //根据手机角度旋转点 顺时针旋转
    public static android.graphics.Point RotateDeg90(android.graphics.Point point,int width,int height){
    	// nPoint is the argument itself, so the caller's Point is changed and returned; (x,y)
    	// becomes (height - y, x) and width is unused, so height 480 turns (10,20) into (460,10).
    	android.graphics.Point nPoint = point;
    	int temp = nPoint.x;
    	nPoint.x = height - nPoint.y;
    	nPoint.y = temp;
    	return nPoint;
    }
    
    /**
     * Rotates the caller's Rect in place: with height 480, (10,20,110,220) as left, top, right,
     * bottom becomes (260,10,460,110).
     */
    public static android.graphics.Rect RotateDeg90(android.graphics.Rect rect,int width,int height){
    	android.graphics.Rect nRect = rect;
    	int temp = nRect.left;
    	nRect.left = height - nRect.bottom;
    	nRect.bottom = nRect.right;
    	nRect.right = height - nRect.top;
    	nRect.top = temp;
    	return nRect;
    }
    
    //逆时针旋转
    public static android.graphics.Point RotateDeg270(android.graphics.Point point,int width,int height){
    	// (x,y) becomes (y, width - x) on the caller's Point and height is unused, so width 640
    	// turns (10,20) into (20,630).
    	android.graphics.Point nPoint = point;
    	int temp = nPoint.x;
    	nPoint.x = nPoint.y;
    	nPoint.y = width - temp;
    	return nPoint;
    }
    
    /**
     * Rotates the caller's Rect in place: with width 640, (10,20,110,220) becomes
     * (20,530,220,630).
     */
    public static android.graphics.Rect RotateDeg270(android.graphics.Rect rect,int width,int height){
    	android.graphics.Rect nRect = rect;
    	int temp = nRect.left;
    	nRect.left = nRect.top;
    	nRect.top = width - nRect.right;
    	nRect.right = nRect.bottom;
    	nRect.bottom = width - temp;
    	return nRect;
    }
}
