/*
 * Shows the product entries handed over by QueryUtiltlesModeActivity as a grid. A tap stores the
 * chosen product id in the shared MyApplication object and opens QueryUtiltreMessageActivity
 * without extras. A "querymain" broadcast finishes the screen, as on the other query screens. The
 * class also holds a product_info request path: http() fetches on a worker thread and posts the
 * body to handle, which passes it to getJSON to collect product names into listProvideDto1.
 */
package com.zaltano.chcredit.activity.Query;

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
import android.widget.TextView;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.QueryUtileEmployeGirdAdapter;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtiltlesProductActivity extends BaseActivity {

    private QueryUtileEmployeGirdAdapter queryUtileGirdAdapter;
    /**
     * Product entries received under "listProvideDto1". They back the grid and are indexed by
     * click position.
     */
    private ArrayList<CityProvideDto> listProvideDto;
    /**
     * Filled only by getJSON, which appends without clearing.
     */
    private ArrayList<CityProvideDto> listProvideDto1;
    private NoScrollGridView gridView;
    private SignRecive signReceive;
    private RollProgressbar rollProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_employe_type);
        init();
    }
    public void init(){
        rollProgressbar=new RollProgressbar(QueryUtiltlesProductActivity.this);
        regisReceive();
        listProvideDto1=new ArrayList<>();
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // The home button broadcasts "querymain", which finishes this screen and every other query
        // screen listening for it.
        LinearLayout ll_query_home = (LinearLayout) findViewById(R.id.ll_query_home);
        ll_query_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("querymain"));
            }
        });
        TextView textView= (TextView) findViewById(R.id.commonListTitle);
        textView.setText("水电气查询-商品信息");
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // The key matches the one QueryUtiltlesModeActivity uses when it launches this screen.
            listProvideDto= (ArrayList<CityProvideDto>) bundle.getSerializable("listProvideDto1");
        }
        gridView= (NoScrollGridView) findViewById(R.id.gridView);
        queryUtileGirdAdapter=new QueryUtileEmployeGirdAdapter(QueryUtiltlesProductActivity.this,listProvideDto);
        gridView.setAdapter(queryUtileGirdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick drops rapid repeat taps so a double tap opens the next screen once.
                if (!ViewUtils.isFastClick()){
                    // The product id travels through the application object rather than the
                    // intent, so it must be set before startActivity.
                    MyApplication.getInstance().productId=listProvideDto.get(position).getProductId();
                    Intent intent=new Intent(QueryUtiltlesProductActivity.this,QueryUtiltreMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Builds the same product_info query as the payment-mode screen from the province, city, type
     * and pay-unit values MyApplication holds when called. The body is delivered to handle.
     */
    public void http(){
     new Thread(new Runnable() {
         @Override
         public void run() {
             OkHttpClient client = new OkHttpClient();
             Request request = new Request.Builder()
                     .url("http://p.apix.cn/apixlife/pay/utility/product_info?provid="+ MyApplication.getInstance().provid+"&cityid="+MyApplication.getInstance().cityid+"&type="
                             +MyApplication.getInstance().typeid+"&corpid="+MyApplication.getInstance().payUnitId)
                     .get()
                     .addHeader("accept", "application/json")
                     .addHeader("content-type", "application/json")
                     .addHeader("apix-key", "YOUR_APIX_KEY")
                     .build();

             Call call = client.newCall(request);
             call.enqueue(new Callback() {

                 @Override
                 public void onFailure(Call call, IOException e) {

                 }

                 @Override
                 public void onResponse(Call call, Response response) throws IOException {
                     String inputLine = "";
                     String result = "";
                     InputStream is = response.body().byteStream();
                     //解析返回数据
                     BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                     // Lines are re-joined with CRLF, which the JSON parser treats as ignorable
                     // whitespace.
                     while ((inputLine = in.readLine()) != null) {
                         result += inputLine + "\r\n";
                     }
                     System.out.println("-----------response-1111------" + result);
                     // Posting to handle moves parsing from the OkHttp callback thread to the main
                     // looper.
                     Message message = handle.obtainMessage();
                     message.obj = result;
                     handle.sendMessage(message);
                 }
             });
         }
     }).start();
 }
    /**
     * Created during construction on the main thread, so it runs on the main looper. It parses the
     * body with no Code check.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String jsonData = (String) msg.obj;
            getJSON(jsonData);
        };
    };
    /**
     * Reads Data.Card and sets only ProductName on each entry. Three Card objects add three
     * entries after any already present. A JSONException ends the loop, keeping entries added so
     * far.
     */
    public void getJSON(String jsonData) {
        JSONObject jsonobject = null;
        JSONObject jsonobject2 = null;
        JSONArray jsonarray = null;
        try {
            jsonobject = new JSONObject(jsonData);
            jsonobject = jsonobject.getJSONObject("Data");
            jsonarray = jsonobject.getJSONArray("Card");
            for (int i = 0; i < jsonarray.length(); i++) {
                jsonobject2 = jsonarray.getJSONObject(i);
                CityProvideDto cityProvideDto = CityProvideDto.obtain();
                cityProvideDto.setProductName(jsonobject2.getString("ProductName"));
                listProvideDto1.add(cityProvideDto);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void regisReceive(){
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("querymain");
        // Delivery is limited to broadcasters holding Manifest.permission.BROADCAST.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }
    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in init.
        unRegistReceiver();
    }
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "querymain" passes the filter, so any delivered broadcast finishes the screen.
            if (intent.getAction().equals("querymain")) {
            finish();
            }
        }
    }
}
