/*
 * Adapts a list of PostItemBean into ListView rows of three view types, and is itself the click
 * listener for every clickable view in a post row. getItemViewType maps each bean to a post row, a
 * news-list row or a hidden empty row. createItemView inflates and caches a PostViewHolder for
 * post rows and rebinds it on reuse through bindPostView, bindImages and bindCounts. Binding
 * stores the bean or its image list in view tags, and onClick reads them back to open the detail
 * screen, a user homepage or the image viewer. selectedItem holds the bean last opened, which
 * updateCounts and the comment callback later change before refreshing the list.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.AttentionView;
import com.app.micaihu.custom.view.AttentionView.AttentionListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.DrawableLeftTextCenterTextView;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends DataAdapter<PostItemBean> implements
        View.OnClickListener
{
    /**
     * View type ids must lie in 0 to getViewTypeCount() minus 1 for ListView recycling; these
     * three are 0, 1 and 2.
     */
    private final int typePost = 1,typeEmpty = 0, typeNewsList = 2;
    
    /**
     * The bean last picked by openDetail or by an avatar or nickname click. updateCounts and
     * CommentCallback act on whichever bean is stored here when they run.
     */
    PostItemBean selectedItem;
    
    private boolean commentEnabled;
    
    /**
     * Created on first use in openCommentDialog and reused for later dialogs.
     */
    private CommentActionListener commentCallback;
    
    /**
     * Side length of the three small thumbnails. The 140 default is replaced in the constructor
     * and read by each PostViewHolder when it sizes its thumbs.
     */
    private int thumbSize = 140;
    //关注监听
    private AttentionListener attentionListener = new AttentionClickListener(this);
    
    public PostListAdapter(List<PostItemBean> data, Context context, boolean enabled)
    {
        super(data, context);
        this.commentEnabled = enabled;
        // Thumb size comes from ScreenUtil.getItemWidth with 3 and 30. This runs before any row is
        // created, so every holder sees the final value.
        this.thumbSize = (int)ScreenUtil.getItemWidth(context, 3.0F, 30.0F);
    }
    
    public int getViewTypeCount()
    {
        // Must match the three ids that getItemViewType can return.
        return 3;
    }
    
    public int getItemViewType(int position)
    {
        PostItemBean obj = data.get(position);
        // Null beans map to the empty type. Its layout is a gone view, so these rows take up no
        // visible space.
        if(obj == null)
        {
            return typeEmpty;
        }else if(CommentMenuManager.getInstance().isUserBlocked(obj.getUid()))
        {
            return typeEmpty;
        }
        // For example, ctype "1" gives a post row, "100" a news-list row, and anything else such
        // as "3" an empty row.
        switch(obj.getCtype())
        {
            case "1":
                return typePost;
            case "100":
                return typeNewsList;
            default:
                return typeEmpty;
        }
        
    }
    
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        PostItemBean comment = data.get(position);
        int type = getItemViewType(position);
        // A new view is inflated per type, and only post rows get a holder and a full bind at this
        // point. News-list rows get only the inflated layout with no tag and no data.
        if(convertView == null)
        {
            switch(type){
            case typePost:
                convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post, null);
                final PostViewHolder postViewHolder = new PostViewHolder(convertView);
                convertView.setTag(postViewHolder);
                bindPostView(convertView, postViewHolder, comment);
                break;
            case typeNewsList:
                convertView = inflater.inflate(R.layout.item_newslist_flush, null);
                break;
            case typeEmpty:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_layout_gone, null);
                // The empty holder is only a marker tag; the reuse branch does nothing for this
                // type.
                convertView.setTag(new EmptyViewHolder());
                break;
            }
        }else
        {
            switch(type){
            case typePost:
                // ListView passes back only a convertView of the same view type, so for post rows
                // the tag is the PostViewHolder set at inflation.
                bindPostView(convertView, (PostViewHolder)convertView.getTag(), comment);
                break;
            case typeEmpty:
                
                break;
            case typeNewsList:
                
                break;
            }
        }
        return convertView;
    }
    /**
     * 对帖子进行赋值
     *
     * @param convertView
     * @param viewHolder
     * @param comment
     */
    private void bindPostView(View convertView, PostViewHolder viewHolder, PostItemBean comment)
    {
        // The row is forced visible so a reused view never stays hidden.
        convertView.setVisibility(View.VISIBLE);

        viewHolder.attentionView.setTag(comment);
        // One shared AttentionClickListener serves every row; the bean stored as the button's tag
        // is set again on each bind.
        viewHolder.attentionView.setAttentionListener(attentionListener);
        ImageLoader.getInstance().displayAvatar(viewHolder.headPic,
                comment.getHeadPic());
        viewHolder.nickName.setText(comment.getNickName());
        viewHolder.publishTime.setText(comment.getPublishTime());
        bindCounts(viewHolder, comment.getReplyNum(), comment.getPraiseNum());
        // If the post is already praised and its count is above 0, the like count is disabled and
        // the like layout's tag becomes true instead of the bean. onClick hands that layout to
        // CommentMenuManager.praise. For example, a praised post whose count is "0" stays enabled
        // and keeps the bean as its tag.
        if (CommentMenuManager.getInstance().isPraised(comment.getId(), true)
                && NumberUtils.parseInt(comment.getPraiseNum(), 0) > 0)
        {
            viewHolder.likeCount.setEnabled(false);
            viewHolder.likeLayout.setTag(true);
        } else
        {
            viewHolder.likeCount.setEnabled(true);
            viewHolder.likeLayout.setTag(comment);
        }
        if (TextUtils.isEmpty(comment.getContent()))
        {
            viewHolder.content.setVisibility(View.GONE);
        } else
        {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setExpressionText(comment.getContent());
        }
        // The expand button appears when the text's measured width is more than five screen
        // widths. For example, on a 1080 px screen, text measuring 6000 px exceeds 5400, so the
        // button is shown.
        if (!TextUtils.isEmpty(comment.getContent())
                && viewHolder.contentPaint.measureText(comment.getContent()) > ScreenUtil
                .getScreenWidth() * 5) {
            viewHolder.expandButton.setVisibility(View.VISIBLE);
        }else
        {
            viewHolder.expandButton.setVisibility(View.GONE);
        }
        
        if(viewHolder.content.getVisibility() == View.GONE)
        {
            viewHolder.expandButton.setVisibility(View.GONE);
        }
        
        // Images are bound after the text, so the long-picture callback and count label below work
        // on this bean's list.
        bindImages(viewHolder,comment.getImgList());
        
        ImageLoader.getInstance().displayImage(viewHolder.rankIcon, comment.getRankIcon());
        viewHolder.rankName.setText(comment.getRankName());
        if(TextUtils.isEmpty(comment.getTitle()))
        {
            viewHolder.title.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(comment.getTitle());
        }
        // Every bind overwrites these tags, so a recycled row's click handlers always reach the
        // current bean. Avatar and nickname clicks read the plain tag; openDetail reads
        // R.id.tag_first.
        viewHolder.nickName.setTag(comment);
        viewHolder.headPic.setTag(comment);
        viewHolder.commentLayout.setTag(comment);
        viewHolder.commentLayout.setTag(R.id.tag_first, comment);
        viewHolder.expandButton.setTag(R.id.tag_first, comment);
        viewHolder.itemLayout.setTag(R.id.tag_first, comment);
        convertView.setTag(R.id.tag_first, comment);
        viewHolder.title.setTag(R.id.tag_first, comment);
        // The fans badge is shown only when getIsFans is true, so reused rows lose a badge left
        // from an earlier bean.
        viewHolder.fansBadge.setVisibility(comment.getIsFans()?View.VISIBLE:View.GONE);
    }
    /**
     * 图片显示
     *
     */
    private void bindImages(PostViewHolder viewHolder,List<String> images)
    {
        // A null or empty list hides the whole image container; the thumbs keep their old tags but
        // are not visible.
        if (null != images
                && images.size() > 0)
        {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            // A single image uses the big thumb through longPicLoader, so LongPicCallback later
            // decides the count label once the image ratio is known.
            if(images.size() == 1)
            {
                viewHolder.bigThumb.setVisibility(View.VISIBLE);
                viewHolder.imageRow.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImageWithListener(viewHolder.bigThumb, images.get(0), viewHolder.longPicLoader);
                
            }else
            {
                viewHolder.bigThumb.setVisibility(View.GONE);
                viewHolder.imageRow.setVisibility(View.VISIBLE);
                viewHolder.thumb0.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(viewHolder.thumb0, images.get(0));
                viewHolder.thumb1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(viewHolder.thumb1, images.get(1));
                // Two images show thumb0 and thumb1; a third slot is filled only when there are at
                // least three.
                if(images.size() > 2)
                {
                    viewHolder.thumb2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(viewHolder.thumb2, images.get(2));
                }else
                {
                    viewHolder.thumb2.setVisibility(View.GONE);
                }
            }
            // Only the first three images are shown, so more than three adds a count label; for
            // example 5 images show thumbs 0 to 2 and the label "5图".
            if (images.size() > 3) {
                viewHolder.imageCountView.setText(images.size() + "图");
                viewHolder.imageCountView.setVisibility(View.VISIBLE);
            } else
            {
                viewHolder.imageCountView.setVisibility(View.GONE);
            }
            
            // onClick casts this tag to ArrayList, so getImgList must return an ArrayList. The
            // same list is set on all four image views, and each view's click supplies its own
            // start index.
            viewHolder.thumb0.setTag(images);
            viewHolder.thumb1.setTag(images);
            viewHolder.thumb2.setTag(images);
            viewHolder.bigThumb.setTag(images);
        } else
        {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }
    }
    /**
     * 评论计数和点赞计数
     *
     * @param viewHolder
     * @param commentNum
     * @param likeNum
     */
    private void bindCounts(PostViewHolder viewHolder, String commentNum,String likeNum)
    {
        // An empty or "0" count shows the plain label text instead of a number; the like count
        // follows the same rule.
        if (TextUtils.isEmpty(commentNum)
                || TextUtils.equals("0", commentNum))
        {
            viewHolder.commentCount.setText(AppApplication
                    .getInstance().getString(R.string.comment));
        } else
        {
            viewHolder.commentCount
                    .setText(commentNum);
        }
        if (TextUtils.isEmpty(likeNum)
                || TextUtils.equals("0", likeNum))
        {
            viewHolder.likeCount.setText(AppApplication
                    .getInstance().getString(R.string.common_zan));
        } else
        {
            viewHolder.likeCount
                    .setText(likeNum);
        }
    }

    /**
     * Every clickable child of every post row reports here. The case is picked by view id, and the
     * bean or image list comes from the tags set in bindPostView and bindImages.
     */
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId())
            {
                case R.id.fl_comment:
                    // Same as a row click, except the detail screen gets the seeComment flag.
                    openDetail(v, true);
                    break;
                case R.id.ll_item_post:
                case R.id.tv_posttitle:
                case R.id.tv_allcontent:
                    openDetail(v, false);
                    break;
                case R.id.civ_headpic:
                case R.id.tv_nickname:
                    // Avatar and nickname clicks also set selectedItem before opening that user's
                    // homepage; a failed cast of the tag or context is caught and printed.
                    try {
                        selectedItem = (PostItemBean)v.getTag();
                        if(selectedItem != null)
                        {
                            MyHomepageDynamicActivity.start((Activity) context, selectedItem.getUid());
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case R.id.civ_big_thumb:
                case R.id.civ_thumb0:
                    // The instanceof check skips image views whose tag is not a list. The index
                    // passed is the clicked thumb's position in the list, and the big thumb counts
                    // as 0.
                    if(v.getTag() instanceof List<?>)
                    {
                        ArrayList<String> images = (ArrayList<String>) v
                                .getTag();
                        openImages(images, 0);
                    }
                    break;
                case R.id.civ_thumb1:
                    if(v.getTag() instanceof List<?>)
                    {
                    ArrayList<String> images1 = (ArrayList<String>) v
                            .getTag();
                    openImages(images1, 1);
                    }
                    break;
                case R.id.civ_thumb2:
                    if(v.getTag() instanceof List<?>)
                    {
                    ArrayList<String> images2 = (ArrayList<String>) v
                            .getTag();
                    openImages(images2, 2);
                    }
                    break;
                case R.id.fl_laud:
                    // praise receives the layout itself; its tag, the bean or true, was set in
                    // bindPostView.
                    CommentMenuManager.getInstance().praise((FrameLayout)v, null);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * 跳转帖子详情
     *
     * @param v
     * @param gotoComment
     */
    private void openDetail(View v, boolean gotoComment)
    {
        // Acts only when tag_first holds a PostItemBean; that bean becomes selectedItem. The
        // detail screen starts for result with request code 10001 and gets the current reply and
        // praise counts, which updateCounts can later overwrite on the same bean.
        if (null != v.getTag(R.id.tag_first)
                && v.getTag(R.id.tag_first) instanceof PostItemBean)
        {
            selectedItem = (PostItemBean) v.getTag(R.id.tag_first);
            String postId = selectedItem.getId();
            Intent intent = new Intent();
            intent.putExtra("parameter1", postId);
            if (gotoComment)
            {
                intent.putExtra(
                        "seeComment", true);
            }
            intent.putExtra("COMMENT_SUM",
                    selectedItem.getReplyNum());
            
            intent.putExtra("PARISE_SUM",
                    selectedItem.getPraiseNum());
            intent.setClass(context, PostDetailActivity.class);
            ((Activity) context).startActivityForResult(intent, 10001);
            ((Activity) context).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * 点击查看大图
     *
     * @param images
     * @param position
     */
    private void openImages(ArrayList<String> images, int position)
    {
        // The viewer gets the full list plus the start index, and it is started only when the
        // context is an Activity, as the transition needs one.
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra("parameter1", images);
        intent.putExtra("parameter2", position);
        intent.setClass(context, ImageShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity)
        {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.base_alpha_in, R.anim.base_slide_remain);
        }

    }

    /**
     * Does nothing without a selectedItem. The dialog is keyed by the bean's news id, and
     * CommentCallback raises that bean's reply count on success.
     */
    private void openCommentDialog()
    {
        if(selectedItem != null)
        {
            if(commentCallback == null)
            {
                commentCallback = new CommentCallback(this);
            }
            CommentActionManager.getInstance().showCommentDialog((Activity)context, "", selectedItem.getNewsId(), selectedItem, commentCallback, false);
        }
    }

    /**
     * 更新点赞和评论数据接口
     *
     * @param like
     * @param comment
     * @param isDelete
     */
    public void updateCounts(int like, int comment, boolean isDelete)
    {
        // A no-op when nothing is selected. A delete removes the bean from the data; otherwise
        // both counts are stored as strings, so like 12 and comment 3 become "12" and "3".
        if(selectedItem != null)
        {
            if(isDelete)
            {
                this.data.remove(selectedItem);
            }else
            {
                selectedItem.setPraiseNum(like+"");
                selectedItem.setReplyNum(comment+"");
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Marker tag for empty rows; it holds no views.
     */
    class EmptyViewHolder
    {
        public EmptyViewHolder()
        {
        }
    }
    /**
     * Caches a post row's views, sizes its thumbs, makes the adapter the click listener of each
     * clickable part, and builds the long-picture listener for the big thumb.
     */
    class PostViewHolder
    {
        LinearLayout itemLayout;

        TextView title;

        AttentionView attentionView;
        
        CustomImageView headPic, thumb0, thumb1, thumb2, bigThumb;
        
        TextView nickName, publishTime, imageCountView,expandButton;
        
        DrawableLeftTextCenterTextView commentCount, likeCount;
        
        BiaoQinTextView content;
        
        FrameLayout imageContainer, commentLayout,likeLayout;
        
        LinearLayout imageRow;
        
        //认证等级示图
        CustomImageView rankIcon;
        //认证等级名称
        TextView rankName;
        //粉丝标识
        ImageView fansBadge;

        /**
         * LongPicCallback built for this holder; longPicLoader forwards ratio results from
         * bigThumb to it.
         */
        ImageRatioListener.RatioCallback longPicCallback;
        ImageRatioListener longPicLoader;
        
        /**
         * One LayoutParams object is shared by both count views, so a width change here affects
         * both.
         */
        FrameLayout.LayoutParams countLayoutParams;
        
        /**
         * Taken from the content view and used by bindPostView to measure text width for the
         * expand button.
         */
        TextPaint contentPaint;
        
        PostViewHolder(View convertView)
        {
            itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_item_post);
            headPic = (CustomImageView) convertView
                    .findViewById(R.id.civ_headpic);
            nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            publishTime = (TextView) convertView
                    .findViewById(R.id.tv_publishtime);
            content = (BiaoQinTextView) convertView
                    .findViewById(R.id.tv_postcontent);
            expandButton = (TextView) convertView.findViewById(R.id.tv_allcontent);
            imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_imagecontainer);
            imageRow = (LinearLayout)convertView.findViewById(R.id.ll_image_container3);
            
            thumb0 = (CustomImageView) convertView.findViewById(R.id.civ_thumb0);
            thumb1 = (CustomImageView) convertView.findViewById(R.id.civ_thumb1);
            thumb2 = (CustomImageView) convertView.findViewById(R.id.civ_thumb2);
            // All three thumbs are made square with the adapter's thumbSize.
            ScreenUtil.setViewSize(thumb0, thumbSize, thumbSize);
            ScreenUtil.setViewSize(thumb1, thumbSize, thumbSize);
            ScreenUtil.setViewSize(thumb2, thumbSize, thumbSize);
            bigThumb = (CustomImageView) convertView.findViewById(R.id.civ_big_thumb);
            imageCountView = (TextView) convertView.findViewById(R.id.tv_num);
            commentCount = (DrawableLeftTextCenterTextView) convertView.findViewById(R.id.tv_commentnum);
            likeCount = (DrawableLeftTextCenterTextView) convertView.findViewById(R.id.tv_good);
            commentLayout = (FrameLayout)convertView.findViewById(R.id.fl_comment);
            likeLayout = (FrameLayout)convertView.findViewById(R.id.fl_laud);
            countLayoutParams = (FrameLayout.LayoutParams)commentCount.getLayoutParams();
            // Each count takes half the screen width, so the comment and like counters split the
            // row.
            countLayoutParams.width= ScreenUtil.getScreenWidth()/2;
            commentCount.setLayoutParams(countLayoutParams);
            likeCount.setLayoutParams(countLayoutParams);
            // The adapter itself is every listener, which is why onClick switches on view ids.
            commentLayout.setOnClickListener(PostListAdapter.this);
            likeLayout.setOnClickListener(PostListAdapter.this);
            headPic.setOnClickListener(PostListAdapter.this);
            nickName.setOnClickListener(PostListAdapter.this);
            bigThumb.setOnClickListener(PostListAdapter.this);
            thumb0.setOnClickListener(PostListAdapter.this);
            thumb1.setOnClickListener(PostListAdapter.this);
            thumb2.setOnClickListener(PostListAdapter.this);
            expandButton.setOnClickListener(PostListAdapter.this);
            // The row root is wired too; bindPostView puts the bean under tag_first on it, which
            // openDetail needs.
            convertView.setOnClickListener(PostListAdapter.this);
            fansBadge = (ImageView)convertView.findViewById(R.id.comment_fans);
            longPicLoader = new ImageRatioListener<CustomImageView>(bigThumb);
            
            title = (TextView) convertView.findViewById(R.id.tv_posttitle);
            
            rankName = (TextView)convertView.findViewById(R.id.tv_rankname);
            attentionView = (AttentionView) convertView.findViewById(R.id.tv_attention);

            rankIcon = (CustomImageView)convertView.findViewById(R.id.civ_rank);
            title.setOnClickListener(PostListAdapter.this);
            // The callback is attached after longPicLoader exists; it holds this holder so it can
            // reach imageCountView.
            longPicCallback = new LongPicCallback(this, PostListAdapter.this);
            longPicLoader.setCallback(longPicCallback);
            this.contentPaint = content.getPaint();
        }
    }
    

}
