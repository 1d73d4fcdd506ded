/*
 * Renders a radio button's label as HTML built from a string resource chosen by the button's
 * integer tag (2, 3 or 4), filled with gradeName and a color. The selected color is used while the
 * button is checked or pressed, the normal color otherwise. setTag, setChecked and setPressed each
 * re-render through updateText, and lastChecked lets setTag redraw with the latest state.
 */
package com.baidu.homework.livecommon.choose.core;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusRadioButton extends RadioButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String gradeName = "";
    private boolean lastChecked = false;

    /**
     * Static, so both colors are shared by every instance; changing them redraws only the button
     * it was called on.
     */
    private static String normalColor = "#999999";
    private static String  selectedColor = "#cccccc";

    public StatusRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StatusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusRadioButton(Context context) {
        super(context);
    }

    @Override
    public void setTag(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 12612, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setTag(tag);
        updateText(lastChecked);
    }

    public void setColorNormal(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 12613, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatusRadioButton.normalColor = color;
        // Re-applies the current checked state only to force updateText with the new color.
        setChecked(isChecked());
    }

    public void setColorSelected(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 12614, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatusRadioButton.selectedColor = color;
        setChecked(isChecked());
    }
    
    
    /**
     * Does not redraw; the new name appears at the next setTag, setChecked or setPressed.
     */
    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (pressed ? 1 : 0))}, this, changeQuickRedirect, false, 12615, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setPressed(pressed);
        // Pressing shows the selected color; on release the unselected text is drawn only if the
        // button is not checked, so a checked button keeps its selected color.
        updateText(pressed);
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (checked ? 1 : 0))}, this, changeQuickRedirect, false, 12616, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setChecked(checked);
        updateText(checked);
    }

    private void updateText(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (checked ? 1 : 0))}, this, changeQuickRedirect, false, 12617, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the tag check so a later setTag can redraw even if no tag was set yet.
        this.lastChecked = checked;
        // The tag must be an Integer or null; any other type throws ClassCastException here.
        Integer id = (Integer) getTag();
        if (id == null) {
            return;
        }
        String text = null;
        if (checked) {
            // Each resource takes gradeName and the color as format arguments, and Html.fromHtml
            // turns the result into styled text.
            if (id == 2) {
                text = getResources().getString(R.string.grade_display_name_junior1_new, gradeName, selectedColor);
            } else if (id == 3) {
                text = getResources().getString(R.string.grade_display_name_junior2_new, gradeName, selectedColor);
            } else if (id == 4) {
                text = getResources().getString(R.string.grade_display_name_junior3_new, gradeName, selectedColor);
            }
            // Tags other than 2, 3 and 4 leave text null, so the current label is kept.
            if (!TextUtils.isEmpty(text)) {
                setText(Html.fromHtml(text));
            }
        } else {
            if (!isChecked()) {
                if (id == 2) {
                    text = getResources().getString(R.string.grade_display_name_junior1_new, gradeName, normalColor);
                } else if (id == 3) {
                    text = getResources().getString(R.string.grade_display_name_junior2_new, gradeName, normalColor);
                } else if (id == 4) {
                    text = getResources().getString(R.string.grade_display_name_junior3_new, gradeName, normalColor);
                }
                if (!TextUtils.isEmpty(text)) {
                    setText(Html.fromHtml(text));
                }
            }
        }
    }
}
