/*
 * Plain holder for one face result: bound and raw_bound rectangles, point and raw_point arrays, an
 * id, a pose and a score.
 */
package com.selvito.androidapi.face;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 一张人脸的检测结果：人脸框、特征点、跟踪id和姿态
 */
public class FaceRect {

	public enum FacePose {
		LEFT, FRONT, RIGHT
	}

	public int id;
	public Rect bound = new Rect();
	public Rect raw_bound = new Rect();
	public Point[] point;
	public Point[] raw_point;
	public FacePose facePos;
	public float score;
}
