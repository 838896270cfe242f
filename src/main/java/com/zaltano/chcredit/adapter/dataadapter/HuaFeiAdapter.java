/*
 * Builds list rows from two parallel string lists using the liuliang_item layout: tv_p shows the
 * original entry with "元" appended, and tv_inprice shows the data entry as "售" + entry + "元". Each
 * row's two text views are cached in a ViewHolder tag for reuse.
 */
package com.zaltano.chcredit.adapter.dataadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.HuaFeiActivity;

import java.util.List;

public class HuaFeiAdapter extends BaseAdapter {

    private HuaFeiActivity huaFeiActivity;
    private List<String> data;
    /**
     * Read at the same positions as data but never used for sizing, so it must hold at least as
     * many entries as data or getView throws IndexOutOfBoundsException.
     */
    private List<String> original;

    public HuaFeiAdapter(HuaFeiActivity huaFeiActivity,
            List<String> original, List<String> data) {
        this.huaFeiActivity = huaFeiActivity;
        this.original = original;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count comes from data alone; with 3 data entries, positions 0 to 2 are also used
        // to index original.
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
            view = LayoutInflater.from(huaFeiActivity).inflate(
                    R.layout.liuliang_item, null);
            holder = new ViewHolder();
            holder.tv_p = (TextView) view.findViewById(R.id.tv_p);
            holder.tv_inprice = (TextView) view.findViewById(R.id.tv_inprice);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_p.setText(original.get(position) + "元");
        holder.tv_inprice.setText("售"+data.get(position) + "元");
        return view;
    }

    class ViewHolder {
        TextView tv_p, tv_inprice;
    }

}
