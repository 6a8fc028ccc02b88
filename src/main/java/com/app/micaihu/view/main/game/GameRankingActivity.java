/*
 * Hosts a single ranking fragment under a titled header with a function icon. Tapping that icon
 * opens GameDownloadActivity and logs a StatService event.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.view.main.game.rank.RankFragment;
import com.baidu.mobstat.StatService;

public class GameRankingActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "GameRankingActivity";
		swipeEnabled = true;
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_game_ranking);
		fullScreen = true;
		initViews();
	}

	private void initViews() {
		setTitle(AppApplication.getInstance().getString(R.string.game_ranking));
		setHeadFunctionIcon(R.drawable.mygame_btn_selector);
		findViewById(R.id.page_head_function).setOnClickListener(this);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		RankFragment rankFragment = new RankFragment();
		// The fragment is marked visible before it is added and receives "6" under parameter1 as
		// its argument.
		rankFragment.setVisibleToUser(true);
		Bundle args = new Bundle();
		args.putString("parameter1", "6");
		rankFragment.setArguments(args);
		ft.add(R.id.fragment, rankFragment);
		// commit schedules the transaction, so the fragment attaches after this method returns
		// rather than immediately.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Only the header function view is handled; clicks with any other id do nothing.
		switch (v.getId()) {
		case R.id.page_head_function:
			Intent intent = new Intent(this,GameDownloadActivity.class);
			startActivity(intent);
			StatService.onEvent(this, "007", "右上角我的游戏", 1);
		}
	}
}
