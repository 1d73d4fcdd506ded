/*
 * Shared base for status screens: it inflates one common layout holding a title, an icon, a
 * content text and a progress row, and lets each subclass fill these in through refresh. refresh
 * runs from the constructor, before any subclass constructor body or field initializer. A
 * subclass's refresh can therefore rely only on the widgets found here.
 */
package com.syronix.throwscreen.ui.b.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syronix.throwscreen.R;
import com.syronix.throwscreen.ui.b.StatusView;
import com.syronix.throwscreen.ui.b.StatusViewManager;

public abstract class BaseStatusView implements StatusView {
    private Context         context;

    protected ViewGroup     rootView;
    protected TextView      titleText;
    protected LinearLayout  statusRoot;
    protected ImageView     iconView;
    protected TextView      contentText;
    protected StatusViewManager manager;
    protected LinearLayout      progressLayout;
    protected ProgressBar       progressBar;
    protected TextView          progressText;

    public BaseStatusView(StatusViewManager manager) {
        this.manager = manager;
        // The context comes from the manager and must be set before initViews inflates the layout.
        this.context = manager.getContext();
        initViews();
    }

    private void initViews() {

        // Inflated with no parent; the manager adds it to its container later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.throw_screen_base_layout, null);
        titleText = (TextView) rootView.findViewById(R.id.throw_screen_base_status_title);
        contentText = (TextView) rootView.findViewById(R.id.throw_screen_base_status_content);
        iconView = (ImageView) rootView.findViewById(R.id.throw_screen_base_status_img);
        statusRoot = (LinearLayout) rootView.findViewById(R.id.throw_screen_base_status_root);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.throw_screen_progress_main);
        progressBar = (ProgressBar) rootView.findViewById(R.id.throw_screen_progress_ps);
        progressText = (TextView) rootView.findViewById(R.id.throw_screen_progress_tv);

        refresh();
    }

    /**
     * 刷新界面
     */
    public abstract void refresh();

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void release() {
        if (rootView != null) {
            // Clears the children and drops the root, so getView returns null afterwards and the
            // manager skips attaching it.
            rootView.removeAllViews();
            rootView = null;
        }
        manager = null;
        context = null;
    }
}
