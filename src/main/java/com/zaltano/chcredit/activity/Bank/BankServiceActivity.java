/*
 * Shows a grid of service tiles and routes each tap to a screen, a short notice or a network
 * lookup keyed on the city held in the MyApplication singleton. On create it binds the tiles,
 * registers a receiver that refreshes the city label, and parses two XML resources of provinces
 * and cities into lists. The vehicle lookup fetches on a worker thread and posts the JSON text to
 * handle_car, which looks for the current city among the returned cities. The utility lookup uses
 * OkHttp and posts to handle, which picks the pay item matching the type field set just before the
 * call. Pressing back twice within two seconds finishes the screen and broadcasts a logout action.
 */
package com.zaltano.chcredit.activity.Bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.QueryCarDetilActivity;
import com.zaltano.chcredit.activity.Query.QueryNewCityActivity;
import com.zaltano.chcredit.activity.Query.QueryNewTypeActivity;
import com.zaltano.chcredit.bean.CityNewDto;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.bean.ProvincedNewDto;
import com.zaltano.chcredit.bean.QueryCarDto;
import com.zaltano.chcredit.bean.QueryCarMainDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 便民服务
 *
 */
public class BankServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_login_station;
    /**
     * Provinces with their cities from R.xml.province, filled by initRisks.
     */
    private ArrayList<ProvincedNewDto> listProvincedNewDto;
    /**
     * Provinces with their cities from R.xml.allprovince, filled by initRisks_all; this is the
     * list handed to the city picker.
     */
    private ArrayList<ProvincedNewDto> listProvincedNewDto_all;
    /**
     * Pay items from the latest utility response; handle clears it before getJSON appends, so
     * repeated taps do not pile up entries.
     */
    private ArrayList<CityProvideDto> listProvideDto1;
    private LinearLayout ll1, ll2, ll_water, ll_dian, ll_mei, ll_car,
            ll_carc, ll_xyk, ll_rm, ll_mx, ll_house, ll_jd, ll5, ll6,ll_lc;
    private TextView tv_station;
    private SignRecive signReceive;
    private LinearLayout ll_handroom;
    /**
     * Province groups from the latest vehicle city response; handle_car clears it before
     * getJsonCar appends.
     */
    private List<QueryCarMainDto> listQueryCarMainDto;
    private boolean flag = true;
    /**
     * Set by onClick just before http() and read only when the response reaches handle, so the
     * match uses whichever utility tile was tapped last.
     */
    private String type;
    private boolean flag1 = true, flag2 = true;
    /**
     * flag3 and flag4 stay true while no city (handle_car) or pay item (handle) has matched; true
     * after the loop means the not-supported toast is shown.
     */
    private boolean flag3 = true, flag4 = true, flag5 = true, flag6 = true;

    /**
     * Shown when the vehicle tile starts its request and hidden at the start of handle_car,
     * whatever the result.
     */
    private RollProgressbar rollProgressbar;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always prompt.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_service);
        // init must run before the parsers because it allocates the lists they append to; parsing
        // first would add to null lists.
        init();
        //初始化省市数据
        initRisks_all();
        initRisks();

    }

    public void init() {
        ll_mx = (LinearLayout) findViewById(R.id.ll_mx);
        ll_mx.setOnClickListener(this);
        ll_rm = (LinearLayout) findViewById(R.id.ll_rm);
        ll_rm.setOnClickListener(this);
        ll_jd = (LinearLayout) findViewById(R.id.ll_jd);
        ll_jd.setOnClickListener(this);
        ll_house = (LinearLayout) findViewById(R.id.ll_house);
        ll_house.setOnClickListener(this);
        ll_xyk = (LinearLayout) findViewById(R.id.ll_xyk);
        ll_xyk.setOnClickListener(this);
        ll_carc = (LinearLayout) findViewById(R.id.ll_carc);
        ll_carc.setOnClickListener(this);
        ll_lc = (LinearLayout) findViewById(R.id.ll_lc);
        ll_lc.setOnClickListener(this);
        // Created here so it exists before any tap can call showProgressBar.
        rollProgressbar = new RollProgressbar(this);
        // Registered once per onCreate and paired with the unregister in onDestroy.
        regisReceive();
        ll_login_station = (LinearLayout) findViewById(R.id.ll_login_station);
        ll_login_station.setOnClickListener(this);
        // The lists are allocated once here; later code only clears and appends to them, never
        // reassigns them.
        listProvincedNewDto = new ArrayList<ProvincedNewDto>();
        listProvincedNewDto_all = new ArrayList<ProvincedNewDto>();
        listProvideDto1 = new ArrayList<CityProvideDto>();
        listQueryCarMainDto = new ArrayList<QueryCarMainDto>();
        tv_station = (TextView) findViewById(R.id.tv_station);
        // Initial label from the singleton; SignRecive rereads the same field when the city
        // changes.
        tv_station.setText(MyApplication.getInstance().cityName);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);
        ll_car.setOnClickListener(this);
        ll_water = (LinearLayout) findViewById(R.id.ll_water);
        ll_water.setOnClickListener(this);
        ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
        ll_dian.setOnClickListener(this);
        ll_mei = (LinearLayout) findViewById(R.id.ll_mei);
        ll_mei.setOnClickListener(this);
        ll_handroom = (LinearLayout) findViewById(R.id.ll_handroom);
        ll_handroom.setOnClickListener(this);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll1.setOnClickListener(this);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll2.setOnClickListener(this);

        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll6.setOnClickListener(this);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll5.setOnClickListener(this);

    }

    // 接收者代码
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("cityname");
        // Only senders holding the app's BROADCAST permission reach this receiver, and with a null
        // scheduler onReceive runs on the main thread, so it can set the label directly.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    /*
     * 销毁广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in init; leaving it registered past destruction makes
        // the framework report a leaked receiver.
        unRegistReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login_station:
                // Each guarded branch does its work only when ViewUtils.isFastClick returns false.
                if (!ViewUtils.isFastClick()) {
                    Intent city = new Intent(BankServiceActivity.this,
                            QueryNewCityActivity.class);
                    Bundle cityBundle = new Bundle();
                    // Passes the list parsed from allprovince, not the one from province.
                    cityBundle.putSerializable("listProvincedNewDto",
                            listProvincedNewDto_all);
                    city.putExtras(cityBundle);
                    startActivity(city);
                }
                break;
            case R.id.ll_water:
                // Water, electricity and gas look up the picked city's pay item of their kind,
                // "shui", "dian" or "mei", through http(), which opens the same screen with it.
                type = "shui";
                http();
                break;
            case R.id.ll_dian:
                type = "dian";
                http();
                break;
            case R.id.ll_mei:
                type = "mei";
                http();
                break;
            case R.id.ll_car:
                if (!ViewUtils.isFastClick()) {
                    // Stays visible until handle_car runs, which hides it first on success, empty
                    // result or failure alike.
                    rollProgressbar.showProgressBar("");
                    String path_car = "http://v.juhe.cn/wzcxy/citys?key="
                            + Constant.car_key;
                    // The logged address leaves out the key query parameter that path_car carries.
                    System.out.println("-------------path-----" + "http://v.juhe.cn/wzcxy/citys");
                    httpcar(path_car);
                }
                break;
            case R.id.ll_handroom:
                if (!ViewUtils.isFastClick()) {
                    // Tiles ll_handroom, ll5, ll6, ll1 and ll2 only show a short notice and start
                    // nothing.
                    Toast.makeText(BankServiceActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_house:
                if (!ViewUtils.isFastClick()) {
                    // Photo tiles all open BankSeivicePhotoActivity and differ only in the "type"
                    // string: ll_carc "1", ll_lc "2", ll_xyk "3", ll_house "4", ll_jd "5", ll_rm
                    // "6", ll_mx "7".
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "4");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll5:
                if (!ViewUtils.isFastClick()) {
                    Toast.makeText(BankServiceActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mx:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "7");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll6:
                if (!ViewUtils.isFastClick()) {
                    Toast.makeText(BankServiceActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll1:
                if (!ViewUtils.isFastClick()) {
                    Toast.makeText(BankServiceActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_jd:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "5");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll_carc:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "1");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll2:
                if (!ViewUtils.isFastClick()) {
                    Toast.makeText(BankServiceActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_rm:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "6");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll_xyk:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "3");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            case R.id.ll_lc:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankServiceActivity.this,
                            BankSeivicePhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "2");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the blocking CiInfoHttpConnect.sendPublicFirst on a new thread, because Android forbids
     * network access on the main thread, then hands the text, which may be null or empty, to
     * handle_car.
     */
    public void httpcar(final String path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsondata = CiInfoHttpConnect.sendPublicFirst(
                        BankServiceActivity.this, path);
                System.out.println("----------reeee------------" + jsondata);
                // obtainMessage ties the message to handle_car, so sendMessage delivers it on the
                // thread that created that handler.
                Message msg = handle_car.obtainMessage();
                msg.obj = jsondata;
                handle_car.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so this
     * handler runs there and may show toasts and start activities.
     */
    Handler handle_car = new Handler() {
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String ret = (String) msg.obj;
            // A null or empty reply is treated as a network failure and leaves listQueryCarMainDto
            // untouched.
            if (ret != null && !ret.equals("")) {
                listQueryCarMainDto.clear();
                getJsonCar(ret, listQueryCarMainDto);
                // Reset before the search so a match from an earlier tap cannot suppress the
                // not-supported toast.
                flag3 = true;
                for (int i = 0; i < listQueryCarMainDto.size(); i++) {
                    System.out
                            .println("---------eeeeeee------"
                                    + listQueryCarMainDto.get(i)
                                    .getProvinceName());
                    for (int j = 0; j < listQueryCarMainDto.get(i)
                            .getListQueryCarDto().size(); j++) {
                        // A city matches when its name with the suffix 市 appended, or its bare
                        // name, equals the stored city name; for example an entry "南京" matches a
                        // stored "南京市" through the first test and a stored "南京" through the
                        // second.
                        if ((listQueryCarMainDto.get(i).getListQueryCarDto()
                                .get(j).getCityName() + "市").equals(MyApplication
                                .getInstance().cityName)
                                || (listQueryCarMainDto.get(i).getListQueryCarDto()
                                .get(j).getCityName())
                                .equals(MyApplication.getInstance().cityName)) {
                            flag3 = false;
                            Intent intent = new Intent(
                                    BankServiceActivity.this,
                                    QueryCarDetilActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "QueryCarDto",
                                    listQueryCarMainDto.get(i)
                                            .getListQueryCarDto().get(j));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            System.out.println("-------you------");
                            // Leaves the city loop after the first match; flag3 is false only
                            // here, so the outer check below also stops the province loop and at
                            // most one detail screen opens.
                            break;

                        } else {
                            // Each non-matching city keeps flag3 true; because a match breaks out
                            // at once, a later non-match never clears a found match.
                            flag3 = true;
                            System.out.println("--------ddd-----------"
                                    + listQueryCarMainDto.get(i)
                                    .getListQueryCarDto().get(j).getCityId());
                        }

                    }
                    if (!flag3) {
                        break;
                    }
                }
                // Also reached when the parsed list is empty, for example when the reply held no
                // "result" array.
                if (flag3) {
                    Toast.makeText(BankServiceActivity.this, "暂不支持该地区查询", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Toast.makeText(BankServiceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    /**
     * Expects {"result":[{provinceName, provincePrefix, citys:[{carnoPrefix, cityId, cityName,
     * classno, engineno}]}]} and appends one QueryCarMainDto per province to the given list. A
     * JSONException, such as a missing key, stops parsing: provinces already added stay, and the
     * province being built is dropped because it is added only after its city loop.
     */
    public static void getJsonCar(String request, List<QueryCarMainDto> listQueryCarMainDto) {

        try {
            JSONArray jsonarray = new JSONObject(request)
                    .getJSONArray("result");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject json = jsonarray.getJSONObject(i);
                QueryCarMainDto queryCarMainDto = QueryCarMainDto.obtain();
                List<QueryCarDto> listQueryCarDto = new ArrayList<QueryCarDto>();
                // The empty city list is attached first and filled through getListQueryCarDto
                // below.
                queryCarMainDto.setListQueryCarDto(listQueryCarDto);
                queryCarMainDto.setProvinceName(json.getString("provinceName"));
                queryCarMainDto.setProvincePrefix(json.getString("provincePrefix"));
                JSONArray json2 = json.getJSONArray("citys");
                for (int j = 0; j < json2.length(); j++) {
                    JSONObject json3 = json2.getJSONObject(j);
                    QueryCarDto queryCarDto = QueryCarDto.obtain();
                    queryCarDto.setCarnoPrefix(json3.getString("carnoPrefix"));
                    queryCarDto.setCityId(json3.getString("cityId"));
                    queryCarDto.setCityName(json3.getString("cityName"));
                    queryCarDto.setClassno(json3.getString("classno"));
                    queryCarDto.setEngineno(json3.getString("engineno"));
                    queryCarMainDto.getListQueryCarDto().add(queryCarDto);
                }
                listQueryCarMainDto.add(queryCarMainDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 接收广播
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new name is read from the singleton, not from the intent, so the label only
            // changes if the sender updated MyApplication's cityName first.
            if (intent.getAction().equals("cityname")) {
                tv_station.setText(MyApplication.getInstance().cityName);

            }
        }

    }

    // 从xml资源读取省市数据
    private void initRisks() {
        // These first objects are replaced by the first matching start tags; a depth-3 end tag
        // seen before any depth-2 start would add to this placeholder's list.
        ProvincedNewDto wd = ProvincedNewDto.obtain();
        CityNewDto w = CityNewDto.obtain();

        XmlResourceParser xrp = getResources().getXml(R.xml.province);
        try {
            // The parser starts at START_DOCUMENT; every pass ends with next(), so each event is
            // looked at once.
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getDepth() == 2) {
                        ArrayList<CityNewDto> listCityNewDto = new ArrayList<CityNewDto>();
                        wd = ProvincedNewDto.obtain();
                        wd.setProvinceId(xrp.getAttributeValue(null, "ProvinceId"));
                        wd.setProvinceName(xrp.getAttributeValue(null, "ProvinceName"));
                        wd.setListCityNewDto(listCityNewDto);
                    }
                    if (xrp.getDepth() == 3) {
                        w = CityNewDto.obtain();
                        w.setCityId(xrp.getAttributeValue(null, "CityId"));
                        w.setCityName(xrp.getAttributeValue(null, "CityName"));

                    }
                }
                // For an end tag getDepth reports the same depth as its start tag, which is why
                // the depth checks line up with those above.
                if (xrp.getEventType() == XmlResourceParser.END_TAG) {
                    if (xrp.getDepth() == 2) {
                        listProvincedNewDto.add(wd);

                    }
                    if (xrp.getDepth() == 3) {
                        wd.getListCityNewDto().add(w);
                    }
                }
                xrp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the resource parser on success and on either exception.
            xrp.close();
        }
    }

    /**
     * Same walk as initRisks but over R.xml.allprovince, appending to listProvincedNewDto_all, the
     * list the city picker receives.
     */
    private void initRisks_all() {
        ProvincedNewDto wd = ProvincedNewDto.obtain();
        CityNewDto w = CityNewDto.obtain();

        XmlResourceParser xrp = getResources().getXml(R.xml.allprovince);
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getDepth() == 2) {
                        ArrayList<CityNewDto> listCityNewDto = new ArrayList<CityNewDto>();
                        wd = ProvincedNewDto.obtain();
                        wd.setProvinceId(xrp.getAttributeValue(null, "ProvinceId"));
                        wd.setProvinceName(xrp.getAttributeValue(null, "ProvinceName"));
                        wd.setListCityNewDto(listCityNewDto);
                    }
                    if (xrp.getDepth() == 3) {
                        w = CityNewDto.obtain();
                        w.setCityId(xrp.getAttributeValue(null, "CityId"));
                        w.setCityName(xrp.getAttributeValue(null, "CityName"));

                    }
                }
                if (xrp.getEventType() == XmlResourceParser.END_TAG) {
                    if (xrp.getDepth() == 2) {
                        listProvincedNewDto_all.add(wd);

                    }
                    if (xrp.getDepth() == 3) {
                        wd.getListCityNewDto().add(w);
                    }
                }
                xrp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
    }


    /**
     * 根据cityid获取水电气供应商
     */
    public void http() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final OkHttpClient client = new OkHttpClient();
                // provid and cityid are read when the request is built, so they reflect the city
                // chosen at tap time.
                final Request request = new Request.Builder()
                        .url("http://p.apix.cn/apixlife/pay/utility/recharge_type?provid="
                                + MyApplication.getInstance().provid
                                + "&cityid=" + MyApplication.getInstance().cityid)
                        .get()
                        .addHeader("accept", "application/json")
                        .addHeader("content-type", "application/json")
                        .addHeader("apix-key",
                                "YOUR_APIX_KEY").build();

                final Call call = client.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed call posts an empty string; new JSONObject("") in handle then
                        // throws, which ends in the network-error toast.
                        final Message msg = handle.obtainMessage();
                        msg.obj = "";
                        handle.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {

                        String str = "";
                        // Reads the body line by line and joins the lines with CRLF; the JSON
                        // parser ignores that whitespace. Any status code with a body is passed
                        // on, and a non-JSON body again ends in the network-error toast.
                        InputStream stream = response.body().byteStream();
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(stream, "UTF-8"));

                        String line;
                        while ((line = br.readLine()) != null) {
                            str = str + line + "\r\n";
                        }
                        br.close();
                        System.out
                                .println("--sssss---http://p.apix.cn/apixlife/pay/utility/recharge_type?provid="
                                        + MyApplication.getInstance().provid
                                        + "&cityid="
                                        + MyApplication.getInstance().cityid);
                        System.out.println("-----------response-1111------"
                                + str);

                        final Message msg = handle.obtainMessage();
                        msg.obj = str;
                        handle.sendMessage(msg);

                    }
                });

            }
        }).start();

    }

    /**
     * Created while the activity is built on the main thread, so this handler runs there. Code "0"
     * leads to parsing the pay items; any other code shows the not-supported toast; a missing Code
     * or unparsable text shows the network-error toast.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            String ret = (String) msg.obj;

            try {
                String ret1 = new JSONObject(ret).getString("Code");
                if (ret1.equals("0")) {
                    listProvideDto1.clear();
                    // getJSON refills listProvideDto1 from the same reply text that held Code.
                    getJSON(ret);
                    flag4 = true;
                    // Example: type "dian" and items [水费, 电费]; at i=0 no match so flag4 stays
                    // true, at i=1 电费 matches, typeid takes its PayProjectId, uType becomes "002",
                    // the query screen opens and the loop breaks with flag4 false, so no toast
                    // appears.
                    for (int i = 0; i < listProvideDto1.size(); i++) {
                        if (type.equals("shui")) {
                            if (listProvideDto1.get(i).getPayProjectName()
                                    .equals("水费")) {
                                flag4 = false;
                                MyApplication.getInstance().typeid = listProvideDto1
                                        .get(i).getPayProjectId();
                                // The type picks the code stored in uType: "shui" gives "001",
                                // "dian" "002", "mei" "003"; typeid and uType stay in the
                                // singleton for later screens.
                                MyApplication.getInstance().uType = "001";
                                Intent intent = new Intent(
                                        BankServiceActivity.this,
                                        QueryNewTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putSerializable("CityProvideDto",
                                        listProvideDto1.get(i));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            } else {
                                flag4 = true;
                            }

                        } else if (type.equals("dian")) {
                            if (listProvideDto1.get(i).getPayProjectName()
                                    .equals("电费")) {
                                flag4 = false;
                                MyApplication.getInstance().typeid = listProvideDto1
                                        .get(i).getPayProjectId();
                                MyApplication.getInstance().uType = "002";
                                Intent intent = new Intent(
                                        BankServiceActivity.this,
                                        QueryNewTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putSerializable("CityProvideDto",
                                        listProvideDto1.get(i));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            } else {
                                flag4 = true;
                            }
                        } else if (type.equals("mei")) {
                            if (listProvideDto1.get(i).getPayProjectName()
                                    .equals("燃气费")) {
                                flag4 = false;
                                MyApplication.getInstance().typeid = listProvideDto1
                                        .get(i).getPayProjectId();
                                MyApplication.getInstance().uType = "003";
                                Intent intent = new Intent(
                                        BankServiceActivity.this,
                                        QueryNewTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putSerializable("CityProvideDto",
                                        listProvideDto1.get(i));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            } else {
                                flag4 = true;
                            }
                        }

                    }
                    // Also true when listProvideDto1 is empty, for example when getJSON found no
                    // PayProject array.
                    if (flag4) {
                        Toast.makeText(BankServiceActivity.this, "暂不支持该地区查询",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BankServiceActivity.this, "暂不支持该地区查询",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                Toast.makeText(BankServiceActivity.this, "网络异常",
                        Toast.LENGTH_SHORT).show();

            }
        }
    };

    // 获取bean类
    public void getJSON(String response) {
        try {
            JSONObject json = new JSONObject(response);

            JSONArray jsonarray = json.getJSONObject("Data").getJSONArray(
                    "PayProject");

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject json1 = jsonarray.getJSONObject(i);

                CityProvideDto cityProvideDto = CityProvideDto.obtain();
                cityProvideDto.setPayProjectId(json1.getString("PayProjectId"));
                cityProvideDto.setPayProjectName(json1.getString("PayProjectName"));
                listProvideDto1.add(cityProvideDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

                    firstTime = secondTime;//更新firstTime
                    return true;
                } else { //两次按键小于2秒时，退出应用
                    // After finishing, a "loginout" broadcast is sent and the press falls through
                    // to super.onKeyDown.
                    finish();
                    Intent intent_login = new Intent("loginout");
                    sendBroadcast(intent_login);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
