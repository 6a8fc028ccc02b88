/*
 * Holds one shop item as plain fields with getters and setters: an id, a name, a price and a
 * source kept as strings, and a list of thumbnail strings. Nothing is parsed or checked, and each
 * setter stores the reference it is given, so a null is returned later as null.
 */
package com.app.micaihu.bean.shop;

import java.util.List;

public class ShoInfo {
    private String shopId;
    private String shopName;
    private String shopPrice;
    private String shopSource;
    private List<String> shopThumb;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<String> getShopThumb() {
        return shopThumb;
    }

    public void setShopThumb(List<String> shopThumb) {
        this.shopThumb = shopThumb;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getShopSource() {
        return shopSource;
    }

    public void setShopSource(String shopSource) {
        this.shopSource = shopSource;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
