package com.app.micaihu.view.main.msgcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class EditorRecommendAdapter extends DataAdapter<NewEditorRmdBean>
        implements View.OnClickListener {

    public EditorRecommendAdapter(List<NewEditorRmdBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View createItemView(int position, View vi, ViewGroup parent) {
        ViewHolder viewHolder;
        if (vi == null) {
            vi = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_neweditor, null);
            viewHolder = new ViewHolder(vi);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }
        NewEditorRmdBean rmd = data.get(position);
        if (rmd != null) {
            viewHolder.descView.setText(rmd.getArticleDesc());
            viewHolder.timeView.setText(rmd.getTime());
            viewHolder.titleView.setText(rmd.getArticleTitle());
            ImageLoader.getInstance().displayImage(viewHolder.thumbView,
                    rmd.getArticleThumb());
            ImageLoader.getInstance().displayResource(viewHolder.headView, R.drawable.news_list_recom_huge, true);
            viewHolder.containerView.setTag(R.id.tag_first, rmd);
        }
        return vi;
    }

    class ViewHolder {
        TextView timeView;
        CustomImageView thumbView;
        CustomImageView headView;
        TextView titleView;
        TextView descView;
        LinearLayout containerView;

        ViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.tv_time);
            thumbView = (CustomImageView) view.findViewById(R.id.civ_thumb);
            headView = (CustomImageView) view.findViewById(R.id.civ_head);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            if (NightModeHelper.isNightMode) {
                headView.setAlpha(0.4f);
            } else {
                headView.setAlpha(1.0f);
            }
            containerView = (LinearLayout) view
                    .findViewById(R.id.ll_container);
            containerView.setOnClickListener(EditorRecommendAdapter.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object obj = v.getTag(R.id.tag_first);
        if (!(obj instanceof NewEditorRmdBean)) {
            return;
        }
        NewEditorRmdBean data = (NewEditorRmdBean) obj;

        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setArticleId(data.getArticleId());
        newsEntity.setArticleType(data.getArticleType());
        ArticleRouter.openArticle(newsEntity, (Activity) context,
                "5");

    }

}
