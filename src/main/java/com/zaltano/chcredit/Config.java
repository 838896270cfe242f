/*
 * Holds the UCLBRT community number, token and SID as public string constants.
 */
package com.zaltano.chcredit;

public class Config {
	public static final String UCLBRT_COMMUNITY_NO = "YOUR_COMMUNITY_NO";
	public static final String UCLBRT_TOKEN = "YOUR_TOKEN";
	public static final String UCLBRT_SID = "YOUR_SID";
}
