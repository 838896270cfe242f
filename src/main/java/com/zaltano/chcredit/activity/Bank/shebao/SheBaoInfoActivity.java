/*
 * Displays one social security record passed in as Intent extras by SheBaoActivity. It reads
 * seventeen string extras, finds a matching TextView for each and sets its text. A ￥ prefix is
 * added to the payment base and to the medical insurance balance. It keeps no state beyond local
 * views, and the back view finishes it.
 */
package com.zaltano.chcredit.activity.Bank.shebao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltano.chcredit.R;

/**
 * 社保详情 SheBaoInfoActivity
 */
public class SheBaoInfoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_bao_info);

        // Keys here must match those put by SheBaoActivity's result callback. A missing key gives
        // null from getStringExtra.
        Intent intent = getIntent();
        String social_security_no = intent.getStringExtra("social_security_no"); // 社保卡号
        // real_name and birth_day carry no inline comment, but they are read and shown like every
        // other extra.
        String real_name = intent.getStringExtra("real_name");
        String personal_no = intent.getStringExtra("personal_no"); // 个人编号
        String nation = intent.getStringExtra("nation"); // 民族
        String sex = intent.getStringExtra("sex"); // 性别
        String id_card = intent.getStringExtra("id_card"); // 身份证号

        String address = intent.getStringExtra("address"); // 住宅地址
        String base_number = intent.getStringExtra("base_number"); // 缴费金额

        String birth_day = intent.getStringExtra("birth_day");
        String pay_status = intent.getStringExtra("pay_status"); // 缴费状态

        String personnel_status = intent.getStringExtra("personnel_status"); // 人员状态
        String insured_company = intent.getStringExtra("insured_company"); // 单位名称
        String last_pay_date = intent.getStringExtra("last_pay_date"); // 最近缴费

        String medical_insurance_balance = intent.getStringExtra("medical_insurance_balance"); // 医保余额
        String industrial_insurance = intent.getStringExtra("industrial_insurance"); // 工伤保险
        String endowment_insurance = intent.getStringExtra("endowment_insurance"); // 养老保险

        String phone = intent.getStringExtra("phone"); // 手机号

        // Each view id pairs with exactly one extra above. The order of these lookups has no
        // effect on what is shown.
        TextView tv_shebao_card = (TextView) findViewById(R.id.tv_shebao_card);
        TextView tv_shebao_name = (TextView) findViewById(R.id.tv_shebao_name);
        TextView tv_personal_no = (TextView) findViewById(R.id.tv_personal_no);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_nation = (TextView) findViewById(R.id.tv_nation);
        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        TextView tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        TextView tv_base_number = (TextView) findViewById(R.id.tv_base_number);
        TextView tv_birth_day = (TextView) findViewById(R.id.tv_birth_day);
        TextView tv_last_pay_date = (TextView) findViewById(R.id.tv_last_pay_date);
        TextView tv_insured_company = (TextView) findViewById(R.id.tv_insured_company);
        TextView tv_personnel_status = (TextView) findViewById(R.id.tv_personnel_status);
        TextView tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        TextView tv_medical_insurance_balance = (TextView) findViewById(R.id.tv_medical_insurance_balance);
        TextView tv_industrial_insurance = (TextView) findViewById(R.id.tv_industrial_insurance);
        TextView tv_endowment_insurance = (TextView) findViewById(R.id.tv_endowment_insurance);

        // Values are shown exactly as received, with no formatting, trimming or default text. A
        // null extra leaves its TextView empty.
        tv_shebao_card.setText(social_security_no);
        tv_shebao_name.setText(real_name);
        tv_personal_no.setText(personal_no);
        tv_phone.setText(phone);
        tv_nation.setText(nation);
        tv_sex.setText(sex);
        tv_id_card.setText(id_card);
        tv_address.setText(address);
        // Because this uses string concatenation, a null base_number becomes the text "￥null"
        // instead of an empty view. The balance line below behaves the same way.
        tv_base_number.setText("￥" + base_number);
        tv_birth_day.setText(birth_day);
        tv_last_pay_date.setText(last_pay_date);
        tv_insured_company.setText(insured_company);
        tv_personnel_status.setText(personnel_status);
        tv_pay_status.setText(pay_status);
        tv_medical_insurance_balance.setText("￥" + medical_insurance_balance);
        tv_industrial_insurance.setText(industrial_insurance);
        tv_endowment_insurance.setText(endowment_insurance);

        // The back view is the only click target registered on this screen.
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    /**
     * Only the back view is handled, and it just closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
