package com.zaltano.chcredit.utils;

import android.os.Environment;

public class Constant {
    /** SharedPreferences keys */
    public static final String loginInfo = "loginInfo";
    public static final String ISLOGIN = "ISLOGIN";
    public static final String ISFISTINSTALL = "ISFISTINSTALL";
    public static final String TOKEN = "TOKEN";
    /** the app's folder on external storage; CropImgAct and IMImageUtil write here */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory() + "/zaltano/";
    /** key of the traffic-violation service (v.juhe.cn) */
    public static final String car_key = "chcredit";
}
