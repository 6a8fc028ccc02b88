package com.app.micaihu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.NewsEntity;

import java.util.List;

/**
 * Search results: the news rows, with the searched keyword marked in each title.
 */
public class NewsSearchAdapter extends NewsListAdapter2 {
    public String keyword;

    public NewsSearchAdapter(List<NewsEntity> datas, Context context, String listType) {
        super(datas, context, listType);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        View view = super.createItemView(position, convertView, parent);
        TextView titleView = view == null ? null : (TextView) view.findViewById(R.id.item_public_title);
        if (titleView != null && !TextUtils.isEmpty(keyword) && titleView.getText() != null) {
            String title = titleView.getText().toString();
            SpannableString marked = new SpannableString(title);
            int from = title.indexOf(keyword);
            while (from >= 0) {
                marked.setSpan(new ForegroundColorSpan(Color.parseColor("#e55d5d")), from, from + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = title.indexOf(keyword, from + keyword.length());
            }
            titleView.setText(marked);
        }
        return view;
    }
}
