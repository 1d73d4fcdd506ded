/*
 * Builds a dialog body with one rounded image loaded from a URL given at construction, plus a
 * close button. The constructor inflates the layout, registers this view as the click listener for
 * both children, and then starts the image bind. Image clicks, close clicks and a successful image
 * load are forwarded to an optional OperationCallback. Failed loads and clicks made while no
 * callback is set are dropped.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;
import com.syronix.design.dialog.template.callback.OperationCallback;
import com.syronix.design.widget.RoundRecyclingImageView;

public class OperationDialogView extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private RoundRecyclingImageView imageView;
    private ImageButton closeButton;
    private String imageUrl;
    /**
     * Null until setOperationCallBack is called; while it is null, load and click events are
     * ignored.
     */
    private OperationCallback operationCallback;

    public void setOperationCallBack(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public OperationDialogView(Context context , String imageUrl) {
        this(context, null, imageUrl);
    }

    /**
     * initViews must run first, because bindListeners and loadImage both dereference the views it
     * looks up.
     */
    public OperationDialogView(Context context, AttributeSet attrs, String imageUrl) {
        super(context, attrs);
        this.imageUrl = imageUrl;
        initViews();
        bindListeners();
        loadImage();
    }

    private void initViews() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the
        // redirected implementation handles it and the original body is skipped; every method here
        // follows this pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflate(getContext(), R.layout.common_ui_dialog_operation_view, this);
        imageView = findViewById(R.id.ad_dialog_image);
        closeButton = findViewById(R.id.ad_dialog_close);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void loadImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With an empty URL the image is never bound, so onLoadSuccess can never fire.
        if (PictureUrlUtils.isUrlEmpty(imageUrl)) {
            return;
        }
        imageView.bind(imageUrl, 0, 0, null, new RecyclingImageView.BindCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Drawable drawable, RecyclingImageView imageView) {
                if (PatchProxy.proxy(new Object[]{drawable, imageView}, this, changeQuickRedirect, false, 22026, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The field is read when the load completes, so a callback set after construction
                // still gets the event if it is set before the load finishes.
                if (operationCallback != null) {
                    operationCallback.onLoadSuccess();
                }
            }

            // Load failures are swallowed and the callback is not told.
            @Override
            public void onError(RecyclingImageView imageView) {
            }
        });
    }


    public void setCornerRadius(int radius) {
        if (PatchProxy.proxy(new Object[]{radius}, this, changeQuickRedirect, false, 22024, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Guards against imageView being unassigned when initViews was handled by the redirect.
        if (imageView != null) {
            imageView.setCornerRadius(radius);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22025, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a callback the close button does nothing, because this view does not dismiss
        // itself.
        if (operationCallback == null){
            return;
        }
        // One listener serves both children, so the click is routed by view id and any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.ad_dialog_image) {
            operationCallback.onImageClick();
        } else if (id == R.id.ad_dialog_close) {
            operationCallback.onCloseClick();
        }
    }
}
