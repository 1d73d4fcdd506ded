/*
 * Shows a string with chosen keywords tinted in color. setTextWithKey trims the space-separated
 * key string and calls buildMatches. buildMatches splits the keys and asks findIndices where each
 * word occurs in the text. Each word that occurs gets the next color from keyColors, and
 * setTextWithKey then wraps every found range in a ForegroundColorSpan. The matches list is
 * rebuilt on each call, and keyColors starts as the three colors read from XML in the constructor.
 */
package com.baidu.homework.common.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyTextViewSpan extends AppCompatTextView {
    /**
     * One keyword that occurs in the text: its start offsets, the color it gets, and the word
     * itself, whose length sets the end of each span.
     */
    public class KeyMatch {
        List<Integer> positions;
        int color;
        String key;

        KeyMatch() {
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to String.split as a regular expression, so two spaces in a row yield an empty word,
     * which findIndices rejects.
     */
    private static String separator = " ";
    /**
     * Used for any of the three key colors that the XML does not set.
     */
    private static int defaultKeyColor = Color.parseColor("#fb7f2d");
    private int[] keyColors;
    /**
     * Rebuilt by buildMatches on every keyed call, and only words found at least once are kept, so
     * no entry has a null positions list.
     */
    private ArrayList<KeyMatch> matches;
    private int keyColor1;

    private int keyColor2;

    private int keyColor3;

    public KeyTextViewSpan(Context context) {
        this(context, null);
    }

    public KeyTextViewSpan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyTextViewSpan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        // When a patch redirect supports this method, it takes over and the body is skipped; the
        // same guard opens the other methods.
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 8505, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Colors missing from XML fall back to defaultKeyColor, so all three slots always hold a
        // color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KeyTextViewSpan);
        this.keyColor1 = a.getColor(R.styleable.KeyTextViewSpan_span_text_view_key_color1, defaultKeyColor);
        this.keyColor2 = a.getColor(R.styleable.KeyTextViewSpan_span_text_view_key_color2,  defaultKeyColor);
        this.keyColor3 = a.getColor(R.styleable.KeyTextViewSpan_span_text_view_key_color3, defaultKeyColor);
        initColors();
    }

    private void initColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.matches = new ArrayList<KeyMatch>();
        this.keyColors = new int[3];
        int[] iArr = this.keyColors;
        iArr[0] = this.keyColor1;
        iArr[1] = this.keyColor2;
        iArr[2] = this.keyColor3;
    }

    private void buildMatches(String str, String str2, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8507, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so keywords from an earlier call never carry over into this one.
        if (this.matches == null) {
            this.matches = new ArrayList();
        } else if (!this.matches.isEmpty()) {
            this.matches.clear();
        }
        String[] split = str2.split(separator);
        if (split == null || split.length <= 0) {
            return;
        }
        int i = 0;
        int i2 = 0;
        while (i < split.length) {
            KeyMatch keyMatch = new KeyMatch();
            keyMatch.key = split[i];
            keyMatch.positions = findIndices(str, split[i], z);
            // A word that is missing or empty uses up no color: with keys "a x b" where x is
            // absent, a gets keyColors[0] and b gets keyColors[1].
            if (keyMatch.positions != null) {
                int[] iArr = this.keyColors;
                // Past the end of the array the last color repeats: four found words with three
                // colors get indices 0, 1, 2, 2.
                if (i2 >= iArr.length) {
                    keyMatch.color = this.keyColors[iArr.length - 1];
                } else {
                    keyMatch.color = iArr[i2];
                }
                i2++;
                this.matches.add(keyMatch);
            }
            i++;
        }
    }

    private List<Integer> findIndices(String str, String str2, boolean z) {
        Object[] objArr = {str, str2, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class cls = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, patchRedirect, false, 8508, new Class[]{String.class, String.class, cls}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        List<Integer> list;
        // Empty words come from repeated spaces in the key string, and returning null keeps them
        // out of matches.
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        int indexOf = str.indexOf(str2, 0);
        if (indexOf > -1) {
            list = new ArrayList();
            list.add(indexOf);
            // Without z only the first occurrence is listed. The search restarts at indexOf + 1,
            // so overlapping hits count: "aa" in "aaa" is found at 0 and at 1.
            if (z) {
                // the first index is added once more here, followed by every later occurrence
                while (indexOf > -1) {
                    list.add(indexOf);
                    indexOf = str.indexOf(str2, indexOf + 1);
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Null, empty and whitespace-only keys are rejected, so a key of "   " shows the text
     * untinted.
     */
    private boolean isValidKey(String str) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 8509, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return !TextUtils.isEmpty(str.trim());
    }

    /**
     * Highlights every occurrence of each word.
     */
    public void setTextWithKey(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 8510, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        setTextWithKey(str, str2, true);
    }

    /**
     * With z false, the CharSequence is shown as given, spans and all, and the key is ignored.
     * With z true it is flattened to a String first, so its own spans are dropped before the keys
     * are tinted.
     */
    public void setTextWithKey(boolean z, CharSequence charSequence, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), charSequence, str};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class cls = Boolean.TYPE;
        if (PatchProxy.proxy(objArr, this, patchRedirect, false, 8511, new Class[]{cls, CharSequence.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (z) {
            setTextWithKey(charSequence.toString(), str, true);
        } else {
            setText(charSequence);
        }
    }

    public void setTextWithKey(String str, String str2, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8512, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null text returns without calling setText, so whatever was shown before
        // stays on screen.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isValidKey(str2)) {
            setText(str);
            return;
        }
        String trim = str2.trim();
        buildMatches(str, trim, z);
        ArrayList<KeyMatch> arrayList = this.matches;
        if (arrayList == null || arrayList.isEmpty()) {
            setText(str);
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        Iterator<KeyMatch> it = this.matches.iterator();
        while (it.hasNext()) {
            KeyMatch next = it.next();
            Iterator<Integer> it2 = next.positions.iterator();
            while (it2.hasNext()) {
                int intValue = it2.next().intValue();
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
                // not colored. Each occurrence gets its own span, and where two words overlap both
                // spans cover the shared characters.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(next.color), intValue, next.key.length() + intValue, 33);
            }
        }
        setText(spannableStringBuilder);
    }

    /**
     * Replaces the attribute colors for later keyed calls only; text already shown keeps its
     * spans. buildMatches reads this array from index 0 and reuses its last entry once the found
     * words outnumber it.
     */
    public void setKeyClolorArray(int[] iArr) {
        this.keyColors = iArr;
    }
}
