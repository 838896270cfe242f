package com.fendetia.facesdk.soloader;

/**
 * 下载的人脸引擎 so 库所在目录；打包的库加载失败时从这里加载
 */
public class SoDownloadManager {

	public static String mFilePath = "";
}
