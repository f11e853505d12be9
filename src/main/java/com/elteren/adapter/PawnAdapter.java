/*
 * Binds pawn listings from BeanPawnList into item_car_pingpu rows: title, remarks in the content
 * view, and creation time.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.bean.BeanPawnList;
import com.jch.pro.R;

import java.util.ArrayList;

public class PawnAdapter extends AbsAdapter<BeanPawnList> {

	public PawnAdapter(ArrayList<BeanPawnList> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanPawnList t,
			ViewHolder viewHolder, int position) {
		TextView tv_title = viewHolder.findView(convertView, R.id.tv_title);
		TextView tv_time = viewHolder.findView(convertView, R.id.tv_time);
		TextView tv_content = viewHolder.findView(convertView, R.id.tv_content);
		// Views are looked up once per recycled row through the holder and set again on every
		// bind.
		tv_title.setText(t.title);
		tv_content.setText(t.remarks);
		tv_time.setText(t.createtime);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_car_pingpu;
	}

}
