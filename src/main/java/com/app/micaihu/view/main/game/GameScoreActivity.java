/*
 * Shows a game's header image and title taken straight from the launching intent, then requests
 * the score breakdown for the article id. The response goes to GameScoreCallback, which receives
 * this activity. The load, score, rating, comment-count and star views are package-private, so
 * that callback can reach them. Tapping the load view's error page repeats the request.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.utils.util.image.ImageLoader;

import java.util.HashMap;

public class GameScoreActivity extends BaseActivity implements View.OnClickListener {
	private String articleId;
	LoadView2 loadView;
	private CustomImageView headImage;
	private String imageUrl;
	private String gameTitle;
	private TextView titleText;
	TextView scoreText;
	TextView commentCountText;
	RatingBarView ratingBar;
	LinearLayout starContainer;
	private View titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = "GameScoreActivity";
		Intent intent = this.getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("parameter1");
			gameTitle = intent.getStringExtra("parameter2");
			// Missing extras leave these fields null, and the title then shows as blank.
			imageUrl = intent.getStringExtra("image_url");
		}
		addContentLayout(R.layout.activity_gamescore);
		headImage = (CustomImageView) findViewById(R.id.civ_headpic);
		titleText = (TextView) findViewById(R.id.tv_game_title);
		scoreText = (TextView) findViewById(R.id.tv_game_score);
		ratingBar = (RatingBarView) findViewById(R.id.rb_game_score);
		commentCountText = (TextView) findViewById(R.id.tv_game_comment_count);
		starContainer = (LinearLayout) findViewById(R.id.star_container);
		
		ImageLoader.getInstance().displayImage(headImage, imageUrl);
		titleText.setText(gameTitle);
		titleBar = findViewById(R.id.title);
		// The title bar is made transparent, its back icon is set to the white variant and the
		// video divider is hidden, so the header image shows behind them.
		titleBar.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		((ImageView)findViewById(R.id.page_head_back_video)).setImageResource(R.drawable.left_back_click_white_selector);
		findViewById(R.id.driver_video).setVisibility(View.GONE);
		
		loadView = (LoadView2) findViewById(R.id.loadview);
		loadView.setClickListener(this);
		loadScore();
	}
	
	private void loadScore() {
		HashMap<String, String> params = new HashMap<String, String>();
		// articleId is put in unchanged, so a missing extra stores a null value in the map.
		params.put("articleId", articleId);
		GameScoreCallback callback = new GameScoreCallback(this);
		this.requestPost("http://api.games.example/game/gradeScale",
				new GameScoreTypeToken(this).getType(), params, callback);
	}

	@Override
	public void onClick(View v) {
		// Only the load view's error page triggers a retry; every other id is ignored.
		if (v.getId() == R.id.error_page) {
			loadScore();
		}
	}
}
