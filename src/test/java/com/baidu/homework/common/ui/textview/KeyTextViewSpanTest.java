/*
 * Checks how KeyTextViewSpan colours each key of a space-separated key string. Colours come from
 * the set array in the order that keys are found, and matching is limited to first occurrences
 * when the extra argument is false. It also checks the built-in colour, empty text and blank keys,
 * by reading the ForegroundColorSpans back through spans.
 */
package com.baidu.homework.common.ui.textview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class KeyTextViewSpanTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Colour by span start, e.g. {0=RED, 4=GREEN}. */
    private static TreeMap<Integer, Integer> spans(KeyTextViewSpan view) {
        // A TreeMap keyed by span start, so toString lists spans in text order. Text that is not
        // Spanned gives an empty map.
        TreeMap<Integer, Integer> colours = new TreeMap<>();
        if (view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
                colours.put(text.getSpanStart(span), span.getForegroundColor());
            }
        }
        return colours;
    }

    @Test
    public void coloursEachKeyByTheOrderItIsFound() {
        KeyTextViewSpan view = new KeyTextViewSpan(activity);
        activity.setContentView(view);
        view.setKeyClolorArray(new int[]{Color.RED, Color.GREEN});

        view.setTextWithKey("abc def abc", "abc def");
        assertEquals("abc def abc", view.getText().toString());
        // The keys abc and def take red and green in turn, and the second abc is coloured red as
        // well.
        assertEquals("{0=" + Color.RED + ", 4=" + Color.GREEN + ", 8=" + Color.RED + "}", spans(view).toString());

        view.setTextWithKey("abc def abc", "abc def", false);
        // With false, only the first occurrence of each key is coloured.
        assertEquals("{0=" + Color.RED + ", 4=" + Color.GREEN + "}", spans(view).toString());

        // a key not found uses up no colour
        view.setTextWithKey("abc def abc", "x abc");
        // x is not found, so abc still takes the first colour, red.
        assertEquals("{0=" + Color.RED + ", 8=" + Color.RED + "}", spans(view).toString());
    }

    @Test
    public void builtInCodeColoursKeysInTheDefaultOrange() {
        KeyTextViewSpan view = new KeyTextViewSpan(activity);
        view.setTextWithKey("a b", "b");
        // With no colour array set, the single key b at offset 2 gets #fb7f2d.
        assertEquals("{2=" + Color.parseColor("#fb7f2d") + "}", spans(view).toString());

        // empty text keeps the text shown; a blank key shows plain text
        view.setTextWithKey("", "b");
        // Setting empty text leaves the earlier "a b" in place.
        assertEquals("a b", view.getText().toString());
        view.setTextWithKey("a b", "  ");
        assertEquals("{}", spans(view).toString());
    }
}
