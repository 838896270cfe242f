/*
 * Loads the personal property records, lists them, and opens MeEstateActivity to add a record or
 * view one. It reuses the car list layout and retitles it. init registers a receiver for the
 * "eststeitem" action, binds an adapter to an empty list and starts the first request. HTTPCar
 * posts the response from a worker thread to handle. handle parses the response on the main
 * thread, refills the same list in place and notifies the adapter. The receiver repeats the
 * request on each matching broadcast and is unregistered in onDestroy.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeNewEstateItemAdapter;
import com.zaltano.chcredit.bean.MeNewEstateDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeNewEstateItemActivity extends BaseActivity{

    private LinearLayout ll_me_add;
    private ListView lv_me_car;
    private MeNewEstateItemAdapter meNewEstateItemAdapter;
    /**
     * Holds property records despite its name. The handler clears and refills this instance, and
     * item clicks index into it by position.
     */
    private ArrayList<MeNewEstateDto> listMeNewCarDto;

    /**
     * Kept so onDestroy can unregister the instance that init registered.
     */
    private SignRecive signReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the car list screen, which is why the title is replaced in init.
        setContentView(R.layout.me_newcars_item);
        init();
    }

    public void init() {
        // Registered before the first request, so an "eststeitem" broadcast during that request
        // still triggers a reload.
        regisReceive();
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView commonListTitle = (TextView) findViewById(R.id.commonListTitle);
        // Overrides the title that comes with the shared layout.
        commonListTitle.setText("房产信息");
        ll_me_add = (LinearLayout) findViewById(R.id.ll_me_add);
        listMeNewCarDto = new ArrayList<MeNewEstateDto>();
        meNewEstateItemAdapter = new MeNewEstateItemAdapter(this, listMeNewCarDto);
        lv_me_car = (ListView) findViewById(R.id.lv_me_car);
        lv_me_car.setAdapter(meNewEstateItemAdapter);

        // The endpoint goes through HttpParamss.getHeadParams. SignRecive builds the same URL the
        // same way, so both places must change together.
        String url
                = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getEstate");
        HTTPCar(url);

        ll_me_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick() == false) {
                    Intent intent = new Intent(MeNewEstateItemActivity.this, MeEstateActivity.class);
                    Bundle bundle = new Bundle();
                    // Mode "add" sends no "dto" extra; the item click below sends mode "get" with
                    // the tapped record.
                    bundle.putString("style", "add");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        lv_me_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ViewUtils.isFastClick() == false){
                    Intent intent = new Intent(MeNewEstateItemActivity.this, MeEstateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("style", "get");
                    // position indexes listMeNewCarDto directly. The record is passed as a
                    // Serializable extra under "dto".
                    bundle.putSerializable("dto", listMeNewCarDto.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Built on the main thread during construction, so this no-argument Handler uses the main
     * looper. All list and adapter updates below run on the UI thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            System.out.println("--------response-------------------" + response);
            // A null or empty response only shows the network-error toast and keeps the current
            // rows.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "0" updates the list. Any other status shows errorMsg and leaves
                    // the current rows unchanged.
                    if (jsonObject.getString("status").equals("0")){
                        // A missing "data" object or "listEstate" array throws JSONException
                        // before clear(), so the previous rows are kept.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("listEstate");
                        listMeNewCarDto.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            MeNewEstateDto meNewCarDto = MeNewEstateDto.obtain();
                            // Each optional field falls back to "" when ViewUtils.isNull reports
                            // it empty. The key must still be present, because getString throws
                            // JSONException when it is missing.
                            if (ViewUtils.isNull(obj.getString("area"))){
                                meNewCarDto.setArea("");
                            }else {
                                meNewCarDto.setArea(obj.getString("area"));
                            }
                            if (ViewUtils.isNull(obj.getString("cellName"))){
                                meNewCarDto.setCellName("");
                            }else {
                                meNewCarDto.setCellName(obj.getString("cellName"));
                            }
                            if (ViewUtils.isNull(obj.getString("estateArea"))){
                                meNewCarDto.setEstateArea("");
                            }else {
                                meNewCarDto.setEstateArea(obj.getString("estateArea"));
                            }
                            // flag and id skip the isNull check and are stored exactly as
                            // getString returns them.
                            meNewCarDto.setFlag(obj.getString("flag"));
                            meNewCarDto.setId(obj.getString("id"));
                            if (ViewUtils.isNull(obj.getString("licenseNumber"))){
                                meNewCarDto.setLicenseNumber("");
                            }else {
                                meNewCarDto.setLicenseNumber(obj.getString("licenseNumber"));
                            }
                            if (ViewUtils.isNull(obj.getString("personalInfoId"))){
                                meNewCarDto.setPersonalInfoId("");
                            }else {
                                meNewCarDto.setPersonalInfoId(obj.getString("personalInfoId"));
                            }
                            if (ViewUtils.isNull(obj.getString("propertyType"))){
                                meNewCarDto.setPropertyType("");
                            }else {
                                meNewCarDto.setPropertyType(obj.getString("propertyType"));
                            }
                            if (ViewUtils.isNull(obj.getString("remark"))){
                                meNewCarDto.setRemark("");
                            }else {
                                meNewCarDto.setRemark(obj.getString("remark"));
                            }
                            if (ViewUtils.isNull(obj.getString("type"))){
                                meNewCarDto.setType("");
                            }else {
                                meNewCarDto.setType(obj.getString("type"));
                            }
                            listMeNewCarDto.add(meNewCarDto);
                        }

                        // Notified once, after every array element has been converted.
                        meNewEstateItemAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(MeNewEstateItemActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MeNewEstateItemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Starts a new thread for each request, because sendPublicPost blocks. The response, possibly
     * null, goes to handle. If requests overlap, the message handled last decides the final list.
     */
    private void HTTPCar(final String url) {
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

    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("eststeitem");

        // Only senders holding that permission can deliver "eststeitem". With a null scheduler,
        // onReceive runs on the main thread.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in init, so the receiver does not outlive the activity.
        unRegistReceiver();
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "eststeitem", so this check matches every delivered intent
            // and reloads the list.
            if (intent.getAction().equals("eststeitem")) {
                String url
                        = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getEstate");
                HTTPCar(url);
            }
        }
    }
}
