/*
 * Lists the user's own comments with up to three attached pictures per row. Each MyComment is
 * bound into a recycled row that shows the time, an optional @mention with the comment text, the
 * article thumbnail, an expression-rendered title, a menu icon and an image grid. Clicks on the
 * row, the text segments or the article block go through onExpressionClick,
 * ImageCommentViewHolder.onClick and openComment. Grid taps go to onItemClick, which opens an
 * image viewer. Deleting needs a fixed order: showDialog stores selectedComment, the dialog's
 * delete button calls deleteComment, and MyCommentWithImagesDeleteListener removes that entry on
 * success and clears it.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.MyGridView;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.main.topic.adapter.ImageListAdapter;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.span.ExpressionSpan;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的评论的list
 */
public class MyCommentWithImagesAdapter extends DataAdapter<MyComment> implements AdapterView.OnItemClickListener, ExpressionSpan.ExpressionClickListener {
    /**
     * Set once from the constructor's showDelete flag; when false the menu icon is hidden, so no
     * row can open the delete dialog.
     */
    private boolean showMenu = false;
    /**
     * Package-visible so MyCommentWithImagesDeleteListener can remove it from data and reset it to
     * null; one value is shared by all row holders, so the last menu opened decides what gets
     * deleted.
     */
    MyComment selectedComment = null;//已选中的删除评论
    /**
     * Created on the first delete and reused afterwards.
     */
    private CommentListener commentListener;//评论监听

    public MyCommentWithImagesAdapter(List<MyComment> datas, Context context, boolean showDelete) {
        super(datas, context);
        showMenu = showDelete;
    }

    /**
     * 内容部分
     */
    @Override
    public View createItemView(int position, View view, ViewGroup group) {
        final ImageCommentViewHolder itemHolder;
        // A row is inflated only when no recycled view is passed in; its holder sits in the plain
        // tag so later calls skip the view lookups.
        if (view == null) {
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_mycomment_2052, null);
            itemHolder = new ImageCommentViewHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ImageCommentViewHolder) view.getTag();
        }

        final MyComment news = (MyComment) data.get(position);

        //若为空 将该view设置gone 过滤无效数据
        if (news == null) {
            // A null entry is shown as a hidden row and returns before binding, so the recycled
            // view's old content stays but is invisible.
            view.setVisibility(View.GONE);
            return view;
        } else {
            // A recycled view hidden earlier for a null entry must become visible again for a real
            // comment.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        // The row and the container carry the comment under tag_first for the container branch of
        // onClick; newsLayout's plain tag feeds the comment_news_layout branch.
        view.setTag(R.id.tag_first, news);
        itemHolder.newsLayout.setTag(news);
        itemHolder.timeView.setText(news.getPublishTime());
        itemHolder.container.setTag(R.id.tag_first, news);
        // Both states are set because rows are recycled; an empty or null URL hides the thumbnail
        // instead of keeping an earlier row's image.
        if (TextUtils.isEmpty(news.getThumbImg())) {
            itemHolder.thumbView.setVisibility(View.GONE);
        } else {
            itemHolder.thumbView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(itemHolder.thumbView, news.getThumbImg());
        }

        // For article type "21" an empty or null comment hides the text view; for every other type
        // the text is always shown and bound, even when empty.
        if (TextUtils.equals("21", news.getArticleType())) {
            if (!TextUtils.isEmpty(news.getComment())) {
                itemHolder.messageView.setVisibility(View.VISIBLE);
                // 评论内容
                bindContent(itemHolder.messageView, news);
            } else {
                itemHolder.messageView.setVisibility(View.GONE);
            }
        } else {
            itemHolder.messageView.setVisibility(View.VISIBLE);
            // 评论内容
            bindContent(itemHolder.messageView, news);
        }
        // For example, typeName "News" and title "Hello" give "[News] Hello"; the title goes
        // through setExpressionText instead of a plain setText.
        itemHolder.titleView.setExpressionText("[" + news.getTypeName() + "]" + " " + news.getArticleTitle());
        // The menu tag is refreshed only while the icon is shown; the iv_menu click branch reads
        // it to choose the comment for showDialog.
        if (showMenu) {
            itemHolder.menuView.setVisibility(View.VISIBLE);
            itemHolder.menuView.setTag(news);
        } else {
            itemHolder.menuView.setVisibility(View.GONE);
        }


        //图片集合
        final List<String> imagesList = news.getContentThumbList();
        // A null or empty picture list hides the grid; otherwise the grid is shown and refilled
        // for this row.
        if (imagesList == null || imagesList.isEmpty()) {
            itemHolder.imageGrid.setVisibility(View.GONE);
        } else {
            itemHolder.imageGrid.setVisibility(View.VISIBLE);
            itemHolder.imageGrid.setOnItemClickListener(this);
            // The grid's tag holds the full list, not the trimmed one, and onItemClick hands it to
            // the image viewer.
            itemHolder.imageGrid.setTag(imagesList);

            // 最多显示3张
            List<String> cuttedData = imagesList;
            // With five URLs only the first three go to the grid. A tapped position 0 to 2
            // therefore points at the same picture in the full tagged list.
            if (imagesList.size() > 3) {
                cuttedData = imagesList.subList(0, 3);
            }

            // A recycled grid keeps its ImageListAdapter, so only its items are replaced and
            // refreshed; a new adapter is made only the first time.
            if (itemHolder.imageGrid.getAdapter() == null) {
                ImageListAdapter imgAdapter = new ImageListAdapter(cuttedData, context);
                itemHolder.imageGrid.setAdapter(imgAdapter);
            } else {
                ((ImageListAdapter) itemHolder.imageGrid.getAdapter()).setItems(cuttedData);
                ((ImageListAdapter) itemHolder.imageGrid.getAdapter()).notifyDataSetChanged();
            }

        }

        return view;
    }

    /**
     * Opens ImageShowActivity with the grid's tagged URL list as parameter1 and the tapped index
     * as parameter2. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
     * Activity. Any exception from the cast or the start is caught and printed, and nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final ArrayList<String> urlList = (ArrayList<String>) parent.getTag();

            Intent intent = new Intent(parent.getContext(), ImageShowActivity.class);
            intent.putStringArrayListExtra("parameter1", urlList);
            intent.putExtra("parameter2", position);
            intent.setClass(parent.getContext(), ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            parent.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定内容
     */
    private void bindContent(BiaoQinTextView textView, MyComment articleListEntity) {
        // Builds parallel lists for setClickableTexts: segment text, color and a tag handed back
        // on click. With both pNickName and pUid non-empty there are two segments, "@nick " tagged
        // with pUid, then the comment tagged with the item. Otherwise there is only the comment.
        // onExpressionClick depends on this shape.
        String pNickName = articleListEntity.getpNickName();
        String pUid = articleListEntity.getpUid();
        //字符集合
        ArrayList<Object> stringList = new ArrayList<Object>();
        //颜色集合
        ArrayList<Integer> colorsList = new ArrayList<Integer>();
        //标记集合
        ArrayList<Object> tags = new ArrayList<Object>();

        if (!TextUtils.isEmpty(pNickName) && !TextUtils.isEmpty(pUid)) {
            stringList.add("@" + pNickName + " ");
            // Colors follow NightModeHelper.isNightMode as read when the row is bound.
            if (NightModeHelper.isNightMode) {
                colorsList.add(Color.parseColor("#566276"));
            } else {
                colorsList.add(Color.parseColor("#546a93"));
            }

            tags.add(pUid);
        }

        stringList.add(articleListEntity.getComment());//评论内容
        if (NightModeHelper.isNightMode) {
            colorsList.add(Color.parseColor("#ff777777"));
        } else {
            colorsList.add(Color.parseColor("#ff505050"));
        }

        // The comment object is always the last tag, so a click on the comment text leads to
        // openComment.
        tags.add(articleListEntity);//将对象也插入标记集合

        textView.setClickableTexts(stringList, colorsList, tags, this);
    }

    /**
     * Reads the tag list shaped by bindContent. One entry means no mention, so element 0 is taken
     * as the comment. Two entries mean index 0 is the mentioned user's uid and index 1 the
     * comment, and position selects the clicked segment. Other sizes, or a null list, do nothing.
     */
    @Override
    public void onExpressionClick(int position, ArrayList<Object> list) {
        if (null != list) {
            if (1 == list.size()) {
                MyComment item = null;
                try {
                    // A failed cast leaves item null, which openComment ignores.
                    item = (MyComment) list.get(0);
                } catch (Exception e) {
                }
                openComment(item);
            } else if (2 == list.size()) {
                if (0 == position) {
                    // Position 0 is the @mention: its uid is passed as parameter1 to the user's
                    // homepage.
                    String uid = list.get(0).toString();
                    Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", uid);
                    context.startActivity(intent);
                } else if (1 == position) {
                    MyComment item = null;
                    try {
                        item = (MyComment) list.get(1);
                    } catch (Exception e) {
                    }
                    openComment(item);
                }
            }
        }
    }

    /**
     * Holds a row's child views and handles every click in that row, including its own delete
     * dialog's buttons, by switching on the clicked view's id.
     */
    class ImageCommentViewHolder implements View.OnClickListener {

        TextView timeView;//时间view
        LinearLayout container;//回复容器
        BiaoQinTextView messageView;//评论或回复内容view
        CustomImageView thumbView;// 文章缩你图
         BiaoQinTextView titleView;// 文章标题

        LinearLayout newsLayout;

        ImageView menuView;
        MyGridView imageGrid;

        /**
         * Inflated on this holder's first showDialog and reused by later popups from the same row
         * view.
         */
        private View dialogView;
        private HashMap<String, Object> dialogParams;

        public ImageCommentViewHolder(View itemView) {
            timeView = (TextView) itemView.findViewById(R.id.comment_time);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            messageView = (BiaoQinTextView) itemView.findViewById(R.id.comment_message);

            thumbView = (CustomImageView) itemView.findViewById(R.id.comment_news_img);
            titleView = (BiaoQinTextView) itemView.findViewById(R.id.comment_news_title);
            newsLayout = (LinearLayout) itemView.findViewById(R.id.comment_news_layout);
            menuView = (ImageView) itemView.findViewById(R.id.iv_menu);
            imageGrid = (MyGridView) itemView.findViewById(R.id.gridview);
            
            // These listeners all share this holder; onClick tells them apart by id, and the
            // dialog buttons are wired later in showDialog. The image grid uses the adapter's
            // onItemClick instead.
            timeView.setOnClickListener(this);
            container.setOnClickListener(this);

            newsLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
            menuView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == null)
                return;

            switch (v.getId()) {
                // Cancel only closes the popup; selectedComment keeps its value until the next
                // showDialog or a successful delete.
                case R.id.tv_cancel:
                    DialogManager.getInstance().dismissPopup();
                    break;
                // The popup closes before the delete request starts, and the listener then shows
                // its own loading dialog.
                case R.id.tv_save:
                    DialogManager.getInstance().dismissPopup();
                    deleteComment();
                    break;
                case R.id.iv_menu:
                    if (v.getTag() != null && v.getTag() instanceof MyComment) {
                        showDialog((MyComment) v.getTag());
                    }
                    break;

                case R.id.container:
                case R.id.comment_parentlayout:

                    // Reads the comment stored under tag_first by createItemView; a view without
                    // one returns silently.
                    if (v.getTag(R.id.tag_first) == null)
                        return;
                    if (v.getTag(R.id.tag_first) instanceof MyComment) {
                        final MyComment item = (MyComment) v.getTag(R.id.tag_first);
                        if (item != null) {
                            openComment(item);
                        }
                    }
                    break;
                case R.id.comment_news_layout:

                    if (v.getTag() == null)
                        return;
                    if (v.getTag() instanceof MyComment) {
                        // The article is routed with its id, type and game id. No check on the id
                        // is made here before opening.
                        final MyComment myComment = (MyComment) v.getTag();

                        NewsEntity data = new NewsEntity();
                        data.setArticleId(myComment.getArticleId());
                        data.setArticleType(myComment.getArticleType());
                        data.setGameId(myComment.getGameId());

                        // context is cast to Activity, so this click needs an Activity context or
                        // it throws ClassCastException.
                        ArticleRouter.openArticle(data, (Activity) context, "");

                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Records the comment first so that the later tv_save click deletes this row, then shows a
         * popup with cancel and delete buttons whose clicks come back to this holder's onClick.
         */
        private void showDialog(MyComment ac) {
            selectedComment = ac;

            if (dialogView == null) {
                dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_save_image, null);
                TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                TextView save = (TextView) dialogView.findViewById(R.id.tv_save);
                cancel.setText(AppApplication.getInstance().getString(R.string.common_cancel));
                cancel.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_main_textcolor));
                save.setText(AppApplication.getInstance().getString(R.string.common_delete));
                save.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_red_color));
                cancel.setOnClickListener(this);
                save.setOnClickListener(this);
            }

            // Built once per holder; "anim" and "local" give DialogManager.showPopup the window
            // animation and bottom placement.
            if (dialogParams == null) {
                dialogParams = new HashMap<String, Object>();
                dialogParams.put("anim", R.style.dialogWindowAnim);
                dialogParams.put("local", Gravity.BOTTOM);
            }

            DialogManager.getInstance().showPopup(dialogView, context, dialogParams);
        }
    }

    /**
     * Chooses a screen from articleType and cmtType. For type "21": cmtType "0" opens
     * PostDetailActivity with commentId as parameter1; "1" or "2" opens
     * SecondaryCommentDetailActivity with articleId, parentCmtId and comment_or_post false; other
     * values set no class. Every other type opens SecondaryCommentDetailActivity with articleId,
     * comment_or_post true and parameter2 set to commentId for "0", parentCmtId for "1" or "2", or
     * left out otherwise. For example, type "21" with cmtType "2" passes parentCmtId.
     */
    private void openComment(MyComment item) {
        if (null != item) {
            if (null != context) {
                Intent intent = new Intent();
                if ("21".equals(item.getArticleType())) {
                    if (TextUtils.equals(item.getCmtType(), "0")) {// 评论
                        intent.setClass(context, PostDetailActivity.class);
                        intent.putExtra("parameter1", item.getCommentId());
                    } else if (TextUtils.equals(item.getCmtType(), "2") || TextUtils.equals(item.getCmtType(), "1")) {// 回复评论 回复回复
                        intent.setClass(context, SecondaryCommentDetailActivity.class);
                        intent.putExtra("parameter1", item.getArticleId());

                        intent.putExtra("parameter2", item.getParentCmtId());

                        intent.putExtra("comment_or_post", false);

                    }
                } else {
                    if (TextUtils.equals(item.getCmtType(), "0")) {// 评论
                        intent.putExtra("parameter2", item.getCommentId());
                    } else if (TextUtils.equals(item.getCmtType(), "2") || TextUtils.equals(item.getCmtType(), "1")) {// 回复评论 回复回复
                        intent.putExtra("parameter2", item.getParentCmtId());
                    }
                    intent.putExtra("comment_or_post", true);

                    intent.setClass(context, SecondaryCommentDetailActivity.class);
                    intent.putExtra("parameter1", item.getArticleId());
                }

                // Only the type "21" branch can leave the component unset, for an unlisted
                // cmtType; that click then opens nothing.
                if (null != intent.getComponent()) {// 有打开对象
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Sends a delete for selectedComment's article id and comment id through CommentManager, and
     * the outcome arrives in MyCommentWithImagesDeleteListener. Returns early when nothing is
     * selected, such as after a delete already succeeded.
     */
    private void deleteComment() {

        if (selectedComment == null)//未选中
            return;

        if (commentListener == null) {
            commentListener = new MyCommentWithImagesDeleteListener(MyCommentWithImagesAdapter.this);
        }
        CommentManager.getInstance().deleteComment(selectedComment.getArticleId(), selectedComment.getCommentId(), "0", commentListener, "");
    }

}
