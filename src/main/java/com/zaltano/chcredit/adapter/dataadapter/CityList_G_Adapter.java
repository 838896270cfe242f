/*
 * Adapts a fastjson JSONArray of city entries for a list shown by GongJiJinActivity, which also
 * supplies the Context for inflating rows. Each row reuses the bank_list_item layout and shows the
 * element's "city_name" string. A ViewHolder stored as the row's tag holds the text view, so a
 * recycled row skips inflation and findViewById and only has its text reset.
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
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinActivity;

public class CityList_G_Adapter extends BaseAdapter {

    private GongJiJinActivity gongJiJinActivity;
    private JSONArray data;

    public CityList_G_Adapter(GongJiJinActivity gongJiJinActivity,
            JSONArray data) {
        this.gongJiJinActivity = gongJiJinActivity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count follows the array's current size on every call, so the array must not be
        // null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(gongJiJinActivity).inflate(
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
        String city_name = jsonObject.getString("city_name");
        holder.tv_bank_type.setText(city_name);
        return view;
    }

    class ViewHolder {
        TextView tv_bank_type;
    }

}
