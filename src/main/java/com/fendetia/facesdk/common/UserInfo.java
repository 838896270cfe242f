/*
 * Process-wide holder of the app token, phone, uid, name, avatar and extra user info. getInstance
 * creates it lazily under a lock, and its public fields are mutable by any caller.
 */
package com.fendetia.facesdk.common;

/**
 * 当前应用和用户的信息
 */
public class UserInfo {

	private static UserInfo instance;

	public String mAppToken = "";
	public String mAppPhone;
	public String mAppUid;
	public String mName = "";
	public String mAvatar = "";
	/**
	 * 应用提供的用户信息，JSON 字符串或 ""
	 */
	public String mUserInfo = "";

	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}
}
