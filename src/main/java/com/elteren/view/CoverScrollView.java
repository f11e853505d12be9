/*
 * A ScrollView that forwards every scroll-position change to one optional listener, after the base
 * class has handled it, passing itself and the new and old offsets.
 */
package com.elteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView,可以监听滑动的状态
 */
public class CoverScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public CoverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves exactly like a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	// 公开方法给外部类调用
	public void setonScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	// 定义滑动接口类,用于判断滑动到哪里了
	public interface ScrollViewListener {
		void onScrollChanged(CoverScrollView coverscrollview, int x, int y,
				int oldx, int oldy);
	}
}
