/*
 * Types digits one at a time at the cursor into an EditText watched by SpacingTextWatcher. It
 * checks the 3-4-4 phone grouping, the cursor position, and that grouping still holds after a
 * deletion.
 */
package com.baidu.homework.activity.user.newpassport.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacingTextWatcherTest {
    @Test
    public void spacesAPhoneNumber344WhileTyping() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.addTextChangedListener(new SpacingTextWatcher(field));
        // Three digits fill only the first group, so no space is added.
        for (char digit : "123".toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(digit));
        }
        assertEquals("123", field.getText().toString());
        field.setText("");
        // Eleven digits become 13 characters, with spaces after the 3rd and 7th digits, and the
        // cursor ends at 13.
        for (char digit : "13800138000".toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(digit));
        }
        assertEquals("138 0013 8000", field.getText().toString());
        assertEquals(13, field.getSelectionEnd());
        // Deleting index 12, the last digit, leaves 12 characters with the grouping intact and the
        // cursor at the new end.
        field.getText().delete(12, 13);
        assertEquals("138 0013 800", field.getText().toString());
        assertEquals(12, field.getSelectionEnd());
    }
}
