/*
 * Shows a form with three choice fields for a property record, prefilled from a HouseDto in the
 * launching intent, and sends the choices to a save endpoint. Each field opens a list dialog
 * through AlertDialogutils with a prepared item list, and the picked name is written into its
 * TextView. Saving builds a URL through HttpParamss and sends a POST on a worker thread. The
 * response goes to handle_estate. A status of "0" starts superTime, which waits one second on
 * another thread and then signals handleTime to close the activity.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.AllListDto;
import com.zaltano.chcredit.bean.HouseDto;
import com.zaltano.chcredit.utils.AlertDialogutils;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryHouseActivity extends BaseActivity {
	private LinearLayout ll_housestyle, ll_ishouse, ll_qstyle, ll_save;
	private TextView tv_housestyle, tv_ishouse, tv_qstyle;
	private ArrayList<AllListDto> items, items1, items2;
	/**
	 * "true" or "false" as text, sent as the first save parameter and derived from tv_ishouse when
	 * Save is tapped.
	 */
	private String flag;

	/**
	 * Handles the save response on the main thread, hiding the progress bar first. Status "0"
	 * starts the delayed close. Any other status shows the server's errorMsg. Unparseable JSON and
	 * an empty response both show a network-error toast.
	 */
	Handler handle_estate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("0")) {
						superTime();
					} else {
						Toast.makeText(QueryHouseActivity.this,
								jsonObject.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryHouseActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(QueryHouseActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * Reacts only to what == 1, the value superTime sends, by closing the activity.
	 */
	private Handler handleTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_house);
		init();
	}

	private RollProgressbar rollProgressbar;
	private HouseDto houseDto;

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		ll_ishouse = (LinearLayout) findViewById(R.id.ll_ishouse);
		tv_ishouse = (TextView) findViewById(R.id.tv_ishouse);
		// This list holds the blank entry al, then "是" and "否", then al twice more. That gives
		// five entries, with the same object at positions 0, 3 and 4.
		items = new ArrayList<>();
		AllListDto al = AllListDto.obtain();
		al.setListName("  ");
		al.setFlag(false);
		items.add(al);
		AllListDto all = AllListDto.obtain();
		all.setListName("是");
		all.setFlag(false);
		items.add(all);
		AllListDto all1 = AllListDto.obtain();
		all1.setListName("否");
		all1.setFlag(false);
		items.add(all1);
		items.add(al);
		items.add(al);
		ll_ishouse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialogutils.ToastListDialog(QueryHouseActivity.this,
						items, tv_ishouse);
			}
		});
		items1 = new ArrayList<>();
		AllListDto a = AllListDto.obtain();
		a.setListName("  ");
		a.setFlag(false);
		items1.add(a);
		AllListDto a1 = AllListDto.obtain();
		a1.setListName("普通住宅");
		a1.setFlag(false);
		items1.add(a1);
		AllListDto a2 = AllListDto.obtain();
		a2.setListName("高档公寓");
		a2.setFlag(false);
		items1.add(a2);
		AllListDto a3 = AllListDto.obtain();
		a3.setListName("别墅");
		a3.setFlag(false);
		items1.add(a3);
		AllListDto a4 = AllListDto.obtain();
		a4.setListName("商铺");
		a4.setFlag(false);
		items1.add(a4);
		AllListDto a5 = AllListDto.obtain();
		a5.setListName("写字楼");
		a5.setFlag(false);
		items1.add(a5);
		// Appends the al object from the first list twice, so items1 has eight entries: a blank,
		// five property types and two blanks.
		items1.add(al);
		items1.add(al);
		items2 = new ArrayList<>();
		AllListDto aa = AllListDto.obtain();
		aa.setListName("  ");
		aa.setFlag(false);
		items2.add(aa);
		AllListDto aa1 = AllListDto.obtain();
		aa1.setListName("商品房");
		aa1.setFlag(false);
		items2.add(aa1);
		AllListDto aa2 = AllListDto.obtain();
		aa2.setListName("小产权房");
		aa2.setFlag(false);
		items2.add(aa2);
		AllListDto aa3 = AllListDto.obtain();
		aa3.setListName("集体住房");
		aa3.setFlag(false);
		items2.add(aa3);
		AllListDto aa4 = AllListDto.obtain();
		aa4.setListName("经济适用房");
		aa4.setFlag(false);
		items2.add(aa4);
		AllListDto aa5 = AllListDto.obtain();
		aa5.setListName("拆迁安置房");
		aa5.setFlag(false);
		items2.add(aa5);
		// Same pattern as items1: a blank, five ownership types, then al twice, for eight entries.
		items2.add(al);
		items2.add(al);
		ll_housestyle = (LinearLayout) findViewById(R.id.ll_housestyle);
		tv_housestyle = (TextView) findViewById(R.id.tv_housestyle);
		ll_housestyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialogutils.ToastListDialog(QueryHouseActivity.this,
						items1, tv_housestyle);
			}
		});
		ll_qstyle = (LinearLayout) findViewById(R.id.ll_qstyle);
		tv_qstyle = (TextView) findViewById(R.id.tv_qstyle);
		ll_qstyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialogutils.ToastListDialog(QueryHouseActivity.this,
						items2, tv_qstyle);
			}
		});
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// Only the exact text "是" maps to "true". "否", a blank pick or any other text
					// sends "false".
					if (tv_ishouse.getText().toString().equals("是")) {
						flag = "true";
					} else {
						flag = "false";
					}

					rollProgressbar.showProgressBar("");
					// The two type fields are sent with their current displayed text. A blank pick
					// is therefore sent as its blank name.
					String url = HttpParamss.getEstateCityParams(
							"http://203.0.113.10:38082/api/saveEstateB", flag, tv_housestyle.getText()
									.toString(), tv_qstyle.getText().toString());
					HttpSaveEstate(url);
				}

			}
		});
		// Prefill runs after the listeners are set. The flag always sets 是 or 否, while the two
		// type fields are overwritten only when ViewUtils.isNull returns false for the stored
		// value.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			houseDto = (HouseDto) bundle.getSerializable("house");
			if (houseDto.isFlag()) {
				tv_ishouse.setText("是");
			} else {
				tv_ishouse.setText("否");
			}
			if (!ViewUtils.isNull(houseDto.getPropertyType())) {
				tv_qstyle.setText(houseDto.getPropertyType());
			}
			if (!ViewUtils.isNull(houseDto.getType())) {
				tv_housestyle.setText(houseDto.getType());
			}
		}
	}

	/**
	 * Sends the POST on a worker thread and passes the response, possibly null or empty, to
	 * handle_estate.
	 */
	public void HttpSaveEstate(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicPost(path);
				Message message = handle_estate.obtainMessage();
				message.obj = response;
				handle_estate.sendMessage(message);
			}
		}).start();

	}

	/**
	 * 保存成功后延时1秒关闭页面
	 */
	public void superTime() {
		// The one-second wait runs on its own thread so the UI stays responsive. If the thread is
		// interrupted, no message is sent and the activity stays open.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message message = handleTime.obtainMessage();
					message.what = 1;
					handleTime.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
