/*
 * A TextView whose setText turns full-width parentheses into ASCII ones and then parses the result
 * as HTML, so markup in the text is shown as styled spans. The two constructors that take
 * attributes also turn off font padding.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextViewWithFont extends TextView {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static Typeface typeface = null;
	
	public TextViewWithFont(Context context) {
        // Unlike the other constructors, this one leaves font padding at its default.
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
  
    @Override  
    public void onFinishInflate() {  
    	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8882, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        super.onFinishInflate();  
    }

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 8884, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
			return;
		}
		// 全角括号替换为半角括号后按 HTML 解析
		String text2 = (text == null ? "" : text.toString()).replace("（","(").replace("）", ")");
		super.setText(Html.fromHtml(text2), type);
	}
}
