/*
 * Shows game guide articles in one of six row layouts, chosen from each entry's article type,
 * thumbnail count and UI type. The type method decides the layout. On a new row, the item view
 * method inflates that layout with a matching view holder; on a recycled row, it feeds the entity
 * to the holder found on the row's tag. Entries with no usable layout, including null ones, get an
 * empty placeholder row. An optional background selector is applied to newly inflated rows.
 */
package com.app.micaihu.view.main.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.game.GameRaidersEntity;
import com.app.micaihu.bean.game.ViewGameBigVideo;
import com.app.micaihu.bean.game.ViewGameNoImg;
import com.app.micaihu.bean.game.ViewGameOneImg;
import com.app.micaihu.bean.game.ViewGameSmallVideo;
import com.app.micaihu.bean.game.ViewGameThreeImg;

import java.util.List;

public class RaidersAdapter extends DataAdapter<GameRaidersEntity> implements View.OnClickListener {


    /**
     * View type ids run from 0 to 5 in order; they serve as switch labels in both methods, so each
     * must stay a distinct constant.
     */
    private static final int TYPE_NO_IMG = 0;
    private static final int TYPE_ONE_IMG = TYPE_NO_IMG + 1;
    private static final int TYPE_THREE_IMG = TYPE_NO_IMG + 2;
    private static final int TYPE_SMALL_VIDEO = TYPE_NO_IMG + 3;
    private static final int TYPE_BIG_VIDEO = TYPE_NO_IMG + 4;
    private static final int TYPE_GONE = TYPE_NO_IMG + 5;
    /**
     * When true, rows of the five content layouts get a selectable background when they are
     * inflated.
     */
    private boolean showBackground = false;

    public RaidersAdapter(List<GameRaidersEntity> data, Context context) {
        super(data, context);
    }

    public RaidersAdapter(List<GameRaidersEntity> data, Context context, boolean isShowBg) {
        super(data, context);
        showBackground = isShowBg;
    }

    @Override
    public View createItemView(int pos, View convertView, ViewGroup parent) {

        GameRaidersEntity item = data.get(pos);

        // A null entry is swapped for an empty entity so the holders below never load null; its
        // type is TYPE_GONE anyway.
        if (item == null)
            item = new GameRaidersEntity();

        int type = getItemViewType(pos);

        // New row: inflate the layout for the type and build its holder, which loads the entity at
        // once.
        if (convertView == null) {

            switch (type) {

                case TYPE_NO_IMG:

                    convertView = inflater.inflate(R.layout.item_gamelist_no_img, null);
                    ViewGameNoImg viewGameNoImg = new ViewGameNoImg(convertView);

                    // The background is set only at inflation, so a recycled row keeps the one it
                    // already has.
                    if (showBackground)
                        convertView.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);

                    viewGameNoImg.loadData(item);
                    break;

                case TYPE_ONE_IMG:

                    convertView = inflater.inflate(R.layout.item_gamelist_one_img, null);

                    if (showBackground)
                        convertView.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);

                    ViewGameOneImg viewGameSmallImg = new ViewGameOneImg(convertView);
                    viewGameSmallImg.loadData(item);

                    break;

                case TYPE_THREE_IMG:

                    convertView = inflater.inflate(R.layout.item_gamelist_three_img, null);
                    ViewGameThreeImg viewGameThreeImg = new ViewGameThreeImg(convertView);

                    if (showBackground)
                        convertView.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);

                    viewGameThreeImg.loadData(item);
                    break;

                case TYPE_SMALL_VIDEO:

                    convertView = inflater.inflate(R.layout.item_gamelist_small_video, null);
                    ViewGameSmallVideo viewGameSmallVideo = new ViewGameSmallVideo(convertView);

                    if (showBackground)
                        convertView.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);

                    viewGameSmallVideo.loadData(item);

                    break;

                case TYPE_BIG_VIDEO:

                    convertView = inflater.inflate(R.layout.item_gamelist_big_video, null);
                    ViewGameBigVideo viewGameBigVideo = new ViewGameBigVideo(convertView);

                    if (showBackground)
                        convertView.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);

                    viewGameBigVideo.loadData(item);
                    break;

                case TYPE_GONE:

                    convertView = inflater.inflate(R.layout.item_layout_gone, null);
                    break;

                default:

                    convertView = inflater.inflate(R.layout.item_layout_gone, null);
                    break;
            }

        } else {
            // Recycled row: the list only hands back rows of the same view type, so the tag is
            // cast to that type's holder and reloaded without inflating.
            switch (type) {

                case TYPE_NO_IMG:

                    ((ViewGameNoImg) convertView.getTag()).loadData(item);

                    break;

                case TYPE_ONE_IMG:

                    ((ViewGameOneImg) convertView.getTag()).loadData(item);
                    break;

                case TYPE_THREE_IMG:

                    ((ViewGameThreeImg) convertView.getTag()).loadData(item);
                    break;

                case TYPE_SMALL_VIDEO:

                    ((ViewGameSmallVideo) convertView.getTag()).loadData(item);

                    break;

                case TYPE_BIG_VIDEO:

                    ((ViewGameBigVideo) convertView.getTag()).loadData(item);
                    break;

                // Placeholder rows hold no data and are inflated afresh instead of being reused.
                case TYPE_GONE:

                    convertView = inflater.inflate(R.layout.item_layout_gone, null);
                    break;

                default:

                    convertView = inflater.inflate(R.layout.item_layout_gone, null);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Tells the list how many separate recycle pools to keep; every id returned by the type method
     * must be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }


    /**
     * Picks the layout. Type "24" goes by thumbnail count: none gives no image, 1 or 2 give one
     * image, and 3 or more give three. Type "25" needs at least one thumbnail, then maps UI type
     * "0" to small video and "1" or "2" to big video. Everything else, including a null entry, is
     * TYPE_GONE.
     */
    @Override
    public int getItemViewType(int pos) {

        GameRaidersEntity item = data.get(pos);

        if (item == null)
            return TYPE_GONE;

        switch (item.getArticleType()) {

            case "24":

                if (item.getArticleThumb() == null || item.getArticleThumb().size() <= 0) {
                    return TYPE_NO_IMG;
                } else if (item.getArticleThumb().size() < 3 && item.getArticleThumb().size() > 0) {
                    return TYPE_ONE_IMG;
                } else {
                    return TYPE_THREE_IMG;
                }

            case "25":

                if (item.getArticleThumb() == null || item.getArticleThumb().size() == 0)
                    return TYPE_GONE;

                if ("0".equals(item.getUiType()))
                    return TYPE_SMALL_VIDEO;

                if ("1".equals(item.getUiType()) || "2".equals(item.getUiType()))
                    return TYPE_BIG_VIDEO;

                return TYPE_GONE;

            default:

                return TYPE_GONE;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
