/*
 * Binds message entries into item_mess rows, showing only the content and publish time of each
 * BeanMess.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.bean.BeanMess;
import com.jch.pro.R;

import java.util.ArrayList;

public class MessAdapter extends AbsAdapter<BeanMess> {

	public MessAdapter(ArrayList<BeanMess> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanMess t,
			ViewHolder viewHolder, int position) {
		TextView tv_content = viewHolder.findView(convertView, R.id.tv_content);
		TextView tv_time = viewHolder.findView(convertView, R.id.tv_time);
		// The bean's title is not used in this row layout.
		tv_content.setText(t.content);
		tv_time.setText(t.pubtime);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_mess;
	}

}
