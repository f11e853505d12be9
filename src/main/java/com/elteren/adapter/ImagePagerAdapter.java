/*
 * Pages a fixed list of ImageViews in a ViewPager, and each view serves as its own page key.
 */
package com.elteren.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> mDatas;

	public ImagePagerAdapter(ArrayList<ImageView> datas) {
		super();
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object
				;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mDatas.get(position));
	}

	/**
	 * Adds the prebuilt view for this position. Because addView throws for a view that already has
	 * a parent, each ImageView can belong only to this pager.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(mDatas.get(position));
		return mDatas.get(position);
	}

}
