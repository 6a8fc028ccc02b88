/*
 * Carries a single quote text, read-only once set.
 */
package com.app.micaihu.bean.infor;

/**
 * 副官寄语
 */
public class AdjutantMsg {

    private String quoteInfo;

    public String getQuoteInfo() {
        return quoteInfo;
    }
}
