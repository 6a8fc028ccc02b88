/*
 * Builds the rows of a message list whose layout depends on a type string fixed at construction:
 * "1", "2", "3" and "6" each show or hide different parts of the row. bindItem first resets the
 * row's shared views and then applies the branch for the type. It also fills the parent comment,
 * the thumbnail grid and the view tags that the click handlers read later. The adapter is itself
 * the click listener for the avatar, nickname, title, whole row and expand toggle, the item
 * listener for the thumbnail grid, and the expression listener for the clickable comment segments.
 * Each click handler turns the tag data into an Intent for a user home page, a comment or post
 * detail, an article or an image viewer.
 */
package com.app.micaihu.view.main.msgcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.MyGridView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.main.topic.adapter.ImageListAdapter;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.span.ExpressionSpan.ExpressionClickListener;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends DataAdapter<MsgList> implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExpressionClickListener {
    /**
     * Opens the logged-in user's own home page through MsgListUserClickListener, whatever view it
     * is attached to.
     */
    private View.OnClickListener clickListener = new MsgListUserClickListener(this);
    /**
     * Chooses the bindItem branch; the same value applies to every row of this adapter.
     */
    private String type;

    /**
     * 构造
     * @param items   List<MsgList> items
     * @param context Context
     * @param type    String
     */
    public MsgListAdapter(List<MsgList> items, Context context, String type) {
        super(items, context);
        this.type = type;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a view holder kept in the view tag, so the views of each
        // inflated row are found only once.
        MsgListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myhome_msglisg, null);
            viewHolder = new MsgListViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgListViewHolder) convertView.getTag();
        }

        MsgList view = data.get(position);
        // A null entry skips binding, so a recycled row keeps its previous content.
        if (view != null) {
            bindItem(convertView, viewHolder, view, type);
        }

        return convertView;
    }

    /**
     * @param viewHolder MsgListViewHolder
     * @param view MsgList
     */
    private void bindItem(View convertView, MsgListViewHolder viewHolder, MsgList view, String type) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadHead(viewHolder.headView, view.getHeadPic());

        String nickName = view.getNickName();
        viewHolder.nicknameView.setText(nickName);
        viewHolder.nicknameView.setTextColor(convertView.getContext().getResources().getColor(R.color.userinfor_text_color));
        viewHolder.publishView.setText(view.getPublishTime());
        viewHolder.titleView.setExpressionText("[" + view.getTypeName() + "] " + view.getArticleTitle());

        // These resets are needed because rows are recycled and the type branches below only hide
        // or show some views. Without them, a row could keep the visibility left by the entry it
        // showed before.
        viewHolder.rankContainer.setVisibility(View.VISIBLE);
        viewHolder.rankNameView.setText(view.getRankName());
        ImageLoader.getInstance().loadImage(viewHolder.rankIconView, view.getRankIcon());
        viewHolder.parentCommentView.setVisibility(View.GONE);
        viewHolder.newsTypeView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.lineDivider.setVisibility(View.VISIBLE);
        viewHolder.spanDivider.setVisibility(View.GONE);
        // A type outside these four cases sets no comment text, so commentView keeps whatever text
        // it had before.
        switch (type) {
            case "2":
                // Fills commentView with a clickable "@nickname" segment followed by the comment,
                // through bindCommentAt.
                bindCommentAt(viewHolder, view);
                viewHolder.newsTypeView.setVisibility(View.GONE);
                break;
            case "1":
                // Only type "1" shows the type icon, and it uses the span divider instead of the
                // line divider.
                ImageLoader.getInstance().loadImage(viewHolder.newsTypeView, view.getIcon());
                viewHolder.lineDivider.setVisibility(View.GONE);
                viewHolder.spanDivider.setVisibility(View.VISIBLE);
                viewHolder.commentView.setExpressionText(view.getComment());
                break;
            case "6":
                // Type "6" shows a fixed string from resources instead of the comment.
                viewHolder.commentView.setExpressionText(context.getString(R.string.msg_zan_content));
                viewHolder.newsTypeView.setVisibility(View.GONE);
                break;
            case "3":
                // Type "3" hides the rank, type icon and title, so the row shows only the author,
                // the time and the comment.
                viewHolder.rankContainer.setVisibility(View.GONE);
                viewHolder.newsTypeView.setVisibility(View.GONE);
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.commentView.setExpressionText(view.getComment());
                break;
        }

        // The raw comment is measured as one line of commentView's paint, whatever type was shown
        // above. The toggle appears when that width exceeds three screen widths, which is roughly
        // more than three lines. For example, on a 1080-pixel screen a comment measuring 3500
        // pixels shows the toggle, and one measuring 3000 pixels hides it.
        if (viewHolder.paint.measureText(view.getComment()) > ScreenUtil.getScreenWidth() * 3) {
            viewHolder.openView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.openView.setVisibility(View.GONE);
        }

        String parentContent = view.getParentContent();
        // The parent comment was hidden in the reset above and is shown again only when there is
        // text to show.
        if (!TextUtils.isEmpty(parentContent)) {
            viewHolder.parentCommentView.setVisibility(View.VISIBLE);
            bindParentComment(viewHolder.parentCommentView, view);
        }

        List<String> imagePaths = view.getContentThumbList();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setOnItemClickListener(this);
            // The tag keeps the full path list for onItemClick, while the grid shows at most the
            // first three. For example, with 5 thumbnails the grid shows 3, and tapping one opens
            // the viewer with all 5 paths at the tapped index.
            viewHolder.gridView.setTag(imagePaths);
            if (imagePaths.size() > 3) {
                imagePaths = imagePaths.subList(0, 3);
            }
            // A recycled row reuses its grid adapter and only swaps the paths, instead of building
            // a new adapter on each bind.
            if (viewHolder.gridView.getAdapter() == null) {
                ImageListAdapter adapter = new ImageListAdapter(imagePaths, context, 82.5f);
                viewHolder.gridView.setAdapter(adapter);
            } else {
                ((ImageListAdapter) viewHolder.gridView.getAdapter()).setItems(imagePaths);
                ((ImageListAdapter) viewHolder.gridView.getAdapter()).notifyDataSetChanged();
            }
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
            // The listener is removed so that a hidden grid on a recycled row cannot open the
            // previous entry's images.
            viewHolder.gridView.setOnItemClickListener(null);
        }

        // false marks the comment as collapsed for toggleExpand, and openView's tag points at
        // commentView so that the toggle can find it.
        viewHolder.commentView.setTag(false);
        viewHolder.openView.setTag(viewHolder.commentView);
        viewHolder.titleView.setTag(view);
        // The avatar and nickname carry the uid, and the title and whole row carry the MsgList;
        // onClick and openNews read these tags.
        viewHolder.headView.setTag(view.getUid());
        viewHolder.nicknameView.setTag(view.getUid());
        viewHolder.itemView.setTag(view);
    }

    /**
     * 绑定父级评论
     * @param parentCommentView BiaoQinTextView
     * @param view MsgList
     */
    private void bindParentComment(BiaoQinTextView parentCommentView, MsgList view) {
        // Builds an HTML string: "我 ", then a grey "评论<typeName>: " label, then the parent
        // content. Html.fromHtml turns it into styled text; the grey is darker in night mode.
        String comment = "";
        if (NightModeHelper.isNightMode) {
            comment = "我 " +
                    "<font color=\"" + "#555555" + "\">" +
                    "评论" + view.getTypeName() + ": " +
                    "</font>" +
                    view.getParentContent();
        } else {
            comment = "我 " +
                    "<font color=\"" + "#999999" + "\">" +
                    "评论" + view.getTypeName() + ": " +
                    "</font>" +
                    view.getParentContent();
        }

        parentCommentView.setExpressionText(Html.fromHtml(comment));
    }


    /**
     * 绑定AT消息
     * @param viewHolder MsgListViewHolder
     * @param view       MsgList
     */
    private void bindCommentAt(MsgListViewHolder viewHolder, MsgList view) {
        // The nickname and uid stay empty strings when UserInfoManager.hasTask() is false.
        String nickName = "";
        String uid = "";
        if (UserInfoManager.getInstance().hasTask()) {
            nickName = UserInfoManager.getInstance().getUserInfo().getNickName();
            uid = UserInfoManager.getInstance().getUserInfo().getUid();
        }

        // These three parallel lists describe one segment per index: its text, its colour and the
        // object handed back by onExpressionClick.
        ArrayList<String> txts = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Object> objects = new ArrayList<>();
        // The condition is always true, so the @ segment is always added. Rows bound here
        // therefore have two segments: index 0 holds the uid and index 1 holds the MsgList.
        if (!TextUtils.isEmpty("@")) {
            txts.add("@" + nickName + " ");
            if (NightModeHelper.isNightMode) {
                colors.add(Color.parseColor("#" + "566276"));
            } else {
                colors.add(Color.parseColor("#" + "546a93"));
            }
            objects.add(uid);
        }

        txts.add(view.getComment());
        if (NightModeHelper.isNightMode) {
            colors.add(Color.parseColor("#" + "ff777777"));
        } else {
            colors.add(Color.parseColor("#" + "ff505050"));
        }
        objects.add(view);

        viewHolder.commentView.setClickableTexts(txts, colors, objects, this);
    }


    @Override
    public void onExpressionClick(int position, ArrayList<Object> objects) {
        if (objects != null) {
            if (objects.size() == 1) {
                Object tag = objects.get(0);
                MsgList articleEntity = null;
                try {
                    articleEntity = (MsgList) tag;
                } catch (Exception e) {

                }
                openDetail(context, articleEntity);
            } else if (objects.size() == 2) {
                if (position == 0) {
                    Object tag = objects.get(0);
                    String uid = tag.toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else if (position == 1) {
                    Object tag = objects.get(1);
                    MsgList articleEntity = null;
                    try {
                        articleEntity = (MsgList) tag;
                    } catch (Exception e) {
                    }
                    openDetail(context, articleEntity);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<String> tag = (ArrayList<String>) parent.getTag();
            Intent intent = new Intent(parent.getContext(),
                    ImageShowActivity.class);
            intent.putStringArrayListExtra("parameter1",
                    tag);
            intent.putExtra("parameter2", position);
            intent.setClass(parent.getContext(),
                    ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each case reads the tag that bindItem set on that view.
        if (v != null) {
            switch (v.getId()) {
                case R.id.civ_whohead:
                case R.id.tv_nickname:
                    Object tag = v.getTag();
                    if (tag instanceof String) {
                        String uid = (String) tag;
                        if (!TextUtils.isEmpty(uid)) {
                            openUserHome(uid);
                        }
                    }

                    break;
                case R.id.tv_articletitle:
                    openNews(v);
                    break;
                case R.id.ll_item:
                    Object tag1 = v.getTag();
                    if (tag1 != null && tag1 instanceof MsgList) {
                        MsgList article = (MsgList) tag1;
                        openDetail(v.getContext(), article);
                    }
                    break;
                case R.id.tv_open:
                    toggleExpand(v);
                    break;
            }
        }
    }

    /**
     * 打开评论列表
     * @param context
     * @param article
     */
    private void openDetail(Context context, MsgList article) {
        // Routing depends on article type "21" and on cmtType. Type "21" with cmtType "1" or "2"
        // opens SecondaryCommentDetailActivity with articleId, parentCmtId and comment_or_post
        // false. Type "21" with cmtType "0" opens PostDetailActivity with commentId as parameter1.
        // Any other type always opens SecondaryCommentDetailActivity with comment_or_post true. In
        // that case parameter2 is commentId for cmtType "0", parentCmtId for "1" or "2", and is
        // left unset otherwise.
        if (article == null || context == null) {
            return;
        }
        Intent intent = new Intent();
        //comment_or_post评论和帖子的区分
        if ("21".equals(article.getArticleType())) {
            if (!TextUtils.equals(article.getCmtType(), "0")) {
                if (TextUtils.equals(article.getCmtType(), "2") || TextUtils.equals(article.getCmtType(), "1")) {
                    intent.setClass(context, SecondaryCommentDetailActivity.class);
                    intent.putExtra("parameter1", article.getArticleId());
                    intent.putExtra("parameter2", article.getParentCmtId());
                    intent.putExtra("comment_or_post", false);
                }

            } else {
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("parameter1", article.getCommentId());
            }
        } else {
            if (TextUtils.equals(article.getCmtType(), "0")) {
                intent.putExtra("parameter2", article.getCommentId());
            } else if (TextUtils.equals(article.getCmtType(), "2") || TextUtils.equals(article.getCmtType(), "1")) {
                intent.putExtra("parameter2", article.getParentCmtId());
            }
            intent.putExtra("comment_or_post", true);
            intent.setClass(context, SecondaryCommentDetailActivity.class);
            intent.putExtra("parameter1", article.getArticleId());
        }

        // Type "21" with a cmtType other than "0", "1" or "2" never sets a class, so this guard
        // skips the launch. The context must be an Activity because of the cast.
        if (intent.getComponent() != null) {
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 打开新闻
     * @param v View
     */
    private void openNews(View v) {
        // The title's tag is the row's MsgList. Only its id, type and jump url are copied into the
        // NewsEntity passed to ArticleRouter, and the adapter's context must be an Activity.
        if (v.getTag() != null) {
            MsgList meg = (MsgList) v.getTag();
            if (meg != null) {
                NewsEntity entity = new NewsEntity();
                entity.setArticleId(meg.getArticleId());
                entity.setArticleType(meg.getArticleType());
                entity.setJumpUrl(meg.getJumpUrl());
                ArticleRouter.openArticle(entity, (Activity) context, "7");
            }
        }
    }

    /**
     * 展开收起
     * @param v View
     */
    private void toggleExpand(View v) {
        // v is the toggle and its tag is the comment view. The comment view's boolean tag, set to
        // false on every bind, says whether it is expanded. Expanding removes the line limits, and
        // collapsing caps the comment at 3 lines; the toggle label is swapped to match.
        if (v instanceof TextView) {
            Object obj = v.getTag();
            if (obj instanceof TextView) {
                TextView textView = (TextView) obj;
                boolean showOpen = (boolean) textView.getTag();
                if (!showOpen) {
                    textView.setMinLines(0);
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setTag(true);
                    ((TextView) v).setText("收起");
                } else {
                    textView.setMaxLines(3);
                    textView.setTag(false);
                    ((TextView) v).setText("展开");
                }
            }
        }
    }


    /**
     * Finds each row's views once and registers the adapter as click listener on five of them. The
     * comment view's paint is kept for the width measurement in bindItem.
     */
    class MsgListViewHolder {
        CustomImageView headView;
        TextView nicknameView;
        TextView publishView;
        BiaoQinTextView commentView;
        BiaoQinTextView titleView;
        CustomImageView newsTypeView;
        BiaoQinTextView parentCommentView;
        LinearLayout rankContainer;
        CustomImageView rankIconView;
        TextView rankNameView;
        LinearLayout itemView;
        View spanDivider;
        View lineDivider;
        MyGridView gridView;
        LinearLayout contentContainer;
        TextView openView;
        TextPaint paint;


        public MsgListViewHolder(View view) {
            headView = (CustomImageView) view.findViewById(R.id.civ_whohead);
            contentContainer = (LinearLayout) view.findViewById(R.id.ll_content_and_thumb);
            nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            publishView = (TextView) view.findViewById(R.id.tv_publish);
            openView = (TextView) view.findViewById(R.id.tv_open);
            commentView = (BiaoQinTextView) view.findViewById(R.id.tv_comment_content);
            titleView = (BiaoQinTextView) view.findViewById(R.id.tv_articletitle);
            newsTypeView = (CustomImageView) view.findViewById(R.id.civ_newstype);
            parentCommentView = (BiaoQinTextView) view.findViewById(R.id.tv_user_comment);
            rankContainer = (LinearLayout) view.findViewById(R.id.ll_rankcontainer);
            rankIconView = (CustomImageView) view.findViewById(R.id.civ_rank_icon);
            rankNameView = (TextView) view.findViewById(R.id.tv_rank_name);
            itemView = (LinearLayout) view.findViewById(R.id.ll_item);
            spanDivider = view.findViewById(R.id.span_divider);
            lineDivider = view.findViewById(R.id.line_divider);
            gridView = (MyGridView) view.findViewById(R.id.gridview);

            headView.setOnClickListener(MsgListAdapter.this);
            nicknameView.setOnClickListener(MsgListAdapter.this);
            openView.setOnClickListener(MsgListAdapter.this);
            titleView.setOnClickListener(MsgListAdapter.this);
            itemView.setOnClickListener(MsgListAdapter.this);

            paint = commentView.getPaint();
        }
    }

    /**
     * Sends span clicks to the given listener and paints the span text in a fixed colour. Because
     * updateDrawState does not call super, the default link styling such as the underline is not
     * applied.
     */
    class MsgListLinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        /**
         * @param listener listener
         */
        public MsgListLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.common_font_color_8));
        }
    }

    /**
     * 打开用户主页
     *
     * @param uid
     */
    void openUserHome(String uid) {
        // Started from the adapter's context without extra flags, unlike the image viewer launch.
        Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
        intent.putExtra("parameter1", uid);
        context.startActivity(intent);
    }
}
