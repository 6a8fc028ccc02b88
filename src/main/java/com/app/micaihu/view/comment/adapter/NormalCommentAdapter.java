/*
 * Shows a list that mixes title rows and comment rows, and routes every click inside a row back to
 * this adapter. Clicks, long clicks and taps on spans of the comment text store the chosen comment
 * in selectedComment. The popup menu actions, openReply and DeleteCallback then read that field,
 * so a row must be selected before those actions run. Replies go through CommentActionManager with
 * one shared AddCallback that inserts the new comment at index 1. Deletes use a DeleteCallback
 * that removes selectedComment, and both callbacks then refresh the list.
 */
package com.app.micaihu.view.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.span.ExpressionSpan;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

public class NormalCommentAdapter extends DataAdapter<NormalComment> implements View.OnClickListener, View.OnLongClickListener, ExpressionSpan.ExpressionClickListener {
    /**
     * The comment the last user action targeted. It is package-private because DeleteCallback
     * reads it after the server confirms a delete. A long press sets it before the menu opens, so
     * the menu items act on that row.
     */
    NormalComment selectedComment = null;
    /**
     * The shown code never changes this flag; deleteComment passes it inverted and report receives
     * it as is.
     */
    private boolean canDelete = true;

    public NormalCommentAdapter(List<NormalComment> datas, Activity context) {
        super(datas, context);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 0 (an empty hidden row), a comment that carries a title maps
        // to type 1 (a section header), and every other entry maps to type 2 (a full comment row).
        NormalComment comment = data.get(position);
        if (comment == null) {
            return 0;
        } else if (!TextUtils.isEmpty(comment.getICommentTitle())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        int type = getItemViewType(position);
        // getItemViewType drives recycling, so a recycled view always matches the current type,
        // and a reused type 2 view is known to carry a CommentViewHolder tag.
        if (view == null) {
            if (type == 2) {
                view = inflater.inflate(R.layout.item_news_comment, null);
                view.setBackgroundResource(R.drawable.item_news_commentchild_bg_selector);
                viewHolder = new CommentViewHolder(view);
                view.setTag(viewHolder);
            } else if (type == 1) {
                view = inflater.inflate(R.layout.layout_driver_title_margin, null);
                view.setBackgroundResource(R.drawable.item_news_commentchild_bg_selector);
                TextView tv = (TextView) view.findViewById(android.R.id.text2);
                // Title rows keep no holder. The title text is set both on inflate and on reuse,
                // because a recycled header may have shown another title.
                tv.setText(data.get(position).getICommentTitle());
                return view;
            } else {
                // Null entries get a layout with no content and return early, so the binding below
                // only ever runs for type 2 rows.
                view = inflater.inflate(R.layout.item_layout_gone, null);
                return view;
            }
        } else {
            if (type == 2) {
                viewHolder = (CommentViewHolder) view.getTag();
            } else if (type == 1) {
                TextView tv = (TextView) view.findViewById(android.R.id.text2);
                tv.setText(data.get(position).getICommentTitle());
                return view;
            } else {
                return view;
            }
        }
        NormalComment mComment = data.get(position);
        if (mComment != null) {
            // The parent layout and the message view carry the comment under R.id.tag_first, which
            // onClick and onLongClick read; the other views use the plain tag.
            viewHolder.parentLayout.setTag(R.id.tag_first, mComment);
            viewHolder.contentView.setTag(R.id.tag_first, mComment);
            viewHolder.replyLayout.setTag(mComment);
            viewHolder.readAllView.setTag(mComment);
            viewHolder.userIcon.setTag(mComment);
            viewHolder.userName.setTag(mComment);

            ImageLoader.getInstance().displayAvatar(viewHolder.userIcon, mComment.getHeadPic());
            ImageLoader.getInstance().display(viewHolder.rankIcon, mComment.getRankIcon());
            viewHolder.userName.setText(mComment.getNickName());
            viewHolder.rankName.setText(mComment.getRankName());
            viewHolder.publishTime.setText(mComment.getPublishTime());
            // The praise count is hidden when it is empty or exactly "0", so a comment nobody has
            // praised shows no number.
            boolean isPraiseNotEmpty = !TextUtils.isEmpty(mComment.getPraiseNum()) && !mComment.getPraiseNum().equals("0");
            String praiseNum = isPraiseNotEmpty ? mComment.getPraiseNum() : "";
            viewHolder.praiseText.setText(praiseNum);

            bindContent(viewHolder.contentView, mComment);

            if (mComment.getIIsFans()) {
                viewHolder.fansIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fansIcon.setVisibility(View.GONE);
            }
            // The laud container's tag and the count's enabled state change with the praise state,
            // so both branches must set them for recycled rows.
            if (CommentMenuManager.getInstance().isPraised(mComment.getICommentId(), true)) {
                viewHolder.praiseText.setEnabled(false);
                viewHolder.laudContainer.setTag(true);
            } else {
                viewHolder.praiseText.setEnabled(true);
                viewHolder.laudContainer.setTag(mComment);
            }
        }
        return view;
    }

    private void bindContent(BiaoQinTextView textView, NormalComment mComment) {
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Object> tags = new ArrayList<>();
        String relyStr = "";
        boolean isReply = TextUtils.equals(mComment.getIType(), "2");
        if (isReply) {
            relyStr = "@";
        }
        if (!TextUtils.isEmpty(relyStr)) {
            String reply = relyStr + mComment.getpNickName() + " ";
            texts.add(reply);
            // Colours depend on the global night mode flag at bind time, so views bound before a
            // mode change keep the old colours until they are bound again.
            if (NightModeHelper.isNightMode) {
                colors.add(Color.parseColor("#566276"));
            } else {
                colors.add(Color.parseColor("#546a93"));
            }
            tags.add(mComment.getpUid());
        }
        texts.add(mComment.getIContent());
        if (NightModeHelper.isNightMode) {
            colors.add(Color.parseColor("#ff777777"));
        } else {
            colors.add(Color.parseColor("#ff505050"));
        }
        tags.add(mComment);
        textView.setClickableTexts(texts, colors, tags, this);
    }


    @Override
    public boolean onLongClick(View v) {
        boolean flag = false;
        if (v != null) {
            switch (v.getId()) {
                case R.id.comment_parentlayout:
                case R.id.comment_message:
                    // Both ids return true, which consumes the long press. The comment is saved
                    // before the menu opens because the menu's items report back to onClick and
                    // act on it.
                    if (v.getTag(R.id.tag_first) instanceof NormalComment) {
                        if (v.getTag(R.id.tag_first) != null) {
                            selectedComment = (NormalComment) v.getTag(R.id.tag_first);
                            CommentMenuManager.getInstance().showMenu(v, this);
                        }
                    }
                    flag = true;
                    break;
                default:
                    break;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.comment_parentlayout:
                    if (view.getTag(R.id.tag_first) instanceof NormalComment) {
                        if (view.getTag(R.id.tag_first) != null) {
                            selectedComment = (NormalComment) view.getTag(R.id.tag_first);
                            openReply();
                        }
                    }
                    break;
                // reply, fuzhi, delete and jubao are popup menu items; each one dismisses the menu
                // and then works on the comment saved by the earlier long press.
                case R.id.reply:
                    CommentMenuManager.getInstance().dismiss();
                    openReply();
                    break;
                case R.id.fuzhi:
                    CommentMenuManager.getInstance().dismiss();
                    CommentMenuManager.getInstance().copy(selectedComment);
                    break;
                case R.id.delete:
                    CommentMenuManager.getInstance().dismiss();
                    deleteComment();
                    break;
                case R.id.jubao:
                    CommentMenuManager.getInstance().dismiss();
                    CommentMenuManager.getInstance().report(view, selectedComment, canDelete);
                    break;
                case R.id.fl_laud_container://评论点赞
                    CommentMenuManager.getInstance().toggleLaud((FrameLayout) view, null);
                    break;
                case R.id.comment_usericon:
                case R.id.comment_username:
                    // Opens the author's home page with getIToUid, and replaces the selected
                    // comment as a side effect.
                    if (view.getTag() != null & view.getTag() instanceof NormalComment) {
                        selectedComment = (NormalComment) view.getTag();
                        MyHomepageDynamicActivity.start((Activity) context, selectedComment.getIToUid());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a server delete of selectedComment; DeleteCallback removes the row from the list only
     * when the delete succeeds.
     */
    private void deleteComment() {
        CommentActionListener callback = new DeleteCallback(this);
        CommentActionManager.getInstance().deleteComment((Activity) context, selectedComment, callback, !canDelete);
    }

    /**
     * Does nothing when no comment is selected, for instance after a failed cast in
     * onExpressionClick. The AddCallback is created once and reused, because it only holds this
     * adapter.
     */
    private void openReply() {
        if (selectedComment != null) {
            if (addCallback == null) {
                addCallback = new AddCallback(this);
            }
            boolean subtitle = selectedComment.getNewsOrTopic();
            CommentActionManager.getInstance().replyComment((Activity) context, null, selectedComment.getNewsId(), selectedComment, addCallback, subtitle);
        }
    }

    /**
     * 正文点击回复评论，@昵称点击打开用户主页
     */
    @Override
    public void onExpressionClick(int position, ArrayList<Object> tags) {
        // The tag count shows which layout bindContent built. One tag means the whole text is the
        // comment. Two tags mean segment 0 is the @name with the parent user id and segment 1 is
        // the comment.
        if (tags != null) {
            if (tags.size() == 1) {
                try {
                    // A tag that is not a NormalComment clears the selection, so the openReply
                    // call that follows does nothing.
                    selectedComment = (NormalComment) tags.get(0);
                } catch (Exception e) {
                    selectedComment = null;
                }
                openReply();
            } else if (tags.size() == 2) {
                if (position == 0) {
                    // The first tag is the parent user id; the homepage screen receives it under
                    // the "parameter1" extra.
                    String uid = tags.get(0).toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else if (position == 1) {
                    try {
                        selectedComment = (NormalComment) tags.get(1);
                    } catch (Exception e) {
                        selectedComment = null;
                    }
                    openReply();
                }
            }
        }
    }

    /**
     * openReply creates this lazily, and every reply from this adapter shares it.
     */
    private CommentActionListener addCallback;


    /**
     * Holds a comment row's views so that rebinding does not look them up again. The constructor
     * also registers this adapter as the click and long-click listener, once per inflated row.
     */
    class CommentViewHolder {
        CustomImageView userIcon;
        TextView userName;
        CustomImageView rankIcon;
        TextView rankName;
        TextView publishTime;
        BiaoQinTextView contentView;
        TextView praiseText;
        FrameLayout laudContainer;
        TextView readAllView;
        LinearLayout replyLayout;
        View parentLayout;
        View fansIcon;
        View divider;

        public CommentViewHolder(View view) {
            parentLayout = view.findViewById(R.id.comment_parentlayout);
            userIcon = (CustomImageView) view.findViewById(R.id.comment_usericon);
            userName = (TextView) view.findViewById(R.id.comment_username);
            rankIcon = (CustomImageView) view.findViewById(R.id.comment_rank);
            fansIcon = view.findViewById(R.id.comment_fans);
            rankName = (TextView) view.findViewById(R.id.comment_rank_name);
            publishTime = (TextView) view.findViewById(R.id.comment_time);
            praiseText = (TextView) view.findViewById(R.id.comment_zan);
            laudContainer = (FrameLayout) view.findViewById(R.id.fl_laud_container);
            contentView = (BiaoQinTextView) view.findViewById(R.id.comment_message);
            // The adapter always shows the full text: there is no line limit and the read-all link
            // stays hidden.
            contentView.setMaxLines(Integer.MAX_VALUE);
            replyLayout = (LinearLayout) view.findViewById(R.id.comment_reply_layout);
            readAllView = (TextView) view.findViewById(R.id.comment_readall);
            readAllView.setVisibility(View.GONE);
            divider = view.findViewById(R.id.item_divider);

            /////////////////////////赋予监听器//////////////////////////////
            replyLayout.setOnClickListener(NormalCommentAdapter.this);
            parentLayout.setOnClickListener(NormalCommentAdapter.this);
            laudContainer.setOnClickListener(NormalCommentAdapter.this);
            readAllView.setOnClickListener(NormalCommentAdapter.this);
            userIcon.setOnClickListener(NormalCommentAdapter.this);
            userName.setOnClickListener(NormalCommentAdapter.this);
            contentView.setOnClickListener(NormalCommentAdapter.this);
            //////////////////////长点击监听///////////////////////////////////
            parentLayout.setOnLongClickListener(NormalCommentAdapter.this);
            contentView.setOnLongClickListener(NormalCommentAdapter.this);
        }
    }
}
