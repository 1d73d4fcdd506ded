/*
 * Shows a preview screen for sharing to Weibo and passes the actual post to
 * ShareUtils.shareToWeibo. A caller builds the launch Intent with createIntent and may register a
 * callback through the static setShareCallback. onCreate reads the extras back into fields and
 * fills the text and image views. The right title-bar button then sends those fields plus the
 * callback. The callback sits in a static field, so it is shared by all instances and cleared in
 * onDestroy. Most methods first offer the call to Robust's PatchProxy and run their own body only
 * when the result's isSupported is false.
 */
package com.baidu.homework.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.base.TitleActivity;
import com.baidu.homework.common.ui.widget.ListImageView;
import com.baidu.homework.common.utils.ShareUtils;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;

import java.io.File;

public class WeiboShareActivity extends TitleActivity {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; being static, one value
     * serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra keys written by createIntent and read back by onCreate; both sides must use these same
     * constants or the fields come back null.
     */
    private static final String INPUT_PARAM_CONTENT = "INPUT_PARAM_CONTENT";
    private static final String INPUT_PARAM_FILE = "INPUT_PARAM_FILE";
    private static final String INPUT_PARAM_IMAGE_URL = "INPUT_PARAM_IMAGE_URL";
    private static final String INPUT_PARAM_SHARE_TYPE = "INPUT_PARAM_SHARE_TYPE";
    private static final String INPUT_PARAM_URL = "INPUT_PARAM_URL";
    private String content;
    private File file;
    private String imageUrl;
    private ShareUtils.ShareType shareType;
    /**
     * Static so it can be set before the activity exists. It stays set until some instance's
     * onDestroy clears it, and a later setShareCallback replaces it for every instance.
     */
    private static ShareUtils.ShareCallback shareCallback;
    private String url;

    /**
     * Packs the share parameters into an Intent that targets this activity. shareType travels as a
     * plain string that onCreate turns back into a ShareUtils.ShareType by name, and the File goes
     * in as a Serializable extra. Any argument may be null, and onCreate then reads null back.
     */
    public static Intent createIntent(Context context, String shareType, String content, File file, String url, String imageUrl) {
        Object[] args = {context, shareType, content, file, url, imageUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class returnType = Intent.class;
        Class[] paramTypes = new Class[6];
        paramTypes[0] = Context.class;
        paramTypes[1] = String.class;
        paramTypes[2] = String.class;
        paramTypes[3] = File.class;
        paramTypes[4] = String.class;
        paramTypes[5] = String.class;
        // Static method, so null is passed as the target; a supported result replaces the Intent
        // built below.
        PatchProxyResult dispatch = PatchProxy.proxy(args, null, redirect, true, 683, paramTypes, returnType);
        if (dispatch.isSupported) {
            return (Intent) dispatch.result;
        }
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra(INPUT_PARAM_SHARE_TYPE, shareType);
        intent.putExtra(INPUT_PARAM_CONTENT, content);
        intent.putExtra(INPUT_PARAM_FILE, file);
        intent.putExtra(INPUT_PARAM_URL, url);
        intent.putExtra(INPUT_PARAM_IMAGE_URL, imageUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean hasFile = false;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = Bundle.class;
        if (!PatchProxy.proxy(args, this, redirect, false, 684, paramTypes, Void.TYPE).isSupported) {
            // Start (true) and end (false) trace markers bracket the whole setup.
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onCreate", true);
            super.onCreate(bundle);
            setContentView(R.layout.common_weibo_share);
            // Both texts are fixed here; the right button becomes the publish action handled in
            // onRightButtonClicked.
            setTitleText("分享到微博");
            setRightButtonText("发布");
            Intent intent = getIntent();
            // Without a launch Intent every field stays null and the views keep their layout
            // defaults.
            if (intent != null) {
                this.content = intent.getStringExtra(INPUT_PARAM_CONTENT);
                this.file = (File) intent.getSerializableExtra(INPUT_PARAM_FILE);
                String stringExtra = intent.getStringExtra(INPUT_PARAM_SHARE_TYPE);
                // valueOf throws for a null or unrecognised name, for example a string that
                // matches no constant. The catch then falls back to SHARE instead of letting
                // onCreate fail.
                try {
                    this.shareType = ShareUtils.ShareType.valueOf(stringExtra);
                } catch (Exception unused) {
                    this.shareType = ShareUtils.ShareType.SHARE;
                }
                this.url = intent.getStringExtra(INPUT_PARAM_URL);
                this.imageUrl = intent.getStringExtra(INPUT_PARAM_IMAGE_URL);
                ((TextView) findViewById(R.id.common_weibo_share_tv)).setText(this.content);
                if (this.file != null) {
                    hasFile = true;
                }
                // A local file takes precedence over imageUrl: when both are set, only the file
                // path is shown. When file is null, the URL is bound, with the launcher drawable
                // passed for both remaining arguments of bind.
                if (hasFile) {
                    ((ListImageView) findViewById(R.id.common_weibo_share_iv)).setPicture(this.file.getPath());
                } else {
                    ((ListImageView) findViewById(R.id.common_weibo_share_iv)).bind(this.imageUrl, com.dradenor.ai.R.drawable.ic_launcher, com.dradenor.ai.R.drawable.ic_launcher);
                }
            }
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onCreate", false);
        }
    }

    /**
     * Replaces the shared static callback. It only affects a share if it is set before the publish
     * button is pressed, and onDestroy of any instance clears it.
     */
    public static void setShareCallback(ShareUtils.ShareCallback callback) {
        shareCallback = callback;
    }

    /**
     * Sends whatever onCreate stored, so every field is null if the activity started without an
     * Intent. The callback used is the static one current at click time.
     */
    @Override
    public void onRightButtonClicked(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 685, new Class[]{View.class}, Void.TYPE).isSupported) {
            ShareUtils.shareToWeibo(this, this.shareType, this.content, this.file, this.url, this.imageUrl, shareCallback);
        }
    }

    /**
     * After the normal handling, the result is forwarded to the fragment tagged weibo_fragment
     * when one is attached to this activity's fragment manager. Without such a fragment, the
     * result goes no further.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] args = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        Class[] paramTypes = new Class[3];
        paramTypes[0] = intType;
        paramTypes[1] = intType;
        paramTypes[2] = Intent.class;
        if (!PatchProxy.proxy(args, this, redirect, false, 686, paramTypes, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, intent);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("weibo_fragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 687, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Drops the static reference so a callback registered for this share is not reused by
            // a later instance unless it is set again.
            shareCallback = null;
        }
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE).isSupported) {
            // This and the next two lifecycle overrides only wrap the superclass call in start and
            // end trace markers.
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onStart", true);
            super.onStart();
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onStart", false);
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE).isSupported) {
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onResume", true);
            super.onResume();
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onResume", false);
        }
    }

    @Override
    public void onRestart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.TYPE).isSupported) {
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onRestart", true);
            super.onRestart();
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onRestart", false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte 1 or 0 in the args array, while the declared parameter
        // type stays Boolean.TYPE.
        Object[] args = {Byte.valueOf(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = booleanType;
        if (!PatchProxy.proxy(args, this, redirect, false, 691, paramTypes, Void.TYPE).isSupported) {
            ActivityAgent.onTrace("com.baidu.homework.activity.common.WeiboShareActivity", "onWindowFocusChanged", true);
            super.onWindowFocusChanged(hasFocus);
        }
    }
}
