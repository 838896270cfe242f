/*
 * Shows one bitmap, picked by index from the shared MyApplication.listBitmap, full size. The
 * delete button sends a "delete" broadcast carrying that index, for a receiver to act on, and
 * closes the screen. The other button just closes it.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

public class SuperPhotoActivity extends BaseActivity {
	private ImageView photo;
	private Bitmap bitmap;
	private int num;
	private LinearLayout ll_super_out, ll_super_in;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_photo);
		init();
	}
	
	public void init() {
		Bundle bundle = getIntent().getExtras();
		photo = (ImageView) findViewById(R.id.photo);		
		if (bundle != null) {
			// getInt returns 0 when the key is absent; the index must lie within listBitmap, or
			// get throws IndexOutOfBoundsException.
			num = bundle.getInt("bitmap");
			bitmap = MyApplication.getInstance().listBitmap.get(num);
			photo.setImageBitmap(bitmap);
		}
		ll_super_out = (LinearLayout) findViewById(R.id.ll_super_out);
		ll_super_in = (LinearLayout) findViewById(R.id.ll_super_in);
		ll_super_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// A plain broadcast with no permission; num is the index read in init, so it
					// refers to the image being shown.
					Intent intent = new Intent("delete");
					Bundle bundle = new Bundle();
					bundle.putInt("num", num);
					intent.putExtras(bundle);
					sendBroadcast(intent);
					onBackPressed();
				}
			
			}
		});
		ll_super_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			   // Closes without a broadcast, so the bitmap stays in the list.
			   onBackPressed();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
