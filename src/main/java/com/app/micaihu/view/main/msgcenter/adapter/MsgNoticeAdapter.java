package com.app.micaihu.view.main.msgcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.bean.message.PlaceListBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.main.msgcenter.MsgNoticeListActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.span.ExpressionSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgNoticeAdapter extends DataAdapter<MsgList> implements
        View.OnClickListener, ExpressionSpan.ExpressionClickListener2 {

    private int linkColor;
    private int systemColor;// 系统昵称颜色
    private NewsEntity newsEntity;

    public MsgNoticeAdapter(List<MsgList> List, Context context) {
        super(List, context);
        linkColor = AppApplication.getInstance().getResources()
                .getColor(R.color.common_font_color_8);
        systemColor = AppApplication.getInstance().getResources()
                .getColor(R.color.common_font_color_9);
    }

    @Override
    public View createItemView(int position, View vi, ViewGroup parent) {
        ViewHolder viewHolder;
        if (vi == null) {
            vi = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_msg_notice, null);
            viewHolder = new ViewHolder(vi);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        MsgList msgList = data.get(position);

        if (msgList != null) {

            viewHolder.timeView.setText(msgList.getPublishTime());
            ImageLoader.getInstance().displayCircleImage(viewHolder.headView,
                    msgList.getHeadPic());
            if (TextUtils.isEmpty(msgList.getBanner())) {
                viewHolder.thumbView.setVisibility(View.GONE);
            } else {
                viewHolder.thumbView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(viewHolder.thumbView,
                        msgList.getBanner());
            }

            if (TextUtils.isEmpty(msgList.getTitle())) {
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.descView.setTextColor(parent.getContext()
                        .getResources().getColor(R.color.common_font_color_1));
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(msgList.getTitle());

                viewHolder.descView.setTextColor(parent.getContext()
                        .getResources().getColor(R.color.common_font_color_3));
            }
            // 添加表情 @标识
            if (TextUtils.isEmpty(msgList.getComment())) {
                viewHolder.descView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.VISIBLE);
                if (msgList.getPlaceList() == null ||
                        msgList.getPlaceList().isEmpty()
                        || TextUtils.isEmpty(msgList.getPlaceHolder())) {
                    viewHolder.descView.setText(msgList.getComment());
                } else {
                    applyPlaceSpans(viewHolder, msgList);
                }
            }

            if (TextUtils.isEmpty(msgList.getJumpWords())) {
                viewHolder.gotoView.setVisibility(View.GONE);
            } else {
                viewHolder.gotoView.setVisibility(View.VISIBLE);
                viewHolder.gotoView.setText(msgList.getJumpWords());
            }

            // The row's own tag holds the ViewHolder, so the target goes under tag_first
            if (viewHolder.thumbView.getVisibility() == View.VISIBLE) {
                viewHolder.containerView.setTag(R.id.tag_first, msgList);
            } else {
                viewHolder.containerView.setTag(R.id.tag_first, null);
            }
            if (viewHolder.gotoView.getVisibility() == View.VISIBLE) {
                viewHolder.gotoView.setTag(R.id.tag_first, msgList);
            } else {
                viewHolder.gotoView.setTag(R.id.tag_first, null);
            }

        }
        return vi;
    }

    private void applyPlaceSpans(ViewHolder viewHolder, MsgList msgList) {
        String newString = msgList.getComment();
        String paceHolder = msgList.getPlaceHolder();
        List<PlaceListBean> placeList = msgList.getPlaceList();
        ArrayList<Integer> indexPlaceHolderList = new ArrayList<Integer>();
        // 第一次解析所有str，找到全部占位字符的index列表
        for (int i = 0; i < msgList.getPlaceList().size(); i++) {
            if (placeList.get(i) == null
                    || newString.indexOf(paceHolder) == -1
                    ) {
                continue;
            }
            indexPlaceHolderList.add(newString.indexOf(paceHolder));
            newString = newString.replaceFirst(
                    Pattern.quote(paceHolder),
                    Matcher.quoteReplacement(" " + placeList.get(i).getText() + " "));
        }
        SpannableString spanStr = new SpannableString(newString);
        // 第二次解析，根据占位字符index列表，闭区间占位符
        for (int i = 0; i < indexPlaceHolderList.size(); i++) {
            // -- STR 可能解析有误-略过
            if (msgList.getPlaceList().get(i) == null
                    ) {
                continue;
            }
            if (TextUtils.equals(msgList.getPlaceList().get(i).getType(),
                    "3")) {
                // 系统字体
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        systemColor);
                spanStr.setSpan(colorSpan,
                        indexPlaceHolderList.get(i), (indexPlaceHolderList
                                .get(i).intValue() + placeList.get(i)
                                .getText().length() + 2),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // 添加可以点击的标志
                ExpressionSpan attentionClickSpan = new ExpressionSpan(this,
                        msgList.getPlaceList().get(i));
                spanStr.setSpan(attentionClickSpan,
                        indexPlaceHolderList.get(i), (indexPlaceHolderList
                                .get(i).intValue() + placeList.get(i)
                                .getText().length() + 2),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        linkColor);
                spanStr.setSpan(colorSpan,
                        indexPlaceHolderList.get(i), (indexPlaceHolderList
                                .get(i).intValue() + placeList.get(i)
                                .getText().length() + 2),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 去除背景选取
        viewHolder.descView.setHighlightColor(Color.TRANSPARENT);
        viewHolder.descView.setText(spanStr);
        // 开始响应点击事件
        viewHolder.descView.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    class ViewHolder {
        TextView titleView;
        TextView descView;
        TextView gotoView;
        TextView timeView;
        CustomImageView headView;
        CustomImageView thumbView;
        LinearLayout containerView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            gotoView = (TextView) view.findViewById(R.id.tv_goto);
            timeView = (TextView) view.findViewById(R.id.tv_time);

            headView = (CustomImageView) view.findViewById(R.id.civ_head);
            thumbView = (CustomImageView) view.findViewById(R.id.civ_thumb);
            containerView = (LinearLayout) view
                    .findViewById(R.id.ll_container);

            gotoView.setOnClickListener(MsgNoticeAdapter.this);
            containerView.setOnClickListener(MsgNoticeAdapter.this);
        }

    }

    @Override
    public void onPlaceClick(Object obj) {
        if (obj == null) {
            return;
        }
        PlaceListBean plac = (PlaceListBean) obj;
        if (TextUtils.isEmpty(plac.getType())
                || context == null) {
            return;
        }
        switch (plac.getType()) {
            case "1":
                // 跳转到用户头页
                if (!TextUtils.isEmpty(plac.getId())) {
                    Intent intent = new Intent(context,
                            MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", plac.getId());
                    context.startActivity(intent);
                }
                break;
            case "2":
                // 点击图文及评论
                if (newsEntity == null) {
                    newsEntity = new NewsEntity();
                }
                newsEntity.setArticleType(plac.getArticleType());
                newsEntity.setJumpUrl(plac.getJumpUrl());
                newsEntity.setArticleId(plac.getId());
                ArticleRouter.openArticle(newsEntity,
                        (Activity) context, "7");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_goto:// 点击跳转
            case R.id.ll_container:
                jumpToTarget(v);
                break;

            default:
                break;
        }
    }

    private void jumpToTarget(View v) {
        Object obj = v.getTag(R.id.tag_first);
        if (obj == null) {
            return;
        }
        if (obj instanceof MsgList) {
            MsgList data = (MsgList) obj;
            String jumpType = data.getJumpType();
            if (TextUtils.isEmpty(jumpType) || !(context instanceof MsgNoticeListActivity)) {
                return;
            }
            if (TextUtils.equals(jumpType,
                    "3")) {
                // 返回上一页
                ((MsgNoticeListActivity)context).setResult(Activity.RESULT_OK);
                ((MsgNoticeListActivity)context).onBackPressed();
            } else if (TextUtils.equals(jumpType,
                    "4")) {
                // 打开链接
                Intent intent = new Intent(context,WebActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url",data.getJumpUrl());
                context.startActivity(intent);
            } else if (TextUtils.equals(jumpType,
                    "5")) {
                // 打开文章
                NewsEntity entity = new NewsEntity();
                entity.setArticleType(data.getArticleType());
                entity.setArticleId(data.getArticleId());
                ArticleRouter.openArticle(entity, (Activity) context, "7");
            }
        }
    }

}
