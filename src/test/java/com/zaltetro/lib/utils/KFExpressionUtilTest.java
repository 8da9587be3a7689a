/*
 * Checks both directions of emoji handling in KFExpressionUtil. getExpressionString turns a code
 * matching CODES into an ImageSpan of the drawable with that name. faceToCN replaces the code with
 * its entry in KFExpressions.expressionNames, and that text still shows as the same image.
 * assertShows demands exactly one span, placed at the given start, one code long, and made from
 * the given drawable resource.
 */
package com.zaltetro.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cn.com.valdador.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KFExpressionUtilTest {
    /**
     * "zaltetro_f0" followed by two digits; e.g. zaltetro_f025 matches.
     */
    private static final String CODES = "zaltetro_f0[0-9]{2}";

    private static void assertShows(SpannableString s, int start, int drawable) {
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, s.getSpanStart(spans[0]));
        assertEquals(start + "zaltetro_f000".length(), s.getSpanEnd(spans[0]));
        // The drawable's resource id proves which image the span shows.
        assertEquals(drawable, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmojiCodeShowsAsItsImageAndIsSentByItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Start 3 is where the code begins, after "hi ".
        assertShows(KFExpressionUtil.getExpressionString(context, "hi zaltetro_f025!", CODES), 3, R.drawable.zaltetro_f025);

        String sent = KFExpressionUtil.faceToCN("hi zaltetro_f025!");
        assertEquals("hi " + KFExpressions.expressionNames[25] + "!", sent);
        assertShows(KFExpressionUtil.getExpressionString(context, sent, CODES), 3, R.drawable.zaltetro_f025);
    }
}
