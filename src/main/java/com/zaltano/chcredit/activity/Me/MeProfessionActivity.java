/*
 * Shows the user's occupation record (status, employer, department, position, years, phone, city
 * and address) in one of two modes chosen by the "style" extra. In "get" mode the fields are
 * locked, the record is fetched from the server and a receiver for the "base" action is
 * registered. The edit link opens a second instance in save mode that carries the loaded record as
 * the "dto" extra. Saving posts the fields, then broadcasts "base" and goes back so the viewing
 * instance refetches. Requests run on a worker thread and replies return through handle, routed by
 * count.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MeOccupationDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.DropEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的 - 职业页面
 */
public class MeProfessionActivity extends BaseActivity {

	private TextView tv_bj;

	private EditText et_me_stadw, et_me_stabm, et_me_stazy, et_me_stanx, et_me_stadh, et_me_stadz;
	private DropEditText de_me_who;
	private TextView tv_me_city;
	private LinearLayout ll_me_city, ll_me_base, lld;
	// 请求类型:1为查询职业信息,2为保存职业信息
	private int count;
	private static final int BEGIN_CODE = 0;
	/**
	 * Used both as the request code for the city picker in onActivityResult and as the message
	 * code that handleMessage treats as a query reply, so both uses depend on it being 1.
	 */
	private static final int END_CODE = 1;
	/**
	 * Created and registered only in "get" mode; onDestroy unregisters it under the same
	 * condition.
	 */
	private SignRecive signReceive;
	// 区分编辑和查看
	private String style;
	/**
	 * Filled from the server reply in "get" mode or from the "dto" extra in save mode, and handed
	 * on to the save screen by the edit link.
	 */
	private MeOccupationDto meOccupationDto;

	private ImageView iv_me_go;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_profession);
		init();
	}

	public void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// "get" opens the read-only view; any other value opens the editable save form.
			style = bundle.getString("style");
		}
		lld = (LinearLayout) findViewById(R.id.lld);
		iv_me_go = (ImageView) findViewById(R.id.iv_me_go);
		ll_me_base = (LinearLayout) findViewById(R.id.ll_me_base);
		tv_bj = (TextView) findViewById(R.id.tv_bj);
		et_me_stadw = (EditText) findViewById(R.id.et_me_stadw);
		et_me_stabm = (EditText) findViewById(R.id.et_me_stabm);
		et_me_stazy = (EditText) findViewById(R.id.et_me_stazy);
		et_me_stanx = (EditText) findViewById(R.id.et_me_stanx);
		et_me_stadh = (EditText) findViewById(R.id.et_me_stadh);
		et_me_stadz = (EditText) findViewById(R.id.et_me_stadz);

		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		de_me_who = (DropEditText) findViewById(R.id.de_me_who);
		// Supplies five fixed status choices; each row is a fresh TextView, and convertView is not
		// reused.
		de_me_who.setAdapter(new BaseAdapter() {
			private List<String> mList = new ArrayList<String>() {
				{
					add("学生                    ");
					add("在职人员                     ");
					add("自由职业                     ");
					add("失业                     ");
					add("其它                     ");
				}
			};

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(MeProfessionActivity.this);
				tv.setTextSize(14);
				tv.setTextColor(getResources().getColor(R.color.gggg));
				tv.setText(mList.get(position));
				return tv;
			}
		}, "500",lld);
		tv_me_city = (TextView) findViewById(R.id.tv_me_city);
		ll_me_city = (LinearLayout) findViewById(R.id.ll_me_city);
		ll_me_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeProfessionActivity.this,
							GetProviceActivity.class);
					// Request code 1 is the END_CODE case that reads the picked province and city
					// back in onActivityResult.
					startActivityForResult(intent, 1);
				}
			}
		});
		tv_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// Opens a new instance of this screen in save mode with the current record; if
					// no record has loaded yet, the extra is null and the form starts empty.
					Intent intent = new Intent(MeProfessionActivity.this,
							MeProfessionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("style", "save");
					bundle.putSerializable("dto", meOccupationDto);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		ll_me_base.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// City and detailed address travel as one location value joined by ";", e.g.
					// "Hubei Wuhan" and "Road 5" become "Hubei Wuhan;Road 5", which the loading
					// code splits back apart.
					String url = HttpParamss.getSaveOccupation(
							"http://203.0.113.10:38082/api/saveOccupation", de_me_who.getText()
									.toString().trim(), et_me_stadw.getText()
									.toString().trim(), et_me_stabm.getText()
									.toString().trim(), et_me_stazy.getText()
									.toString().trim(), et_me_stanx.getText()
									.toString().trim(), et_me_stadh.getText()
									.toString().trim(), tv_me_city.getText()
									.toString().trim()
									+ ";"
									+ et_me_stadz.getText().toString().trim());
					// The reply is routed by count: any value other than END_CODE, including the
					// default 0 when no dto was passed in, is handled as a save reply.
					HTTPBase(url);
				}
			}
		});

		if (style.equals("get")) {
			regisReceive();
			count = 1;
			// Hides the dropdown and clears every hint so empty fields show nothing while viewing.
			de_me_who.setGone();
			de_me_who.setHint();
			et_me_stadw.setHint("");
			et_me_stabm.setHint("");
			et_me_stazy.setHint("");
			et_me_stanx.setHint("");
			et_me_stadh.setHint("");
			et_me_stadz.setHint("");
			ll_me_base.setVisibility(View.GONE);
			iv_me_go.setVisibility(View.GONE);
			tv_me_city.setText("");
			et_me_stadw.setEnabled(false);
			et_me_stabm.setEnabled(false);
			et_me_stazy.setEnabled(false);
			et_me_stanx.setEnabled(false);
			et_me_stadh.setEnabled(false);
			ll_me_city.setClickable(false);
			et_me_stadz.setEnabled(false);
			// The query sends only the common header parameters built by HttpParamss.
			String url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getOccupation");
			HTTPBase(url);
		} else {
			Bundle bundles = getIntent().getExtras();
			if (bundles != null) {
				meOccupationDto = (MeOccupationDto) bundles
						.getSerializable("dto");
				if (meOccupationDto != null) {
					de_me_who.setText(meOccupationDto.getStatu());
					et_me_stadw.setText(meOccupationDto.getUnit());
					et_me_stabm.setText(meOccupationDto.getDepartment());
					et_me_stazy.setText(meOccupationDto.getPosition());
					et_me_stanx.setText(meOccupationDto.getWagePeriod());
					et_me_stadh.setText(meOccupationDto.getTelephone());
					// Only a location containing ";" changes the city and address fields. "A;B"
					// fills both, and "A;" splits to one element because split drops trailing
					// empties, so the address is cleared.
					if (meOccupationDto.getLocation().contains(";")) {
						String[] st = meOccupationDto.getLocation().split(";");
						tv_me_city.setText(st[0]);
						if (st.length == 2) {
							et_me_stadz.setText(st[1]);
						} else {
							et_me_stadz.setText("");
						}
					}
					count = 2;
				}
			}
			// The edit link is only meaningful while viewing, so it is hidden on the save form.
			tv_bj.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case END_CODE:
			// A cancelled picker can return no data; the city text is then left unchanged. The
			// result code is not checked.
			Bundle bundle = data != null ? data.getExtras() : null;
			if (bundle != null) {
				String provice = bundle.getString("provice");
				String cityName = bundle.getString("cityName");
				// Province and city are joined with one space, e.g. "Hubei" and "Wuhan" give
				// "Hubei Wuhan".
				tv_me_city.setText(provice + " " + cityName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * on the UI thread and may update views directly.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("--------response-------------------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A status of "0" means success; any other status shows the server's errorMsg.
					if (jsonObject.getString("status").equals("0")) {
						if (msg.what == END_CODE) {
							JSONObject jsob = jsonObject.getJSONObject("data");
							JSONArray jsArray = jsob
									.getJSONArray("listOccupation");
							// Only the first entry of listOccupation is shown; an empty list
							// leaves the fields as they were.
							if (jsArray.length() > 0) {
								JSONObject obj = jsArray.getJSONObject(0);
								meOccupationDto = MeOccupationDto.obtain();
								// Each field uses "" when ViewUtils.isNull reports it empty. A
								// missing key makes getString throw, which falls into the
								// JSONException toast.
								if (ViewUtils.isNull(obj.getString("department"))) {
									meOccupationDto.setDepartment("");
								} else {
									meOccupationDto.setDepartment(obj
											.getString("department"));
								}
								if (ViewUtils.isNull(obj.getString("location"))) {
									meOccupationDto.setLocation("");
								} else {
									meOccupationDto.setLocation(obj
											.getString("location"));
								}
								if (ViewUtils.isNull(obj.getString("personalInfoId"))) {
									meOccupationDto.setPersonalInfoId("");
								} else {
									meOccupationDto.setPersonalInfoId(obj
											.getString("personalInfoId"));
								}
								if (ViewUtils.isNull(obj.getString("position"))) {
									meOccupationDto.setPosition("");
								} else {
									meOccupationDto.setPosition(obj
											.getString("position"));
								}
								if (ViewUtils.isNull(obj.getString("remark"))) {
									meOccupationDto.setRemark("");
								} else {
									meOccupationDto.setRemark(obj
											.getString("remark"));
								}
								if (ViewUtils.isNull(obj.getString("statu"))) {
									meOccupationDto.setStatu("");
								} else {
									meOccupationDto.setStatu(obj
											.getString("statu"));
								}
								if (ViewUtils.isNull(obj.getString("telephone"))) {
									meOccupationDto.setTelephone("");
								} else {
									meOccupationDto.setTelephone(obj
											.getString("telephone"));
								}
								if (ViewUtils.isNull(obj.getString("unit"))) {
									meOccupationDto.setUnit("");
								} else {
									meOccupationDto.setUnit(obj
											.getString("unit"));
								}
								if (ViewUtils.isNull(obj.getString("wagePeriod"))) {
									meOccupationDto.setWagePeriod("");
								} else {
									meOccupationDto.setWagePeriod(obj
											.getString("wagePeriod"));
								}

								de_me_who.setText(meOccupationDto.getStatu());
								et_me_stadw.setText(meOccupationDto.getUnit());
								et_me_stabm.setText(meOccupationDto
										.getDepartment());
								et_me_stazy.setText(meOccupationDto
										.getPosition());
								et_me_stanx.setText(meOccupationDto
										.getWagePeriod());
								et_me_stadh.setText(meOccupationDto
										.getTelephone());
								if (meOccupationDto.getLocation()
										.contains(";")) {
									String[] st = meOccupationDto
											.getLocation().split(";");
									tv_me_city.setText(st[0]);
									if (st.length == 2) {
										et_me_stadz.setText(st[1]);
									} else {
										et_me_stadz.setText("");
									}
								}
							}
						} else {
							// Save succeeded: the "base" broadcast triggers the viewing instance's
							// receiver to reload before this screen closes.
							sendBroadcast(new Intent("base"));
							onBackPressed();
						}
					} else {
						Toast.makeText(MeProfessionActivity.this,
								jsonObject.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Reached for malformed JSON or any missing key, including status, data or
					// listOccupation.
					e.printStackTrace();
					Toast.makeText(MeProfessionActivity.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MeProfessionActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Posts url on a new thread and hands the raw reply string, which may be null or empty, to
	 * handle.
	 */
	private void HTTPBase(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------" + url);
				Message message = handle.obtainMessage();
				message.obj = resquest;
				// count is read when the worker runs, not when HTTPBase is called.
				message.what = count;
				handle.sendMessage(message);
			}
		}).start();
	}

	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("base");
		// With a permission argument, only broadcasts from senders holding that permission are
		// delivered.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}

	// 注销广播
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the condition used in init, so unregistering only happens where a receiver was
		// registered.
		if (style.equals("get")) {
			unRegistReceiver();
		}
	}

	class SignRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			// Refetches the record so the view shows what was just saved.
			if (action.equals("base")) {
				String url = HttpParamss
						.getHeadParams("http://203.0.113.10:38082/api/getOccupation");
				HTTPBase(url);
			}
		}
	}
}
