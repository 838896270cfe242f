/*
 * Holds the process-wide application object. onCreate records the installed version, registers the
 * WeChat API and starts JPush. The public fields carry login data and screen choices, which
 * activities read and write through getInstance().
 */
package com.zaltano.chcredit.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltano.chcredit.bean.BookInforDto;
import com.zaltano.chcredit.view.pull.PullToRefreshLayout;

import java.util.List;

/**
 * The application: holds the logged-in user's data and the screens' shared choices.
 */
public class MyApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static MyApplication instance;
    private IWXAPI wxapi;
    private String orderNo;

    /** the logged-in user */
    public String token, name, phone, Email, idNumber, personalId, headSculpture, applyFlag = "",
            creditCardNumber, levelDesc, startDesc, stars, notCxDate, jzrq;
    /** "1" QQ, "2" WeChat, "face" face login, "0" phone and password */
    public String loadtype = "0";
    public double score;
    public boolean messageFlag;
    /** the installed version */
    public int versionCode;
    public String versionName;
    /**
     * Empty rather than null until something assigns it.
     */
    public String Key_Down_Url = "";
    /** the utility-payment choices, step by step */
    public String provid, provName, cityid, cityName, typeid, uType, payUnitId, payUnitName, paymodeid, productId;
    public String bookName;
    public List<BookInforDto> listBookInforDto;
    public List<Bitmap> listBitmap;
    /** the co-build history's pull-to-refresh, while its refresh runs */
    public PullToRefreshLayout pullToRefreshLayout;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode stays 0 and versionName stays null.
            e.printStackTrace();
        }
        // The WeChat API object is created and registered once here, and getWxapi shares it.
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);
        JPushInterface.init(this);
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * Keeps a WeChat payment's order number so getOrderNo can read it later.
     */
    public void setWeiChatOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
