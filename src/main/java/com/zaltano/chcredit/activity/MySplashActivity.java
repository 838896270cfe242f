/*
 * Fades in a start image, then routes by flags kept in SPUtils. On first install it swaps the
 * image for a three-page ViewPager intro whose last page opens login. Otherwise, after the fade
 * and a further delay, it opens MainActivity with a LoginDto rebuilt from the saved login JSON if
 * the user is logged in, or LoginActivity if not. getJson does that rebuild: it fills the DTO
 * tree, saves the token and copies the fields into the MyApplication singleton.
 */
package com.zaltano.chcredit.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.LoginCreditInfoDto;
import com.zaltano.chcredit.bean.LoginDto;
import com.zaltano.chcredit.bean.LoginVersionInfoDto;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MySplashActivity extends BaseActivity {
    private ViewPager mPager;//页卡内容
    private ImageView startImg;
    private ObjectAnimator animator;
    /**
     * Read with default true, so a missing preference counts as a first start.
     */
    private boolean mIsFistStart;
    /**
     * Read with default false, so a missing preference sends the user to login.
     */
    private boolean mLogin;
    private View view1, view2, view3;//页卡视图
    private ImageView ll_logo_welcome;
    private List<View> listView;
    private String info;
    private LoginDto loginDto;
    private LoginBasicInfoDto loginBasicInfoDto;
    private LoginCreditInfoDto loginCreditInfoDto;
    private LoginVersionInfoDto loginVersionInfoDto;
    private MyApplication myApplication;


    /**
     * Receives message 0, which onAnimationEnd posts 1500 ms after the fade ends. On a first start
     * it only swaps the image for the pager and the activity stays open. Otherwise it routes and
     * finishes, so the back key does not return to the splash.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mIsFistStart) {
                startImg.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
            } else {
                if (mLogin) {
                    try {
                        // redirectTo catches its own parse errors, so this catch only sees
                        // failures from starting the activity.
                        redirectTo(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(MySplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysplash);
        mPager = (ViewPager) findViewById(R.id.pager);
        startImg = (ImageView) findViewById(R.id.iv_start_img);
        myApplication = MyApplication.getInstance();
        loginDto = LoginDto.obtain();
        loginBasicInfoDto = LoginBasicInfoDto.obtain();
        loginCreditInfoDto = LoginCreditInfoDto.obtain();
        loginVersionInfoDto = LoginVersionInfoDto.obtain();
        // getJson writes through getLoginBasicInfoDto() and the other getters, so the nested DTOs
        // must be attached before it runs.
        loginDto.setLoginBasicInfoDto(loginBasicInfoDto);
        loginDto.setLoginCreditInfoDto(loginCreditInfoDto);
        loginDto.setLoginVersionInfoDto(loginVersionInfoDto);
        info = SPUtils.getInstance().getString(Constant.loginInfo, "");
        mLogin = SPUtils.getInstance().getBoolean(Constant.ISLOGIN, false);
        mIsFistStart = SPUtils.getInstance().getBoolean(Constant.ISFISTINSTALL, true);
        // Only a first start builds pages and sets an adapter. On later starts onAnimationStart
        // hides the pager.
        if (mIsFistStart) {
            LayoutInflater mLi = this.getLayoutInflater();
            view1 = mLi.from(this).inflate(R.layout.prologue, null);
            view2 = mLi.from(this).inflate(R.layout.prologue2, null);
            view3 = mLi.from(this).inflate(R.layout.prologue3, null);
            ll_logo_welcome = (ImageView) view3.findViewById(R.id.ll_logo_welcome);
            // The logo on the third page is the only way out of the intro. It stores ISFISTINSTALL
            // false, so the next launch skips the intro and routes by ISLOGIN.
            ll_logo_welcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPUtils.getInstance().putBoolean(Constant.ISFISTINSTALL, false);
                    Intent intent = new Intent(MySplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // The list order is the page order, because MyAdapter reads views by position.
            listView = new ArrayList<>();
            listView.add(view1);
            listView.add(view2);
            listView.add(view3);
            MyAdapter mAdapter = new MyAdapter();
            mPager.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fade restarts on every resume, and onPause clears it and any pending message, so
        // coming back replays the whole sequence.
        startImagAnimator();
    }

    /**
     * 打开主页
     *
     * @param response 保存的登录信息
     */
    private void redirectTo(String response) {
        try {
            // A parse failure is only printed, and MainActivity still starts with the fields that
            // were set before the failing key.
            getJson(response, loginDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MySplashActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginDto", loginDto);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 启动图片AlphaAnimation
     */
    private void startImagAnimator() {
        // The alpha goes from 0.2 to 1.0 in 1500 ms. With the 1500 ms handler delay, routing
        // happens about 3000 ms after resume.
        animator = ObjectAnimator.ofFloat(startImg, "alpha", 0.2f, 1.0f).
                setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Returning users see only the start image.
                if (!mIsFistStart) {
                    mPager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        animator.start();
    }


    @Override
    protected void onPause() {
        if (animator != null) {
            // end() jumps to the final alpha and fires onAnimationEnd, which posts the delayed
            // message.
            animator.end();
            animator.cancel();
        }
        super.onPause();
        // This must come after end(), which has just posted message 0. Removing it stops the
        // activity from routing while it is paused.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        // This cancels only a running animator. A finished one needs no cleanup.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each page object is the page view itself. instantiateItem adds the view and returns it as
     * the key, isViewFromObject compares by identity, and destroyItem removes the same view.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listView.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listView.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listView.get(position), 0);
            return listView.get(position);
        }
    }

    /**
     * Expects a root object with "data" that holds token, messageFlag, applyFlag, creditCardNumber
     * and the nested basicInfo, versionInfo and creditInfo objects. org.json's getters throw if a
     * key is missing or has the wrong type, and values written before the throw stay written. The
     * nested DTOs must already be attached to loginDto.
     */
    public static void getJson(String response, LoginDto loginDto) throws Exception {
        MyApplication myApplication = MyApplication.getInstance();
        JSONObject jsonObject = new JSONObject(response);
        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
        loginDto.setToken(jsonObject_data.getString("token"));
        // The token is also saved to SPUtils here, so it persists even if a later key fails.
        SPUtils.getInstance().putString(Constant.TOKEN, jsonObject_data.getString("token"));
        loginDto.setMessageFlag(jsonObject_data.getBoolean("messageFlag"));
        loginDto.setApplyFlag(jsonObject_data.getString("applyFlag"));
        loginDto.setCreditCardNumber(jsonObject_data.getString("creditCardNumber"));
        JSONObject object_basicInfo = jsonObject_data.getJSONObject("basicInfo");
        loginDto.getLoginBasicInfoDto().setHeadSculpture(object_basicInfo.getString("headSculpture"));
        loginDto.getLoginBasicInfoDto().setIdNumber(object_basicInfo.getString("idNumber"));
        loginDto.getLoginBasicInfoDto().setMobile(object_basicInfo.getString("mobile"));
        loginDto.getLoginBasicInfoDto().setName(object_basicInfo.getString("name"));
        loginDto.getLoginBasicInfoDto().setEmail(object_basicInfo.getString("email"));
        // The JSON key personalId is stored as userId.
        loginDto.getLoginBasicInfoDto().setUserId(object_basicInfo.getString("personalId"));
        JSONObject object_versionInfo = jsonObject_data.getJSONObject("versionInfo");
        loginDto.getLoginVersionInfoDto().setCreateTime(object_versionInfo.getString("createTime"));
        loginDto.getLoginVersionInfoDto().setDownloadUrl(object_versionInfo.getString("downloadUrl"));
        loginDto.getLoginVersionInfoDto().setForcible(object_versionInfo.getBoolean("forcible"));
        loginDto.getLoginVersionInfoDto().setVersionCode(object_versionInfo.getInt("versionCode"));
        loginDto.getLoginVersionInfoDto().setId(object_versionInfo.getString("id"));
        // The same versionCode key is read twice: as an int for versionCode and as a string for
        // versionNumber.
        loginDto.getLoginVersionInfoDto().setVersionNumber(object_versionInfo.getString("versionCode"));
        JSONObject object_creditInfo = jsonObject_data.getJSONObject("creditInfo");
        loginDto.getLoginCreditInfoDto().setLevel(object_creditInfo.getString("level"));
        loginDto.getLoginCreditInfoDto().setLevelDesc(object_creditInfo.getString("levelDesc"));
        loginDto.getLoginCreditInfoDto().setScore(object_creditInfo.getDouble("score"));
        loginDto.getLoginCreditInfoDto().setStars(object_creditInfo.getString("stars"));
        loginDto.getLoginCreditInfoDto().setStarsDesc(object_creditInfo.getString("starsDesc"));
        loginDto.getLoginCreditInfoDto().setScoreTime(object_creditInfo.getString("scoreTime"));
        loginDto.getLoginCreditInfoDto().setNotCxDate(object_creditInfo.getString("notCxDate"));
        loginDto.getLoginCreditInfoDto().setJzrq(object_creditInfo.getString("jzrq"));
        // The MyApplication copy runs only after every key has parsed, so a failure anywhere above
        // leaves these fields unchanged, while the SPUtils token may already be updated.
        myApplication.name = loginDto.getLoginBasicInfoDto().getName();
        myApplication.token = loginDto.getToken();
        myApplication.messageFlag = loginDto.isMessageFlag();
        myApplication.applyFlag = loginDto.getApplyFlag();
        myApplication.headSculpture = loginDto.getLoginBasicInfoDto().getHeadSculpture();
        myApplication.Email = loginDto.getLoginBasicInfoDto().getEmail();
        myApplication.phone = loginDto.getLoginBasicInfoDto().getMobile();
        myApplication.personalId = loginDto.getLoginBasicInfoDto().getUserId();
        myApplication.idNumber = loginDto.getLoginBasicInfoDto().getIdNumber();
        myApplication.levelDesc = loginDto.getLoginCreditInfoDto().getLevelDesc();
        myApplication.startDesc = loginDto.getLoginCreditInfoDto().getStarsDesc();
        myApplication.stars = loginDto.getLoginCreditInfoDto().getStars();
        myApplication.score = loginDto.getLoginCreditInfoDto().getScore();
        myApplication.notCxDate = loginDto.getLoginCreditInfoDto().getNotCxDate();
        myApplication.jzrq = loginDto.getLoginCreditInfoDto().getJzrq();
    }
}
