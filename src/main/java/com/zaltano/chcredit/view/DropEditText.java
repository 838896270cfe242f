/*
 * Combines an EditText and an arrow icon in a horizontal row. Tapping the arrow builds a new
 * ListView and popup from the adapter given to setAdapter, and picking an item writes its
 * toString() into the field. The inner EditText takes the android:hint from the layout.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.chcredit.R;

/**
 * 带下拉选项的输入框：点右边的箭头弹出选项列表，选中的一项原样填入输入框（选项带着补齐用的空格，
 * 取值的页面自己 trim）。查看资料时 setGone() 收起箭头、不能再改，setHint() 去掉提示文字。
 */
public class DropEditText extends LinearLayout {
    private EditText editText;
    private ImageView arrow;
    /**
     * Supplied by setAdapter, which must run before the arrow is tapped, because showList reads
     * this field and rows.
     */
    private BaseAdapter adapter;
    /** 列表最多同时显示几行，多出的滚动 */
    private int rows;
    /** 列表与之同宽的布局，null 时与本框同宽 */
    private LinearLayout widthOf;

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(array.getText(0));
        array.recycle();
        // A width of 0 with weight 1 gives the field all the width the arrow leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.dow);
        arrow.setPadding(16, 16, 16, 16);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
        addView(arrow);
    }

    /** 选项、最多显示的行数、列表与哪个布局同宽 */
    public void setAdapter(BaseAdapter adapter, String size, LinearLayout widthOf) {
        this.adapter = adapter;
        // size must be a decimal string; anything else makes parseInt throw NumberFormatException.
        this.rows = Integer.parseInt(size);
        this.widthOf = widthOf;
    }

    private void showList() {
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        int height = LayoutParams.WRAP_CONTENT;
        // The height is fixed only when there are more items than rows, using the first row's
        // height for every row: 8 items with rows set to 5 and rows 48 px tall give 240 px, and
        // the list scrolls.
        if (adapter.getCount() > rows) {
            View row = adapter.getView(0, null, list);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            height = row.getMeasuredHeight() * rows;
        }
        // The popup is focusable, so it takes the back key. Its width is widthOf's, or this view's
        // when widthOf is null, as laid out at the moment of the tap.
        final PopupWindow popup = new PopupWindow(list, (widthOf != null ? widthOf : this).getWidth(), height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editText.setText(adapter.getItem(position).toString());
                popup.dismiss();
            }
        });
        // Anchored under this whole view, not just the field.
        popup.showAsDropDown(this);
    }

    /** 查看模式：收起箭头，不能编辑 */
    public void setGone() {
        arrow.setVisibility(View.GONE);
        editText.setEnabled(false);
    }

    /** 去掉提示文字 */
    public void setHint() {
        editText.setHint("");
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public CharSequence getText() {
        return editText.getText();
    }
}
