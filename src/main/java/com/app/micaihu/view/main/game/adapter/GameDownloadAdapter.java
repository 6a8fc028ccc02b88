/*
 * Binds a list of downloadable games to list rows, each showing a rounded logo, name, description
 * and size. Rows are inflated once and reused: a holder caching the child views rides on each
 * row's tag. Each bind fills those views from the entity at the position and puts the entity on
 * the download view.
 */
package com.app.micaihu.view.main.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.game.GameDownloadEntity;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

public class GameDownloadAdapter extends DataAdapter<GameDownloadEntity> {


    public GameDownloadAdapter(List<GameDownloadEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int pos, View convertView, ViewGroup parent) {

        DownloadViewHolder gameViewHolder = null;
        // A new row is inflated only when the list has none to recycle; its holder is stored as
        // the tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_download, null);
            gameViewHolder = new DownloadViewHolder(convertView);
            convertView.setTag(gameViewHolder);
        } else {
            gameViewHolder = (DownloadViewHolder) convertView.getTag();
        }

        GameDownloadEntity item = data.get(pos);

        // A null entry leaves the row as it was, so a recycled row keeps the content of the game
        // it showed before.
        if (null != item) {
            ImageLoader.getInstance().displayImage(gameViewHolder.logo, item.getLogo());
            // In night mode a corner overlay drawable is laid over the logo; the rounding with
            // radius 28 is set on every bind.
            if (NightModeHelper.isNightMode){
                gameViewHolder.logo.getHierarchy().setOverlayImage(AppApplication.getInstance().getResources().getDrawable(R.drawable.overlayimg_corner28));
            }
            gameViewHolder.logo.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(28f));
            gameViewHolder.title.setText(item.getName());
            gameViewHolder.desc.setText(item.getDescribe());
            gameViewHolder.size.setText(item.getAppSize());

            // The entity travels on the download view's tag, so code that reads that tag gets the
            // game shown in this row.
            gameViewHolder.download.setTag(item);
        }

        return convertView;
    }

    private class DownloadViewHolder {

        CustomImageView logo;
        TextView title;
        TextView desc;
        TextView size;
        LoadingView download;

        public DownloadViewHolder(View view) {
            logo = (CustomImageView) view.findViewById(R.id.game_logo);
            title = (TextView) view.findViewById(R.id.game_title);
            desc = (TextView) view.findViewById(R.id.game_desc);
            size = (TextView) view.findViewById(R.id.game_size);
            download = (LoadingView) view.findViewById(R.id.game_download);
        }
    }
}
