/*
 * Screen that shows one comment in full. A header view holds the author, praise button, time,
 * content, linked article and praiser avatars, and sits above a list of NewsComment handled by
 * BaseListActivity. The article and comment ids come from the intent, and loadData sends them with
 * the current page to the comment-detail endpoint through a CommentDetailCallback. bindComment
 * fills the header from the first detail it receives. The click handlers then use that stored
 * detail to open the comment menu, send a praise, or open the author's profile, the article or the
 * full praise list. A praise updates the count, selection and avatar row on screen at once,
 * records the comment id in PraiseRecord and posts a signed request.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PraiseRecord;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.comment.CommentDetail;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.AvatarImageView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.animation.CommentActionView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.HashMap;
import java.util.List;

public class CommentDetailActivity extends BaseListActivity<NewsComment>{
	 private String articleId;
	 private String commentId;
	 private CustomImageView userIconView;
	 private TextView userNameView;
	 private CustomImageView rankIconView;
	 private TextView zanView;
	 private TextView timeView;
	 private BiaoQinTextView messageView;
	 private CustomImageView newsImageView;
	 private TextView newsTitleView;
	 private TextView rankNameView;
	 private TextView zanCountView;
	 private LinearLayout zanListLayout;
	 private CommentActionView floatTextView;
	 /**
	  * Null until bindComment stores the first detail. Most click handlers do nothing while it is
	  * null.
	  */
	 CommentDetail commentDetail;
	 /**
	  * Created on the first menu opening and reused for later ones.
	  */
	 private CommentListener commentActionListener;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		 	tag="CommentDetailActivity";
		 	// Runs before the base onCreate, so articleId and commentId are already read from the
		 	// intent when the base class starts. If there is no intent, both stay null and are
		 	// sent as null parameters.
		 	initViews();
		 	super.onCreate(savedInstanceState);
	 }
	 
	 private void initViews(){
		 Intent intent=getIntent();
         if(intent!=null){
        	 articleId=intent.getStringExtra("parameter1");
        	 commentId=intent.getStringExtra("parameter2");
         }
	 }
	
	 @Override
	    protected void initExtraViews() {
	        // The header is inflated without a parent and then added to the refreshable ListView
	        // as a header.
	        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_detail_head,null);
	        userIconView=(CustomImageView) view.findViewById(R.id.comment_usericon);
	        userNameView=(TextView) view.findViewById(R.id.comment_username);
	        rankIconView=(CustomImageView) view.findViewById(R.id.comment_rank);
	        zanView=(TextView) view.findViewById(R.id.comment_zan);
	        timeView=(TextView) view.findViewById(R.id.comment_time);
	        messageView=(BiaoQinTextView) view.findViewById(R.id.comment_message);
	        newsImageView=(CustomImageView) view.findViewById(R.id.comment_news_img);
	        newsTitleView=(TextView) view.findViewById(R.id.comment_news_title);
	        rankNameView=(TextView) view.findViewById(R.id.comment_rank_name);
	        
	        // Every clickable view in the header routes to onClick, which dispatches on the view
	        // id.
	        view.findViewById(R.id.comment_news_layout).setOnClickListener(this);
	        messageView.setOnClickListener(this);
	        userIconView.setOnClickListener(this);
	        userNameView.setOnClickListener(this);
	        zanView.setOnClickListener(this);
	        ((ListView)listView.getRefreshableView()).addHeaderView(view);
	        
	        // The bottom comment bar is added only when the base layout provides bottomLayout.
	        if(bottomLayout!=null){
	            LayoutInflater inflater=getLayoutInflater();
	            View view2= inflater.inflate(R.layout.layout_imagecomment_bottom, null);
	            bottomLayout.addView(view2);
	            bottomLayout.setOnClickListener(this);
	        }
	        //首次展示，展示提示图片
	        boolean isFirst=PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowCommentKey, true);
	        if(isFirst){
	        	ImageView helpImageView=new ImageView(this);
	        	helpImageView.setScaleType(ImageView.ScaleType.FIT_END);
	        	helpImageView.setImageResource(R.drawable.guide_comment);
	        	helpImageView.setBackgroundColor(getResources().getColor(R.color.common_black_transparent50per));
	        	RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        	helpImageView.setLayoutParams(layoutParams);
	        	helpImageView.setOnClickListener(new HideOnClickListener(this));
	        	this.rootLayout.addView(helpImageView);
	        	PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowCommentKey, false);
	        }
	    }

	     @Override
	    protected void loadData(boolean isRefresh) {
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("articleId", articleId);
	        // The page number is sent as a string built from currentPage.
	        map.put("page",currentPage+"");
	        map.put("commentId",commentId);
	        
	        CommentDetailCallback commentlistCallback = new CommentDetailCallback(this,isRefresh);
	        
	        requestPost("http://api.example/comment/commentDetail", new CommentDetailTypeToken(this).getType(), map, commentlistCallback);
	        
	    }
	 
	 /**
	  * Taps on reply rows are ignored.
	  */
	 @Override
	    public void onItemClick(AdapterView parent, View view, int position, long id) {
		 	
	    }

	    @Override
	    public void onClick(View v) {
	    	super.onClick(v);
	        if(v!=null){
	            switch (v.getId()){
	               case R.id.fl_common_bottom:
	            	   showCommentMenu();
	            	   break;
	               case  R.id.comment_zan:
	            	   praiseComment(v);
	            	   break;
	               case R.id.comment_usericon:
	               // The avatar and the user name both open the author's profile, with the comment
	               // author's uid as parameter1.
	               case R.id.comment_username:
	                   if(commentDetail!=null){
	                	   Intent intent=new Intent(this, MyHomepageDynamicActivity.class);
	                	   intent.putExtra("parameter1", commentDetail.getUid());
	                	   startActivity(intent);
	                   }
	                   break;
	               case R.id.comment_message:
	                   showCommentMenu();
	            	   break;
	               case R.id.comment_news_layout:
	            	   openNewsDetail();
	            	   break;
	               case R.id.comment_parise_layout:
	            	   if(commentDetail!=null){
	                	   Intent intent=new Intent(this,CommentPariseActivity.class);
	                	   intent.putExtra("parameter1", commentDetail.getArticleId());
	                	   intent.putExtra("parameter2", commentDetail.getId());
	                	   startActivity(intent);
	                   }
	            	   break;
	              
	            }
	        }
	    }
	    
	    /**
	     * 打开新闻
	     */
	    private void openNewsDetail() {
	    	if(commentDetail!=null){
	    		 // Only the article id and type are copied into the NewsEntity before it is handed
	    		 // to ArticleRouter with an empty string argument.
	    		 final NewsEntity newsEntity =new NewsEntity();
	    		 newsEntity.setArticleId(commentDetail.getArticleId());
	    		 newsEntity.setArticleType(commentDetail.getArticleType());
	    		 ArticleRouter.openArticle(newsEntity, this, "");
	    	}
		}

		/**
		 * 交给评论管理器处理当前评论
		 */
		private void showCommentMenu() {
			if (commentActionListener == null) {
				commentActionListener = new ShareHelper(this);
			}
			// commentDetail is passed without a null check, so the menu can open before the detail
			// has loaded.
			CommentManager.getInstance().showCommentDialog(this, tag, articleId, commentDetail, commentActionListener);
		}
	    
		/**
		 * 标记点赞
		 */
		 private void  praiseComment(View view){
			 if(commentDetail!=null){
					// The tag holds the praised flag. bindComment sets it before commentDetail
					// becomes non-null, and it is set to true after a praise. A second tap
					// therefore only shows the toast.
					boolean isPraised=Boolean.valueOf(view.getTag().toString());
					if(isPraised){
						 ToastUtil.show("您已经赞过");
					}else{
						TextView textView=(TextView) view;
						view.setSelected(true);
						// The count shown on screen is incremented directly. Example: "12" becomes
						// 13, and text that cannot be parsed falls back to 0 and becomes 1.
						int numInt=NumberUtils.parseInt(textView.getText().toString(), 0);
						numInt++;
						String numtString=numInt+"";
						textView.setText(numInt+"");
				    	commentDetail.setPraiseNum(numtString);
						// Recording the id lets a later bindComment show this comment as already
						// praised.
						PraiseRecord.getPraisedIds().add(commentDetail.getId());
						//赞+1
						if(this.floatTextView==null){
							floatTextView=new CommentActionView(this);
						}
						floatTextView.setText("+1", Color.parseColor("#e55d5d"), 12);
						floatTextView.show(view);
						view.setTag(true);
						//赞的列表
						if(zanListLayout==null){
							zanListLayout=(LinearLayout) findViewById(R.id.comment_zan_list);
						}
						
						/**
						 * 添加头像
						 */
						if(UserInfoManager.getInstance().hasTask()&&zanListLayout.getChildCount()<5){
							if(zanListLayout.getVisibility()==View.GONE) zanListLayout.setVisibility(View.VISIBLE);
							UserInfor userInfor= UserInfoManager.getInstance().getUserInfo();
							AvatarImageView avatarImageView = new AvatarImageView(this,userInfor.getHeadPic(),32);
							zanListLayout.addView(avatarImageView,0);
							avatarImageView.setTag(userInfor.getUid());
							LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) avatarImageView.getLayoutParams();
							layoutParams.rightMargin=ScreenUtil.dip2px(this, 5.0F);
							avatarImageView.setLayoutParams(layoutParams);
							avatarImageView.setOnClickListener(new AvatarClickListener(this));
						}

						// The uid is "0" when hasTask() is false. type, operateType and
						// parentCmtId are fixed strings. The parameters are signed before posting.
						EncodedParamMap jsonParams = new EncodedParamMap();
						if(UserInfoManager.getInstance().hasTask()){
							jsonParams.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
						}else{
							jsonParams.putEncoded("uid", "0");
						}
						jsonParams.putEncoded("type","1");
						jsonParams.putEncoded("articleId",commentDetail.getArticleId());
						jsonParams.putEncoded("toUid", commentDetail.getUid());
						jsonParams.putEncoded("commentId",commentDetail.getId());
						jsonParams.putEncoded("operateType","0");
						jsonParams.putEncoded("parentCmtId","0");
						RequestSigner.sign(jsonParams);
						PraiseCallback callback = new PraiseCallback(this);
						RequestSigner.post("http://api.example/comment/praise", new  PraiseTypeToken(this).getType(),
								null,
								jsonParams,
								callback);
						// The result is set to OK as soon as the praise request is sent, before
						// its response arrives.
						setResult(RESULT_OK);
					}
				}
		 }
   
		 /**
		  * Only the first call binds the header. Later calls return without changes, so avatars
		  * and the praise-list entry are not added twice.
		  */
		 void bindComment(CommentDetail detail) 
		{
			if (commentDetail == null) {
				commentDetail = detail;
				/**
				 * 用户信息
				 */
				ImageLoader.getInstance().displayAvatar(userIconView, commentDetail.getHeadPic());
				userNameView.setText(commentDetail.getNickName());
				rankNameView.setText(commentDetail.getRankName());
				zanView.setText(commentDetail.getPraiseNum());
				// If this comment is already in PraiseRecord and hasTask() is true, the current
				// user is inserted at index 0 of the praise list so that their avatar leads the
				// row.
				if (PraiseRecord.getPraisedIds().contains(commentDetail.getId())) {
					zanView.setSelected(true);
					zanView.setTag(true);
					if (UserInfoManager.getInstance().hasTask()) {
						UserInfor userInfor = UserInfoManager.getInstance().getUserInfo();
						PariseBean bean = new PariseBean();
						bean.setHeadPic(userInfor.getHeadPic());
						bean.setNickName(userInfor.getNickName());
						bean.setUid(userInfor.getUid());
						commentDetail.getPraiseList().add(0,bean);
					}
				} else {
					zanView.setSelected(false);
					zanView.setTag(false);
				}
				timeView.setText(commentDetail.getPublishTime());
				newsTitleView.setText("["+commentDetail.getCommentTypeName()+"]"+commentDetail.getArticleTitle());
				// Only the first thumbnail is shown, and only when the array is non-empty.
				if (commentDetail.getArticleThumb()!= null&&commentDetail.getArticleThumb().length > 0) {
					 ImageLoader.getInstance().display(newsImageView, commentDetail.getArticleThumb()[0]);
				}
				ImageLoader.getInstance().display(rankIconView, commentDetail.getRankIcon());
				messageView.setExpressionText(commentDetail.getContent());
				List<PariseBean> parises = commentDetail.getPraiseList();
				// The praise row, its divider and the total line are revealed only when the praise
				// list has entries.
				if (parises!= null&&parises.size() != 0) {
					if(zanListLayout==null){
						zanListLayout=(LinearLayout) findViewById(R.id.comment_zan_list);
					}		
					View view = findViewById(R.id.comment_parise_layout);
					view.setVisibility(View.VISIBLE);
					view.setOnClickListener(this);
					findViewById(R.id.commont_zan_driver).setVisibility(View.VISIBLE);
					AvatarClickListener avatarClickListener =new AvatarClickListener(this);
					for (int i = 0; i < parises.size(); i++) 
					{
							PariseBean bean = parises.get(i);
							if(bean==null) continue;
							// This skips the current user anywhere after index 0, so an entry
							// inserted above does not show twice. Example: [me, A, me, B] shows
							// me, A, B.
							if(i!=0&&UserInfoManager.getInstance().hasTask()&&TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), bean.getUid())){
								continue;
							}
							AvatarImageView avatarImageView = 
									new AvatarImageView(this, bean.getHeadPic(), 32);
							zanListLayout.addView(avatarImageView);
							avatarImageView.setTag(bean.getUid());
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarImageView.getLayoutParams();
							layoutParams.rightMargin = ScreenUtil.dip2px(this, 5.0F);
							avatarImageView.setLayoutParams(layoutParams);
							avatarImageView.setOnClickListener(avatarClickListener);
							// The check counts every child of the layout, so the loop stops once 5
							// avatars are shown.
							if (zanListLayout.getChildCount() > 4) {
								break;
							}
						
					}
					zanCountView=(TextView) findViewById(R.id.comment_zan_sum);
					// The total comes from the detail's praiseNum string, not from the number of
					// avatars drawn.
					zanCountView.setText(commentDetail.getPraiseNum()+"个人赞过");
				}
			}
		}
}
