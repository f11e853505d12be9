/*
 * Binds order entries into item_mycollection rows: the amount with a yuan suffix, the load time,
 * and a status label chosen from the numeric state.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.bean.BeanDdList;
import com.jch.pro.R;

import java.util.ArrayList;

public class CollectionAdapter extends AbsAdapter<BeanDdList> {

	public CollectionAdapter(ArrayList<BeanDdList> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanDdList t,
			ViewHolder viewHolder, int position) {
		TextView tv_money = viewHolder.findView(convertView, R.id.tv_money);
		TextView tv_time = viewHolder.findView(convertView, R.id.tv_time);
		TextView tv_state = viewHolder.findView(convertView, R.id.tv_state);
		// money is concatenated as it is, so 500 shows as "500元".
		tv_money.setText(t.money + "元");
		tv_time.setText(t.loadtime);
		// Codes 0 to 9 each map to one label. Any other value matches no case, which leaves
		// tv_state with the text the recycled row already carried.
		switch (t.state) {
		case 0:
			tv_state.setText("待签合同");
			break;
		case 1:
			tv_state.setText("待审核");
			break;
		case 2:
			tv_state.setText("赎当中");
			break;
		case 3:
			tv_state.setText("已逾期");
			break;
		case 4:
			tv_state.setText("已结清");
			break;
		case 5:
			tv_state.setText("坏账");
			break;
		case 6:
			tv_state.setText("待放款");
			break;
		case 7:
			tv_state.setText("放款失败");
			break;
		case 8:
			tv_state.setText("审核失败");
			break;
		case 9:
			tv_state.setText("已结束");
			break;
		}

	}

	@Override
	protected int getViewId() {
		return R.layout.item_mycollection;
	}

}
