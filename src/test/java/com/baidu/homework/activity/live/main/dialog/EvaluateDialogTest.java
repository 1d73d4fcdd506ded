/*
 * Builds the evaluate dialog through its builder and checks that only buttons given text are
 * shown. It also checks that a positive click reaches the listener with the dialog itself and
 * which = -1 (DialogInterface.BUTTON_POSITIVE), and that the click does not dismiss the dialog.
 */
package com.baidu.homework.activity.live.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluateDialogTest {
    @Test
    public void buildsTheButtonsItHasTextFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // A one-slot array lets the lambda compare against the dialog, which does not exist yet
        // when the lambda is written.
        EvaluateDialog[] made = new EvaluateDialog[1];
        made[0] = new EvaluateDialog.Builder(activity).setTitle("给课程打分")
                .setPositiveButton("去评价", (dialog, which) -> clicks.add((dialog == made[0]) + " " + which))
                .setNegativeButton(null, null).create();
        EvaluateDialog dialog = made[0];
        dialog.show();
        assertEquals("给课程打分 去评价", ((TextView) dialog.findViewById(R.id.title)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.positiveButton)).getText());
        // Passing null text hides the negative button.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("[true -1]", clicks.toString());
        // The dialog is still showing after the positive click, so the listener must close it if
        // that is wanted.
        assertTrue(dialog.isShowing());

        // Never shown, yet its views can already be found; with no setPositiveButton call the
        // positive button stays hidden.
        EvaluateDialog noPositive = new EvaluateDialog.Builder(activity).setNegativeButton("取消", null).create();
        assertEquals(View.GONE, noPositive.findViewById(R.id.positiveButton).getVisibility());
    }
}
