/*
 * Runs the channel store and the plain tables of DatabaseManager against Robolectric's SQLite.
 * Channel lists written through ChannelManager are read back filtered and ordered, an empty write
 * falls back to the defaults, and read marks and praise flags round-trip.
 */
package com.app.micaihu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.micaihu.bean.config.ChannelItem;
import com.app.micaihu.manager.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void chosenChannelsAreKeptAndReadBackSelectedInOrder() {
        // Only the two items with 1 in the fourth argument come back, "9" before "2", so "热点" with
        // 0 there is dropped.
        List<ChannelItem> chosen = Arrays.asList(
                new ChannelItem("2", "军情", 1, 1, "1"),
                new ChannelItem("9", "原创", 2, 1, "3"),
                new ChannelItem("7", "热点", 3, 0, "1"));
        assertTrue(ChannelManager.getInstance().resetChannels(chosen));

        List<ChannelItem> read = ChannelManager.getInstance().getChannels();
        assertEquals(2, read.size());
        assertEquals("原创", read.get(0).getName());
        assertEquals("3", read.get(0).getTypeid());
        assertEquals("2", read.get(1).getId());

        // Nothing chosen: the default channels.
        ChannelManager.getInstance().resetChannels(new ArrayList<ChannelItem>());
        // After an empty write, getChannels still returns a list, headed by the default "推荐"
        // channel.
        assertEquals("推荐", ChannelManager.getInstance().getChannels().get(0).getName());
    }

    @Test
    public void readMarksAndLikesAreKept() {
        DatabaseManager db = DatabaseManager.getInstance();
        // Raw SQL goes through execSQL, and query returns the column values as strings.
        db.execSQL("insert into news_see (id) values ('n1')");
        assertEquals(Arrays.asList("n1"), db.query("select * from news_see"));

        // The third argument keeps two separate praise flags per id: setting the false one leaves
        // the true one unset, and setting it back to false clears it.
        db.updatePraise(true, "c1", false);
        assertTrue(db.isPraised("c1", false));
        assertFalse(db.isPraised("c1", true));
        db.updatePraise(false, "c1", false);
        assertFalse(db.isPraised("c1", false));
    }
}
