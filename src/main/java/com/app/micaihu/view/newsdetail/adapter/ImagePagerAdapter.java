/*
 * Creates a new image view for every page, loads the URL at that position into it, and removes it
 * when the pager discards the page. The view itself is returned as the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * One picture a page; a tap on a picture goes to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final ArrayList<String> urls;
    private View.OnClickListener listener;

    public ImagePagerAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    /**
     * Only pages built after this call get the listener, because instantiateItem reads the field
     * when it creates each view.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomImageView imageView = new CustomImageView(container.getContext());
        ImageLoader.getInstance().display(imageView, urls.get(position));
        imageView.setOnClickListener(listener);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
