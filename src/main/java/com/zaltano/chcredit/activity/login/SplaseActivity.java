/*
 * Routes app start-up using a "key" string kept in the "isFirst" preferences. The first launch
 * opens the logoActivity guide; later launches open LoginActivity. This screen finishes itself in
 * both cases.
 */
package com.zaltano.chcredit.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 *
 *  用来判断是否是第一次进来
 *
 */
public class SplaseActivity extends BaseActivity {
    private Handler mHandler = new Handler();
    private SharedPreferences sp;
    private String isFirst;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splase);
        init();
    }



    public void init() {
        sp = getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        // Trace: on the first run the key is absent, reads as "0" and is written as "1". The read
        // below then sees "1", shows the guide and stores "2". Every later run reads "2" and goes
        // to LoginActivity.
        if(sp.getString("key", "0").equals("0")) {
            editor = sp.edit();
            editor.putString("key", "1");
            editor.commit();

        }
            isFirst = sp.getString("key", "0");
            if (isFirst.equals("1")) {
                Intent intent = new Intent(this, logoActivity.class);
                startActivity(intent);
                editor = sp.edit();
                editor.putString("key", "2");
                editor.commit();
                finish();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }



}
