/*
 * Binds bank cards to list rows showing the bank logo, card name, card type and the last four
 * digits of the card number. getView inflates me_bankcard_item only when no recycled row is passed
 * in. It caches the four child views in a ViewHolder kept as the row's tag, then fills them from
 * the card at that position. The logo is loaded through YDUtil.setImage from a server URL built
 * out of the card's image value.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.MeBankCardDto;
import com.zaltano.chcredit.utils.YDUtil;

import java.util.ArrayList;

/**
 * 我的银行卡列表：银行图标、银行名称、卡类型、卡号后四位
 */
public class MeBankCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Stored as given, not copied, so getCount and getView read the caller's list as it stands at
	 * each call.
	 */
	private ArrayList<MeBankCardDto> items;

	public MeBankCardAdapter(Context context, ArrayList<MeBankCardDto> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_bankcard_item, null);
			holder = new ViewHolder();
			holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
			holder.tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
			holder.tv_card_num = (TextView) convertView.findViewById(R.id.tv_card_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MeBankCardDto card = items.get(position);
		// The card's image value is appended unencoded as the imagePath query parameter.
		YDUtil.setImage(holder.iv_bank_logo, "http://203.0.113.10:38082/api/getImage?imagePath=" + card.getImage());
		holder.tv_card_name.setText(card.getCardName());
		holder.tv_card_type.setText(card.getCardType());
		// Keeps the last four characters, so "6222021234567890" shows as 尾号7890. The number needs
		// at least four characters, or substring throws.
		holder.tv_card_num.setText("尾号" + card.getCardNumber().substring(card.getCardNumber().length() - 4));
		return convertView;
	}

	private class ViewHolder {
		protected ImageView iv_bank_logo;
		protected TextView tv_card_name, tv_card_type, tv_card_num;
	}

}
