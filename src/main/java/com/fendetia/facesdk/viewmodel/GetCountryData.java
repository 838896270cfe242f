/*
 * Builds country rows from 26 string-array resources, one per letter A to Z, and finds a row by
 * mobile country code. Each row is the group letter prepended to a comma-split resource entry, so
 * the letter is entry 0 and entry 5 holds one code or several joined by '|'.
 */
package com.fendetia.facesdk.viewmodel;

import android.content.Context;

import com.fendetia.facesdk.common.MResource;

import java.util.ArrayList;

public class GetCountryData {
	
	/**
	 * Rebuilds the full list on every call and returns the first matching row, or null for a null,
	 * empty or unmatched code.
	 */
	public static String[] getCountryByMCC(Context context,String mcc){
		if(mcc == null || mcc.isEmpty()){
			return null;
		}
		ArrayList data = getCountryData(context);
		for (int i = 0; i < data.size(); i++) {
			String mcc_str = ((String[]) data.get(i))[5];
			if(mcc_str.contains("|")){
				// The pipe is escaped because split takes a regex; a field "460|461" matches
				// "461".
				String[] mcclist = mcc_str.split("\\|");
				for (String str : mcclist) {
					if(mcc.equals(str)){
						return ((String[]) data.get(i));
					}
				}
				
			}else {
				if(mcc.equals(mcc_str)){
					return ((String[]) data.get(i));
				}
			}
		}
		return null;
	}

	public static ArrayList getCountryData(Context mContext) {

		ArrayList showData = new ArrayList();
		String[] country = null;
		for (char c = 'A'; c <= 'Z'; c++) {
			String key = "superid_country_group_"
					+ Character.toLowerCase(c);
			int id = MResource.getIdByName(mContext, "array", key);
			country = mContext.getResources().getStringArray(id);
			if (country != null) {

				for (String str : country) {
					// An entry "p,q" in group 'C' becomes ["C","p","q"]; split drops trailing
					// empty fields, so such rows come out shorter.
					String[] data = (c + "," + str).split(",");
					showData.add(data);
				}
			}

		}
		return showData;

	}


}
