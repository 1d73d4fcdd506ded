/*
 * Shows a paging banner of operation items, where video items play in a player shared through
 * BannerVideoManager and every other item shows as an image. setBannerData builds the adapter,
 * centres the pager in a large virtual page range so it can page both ways, reports impressions,
 * and installs the page listener that updates the counter and starts or releases video. The host
 * drives playback through resume, pauseBanner and releaseVideo, which all find the current video
 * page by its position tag. currentPosition and playTask are shared between the listener, those
 * methods and playVideo.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.event.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.List;

public class HomePageBannerView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    View rootView;

    private BannerViewPager bannerPager;
    private TextView numberText;//number of current image, like 1/3
    private FrameLayout bannerContainer;
    private Fragment parentFragment;
    /**
     * Adapter position, not list index, because video pages are tagged with their position.
     */
    private int currentPosition;
    private int bannerHeight;
    /**
     * Starts at -1 so the first selection of any index is reported.
     */
    private int lastReportedPosition = -1;
    /**
     * The pending start of a video page, or the start page's lookup, taken back when the video is
     * released first.
     */
    private Runnable playTask;

    public HomePageBannerView(Context context) {
        super(context);
        initViews();
    }

    public HomePageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_page_banner, this, true);
        bannerPager = (BannerViewPager) rootView.findViewById(R.id.viewpager);
        numberText = (TextView) rootView.findViewById(R.id.banner_number_tv);
        int bannerDefaultHeight = 300; // default banner image height
        int bannerDefaultWidth = 656; // default banner image width
        // The banner keeps a 300:656 image ratio inside 16dp side margins and adds 12dp top and
        // bottom. For example, with a 1080px short side, 48px for 16dp and 36px for 12dp: (1080 -
        // 96) * 300 / 656 = 450, plus 72 gives 522.
        int min = Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
        int a2 = DensityUtil.dp2px(12.0f);
        int a3 = DensityUtil.dp2px(16.0f);
        bannerHeight = (((min - (a3 * 2)) * bannerDefaultHeight) / bannerDefaultWidth) + (a2 * 2);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.home_banner_container);
    }


    /**
     * An empty list hides the banner and leaves the pager untouched; otherwise the pager, counter,
     * start page, video start and reports are all reset for the new list. The list is captured by
     * the listener and the delayed task, so it must not change afterwards.
     */
    public void setBannerData(final List<Indexoperatedata.BannerListItem> banners) {
        if (PatchProxy.proxy(new Object[]{banners}, this, changeQuickRedirect, false, 1602, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (banners.size() <= 0) {
            bannerContainer.setVisibility(GONE);
            return;
        }
        adjustContainerHeight();
        bannerContainer.setVisibility(View.VISIBLE);
        // Drops the listener of earlier data, which would still report and play that list.
        bannerPager.clearOnPageChangeListeners();
        LiveBannerAdapter adapter = new LiveBannerAdapter(getContext());
        adapter.setBanners(banners);
        bannerPager.setDataCount(banners.size());
        bannerPager.setAdapter(adapter);
        if (banners.size() > 1) {
            // Starts near the middle of the 32767 virtual pages on a page whose index is 0, so the
            // user can swipe back as well as forward. For example, with 4 items 16383 % 4 = 3, so
            // it starts at 16380, index 0.
            bannerPager.setCurrentItem(Short.MAX_VALUE / 2 - Short.MAX_VALUE / 2 % banners.size(), false);
            if (getContext() != null)
                numberText.setText(String.format(getContext().getResources().getString(R.string.banner_num), 1, banners.size()));
            bannerPager.resumeAutoScroll();
            // Stored so releaseVideo can cancel it if the banner is paused within the 500ms delay.
            playTask = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a video page carries a tag, so this finds a view only when the first
                    // item is a video.
                    BannerVideoView view = (BannerVideoView) bannerPager.findViewWithTag(Short.MAX_VALUE / 2 - Short.MAX_VALUE / 2 % banners.size());
                    if (view != null) {
                        playVideo(view);
                    }
                }
            };
            postDelayed(playTask, 500);

        } else if (banners.size() == 1 && getContext() != null) {
            numberText.setText(String.format(getContext().getResources().getString(R.string.banner_num), 1, banners.size()));
        }
        // Keeps two pages on each side created, so neighbouring video pages stay findable by tag.
        bannerPager.setOffscreenPageLimit(2);
        // The start page until the first selection, so pause and resume find its video.
        currentPosition = bannerPager.getCurrentItem();
        // Reports every item as exposed, but only when a parent fragment is set and visible to the
        // user.
        for (int i = 0; i < banners.size(); i++) {
            if (parentFragment != null && parentFragment.getUserVisibleHint()) {
                StatisticsUtil.reportEvent("N1_7_1", StatisticsUtil.buildFrom(banners.get(i).fr, "ori_sy_banner_sell_"), StatisticsUtil.buildFrom(banners.get(i).lastfrom, "in_sy_banner_sell_"), "", "N1",
                        new String[]{StatisticsUtil.KEY_TAG_ID, banners.get(i).tagId + "",
                        "flowPond", StatisticsUtil.buildFlowPond("YKBanner", banners.get(i).tagId + "", banners.get(i).bannerImage, i + "")});
            }
        }

        // The start page is reported here because the listener is added after setCurrentItem and
        // so is not told about that first page.
        StatisticsUtil.reportEvent("N1_7_3",
                StatisticsUtil.buildFrom(banners.get(0).fr, "ori_sy_banner_sell_"),
                StatisticsUtil.buildFrom(banners.get(0).lastfrom, "in_sy_banner_sell_"),
                "", "N1", new String[]{StatisticsUtil.KEY_TAG_ID, String.valueOf(banners.get(0).tagId),
                StatisticsUtil.KEY_POSITION, String.valueOf(1), "flowPond",
                StatisticsUtil.buildFlowPond("YKBanner", banners.get(0).tagId + "", banners.get(0).bannerImage, "0")});


        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 1612, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Kept so pause and resume act on this page's video later.
                currentPosition = i;
                // Maps the virtual position to a list index; with 3 items, position 16385 gives
                // index 2, shown as 3 of 3.
                int currentIndex = i % banners.size();
                if (getContext() != null)
                    numberText.setText(String.format(getContext().getResources().getString(R.string.banner_num), currentIndex + 1, banners.size()));
                bannerPager.resumeAutoScroll();
                // An image page has no tag, so a null here means any playing video is stopped.
                BannerVideoView view = (BannerVideoView) bannerPager.findViewWithTag(i);
                if (view != null) {
                    playVideo(view);
                } else {
                    releaseVideo();
                }
                // report the newly selected banner once while it is visible
                if (lastReportedPosition != currentIndex) {
                    Rect scrollBounds = new Rect();
                    // Skipped while the banner is scrolled fully off screen, and
                    // lastReportedPosition stays unchanged so a later selection can still report.
                    if (HomePageBannerView.this.getLocalVisibleRect(scrollBounds)) {
                        StatisticsUtil.reportEvent("N1_7_3",
                                StatisticsUtil.buildFrom(banners.get(currentIndex).fr, "ori_sy_banner_sell_"),
                                StatisticsUtil.buildFrom(banners.get(currentIndex).lastfrom, "in_sy_banner_sell_"),
                                "", "N1", new String[]{StatisticsUtil.KEY_TAG_ID,
                                String.valueOf(banners.get(currentIndex).tagId), StatisticsUtil.KEY_POSITION,
                                String.valueOf(currentIndex + 1), "flowPond",
                                StatisticsUtil.buildFlowPond("YKBanner", banners.get(currentIndex).tagId + "",
                                        banners.get(currentIndex).bannerImage, currentIndex + "")});
                        lastReportedPosition = currentIndex;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * set page click listener
     */
    public void setOnpageChangeListener(BannerViewPager.OnPageClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1603, new Class[]{BannerViewPager.OnPageClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bannerPager != null)
            bannerPager.setOnPageClickListener(listener);
    }

    /**
     * Restarts scrolling and the current video, then reapplies the computed height while the
     * banner is showing.
     */
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pauseCurrentVideo();
        if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
            adjustContainerHeight();
        }
    }

    /**
     * pause viewpager animation
     */
    public void pauseBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops scrolling and video only once views exist; before the layout is inflated there is
        // nothing to stop.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
            releaseVideo();
        }
    }

    /**
     * resume auto scroll and play the video of the current page
     */
    public void pauseCurrentVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns until setBannerData has set an adapter, since no page can be found before that.
        if (bannerPager == null || bannerPager.getAdapter() == null) {
            return;
        }
        bannerPager.resumeAutoScroll();
        BannerVideoView view = (BannerVideoView) bannerPager.findViewWithTag(currentPosition);
        if (view != null) {
            playVideo(view);
        }
    }

    /**
     * release VideoView
     */
    public void releaseVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Returns the current video page to its first frame, drops a start still pending and
        // unhooks the prepared listener, so a late prepare does nothing. It then pauses the shared
        // player.
        final BannerVideoView view = (BannerVideoView) bannerPager.findViewWithTag(currentPosition);
        if (view != null) {
            view.showFirstFrame();
        }
        removeCallbacks(playTask);
        BannerVideoManager.getSharedVideoView(getContext()).setOnPreparedListener(null);
        BannerVideoManager.getSharedVideoView(getContext()).pause();
        // After 100ms, clears every child of whatever view group holds the shared player, which
        // detaches the player from the page it was playing in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1613, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ViewGroup parent = ((ViewGroup) BannerVideoManager.getSharedVideoView(getContext()).getParent());
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
        }, 100);
    }

    /**
     * Always shows the first frame first; the start is scheduled only on Wi-Fi, so on other
     * networks the page keeps that frame.
     */
    private void playVideo(final BannerVideoView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1608, new Class[]{BannerVideoView.class}, Void.TYPE).isSupported) {
            return;
        }
        view.showFirstFrame();
        if (BannerVideoManager.isWifiConnected(getContext())) {
            // Replaces any earlier pending task, so releaseVideo can only cancel the most recent
            // one.
            playTask = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    view.playVideo(BannerVideoManager.getSharedVideoView(getContext()));
                }
            };
            postDelayed(playTask, 500);
        }
    }

    /**
     * Applies the height computed at inflation to the container's existing layout params.
     */
    private void adjustContainerHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1609, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        lp.height = bannerHeight;
        bannerContainer.setLayoutParams(lp);
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Pages through the list cyclically: each virtual position maps to an item by modulo, and a
     * fresh view is built per position.
     */
    public class LiveBannerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<Indexoperatedata.BannerListItem> banners;

        LiveBannerAdapter(Context context) {
            this.context = context;
        }

        /**
         * A single item gives one page so it cannot be swiped; two or more give 32767 virtual
         * pages to fake an endless loop.
         */
        @Override
        public int getCount() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            } else if (banners.size() == 1) {
                return 1;
            } else {
                return Short.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1616, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result;
            }
            // An item can appear at many positions, for example with 3 items positions 0, 3 and 6
            // all show item 0.
            int index = position % banners.size();
            if (banners.get(index).skipType == 4) {
                BannerVideoView view = new BannerVideoView(context);
                view.setData(banners.get(index));
                // Tagging with the virtual position, not the index, lets the outer view find
                // exactly the page at a given position.
                view.setTag(position);
                view.setViewPager(bannerPager);
                container.addView(view);
                return view;
            } else {
                BannerImageView view = new BannerImageView(context);
                view.setData(banners.get(index));
                container.addView(view);
                return view;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1617, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The view itself is the page key, as isWifiConnected-free isViewFromObject compares
            // view and key by identity.
            container.removeView((View) object);
        }

        public void setBanners(List<Indexoperatedata.BannerListItem> banners) {
            this.banners = banners;
        }
    }

}
