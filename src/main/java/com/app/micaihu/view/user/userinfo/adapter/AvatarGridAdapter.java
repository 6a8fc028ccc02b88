package com.app.micaihu.view.user.userinfo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

/**
 * Cells of the avatar choice: the picture, and a mark on the chosen one.
 */
public class AvatarGridAdapter extends DataAdapter<AvatarBean> {

    public AvatarGridAdapter(List<AvatarBean> data, Activity activity) {
        super(data, activity);
    }

    public void setData(List<AvatarBean> data) {
        this.data = data;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_avatar_grid, parent, false);
        }
        AvatarBean bean = data.get(position);
        if (bean != null) {
            ImageLoader.getInstance().displayAvatar((CustomImageView) view.findViewById(R.id.civ_avatar), bean.url);
            view.findViewById(R.id.mieravatar_item_select).setVisibility(bean.selected ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
