/*
 * Collects a fuel card number, a name and a phone number for a top-up, and shows four fixed
 * amounts in a grid. Tapping an amount runs checkForm. If every field passes, it opens
 * ReceiptJiaYouActivity with the trimmed inputs, the chosen amount and its matching product id.
 * getData and getProid are parallel lists read at the same grid position, so both must keep the
 * same length and order. The back view only finishes the activity.
 */
package com.zaltano.chcredit.activity.Bank.jiayouka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.adapter.dataadapter.ZGSHAdapter;
import com.zaltano.chcredit.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国石化
 */
public class ZGSHActivity extends Activity implements View.OnClickListener {

    private GridView gridView;

    private EditText edit_jiayou_card;
    private EditText edit_jiayou_name;
    private EditText edit_jiayou_phone;

    /**
     * Written by checkForm on each call. The grid click handler reads the EditTexts again rather
     * than using these copies.
     */
    private String card;
    private String name;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgsh);

        edit_jiayou_card = (EditText) findViewById(R.id.edit_jiayou_card);
        edit_jiayou_name = (EditText) findViewById(R.id.edit_jiayou_name);
        edit_jiayou_phone = (EditText) findViewById(R.id.edit_jiayou_phone);

        findViewById(R.id.rl_back).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter gets its own list from getData. The click handler builds a fresh list on
        // each tap, which matches because getData always returns the same four values in the same
        // order.
        gridView.setAdapter(new ZGSHAdapter(ZGSHActivity.this, getData()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (checkForm()) {
                    final Intent intent = new Intent(ZGSHActivity.this, ReceiptJiaYouActivity.class);
                    intent.putExtra("card", edit_jiayou_card.getText().toString().trim());
                    intent.putExtra("name", edit_jiayou_name.getText().toString().trim());
                    intent.putExtra("phone", edit_jiayou_phone.getText().toString().trim());
                    // Position i indexes both lists. Tapping the third cell (i = 2) sends money
                    // "500" with proid "10003".
                    intent.putExtra("money", getData().get(i));
                    intent.putExtra("proid", getProid().get(i));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns a new list on every call, so a change made by one caller is never seen by a later
     * call.
     */
    public List<String> getData() {
        List<String> data = new ArrayList<String>();
        data.add("100");
        data.add("200");
        data.add("500");
        data.add("1000");
        return data;
    }

    /**
     * Entry k here belongs to entry k of getData. Adding an amount without a matching entry here
     * would make getProid().get(i) throw for the new cell.
     */
    public List<String> getProid() {
        List<String> data = new ArrayList<String>();
        data.add("10001");
        data.add("10002");
        data.add("10003");
        data.add("10004");
        return data;
    }

    private boolean checkForm(){
        // All three checks run even after one fails, so a single tap shows or clears the error on
        // every field at once.
        boolean isPassed = true;

        card = edit_jiayou_card.getText().toString().trim();
        name = edit_jiayou_name.getText().toString().trim();
        phone = edit_jiayou_phone.getText().toString().trim();

        // Only a trimmed length of exactly 19 passes. An 18- or 20-character entry shows the card
        // error.
        if (card.isEmpty() || card.length() != 19) {
            edit_jiayou_card.setError("请输入正确的加油卡号");
            isPassed = false;
        } else {
            edit_jiayou_card.setError(null);
        }

        if (name.isEmpty()) {
            edit_jiayou_name.setError("请输入正确的姓名");
            isPassed = false;
        } else {
            edit_jiayou_name.setError(null);
        }

        // Needs exactly 11 characters and a pass from RegexUtils.isMobilePhone. The cheaper tests
        // come first, so the regex only sees 11-character input.
        if (phone.isEmpty() || phone.length() != 11 || !RegexUtils.isMobilePhone(phone)) {
            edit_jiayou_phone.setError("请输入正确的手机号");
            isPassed = false;
        } else {
            edit_jiayou_phone.setError(null);
        }

        return isPassed;
    }

    /**
     * The back view is the only id handled. Grid taps go through the item listener set in
     * onCreate.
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
