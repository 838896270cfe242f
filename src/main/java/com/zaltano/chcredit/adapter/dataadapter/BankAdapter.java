/*
 * Binds a fastjson JSONArray to a list widget, one row per element, showing each element's "name"
 * string in the bank_list_item row layout. getView inflates a row only when no recycled view is
 * passed in, caches its text view in a ViewHolder kept as the view's tag, and otherwise just
 * rebinds the text.
 */
package com.zaltano.chcredit.adapter.dataadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.bank.BankQueryActivity;

public class BankAdapter extends BaseAdapter {

    private BankQueryActivity bankQueryActivity;
    /**
     * Must be non-null, because getCount calls size() on it and getView reads each position as a
     * JSONObject.
     */
    private JSONArray data;

    public BankAdapter(BankQueryActivity bankQueryActivity, JSONArray data) {
        this.bankQueryActivity = bankQueryActivity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // With no recycled row to reuse, a row is inflated and the looked-up text view is stored
        // in its tag, so later rebinds skip findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(bankQueryActivity).inflate(
                    R.layout.bank_list_item, null);
            holder = new ViewHolder();
            holder.tv_bank_type = (TextView) view
                    .findViewById(R.id.tv_bank_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        JSONObject jsonObject = data.getJSONObject(position);
        String text = jsonObject.getString("name");
        holder.tv_bank_type.setText(text);
        return view;
    }

    class ViewHolder {
        TextView tv_bank_type;
    }

}
