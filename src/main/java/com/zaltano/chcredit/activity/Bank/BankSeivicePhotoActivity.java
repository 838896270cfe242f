/*
 * Shows one full-screen image chosen by the "type" string extra, and the commonListBak row goes
 * back.
 */
package com.zaltano.chcredit.activity.Bank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

public class BankSeivicePhotoActivity extends BaseActivity {
    private ImageView photo;
    /**
     * Defaults to the empty string so the equals checks below never run on null when there are no
     * extras or the key is absent.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankservicephoto);
        init();
    }
    public void init(){
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle !=null){
            // Using the default-value overload of getString keeps type non-null even when the
            // bundle lacks "type".
            type =bundle.getString("type", "");
        }
        photo = (ImageView) findViewById(R.id.photo);
        // Types "1" to "7" each pick one drawable, but not in numeric order: for example "1" shows
        // p2 and "7" shows p1. Any other value, including the empty default, leaves whatever image
        // the layout defines. The checks are independent ifs, but at most one can match.
        if (type.equals("1")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p2));
        }
        if (type.equals("2")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p3));
        }
        if (type.equals("3")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p4));
        }
        if (type.equals("4")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p5));
        }
        if (type.equals("5")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p7));
        }
        if (type.equals("6")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p6));
        }
        if (type.equals("7")){
            photo.setImageDrawable(getResources().getDrawable(R.drawable.p1));
        }

    }
}
