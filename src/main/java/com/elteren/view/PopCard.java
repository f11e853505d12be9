/*
 * A full-screen, focusable popup listing cards from the given list through CardAdapter. Tapping a
 * row passes that row's url to the callback and closes the popup, and tapping the shadow image
 * closes it without a callback.
 */
package com.elteren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elteren.adapter.CardAdapter;
import com.elteren.bean.BeanCardList;
import com.jch.pro.R;

import java.util.ArrayList;

public class PopCard extends PopupWindow implements View.OnClickListener {
	private View mContentView;
	private Context context;
	private String code;
	private ImageView iv_shot;
	private ListView lv_card;
	private callBack callBack;
	private CardAdapter adapter;
	private ArrayList<BeanCardList> lists;

	public void setCallBack(callBack callBack) {
		this.callBack = callBack;
	}

	public PopCard(final Context cont, final ArrayList<BeanCardList> lists) {
		context = cont;
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.pop_card, null);
		// The click handler below reads rows from this list by position, so the list and the
		// adapter must hold the same entries in the same order.
		this.lists = lists;
		iv_shot = (ImageView) mContentView.findViewById(R.id.iv_shot); // 阴影
		lv_card = (ListView) mContentView.findViewById(R.id.lv_card);
		adapter = new CardAdapter(lists, context);
		lv_card.setAdapter(adapter);
		lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Without a callback set, tapping a row does nothing and the popup stays open.
				if (callBack != null) {
					callBack.changePhone(lists.get(position).url);
					PopCard.this.dismiss();
				}
			}
		});
		iv_shot.setOnClickListener(this);

		setContentView(mContentView);
		// Filling the whole screen lets the shadow image cover everything outside the list, so a
		// tap there is caught by onClick.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable, with the soft keyboard allowed and the window resized to make room for it.
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
	}

	// 点击阴影
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shot:
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface callBack {
		void changePhone(String url);
	}
}
