/*
 * Parses a three-row guide list through DataBean and checks that each row keeps the fields that
 * choose its layout.
 */
package com.app.micaihu.bean.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * A game's guide list (game/strategyList) as GameRaidersListCallback reads it: RaidersAdapter picks
 * each row from articleType, the number of thumbnails and uiType.
 */
public class GameRadidersListParseTest {

    @Test
    public void guideListParsesIntoRows() {
        // Row 1 has no articleThumb, row 2 has three thumbnails, and row 3 has articleType 25,
        // uiType 1, one thumbnail and a period.
        String json = "{\"code\":\"0\",\"msg\":\"\",\"data\":{\"strategyList\":["
                + "{\"articleId\":\"1\",\"gameId\":\"g\",\"articleType\":\"24\",\"articleTitle\":\"text\"},"
                + "{\"articleId\":\"2\",\"gameId\":\"g\",\"articleType\":\"24\",\"articleThumb\":[\"a\",\"b\",\"c\"]},"
                + "{\"articleId\":\"3\",\"gameId\":\"g\",\"articleType\":\"25\",\"uiType\":\"1\",\"articleThumb\":[\"v\"],\"period\":\"02:10\"}]}}";
        DataBean<GameRadidersList> bean = new Gson().fromJson(json, new TypeToken<DataBean<GameRadidersList>>() {
        }.getType());
        assertTrue(bean.noErrorData());
        List<GameRaidersEntity> rows = bean.getData().getStrategyList();
        assertEquals(3, rows.size());
        // An absent thumbnail list stays null rather than empty, so readers must check for null
        // before counting.
        assertNull(rows.get(0).getArticleThumb());
        assertEquals(3, rows.get(1).getArticleThumb().size());
        assertEquals("c", rows.get(1).getArticleThumb().get(2));
        // The type fields and the period stay the strings the server sent ("25", "1" and "02:10"),
        // with no conversion.
        assertEquals("25", rows.get(2).getArticleType());
        assertEquals("1", rows.get(2).getUiType());
        assertEquals("02:10", rows.get(2).getPeriod());
    }
}
