/*
 * Shows a comment built from a nickname and content as styled text with an optional landlord icon.
 * setData fills a per-view SpanConfig with a clickable span, a colour span and a cached icon
 * bitmap, then has CommentSpanBuilder build the text. When a callback is given, it binds
 * CommentClickHelper with a three-line limit. Taps on the clickable span report an empty string to
 * clickCallback, while text delivered through CommentClickHelper is trimmed by
 * spanConfig.textOffset before it reaches the caller's callback.
 */
package com.syronix.design.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.baidu.homework.base.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;
import com.syronix.design.card.model.SpanConfig;
import com.syronix.design.card.util.BitmapUtils;
import com.syronix.design.card.util.CommentClickHelper;
import com.syronix.design.card.util.CommentSpanBuilder;

public class HotCommentTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    String tag = "HotCommentTextView";

    public HotCommentTextView(Context context) {
        super(context);
        init(context);
    }

    public HotCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
    }

    private ResultCallback<String> clickCallback;

    /**
     * Resolved in a field initializer, after the TextView constructor has set the context and
     * before init runs.
     */
    private int highlightColor = ContextCompat.getColor(getContext(), R.color.c9_1);
    public ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);

    private int maxLines = 3;
    private Bitmap landlordIcon;

    /**
     * One config per view, overwritten on every setData call rather than rebuilt.
     */
    private SpanConfig spanConfig = new SpanConfig();

    public void setData(String nickName, String content, int isLandLord, ResultCallback<String> clickCallback, ResultCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{nickName, content, new Integer(isLandLord), clickCallback, callback}, this, changeQuickRedirect, false, 21886, new Class[]{String.class, String.class, Integer.TYPE, ResultCallback.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        this.clickCallback = clickCallback;

        spanConfig.clickableSpan = clickSpan;
        spanConfig.colorSpan = highlightSpan;
        // The icon is decoded and scaled to a square of BitmapUtils.getIconSize only once per
        // view, then reused by later setData calls.
        if (landlordIcon == null) {
            Bitmap tempIcon = BitmapFactory.decodeResource(getResources(), R.drawable.uxc_card_landlord_icon);
            landlordIcon = BitmapUtils.scale(tempIcon, BitmapUtils.getIconSize(getContext()), BitmapUtils.getIconSize(getContext()));
        }
        spanConfig.icon = landlordIcon;
        CharSequence spannableString = CommentSpanBuilder.build(getContext(), this, nickName, content, isLandLord, spanConfig);
        this.setText(spannableString);


        if (callback != null)
            CommentClickHelper.bind(this, maxLines, 0, true, callback, new ResultCallback<String>() {

                @Override
                public void callback(String text) {
                    // Inside the anonymous class, this refers to the callback object, while
                    // changeQuickRedirect is the outer class's static field.
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 21889, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleResult(text);
                }

                public void handleResult(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 21888, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (text == null) {
                        return;
                    }

                    // Drops the first textOffset characters, so an offset of 6 turns "Nick: hello"
                    // into "hello". The text must be at least textOffset long, or substring throws
                    // StringIndexOutOfBoundsException.
                    text = text.substring(spanConfig.textOffset);
                    if (callback != null) {
                        callback.callback(text);
                    }
                }
            });
    }

    ClickableSpan clickSpan = new ClickableSpan() {
        // Left empty so the span keeps the text's own paint instead of ClickableSpan's default
        // link colour and underline; the colour comes from highlightSpan.
        @Override
        public void updateDrawState(TextPaint textPaint) {
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 21887, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Reports an empty string, unlike the helper path, which reports trimmed text.
            if (clickCallback != null)
                clickCallback.callback("");
        }
    };
}
