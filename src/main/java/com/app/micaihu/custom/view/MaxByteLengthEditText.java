/*
 * Caps an EditText's content by byte length through an InputFilter installed in the constructor.
 * For every edit the filter calls filterInput, which works out how many bytes the text outside the
 * replaced range leaves free. It accepts the input unchanged when it fits, and otherwise keeps the
 * longest prefix that fits. The package-private filterInput, onLengthExceeded hook and
 * maxByteLength field let a subclass change the filtering and hear when input was cut.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText limited by byte length: a character below 0x80 counts 1, any other 2 (so 40 bytes are
 * 20 Chinese characters). Input that would pass the limit is cut to what still fits; a surrogate
 * pair is never split.
 */
public class MaxByteLengthEditText extends EditText {

    /**
     * The default leaves the length unlimited. Changing the limit does not re-filter text that is
     * already in the field.
     */
    int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context) {
        this(context, null);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // setFilters replaces the whole filter array, so any length filter given in XML no longer
        // applies.
        setFilters(new InputFilter[]{new ByteLengthFilter()});
    }

    public void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }

    public int getByteLength() {
        return byteLength(getText(), 0, getText().length());
    }

    static int byteLength(CharSequence text, int start, int end) {
        int len = 0;
        for (int i = start; i < end; i++) {
            // This counts UTF-16 chars, so a surrogate pair such as an emoji counts 4 bytes.
            len += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    /**
     * The part of the new input that is kept; the subclass drops emoji here first.
     * Returns null to keep the input as typed.
     */
    CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // For example, with a limit of 10 and dest "abcdef" (6 bytes) while "cd" is being
        // replaced, room is 10 - (6 - 2) = 6.
        int room = maxByteLength - (byteLength(dest, 0, dest.length()) - byteLength(dest, dstart, dend));
        if (byteLength(source, start, end) <= room) {
            return null;
        }
        int keep = start;
        while (keep < end) {
            // A high surrogate followed by another char is kept or dropped together with it.
            int size = Character.isHighSurrogate(source.charAt(keep)) && keep + 1 < end ? 2 : 1;
            int bytes = byteLength(source, keep, keep + size);
            // Cutting stops at the first char that does not fit. With room 3 and source "中a中", it
            // keeps "中" (2 bytes) and "a" (1 byte), then stops, returning "中a".
            if (bytes > room) {
                break;
            }
            room -= bytes;
            keep += size;
        }
        CharSequence kept = source.subSequence(start, keep);
        // The hook runs only when input was cut; the kept part may be empty.
        onLengthExceeded(kept);
        return kept;
    }

    void onLengthExceeded(CharSequence kept) {
    }

    private class ByteLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return filterInput(source, start, end, dest, dstart, dend);
        }
    }
}
