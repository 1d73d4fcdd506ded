/*
 * TextView for icon glyphs. Views inflated from XML take a typeface from the iconfont font
 * resource, loaded once into a static field shared by all instances, keeping the style the text
 * already had. Text set through setText has full-width parentheses made ASCII and is then parsed
 * as HTML.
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

public class TextViewWithFont extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextViewWithFont(Context context) {
        // Unlike the other two constructors, this one leaves font padding on.
        super(context);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);
    }

    /**
     * Static, so the first successful load is reused by every later instance in the process.
     */
    public static Typeface iconTypeface;

    @Override
    public void onFinishInflate() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so instances built in code keep
        // the default typeface. If getFont throws, the error is printed, iconTypeface stays null
        // and the next inflated view tries again.
        try {
            if(iconTypeface == null){
                iconTypeface = ResourcesCompat.getFont(getContext(), R.font.iconfont);
            }
            // Passing the current style keeps bold or italic from XML; TextView fakes it when the
            // font lacks that variant.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14337, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The style comes from the paint's current typeface, or NORMAL when none is set.
        Typeface typeface = getPaint().getTypeface();
        return typeface != null ? typeface.getStyle() : Typeface.NORMAL;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 14338, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null text is treated as empty. Full-width parentheses become
        // ASCII, then the string is parsed as HTML, so tags render as spans.
        String newText = text == null ? "" : text.toString().replace("（", "(").replace("）", ")");
        // Since the text is parsed as HTML, a literal '<' or '&' is read as markup.
        super.setText(Html.fromHtml(newText), type);
    }
}
