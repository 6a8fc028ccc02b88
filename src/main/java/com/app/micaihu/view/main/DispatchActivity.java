/*
 * Builds a NewsEntity from the launching Intent's extras, asks ArticleRouter to open it, and then
 * finishes without showing any UI of its own.
 */
package com.app.micaihu.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.manager.ActivityStackManager;

/**
 * 推送/外部链接的中转界面：按附带的文章 id 与类型交给 ArticleRouter 打开，打不开时进入主界面。
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NewsEntity entity = new NewsEntity();
        // An extra that is absent reaches the entity as null.
        entity.setArticleId(intent.getStringExtra("parameter1"));
        entity.setArticleType(intent.getStringExtra("parameter2"));
        entity.setJumpUrl(intent.getStringExtra("url"));
        entity.setSerialId(intent.getStringExtra("serialId"));
        boolean opened = ArticleRouter.openArticle(entity, this, intent.getStringExtra("push_type"));
        // MainActivity starts only when routing failed and no MainActivity is already on the
        // stack, so a failed link still lands on the main screen without a second copy of it.
        if (!opened && !ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Reached on every path, so this screen never stays in the back stack.
        finish();
    }
}
