/*
 * Extends the byte-limited EditText so it also drops emoji. filterInput first walks the input by
 * code point and builds an emoji-free copy only once it meets the first emoji. It then hands
 * either the original input or that copy to the parent's byte check. The listener hears of removed
 * emoji from onEmojiBlocked and of cut input through the overridden onLengthExceeded hook.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * MaxByteLengthEditText that also refuses emoji: they are taken out of the input before the byte
 * limit applies, and the listener hears of both refusals.
 */
public class MaxByteLengthEditTextWithoutEmoji extends MaxByteLengthEditText {

    public interface OnLengthExceededListener {
        /** kept: the part of the input that still fitted; max: the byte limit */
        void onLengthLimit(CharSequence text, int max);

        /**
         * This is called once per edit that had at least one emoji removed, before the byte limit
         * is checked.
         */
        void onEmojiBlocked();
    }

    private OnLengthExceededListener lengthExceededListener;

    public MaxByteLengthEditTextWithoutEmoji(Context context) {
        super(context);
    }

    public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLengthExceededListener(OnLengthExceededListener listener) {
        lengthExceededListener = listener;
    }

    @Override
    CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // plain stays null while no emoji has been seen. Input without emoji therefore goes to the
        // byte check exactly as typed, spans included.
        StringBuilder plain = null;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int size = Character.charCount(cp);
            if (isEmoji(cp)) {
                if (plain == null) {
                    // On the first emoji, everything before it is copied in.
                    plain = new StringBuilder(source.subSequence(start, i));
                }
            } else if (plain != null) {
                plain.append(source, i, i + size);
            }
            i += size;
        }
        if (plain == null) {
            // The whole input passed the emoji check unchanged.
            return super.filterInput(source, start, end, dest, dstart, dend);
        }
        if (lengthExceededListener != null) {
            lengthExceededListener.onEmojiBlocked();
        }
        CharSequence kept = super.filterInput(plain, 0, plain.length(), dest, dstart, dend);
        // The parent returns null when plain fits whole. plain is returned anyway, because
        // returning null would keep the original input with its emoji; for example, "hi😀" gives
        // "hi".
        return kept != null ? kept : plain.toString();
    }

    @Override
    void onLengthExceeded(CharSequence kept) {
        if (lengthExceededListener != null) {
            // The kept text can be empty when nothing fitted.
            lengthExceededListener.onLengthLimit(kept, maxByteLength);
        }
    }

    static boolean isEmoji(int cp) {
        // Every code point from 0x1F000 upward is refused, together with the two ranges and two
        // single values below.
        return cp >= 0x1F000
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x200D || cp == 0xFE0F;
    }
}
