package com.zaltano.chcredit.activity.Bank.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltano.chcredit.R;

public class BankQueryInfoActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_query_info);
        Intent intent = getIntent();
        TextView tv_card_type = ((TextView)findViewById(R.id.tv_card_type));
        TextView tv_full_card_num = ((TextView)findViewById(R.id.tv_full_card_num));
        TextView tv_card_num = ((TextView)findViewById(R.id.tv_card_num));
        TextView tv_name_on_card = ((TextView)findViewById(R.id.tv_name_on_card));
        TextView tv_balance = ((TextView)findViewById(R.id.tv_balance));
        TextView tv_credit_limit = ((TextView)findViewById(R.id.tv_credit_limit));
        TextView tv_cash_balance = ((TextView)findViewById(R.id.tv_cash_balance));
        TextView tv_last_modify_time = ((TextView)findViewById(R.id.tv_last_modify_time));
        TextView tv_bill_date = ((TextView)findViewById(R.id.tv_bill_date));
        TextView tv_payment_due_date = ((TextView)findViewById(R.id.tv_payment_due_date));
        TextView tv_new_amount = ((TextView)findViewById(R.id.tv_new_amount));
        TextView tv_min_payment = ((TextView)findViewById(R.id.tv_min_payment));
        tv_card_type.setText(intent.getStringExtra("card_type"));
        tv_full_card_num.setText(intent.getStringExtra("full_card_num"));
        tv_card_num.setText(intent.getStringExtra("card_num"));
        tv_name_on_card.setText(intent.getStringExtra("name_on_card"));
        tv_balance.setText(intent.getStringExtra("balance"));
        tv_credit_limit.setText(intent.getStringExtra("credit_limit"));
        tv_cash_balance.setText(intent.getStringExtra("cash_balance"));
        tv_last_modify_time.setText(intent.getStringExtra("last_modify_time"));
        tv_bill_date.setText(intent.getStringExtra("bill_date"));
        tv_payment_due_date.setText(intent.getStringExtra("payment_due_date"));
        tv_new_amount.setText(intent.getStringExtra("new_amount"));
        tv_min_payment.setText(intent.getStringExtra("min_payment"));
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
