/*
 * Drives a looping news banner over image pages with one wrap-around page at each end, paired with
 * dot indicators and an optional title view. Selecting a page converts the pager index to a real
 * item index, which marks the selected dot and shows that NewsEntity's title. When scrolling stops
 * on an end page, the pager jumps without animation to the equivalent real page. A tap opens the
 * article through ArticleRouter for the NewsEntity held as the image's tag.
 */
package com.app.micaihu.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.PairViewPager;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, OnClickListener {

    private PairViewPager viewPager;//轮播图
    private ArrayList<ImageView> images;//图片
    private Context context;//上下文
    private TextView titleView;
    // 轮播图下面的点
    private ViewGroup dotContainer;
    private int currentPosition;
    private LinearLayout.LayoutParams dotParams;
    private LinearLayout.LayoutParams dotParamsSmall;
    private List<NewsEntity> entities;

    public NewsBannerAdapter(ArrayList<ImageView> images, ViewGroup dotContainer, List<NewsEntity> entities,
                             TextView titleView, Context context, PairViewPager viewPager) {
        super();
        this.images = images;
        this.viewPager = viewPager;
        this.context = context;
        this.dotContainer = dotContainer;
        this.titleView = titleView;
        this.entities = entities;

    }

    @Override
    public int getCount() {
        return images != null && !images.isEmpty() ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        images.get(position).setOnClickListener(this);
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object the pager passes back, which is the same ImageView that
        // instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // For 6 pages (4 real), settling on page 0 jumps to page 4 and settling on page 5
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
        // With 6 pages, page 0 maps to item 3, page 5 to item 0 and page 3 to item 2; entities is
        // indexed by this real item index.
        if (position < 1) {
            newPosition = images.size() - 3;
        } else if (position > images.size() - 2) {
            newPosition = 0;
        } else {
            newPosition = position - 1;
        }

        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            if (i == newPosition) {
                // Only the selected flag changes here, so how a selected dot looks is left to the
                // dot view itself.
                dotContainer.getChildAt(i).setSelected(true);
            } else {
                dotContainer.getChildAt(i).setSelected(false);
            }
        }

        // The title view may be null, in which case only the dots change.
        if (titleView != null) {
            titleView.setText(entities.get(newPosition).getArticleTitle());
        }

    }

    @Override
    public void onClick(View v) {
        NewsEntity entity = (NewsEntity) v.getTag();
        // The context must be an Activity for this cast. Any exception from routing or from
        // recording the statistics event is caught and ignored, and the event is recorded only if
        // opening did not throw.
        try {
            ArticleRouter.openArticle(entity, (Activity)context, "");
            StatService.onEvent(AppApplication.getInstance(), "067", "推荐列表轮播图点击", 1);
        } catch (Exception e) {
        }
    }
}
