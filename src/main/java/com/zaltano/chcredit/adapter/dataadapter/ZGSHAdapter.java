/*
 * Turns a list of strings into rows of the huafei_item layout, each showing the string followed by
 * "元" in its tv_p text view; for example, "100" is shown as "100元". A row is inflated only when no
 * recycled view is passed in, and its text view is cached in a ViewHolder tag.
 */
package com.zaltano.chcredit.adapter.dataadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.jiayouka.ZGSHActivity;

import java.util.List;

/**
 * 加油卡的话费选择适配器.
 */
public class ZGSHAdapter extends BaseAdapter {

    /**
     * Sized and indexed directly by getCount and getView, so it must be non-null, and the list
     * widget must be notified through the adapter after the list changes.
     */
    private List<String> data;
    private ZGSHActivity zgshActivity;

    public ZGSHAdapter(ZGSHActivity zgshActivity, List<String> data) {
        this.data = data;
        this.zgshActivity = zgshActivity;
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
        if (convertView == null) {
            view = LayoutInflater.from(zgshActivity).inflate(
                    R.layout.huafei_item, null);
            holder = new ViewHolder();
            holder.tv_p = (TextView) view.findViewById(R.id.tv_p);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_p.setText(data.get(position) + "元");
        return view;
    }

    class ViewHolder {
        TextView tv_p;
    }
}
