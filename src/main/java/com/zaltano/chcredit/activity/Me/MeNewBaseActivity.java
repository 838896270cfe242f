/*
 * Shows and edits a user's personal details (education, ethnicity, marital status, phone, email,
 * city plus street address, remark) against a remote personal-info API. In "get" mode the screen
 * is read-only: it loads the record, fills the widgets and listens for a "base" broadcast to
 * reload. Tapping tv_message opens a second instance of the same activity in edit mode, handing
 * over the loaded MeBaseDto. Edit mode posts the fields, and on success broadcasts "base" and
 * closes, which makes the read-only screen refetch. Requests run on a worker thread and report
 * back through the shared handler, with the count field telling it how to read the reply.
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
import com.zaltano.chcredit.bean.MeBaseDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.DropEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeNewBaseActivity extends BaseActivity {
    private DropEditText de_me_quali;
    private DropEditText de_me_mino;
    private DropEditText de_me_marrie;

    private TextView tv_me_city;

    private EditText et_me_phone;
    private EditText et_me_email;
    private EditText et_me_address;
    private EditText et_me_bz;

    private LinearLayout ll_me_base;
    private LinearLayout ll_me_city;
    private TextView tv_message;
    private ImageView iv_go;

    /**
     * Registered only in "get" mode, and unregistered in onDestroy only under the same condition.
     */
    private SignRecive signReceive;

    /**
     * Taken from the launching intent's extras; "get" selects the read-only loading mode and any
     * other value selects the edit/save mode.
     */
    private String style;

    /**
     * Most recently built request URL; rebuilt before each HTTPBase call, including when the
     * broadcast receiver triggers a reload.
     */
    private String url;

    /**
     * Set by a successful load in read-only mode or read from the "dto" extra in edit mode; it
     * travels to the edit screen as a Serializable extra.
     */
    private MeBaseDto meBaseDto;

    /**
     * Request code for the province/city picker started from ll_me_city and matched in
     * onActivityResult.
     */
    private static final int BEGIN_CODE=0;
    /**
     * Also used as the message code for a load reply, so a value of 1 in msg.what routes the
     * handler to the parsing branch.
     */
    private static final int END_CODE=1;

    // Passed as message.what: 1 means the info was loaded, anything else means it was saved
    private int count;

    /**
     * Created as a field, so this Handler is bound to the looper of the thread that builds the
     * activity, the main thread; widget updates and toasts below therefore run on the UI thread
     * even though requests finish on a worker thread.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            System.out.println("--------response-------------------" + response);
            // A null or empty body, which is how this code treats a failed request, falls through
            // to the generic network-error toast.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "0" counts as success; any other status shows the server's
                    // errorMsg text as a toast.
                    if(jsonObject.getString("status").equals("0")){
                        if(msg.what==END_CODE){
                            // org.json getJSONObject/getString throw JSONException when a key is
                            // absent, so a reply missing data, personalInfo or any of the seven
                            // fields ends in the catch block's error toast and leaves the widgets
                            // unchanged.
                            JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("personalInfo");
                            meBaseDto = MeBaseDto.obtain();
                            if(ViewUtils.isNull(obj.getString("degrees"))){
                                meBaseDto.setDegrees("");
                            }else {
                                meBaseDto.setDegrees(obj.getString("degrees"));
                            }
                            if(ViewUtils.isNull(obj.getString("email"))){
                                meBaseDto.setEmail("");
                            }else{
                                meBaseDto.setEmail(obj.getString("email"));
                            }
                            if(ViewUtils.isNull(obj.getString("ethnicity"))){
                                meBaseDto.setEthnicity("");
                            }else {
                                meBaseDto.setEthnicity(obj.getString("ethnicity"));
                            }
                            if(ViewUtils.isNull(obj.getString("maritalStatus"))){
                                meBaseDto.setMaritalStatus("");
                            }else {
                                meBaseDto.setMaritalStatus(obj.getString("maritalStatus"));
                            }
                            if(ViewUtils.isNull(obj.getString("phoneNumber"))){
                                meBaseDto.setPhoneNumber("");
                            }else {
                                meBaseDto.setPhoneNumber(obj.getString("phoneNumber"));
                            }
                            if(ViewUtils.isNull(obj.getString("remark"))){
                                meBaseDto.setRemark("");
                            }else{
                                meBaseDto.setRemark(obj.getString("remark"));
                            }
                            if(ViewUtils.isNull(obj.getString("residentialAddress"))){
                                meBaseDto.setResidentialAddress("");
                            }else {
                                meBaseDto.setResidentialAddress(obj.getString("residentialAddress"));
                            }
                            // After the block above every DTO field is a non-null string, so the
                            // widget fills below do not depend on the raw JSON.
                            if(ViewUtils.isNull(meBaseDto.getDegrees())){
                                de_me_quali.setText("");
                            }else{
                                de_me_quali.setText(meBaseDto.getDegrees());
                            }
                            if(ViewUtils.isNull(meBaseDto.getEthnicity())){
                                de_me_mino.setText("");
                            }else{
                                de_me_mino.setText(meBaseDto.getEthnicity());
                            }
                            if(ViewUtils.isNull(meBaseDto.getMaritalStatus())){
                                de_me_marrie.setText("");
                            }else {
                                de_me_marrie.setText(meBaseDto.getMaritalStatus());
                            }
                            // The address is stored as "city;street". "A;B" splits to two parts,
                            // setting the city to A and the street to B; "A;" splits to just
                            // ["A"], so the street is cleared; "A;B;C" gives three parts, so the
                            // street is also cleared. Without any ';' neither widget is touched.
                            if (meBaseDto.getResidentialAddress().contains(";")) {
                                String[] st=meBaseDto.getResidentialAddress().split(";");
                                tv_me_city.setText(st[0]);
                                if(st.length==2){
                                    et_me_address.setText(st[1]);
                                }else{
                                    et_me_address.setText("");
                                }
                            }
                            et_me_phone.setText(meBaseDto.getPhoneNumber());
                            et_me_email.setText(meBaseDto.getEmail());
                            et_me_bz.setText(meBaseDto.getRemark());
                        }else {
                            // A non-load reply is a save confirmation: the "base" broadcast lets a
                            // read-only instance reload the new data before this edit screen
                            // closes.
                            MeNewBaseActivity.this.sendBroadcast(new Intent("base"));
                            MeNewBaseActivity.this.onBackPressed();
                        }
                    }else{
                        Toast.makeText(MeNewBaseActivity.this,jsonObject.getString("errorMsg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON and missing keys both land here and show the same
                    // network-error toast as an empty reply.
                    Toast.makeText(MeNewBaseActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(MeNewBaseActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_baseinfo);
        init();
    }

    public void init() {
        et_me_phone = (EditText) findViewById(R.id.et_me_phone);
        et_me_bz = (EditText) findViewById(R.id.et_me_bz);
        et_me_email = (EditText) findViewById(R.id.et_me_email);
        et_me_address = (EditText) findViewById(R.id.et_me_address);
        ll_me_base = (LinearLayout) findViewById(R.id.ll_me_base);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        // The intent must carry a "style" string, because init compares it with "get" further down
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            style = bundle.getString("style");
        }
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeNewBaseActivity.this.onBackPressed();
            }
        });
        de_me_quali = (DropEditText) findViewById(R.id.de_me_quali);
        // Each drop-down gets a fixed list of choices. The entries carry trailing spaces, which
        // the save handler removes with trim() before sending.
        de_me_quali.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {{
                add("小学                    ");
                add("初中                     ");
                add("高中                     ");
                add("中专                     ");
                add("技工                     ");
                add("大专                     ");
                add("本科                     ");
                add("硕士                     ");
                add("博士                     ");
                add("博士后                     ");
                add("其它                     ");
            }};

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
                // A new TextView is built for every row and convertView is not reused, which is
                // acceptable for short fixed lists.
                TextView tv = new TextView(MeNewBaseActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }
        }, "4", null);


        de_me_marrie = (DropEditText) findViewById(R.id.de_me_marrie);
        de_me_marrie.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {{
                add("未婚                    ");
                add("初婚                    ");
                add("复婚                     ");
                add("离异                     ");
                add("再婚                     ");
                add("丧偶                     ");
                add("其它                     ");
            }};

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
                TextView tv = new TextView(MeNewBaseActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }
        }, "4", null);

        de_me_mino = (DropEditText) findViewById(R.id.de_me_mino);
        de_me_mino.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {{
                add("汉族                   ");
                add("苗族                   ");
                add("蒙古族                   ");
                add("回族                   ");
                add("藏族                   ");
                add("傈僳族                  ");
                add("穿青族                   ");
                add("革家人                   ");
                add("佤族                   ");
                add("畲族                   ");
                add("水族                   ");
                add("东乡族                  ");
                add("柯尔克孜族                   ");
                add("达斡尔族                   ");
                add("仫佬族                   ");
                add("羌族                   ");
                add("布朗族                   ");
                add("撒拉族                   ");
                add("毛南族                   ");
                add("普米族                   ");
                add("塔吉克族                  ");
                add("怒族                   ");
                add("乌孜别克族                   ");
                add("俄罗斯族                   ");
                add("鄂温克族                   ");
                add("布依族                   ");
                add("土家族                   ");
                add("彝族                   ");
                add("侗族                   ");
                add("基诺族                   ");
                add("维吾尔族                   ");
                add("壮族                   ");
                add("朝鲜族                   ");
                add("满族                   ");
                add("瑶族                   ");
                add("白族                   ");
                add("哈尼族                   ");
                add("哈萨克族                   ");
                add("傣族                   ");
                add("黎族                   ");
                add("高山族                   ");
                add("拉祜族                   ");
                add("纳西族                  ");
                add("景颇族                   ");
                add("土族                   ");
                add("仡佬族                   ");
                add("锡伯族                   ");
                add("阿昌族                   ");
                add("德昂族                   ");
                add("保安族                   ");
                add("裕固族                   ");
                add("京族                   ");
                add("塔塔尔族                   ");
                add("独龙族                   ");
                add("鄂伦春族                   ");
                add("赫哲族                 ");
                add("门巴族                   ");
                add("珞巴族                   ");
                add("达族                   ");
                add("其他                 ");
            }};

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
                TextView tv = new TextView(MeNewBaseActivity.this);
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.gggg));
                tv.setText(mList.get(position));
                return tv;
            }

        }, "4", null);

        tv_me_city = (TextView) findViewById(R.id.tv_me_city);
        ll_me_city = (LinearLayout) findViewById(R.id.ll_me_city);
        ll_me_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reported by ViewUtils.isFastClick are ignored, so repeated taps do not
                // stack several picker screens.
                if(!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(MeNewBaseActivity.this, GetProviceActivity.class);
                    startActivityForResult(intent, BEGIN_CODE);
                }
            }
        });

        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new instance of this same activity in edit mode, passing meBaseDto,
                // which stays null if no load has succeeded yet.
                Intent intent = new Intent(MeNewBaseActivity.this,MeNewBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("style","save");
                bundle.putSerializable("dto",meBaseDto);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ll_me_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ViewUtils.isFastClick()) {
                    // The street and remark fields are trimmed, but the city text is not, and the
                    // city and street are joined with ';' in the same "city;street" form that the
                    // load branch splits.
                    url = HttpParamss.getBase("http://203.0.113.10:38082/api/savePersonalInfo", de_me_quali.getText().toString().trim(),
                            de_me_mino.getText().toString().trim(), de_me_marrie.getText().toString().trim(),
                            et_me_phone.getText().toString().trim(), et_me_email.getText().toString().trim(),
                            tv_me_city.getText().toString() + ";" + et_me_address.getText().toString().trim(),
                            et_me_bz.getText().toString().trim());
                    // count was set to 2 in edit mode, so the reply goes to the handler's save
                    // branch.
                    HTTPBase(url);
                }
            }
        });

        // Read-only mode: it registers for reload broadcasts, marks replies as loads, hides the
        // save control and picker arrow, disables input, and then fetches the record.
        if(style.equals("get")){
            regisReceive();
            // Must be set before HTTPBase, because the worker thread copies count into
            // message.what when it finishes.
            count=END_CODE;
            de_me_quali.setGone();
            de_me_mino.setGone();
            de_me_marrie.setGone();

            de_me_quali.setHint();
            de_me_mino.setHint();
            de_me_marrie.setHint();

            tv_me_city.setText("");
            et_me_phone.setHint("");
            et_me_email.setHint("");
            et_me_address.setHint("");
            et_me_bz.setHint("");

            iv_go.setVisibility(View.GONE);
            ll_me_base.setVisibility(View.GONE);

            // Only the city row is made unclickable; the drop-downs are handled through their own
            // setGone/setHint calls above.
            ll_me_city.setClickable(false);
            et_me_phone.setEnabled(false);
            et_me_email.setEnabled(false);
            et_me_address.setEnabled(false);
            et_me_bz.setEnabled(false);

            url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalInfo");
            HTTPBase(url);
        }else{
            // Any value other than END_CODE makes the handler treat the reply as a save
            // confirmation.
            count=2;
            tv_message.setVisibility(View.GONE);
            Bundle bundles=getIntent().getExtras();
            if(bundles!=null){
                // The DTO is optional here; without it the form starts empty and is still saved
                // from whatever the user enters.
                meBaseDto = (MeBaseDto)bundles.getSerializable("dto");
                if(meBaseDto!=null){
                    de_me_quali.setText(meBaseDto.getDegrees());
                    de_me_mino.setText(meBaseDto.getEthnicity());
                    de_me_marrie.setText(meBaseDto.getMaritalStatus());
                    // Same "city;street" split as in the load branch, with the same results for
                    // one, two or three parts.
                    if (meBaseDto.getResidentialAddress().contains(";")) {
                        String[] st=meBaseDto.getResidentialAddress().split(";");
                        tv_me_city.setText(st[0]);
                        if(st.length==2){
                            et_me_address.setText(st[1]);
                        }else{
                            et_me_address.setText("");
                        }
                    }
                    et_me_phone.setText(meBaseDto.getPhoneNumber());
                    et_me_email.setText(meBaseDto.getEmail());
                    et_me_bz.setText(meBaseDto.getRemark());
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled, and resultCode is not checked; a cancelled picker
        // with no data or extras leaves the city unchanged.
        switch(requestCode){
            case BEGIN_CODE:
                Bundle bundle=data != null ? data.getExtras() : null;
                if(bundle!=null){
                    String provice=bundle.getString("provice");
                    String cityName=bundle.getString("cityName");
                    // The picker's province and city are shown joined by a single space; this text
                    // then becomes the part before ';' when saving.
                    tv_me_city.setText(provice+" "+cityName);
                }
                break;
        }
    }

    /**
     * Runs the blocking POST on a new thread so the UI thread is not held up, then hands the raw
     * response string, or null, to the handler.
     */
    private void HTTPBase(String url){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Reads the url parameter captured at call time, not the field, so a later
                        // change to the field does not affect a request already started.
                        String resquest = CiInfoHttpConnect.sendPublicPost(url);
                        System.out.println("----------------load url--------"+url);
                        Message message = handle.obtainMessage();
                        message.obj = resquest;
                        // count is read when the request finishes rather than when it was started;
                        // in practice it stays fixed for the life of each instance.
                        message.what=count;
                        handle.sendMessage(message);
                    }
                }
        ).start();
    }

    /**
     * Only senders holding the app's custom BROADCAST permission can deliver "base" to this
     * receiver, so other apps cannot trigger reloads without it.
     */
    public void regisReceive(){
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("base");
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }
    private void unRegistReceiver() {
        // Must only be called after regisReceive; onDestroy ensures this by checking the same
        // "get" style.
        unregisterReceiver(signReceive);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in init, which happens only in "get" mode, so edit-mode
        // instances never unregister a receiver they did not register.
        if(style.equals("get")){
            unRegistReceiver();
        }
    }
    /**
     * Inner class, so it can read and write the activity's url and call HTTPBase directly.
     */
    class SignRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "base" broadcast follows a successful save in an edit-mode instance; rebuilding
            // the load URL and refetching brings this read-only screen up to date, and the reply
            // goes to the load branch because count is END_CODE here.
            if(intent.getAction().equals("base")){
                url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalInfo");
                HTTPBase(url);
            }
        }
    }
}
