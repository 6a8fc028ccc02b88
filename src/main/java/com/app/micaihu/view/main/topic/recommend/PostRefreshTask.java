/*
 * Runnable that posts a one-item ArrayList holding "7" to the default EventBus. showGuide runs it
 * once, 300 ms after the pages are set up.
 */
package com.app.micaihu.view.main.topic.recommend;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class PostRefreshTask implements Runnable {
    final TopicPagerFragment owner;

    PostRefreshTask(TopicPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        ArrayList<String> messageContent = new ArrayList<String>();
        messageContent.add("7");
        EventBus.getDefault().post(messageContent);

    }
}
