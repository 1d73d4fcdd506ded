/*
 * Shows one home-hall banner as a rounded image: construction inflates the banner layout into this
 * view, rounds the outer container's corners by 4dp and stretches the image view to fill its
 * RelativeLayout parent, and setData later loads the item's image path into that image view, so
 * setData relies on the constructors having run.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.image.loader.Transformation;
import com.baidu.homework.activity.live.main.RoundRelativeLayout;
import com.baidu.homework.activity.live.main.view.index.gif.GifImageView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

/**
 * 直播大厅图片类型Banner
 */
public class BannerImageView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View inflatedView;
    private GifImageView bannerImage;
    private Transformation.RoundedCorners cornerRadius;

    public BannerImageView(Context context) {
        super(context);
        initView();
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // When a patch redirect reports that it handles this method, the method returns here and
        // its own body does not run; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this view itself, so later lookups search the
        // inflated children under this FrameLayout.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_image_banner, this, true);

        ((RoundRelativeLayout) inflatedView.findViewById(R.id.banner_round_fl)).setRoundLayoutRadius(
                DensityUtil.dp2px(4f));
        cornerRadius = new Transformation.RoundedCorners(DensityUtil.dp2px(4f));

        initImageView();
    }

    private void initImageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bannerImage = inflatedView.findViewById(R.id.banner_image_view);
        // MATCH_PARENT on both axes makes the image fill its RelativeLayout parent, whatever size
        // the layout file gives it.
        bannerImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(Indexoperatedata.BannerListItem bannerItem) {
        if (PatchProxy.proxy(new Object[]{bannerItem}, this, changeQuickRedirect, false, 1579, new Class[]{Indexoperatedata.BannerListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // bannerItem must be non-null; the same default banner drawable is passed for both
        // fallback arguments.
        bannerImage.setImagePath(bannerItem.bannerImage,
                R.drawable.live_main_banner_default,
                R.drawable.live_main_banner_default);
    }
}
