/*
 * Binds a list of child comments into rows whose message line is built from clickable colored
 * spans: the author's nickname, an optional reply target, then the text. Tapping a row or its text
 * opens the reply editor through CommentManager with a CommentCallback, which puts a successful
 * reply at the head of the same list. Tapping a nickname span opens that user's homepage activity
 * with the uid as parameter1. Binding also removes hidden entries from the shared list, so the
 * list passed in is modified.
 */
package com.app.micaihu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.view.expression.span.ExpressionSpan;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsChildCommentAdapter extends DataAdapter<NewsComment> implements View.OnClickListener, ExpressionSpan.ExpressionClickListener {

    /**
     * Created on the first reply and reused afterward; it holds this adapter, so successful
     * replies land in data.
     */
    private CommentListener commentCallback;

    public NewsChildCommentAdapter(List<NewsComment> data, Activity context) {
        super(data, context);
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // A new row inflates the layout, caches its three views in a holder on the row's tag, and
        // registers this adapter as the row's click handler once; recycled rows reuse the holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_news_child_comment, null);
            holder = new CommentViewHolder();
            holder.parentLayout = view.findViewById(R.id.comment_parentlayout);
            holder.timeView = view.findViewById(R.id.comment_time);
            holder.messageView = view.findViewById(R.id.comment_message);
            holder.parentLayout.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        NewsComment child = data.get(i);
        // A null entry keeps its slot but renders as a gone view; a recycled row that was made
        // gone is shown again below.
        if (child == null) {
            view.setVisibility(View.GONE);
        } else {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
            // Hidden entries are removed from the shared list while binding, and the next entry
            // that is not hidden, if any, takes this slot. When no entry follows, the last hidden
            // entry is still bound. A null entry taking the slot renders as a gone view.
            if (child.isHide) {
                data.remove(i);
                notifyDataSetChanged();
                if (0 <= i) {
                    while (i < data.size()) {
                        child = data.get(i);
                        if (child == null || !child.isHide) {
                            break;
                        }
                        data.remove(i);
                    }
                }
            }
            if (child == null) {
                view.setVisibility(View.GONE);
                return view;
            }
            // The bound comment is stored on the row's tag so onClick can read it back without a
            // position.
            holder.parentLayout.setTag(R.id.tag_first, child);
            holder.timeView.setText(child.getPublishTime());
            // strs: 文本内容; srcs: 文本内容对应的颜色; towDimens: 点击时回传的数据
            ArrayList<String> strs = new ArrayList<>();
            ArrayList<Integer> srcs = new ArrayList<>();
            ArrayList<Object> towDimens = new ArrayList<>();
            // The three lists run in parallel, one element per span: nickname with uid, optional
            // reply target with parent uid, content with the comment itself. Example: with a reply
            // type the lists hold three items, and without one they hold two, which
            // onExpressionClick uses to tell which span was hit.
            strs.add(child.getNickName() + ": ");
            srcs.add(Color.parseColor("#546a93"));
            towDimens.add(child.getUid());
            String replyType = child.getReplyType();
            if (!TextUtils.isEmpty(replyType)) {
                strs.add(replyType + child.getpNickName() + " ");
                srcs.add(Color.parseColor("#546a93"));
                towDimens.add(child.getpUid());
            }
            strs.add(child.getContent());
            srcs.add(Color.parseColor("#ff333333"));
            towDimens.add(child);
            holder.messageView.setClickableTexts(strs, srcs, towDimens, this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.comment_parentlayout: {
                    NewsComment child = null;
                    try {
                        // A tag that is not a NewsComment leaves child null, and openReply then
                        // does nothing.
                        child = (NewsComment) view.getTag(R.id.tag_first);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openReply(child);
                }
                break;
            }
        }
    }

    private void openReply(NewsComment child) {
        if (child != null) {
            if (commentCallback == null) {
                commentCallback = new CommentCallback(this);
            }
            // The second argument is passed as null; the article id comes from the tapped comment.
            CommentManager.getInstance().startComment((Activity) context, null, child.getArticleId(), child, commentCallback);
        }
    }


    /**
     * The list size tells the span layout apart: size 2 means nickname and content, and size 3
     * adds the reply target between them. Example: size 3 with postion 1 opens the parent user's
     * homepage with that uid, while the last position opens a reply to the comment. Other sizes
     * are ignored.
     */
    @Override
    public void onExpressionClick(int postion, ArrayList<Object> towDimens) {
        if (towDimens != null) {
            if (towDimens.size() == 2) {
                if (postion == 0) {
                    String uid = towDimens.get(0).toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else {
                    openReply((NewsComment) towDimens.get(1));
                }

            } else if (towDimens.size() == 3) {
                if (postion == 0) {
                    String uid = towDimens.get(0).toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else if (postion == 1) {
                    String uid = towDimens.get(1).toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else {
                    openReply((NewsComment) towDimens.get(2));
                }
            }
        }
    }

    private class CommentViewHolder {
        View parentLayout;
        BiaoQinTextView messageView;
        TextView timeView;
    }
}
