/*
 * Returns the tapped country to the caller. It puts element 1 of the row under "countryname" and
 * element 3 under "countrycode", then finishes the page.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

	final Aty_CountryPage countryPage;

	CountryItemClickListener(Aty_CountryPage countrypage) {
		countryPage = countrypage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("countryname", ((String[]) countryPage.countryList.get(position))[1]);
		intent.putExtra("countrycode", ((String[]) countryPage.countryList.get(position))[3]);
		// The result code mirrors the request: request type 80 yields result 80, and any other
		// type yields 81.
		if (countryPage.mRequestType != 80) {
			countryPage.setResult(81, intent);
		} else {
			countryPage.setResult(80, intent);
		}
		countryPage.finish();
	}

}
