/*
 * Shows one fetched housing-fund record. It copies twelve string extras, under the key names set
 * by the result callbacks, into matching text views. The back view closes the screen.
 */
package com.zaltano.chcredit.activity.Bank.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltano.chcredit.R;

public class GongJiJinInfoActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_gong_ji_jin_info);
        TextView tv_location = findViewById(R.id.tv_location);
        TextView tv_real_name = findViewById(R.id.tv_real_name);
        TextView tv_customer_number = findViewById(R.id.tv_customer_number);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_refresh_time = findViewById(R.id.tv_refresh_time);
        TextView tv_id_card = findViewById(R.id.tv_id_card);
        TextView tv_base_number = findViewById(R.id.tv_base_number);
        TextView tv_amount = findViewById(R.id.tv_amount);
        TextView tv_insured_company = findViewById(R.id.tv_insured_company);
        TextView tv_record_date = findViewById(R.id.tv_record_date);
        TextView tv_pay_status = findViewById(R.id.tv_pay_status);
        TextView tv_balance = findViewById(R.id.tv_balance);

        tv_location.setText(intent.getStringExtra("location"));
        tv_real_name.setText(intent.getStringExtra("real_name"));
        tv_customer_number.setText(intent.getStringExtra("customer_number"));
        tv_phone.setText(intent.getStringExtra("mobile"));
        tv_refresh_time.setText(intent.getStringExtra("refresh_time"));
        tv_id_card.setText(intent.getStringExtra("id_card"));
        tv_base_number.setText(intent.getStringExtra("base_amount"));
        tv_amount.setText(intent.getStringExtra("amount"));
        tv_insured_company.setText(intent.getStringExtra("company"));
        tv_record_date.setText(intent.getStringExtra("record_date"));
        tv_pay_status.setText(intent.getStringExtra("state"));
        // A currency unit is appended to the balance. A missing balance extra shows as "null"
        // followed by the unit.
        tv_balance.setText(intent.getStringExtra("balance")+"元");
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only rl_back is registered, so any click here is a back tap.
        finish();
    }
}
