/*
 * Builds the share screen from its intent and checks the title, text and preview image. It then
 * taps post and reads the share from the ShareUtils log, whose last line lists type, text, file,
 * URL, the last argument and a flag. A fragment tagged weibo_fragment shows that the screen hands
 * activity results on. After the first screen is destroyed, a second one checks an unknown type
 * and a file preview.
 */
package com.baidu.homework.activity.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.utils.ShareUtils;
import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(WeiboShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareUtils");
        // The newest share message; this throws an index error if nothing has been logged.
        return shares.get(shares.size() - 1).msg;
    }

    public static class ResultFragment extends Fragment {
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Keeps the data only for request code 7 with result -1 (RESULT_OK); any other codes
            // leave null.
            result = requestCode == 7 && resultCode == -1 ? data : null;
        }
    }

    @Test
    public void previewsPostsAndHandsOnResults() throws Exception {
        // An empty callback; while one is set, the logged share ends with true.
        WeiboShareActivity.setShareCallback(new ShareUtils.ShareCallback() {
        });
        ActivityController<WeiboShareActivity> controller = Robolectric.buildActivity(WeiboShareActivity.class,
                WeiboShareActivity.createIntent(app, "SHARE", "hi", null, "https://h/u", "")).setup();
        WeiboShareActivity activity = controller.get();
        // Title, right button and text read as one line; the text is the one passed to
        // createIntent.
        assertEquals("分享到微博 发布 hi", text(activity, R.id.title_name) + " " + text(activity, R.id.title_right_btn) + " " + text(activity, R.id.common_weibo_share_tv));
        // no file: the image URL is bound, with the launcher icon while it loads or if it fails
        ImageView image = activity.findViewById(R.id.common_weibo_share_iv);
        assertEquals(com.dradenor.ai.R.drawable.ic_launcher, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.title_right_btn).performClick();
        // Fields are logged in order; the empty last argument leaves two spaces before true.
        assertEquals("weibo SHARE hi null https://h/u  true", lastShare());

        ResultFragment fragment = new ResultFragment();
        // The screen passes onActivityResult to the fragment with this tag, so the same Intent
        // arrives there.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "weibo_fragment").commitNow();
        Intent data = new Intent();
        activity.onActivityResult(7, -1, data);
        assertEquals(data, fragment.result);

        controller.pause().stop().destroy();
        // the callback is cleared with the screen; an unknown share type opens as a plain share,
        // and a file is shown from its path
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type BOGUS is logged as SHARE, and the file's 40x20 bitmap is shown at its own width.
        activity = Robolectric.buildActivity(WeiboShareActivity.class,
                WeiboShareActivity.createIntent(app, "BOGUS", "yo", file, "u", "i")).setup().get();
        assertEquals(40, ((ImageView) activity.findViewById(R.id.common_weibo_share_iv)).getDrawable().getIntrinsicWidth());
        activity.onRightButtonClicked(null);
        // The flag is false because the callback set earlier was cleared when the first screen was
        // destroyed.
        assertEquals("weibo SHARE yo " + file + " u i false", lastShare());
    }
}
