/*
 * Base ListView adapter over a list: getView hands each row to createItemView, getCount reports 0
 * for a null or empty list, and replaceData swaps the contents in place.
 */
package com.app.micaihu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.micaihu.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * AdapterView数据适配抽象类
 */
public abstract class DataAdapter<T> extends BaseAdapter {
    public List<T> data;
    public Context context;
    public LayoutInflater inflater;

    /**
     * Keeps the given list reference; without a context the inflater comes from the application
     * instance.
     */
    public DataAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
        if (null == this.context) {
            this.inflater = LayoutInflater.from(AppApplication.getInstance());
        } else {
            this.inflater = LayoutInflater.from(this.context);
        }
    }

    public abstract View createItemView(int position, View view,
                                        ViewGroup parent);

    @Override
    public int getCount() {
        if (data != null
                && (!data.isEmpty())) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions are clamped: with 5 items, -2 gives item 0 and 7 gives item 4.
        if (position < 0) {
            position = 0;
        } else if (position >= data.size()) {
            position = data.size() - 1;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView, parent);
        return view;
    }

    /**
     * Clears and refills the current list object, or creates one if none exists; it does not call
     * notifyDataSetChanged, so the caller has to.
     */
    public void replaceData(List<T> data2) {
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<T>();
        }
        data.addAll(data2);
    }
}
