/*
 * Displays text in which registered expression codes are drawn as icons. Plain text goes straight
 * through replaceExpressions; setClickableTexts first joins several pieces, each wrapped in its
 * own ExpressionSpan, then runs the same replacement over the joined text, whose spans are copied
 * into the new builder. ExpressionView also calls replaceExpressions, so codes inserted into an
 * input field show as icons.
 */
package com.app.utils.util.view.expression.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.utils.util.UtilsConfig;
import com.app.utils.util.view.expression.span.ExpressionSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示带表情的文字: 文字里的表情代码(UtilsConfig.addEmojiIcons 登记的)换成表情图标。
 */
public class BiaoQinTextView extends TextView {

    public BiaoQinTextView(Context context) {
        super(context);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpressionText(CharSequence text) {
        // A null text is shown as empty.
        setText(replaceExpressions(getContext(), text == null ? "" : text, getTextSize()));
    }

    /**
     * 几段文字接在一起显示, 第 i 段用 colors 的第 i 个颜色, 点击第 i 段回调 listener.onExpressionClick(i, tags)。
     */
    public void setClickableTexts(List<?> texts, List<Integer> colors, ArrayList<Object> tags,
                                  ExpressionSpan.ExpressionClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null list yields empty text. Each span runs from the builder's length before the
        // append to its length after, so it covers exactly its piece; a null piece adds an empty
        // span.
        for (int i = 0; texts != null && i < texts.size(); i++) {
            Object text = texts.get(i);
            int start = builder.length();
            builder.append(text == null ? "" : text.toString());
            // When colors is shorter than texts, the remaining pieces get null and keep the normal
            // text color.
            Integer color = colors != null && i < colors.size() ? colors.get(i) : null;
            builder.setSpan(new ExpressionSpan(listener, i, tags, color), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(replaceExpressions(getContext(), builder, getTextSize()));
    }

    /** 把 text 里登记过的表情代码换成 size 大小的图标 */
    static CharSequence replaceExpressions(Context context, CharSequence text, float size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matching runs on a plain snapshot; setting spans does not change the length, so its
        // indices stay valid for builder.
        String plain = builder.toString();
        for (Map.Entry<String, Integer> entry : UtilsConfig.getInstance().getEmojiIcons().entrySet()) {
            String code = entry.getKey();
            // Empty codes and null resource ids are skipped.
            if (TextUtils.isEmpty(code) || entry.getValue() == null) {
                continue;
            }
            int index = plain.indexOf(code);
            while (index >= 0) {
                // A drawable is loaded for each match and sized to 1.3 times the text size, e.g.
                // 40 px text gives 52 px square icons.
                Drawable icon = context.getResources().getDrawable(entry.getValue());
                icon.setBounds(0, 0, Math.round(size * 1.3f), Math.round(size * 1.3f));
                builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), index, index + code.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes right after the match, so occurrences of one code never
                // overlap.
                index = plain.indexOf(code, index + code.length());
            }
        }
        return builder;
    }
}
