/*
 * Image view that listens to its own long presses and passes them to an optional listener.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * One picture of a gallery page. A long press asks the listener to offer saving it.
 */
public class GalleryImageView extends CustomImageView implements View.OnLongClickListener {

    public interface LoadListener {
        void showSaveDialog();
    }

    private LoadListener loadListener;

    public GalleryImageView(Context context) {
        this(context, null);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself; any later setOnLongClickListener call replaces this.
        setOnLongClickListener(this);
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener it returns false, so the press is not consumed and normal handling goes
        // on; otherwise true marks it consumed.
        if (loadListener == null) {
            return false;
        }
        loadListener.showSaveDialog();
        return true;
    }
}
