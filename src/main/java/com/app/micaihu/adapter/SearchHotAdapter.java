/*
 * Binds a list of hot search words to grid cells, one string per cell, and reuses each recycled
 * cell's holder so the text view is looked up only when the cell is first inflated.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;

import java.util.List;

public class SearchHotAdapter extends DataAdapter<String>{

	public SearchHotAdapter(List<String> data, Context context) {
		super(data, context);
	}

	@Override
	public View createItemView(final int position, View view, ViewGroup parent) {
		HotWordHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_search_grid, null);
			holder = new HotWordHolder(view);
			view.setTag(holder);
		} else {
			holder = (HotWordHolder) view.getTag();
		}
		holder.text.setText(data.get(position));
		return view;
	}
	
	/**
	 * Keeps the cell's hot-word TextView so that getTag can return it without another findViewById
	 * call.
	 */
	class HotWordHolder{
		TextView text;
		
		public HotWordHolder(View view) {
			text = (TextView) view.findViewById(R.id.textView_hot);
		}
	}
}
