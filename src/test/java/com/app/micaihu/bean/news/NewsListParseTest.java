/*
 * Gson reads one feed page of JSON into a DataBean wrapping a NewsList, and the checks walk
 * through its counters, ad slots, article rows, channel list and video list. The native ad row is
 * only turned into a displayable article by an explicit nativeToNews call.
 */
package com.app.micaihu.bean.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * A feed page (news/newsList, video/videoColumn) as the list fragments parse it.
 */
public class NewsListParseTest {

    /**
     * The page carries two plain article rows with one and three thumbs, a row of articleType "9"
     * whose content sits under nativeAd, and one entry each in the channel and video lists.
     */
    private static final String PAGE = "{\"code\":\"0\",\"msg\":\"\",\"data\":{"
            + "\"circleNum\":6,"
            + "\"adConfig\":[{\"adId\":\"a1\",\"adPosition\":\"3\",\"adType\":\"9\",\"style\":\"2\"}],"
            + "\"newsList\":["
            + "{\"articleId\":\"11\",\"articleTitle\":\"one\",\"articleType\":\"1\",\"uiType\":\"0\",\"articleThumb\":[\"t1\"],\"commentNum\":\"4\"},"
            + "{\"articleId\":\"12\",\"articleTitle\":\"three\",\"articleType\":\"1\",\"uiType\":\"0\",\"articleThumb\":[\"t1\",\"t2\",\"t3\"]},"
            + "{\"articleType\":\"9\",\"nativeAd\":{\"adId\":\"ad5\",\"adType\":\"5\",\"style\":\"1\",\"title\":\"ad title\","
            + "\"thumbList\":[\"p\"],\"serialId\":\"s5\",\"publishTime\":\"now\"}}],"
            + "\"columnCateList\":[{\"id\":\"c1\",\"title\":\"channel\"}],"
            + "\"videoList\":[{\"articleId\":\"v1\",\"articleThumb\":[\"vt\"],\"playTime\":\"01:00\"}]}}";

    @Test
    public void pageParsesIntoRowsAndAds() {
        // The anonymous TypeToken subclass keeps the generic argument NewsList at runtime; a bare
        // DataBean.class would leave data without its concrete type.
        DataBean<NewsList> bean = new Gson().fromJson(PAGE, new TypeToken<DataBean<NewsList>>() {
        }.getType());
        assertTrue(bean.noErrorData());
        NewsList page = bean.getData();
        assertEquals(6, page.getCircleNum());
        // The JSON gives adPosition as the string "3", yet the getter is compared with the int 3,
        // so the bean reads the quoted number as a number.
        assertEquals(3, page.getAdConfig().get(0).getAdPosition());
        assertEquals("2", page.getAdConfig().get(0).getStyle());

        List<NewsEntity> rows = page.getNewsList();
        assertEquals(3, rows.size());
        // The thumb arrays keep the length the JSON gave them: one entry for the first row and
        // three for the second, which is what lets the list pick a layout by thumb count.
        assertEquals(1, rows.get(0).getArticleThumb().length);
        assertEquals("4", rows.get(0).getCommentNum());
        assertEquals(3, rows.get(1).getArticleThumb().length);

        // An ad row of type "5" is shown as an article once its ad fields are copied over.
        NewsEntity adRow = rows.get(2);
        // Before conversion the ad row has no top-level title, because its fields live only inside
        // nativeAd.
        assertNull(adRow.getArticleTitle());
        adRow.nativeToNews();
        assertEquals("ad title", adRow.getArticleTitle());
        assertEquals("ad5", adRow.getArticleId());
        assertEquals("p", adRow.getArticleThumb()[0]);
        assertEquals("s5", adRow.getSerialId());

        assertEquals("channel", page.getColumnCateList().get(0).getTitle());
        assertEquals("vt", page.getVideoList().get(0).getArticleThumb()[0]);
        assertEquals("01:00", page.getVideoList().get(0).getPlayTime());
    }
}
