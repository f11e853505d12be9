/*
 * Binds bank-card entries into item_card rows: title goes to the tv_bankName view and remarks to
 * tv_title, while AbsAdapter handles row recycling.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.bean.BeanCardList;
import com.jch.pro.R;

import java.util.ArrayList;

public class CardAdapter extends AbsAdapter<BeanCardList> {

	public CardAdapter(ArrayList<BeanCardList> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanCardList t,
			ViewHolder viewHolder, int position) {

		// Both lookups are cached per row by the holder, so recycled rows skip findViewById.
		TextView tv_bankName = viewHolder.findView(convertView,
				R.id.tv_bankName);
		TextView tv_title = viewHolder.findView(convertView, R.id.tv_title);
		
		tv_bankName.setText(t.title);
		tv_title.setText(t.remarks);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_card;
	}

}
