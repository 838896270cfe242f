/*
 * Collects a licence plate, engine number, frame number and an optional vehicle type, builds a GET
 * query for a traffic-violation lookup service, and sends it on a background thread. The worker
 * thread posts the raw response string to handle_car as a Message, so parsing and UI work run on
 * the main thread. When the reply reports success, the handler clears the shared result list and
 * getJson refills queryallDetilDto. The filled DTO is then passed to QueryResponseActivity. The
 * city id, and whether the engine and frame icons show, come from a QueryCarDto in the launching
 * intent.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.QueryCarDto;
import com.zaltano.chcredit.bean.QueryDetilDto;
import com.zaltano.chcredit.bean.QueryallDetilDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆违章查询
 */
public class QueryCarDetilActivity extends BaseActivity {
	/**
	 * Receives the response string posted by httpcar. The progress bar is hidden first, so it is
	 * dismissed on every outcome. A null or empty response shows a network-error toast, and a JSON
	 * error is only printed.
	 */
	Handler handle_car = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			if (response != null && !response.equals("")) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Success is a substring match on the "reason" field. Any other reason text is
					// shown to the user as a toast.
					if (jsonObject.getString("reason").contains("查询成功")) {
						// Clearing before parsing keeps records from an earlier query out of this
						// one, because getJson only appends to the shared list.
						queryallDetilDto.getListQueryDetilDto().clear();
						getJson(response);
						// jsonParsed is true only if the whole result parsed. If a field is
						// missing, records added before the failure stay in the list, but no
						// results screen opens.
						if (!jsonParsed) {
							Toast.makeText(QueryCarDetilActivity.this, "网络异常",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(QueryCarDetilActivity.this,
								QueryResponseActivity.class);
						Bundle bundle = new Bundle();
						// The whole DTO, including the list getJson just filled, is handed to the
						// results screen through the bundle.
						bundle.putSerializable("queryallDetilDto",
								queryallDetilDto);
						intent.putExtras(bundle);
						startActivity(intent);
						// Debug output of the code of each parsed record.
						for (int i = 0; i < queryallDetilDto
								.getListQueryDetilDto().size(); i++) {

							System.out
									.println("------------query---------"
											+ queryallDetilDto
													.getListQueryDetilDto()
													.get(i).getCode());
						}
					} else {
						Toast.makeText(QueryCarDetilActivity.this,
								jsonObject.getString("reason"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(QueryCarDetilActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private QueryCarDto queryCarDto;
	private EditText et_query_carnumber, et_query_engine,// 车辆编号
			et_query_frame,
			et_query_type;// 车辆类型
	private QueryallDetilDto queryallDetilDto;
	private ArrayList<QueryDetilDto> listQueryDetilDto;
	private LinearLayout ll_car_over, ll_query_updown, type;// 车辆提交保存
	private LinearLayout ll1, ll2;
	/**
	 * Vehicle type code sent as cartype: "02" after tapping ll1, "01" after ll2. It stays null
	 * until one is picked, and while null the cartype parameter is left out.
	 */
	private String count;
	/**
	 * Set by getJson: false at its start, true only once every record has been read.
	 */
	private boolean jsonParsed;
	private ImageView iv_query_frame, iv_query_engie;

	/**
	 * Copied from the incoming QueryCarDto. Of these, only cityId goes into the request, while
	 * engineno and classno only control icon visibility.
	 */
	private String cityId, cityName, carnoPrefix, classno, engineno;
	private RollProgressbar rollProgressbar;
	/**
	 * true while the type picker is hidden. ll_query_updown toggles it, and choosing a type resets
	 * it to true.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_car_detil);
		init();
	}

	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		rollProgressbar = new RollProgressbar(this);
		// The handler later clears and refills this same list object, which is the one the results
		// screen receives.
		queryallDetilDto = QueryallDetilDto.obtain();
		listQueryDetilDto = new ArrayList<>();
		queryallDetilDto.setListQueryDetilDto(listQueryDetilDto);
		type = (LinearLayout) findViewById(R.id.type);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		et_query_carnumber = (EditText) findViewById(R.id.et_query_carnumber);
		et_query_engine = (EditText) findViewById(R.id.et_query_engine);
		et_query_frame = (EditText) findViewById(R.id.et_query_frame);
		et_query_type = (EditText) findViewById(R.id.et_query_type);
		iv_query_frame = (ImageView) findViewById(R.id.iv_query_frame);
		iv_query_engie = (ImageView) findViewById(R.id.iv_query_engie);

		Bundle bundle = getIntent().getExtras();
		// With no extras, cityId stays null, and string concatenation writes it as "null" into the
		// query.
		if (bundle != null) {
			queryCarDto = (QueryCarDto) bundle.getSerializable("QueryCarDto");
			cityId = queryCarDto.getCityId();
			cityName = queryCarDto.getCityName();
			carnoPrefix = queryCarDto.getCarnoPrefix();
			classno = queryCarDto.getClassno();
			engineno = queryCarDto.getEngineno();
			// A value of "0" hides the matching icon. The engine and frame fields are still sent
			// either way.
			if (engineno.equals("0")) {
				iv_query_engie.setVisibility(View.INVISIBLE);
			}
			if (classno.equals("0")) {
				iv_query_frame.setVisibility(View.INVISIBLE);
			}

		}
		ll_car_over = (LinearLayout) findViewById(R.id.ll_car_over);
		ll_car_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A request is built only when ViewUtils.isFastClick returns false.
				if (!ViewUtils.isFastClick()) {
					String path;
					try {
						// The bar shown here is dismissed by handle_car once the response arrives.
						rollProgressbar.showProgressBar("");
						// Only the plate number is URL-encoded; engine and frame numbers are
						// appended trimmed but as typed. For example, after choosing 小型车 the query
						// ends with "&classno=" plus the frame text, then "&cartype=02".
						path = "http://v.juhe.cn/wzcxy/query?key="
								+ Constant.car_key
								+ "&cityid="
								+ cityId
								+ "&carno="
								+ URLEncoder.encode(
										et_query_carnumber.getText().toString()
												.trim(), "UTF-8")
								+ "&engineno="
								+ et_query_engine.getText().toString().trim()
								+ "&classno="
								+ et_query_frame.getText().toString().trim()
								+ (count == null ? "" : "&cartype=" + count);
						System.out.println("------------payh-" + path);
						httpcar(path);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
			}
		});
		ll_query_updown = (LinearLayout) findViewById(R.id.ll_query_updown);
		ll_query_updown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag) {
					type.setVisibility(View.VISIBLE);
					flag = false;
				} else {
					type.setVisibility(View.GONE);
					flag = true;
				}
			}
		});
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				count = "02";
				type.setVisibility(View.GONE);
				flag = true;
				et_query_type.setText("小型车");
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				count = "01";
				type.setVisibility(View.GONE);
				flag = true;
				et_query_type.setText("大型车");
			}
		});

	}

	/**
	 * Runs the blocking request off the UI thread. handle_car was created with the activity on the
	 * main thread, so its handleMessage runs there.
	 */
	public void httpcar(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicFirst(
						QueryCarDetilActivity.this, path);
				System.out.println("----------reeee------------" + response);
				// obtainMessage takes a pooled Message already targeted at handle_car. The
				// response, possibly null, travels in obj.
				Message message = handle_car.obtainMessage();
				message.obj = response;
				handle_car.sendMessage(message);

			}
		}).start();
	}

	/**
	 * JSON解析
	 * 
	 * */
	public void getJson(String response) {
		// Reset first, so that any exception below leaves the flag false.
		jsonParsed = false;
		try {
			// A missing "result" object or missing field throws JSONException, which is caught
			// below.
			JSONObject object = new JSONObject(response).getJSONObject("result");
			queryallDetilDto.setCarno(object.getString("carno"));
			queryallDetilDto.setCity(object.getString("city"));
			queryallDetilDto.setHpzl(object.getString("hpzl"));
			queryallDetilDto.setProvince(object.getString("province"));
			JSONArray jsonArray = object.getJSONArray("lists");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// Each element of "lists" becomes one QueryDetilDto, appended in array order. An
				// empty array still counts as a successful parse with no records.
				QueryDetilDto queryDetilDto = QueryDetilDto.obtain();
				queryDetilDto.setAct(obj.getString("act"));
				queryDetilDto.setArea(obj.getString("area"));
				queryDetilDto.setCode(obj.getString("code"));
				queryDetilDto.setDate(obj.getString("date"));
				queryDetilDto.setFen(obj.getString("fen"));
				queryDetilDto.setHandled(obj.getString("handled"));
				queryDetilDto.setMoney(obj.getString("money"));

				queryallDetilDto.getListQueryDetilDto().add(queryDetilDto);
			}
			jsonParsed = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
