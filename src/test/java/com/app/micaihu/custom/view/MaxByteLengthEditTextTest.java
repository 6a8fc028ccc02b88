/*
 * Checks that both byte-limited edit texts cut input at the limit, counting each Chinese character
 * as two bytes and each ASCII character as one. The variant without emoji also strips emoji and
 * reports each refusal or cut to its listener.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxByteLengthEditTextTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void inputIsCutAtTheByteLimitWithChineseCountingTwo() {
        MaxByteLengthEditText edit = new MaxByteLengthEditText(activity);
        edit.setMaxByteLength(5);
        // Counting a, b as 1 each and 中 as 2 gives 4; 文 would make 6, past the limit of 5, so it
        // and everything after it is dropped.
        edit.setText("ab中文x");
        assertEquals("ab中", edit.getText().toString());
        assertEquals(4, edit.getByteLength());
        edit.append("c");
        // After "c" the count is exactly 5; "d" would make 6 and is refused whole.
        edit.append("d");
        assertEquals("ab中c", edit.getText().toString());
        assertEquals(5, edit.getByteLength());
    }

    @Test
    public void emojiIsRefusedAndTheOverflowReported() {
        MaxByteLengthEditTextWithoutEmoji edit = new MaxByteLengthEditTextWithoutEmoji(activity);
        final List<String> events = new ArrayList<String>();
        edit.setLengthExceededListener(new MaxByteLengthEditTextWithoutEmoji.OnLengthExceededListener() {
            @Override
            public void onLengthLimit(CharSequence text, int max) {
                events.add("limit:" + text + ":" + max);
            }

            @Override
            public void onEmojiBlocked() {
                events.add("emoji");
            }
        });
        edit.setMaxByteLength(6);
        // The surrogate pair and the heart character are removed, leaving "ab"; the listener hears
        // onEmojiBlocked before any length event.
        edit.setText("a\uD83D\uDE00b\u2764");
        assertEquals("ab", edit.getText().toString());
        assertEquals("emoji", events.get(0));

        // "ab" uses 2 bytes and 标题 4 more, reaching 6; 长 would make 8, so it is cut and the event
        // carries the part that was kept together with the limit 6.
        edit.append("标题长");
        assertEquals("ab标题", edit.getText().toString());
        assertEquals("limit:标题:6", events.get(1));
        edit.append("x");
        assertEquals("ab标题", edit.getText().toString());
        // At a full limit nothing of "x" is kept, so the reported text is empty.
        assertEquals("limit::6", events.get(2));
    }
}
