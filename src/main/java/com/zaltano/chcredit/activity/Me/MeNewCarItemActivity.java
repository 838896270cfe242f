/*
 * Loads the personal car records, lists them, and opens MeNewCarActivity to add a record or view
 * one. init registers a receiver for the "caritem" action, binds an adapter to an empty list and
 * starts the first request. HTTPCar runs the request on a worker thread and posts the raw response
 * to handle. handle runs on the main thread: it parses the response, clears and refills that same
 * list, then notifies the adapter. Any "caritem" broadcast repeats the request, and onDestroy
 * unregisters the receiver.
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
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeNewCarItemAdapter;
import com.zaltano.chcredit.bean.MeNewCarDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeNewCarItemActivity extends BaseActivity{
    private LinearLayout ll_me_add;
    private ListView lv_me_car;
    private MeNewCarItemAdapter meNewCarItemAdapter;
    /**
     * The handler clears and refills this one instance instead of assigning a new list, and item
     * clicks index into it by row position.
     */
    private ArrayList<MeNewCarDto> listMeNewCarDto;
    /**
     * Kept as a field so onDestroy can unregister the same instance that init registered.
     */
    private SignRecive signReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_newcars_item);
        init();
    }

    public void init() {
        // Registered before the first request, so a "caritem" broadcast that arrives while that
        // request is running still causes a reload.
        regisReceive();
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_me_add = (LinearLayout) findViewById(R.id.ll_me_add);
        // Created before the adapter, so the adapter gets a non-null, initially empty list and the
        // screen shows no rows until the response is handled.
        listMeNewCarDto = new ArrayList<MeNewCarDto>();
        meNewCarItemAdapter = new MeNewCarItemAdapter(this, listMeNewCarDto);
        lv_me_car = (ListView) findViewById(R.id.lv_me_car);
        lv_me_car.setAdapter(meNewCarItemAdapter);

        // The endpoint goes through HttpParamss.getHeadParams before use. SignRecive builds its
        // URL the same way, so the two must change together.
        String url
                = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalCar");
        // Returns at once; the rows appear only after handle processes the posted response.
        HTTPCar(url);

        ll_me_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick() == false) {
                    Intent intent = new Intent(MeNewCarItemActivity.this, MeNewCarActivity.class);
                    Bundle bundle = new Bundle();
                    // Mode "add" carries no "dto" extra, while the item click below sends mode
                    // "get" with the tapped record.
                    bundle.putString("style", "add");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        lv_me_car.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ViewUtils.isFastClick() == false){
                    Intent intent = new Intent(MeNewCarItemActivity.this, MeNewCarActivity.class);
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
     * Created as a field while the activity is constructed on the main thread, so this no-argument
     * Handler uses the main looper. handleMessage therefore runs on the UI thread, where touching
     * the list, the adapter and Toast is allowed.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            System.out.println("--------response-------------------" + response);
            // A null response or an empty string takes the else branch and only shows the
            // network-error toast; the current rows stay as they are.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of "0" fills the list. Any other status shows the server's
                    // errorMsg and leaves the current rows untouched.
                    if (jsonObject.getString("status").equals("0")){
                        // A missing "data" object or "listPersonalCar" array throws JSONException
                        // before clear() runs, so the old rows survive a malformed envelope.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("listPersonalCar");
                        listMeNewCarDto.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            MeNewCarDto meNewCarDto = MeNewCarDto.obtain();
                            // Every field except id goes through ViewUtils.isNull and falls back
                            // to "" when it reports true. The key must still exist, because
                            // getString throws JSONException when it is absent.
                            if (ViewUtils.isNull(obj.getString("brand"))){
                                meNewCarDto.setBrand("");
                            }else {
                                meNewCarDto.setBrand(obj.getString("brand"));
                            }
                            if (ViewUtils.isNull(obj.getString("carModel"))){
                                meNewCarDto.setCarModel("");
                            }else {
                                meNewCarDto.setCarModel(obj.getString("carModel"));
                            }
                            if (ViewUtils.isNull(obj.getString("carNumber"))){
                                meNewCarDto.setCarNumber("");
                            }else {
                                meNewCarDto.setCarNumber(obj.getString("carNumber"));
                            }
                            if (ViewUtils.isNull(obj.getString("engineNumber"))){
                                meNewCarDto.setEngineNumber("");
                            }else {
                                meNewCarDto.setEngineNumber(obj.getString("engineNumber"));
                            }
                            if (ViewUtils.isNull(obj.getString("flag"))){
                                meNewCarDto.setFlag("");
                            }else {
                                meNewCarDto.setFlag(obj.getString("flag"));
                            }
                            // id is copied without the isNull check.
                            meNewCarDto.setId(obj.getString("id"));
                            if (ViewUtils.isNull(obj.getString("personalInfoId"))){
                                meNewCarDto.setPersonalInfoId("");
                            }else {
                                meNewCarDto.setPersonalInfoId(obj.getString("personalInfoId"));
                            }
                            if (ViewUtils.isNull(obj.getString("registerAddress"))){
                                meNewCarDto.setRegisterAddress("");
                            }else {
                                meNewCarDto.setRegisterAddress(obj.getString("registerAddress"));
                            }
                            if (ViewUtils.isNull(obj.getString("registerDate"))){
                                meNewCarDto.setRegisterDate("");
                            }else {
                                meNewCarDto.setRegisterDate(obj.getString("registerDate"));
                            }
                            if (ViewUtils.isNull(obj.getString("type"))){
                                meNewCarDto.setType("");
                            }else {
                                meNewCarDto.setType(obj.getString("type"));
                            }
                            listMeNewCarDto.add(meNewCarDto);
                        }

                        // Notified once after the whole array is parsed, not once per row.
                        meNewCarItemAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(MeNewCarItemActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    meNewCarItemAdapter.notifyDataSetChanged();
                    Toast.makeText(MeNewCarItemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MeNewCarItemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Each call starts a new thread, because sendPublicPost blocks and network access is not
     * allowed on the main thread. The response string, possibly null, goes to handle. If two calls
     * overlap, each posts its own message and the later one handled decides the final list.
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
        intent.addAction("caritem");

        // Only senders holding that permission can deliver "caritem". A null scheduler makes
        // onReceive run on the main thread.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in init. An activity destroyed while still holding
        // the receiver would leak it.
        unRegistReceiver();
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "caritem", so this check matches every delivered intent.
            if (intent.getAction().equals("caritem")) {
                String url
                        = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalCar");
                HTTPCar(url);
            }
        }
    }
}
