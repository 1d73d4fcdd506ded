/*
 * Reformats an EditText's content as the user types, grouping the characters as three, four, then
 * the rest, with single spaces between groups, and keeps the cursor near where it was. The three
 * TextWatcher callbacks run in order for each edit and pass state through fields.
 * beforeTextChanged counts the spaces in the old text. onTextChanged decides whether a reformat is
 * needed. afterTextChanged strips and re-inserts the spaces, writes the text back and moves the
 * selection. Each callback first offers the call to the PatchProxy hook and returns early when the
 * hook reports it as handled.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpacingTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText editText;
    /**
     * Length seen at the last reformat; comparing it with the new length tells a deletion from an
     * insertion.
     */
    private int previousLength = 0;
    private boolean isDeleting = false;
    private int lengthBeforeChange = 0;
    private boolean needsFormat = true;
    private int currentLength = 0;

    /**
     * Spaces in the text before the edit; subtracting this from spaceInsertCount gives how many
     * spaces the reformat added, which is how far the cursor shifts.
     */
    private int spaceCountBefore = 0;
    private int spaceInsertCount = 0;

    public SpacingTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[] {s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 3960, new Class[] {CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        lengthBeforeChange = s.length();
        spaceCountBefore = 0;
        for (int i = 0; i < s.toString().length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCountBefore++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[] {s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 3961, new Class[] {CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentLength = s.length();
        // Reformatting is skipped when the length did not change, or when the text has three or
        // fewer characters, because the first space only goes before the fourth character.
        if (currentLength != lengthBeforeChange && currentLength > 3) {
            needsFormat = true;
        } else {
            needsFormat = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (PatchProxy.proxy(new Object[] {s}, this, changeQuickRedirect, false, 3962, new Class[] {Editable.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!needsFormat) {
            return;
        }

        // 判断是增加还是减少
        if ((this.currentLength - previousLength) < 0) {
            isDeleting = true;
        } else {
            isDeleting = false;
        }
        previousLength = this.currentLength;

        int selectionStart = editText.getSelectionEnd();

        // 去除掉所有的间隔符
        String formattedStr = s.toString().replaceAll(" ", "");
        StringBuffer stringBuffer = new StringBuffer(formattedStr);
        spaceInsertCount = 0;  // 重置计数器

        int offset = 1;
        // 遍历插入间隔符
        for (int i = 0; i < formattedStr.length(); i++) {
            if (i == 2) {
                stringBuffer.insert(i + offset, " ");
                offset++;
                spaceInsertCount++;
            } else if (i == 6) {
                stringBuffer.insert(i + offset, " ");
                offset++;
                spaceInsertCount++;
            }
        }
        String toSetStr = stringBuffer.toString();

        // 去掉最后的间隔符
        if (toSetStr.endsWith(" ")) {
            toSetStr = toSetStr.substring(0, toSetStr.length() - 1);
            spaceInsertCount--;  // 更新计数器
        }

        // 将格式化后的字符串替换原内容
        int addedSpaces = spaceInsertCount - spaceCountBefore;
        s.replace(0, s.length(), toSetStr);

        int newSelectionStart = selectionStart;
        // Example: typing d after abc gives abcd with the selection end at 4. One space is added
        // and none existed before, so the cursor moves to 5, after "abc d".
        if (addedSpaces > 0) {
            // 如果插入了间隔符，光标向后移动插入的间隔符数量
            newSelectionStart += addedSpaces;
        }
        // 确保光标位置不超过文本长度
        if (newSelectionStart > s.length()) {
            newSelectionStart = s.length();
        } else if (newSelectionStart < 0) {
            newSelectionStart = 0;
        }

        // 如果光标紧跟在空格后面，根据删除还是插入调整光标位置
        if (newSelectionStart > 1 && s.charAt(newSelectionStart - 1) == ' ') {
            if (isDeleting) {
                newSelectionStart--;
            } else {
                newSelectionStart++;
            }
        }

        // 设置光标位置
        editText.setSelection(Math.min(newSelectionStart, s.length()));

        // 重置标志位
        needsFormat = false;
    }
}
