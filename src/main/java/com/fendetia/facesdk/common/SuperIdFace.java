/*
 * One detected face, stored as landmark points and a bounding Rect in public fields set from the
 * constructor.
 */
package com.fendetia.facesdk.common;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 检测到的一张人脸：特征点和人脸框
 */
public class SuperIdFace {

	public Point[] point;
	public Rect bound;

	public SuperIdFace(Point[] point, Rect bound) {
		this.point = point;
		this.bound = bound;
	}
}
