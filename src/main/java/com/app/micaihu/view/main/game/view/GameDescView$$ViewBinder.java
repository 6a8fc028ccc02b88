/*
 * Connects the fields of a GameDescView to the views of its inflated layout, and clears them
 * again, through ButterKnife's ViewBinder contract. bind looks up each required view by id in the
 * source through the Finder, casts it to the field's type and stores it on the target. It also
 * attaches a click listener to the comment button, the expand text and the score row. unbind sets
 * every bound field back to null, so the target holds no views afterwards, and bind must run again
 * before those fields are used.
 */
package com.app.micaihu.view.main.game.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.micaihu.R;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.custom.view.listivew.ExpandListview;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;

/**
 * T is bounded to GameDescView so the binder can write its package-private fields directly; each
 * field's declared type decides what castView must return.
 */
public class GameDescView$$ViewBinder<T extends com.app.micaihu.view.main.game.view.GameDescView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each findRequiredView call overwrites it, so a
        // listener must be attached before the next lookup replaces the reference.
        View view;
        // findRequiredView takes the id plus a description string that names the field in the
        // error; being a required lookup, a missing id throws an IllegalStateException and stops
        // binding rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.jc_videoplayer, "field 'jcVideoplayer'");
        // castView returns the found view typed as the field expects, here the video player, so a
        // view of another class under this id fails now rather than at first use.
        target.jcVideoplayer = finder.castView(view, R.id.jc_videoplayer, "field 'jcVideoplayer'");
        view = finder.findRequiredView(source, R.id.tv_game_name, "field 'tvGameName'");
        target.tvGameName = finder.castView(view, R.id.tv_game_name, "field 'tvGameName'");
        view = finder.findRequiredView(source, R.id.tv_game_info1, "field 'tvGameInfo1'");
        target.tvGameInfo1 = finder.castView(view, R.id.tv_game_info1, "field 'tvGameInfo1'");
        view = finder.findRequiredView(source, R.id.tv_game_info1_type, "field 'tvGameInfo1Type'");
        target.tvGameInfo1Type = finder.castView(view, R.id.tv_game_info1_type, "field 'tvGameInfo1Type'");
        view = finder.findRequiredView(source, R.id.tv_game_info2, "field 'tvGameInfo2'");
        target.tvGameInfo2 = finder.castView(view, R.id.tv_game_info2, "field 'tvGameInfo2'");
        view = finder.findRequiredView(source, R.id.tv_game_score, "field 'tvGameScore'");
        target.tvGameScore = finder.castView(view, R.id.tv_game_score, "field 'tvGameScore'");
        view = finder.findRequiredView(source, R.id.rb_game_score, "field 'rbGameScore'");
        target.rbGameScore = finder.castView(view, R.id.rb_game_score, "field 'rbGameScore'");
        view = finder.findRequiredView(source, R.id.tv_down_count, "field 'tvDownCount'");
        target.tvDownCount = finder.castView(view, R.id.tv_down_count, "field 'tvDownCount'");
        view = finder.findRequiredView(source, R.id.btn_opration, "field 'btnOpration'");
        target.btnOpration = finder.castView(view, R.id.btn_opration, "field 'btnOpration'");
        view = finder.findRequiredView(source, R.id.rb_comment_scroe, "field 'rbCommentScroe'");
        target.rbCommentScroe = finder.castView(view, R.id.rb_comment_scroe, "field 'rbCommentScroe'");
        view = finder.findRequiredView(source, R.id.tv_gocomment, "field 'tvGoComment'");
        target.tvGoComment = finder.castView(view, R.id.tv_gocomment, "field 'tvGoComment'");
        // The description names both the field and onClick because this view also receives a click
        // listener right after the cast.
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
        target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
        // The listener gets both this binder and the target, so it can reach the bound view when a
        // click arrives; it is attached while view still points at the comment button.
        view.setOnClickListener(new GameDescBinderClickListener(this,target));
        
        view = finder.findRequiredView(source, R.id.ll_btn_container, "field 'llBtnContainer'");
        target.llBtnContainer = finder.castView(view, R.id.ll_btn_container, "field 'llBtnContainer'");
        view = finder.findRequiredView(source, R.id.tv_editor_recommend, "field 'tvEditorRecommend'");
        target.tvEditorRecommend = finder.castView(view, R.id.tv_editor_recommend, "field 'tvEditorRecommend'");
        view = finder.findRequiredView(source, R.id.cwv_content_webview, "field 'cwvContentWebview'");
        target.cwvContentWebview = finder.castView(view, R.id.cwv_content_webview, "field 'cwvContentWebview'");
        view = finder.findRequiredView(source, R.id.tv_expends, "field 'tvExpends' and method 'onClick'");
        target.tvExpends = finder.castView(view, R.id.tv_expends, "field 'tvExpends'");
        // Same pattern for the expand text with its own listener class; moving this below the next
        // lookup would put the listener on the strategy list instead.
        view.setOnClickListener(new GameDescBinderTapListener(this,target));
        
        view = finder.findRequiredView(source, R.id.elv_about_strategy, "field 'elvAboutStrategy'");
        target.elvAboutStrategy = finder.castView(view, R.id.elv_about_strategy, "field 'elvAboutStrategy'");
        view = finder.findRequiredView(source, R.id.ll_about_game_container, "field 'llAboutGameContainer'");
        target.llAboutGameContainer = finder.castView(view, R.id.ll_about_game_container, "field 'llAboutGameContainer'");
        // The field name differs from the id ll_relatedgame_container, and the description uses
        // the Java field name so an error points at the member.
        view = finder.findRequiredView(source, R.id.ll_relatedgame_container, "field 'lRelatedContainer'");
        target.lRelatedContainer = finder.castView(view, R.id.ll_relatedgame_container, "field 'lRelatedContainer'");
        view = finder.findRequiredView(source, R.id.ll_videocontent_container, "field 'llVideoContentContainer'");
        target.llVideoContentContainer = finder.castView(view, R.id.ll_videocontent_container, "field 'llVideoContentContainer'");
        view = finder.findRequiredView(source, R.id.ll_editor_container, "field 'llEditorContainer'");
        target.llEditorContainer = finder.castView(view, R.id.ll_editor_container, "field 'llEditorContainer'");
        view = finder.findRequiredView(source, R.id.tv_editor_name, "field 'editorName'");
        target.editorName = finder.castView(view, R.id.tv_editor_name, "field 'editorName'");
        view = finder.findRequiredView(source, R.id.ll_scroe, "field 'llScroe' and method 'onClick'");
        target.llScroe = finder.castView(view, R.id.ll_scroe, "field 'llScroe'");
        // Third listener, for the score row, attached before view is reused for the info
        // container.
        view.setOnClickListener(new GameDescBinderPressListener(this,target));
        
        view = finder.findRequiredView(source, R.id.ll_info_container, "field 'infoContainer'");
        target.infoContainer = finder.castView(view, R.id.ll_info_container, "field 'infoContainer'");
        // This frame and the info container above are the two views whose heights the target's
        // height getters read.
        view = finder.findRequiredView(source, R.id.fl_paly_layout, "field 'playerContainer'");
        target.playerContainer = finder.castView(view, R.id.fl_paly_layout, "field 'playerContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to its views; the click listeners set
        // in bind are not removed here, so the views keep them.
        target.jcVideoplayer = null;
        target.tvGameName = null;
        target.tvGameInfo1 = null;
        target.tvGameInfo1Type = null;
        target.tvGameInfo2 = null;
        target.tvGameScore = null;
        target.rbGameScore = null;
        target.tvDownCount = null;
        target.btnOpration = null;
        target.rbCommentScroe = null;
        target.tvGoComment = null;
        target.btnComment = null;
        target.llBtnContainer = null;
        target.tvEditorRecommend = null;
        target.cwvContentWebview = null;
        target.tvExpends = null;
        target.elvAboutStrategy = null;
        target.llAboutGameContainer = null;
        target.lRelatedContainer = null;
        target.llVideoContentContainer = null;
        target.llEditorContainer = null;
        target.editorName = null;
        target.llScroe = null;
        target.infoContainer = null;
        target.playerContainer = null;
    }
}
