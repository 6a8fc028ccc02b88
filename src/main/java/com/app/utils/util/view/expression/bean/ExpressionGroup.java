/*
 * Holds one group of expressions as two maps keyed by expression code: icon resource ids and
 * descriptive texts. The maps are stored and returned exactly as passed, so later changes made by
 * the caller show through.
 */
package com.app.utils.util.view.expression.bean;

import java.util.Map;

/**
 * 一组表情: 表情代码 -> 图标资源, 表情代码 -> 说明文字。
 */
public class ExpressionGroup {

    private final Map<String, Integer> icons;
    private final Map<String, String> texts;

    public ExpressionGroup(Map<String, Integer> icons, Map<String, String> texts) {
        this.icons = icons;
        this.texts = texts;
    }

    public Map<String, Integer> getIcons() {
        return icons;
    }

    public Map<String, String> getTexts() {
        return texts;
    }
}
