/*
 * Shows the payment modes handed over by the previous query screen as a grid and loads the product
 * list for the one the user picks. A tap records the mode in the shared MyApplication object,
 * shows a progress bar and sends a product_info request built from the province, city, type and
 * pay-unit values that object holds. The OkHttp callback posts the raw body to the main-thread
 * handler. On Code "0" the handler parses the Card entries and starts QueryUtiltlesProductActivity
 * with them. A "querymain" broadcast finishes this screen, as it does the other query screens that
 * register the same receiver.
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
import android.widget.Toast;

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

public class QueryUtiltlesModeActivity extends BaseActivity {

    private QueryUtileEmployeGirdAdapter queryUtileGirdAdapter;
    /**
     * Pay-mode entries received under the extra key "listProvideDto1". They back the grid and are
     * indexed by the clicked position.
     */
    private ArrayList<CityProvideDto> listProvideDto;
    /**
     * Product entries parsed from the latest response. The list is reused across clicks, cleared
     * before each parse and passed on under the same extra key.
     */
    private ArrayList<CityProvideDto> listProvideDto1;
    private NoScrollGridView gridView;
    /**
     * Kept so onDestroy can unregister the same receiver instance it registered.
     */
    private SignRecive signReceive;
    private RollProgressbar rollProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_employe_type);
        init();
    }
    public void init(){
        // Created before any click so the handler can dismiss it whatever the request outcome.
        rollProgressbar=new RollProgressbar(QueryUtiltlesModeActivity.this);
        regisReceive();
        listProvideDto1=new ArrayList<>();
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        LinearLayout ll_query_home = (LinearLayout) findViewById(R.id.ll_query_home);
        ll_query_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every activity with a SignRecive registered for "querymain" finishes on this
                // broadcast, including this one, so the whole query flow closes at once.
                sendBroadcast(new Intent("querymain"));
            }
        });

        TextView textView= (TextView) findViewById(R.id.commonListTitle);
        textView.setText("水电气查询-缴费方式");
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // The same key is used when this screen launches the next one, so each screen's parsed
            // list becomes the next screen's input.
            listProvideDto= (ArrayList<CityProvideDto>) bundle.getSerializable("listProvideDto1");
        }
        gridView= (NoScrollGridView) findViewById(R.id.gridView);
        queryUtileGirdAdapter=new QueryUtileEmployeGirdAdapter(QueryUtiltlesModeActivity.this,listProvideDto);
        gridView.setAdapter(queryUtileGirdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick filters repeated taps so a burst of clicks starts one request
                // instead of several.
                if(!ViewUtils.isFastClick()){
                    rollProgressbar.showProgressBar("");
                    // A mode named "户号" stores paymodeid "2", and any other name stores "1". The
                    // value is not part of the URL built in http().
                    if (listProvideDto.get(position).getPayModeName().equals("户号")){
                        MyApplication.getInstance().paymodeid="2";
                    }else {
                        MyApplication.getInstance().paymodeid="1";
                    }
                    http();
                }
            }
        });
    }
    public void http(){
     // enqueue is already asynchronous, so this thread only builds the request. The callbacks run
     // on OkHttp's own threads, which is why results go through handle.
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
                     // An empty string is still posted so the handler runs and hides the progress
                     // bar. Parsing "" throws JSONException, which shows the network-error toast.
                     Message message = handle.obtainMessage();
                     message.obj = "";
                     handle.sendMessage(message);
                 }

                 @Override
                 public void onResponse(Call call, Response response) throws IOException {
                     String inputLine = "";
                     String result = "";
                     try {
                         InputStream is = response.body().byteStream();
                         //解析返回数据
                         BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                         // Each line is re-joined with CRLF. Whitespace between JSON tokens is
                         // ignored by the parser, so the body parses as if it had not been split.
                         while ((inputLine = in.readLine()) != null) {
                             result += inputLine + "\r\n";
                         }
                     } finally {
                         // Runs even if reading throws, so the response body is always closed.
                         response.body().close();
                     }
                     System.out.println("-----------response-1111------" + result);
                     Message message = handle.obtainMessage();
                     message.obj = result;
                     handle.sendMessage(message);
                 }
             });
         }
     }).start();
 }
    /**
     * Built with the no-arg constructor while the activity is constructed on the main thread, so
     * it is bound to the main looper and may touch views, toasts and startActivity.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Hidden before parsing so it clears on success, on a non-zero Code and on a parse
            // failure alike.
            rollProgressbar.disProgressBar();
            JSONObject jsonObject;
            String jsonData = (String) msg.obj;
            try {
                jsonObject = new JSONObject(jsonData);
                // Code is compared as the string "0". Any other value, for example "1", shows the
                // server's Msg text and stays on this screen.
                if (jsonObject.getString("Code").equals("0")) {
                    // Clearing first keeps a second tap from appending a fresh Card list to the
                    // previous one.
                    listProvideDto1.clear();
                    getJSON(jsonData);
                    Intent intent=new Intent(QueryUtiltlesModeActivity.this,QueryUtiltlesProductActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("listProvideDto1",listProvideDto1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Toast.makeText(QueryUtiltlesModeActivity.this,jsonObject.getString("Msg"),Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(QueryUtiltlesModeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        };
    };
    /**
     * Expects {"Data":{"Card":[...]}}. Each element adds one entry with its ProductName and
     * ProductId, so two Card objects give two entries. A JSONException stops the loop but keeps
     * the entries already added, and the caller still starts the next screen.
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
                cityProvideDto.setProductId(jsonobject2.getString("ProductId"));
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
        // The permission argument limits delivery to broadcasters that hold
        // Manifest.permission.BROADCAST.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }
    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init. Each registerReceiver call needs one matching
        // unregister.
        unRegistReceiver();
    }
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only "querymain", so the check passes for every broadcast
            // delivered here.
            if (intent.getAction().equals("querymain")) {
            finish();
            }
        }
    }
}
