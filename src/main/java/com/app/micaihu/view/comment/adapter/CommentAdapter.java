/*
 * Binds top-level comments to list rows of three kinds: an empty placeholder for null entries, a
 * section title for entries with a title, and a full comment row with author, rank, time, like
 * state, text and inline replies. Clicks and long presses store the row's comment in
 * selectedComment, which the detail jump and the long-press menu actions (reply, report, copy,
 * delete) then use. Reply and delete go through CommentActionManager with AddReplyCallback and
 * DeleteCommentCallback, which read selectedComment and data back from this adapter and refresh
 * the list.
 */
package com.app.micaihu.view.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.List;

/**
 * @类描述：评论列表的adapter
 */
public class CommentAdapter extends DataAdapter<NormalComment>
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Reply callback, built on the first reply and reused; because it reads selectedComment when a
     * reply succeeds, it acts on whichever comment is selected at that moment.
     */
    private CommentActionListener callback;
    /**
     * Position whose divider is drawn invisible; it starts at 0, so the first row's divider is
     * hidden unless a caller changes it.
     */
    public int hidePosition;
    /**
     * Sent unchanged to the detail screen and to report, and negated for delete.
     */
    private boolean commentOrPost = true;//true为评论，false为帖子
    /**
     * Told about list changes after a successful delete, through DeleteCommentCallback.
     */
    OnDataChangedListener listener;
    /**
     * Comment of the row last tapped or long-pressed; package visible so both callbacks can read
     * it after a request returns.
     */
    NormalComment selectedComment = null;
    /**
     * Colour for reply nicknames; the constructor swaps in a night-mode colour.
     */
    public String linkColor = "#546a93";

    public CommentAdapter(List<NormalComment> data,
                          Context context, boolean commentOrPost) {
        super(data, context);
        // Night mode is checked once at construction, so this adapter's colour does not follow a
        // later mode switch.
        if (NightModeHelper.isNightMode) {
            linkColor = "#566276";
        }
        this.commentOrPost = commentOrPost;
    }

    public CommentAdapter(List<NormalComment> data,
                          Context context) {
        this(data, context, true);
    }

    /**
     * Three types to match getItemViewType's 0, 1 and 2, so recycled rows are only handed back to
     * rows of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Null or empty data gives zero rows.
        if (data != null && !data.isEmpty()) {
            return data.size();
        } else {
            return 0;
        }

    }

    /**
     * A null entry gives 0, an entry with a non-empty title gives 1, and anything else gives 2;
     * for example, an entry with an empty title and some content becomes a full comment row.
     */
    @Override
    public int getItemViewType(int position) {
        ICommentEntity entity = data.get(position);
        if (entity == null) {
            return 0;
        } else if (!TextUtils.isEmpty(entity.getICommentTitle())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Builds or recycles a row for the position's type. Title and placeholder rows return early
     * from the switch, so only type 2 gets a ViewHolder and falls through to the binding below,
     * where the holder is therefore always assigned.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 2:
                    itemView = inflater.inflate(R.layout.item_news_comment, null);
                    holder = new ViewHolder(itemView);
                    itemView.setTag(holder);
                    convertView = itemView;
                    break;
                case 1:
                    itemView = inflater.inflate(R.layout.layout_driver_title_margin, null);
                    TextView title = (TextView) itemView.findViewById(android.R.id.text2);
                    title.setText(data.get(position).getICommentTitle());
                    return itemView;
                default:
                    itemView = inflater.inflate(R.layout.item_layout_gone, null);
                    return itemView;
            }

        } else {
            switch (type) {
                case 2:
                    // Because the view types are kept apart, a recycled type-2 row carries the
                    // ViewHolder set as its tag.
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    TextView title = (TextView) convertView.findViewById(android.R.id.text2);
                    title.setText(data.get(position).getICommentTitle());
                    return convertView;
                default:
                    return convertView;
            }
        }
        NormalComment normalComment = data.get(position);
        if (normalComment != null) {
            // Visibility is reset in both directions because a recycled row may still have its
            // divider hidden from the hidePosition row it showed before.
            if (position == hidePosition) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                if (holder.dividerView.getVisibility() == View.INVISIBLE) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }

            // Tags let the single shared onClick and onLongClick find the row's comment. The body
            // uses the keyed tag R.id.tag_first, which both handlers read back; the other views
            // use the plain tag.
            holder.parentLayout.setTag(R.id.tag_first, normalComment);
            holder.replyLayout.setTag(normalComment);
            holder.readAllView.setTag(normalComment);
            holder.avatarView.setTag(normalComment);
            holder.usernameView.setTag(normalComment);
            // 处理评论的用户头像，用户等级图标，用户名称, 评论内容
            ImageLoader.getInstance().displayHeadImage(holder.avatarView, normalComment.getIHeadPic());
            ImageLoader.getInstance().displayImage(holder.rankIconView, normalComment.getIRankIcon());
            holder.usernameView.setText(normalComment.getINickName());
            holder.rankNameView.setText(normalComment.getIRankName());

            // The time string is shown as given; a like count that is empty or "0" shows as blank
            // text.
            holder.timeView.setText(normalComment.getIPublishTime());

            // 处理点赞
            holder.zanView
                    .setText(TextUtils.isEmpty(normalComment.getILaudNum())
                    || normalComment.getILaudNum().equals("0") ? ""
                    : normalComment.getILaudNum());
            holder.messageView.setExpressionText(normalComment.getIContent());
            // The full content is measured as one line, and past eight screen widths the read-all
            // link appears. For example, on a 1080px wide screen, content wider than 8640px shows
            // the link.
            if (holder.textPaint.measureText(normalComment.getIContent()) > ScreenUtil.getScreenWidth() * 8) {
                holder.readAllView.setVisibility(View.VISIBLE);
            } else {
                holder.readAllView.setVisibility(View.GONE);
            }

            if (normalComment.getIIsFans()) {
                holder.fansIconView.setVisibility(View.VISIBLE);
            } else {
                holder.fansIconView.setVisibility(View.GONE);
            }
            // A comment this user already liked gets a disabled like button and a container tag of
            // true instead of the comment, and that container is what laud receives on click.
            if (CommentMenuManager.getInstance().isLauded(normalComment.getICommentId(), true)) {
                holder.zanView.setEnabled(false);
                holder.lauContainer.setTag(true);
            } else {
                holder.zanView.setEnabled(true);
                holder.lauContainer.setTag(normalComment);
            }
            List<ChildComment> childComments = data.get(position).getIChildList();
            // With no replies the area is only hidden, not cleared.
            if (childComments == null || childComments.size() == 0) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                // Cleared before refilling because a recycled row may still hold another comment's
                // reply views.
                holder.replyLayout.removeAllViews();
                for (int i = 0; i < childComments.size(); i++) {
                    ChildComment childComment = childComments.get(i);
                    // Null replies and replies from blocked users add no view, so fewer views than
                    // entries can appear.
                    if (childComment == null
                            || CommentMenuManager.getInstance().isBlockedUser(childComment.getUid())) {
                        continue;
                    }
                    BiaoQinTextView replyView = new BiaoQinTextView(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(-1,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Entries other than the last in the list get a 10px bottom margin; these
                    // margins are in pixels.
                    if (i != childComments.size() - 1) {
                        params.setMargins(0, 0, 0, 10);
                    }
                    replyView.setLayoutParams(params);
                    // Adds 4.3px of extra line spacing and multiplies the line height by 1.1.
                    replyView.setLineSpacing(4.3f, 1.1f);
                    replyView.setMaxLines(3);
                    replyView.setEllipsize(TextUtils.TruncateAt.END);
                    replyView.setTextSize(15);
                    replyView.setTextColor(context
                            .getResources()
                            .getColor(R.color.comment_reply_msg));
                    // Type "2" reads "nick: @parentNick content" and any other type reads "nick:
                    // content", with the prefix coloured by linkColor. Each field is escaped by
                    // htmlText before Html.fromHtml, so markup characters in user text show
                    // literally. For example, nick A, parent B and content hi with type 2 give "A:
                    // @B hi", with "A: @B " coloured.
                    replyView.setExpressionText(Html.fromHtml(TextUtils.equals(childComment.getType(), "2")
                            ? "<font color='" + linkColor + "' >"
                            + htmlText(childComment.getNickName())
                            + ": @"
                            + htmlText(childComment.getpNickName())
                            + " </font>" + htmlText(childComment.getContent()) :
                            "<font color='" + linkColor + "' >"
                                    + htmlText(childComment.getNickName())
                                    + ": </font>" + htmlText(childComment.getContent())));
                    holder.replyLayout.addView(replyView);
                }
                // The area stays visible when more than 3 replies are counted, even if every
                // listed reply was skipped, so the summary line added next is seen. For example,
                // childNum "5" with all replies blocked shows only that line, while "2" with all
                // replies blocked hides the area.
                if (holder.replyLayout.getChildCount() == 0
                        && NumberUtils.toInt(normalComment.getIChildNum(), 0) <= 3) {
                    holder.replyLayout.setVisibility(View.GONE);
                } else {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                }
                // The summary line uses the count from getIChildNum, not the number of reply views
                // bound above.
                if (NumberUtils.toInt(normalComment.getIChildNum(), 0) > 3) {
                    TextView readAllTextView = new TextView(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(-1,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 15px top gap separates it from the replies above; alone it gets none.
                    if (holder.replyLayout.getChildCount() > 0) {
                        params.setMargins(0, 15, 0, 0);
                    } else if (holder.replyLayout.getChildCount() == 0) {
                        params.setMargins(0, 0, 0, 0);
                    }
                    readAllTextView.setLayoutParams(params);
                    readAllTextView.setTextSize(12);
                    readAllTextView.setTextColor(context
                            .getResources()
                            .getColor(R.color.common_font_color_8));
                    readAllTextView.setText(AppApplication.getInstance()
                            .getString(R.string.common_all_comment,
                                    normalComment.getIChildNum()));
                    holder.replyLayout.addView(readAllTextView);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one type-2 row and is stored as that row's tag. Its constructor makes the
     * adapter the click listener of the body, like container, read-all link, avatar and name, and
     * the long-click listener of the body, so one handler serves every row.
     */
    class ViewHolder {

        View parentLayout;

        CustomImageView avatarView;
        TextView usernameView;
        CustomImageView rankIconView;
        View fansIconView;
        TextView rankNameView;
        TextView timeView;
        TextView zanView;
        FrameLayout lauContainer;
        TextPaint textPaint;
        BiaoQinTextView messageView;
        LinearLayout replyLayout;
        TextView readAllView;
        View dividerView;

        public ViewHolder(View rootView) {
            parentLayout = rootView.findViewById(R.id.comment_parentlayout);
            avatarView = (CustomImageView) rootView.findViewById(R.id.comment_usericon);
            usernameView = (TextView) rootView.findViewById(R.id.comment_username);
            rankIconView = (CustomImageView) rootView.findViewById(R.id.comment_rank);
            fansIconView = rootView.findViewById(R.id.comment_fans);
            rankNameView = (TextView) rootView.findViewById(R.id.comment_rank_name);
            timeView = (TextView) rootView.findViewById(R.id.comment_time);
            zanView = (TextView) rootView.findViewById(R.id.comment_zan);
            lauContainer = (FrameLayout) rootView.findViewById(R.id.fl_laud_container);
            messageView = (BiaoQinTextView) rootView.findViewById(R.id.comment_message);
            replyLayout = (LinearLayout) rootView.findViewById(R.id.comment_reply_layout);
            readAllView = (TextView) rootView.findViewById(R.id.comment_readall);
            dividerView = rootView.findViewById(R.id.item_divider);
            parentLayout.setOnClickListener(CommentAdapter.this);
            lauContainer.setOnClickListener(CommentAdapter.this);
            readAllView.setOnClickListener(CommentAdapter.this);
            avatarView.setOnClickListener(CommentAdapter.this);
            usernameView.setOnClickListener(CommentAdapter.this);
            parentLayout.setOnLongClickListener(CommentAdapter.this);
            // The message paint is kept to measure content width for the read-all check.
            textPaint = messageView.getPaint();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Row views and the long-press menu share this switch: showMenu is given this adapter, and
        // the menu ids reply, jubao, fuzhi and delete act on the selectedComment set by the long
        // press that opened the menu.
        switch (view.getId()) {
            case R.id.comment_usericon:
            case R.id.comment_username:
                // Opens the profile of getIToUid; any exception from the Activity cast or the
                // start call is swallowed, so a failure does nothing.
                if (view.getTag() != null
                        && view.getTag() instanceof NormalComment) {
                    selectedComment = (NormalComment) view.getTag();
                    try {
                        MyHomepageDynamicActivity.start(
                                (Activity) context,
                                selectedComment.getIToUid());
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.comment_parentlayout:
                if (view.getTag(R.id.tag_first) instanceof NormalComment
                        && view.getTag(R.id.tag_first) != null) {
                    selectedComment = (NormalComment) view.getTag(R.id.tag_first);
                    jumpToDetail();
                }
                break;
            case R.id.fl_laud_container:
                // The container's tag, either the comment or true, was set in createItemView from
                // the like state.
                CommentMenuManager.getInstance().laud((FrameLayout) view, null);
                break;
            case R.id.comment_readall:
                // When the tag is not a comment, jumpToDetail still runs with the earlier
                // selectedComment, or does nothing if none was set.
                if (view.getTag() instanceof NormalComment && view.getTag() != null) {
                    selectedComment = (NormalComment) view.getTag();
                }
                jumpToDetail();
                break;
            case R.id.reply:
                CommentMenuManager.getInstance().dismissMenu();
                replyComment();
                break;
            case R.id.jubao:
                CommentMenuManager.getInstance().dismissMenu();
                CommentMenuManager.getInstance().report(view, selectedComment, commentOrPost);
                break;
            case R.id.fuzhi:
                CommentMenuManager.getInstance().dismissMenu();
                CommentMenuManager.getInstance().copy(selectedComment);
                break;
            case R.id.delete:
                CommentMenuManager.getInstance().dismissMenu();
                deleteComment();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the detail screen for selectedComment with request code 1, passing news id, comment
     * id and the comment/post flag; the cast requires the adapter's context to be an Activity.
     */
    private void jumpToDetail() {
        if (selectedComment != null) {
            Intent intent = new Intent(context,
                    SecondaryCommentDetailActivity.class);
            intent.putExtra("parameter1", selectedComment.getNewsId());
            intent.putExtra("parameter2", selectedComment.getICommentId());
            intent.putExtra("comment_or_post", commentOrPost);
            ((Activity) context).startActivityForResult(intent, 1);
        }
    }

    /**
     * A long press on a row body selects its comment and opens the menu with this adapter as its
     * listener. It returns true for the body even without a comment tag, so no click follows;
     * other views return false.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return false;
        }
        switch (v.getId()) {
            case R.id.comment_parentlayout:
                if (v.getTag(R.id.tag_first) instanceof NormalComment
                        && v.getTag(R.id.tag_first) != null) {
                    selectedComment = (NormalComment) v.getTag(R.id.tag_first);
                    CommentMenuManager.getInstance().showMenu(v, this);
                }
                return true;
            default:
                return false;
        }
    }

    public NormalComment getSelectedComment() {
        return selectedComment;
    }

    /**
     * String.valueOf turns null into the text "null" before escaping, so a missing name or content
     * shows as that word.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * A fresh DeleteCommentCallback is made for each request; commentOrPost is passed negated
     * here, while report and the detail screen get it unchanged.
     */
    private void deleteComment() {
        CommentActionListener callback =
                new DeleteCommentCallback(this);
        CommentActionManager.getInstance().deleteComment((Activity) context, selectedComment, callback, !commentOrPost);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a selection; the result goes to the shared AddReplyCallback.
     */
    private void replyComment() {
        if (selectedComment != null) {
            if (this.callback == null) {
                this.callback = new AddReplyCallback(this);
            }
            CommentActionManager.getInstance().replyComment((Activity) context, null, selectedComment.getNewsId(),
                    selectedComment, this.callback, selectedComment.getNewsOrTopic());
        }
    }

    /**
     * Implemented by the host to react after a delete removes an item.
     */
    public interface OnDataChangedListener {

        void onDataChanged();
    }

}
