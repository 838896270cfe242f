package com.fendetia.facesdk.common;

import android.os.Environment;

/**
 * SDK 的文件目录
 */
public class SDKConfig {

	/**
	 * 临时文件目录（人脸图片、头像），使用时加 "/" 再接文件名
	 */
	public static String TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/superid/temp";

	/**
	 * 合照比对的图片目录，以 "/" 结尾
	 */
	public static String PICPATH = Environment.getExternalStorageDirectory().getPath() + "/superid/pic/";
}
