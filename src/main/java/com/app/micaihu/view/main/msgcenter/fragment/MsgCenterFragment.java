package com.app.micaihu.view.main.msgcenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseSwipeMenuListFragment;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.main.msgcenter.EditorRecommendActivity;
import com.app.micaihu.view.main.msgcenter.MsgCenterListActivity;
import com.app.micaihu.view.main.msgcenter.MsgNoticeListActivity;
import com.app.micaihu.view.set.AliFeedBackActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansListActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心页
 */
public class MsgCenterFragment extends BaseSwipeMenuListFragment<MsgCenter>  {

    SwipeMenuListView.OnMenuStateListener swipeMenuListener = new SwipeStateListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "MessageFragment";
    }


    @Override
    protected void initAdapter() {
        DeleteMenuCreator deleteMenuCreator = new DeleteMenuCreator(this);
        listView.setMenuCreator(deleteMenuCreator);
        // set MenuItem Click Listener
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        // 支持滑动删除
        listView.setOnMenuStateListener(swipeMenuListener);
    }


    /**
     * 删除指定 position 对应的 MsgCenter
     */
    void removeItem(int pos) {
        MsgCenter deleteItem = null;
        if (items != null && items.size() > pos) {
            deleteItem = items.get(pos);
            if (deleteItem != null) {
                items.remove(pos);
                // 对应项存储删除状态，不在下次展示
                PreferenceHelper.getInstance().putBoolean(PrefKeys.showDeleteItemPrefixKey + deleteItem.getType(), false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    void updateSwipeState(int position) {
        listView.setSwipeEnabled(false);
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position < 1 || position >= items.size()) {
            return;
        }
        MsgCenter center = items.get(position);
        String type = center.getType();
        if (TextUtils.equals(type, "3") || TextUtils.equals(type, "5") || TextUtils.equals(type, "7")) {
            listView.setSwipeEnabled(true);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        setFooterVisible(false);
        if (placeholderView != null) {
            placeholderView.removeAllViews();
            LinearLayout viewLayout = (LinearLayout) View.inflate(
                    getContext(), R.layout.common_title, null);
            TextView commonTitle = (TextView) viewLayout.findViewById(R.id.commonTitle);
            commonTitle.setText(AppApplication.getInstance().getString(
                    R.string.message_title));
            placeholderView.addView(viewLayout);
        }
        // 添加状态栏
        StatusBarUtil.setStatusColor(getActivity(), this.rootView,
                R.color.app_theme);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void loadData(final boolean isUpPullDown) {
        // 消息中心列表
        String url = "http://api.msgcenter.example/my/msgPage";
        //判断登录与否调取接口
        Type type = new MsgCenterListToken(this)
                .getType();
        Map<String, String> data = new HashMap<String, String>();
        if (UserInfoManager.getInstance().hasTask()) {
            data.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            data.put("uid", "0");
        }
        MsgCenterCallback msgCenterCallback = new MsgCenterCallback(this);
        RequestSigner.request(url, type, tag, data, msgCenterCallback);
    }


    /**
     * 更新未读数量
     */
    final void notifyUnreadTotal() {
        try {
            int total = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == null) {
                    continue;
                }
                total += NumberUtils.parseIntOrDefault(items.get(i).getNum(), 0);
            }
            // 发送未读总数
            ArrayList<Object> params = new ArrayList<Object>();
            params.add("4");
            params.add(total);
            EventBus.getDefault().post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 过滤已删除且无未读的项
     *
     * @param centerList 待过滤的列表
     */
    void filterEmptyCenters(@NonNull List<MsgCenter> centerList) {
        if (centerList.isEmpty()) {
            return;
        }
        for (int i = 0; i < centerList.size(); i++) {
            MsgCenter center = centerList.get(i);
            if (center == null) {
                continue;
            }

            // 根据 SP 显示 type
            boolean shouldShowByItemHistory = PreferenceHelper.getInstance().getBoolean(
                    PrefKeys.showDeleteItemPrefixKey + center.getType(), true);
            // 删除节点
            if (!shouldShowByItemHistory) {
                int num = NumberUtils.parseIntOrDefault(center.getNum(), 0);
                if (num <= 0) {
                    centerList.remove(i);
                    i--;
                    continue;
                }
            }
        }
    }


    /**
     * 移除不需要支持的类型
     */
    private void removeUnsupportedTypes() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MsgCenter item = items.get(i);
            if (item == null) {
                continue;
            }
            String type = item.getType();
            if (TextUtils.equals(type, "1") || TextUtils.equals(type, "2") || TextUtils.equals(type, "3") || TextUtils.equals(type, "5")) {
                // 只允许显示部分类型
            } else {
                items.remove(i);
                i--;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (listView != null && listView.getTouchedItem() == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        MsgCenter info = items.get(position);
        if (info == null) {
            return;
        }
        String listType = info.getType();
        Intent intent = new Intent();
        // 重置未读数
        resetUnread(position, info);
        switch (listType) {
            case "3": {// 消息提醒
                StatService.onEvent(activity, "049", "消息提醒", 1);
                intent.putExtra("parameter1", listType);
                intent.setClass(activity, MsgNoticeListActivity.class);
            }
            break;
            case "1": {// 评论我的
                StatService.onEvent(activity, "049", "评论我的", 1);
            }
            case "2": {// @我的
                StatService.onEvent(activity, "049", "@我的", 1);
            }
            case "6": {
                // 收到的赞
                StatService.onEvent(activity, "049", "收到的赞", 1);
                if (UserInfoManager.getInstance().hasTask()) {
                    intent.putExtra("parameter1", listType);
                    intent.setClass(activity,
                            MsgCenterListActivity.class);
                } else {
                    UserInfoManager.getInstance().openLogin(activity);
                    return;
                }
            }
            break;
            case "7":// 应用推荐
                StatService.onEvent(activity, "049", "虎哥推荐", 1);
                intent.setClass(activity, EditorRecommendActivity.class);
                break;
            case "4": {// 我的粉丝
                StatService.onEvent(activity, "049", "我的粉丝", 1);
                if (UserInfoManager.getInstance().hasTask()) {
                    intent.putExtra("parameter1", false);
                    intent.putExtra("parameter2",
                            UserInfoManager.getInstance().getUserInfo().getUid());
                    intent.setClass(activity,
                            AttentionAndFansListActivity.class);
                } else {
                    UserInfoManager.getInstance().openLogin(activity);
                    return;
                }
            }
            break;
            case "5":
                intent.setClass(activity, AliFeedBackActivity.class);
                // 打开反馈页面
                StatService.onEvent(activity, "049", "消息反馈", 1);
                break;
            case "8":
                // 打开webview
                StatService.onEvent(activity, "049", "虎妞小店", 1);
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", info.getJumpUrl());
                intent.putExtra("title", info.getName());
                break;
            default:
                break;
        }
        intent.putExtra("title_name", info.getName());
        if (intent.getComponent() != null) {
            activity.startActivityForResult(intent, 1111);
            activity.overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
        }
    }

    private void resetUnread(int pos, MsgCenter info) {
        info.setNum("0");
        items.remove(pos);
        items.add(pos, info);
        adapter.notifyDataSetChanged();
        // 重新赋值
        notifyUnreadTotal();
    }


    public List getMsgList() {
        return items;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
