/*
 * Shows a fastjson JSONArray as a list of rows, each displaying the element's "city_name" string
 * in the bank_list_item layout. The SheBaoActivity serves only as the Context for inflating rows.
 * Each row is inflated once and its text view cached in a ViewHolder tag, so a reused row only
 * gets its text replaced.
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
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoActivity;

public class CityListAdapter extends BaseAdapter {

    private SheBaoActivity sheBaoActivity;
    private JSONArray data;

    public CityListAdapter(SheBaoActivity sheBaoActivity, JSONArray data) {
        this.sheBaoActivity = sheBaoActivity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, boxed, not the JSON element at that index.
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
        if (convertView == null) {
            view = LayoutInflater.from(sheBaoActivity).inflate(
                    R.layout.bank_list_item, null);
            holder = new ViewHolder();
            holder.tv_bank_type = (TextView) view
                    .findViewById(R.id.tv_bank_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // An element without a "city_name" key yields null from getString, and setText then shows
        // an empty row.
        JSONObject jsonObject = data.getJSONObject(position);
        String city_name = jsonObject.getString("city_name");
        holder.tv_bank_type.setText(city_name);
        return view;
    }

    class ViewHolder {
        TextView tv_bank_type;
    }

}
