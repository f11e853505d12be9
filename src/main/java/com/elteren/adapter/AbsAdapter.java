/*
 * Base for the list adapters that follow: it holds the item list and context, inflates one row
 * layout per new view, and passes each row to the subclass's setData. With the row it passes a
 * ViewHolder that caches child views by id. Subclasses supply only getViewId and setData.
 */
package com.elteren.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base list adapter. Subclasses supply the row layout and bind each item through setData.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
	/**
	 * Held by reference, not copied, so edits made by the caller appear after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<T> mList;
	protected Context mContext;

	public AbsAdapter(ArrayList<T> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the framework asks for no rows; getItem and getView do
		// no null check of their own.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row, which gets a new holder stored in its tag. A
		// recycled row brings its holder back through that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(getViewId(),
					null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setData(convertView, mList.get(position), viewHolder, position);
		return convertView;
	}

	protected abstract void setData(View convertView, T t,
			ViewHolder viewHolder, int position);

	protected abstract int getViewId();

	public final class ViewHolder {
		public SparseArray<View> views = new SparseArray<View>();

		/**
		 * The first lookup of an id calls findViewById and caches the result; later binds of the
		 * same row read from the SparseArray. The cast is unchecked, so a wrong target type fails
		 * with ClassCastException at the caller's assignment.
		 */
		public <E extends View> E findView(View convertView, int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (E) view;

		}

	}
}
