/*
 * Edits a person's vehicle record: whether they own a car, the brand, the model, and the number
 * entered in et_usename. Brand and model lists are fetched on a worker thread. The result goes to
 * handle, which rebuilds items2 and opens a picker bound to tv_carbrand or tv_carstyle, depending
 * on type. Saving sends all four fields in one request. When handle_car sees status "0", superTime
 * waits one second and handleTime finishes the activity. An optional "machine" extra pre-fills the
 * form.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.AllListDto;
import com.zaltano.chcredit.bean.MachineDto;
import com.zaltano.chcredit.bean.SchoolName;
import com.zaltano.chcredit.utils.AlertDialogutils;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMachineActivity extends BaseActivity{
    private LinearLayout ll_car;
    private TextView tv_car;
    private SchoolName schoolName;
    private LinearLayout ll_carbrand;
    private TextView tv_carbrand,tv_carstyle;
    private LinearLayout ll_carstyle;
    /**
     * Fixed choice list for the own-a-car picker, while items2 is rebuilt from each brand or model
     * response.
     */
    private ArrayList<AllListDto> items;
    private ArrayList<AllListDto> items2;
    private EditText et_usename;
    private LinearLayout ll_save;
    private RollProgressbar rollProgressbar;
    /**
     * Set to "1" for a brand request or "2" for a model request before the call starts; handle
     * reads it when the reply arrives, so it reflects the most recent click.
     */
    private String type;
    private MachineDto machineDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_machine);
        init();
    }
    public void init(){
        rollProgressbar = new RollProgressbar(this);
        et_usename = (EditText)findViewById(R.id.et_usename);
        LinearLayout commonListBak = (LinearLayout)findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // The list holds the blank-named entry, the two answers, and then that same blank instance
        // added twice more.
        items=new ArrayList<AllListDto>();
        items2=new ArrayList<AllListDto>();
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
        ll_car = (LinearLayout)findViewById(R.id.ll_car);
        tv_car = (TextView)findViewById(R.id.tv_car);
        ll_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialogutils.ToastListDialog(QueryMachineActivity.this,(ArrayList<AllListDto>)items,tv_car);
            }
        });
        ll_carbrand = (LinearLayout)findViewById(R.id.ll_carbrand);
        tv_carbrand = (TextView)findViewById(R.id.tv_carbrand);
        ll_carbrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!ViewUtils.isFastClick()){
                    type="1";
                    // Brand lists are requested with the fixed parameter "1".
                    String url= HttpParamss.getcarParams("http://203.0.113.10:38082/api/getCarbrand","1");
                    HttpShoolCity(url);
                }
            }
        });
        ll_carstyle = (LinearLayout)findViewById(R.id.ll_carstyle);
        tv_carstyle = (TextView)findViewById(R.id.tv_carstyle);
        ll_carstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!ViewUtils.isFastClick()){
                    type="2";
                    // Model lists are requested with whatever text tv_carbrand currently shows as
                    // the parameter.
                    String url=HttpParamss.getcarParams("http://203.0.113.10:38082/api/getCarbrand" ,tv_carbrand.getText().toString());
                    HttpShoolCity(url);
                }
            }
        });
        ll_save = (LinearLayout)findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!ViewUtils.isFastClick()){
                    // The progress bar is dismissed at the start of handle_car, whatever the
                    // response is.
                    rollProgressbar.showProgressBar("");
                    String flag="";
                    // Only the exact text "是" sends "true"; any other value, including a blank or
                    // unselected label, sends "false".
                    if(tv_car.getText().toString().equals("是")){
                        flag="true";
                    }else{
                        flag="false";
                    }
                    // Arguments are passed as flag, number, model, brand, each taken from the
                    // views' current text.
                    String url = HttpParamss.getCarParams("http://203.0.113.10:38082/api/savePersonalCarB",flag, et_usename.getText().toString(),
                            tv_carstyle.getText().toString(), tv_carbrand.getText().toString());
                    System.out.println("-----"+url);
                    HttpSaveCar(url);
                }


            }
        });
        // When extras exist, a MachineDto is read from "machine". Each field is copied into its
        // view only when ViewUtils.isNull reports it non-empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            machineDto=(MachineDto) bundle.getSerializable("machine");
            if(!ViewUtils.isNull(machineDto.getBrand())){
                tv_carbrand.setText(machineDto.getBrand());
            }
            if(!ViewUtils.isNull(machineDto.getCarModel())){
                tv_carstyle.setText(machineDto.getCarModel());
            }
            if(!ViewUtils.isNull(machineDto.getCarNumber())){
                et_usename.setText(machineDto.getCarNumber());
            }
            // A stored flag of "true" shows "是"; any other non-empty flag shows "否".
            if(!ViewUtils.isNull(machineDto.getFlag())){
                if(machineDto.getFlag().equals("true")){
                    tv_car.setText("是");
                }else{
                    tv_car.setText("否");
                }
            }
        }
    }
    /**
     * 获取车辆品牌/车型列表
     */
    public void HttpShoolCity(final String path) {
        // The post runs off the main thread, and its raw response, possibly null, is handed to
        // handle as the message object.
        new Thread(new Runnable() {
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle.obtainMessage();
                message.obj=response;
                handle.sendMessage(message);
            }
        }).start();
    }
    /**
     * 保存车辆信息
     */
    public void HttpSaveCar(final String path) {
        new Thread(new Runnable() {
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle_car.obtainMessage();
                message.obj=response;
                handle_car.sendMessage(message);
            }
        }).start();
    }
    /**
     * Created as a field with no looper argument, so it runs on the activity's main thread and can
     * update views.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            System.out.println("----------response----------"+response);
            // A null or empty response and a JSON parse failure both end in the same network-error
            // toast.
            if(response!=null&&!response.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equals("0")){
                        // Every successful list load resets the model label, whether a brand or a
                        // model list was fetched.
                        tv_carstyle.setText("去选择");
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("carbrand");
                        schoolName = SchoolName.obtain();
                        // Both brand and model replies are read from data.carbrand as plain
                        // strings.
                        String[] str = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            str[i] = jsonArray.getString(i);
                            schoolName.setStr(str);
                        }
                        // The list is cleared first so entries from the previous reply are not
                        // kept. It is then rebuilt in the same pattern as items: one blank
                        // instance, the fetched names, and the blank instance twice more.
                        items2.clear();
                        AllListDto a = AllListDto.obtain();
                        a.setListName("  ");
                        a.setFlag(false);
                        items2.add(a);
                        for(int i = 0;i<str.length; i++){
                            AllListDto a6 = AllListDto.obtain();
                            a6.setListName(str[i]);
                            a6.setFlag(false);
                            items2.add(a6);
                        }
                        items2.add(a);
                        items2.add(a);
                        // Any type other than "1" sends the picker's result to tv_carstyle.
                        if(type.equals("1")){
                            AlertDialogutils.ToastListDialog(QueryMachineActivity.this,(ArrayList<AllListDto>)items2,tv_carbrand);
                        }else{
                            AlertDialogutils.ToastListDialog(QueryMachineActivity.this,(ArrayList<AllListDto>)items2,tv_carstyle);
                        }
                    }else{
                        Toast.makeText(QueryMachineActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMachineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(QueryMachineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler handle_car = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            System.out.println("----------response----------"+response);
            if(response!=null&&!response.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equals("0")){
                        // On success the page closes after a delay instead of at once.
                        superTime();
                    }else{
                        Toast.makeText(QueryMachineActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMachineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(QueryMachineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 一秒后关闭当前页面
     */
    public void superTime(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, no message is sent and the activity stays open.
                    Thread.sleep(1000);

                    Message message=handleTime.obtainMessage();
                    message.what = 1;
                    handleTime.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Finishes the activity only for what == 1, the value superTime sends.
     */
    private Handler handleTime=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                finish();
            }
        }
    };
}
