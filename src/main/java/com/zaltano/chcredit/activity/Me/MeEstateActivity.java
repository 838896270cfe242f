/*
 * Shows one real-estate record in one of three modes chosen by the "style" extra: "get" is
 * read-only, "add" creates a record, and any other value edits one (the edit button passes
 * "update"). Three DropEditText pickers are filled from fixed lists. A tap on the save area copies
 * every field into the String fields and builds either a save URL or an update URL through
 * HttpParamss. HTTPPIcome posts that URL on a worker thread, and the handle Handler parses the
 * reply, broadcasts "eststeitem" after an add or "abc" after an update, and goes back. A "get"
 * screen listens for "abc", so when the edit screen it opened saves, the "get" screen
 * re-broadcasts "eststeitem" and closes.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MeNewEstateDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.DropEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeEstateActivity extends BaseActivity {

    private LinearLayout lld;
    private LinearLayout iv_bj;
    private TextView tv_bj;
    private EditText et_me_area;
    private EditText et_me_name;
    private EditText et_me_num;
    private EditText et_me_remark;
    private DropEditText de_me_isestate;
    private DropEditText de_me_type;
    private DropEditText de_me_state;
    /**
     * The mode from the "style" extra; it is read in init, in the response handler and in
     * onDestroy to choose behaviour.
     */
    private String style;
    /**
     * Set from the "dto" extra in "get" and edit modes; it is passed on to the edit screen and
     * supplies the id for the update request.
     */
    private MeNewEstateDto meNewEstateDto;
    /**
     * True when the first picker's text contains the first option's character; it is recomputed on
     * each save tap.
     */
    private boolean flag;
    /**
     * This class never reassigns it, so both the save and the update request send an empty string
     * for it.
     */
    private String estateArea = "";
    private String area;
    private String type;
    private String cellName;
    private String propertyType;
    private String licenseNumber;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_estate);
        init();
    }

    public void init() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            style = bundle.getString("style");
        }
        lld = (LinearLayout) findViewById(R.id.lld);
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_bj = (LinearLayout) findViewById(R.id.iv_bj);
        et_me_area = (EditText) findViewById(R.id.et_me_area);
        et_me_name = (EditText) findViewById(R.id.et_me_name);
        et_me_num = (EditText) findViewById(R.id.et_me_num);
        et_me_remark = (EditText) findViewById(R.id.et_me_remark);
        tv_bj = (TextView) findViewById(R.id.tv_bj);
        de_me_isestate = (DropEditText) findViewById(R.id.de_me_isestate);
        // A two-option picker; the save handler decides flag by checking its text for the first
        // option's character.
        de_me_isestate.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {
                {
                    add("是                   ");
                    add("否                     ");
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
                // Each row is a new 16sp TextView in the gggg colour, showing the entry exactly as
                // listed, trailing spaces included.
                TextView tv = new TextView(MeEstateActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(MeEstateActivity.this.getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }
        }, "600", lld);
        // The entries carry trailing spaces; the save handler trims the field text before sending
        // it.
        de_me_type = (DropEditText) findViewById(R.id.de_me_type);
        de_me_type.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {
                {
                    add("普通住宅                   ");
                    add("高档公寓                    ");
                    add("别墅                   ");
                    add("商铺                     ");
                    add("写字楼                   ");
                    add("工业用房                     ");
                    add("其它                   ");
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
                TextView tv = new TextView(MeEstateActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(MeEstateActivity.this.getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }
        }, "4", null);
        de_me_state = (DropEditText) findViewById(R.id.de_me_state);
        de_me_state.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {
                {
                    add("商品房                   ");
                    add("小产权房                     ");
                    add("集体住房                   ");
                    add("经济适用房                     ");
                    add("拆迁安置房                   ");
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
                TextView tv = new TextView(MeEstateActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(MeEstateActivity.this.getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }
        }, "4", null);
        tv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Opens a second instance of this screen in "update" mode with the current
                    // record. Only "get" mode shows this button, because the add and edit branches
                    // below hide it.
                    Intent intent = new Intent(MeEstateActivity.this, MeEstateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("style", "update");
                    bundle.putSerializable("dto", meNewEstateDto);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        iv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Any other text, including an empty picker, sends flag as false.
                    if (de_me_isestate.getText().toString().contains("是")) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    area = et_me_area.getText().toString().trim();
                    type = de_me_type.getText().toString().trim();
                    cellName = et_me_name.getText().toString().trim();
                    propertyType = de_me_state.getText().toString().trim();
                    licenseNumber = et_me_num.getText().toString().trim();
                    remark = et_me_remark.getText().toString().trim();
                    // The update branch needs meNewEstateDto, which is set only by the non-add
                    // branches at the end of init.
                    if (style.equals("add")) {
                        String url = HttpParamss.getEstate("http://203.0.113.10:38082/api/saveEstate", flag,
                                area, type, cellName, estateArea, propertyType, licenseNumber, remark);
                        HTTPPIcome(url);
                    } else {
                        String url = HttpParamss.getEstateid("http://203.0.113.10:38082/api/updateEstate", meNewEstateDto.getId(),
                                flag, area, type, cellName, estateArea, propertyType, licenseNumber, remark);
                        HTTPPIcome(url);
                    }
                }
            }
        });
        // Read-only mode: it listens for the edit screen's "abc" broadcast, clears hints, hides
        // the save area, fills the fields from the record and disables them.
        if (style.equals("get")) {
            regisReceive();
            et_me_area.setHint("");
            et_me_name.setHint("");
            et_me_num.setHint("");
            et_me_remark.setHint("");
            de_me_type.setHint();
            de_me_state.setHint();
            iv_bj.setVisibility(View.GONE);
            meNewEstateDto = (MeNewEstateDto) getIntent().getExtras().getSerializable("dto");
            // The record's flag is a String compared with "true"; any other value shows the second
            // option.
            if (meNewEstateDto.getFlag().equals("true")) {
                de_me_isestate.setText("是");
            } else {
                de_me_isestate.setText("否");
            }
            de_me_isestate.setGone();
            et_me_area.setText(meNewEstateDto.getArea());
            et_me_name.setText(meNewEstateDto.getCellName());
            et_me_num.setText(meNewEstateDto.getLicenseNumber());
            et_me_remark.setText(meNewEstateDto.getRemark());
            de_me_type.setText(meNewEstateDto.getType());
            de_me_type.setGone();
            de_me_state.setText(meNewEstateDto.getPropertyType());
            de_me_state.setGone();
            et_me_area.setEnabled(false);
            et_me_name.setEnabled(false);
            et_me_num.setEnabled(false);
            et_me_remark.setEnabled(false);
        } else if (style.equals("add")) {
            tv_bj.setVisibility(View.GONE);
        } else {
            // Edit mode: the fields are filled from the record but stay enabled, so the save area
            // sends an update.
            meNewEstateDto = (MeNewEstateDto) getIntent().getExtras().getSerializable("dto");
            if (meNewEstateDto.getFlag().equals("true")) {
                de_me_isestate.setText("是");
            } else {
                de_me_isestate.setText("否");
            }
            et_me_area.setText(meNewEstateDto.getArea());
            et_me_name.setText(meNewEstateDto.getCellName());
            et_me_num.setText(meNewEstateDto.getLicenseNumber());
            et_me_remark.setText(meNewEstateDto.getRemark());
            de_me_type.setText(meNewEstateDto.getType());
            de_me_state.setText(meNewEstateDto.getPropertyType());
            tv_bj.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the email screen, no progress indicator is shown while this request runs.
     */
    private void HTTPPIcome(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------------load url--------" + url);
                Message message = handle.obtainMessage();
                message.obj = resquest;
                handle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper and may show
     * toasts and navigate.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            System.out.println("--------response-------------------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only add and edit modes reach this point, since "get" mode hides the save
                    // area; on status "0" each mode sends its own broadcast before going back.
                    if (jsonObject.getString("status").equals("0")) {
                        if (style.equals("add")) {
                            Intent intent = new Intent("eststeitem");
                            sendBroadcast(intent);
                            onBackPressed();
                        } else if (style.equals("update")) {
                            // "abc" is the action the read-only screen registers for in
                            // regisReceive; that screen then forwards "eststeitem" and closes.
                            Intent intent = new Intent("abc");
                            sendBroadcast(intent);
                            onBackPressed();
                        }
                    } else {
                        Toast.makeText(MeEstateActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeEstateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MeEstateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Called only in "get" mode; it passes Manifest.permission.BROADCAST so the receiver only gets
     * broadcasts whose sender holds that permission. A null scheduler delivers on the main thread.
     */
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("abc");
        registerReceiver(signReceive, filter, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        // Paired with regisReceive; onDestroy calls it only in "get" mode, the one mode that
        // registers, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        unregisterReceiver(signReceive);
    }

    private SignRecive signReceive;

    /**
     * Closes the read-only view once an edit started from it has saved, after passing the change
     * on as "eststeitem".
     */
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("abc")) {
                Intent intent1 = new Intent("eststeitem");
                sendBroadcast(intent1);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same style check as in init, so unregistering happens exactly when registration did.
        if (style.equals("get")) {
            unRegistReceiver();
        }
    }
}
