package com.selvito.androidapi.face;

/**
 * 本地引擎预处理后的图像缓冲区，由本地代码创建
 */
public class NativeImageBuffer {
}
