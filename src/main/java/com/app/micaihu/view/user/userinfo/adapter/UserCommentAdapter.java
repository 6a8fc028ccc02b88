/*
 * Binds a user's comments into list rows and handles the taps in those rows. createItemView reuses
 * or inflates a row with its CommentViewHolder and fills the author header. It then picks a layout
 * by comment type: type "0" shows a text body with up to three images, and types "1" and "2" show
 * the comment under the quoted topic title with that topic's images. The row views and the delete
 * dialog's buttons all send clicks to the single onClick, which reads tags set during binding to
 * pick what to open. Deleting stores the tapped comment in selectedComment, shows a bottom dialog
 * and, on confirm, sends the request with DeleteCommentCallback, which removes that comment on
 * success.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCommentAdapter extends DataAdapter<MyComment> implements View.OnClickListener {
    /**
     * Edge length given to all six small thumbnails in the holder constructor. It is 140 unless
     * the three-argument constructor derives it from the screen through ScreenUtil.calcItemSize
     * with 3f and 30f.
     */
    private int thumbSize = 140;
    /**
     * When true, each row shows the menu icon that opens the delete dialog; the two-argument
     * constructor leaves it false.
     */
    private boolean showMenu;
    /**
     * Window options for the delete dialog (animation style and bottom gravity), built on first
     * use and reused afterwards.
     */
    private HashMap<String, Object> dialogParams;
    /**
     * Content of the delete dialog, inflated once and shared by all rows; its two buttons send
     * clicks to onClick.
     */
    private View dialogView;
    /**
     * Comment picked from a row's menu. It is package-visible so DeleteCommentCallback can remove
     * it from data and reset it to null after a successful delete.
     */
    MyComment selectedComment = null;
    /**
     * Created on the first confirmed delete and reused for later ones.
     */
    private CommentListener deleteCallback;

    public UserCommentAdapter(List<MyComment> sourceData, Context context, boolean showMenu) {
        super(sourceData, context);
        this.showMenu = showMenu;
        // This must run before any row is inflated, because each holder constructor reads
        // thumbSize to size its thumbnails.
        thumbSize = (int) ScreenUtil.calcItemSize(context, 3f, 30f);
    }
    /**
     * Leaves showMenu false, so no menu icon appears, and keeps thumbSize at 140.
     */
    public UserCommentAdapter(List<MyComment> sourceData, Context context) {
        super(sourceData, context);
    }


    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder then finds all child views and registers the
            // click listeners once per inflated row.
            View shellView = convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_topic, null);
            commentViewHolder = new CommentViewHolder(shellView);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        MyComment dbean = data.get(position);
        if (dbean != null) {
            // A reused row may have been hidden for a null item at another position, so it is
            // shown again.
            if (convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }
            // Stored under tag_first, apart from the plain tag that holds the holder, so the two
            // never overwrite each other.
            convertView.setTag(R.id.tag_first, dbean);
            if (showMenu) {
                commentViewHolder.getMenuIcon().setVisibility(View.VISIBLE);
                // The menu icon carries the item as its plain tag; the iv_menu case of onClick
                // passes it to showDeleteDialog.
                commentViewHolder.getMenuIcon().setTag(dbean);
            } else {
                commentViewHolder.getMenuIcon().setVisibility(View.GONE);
            }
            // Read back by the ll_item_post case of onClick to open the comment's detail screen.
            commentViewHolder.getPostContainer().setTag(R.id.tag_first, dbean);
            commentViewHolder.getNickName().setText(dbean.getNickName());
            ImageLoader.getInstance().displayImage(commentViewHolder.getRankIcon(), dbean.getRankIcon());
            ImageLoader.getInstance().displayHeadImage(commentViewHolder.getHeadPic(), dbean.getHeadPic());
            commentViewHolder.getRankName().setText(dbean.getRankName());
            commentViewHolder.getPublishTime().setText(dbean.getPublishTime());
            // For a type other than "0", "1" or "2", neither binder runs, so the content
            // containers keep whatever a previous item set on the reused row.
            if ("0".equals(dbean.getCmtType())) {
                bindTextContent(commentViewHolder, dbean);
            } else if (TextUtils.equals(dbean.getCmtType(), "2") || TextUtils.equals(dbean.getCmtType(), "1")) {
                bindContent(commentViewHolder, dbean);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Switches to the reply layout by hiding the text-post container. It fills the comment text
     * and the quoted topic title, prefixed with "[话题] ", and shows the topic's thumbnails only
     * when the list has at least one entry.
     */
    private void bindContent(CommentViewHolder viewHolder, MyComment dbean) {
        viewHolder.getParentContainer().setVisibility(View.GONE);
        viewHolder.getChildContainer().setVisibility(View.VISIBLE);
        viewHolder.getChildContent().setExpressionText(dbean.getComment());
        viewHolder.getChildPostTitle().setExpressionText("[话题] " + dbean.getArticleTitle() );
        // The null-or-empty check here is what lets bindParentThumbs assume a non-empty list.
        if (dbean.getParentThumbList() == null || dbean.getParentThumbList().isEmpty()) {
            viewHolder.getChildThumbContainer().setVisibility(View.GONE);
        } else {
            viewHolder.getChildThumbContainer().setVisibility(View.VISIBLE);
            bindParentThumbs(viewHolder, dbean.getParentThumbList());
        }
        // The child_post case of onClick reads this article id, under tag_first, to open the topic
        // detail.
        viewHolder.getChildPost().setTag(R.id.tag_first,  dbean.getArticleId());
    }

    /**
     * Switches to the text-post layout. The title and body each hide when empty, so a reused row
     * never shows text left over from the previous item.
     */
    private void bindTextContent(CommentViewHolder viewHolder, MyComment dbean) {
        viewHolder.getParentContainer().setVisibility(View.VISIBLE);
        viewHolder.getChildContainer().setVisibility(View.GONE);
        if (TextUtils.isEmpty(dbean.getArticleTitle())) {
            viewHolder.getPostTitle().setVisibility(View.GONE);
        } else {
            viewHolder.getPostTitle().setVisibility(View.VISIBLE);
            viewHolder.getPostTitle().setText(dbean.getArticleTitle());
        }
        if (TextUtils.isEmpty(dbean.getComment())) {
            viewHolder.getPostContent().setVisibility(View.GONE);
        } else {
            viewHolder.getPostContent().setVisibility(View.VISIBLE);
            viewHolder.getPostContent().setExpressionText(dbean.getComment());
        }
        bindImages(viewHolder, dbean.getContentThumbList());
    }

    /**
     * Picks the image layout from the list size. A null or empty list hides the whole image
     * container. One image fills bigThumb through the holder's longPicHelper. Two or more fill
     * thumb0 and thumb1, and thumb2 when there are three or more. For example, five URLs show the
     * first three thumbnails and the count label "5图".
     */
    private void bindImages(CommentViewHolder commentViewHolder, List<String> contentThumbList) {
        if (contentThumbList != null && contentThumbList.size() > 0) {
            commentViewHolder.getImageContainer().setVisibility(View.VISIBLE);
            if (contentThumbList.size() == 1) {
                commentViewHolder.getBigThumb().setVisibility(View.VISIBLE);
                commentViewHolder.getMultiImageRow().setVisibility(View.GONE);
                // Only this path goes through longPicHelper, so LongPicListener can later show the
                // long-picture label on numText.
                ImageLoader.getInstance()
                        .displayImageWithPlaceholder(commentViewHolder.getBigThumb(), contentThumbList.get(0),
                                commentViewHolder.getLongPicHelper());
            } else {
                commentViewHolder.getBigThumb().setVisibility(View.GONE);
                commentViewHolder.getMultiImageRow().setVisibility(View.VISIBLE);
                commentViewHolder.getThumb0().setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                        .displayImage(commentViewHolder.getThumb0(), contentThumbList.get(0));
                commentViewHolder.getThumb1().setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                        .displayImage(commentViewHolder.getThumb1(), contentThumbList.get(1));
                // With exactly two images, thumb2 is hidden so a reused row does not keep a third
                // picture.
                if (contentThumbList.size() > 2) {
                    commentViewHolder.getThumb2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance()
                            .displayImage(commentViewHolder.getThumb2(), contentThumbList.get(2));
                } else {
                    commentViewHolder.getThumb2().setVisibility(View.GONE);
                }
            }
            // The count appears only past three, since the row shows at most three thumbnails. In
            // the one-image case it is hidden here first and may then be shown by LongPicListener
            // once the image ratio is known.
            if (contentThumbList.size() > 3) {
                commentViewHolder.getNumText().setText(contentThumbList.size() + "图");
                commentViewHolder.getNumText().setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.getNumText().setVisibility(View.GONE);
            }
            // All four image views carry the whole list, so onClick can open the viewer on the
            // full set at the tapped slot's index.
            commentViewHolder.getThumb0().setTag(contentThumbList);
            commentViewHolder.getThumb1().setTag(contentThumbList);
            commentViewHolder.getThumb2().setTag(contentThumbList);
            commentViewHolder.getBigThumb().setTag(contentThumbList);
        } else {
            commentViewHolder.getImageContainer().setVisibility(View.GONE);
        }
    }

    //绑定原话题的配图
    private void bindParentThumbs(CommentViewHolder viewHolder, List<String> parentThumbList) {
        if (parentThumbList.size() == 1) {
            ImageLoader.getInstance()
                    .displayImage(viewHolder.getParentThumb0(), parentThumbList.get(0));
            viewHolder.getParentThumb0().setVisibility(View.VISIBLE);
            viewHolder.getParentThumb1().setVisibility(View.GONE);
            viewHolder.getParentThumb2().setVisibility(View.GONE);
        } else {
            viewHolder.getParentThumb0().setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(viewHolder.getParentThumb0(), parentThumbList.get(0));
            viewHolder.getParentThumb1().setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(viewHolder.getParentThumb1(), parentThumbList.get(1));
            if (parentThumbList.size() > 2) {
                viewHolder.getParentThumb2().setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                        .displayImage(viewHolder.getParentThumb2(), parentThumbList.get(2));
            } else {
                viewHolder.getParentThumb2().setVisibility(View.GONE);
            }
        }
        // The same list goes on every topic thumbnail so each tap opens the viewer over all of
        // them.
        viewHolder.getParentThumb0().setTag(parentThumbList);
        viewHolder.getParentThumb1().setTag(parentThumbList);
        viewHolder.getParentThumb2().setTag(parentThumbList);
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.civ_thumb0:
                // bigThumb shares index 0 with thumb0 because it only shows when there is exactly
                // one image.
                case R.id.civ_big_thumb:
                    // The instanceof check ignores taps on an image view that has no list tag yet.
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 0);
                    }
                    break;
                case R.id.civ_thumb1:
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 1);
                    }
                    break;
                case R.id.civ_thumb2:
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 2);
                    }
                    break;
                case R.id.civ_paren_thumb0:
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 0);
                    }
                    break;
                case R.id.civ_paren_thumb1:
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 1);
                    }
                    break;
                case R.id.civ_paren_thumb2:
                    if (v.getTag() instanceof List) {
                        openImageViewer((ArrayList) v.getTag(), 2);
                    }
                    break;
                case R.id.child_post:
                    /** 点击原话题进入话题详情 **/
                    try {
                        if (context != null) {
                            String postId = (String) v.getTag(R.id.tag_first);
                            Intent intent1 = new Intent();
                            intent1.setClass(context, PostDetailActivity.class);
                            intent1.putExtra("parameter1", postId);
                            context.startActivity(intent1);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case R.id.ll_item_post:
                    try {
                        MyComment dbean = (MyComment) v.getTag(R.id.tag_first);
                        // openComment returns early on a null item, and the surrounding catch
                        // swallows a tag that is not a MyComment.
                        openComment(dbean);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.iv_menu:
                    // Only rows bound with showMenu true carry a MyComment tag on the menu icon.
                    if (v.getTag() != null && v.getTag() instanceof MyComment) {
                        showDeleteDialog((MyComment) v.getTag());
                    }
                    break;
                case R.id.tv_save:
                    // The dialog is closed before deleteComment sends the request for the comment
                    // stored by showDeleteDialog.
                    DialogManager.getInstance().dismissDialog();
                    deleteComment();
                    break;
                case R.id.tv_cancel:
                    // Cancel leaves selectedComment set; the next menu tap replaces it before any
                    // delete can be confirmed.
                    DialogManager.getInstance().dismissDialog();
                    break;
            }
        }
    }

    /**
     * Passes the URL list and start index to ImageShowActivity. It starts only when context is an
     * Activity, which is also needed for the custom enter transition applied right after.
     */
    private void openImageViewer(ArrayList value, int position) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra("parameter1", (ArrayList<String>) value);
        intent.putExtra("parameter2", position);
        intent.setClass(context, ImageShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }
    }

    /**
     * Records the comment to delete, then shows the shared dialog view anchored at the bottom. The
     * view and window options are built on the first call and reused for every row.
     */
    private void showDeleteDialog(MyComment dBean) {
        selectedComment = dBean;
        if (dialogView == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_save_image, null);
            TextView cancelTextView = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView deleteTextView = (TextView) dialogView.findViewById(R.id.tv_save);
            cancelTextView.setText(AppApplication.getInstance().getString(R.string.common_cancel));
            cancelTextView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_main_textcolor));
            deleteTextView.setText(AppApplication.getInstance().getString(R.string.common_delete));
            deleteTextView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_red_color));
            // Both buttons send clicks to this adapter's onClick, which tells them apart by their
            // ids tv_cancel and tv_save.
            cancelTextView.setOnClickListener(this);
            deleteTextView.setOnClickListener(this);
        }
        if (dialogParams == null) {
            dialogParams = new HashMap<>();
            // DialogManager reads these options under the keys "anim" and "local".
            dialogParams.put("anim", R.style.dialogWindowAnim);
            dialogParams.put("local", Gravity.BOTTOM);
        }
        DialogManager.getInstance().showDialog(dialogView, context, dialogParams);
    }

    /**
     * Only items with article type "21" open anything. Comment type "0" opens PostDetailActivity
     * with the comment id. Types "1" and "2" open SecondaryCommentDetailActivity with the article
     * id and parent comment id. Every other combination leaves the intent without a target, so
     * nothing starts.
     */
    private void openComment(MyComment dbean) {
        if (dbean == null || context == null) {
            return;
        }
        Intent intent = new Intent();
        if ("21".equals(dbean.getArticleType())) {
            if (TextUtils.equals(dbean.getCmtType(), "0")) {
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("parameter1", dbean.getCommentId());
            } else if (TextUtils.equals(dbean.getCmtType(), "2") || TextUtils.equals(dbean.getCmtType(), "1")) {
                intent.setClass(context, SecondaryCommentDetailActivity.class);
                intent.putExtra("parameter1", dbean.getArticleId());
                intent.putExtra("parameter2", dbean.getParentCmtId());
                intent.putExtra("comment_or_post", false);
            }
        }
        // The component is set only when one of the setClass calls above ran, so this check skips
        // unmatched types.
        if (intent.getComponent() != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Sends the delete for selectedComment's article and comment ids, and does nothing when no
     * comment is selected. DeleteCommentCallback then removes that same object from data on
     * success, so selectedComment must not change while the request is running.
     */
    private void deleteComment() {
        if (selectedComment != null) {
            if (deleteCallback == null) {
                deleteCallback = new DeleteCommentCallback(this);
            }
            CommentManager.getInstance().deleteComment(selectedComment.getArticleId(), selectedComment.getCommentId(),
                    "0", deleteCallback, "");
        }
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. As an inner class it can
     * read the adapter's thumbSize and register the adapter as the click listener for every
     * clickable view.
     */
    class CommentViewHolder {
        //帖子容器
        LinearLayout postContainer;
        //头像
        CustomImageView headPic;
        //昵称
        TextView nickName;
        //发表时间
        TextView publishTime;
        //头衔
        TextView rankName;
        //等级icon
        CustomImageView rankIcon;
        //菜单按钮
        ImageView menuIcon;
        //话题标题
        TextView postTitle;
        //内容
        BiaoQinTextView postContent;
        //内容配图容器
        FrameLayout imageContainer;
        //多图时的容器
        LinearLayout multiImageRow;
        //第1图
        CustomImageView thumb0;
        //第2图
        CustomImageView thumb1;
        //第3图
        CustomImageView thumb2;
        //1张超大图,可以是长图
        CustomImageView bigThumb;
        //帖子内容的布局容器
        LinearLayout parentContainer;
        //第1图
        CustomImageView parentThumb0;
        //第2图
        CustomImageView parentThumb1;
        //第3图
        CustomImageView parentThumb2;
        //原话题标题的容器
        LinearLayout childPost;
        //原话题标题
        BiaoQinTextView childPostTitle;
        //当前评论内容
        BiaoQinTextView childContent;
        //附带原话题的布局容器
        LinearLayout childContainer;
        //展示配图的容器
        LinearLayout childThumbContainer;
        //判断是否是长配图的辅助类
        ImageRatioListener longPicHelper;
        //显示总图数的提示
        TextView numText;
        //判断是否是长图的监听器
        ImageRatioListener.RatioCallback longPicListener;

        public LinearLayout getPostContainer() {
            return postContainer;
        }

        public CustomImageView getHeadPic() {
            return headPic;
        }

        public CustomImageView getRankIcon() {
            return rankIcon;
        }

        public TextView getRankName() {
            return rankName;
        }

        public TextView getNickName() {
            return nickName;
        }

        public TextView getPublishTime() {
            return publishTime;
        }

        public ImageView getMenuIcon() {
            return menuIcon;
        }

        public TextView getPostTitle() {
            return postTitle;
        }

        public BiaoQinTextView getPostContent() {
            return postContent;
        }

        public FrameLayout getImageContainer() {
            return imageContainer;
        }

        public LinearLayout getMultiImageRow() {
            return multiImageRow;
        }

        public CustomImageView getThumb0() {
            return thumb0;
        }

        public CustomImageView getThumb1() {
            return thumb1;
        }

        public CustomImageView getThumb2() {
            return thumb2;
        }

        public CustomImageView getBigThumb() {
            return bigThumb;
        }

        public LinearLayout getParentContainer() {
            return parentContainer;
        }

        public CustomImageView getParentThumb0() {
            return parentThumb0;
        }

        public CustomImageView getParentThumb1() {
            return parentThumb1;
        }

        public CustomImageView getParentThumb2() {
            return parentThumb2;
        }

        public LinearLayout getChildPost() {
            return childPost;
        }

        public BiaoQinTextView getChildPostTitle() {
            return childPostTitle;
        }

        public BiaoQinTextView getChildContent() {
            return childContent;
        }

        public LinearLayout getChildContainer() {
            return childContainer;
        }

        public LinearLayout getChildThumbContainer() {
            return childThumbContainer;
        }

        public ImageRatioListener getLongPicHelper() {
            return longPicHelper;
        }

        public TextView getNumText() {
            return numText;
        }

        public ImageRatioListener.RatioCallback getLongPicListener() {
            return longPicListener;
        }

        /**
         * Finds each child view, sizes the six small thumbnails to thumbSize squares, and sends
         * clicks from the clickable views to the adapter. It then attaches longPicHelper to
         * bigThumb, with a LongPicListener that updates numText.
         */
        public CommentViewHolder(View shellView) {

            postContainer = (LinearLayout) shellView.findViewById(R.id.ll_item_post);
            parentContainer = (LinearLayout) shellView.findViewById(R.id.parent_container);
            headPic = (CustomImageView) shellView.findViewById(R.id.civ_headpic);
            nickName = (TextView) shellView.findViewById(R.id.tv_nickname);
            publishTime = (TextView) shellView.findViewById(R.id.tv_publishtime);
            rankName = (TextView) shellView.findViewById(R.id.tv_rankname);
            rankIcon = (CustomImageView) shellView.findViewById(R.id.civ_rank);
            menuIcon = (ImageView) shellView.findViewById(R.id.iv_menu);
            postTitle = (TextView) shellView.findViewById(R.id.tv_posttitle);
            postContent = (BiaoQinTextView) shellView.findViewById(R.id.tv_postcontent);
            imageContainer = (FrameLayout) shellView.findViewById(R.id.fl_imagecontainer);
            multiImageRow = (LinearLayout) shellView.findViewById(R.id.ll_image_container3);
            thumb0 = (CustomImageView) shellView.findViewById(R.id.civ_thumb0);
            thumb1 = (CustomImageView) shellView.findViewById(R.id.civ_thumb1);
            thumb2 = (CustomImageView) shellView.findViewById(R.id.civ_thumb2);
            // Sized here once per inflated row, so a change to thumbSize after rows exist does not
            // resize them.
            ScreenUtil.setViewSize(thumb0, thumbSize, thumbSize);
            ScreenUtil.setViewSize(thumb1, thumbSize, thumbSize);
            ScreenUtil.setViewSize(thumb2, thumbSize, thumbSize);
            bigThumb = (CustomImageView) shellView.findViewById(R.id.civ_big_thumb);
            childContainer = (LinearLayout) shellView.findViewById(R.id.child_container);
            childContent = (BiaoQinTextView) shellView.findViewById(R.id.tv_child_content);
            childPostTitle = (BiaoQinTextView) shellView.findViewById(R.id.child_post_title);
            parentThumb0 = (CustomImageView) shellView.findViewById(R.id.civ_paren_thumb0);
            parentThumb1 = (CustomImageView) shellView.findViewById(R.id.civ_paren_thumb1);
            parentThumb2 = (CustomImageView) shellView.findViewById(R.id.civ_paren_thumb2);
            ScreenUtil.setViewSize(parentThumb0, thumbSize, thumbSize);
            ScreenUtil.setViewSize(parentThumb1, thumbSize, thumbSize);
            ScreenUtil.setViewSize(parentThumb2, thumbSize, thumbSize);
            childPost = (LinearLayout) shellView.findViewById(R.id.child_post);
            childThumbContainer = (LinearLayout) shellView.findViewById(R.id.child_thumb_container);

            childPost.setOnClickListener(UserCommentAdapter.this);
            parentThumb0.setOnClickListener(UserCommentAdapter.this);
            parentThumb1.setOnClickListener(UserCommentAdapter.this);
            parentThumb2.setOnClickListener(UserCommentAdapter.this);
            shellView.setOnClickListener(UserCommentAdapter.this);
            thumb0.setOnClickListener(UserCommentAdapter.this);
            thumb1.setOnClickListener(UserCommentAdapter.this);
            thumb2.setOnClickListener(UserCommentAdapter.this);
            bigThumb.setOnClickListener(UserCommentAdapter.this);
            postContainer.setOnClickListener(UserCommentAdapter.this);
            // bindImages hands this helper to displayImageWithPlaceholder for the single-image
            // case; its callback is attached just below.
            longPicHelper = new ImageRatioListener<>(bigThumb);
            menuIcon.setOnClickListener(UserCommentAdapter.this);
            numText = (TextView) shellView.findViewById(R.id.tv_num);

            // LongPicListener reads numText only when a ratio result arrives, which is after
            // numText has been looked up above.
            longPicListener = new LongPicListener(this, UserCommentAdapter.this);
            longPicHelper.setCallback(longPicListener);
        }

    }
}
