/*
 * Shows the user's name, level text, score ring, avatar and two optional dates, and opens detail
 * screens for five personal records fetched from the server. Static values come from the
 * MyApplication singleton when the screen is created, and each resume re-requests completion
 * percentages for three of the record rows. Every network call runs sendPublicPost on a new thread
 * and posts the raw string to a Handler created on the main thread. That handler parses the JSON,
 * fills a reused DTO and starts the matching query screen, or shows a toast. A broadcast receiver
 * registered in init and unregistered in onDestroy reloads the avatar when a "photo" action
 * arrives.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.QueryAddressActivity;
import com.zaltano.chcredit.activity.Query.QueryHouseActivity;
import com.zaltano.chcredit.activity.Query.QueryMachineActivity;
import com.zaltano.chcredit.activity.Query.QueryProActivity;
import com.zaltano.chcredit.activity.Query.QueryStudyActivity;
import com.zaltano.chcredit.bean.AddressDto;
import com.zaltano.chcredit.bean.HouseDto;
import com.zaltano.chcredit.bean.MachineDto;
import com.zaltano.chcredit.bean.ProDto;
import com.zaltano.chcredit.bean.SchoolDetilDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDUtil;
import com.zaltano.chcredit.view.CircleProgressView;
import com.zaltano.chcredit.view.CircularImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so the five query rows share one click handler; the back,
 * avatar and explanation rows use their own anonymous listeners.
 */
public class MePersonActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The five ll_query_* rows trigger a server fetch; ll_photo and ll_explain open other screens
     * directly without any request.
     */
    private LinearLayout ll_query_study,ll_query_house,ll_query_machine,ll_query_pro,ll_query_address,ll_photo,ll_explain;
    /**
     * Of the tv_query_* labels, only study, pro and address receive percentages from the progress
     * response handled in handle.
     */
    private TextView tv_query_address,tv_query_pro,tv_query_house,tv_query_machine,tv_query_study,iv_dj,tv_name,tv_credit;
    private CircleProgressView circleProgressView1;
    /**
     * These DTOs are obtained once in init and reused for every click. Each successful response
     * overwrites their fields before they are put into the next screen's Bundle.
     */
    private SchoolDetilDto schoolDetilDto;
    private ProDto proDto;
    private AddressDto addressDto;
    private HouseDto houseDto;
    private MachineDto machineDto;
    /**
     * Held so that onDestroy can unregister the same instance that regisReceive registered.
     */
    private SignRecive signReceive;
    private CircularImage circularImage1;
    /**
     * Rows for the two optional dates; init hides each one when the matching MyApplication value
     * is null or empty.
     */
    private LinearLayout ll_startTime,ll_endTime;
    private TextView tv_startTime,tv_endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_person);
        init();
    }

    /**
     * Registers the receiver first, then binds views from MyApplication's cached values. It must
     * run after setContentView, because every findViewById here depends on the me_person layout.
     */
    public void init(){
        regisReceive();
        tv_query_address = (TextView)findViewById(R.id.tv_query_address);
        tv_query_pro = (TextView)findViewById(R.id.tv_query_pro);
        tv_query_machine = (TextView)findViewById(R.id.tv_query_machine);
        tv_query_house = (TextView)findViewById(R.id.tv_query_house);
        tv_query_study = (TextView)findViewById(R.id.tv_query_study);
		
        iv_dj = (TextView)findViewById(R.id.iv_dj);
        // iv_dj is declared as a TextView, so it takes startDesc as text rather than an image.
        iv_dj.setText(MyApplication.getInstance().startDesc);
        
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText(MyApplication.getInstance().name);

        tv_credit = (TextView)findViewById(R.id.tv_credit);
        tv_credit.setText(MyApplication.getInstance().levelDesc);

        circleProgressView1 = (CircleProgressView)findViewById(R.id.circleProgressView1);
        circleProgressView1.setProgress(MyApplication.getInstance().score);//设置进度
        circleProgressView1.setmTxtHint2(MyApplication.getInstance().levelDesc);//设置中间文字

        // obtain() is called once per activity instance, so repeated queries of the same kind fill
        // the same object.
        schoolDetilDto = SchoolDetilDto.obtain();
        proDto = ProDto.obtain();
        addressDto = AddressDto.obtain();
        houseDto = HouseDto.obtain();
        machineDto = MachineDto.obtain();

        ll_query_address = (LinearLayout)findViewById(R.id.ll_query_address);
        ll_query_address.setOnClickListener(this);

        ll_query_pro = (LinearLayout)findViewById(R.id.ll_query_pro);
        ll_query_pro.setOnClickListener(this);

        ll_query_machine = (LinearLayout)findViewById(R.id.ll_query_machine);
        ll_query_machine.setOnClickListener(this);

        ll_query_house = (LinearLayout)findViewById(R.id.ll_query_house);
        ll_query_house.setOnClickListener(this);

        ll_query_study = (LinearLayout)findViewById(R.id.ll_query_study);
        ll_query_study.setOnClickListener(this);

        // The back row delegates to onBackPressed, so it has the same effect as the system back
        // key.
        LinearLayout commonListBak=(LinearLayout)findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MePersonActivity.this.onBackPressed();
                    }
                });
        ll_explain = (LinearLayout)findViewById(R.id.ll_explain);
        circularImage1 = (CircularImage)findViewById(R.id.circularImage1);
        // The avatar URL is the image endpoint with headSculpture appended, unencoded, as the
        // imagePath value. SignRecive rebuilds the same URL when a photo broadcast arrives.
        YDUtil.setImage(circularImage1, "http://203.0.113.10:38082/api/getImage?imagePath="+MyApplication.getInstance().headSculpture);
        ll_photo = (LinearLayout)findViewById(R.id.ll_photo);
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when ViewUtils.isFastClick() returns false; otherwise
                // the click is dropped without feedback.
                if(!ViewUtils.isFastClick()){
                    Intent intent = new Intent(MePersonActivity.this, MePhotoActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ViewUtils.isFastClick()){
                    Intent intent = new Intent(MePersonActivity.this, MeExplainActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_startTime = (LinearLayout)findViewById(R.id.ll_startTime);
        tv_startTime = (TextView)findViewById(R.id.tv_startTime);
        ll_endTime = (LinearLayout)findViewById(R.id.ll_endTime);
        tv_endTime = (TextView)findViewById(R.id.tv_endTime);

        // A null or empty notCxDate uses GONE, which removes the start row from the layout. The
        // end row below uses INVISIBLE instead and keeps its space.
        if(MyApplication.getInstance().notCxDate == null || MyApplication.getInstance().notCxDate.equals("")){
            ll_startTime.setVisibility(View.GONE);
        }else {
            tv_startTime.setText(MyApplication.getInstance().notCxDate);
        }

        if(MyApplication.getInstance().jzrq == null || MyApplication.getInstance().jzrq.equals("")){
            ll_endTime.setVisibility(View.INVISIBLE);
        }else {
            tv_endTime.setText(MyApplication.getInstance().jzrq);
        }
    }

    /**
     * Dispatches the five query rows by view id. Each branch passes its endpoint through
     * HttpParamss.getSuperParams and starts the matching background request, but only when
     * isFastClick returns false.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.ll_query_address:
                if(!ViewUtils.isFastClick()){
                    String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getAddress");
                    HttpGetAddress(url);
                }
                break;
            case R.id.ll_query_pro:
                if(!ViewUtils.isFastClick()){
                    String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getOccupation");
                    HttpGetOccu(url);
                }
                break;
            case R.id.ll_query_machine:
                if(!ViewUtils.isFastClick()){
                    String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getPersonalCarB");
                    System.out.println("-----url--" + url);
                    HttpCarAddress(url);
                }
                break;
            case R.id.ll_query_house:
                if(!ViewUtils.isFastClick()){
                    String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getEstateB");
                    HttpGetEstate(url);
                }
                break;
            case R.id.ll_query_study:
                if(!ViewUtils.isFastClick()){
                    String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getDegree");
                    HttpGetDegree(url);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the degree request off the main thread because sendPublicPost is called synchronously.
     * The response string, which may be null, travels in message.obj to handle_degree.
     */
    public void HttpGetDegree(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                // obtainMessage returns a Message already targeted at this handler, so sendMessage
                // delivers it to handleMessage on the thread that owns the handler's Looper.
                Message message = handle_degree.obtainMessage();
                message.obj = response;
                handle_degree.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * the main thread's Looper and may touch views and start activities.
     */
    Handler handle_degree = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String) message.obj;
            System.out.println("----------response----------" + response);
            // A null or empty response skips parsing and shows the same fixed toast used for JSON
            // errors.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "0" counts as success, and any other value shows the server's
                    // errorMsg. A missing status or errorMsg key throws JSONException, which falls
                    // into the catch.
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        schoolDetilDto.setCity(obj.getString("city"));
                        schoolDetilDto.setDegreename(obj.getString("degreename"));
                        schoolDetilDto.setGraduation(obj.getString("graduation"));
                        schoolDetilDto.setName(obj.getString("name"));
                        schoolDetilDto.setGraduationtime(obj.getString("graduationtime"));
                        // The screen starts only after all five setters run. If any key is absent,
                        // the throw leaves schoolDetilDto partly updated and no screen opens.
                        Intent intent = new Intent(MePersonActivity.this, QueryStudyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("schooldetil", schoolDetilDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // printStackTrace writes the parse error to standard error; the user sees only
                    // the generic toast.
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Follows the same thread-then-handler pattern as HttpGetDegree, but delivers the result to
     * handle_estate.
     */
    public void HttpGetEstate(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle_estate.obtainMessage();
                message.obj = response;
                handle_estate.sendMessage(message);
            }
        }).start();
    }

    /**
     * Expects data.listEstate to be a single object. An array or null there makes getJSONObject
     * throw, and the user gets the generic toast.
     */
    Handler handle_estate = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String) message.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("listEstate");
                        houseDto.setPropertyType(obj.getString("propertyType"));
                        houseDto.setType(obj.getString("type"));
                        // getBoolean accepts JSON true/false or the strings "true"/"false" in any
                        // case, and throws on anything else. handle_car instead reads its flag as
                        // a string.
                        houseDto.setFlag(obj.getBoolean("flag"));
                        Intent intent = new Intent(MePersonActivity.this, QueryHouseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("house", houseDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same pattern as the other fetchers; the response string goes to handle_occu.
     */
    public void HttpGetOccu(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle_occu.obtainMessage();
                message.obj = response;
                handle_occu.sendMessage(message);
            }
        }).start();
    }

    /**
     * Unlike the estate and car handlers, this one expects listOccupation to be an array and reads
     * only its first element.
     */
    Handler handle_occu = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String) message.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("listOccupation");
                        // With an empty array, proDto keeps whatever values it already had, yet
                        // the screen below still opens. For example, a second click that returns
                        // [] shows the first click's occupation details.
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            proDto.setDepartment(obj.getString("department"));
                            proDto.setEmail(obj.getString("email"));
                            proDto.setPersonalInfoId(obj.getString("personalInfoId"));
                            proDto.setPosition(obj.getString("position"));
                            proDto.setStatu(obj.getString("statu"));
                            proDto.setTelephone(obj.getString("telephone"));
                            proDto.setUnit(obj.getString("unit"));
                            proDto.setWagePeriod(obj.getString("wagePeriod"));
                        }
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(MePersonActivity.this, QueryProActivity.class);
                        bundle.putSerializable("pro", proDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends the address request on a new thread and posts the string to handle_address.
     */
    public void HttpGetAddress(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle_address.obtainMessage();
                message.obj = response;
                handle_address.sendMessage(message);
            }
        }).start();
    }

    /**
     * Reads homeAddress and location directly from data, with no nested list object in between.
     */
    Handler handle_address = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String) message.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        addressDto.setHomeAddress(object.getString("homeAddress"));
                        addressDto.setLocation(object.getString("location"));
                        Intent intent = new Intent(MePersonActivity.this, QueryAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", addressDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends the car-record request on a new thread and hands the string to handle_car.
     */
    public void HttpCarAddress(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle_car.obtainMessage();
                message.obj = response;
                handle_car.sendMessage(message);
            }
        }).start();
    }

    Handler handle_car = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String) message.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        // listPersonalCar must be an object here; a JSON array or null value makes
                        // getJSONObject throw.
                        JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("listPersonalCar");
                        machineDto.setBrand(obj.getString("brand"));
                        machineDto.setCarModel(obj.getString("carModel"));
                        machineDto.setCarNumber(obj.getString("carNumber"));
                        // flag is stored as a string, so a JSON boolean true arrives as "true"
                        // through getString's coercion.
                        machineDto.setFlag(obj.getString("flag"));
                        Intent intent = new Intent(MePersonActivity.this, QueryMachineActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("machine", machineDto);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Fetches the completion percentages for the query labels. Because onResume calls it, the
     * request repeats every time the screen returns to the foreground.
     */
    private void HTTPNumber(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------------load url--------" + url + "----------requeest-" + resquest);
                Message message = handle.obtainMessage();
                message.obj = resquest;
                handle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Handles the progress response on the main thread. Unlike the query handlers, it updates
     * labels in place and starts no activity.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String response = (String)message.obj;
            if(response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // getString coerces numbers, so a collegeProgress of 40 renders as "40%".
                        // Labels are set in order: if occupationProgress is missing, the study
                        // label is already updated while the pro and address labels keep their old
                        // text.
                        tv_query_study.setText(object.getString("collegeProgress") + "%");
                        tv_query_pro.setText(object.getString("occupationProgress") + "%");
                        tv_query_address.setText(object.getString("homeAddressProgress") + "%");
                    } else {
                        // A non-zero status shows errorMsg as a toast, and this repeats on every
                        // resume where it occurs.
                        Toast.makeText(MePersonActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MePersonActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Called at the start of init, so the receiver stays registered from onCreate until onDestroy.
     */
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("photo");
        // The permission argument limits delivery to senders that hold
        // Manifest.permission.BROADCAST. The null scheduler makes onReceive run on the main
        // thread.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    /**
     * An inner class, so it can reach circularImage1 of the enclosing activity.
     */
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads headSculpture when the broadcast is received, so the reloaded image reflects
            // whatever path MyApplication holds at that moment.
            if(intent.getAction().equals("photo")){
                YDUtil.setImage(circularImage1, "http://203.0.113.10:38082/api/getImage?imagePath="+MyApplication.getInstance().headSculpture);
            }
        }
    }

    /**
     * Must pair with regisReceive; unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private void unRegistReceiver(){
        unregisterReceiver(signReceive);
    }

    /**
     * Refreshes progress on every resume, including the first one after onCreate. Returning from
     * any query screen therefore re-requests the percentages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getProgressB");
        HTTPNumber(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver held in signReceive, matching the single registration made in
        // init.
        unRegistReceiver();
    }

}
