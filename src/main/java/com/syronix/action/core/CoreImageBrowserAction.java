/*
 * Builds a full-screen dialog holding a ViewPager. The pager's adapter creates one
 * RecyclingImageView per URL on demand and removes it when the page leaves the pager's window. The
 * adapter captures the dialog and the URL array, so every image's click listener dismisses the
 * same dialog.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page's pictures {"urls":[...]} full screen, from picture {"index"}, one a page to
 * swipe through; a tap closes them.
 */
public class CoreImageBrowserAction extends HybridWebAction {
    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        // getJSONArray throws when urls is missing, so then no dialog is created.
        final JSONArray urls = jsonObject.getJSONArray("urls");
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclingImageView image = new RecyclingImageView(activity, null);
                // optString gives an empty string for a missing entry.
                image.bind(urls.optString(position), 0, 0);
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem, so pages far from the current one don't
                // pile up in the container.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the index has pages to select. A missing index starts at 0,
        // and ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(jsonObject.optInt("index"));
        dialog.setContentView(pager);
        dialog.show();
    }
}
