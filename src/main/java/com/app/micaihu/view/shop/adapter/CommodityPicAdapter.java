package com.app.micaihu.view.shop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.bean.news.GalleryEntity;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.newsdetail.view.EndPageView;
import com.app.utils.util.image.ImageLoader;

/**
 * One page a picture of the gallery, then the end page; a long press on a picture offers to save it.
 */
public class CommodityPicAdapter extends PagerAdapter implements View.OnLongClickListener {
    private final ImageDetailBean detailBean;
    private EndPageView.Listener listener;
    private EndPageView endPageView;

    public CommodityPicAdapter(ImageDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public void setListener(EndPageView.Listener listener) {
        this.listener = listener;
    }

    public EndPageView getEndPageView() {
        return endPageView;
    }

    private int pictureCount() {
        return detailBean == null || detailBean.getGalleryList() == null ? 0 : detailBean.getGalleryList().size();
    }

    @Override
    public int getCount() {
        return pictureCount() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position < pictureCount()) {
            GalleryEntity entity = detailBean.getGalleryList().get(position);
            CustomImageView imageView = new CustomImageView(container.getContext());
            ImageLoader.getInstance().display(imageView, entity.getGalleryUrl());
            imageView.setOnLongClickListener(this);
            page = imageView;
        } else {
            if (endPageView == null) {
                endPageView = new EndPageView(container.getContext());
            }
            endPageView.setListener(listener);
            page = endPageView;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.showSaveDialog();
        }
        return true;
    }
}
