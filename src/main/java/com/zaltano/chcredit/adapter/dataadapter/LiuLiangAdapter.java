/*
 * Lists the elements of a fastjson JSONArray, one row each in the liuliang_item layout. Each row
 * shows the element's "p" string as is and its "inprice" string as "售" + inprice + "元". getView
 * reuses recycled rows through a ViewHolder tag holding both text views, so only new rows are
 * inflated.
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
import com.zaltano.chcredit.activity.Bank.LiuLiangActivity;

public class LiuLiangAdapter extends BaseAdapter {

    private LiuLiangActivity liuLiangActivity;
    /**
     * Each element must be a JSON object, since getView reads "p" and "inprice" from it by
     * position.
     */
    private JSONArray flowsArrs;

    public LiuLiangAdapter(LiuLiangActivity liuLiangActivity,
            JSONArray flowsArrs) {
        this.liuLiangActivity = liuLiangActivity;
        this.flowsArrs = flowsArrs;
    }

    @Override
    public int getCount() {
        return flowsArrs.size();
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
        if (convertView == null) {
            view = LayoutInflater.from(liuLiangActivity).inflate(
                    R.layout.liuliang_item, null);
            holder = new ViewHolder();
            holder.tv_p = (TextView) view.findViewById(R.id.tv_p);
            holder.tv_inprice = (TextView) view.findViewById(R.id.tv_inprice);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        JSONObject jsonObject = flowsArrs.getJSONObject(position);
        String p = jsonObject.getString("p");
        // A missing "inprice" key gives null from getString, which string concatenation renders as
        // the text "null" between the prefix and the suffix; "9.8" is shown as "售9.8元".
        String inprice = jsonObject.getString("inprice");
        holder.tv_p.setText(p);
        holder.tv_inprice.setText("售" + inprice + "元");
        return view;
    }

    class ViewHolder {
        TextView tv_p, tv_inprice;
    }

}
