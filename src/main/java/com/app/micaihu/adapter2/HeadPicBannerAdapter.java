/*
 * Drives a looping image banner whose page list has one wrap-around page at each end: page 0
 * stands for the last real image and the final page for the first. onPageSelected maps the pager
 * index to a real index to update the dots and the title. When scrolling stops,
 * onPageScrollStateChanged jumps without animation from an end page to its matching real page.
 * Tapping an image opens VideoDetailActivity for the HeadPic stored as that image's tag.
 */
package com.app.micaihu.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.HeadPic;
import com.app.micaihu.custom.view.PairViewPager;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：头图轮播
 *
 */
public class HeadPicBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, OnClickListener {

    private PairViewPager viewPager;//轮播图
    private ArrayList<ImageView> images;//图片
    private Context context;//上下文
    private TextView titleView;
    // 轮播图下面的点
    private ViewGroup dotContainer;
    /**
     * Last selected pager index, read when scrolling settles to decide whether to jump.
     */
    private int currentPosition;
    private List<HeadPic> headPics;

    public HeadPicBannerAdapter(ArrayList<ImageView> images, ViewGroup dotContainer, List<HeadPic> headPics,
                                TextView titleView, Context context, PairViewPager viewPager) {
        super();
        this.images = images;
        this.viewPager = viewPager;
        this.context = context;
        this.dotContainer = dotContainer;
        this.titleView = titleView;
        this.headPics = headPics;
    }

    @Override
    public int getCount() {
        return images != null && !images.isEmpty() ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        // The click listener is attached each time a page is instantiated, and onClick relies on
        // the image's tag being a HeadPic.
        images.get(position).setOnClickListener(this);
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // With 5 pages (3 real), settling on page 0 jumps to page 3 and settling on page 4
            // jumps to page 1.
            if (currentPosition < 1) {
                viewPager.setCurrentItem(images.size() - 2, false);
            } else if (currentPosition > images.size() - 2) {
                viewPager.setCurrentItem(1, false);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        int newPosition = 0;
        // Same 5-page example: page 0 maps to real index 2, page 4 to 0 and page 2 to 1; the dot
        // and title lookups use this real index.
        if (position < 1) {
            newPosition = images.size() - 3;
        } else if (position > images.size() - 2) {
            newPosition = 0;
        } else {
            newPosition = position - 1;
        }

        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            // The matching dot gets news_ic_nor and every other dot gets news_ic_pre.
            if (i == newPosition) {
                ((ImageView) dotContainer.getChildAt(i)).setImageResource(R.drawable.news_ic_nor);
            } else {
                ((ImageView) dotContainer.getChildAt(i)).setImageResource(R.drawable.news_ic_pre);
            }
            titleView.setText(headPics.get(newPosition).getArticleTitle());
        }

    }

    @Override
    public void onClick(View v) {
        HeadPic headPic = (HeadPic) v.getTag();
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The article id goes in parameter1 and the fixed string 1 in parameter2.
        intent.putExtra("parameter1", headPic.getArticleId());
        intent.putExtra("parameter2", "1");
        context.startActivity(intent);
    }
}
