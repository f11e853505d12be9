/*
 * Binds saved house listings into item_mycollection2 rows: a thumbnail loaded from smallUrl
 * through ImageLoaderUtils, plus name, address, monthly price, type and release time.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.bean.BeanHouseInfo;
import com.elteren.utils.ImageLoaderUtils;
import com.jch.pro.R;

import java.util.ArrayList;

public class CollectionAdapter2 extends AbsAdapter<BeanHouseInfo> {

	public CollectionAdapter2(ArrayList<BeanHouseInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected void setData(View convertView, BeanHouseInfo t,
			ViewHolder viewHolder, int position) {
		TextView tv_houseName = viewHolder.findView(convertView, R.id.tv_houseName);
		TextView tv_housePrece = viewHolder.findView(convertView, R.id.tv_housePrece);
		TextView tv_houseAdd = viewHolder.findView(convertView, R.id.tv_houseAdd);
		TextView tv_houseType = viewHolder.findView(convertView, R.id.tv_houseType);
		TextView tv_time = viewHolder.findView(convertView, R.id.tv_time);
		ImageView img_car = viewHolder.findView(convertView, R.id.img_car);
		// Called on every bind, recycled rows included, with the current item's smallUrl.
		ImageLoaderUtils.displayPic(t.smallUrl, img_car);
		tv_houseName.setText(t.houseName);
		tv_houseAdd.setText(t.houseAdd);
		// Price is concatenated with a per-month yuan suffix, so 2500 shows as "2500元/月".
		tv_housePrece.setText(t.housePrice+"元/月");
		tv_houseType.setText(t.houseType);
		tv_time.setText(t.releaseTime);
		
	}

	@Override
	protected int getViewId() {
		return R.layout.item_mycollection2;
	}

}
