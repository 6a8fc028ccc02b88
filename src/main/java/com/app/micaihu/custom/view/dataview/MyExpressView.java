/*
 * An expression picker that replaces the inherited groups list with two expression groups, each
 * pairing an icon set with its matching text set from HtmlTemplates.
 */
package com.app.micaihu.custom.view.dataview;

import android.content.Context;
import android.util.AttributeSet;

import com.app.micaihu.config.HtmlTemplates;
import com.app.utils.util.view.expression.bean.ExpressionGroup;
import com.app.utils.util.view.expression.view.ExpressionView;

import java.util.ArrayList;

public class MyExpressView extends ExpressionView {

    public MyExpressView(Context context) {
        super(context);
        initGroups();
    }

    public MyExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGroups();
    }

    /**
     * Runs after the superclass constructor in both constructors, so the list always ends up
     * holding the first set and then the second.
     */
    private void initGroups() {
        groups = new ArrayList<>();
        ExpressionGroup group1 = new ExpressionGroup(HtmlTemplates.getEmojiIconsGroup1(),
                HtmlTemplates.getEmojiTextsGroup1());
        groups.add(group1);
        ExpressionGroup group2 = new ExpressionGroup(HtmlTemplates.getEmojiIconsGroup2(),
                HtmlTemplates.getEmojiTextsGroup2());
        groups.add(group2);
    }
}
