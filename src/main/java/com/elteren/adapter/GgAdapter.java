/*
 * Binds announcement entries (BeanMess) into item_gg rows, showing title, publish time and
 * content. MessAdapter shows the same bean type without the title.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.bean.BeanMess;
import com.jch.pro.R;

import java.util.ArrayList;

public class GgAdapter extends AbsAdapter<BeanMess> {

	public GgAdapter(ArrayList<BeanMess> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanMess t,
			ViewHolder viewHolder, int position) {
		TextView tv_title = viewHolder.findView(convertView, R.id.tv_title);
		TextView tv_time = viewHolder.findView(convertView, R.id.tv_time);
		TextView tv_content = viewHolder.findView(convertView, R.id.tv_content);
		// All three fields are set on each bind, so recycled rows keep no stale text.
		tv_title.setText(t.title);
		tv_time.setText(t.pubtime);
		tv_content.setText(t.content);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_gg;
	}

}
