/*
 * Adds nothing to EditText. Its (Context, AttributeSet) constructor is the one a layout inflater
 * calls for a view declared in XML.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The sign-in fields' text field.
 */
public class ClickableEditText extends EditText {
    public ClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
