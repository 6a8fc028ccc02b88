/*
 * Lists followed topics, each with a title, a post count and a set of post previews, and handles
 * their clicks. Null entries get view type 0 and a placeholder layout, dimmed to 0.4 alpha in
 * night mode; others get type 1 with a holder. Every bind clears the topic's preview container and
 * adds a new PostCommentView for each non-null post, with this adapter as its click listener.
 * onClick therefore receives either a preview, which opens the post, or an image view tagged with
 * a list and an index, which opens the image viewer.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.topic.FllowTopic;
import com.app.micaihu.bean.topic.PostBean;
import com.app.micaihu.custom.view.dataview.PostCommentView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicFollowAdapter extends DataAdapter<FllowTopic> implements
		View.OnClickListener {
	public TopicFollowAdapter(List<FllowTopic> data, Context context) {
		super(data, context);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two ids, 0 and 1, that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		FllowTopic entity = data.get(position);
		return (entity == null) ? 0 : 1;
	}

	@Override
	public View createItemView(int i, View convertView, ViewGroup parent) {
		FllowTopic comment = data.get(i);
		FollowViewHolder holder = null;
		int type = getItemViewType(i);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(
						R.layout.layout_fllowtopic_empty, null);
				if (NightModeHelper.isNightMode) {
					convertView.setAlpha(0.4F);
				}
				// The early return skips all binding below, which would otherwise read from the
				// null entity.
				return convertView;
			case 1:
				holder = new FollowViewHolder();
				convertView = inflater.inflate(R.layout.item_topic_fllow, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.frameLayout = (ViewGroup) convertView
						.findViewById(R.id.framelayout);
				holder.postCountView = (TextView) convertView
						.findViewById(R.id.postCount);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				return convertView;
			case 1:
				holder = (FollowViewHolder) convertView.getTag();
				// A reused view without a holder is replaced by a freshly inflated one; the view
				// passed in is dropped.
				if (holder == null) {
					holder = new FollowViewHolder();
					convertView = inflater.inflate(R.layout.item_topic_fllow,
							null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.title);
					holder.frameLayout = (ViewGroup) convertView
							.findViewById(R.id.framelayout);
					holder.postCountView = (TextView) convertView
							.findViewById(R.id.postCount);
					convertView.setTag(holder);
				}
				break;
			default:
				break;
			}
		}
		// Rows are forced visible before binding.
		if (convertView.getVisibility() == View.GONE) {
			convertView.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText("#" + comment.getTitle() + "#");
		// For example, a commentNum of 12 shows "12帖子".
		holder.postCountView.setText(comment.getCommentNum() + "帖子");

		if (comment.getCmtList() != null && comment.getCmtList().size() > 0) {
			// Previews are rebuilt on every bind; clearing first stops a reused cell from
			// collecting the previews of earlier topics.
			holder.frameLayout.removeAllViews();
			for (int j = 0; j < comment.getCmtList().size(); j++) {
				if (comment.getCmtList().get(j) != null) {
					PostCommentView postCommentView = new PostCommentView(
							context, this);
					// Each list element is cast to PostBean, so the comment list must hold
					// PostBean objects.
					postCommentView.bindPost((PostBean) comment.getCmtList().get(j));
					holder.frameLayout.addView(postCommentView);
				}
			}
			holder.frameLayout.setVisibility(View.VISIBLE);
		} else {
			holder.frameLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			if (v instanceof PostCommentView) {
				PostBean postbean = ((PostCommentView) v).getPost();
				Intent intent = new Intent(context, PostDetailActivity.class);
				// A preview with no post shows a toast and does not navigate. Otherwise the topic
				// id goes in as parameter1 and the post id as parameter2.
				if (postbean == null) {
					ToastUtil.show("此贴子已被删除");
				} else {
					intent.putExtra("parameter1",
							postbean.getTopicId());
					intent.putExtra("parameter2", postbean.getId());
					context.startActivity(intent);
				}
			} else {
				// 点击对评论的图片点击以后跳转显示大图
				ArrayList<String> images = (ArrayList<String>) v
						.getTag(R.id.tag_first);
				// Any non-preview click must carry an ArrayList under tag_first and an Integer
				// index under tag_secong, because the index is unboxed directly.
				int position = (Integer) v.getTag(R.id.tag_secong);
				openImages(images, position);
			}
		}

	}

	/**
	 * 跳转多图内页
	 * 
	 * @param images
	 * @param position
	 */
	private void openImages(ArrayList<String> images, int position) {
		// The context must be an Activity, because it is cast for the transition after the viewer
		// starts.
		Intent intent = new Intent(context, ImageShowActivity.class);
		intent.putStringArrayListExtra("parameter1", images);
		intent.putExtra("parameter2", position);
		intent.setClass(context, ImageShowActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.base_alpha_in,
				R.anim.base_slide_remain);
	}

	private class FollowViewHolder {
		private TextView titleView;
		private ViewGroup frameLayout;
		private TextView postCountView;
	}
}
