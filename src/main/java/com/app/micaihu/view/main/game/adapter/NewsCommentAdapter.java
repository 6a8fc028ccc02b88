/*
 * Binds game comments into a list with three row types: empty placeholders for null entries,
 * section headers showing a comment type name, and comment rows bound through CommentHolder with
 * stars, like state and nested replies. Taps on a row open its reply thread, and taps on the
 * avatar or name open the author's page. A long press opens a popup menu whose reply, report, copy
 * and delete actions all act on menuComment, the comment stored when the menu opened. Reply and
 * delete requests go through CommentManager with ReplyCallback and DeleteCallback, which update
 * replyTarget or the data list and refresh. selectedComment remembers the comment last opened,
 * which addPraise increments.
 */
package com.app.micaihu.view.main.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.List;

/**
 * 游戏评论列表adapter
 */
public class NewsCommentAdapter extends DataAdapter<NewsComment> implements
		OnClickListener {
	/**
	 * Comment ids already liked, read from the comment_zan table on the first getZanList call and
	 * then shared by all instances.
	 */
	public static List<String> zanList;
	/**
	 * Colour of nicknames in reply lines, fixed at construction from the night mode flag;
	 * switching mode later does not change an existing adapter.
	 */
	public String linkColor;
	/**
	 * Position whose divider is hidden; every other comment row shows its divider.
	 */
	public int highlightPosition;

	public NewsCommentAdapter(List<NewsComment> list, Activity context) {
		super(list, context);
		if (NightModeHelper.isNightMode) {
			linkColor = "#566276";
		} else {
			linkColor = "#546a93";
		}
	}

	public static List<String> getZanList() {
		if (zanList == null) {
			// 获取已赞的列表
			String sql = "select * from comment_zan";
			// Once set, later calls return the cached list without querying again, even if the
			// table changes.
			zanList = DatabaseManager.getInstance().query(sql);
		}
		return zanList;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * 0 for a null entry, 1 for an entry with a type name (section header), 2 for a normal
	 * comment.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsComment comment = data.get(position);
		if (comment == null) {
			return 0;
		}
		if (!TextUtils.isEmpty(comment.getCommentTypeName())) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 2) {
				convertView = inflater.inflate(R.layout.item_news_comment_game, null);
				holder = new CommentHolder(convertView);
				convertView.setTag(holder);
			} else if (type == 1) {
				// Header rows keep no holder and return early, and their title is rewritten on
				// reuse too.
				convertView = inflater.inflate(R.layout.layout_driver_title_margin_game, null);
				TextView textView = (TextView) convertView.findViewById(android.R.id.text2);
				String text = data.get(position).getCommentTypeName();
				textView.setText(text);
				return convertView;
			} else {
				// Null entries get an empty layout and nothing else is bound.
				convertView = inflater.inflate(R.layout.item_layout_gone, null);
				return convertView;
			}
		} else {
			// A recycled view is cast by type, so it must have been created for the same type.
			if (type == 2) {
				holder = (CommentHolder) convertView.getTag();
			} else if (type == 1) {
				TextView textView = (TextView) convertView.findViewById(android.R.id.text2);
				String text = data.get(position).getCommentTypeName();
				textView.setText(text);
				return convertView;
			} else {
				return convertView;
			}
		}

		// Only comment rows reach this point, so holder is set.
		NewsComment entity = data.get(position);

		if (entity != null) {
			if (position == highlightPosition) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				if (holder.divider.getVisibility() == View.INVISIBLE) {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
			// The parent layout keeps the entity under tag_first because onClick and showMenu read
			// that key; the other clickable views keep it as their plain tag.
			holder.parentLayout.setTag(R.id.tag_first, entity);

			holder.replyLayout.setTag(entity);
			holder.readAll.setTag(entity);
			holder.userIcon.setTag(entity);
			holder.userName.setTag(entity);
			holder.parentLayout.setTag(R.id.tag_first, entity);
			// A star value that does not parse shows zero stars, using the 0 fallback passed in.
			holder.starRating.setRating(NumberUtils.parseFloat(entity.getStar(), 0));
			ImageLoader.getInstance().displayImage(holder.userIcon,entity.getHeadPic());//游戏真实用户头像
			ImageLoader.getInstance().displayThumb(holder.rankIcon,entity.getRankIcon());//等级图片
			holder.userName.setText(entity.getNickName());
			holder.rankName.setText(entity.getRankName());
			holder.time.setText(entity.getPublishTime());
			// A missing or "0" praise count shows as empty text rather than 0.
			String praiseCount = "";
			if (!TextUtils.isEmpty(entity.getPraiseNum())
					&& !TextUtils.equals("0", entity.getPraiseNum())) {
				praiseCount = entity.getPraiseNum();
			}
			holder.zanCount.setText(praiseCount);
			holder.message.setExpressionText(entity.getContent());
			// The full content is measured as one line with the message's paint. The read-all link
			// appears when that width exceeds eight screen widths, e.g. text wider than 8640 px on
			// a 1080 px screen.
			float width = holder.paint.measureText(entity.getContent());
			if (width > 8 * ScreenUtil.getScreenWidth()) {
				holder.readAll.setVisibility(View.VISIBLE);
			} else {
				holder.readAll.setVisibility(View.GONE);
			}
			// fans标识
			if (entity.getIsFans()) {
				holder.fansBadge.setVisibility(View.VISIBLE);
			} else {
				holder.fansBadge.setVisibility(View.GONE);
			}

			// 点赞--------------------------------点赞
			if ((CommentMenuManager.getInstance().isLauded(entity.getId(), true))
					&& NumberUtils.parseInt(entity.getPraiseNum(), 0) > 0) {
				// 设置不可点
				holder.zanCount.setEnabled(false);
				// 赞了的话把TAG设置为true
				holder.laudContainer.setTag(true);
			} else {
				// Reached when the comment is not recorded as liked or its count parses to 0 or
				// less. The count stays clickable and the container's tag becomes the entity,
				// replacing the true a recycled row may carry.
				holder.zanCount.setEnabled(true);
				holder.laudContainer.setTag(entity);
			}
			// 回复lay-----------------------回复lay
			List<NewsComment> replys = data.get(position).getChildList();
			// Reply lines are rebuilt on every bind: old views are removed and one BiaoQinTextView
			// is added per non-null reply, so a recycled row never shows another comment's
			// replies.
			if (replys == null || replys.size() == 0) {
				holder.replyLayout.setVisibility(View.GONE);
			} else {
				holder.replyLayout.removeAllViews();
				for (int i = 0; i < replys.size(); i++) {
					NewsComment replyEntity = replys.get(i);
					if (replyEntity != null) {
						BiaoQinTextView replyTv = new BiaoQinTextView(context);
						LayoutParams layoutParams = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						// Every reply but the last gets a 10 px bottom gap.
						if (i != replys.size() - 1) {
							layoutParams.setMargins(0, 0, 0, 10);
						}
						replyTv.setLayoutParams(layoutParams);
						replyTv.setLineSpacing(4.3f, 1.1f);
						replyTv.setMaxLines(3);
						replyTv.setEllipsize(TruncateAt.END);
						replyTv.setTextSize(15);
						replyTv.setTextColor(context.getResources().getColor(
								R.color.comment_reply_msg));
						String text = "";
						// Type "2" replies name the parent author, as "A: @B " followed by the
						// content. Other replies show "A: " then the content. The name part is
						// coloured with linkColor.
						if (TextUtils.equals(replyEntity.getType(), "2")) {
							text = "<font color='" + linkColor + "' >"
									+ replyEntity.getNickName()
									+ ": @" + replyEntity.getpNickName()
									+ " </font>" + replyEntity.getContent();
						} else {
							text = "<font color='" + linkColor + "' >"
									+ replyEntity.getNickName()
									+ ": </font>" + replyEntity.getContent();
						}
						replyTv.setExpressionText(Html.fromHtml(text));
						holder.replyLayout.addView(replyTv);
					}
				}
				holder.replyLayout.setVisibility(View.VISIBLE);
				// When childNum parses above 3, e.g. "7", a 查看全部7条回复 line is appended after the
				// listed replies.
				if (NumberUtils.parseInt(entity.getChildNum(), 0) > 3) {
					TextView tvMore = new TextView(context);
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 15, 0, 0);
					tvMore.setLayoutParams(layoutParams);
					tvMore.setTextSize(12);
					tvMore.setTextColor(context.getResources().getColor(
							R.color.common_font_color_8));
					tvMore.setText("查看全部" + entity.getChildNum() + "条回复");
					holder.replyLayout.addView(tvMore);
				}

			}
		}
		return convertView;
	}

	/**
	 * 评论viewHolder
	 * 
	 */
	private class CommentHolder implements OnLongClickListener {
		/**
		 * Views of one comment row. The constructor sends clicks on the avatar, name, like area,
		 * reply area, read-all and the whole row to the adapter's onClick, and long presses on the
		 * row to onLongClick.
		 */
		CustomImageView userIcon, rankIcon;
		View parentLayout,fansBadge;
		TextView userName, time, zanCount,rankName;
		FrameLayout laudContainer;
		LinearLayout replyLayout;
		TextView readAll;
		View divider;
		RatingBarView starRating;
		BiaoQinTextView message;
		TextPaint paint;

		public CommentHolder(View view) {
			parentLayout = view.findViewById(R.id.comment_parentlayout);
			userIcon = (CustomImageView) view.findViewById(R.id.comment_usericon);
			userName = (TextView) view.findViewById(R.id.comment_username);
			rankIcon = (CustomImageView) view.findViewById(R.id.comment_rank);
			fansBadge = view.findViewById(R.id.comment_fans);
			rankName = (TextView) view.findViewById(R.id.comment_rank_name);
			time = (TextView) view.findViewById(R.id.comment_time);
			zanCount = (TextView) view.findViewById(R.id.comment_zan);// 点赞数
			laudContainer = (FrameLayout) view.findViewById(R.id.fl_laud_container);
			message = (BiaoQinTextView) view.findViewById(R.id.comment_message);
			replyLayout = (LinearLayout) view.findViewById(R.id.comment_reply_layout);
			readAll = (TextView) view.findViewById(R.id.comment_readall);
			divider = view.findViewById(R.id.item_divider);
			starRating = (RatingBarView) view.findViewById(R.id.rbv_star);
			replyLayout.setOnClickListener(NewsCommentAdapter.this);
			parentLayout.setOnClickListener(NewsCommentAdapter.this);
			parentLayout.setOnLongClickListener(this);
			laudContainer.setOnClickListener(NewsCommentAdapter.this);
			readAll.setOnClickListener(NewsCommentAdapter.this);
			userIcon.setOnClickListener(NewsCommentAdapter.this);
			userName.setOnClickListener(NewsCommentAdapter.this);
			// Paint kept for measuring content width in createItemView.
			paint = message.getPaint();
		}

		@Override
		public boolean onLongClick(View v) {
			if (v != null) {
				if (v.getId() == R.id.comment_parentlayout) {
					showMenu(v);
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Menu item ids exist only after initMenu, so menuPopup is set whenever those cases run.
		switch (v.getId()) {
		case R.id.reply:// 回复-----------回复
			menuPopup.dismiss();
			showReplyDialog();
			break;
		case R.id.jubao:// 举报------------举报
			menuPopup.dismiss();
			reportComment();
			break;
		case R.id.fuzhi:// 复制------------复制
			menuPopup.dismiss();
			copyContent();
			break;
		case R.id.delete:// 删除--------------删除
			menuPopup.dismiss();
			deleteComment();
			break;
		case R.id.fl_laud_container:// 赞------------赞
			// 点赞
			CommentMenuManager.getInstance().showLaud(
					(ViewGroup) v, null);
			break;
		// Read-all and the reply area both open the thread of the comment in their plain tag,
		// started for result with request code 1. The comment is kept in selectedComment for a
		// later addPraise.
		case R.id.comment_readall:// 展开全文和点击回复内容是一样的--------------展开全文------点击回复内容是一样的
		case R.id.comment_reply_layout:// 跟评论评论
			try {
				selectedComment = (NewsComment) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (selectedComment != null) {
				// 回复某条评论-------------回复某条评论
				Intent intent = new Intent(context,
						SecondaryCommentDetailActivity.class);
				intent.putExtra("parameter1", selectedComment.getArticleId());
				intent.putExtra("parameter2", selectedComment.getId());
				((Activity) context).startActivityForResult(intent, 1);
			}
			break;
		// The whole row reads the tag_first key instead of the plain tag.
		case R.id.comment_parentlayout:
			try {
				selectedComment = (NewsComment) v.getTag(R.id.tag_first);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (selectedComment != null) {
				Intent intent = new Intent(context, SecondaryCommentDetailActivity.class);
				intent.putExtra("parameter1", selectedComment.getArticleId());
				intent.putExtra("parameter2", selectedComment.getId());
				((Activity) context).startActivityForResult(intent, 1);
			}
			break;
		case R.id.comment_usericon:// 用户头像
		case R.id.comment_username:// 用户名
			// Avatar and name open the author's page with the uid; views whose tag is not a
			// comment do nothing.
			NewsComment entity = null;
			try {
				entity = (NewsComment) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (entity != null) {
				//游戏点击用户头像的时候传UID
				Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
				intent.putExtra("parameter1", entity.getUid());
				context.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Created on the first reply and reused.
	 */
	private CommentListener replyCallback;
	/**
	 * Comment last opened from the list; addPraise counts one more like on it.
	 */
	public NewsComment selectedComment;

	/**
	 * 添加点赞总数
	 */
	public void addPraise() {
		// E.g. praise "5" becomes "6"; a count that does not parse becomes "1".
		if (selectedComment != null) {
			int praise = NumberUtils.parseInt(
					selectedComment.getPraiseNum(), 0) + 1;
			selectedComment.setPraiseNum(praise + "");
			notifyDataSetChanged();
		}
	}

	/**
	 * 回复------------------回复
	 */
	private void showReplyDialog() {
		// The reply targets the comment the menu was opened on. replyTarget is set before sending
		// so that ReplyCallback knows where to append the new reply.
		if (menuComment != null) {
			if (replyCallback == null) {
				replyCallback = new ReplyCallback(this);
			}
			replyTarget = menuComment;
			CommentManager.getInstance().replyTo((Activity) context, null,
					replyTarget.getArticleId(), menuComment, replyCallback);

		}
	}

	/**
	 * Read by ReplyCallback on success and overwritten by each later reply.
	 */
	NewsComment replyTarget;

	/**
	 * 复制---------------复制
	 */
	@SuppressWarnings("deprecation")
	private void copyContent() {
		if (menuComment == null) {
			return;
		}
		// The trimmed content goes to the clipboard; empty content or a missing context shows a
		// failure toast instead.
		String content = menuComment.getContent();
		if (!TextUtils.isEmpty(content) && context != null) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content.trim());
			ToastUtil.show("已复制");
		} else {
			ToastUtil.show("复制失败");
		}
	}

	/**
	 * 删除
	 */
	private void deleteComment() {
		// Each request binds its own DeleteCallback to the comment, so a deletion removes the
		// comment it was started for even if the menu later targets another.
		NewsComment comment = menuComment;
		DeleteCallback callback = new DeleteCallback(this, comment);
		CommentManager.getInstance().confirmDelete((Activity) context,
				comment, callback, false);
	}

	ReportDialog reportDialog;

	private void reportComment() {
		if (menuComment == null) {
			ToastUtil.show("举报失败,请稍后重试");
			return;
		}
		// A report already recorded in the comment_report table blocks a second one; the id is
		// quoted with sqlEscapeString before it goes into the query.
		String commentId = menuComment.getId() + "";
		String sql = "select * from comment_report where _id=" + DatabaseUtils.sqlEscapeString(commentId);
		if (DatabaseManager.getInstance().exists(sql)) {
			ToastUtil.show("您已经举报过该评论了");
			return;
		}
		// The dialog is created once and reused.
		if (reportDialog == null) {
			reportDialog = new ReportDialog((Activity) context);
		}
		String newsId = null;
		if (menuComment != null) {
			newsId = menuComment.getId();
		}
		reportDialog.show(newsId, "2", "2");
	}

	/**
	 * Comment under the open menu, set in showMenu from the row's tag_first; every menu action
	 * reads it.
	 */
	private NewsComment menuComment;
	private View deleteView, deleteDivider;
	private View upArrow, downArrow;
	private PopupWindow menuPopup;
	/**
	 * Popup size, measured once in showMenu right after initMenu and used to place the menu.
	 */
	private int menuWidth;
	private int menuHeight;

	private void showMenu(View v) {
		// The first call builds the popup and measures it.
		if (menuPopup == null) {
			initMenu();
			menuWidth = ScreenUtil.getViewWidth(menuPopup.getContentView());
			menuHeight = ScreenUtil.getViewHeight(menuPopup.getContentView());
		}
		// Nothing opens while a menu is showing or the activity is closing.
		if (menuPopup.isShowing() || ((Activity) context).isFinishing()) { // 当前窗口已经显示则返回
			return;
		}

		// 菜单对应的评论保存在tag_first上
		menuComment = (NewsComment) v.getTag(R.id.tag_first);
		// 获得位置信息
		int[] location = new int[2];

		// 第一、这个是获取长按的view在屏幕的x，y
		v.getLocationOnScreen(location);
		// 第二、是获取window的宽度的1/2减去菜单宽度的一半
		final int x = (ScreenUtil.getScreenWidth() - menuWidth) / 2;

		// x centres the menu width, e.g. (1080 - 400) / 2 = 340. A row whose top lies in the top
		// third of the screen (at or above 640 on a 1920 px screen) shows the up arrow and moves
		// up by half the menu height. Lower rows show the down arrow and move up by the row height
		// plus half the menu, less the arrow height.
		final int y;
		if (location[1] <= ScreenUtil.getScreenHeight() * 1 / 3) {
			y = -menuHeight / 2;
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.GONE);
		} else {
			y = -(v.getHeight() + menuHeight / 2)
					+ ScreenUtil.getViewHeight(upArrow);
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.VISIBLE);
		}

		// Delete is offered only when UserInfoManager.hasTask() is true and the current user's uid
		// equals the comment's uid.
		if (UserInfoManager.getInstance().hasTask() && TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(),
				menuComment.getUid())) {
			if (deleteView != null) {
				deleteView.setVisibility(View.VISIBLE);
				deleteDivider.setVisibility(View.VISIBLE);
			}

		} else {
			if (deleteView != null) {
				deleteView.setVisibility(View.GONE);
				deleteDivider.setVisibility(View.GONE);
			}
		}
		try {
			// Checked again just before showing; any exception while showing is caught and
			// printed.
			if (!((Activity) context).isFinishing()) {
				menuPopup.showAsDropDown(v, x, y); // 显示菜单
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the popup once. Its four actions route to onClick, and delete with its divider are
	 * kept as fields so that showMenu can toggle them.
	 */
	private void initMenu() {
		View menuLayout = inflater
				.inflate(R.layout.popwin_comment_menu, null);

		View reply = menuLayout.findViewById(R.id.reply);
		View jubao = menuLayout.findViewById(R.id.jubao);
		View fuzhi = menuLayout.findViewById(R.id.fuzhi);
		deleteView = menuLayout.findViewById(R.id.delete);
		deleteDivider = menuLayout.findViewById(R.id.delete_line);
		upArrow = menuLayout.findViewById(R.id.jiantou_up);
		downArrow = menuLayout.findViewById(R.id.jiantou_down);
		reply.setOnClickListener(this);
		jubao.setOnClickListener(this);
		fuzhi.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		menuPopup = new PopupWindow(menuLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Setting a background drawable together with outside-touchable and focusable lets a touch
		// outside the popup, or the back key, dismiss it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setAnimationStyle(R.style.comment_menu_PopupAnimation);
	}

}
