/*
 * Same behaviour as the other font TextView, but backed by the icomoon font resource. Inflated
 * instances load the font lazily into their own static field and apply it with the style they
 * already had. Text passed to setText is normalised and parsed as HTML.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextViewWithIcomoonFont extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextViewWithIcomoonFont(Context context) {
        // This constructor keeps font padding; the other two turn it off.
        super(context);
    }

    public TextViewWithIcomoonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public TextViewWithIcomoonFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);
    }

    /**
     * Separate from TextViewWithFont's field, so each class caches its own font once for all of
     * its instances.
     */
    public static Typeface iconTypeface;

    @Override
    public void onFinishInflate() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Only views inflated from XML get here, so one created in code keeps the default
        // typeface. A failing getFont is printed and leaves the field null, so the next inflation
        // retries the load.
        try {
            if(iconTypeface == null){
                iconTypeface = ResourcesCompat.getFont(getContext(), R.font.icomoon);
            }
            // The style read from the current paint keeps bold or italic set in XML when switching
            // fonts.
            setTypeface(iconTypeface, getTextStyle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Returns the style of the text {@link android.graphics.Typeface#getStyle()}
     * @attr ref android.R.styleable#TextView_textStyle
     */
    public int getTextStyle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14341, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Falls back to NORMAL when the paint has no typeface yet.
        Typeface typeface = getPaint().getTypeface();
        return typeface != null ? typeface.getStyle() : Typeface.NORMAL;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 14342, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text is shown as empty text. Full-width parentheses are swapped for ASCII ones, and
        // the result is parsed as HTML before display.
        String newText = (text == null ? "" : text.toString()).replace("（", "(").replace("）", ")");
        // HTML parsing means a literal '<' or '&' in the text is treated as markup rather than
        // shown as is.
        super.setText(Html.fromHtml(newText), type);
    }
}
