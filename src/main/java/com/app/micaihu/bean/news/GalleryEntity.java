/*
 * Carries one gallery image: its url and caption, plus the shop id and name tied to it.
 */
package com.app.micaihu.bean.news;

/**
 * 图集中的一张图
 */
public class GalleryEntity {

    private String galleryUrl;
    private String galleryTitle;
    private String shopId;
    private String shopName;

    public String getGalleryUrl() {
        return galleryUrl;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
