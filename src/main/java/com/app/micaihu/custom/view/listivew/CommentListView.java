/*
 * The paged comment list of GameCommentListView with two additions. setActivity lets the screen
 * handle the footer click, and setBackgroundColorRes colours both the list and its footer from one
 * resource.
 */
package com.app.micaihu.custom.view.listivew;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.micaihu.view.main.game.view.GameCommentListView;

/**
 * The comment list under an article, a video or a product: the paged comment list of
 * GameCommentListView, whose screen also answers the click on the "no comments yet" footer.
 */
public class CommentListView extends GameCommentListView {

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 页面处理“暂无评论”的点击（打开评论输入） */
    public void setActivity(Activity activity) {
        // An activity that is not a click listener leaves the footer listener as it was.
        if (activity instanceof View.OnClickListener) {
            setFooterClickListener((View.OnClickListener) activity);
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        // colorRes is a resource id. The list resolves it to a colour, while the footer receives
        // the id itself.
        setBackgroundColor(getResources().getColor(colorRes));
        setFooterBackground(colorRes);
    }
}
