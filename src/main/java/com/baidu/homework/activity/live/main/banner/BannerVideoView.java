/*
 * Plays a banner item's short video inside a rounded card, with a still cover frame, a pause icon
 * and a sound toggle over it. initView inflates the layout and sizes the pause icon and video
 * container from the screen width; setData stores the item and loads its cover, and setViewPager
 * gives the pager that the video callbacks drive. playVideo moves one VideoView into this card and
 * starts it: once prepared it applies the shared sound flag and stops the pager's auto-scroll, the
 * first rendered frame swaps the cover for the toggle a second later, and completion or error
 * shows the cover again and advances the pager. setData and setViewPager must come before
 * playVideo, since its callbacks read both.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.baidu.homework.activity.live.main.RoundRelativeLayout;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

/**
 * 直播大厅短视频类型Banner
 */
public class BannerVideoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout roundLayout;
    private FrameLayout surfaceContainer;
    private RecyclingImageView firstFrame;
    private ImageView pauseIcon;
    /**
     * Checked means sound on; its state is written to and read from the static
     * BannerVideoManager.playing, so the choice carries over between banners.
     */
    private ToggleButton voiceToggle;
    private BannerViewPager viewPager;
    private Indexoperatedata.BannerListItem bannerItem;
    private Context context;
    /**
     * Set only in onPrepared, so it stays null until the first video is ready and the toggle
     * listener skips volume changes until then.
     */
    private MediaPlayer mediaPlayer;

    public BannerVideoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1583, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // With attachToRoot true, inflate returns this view, so the cast to FrameLayout holds.
        roundLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_homepage_video_banner, this, true);

        ((RoundRelativeLayout) roundLayout.findViewById(R.id.banner_round_fl)).setRoundLayoutRadius(DensityUtil.dp2px(4f));

        firstFrame = roundLayout.findViewById(R.id.banner_first_frame);
        pauseIcon = roundLayout.findViewById(R.id.banner_video_pause_iv);

        RelativeLayout.LayoutParams pauseIconLp = (RelativeLayout.LayoutParams) pauseIcon.getLayoutParams();
        // Banner height for a 656x300 image spanning the screen width minus 16dp on each side
        int containerHeight = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(16f) * 2) * 300 / 656;
        // Example assuming dp2px(16f) is 48 px and dp2px(44f) is 132 px on a 1080 px wide screen:
        // containerHeight = (1080 - 96) * 300 / 656 = 450, and the margin = (450 * 22 / 30 - 132)
        // / 2 = (330 - 132) / 2 = 99, which centres the 44dp icon within the top 22/30 of the
        // banner; integer division truncates at each step.
        int iconTopMargin = ((containerHeight * 22 / 30) - DensityUtil.dp2px(44f)) / 2;
        pauseIconLp.topMargin = iconTopMargin;
        pauseIcon.setLayoutParams(pauseIconLp);
        surfaceContainer = roundLayout.findViewById(R.id.banner_surface_view_container);
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        containerLp.height=containerHeight+5;
        surfaceContainer.setLayoutParams(containerLp);
        voiceToggle = roundLayout.findViewById(R.id.view_banner_video_voice_tg);
        voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1587, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The static flag is updated even when no player exists yet, so the next prepared
                // video starts with this sound setting.
                BannerVideoManager.playing = isChecked;
                if (mediaPlayer != null) {
                    // Any exception from setVolume is only printed, so the toggle and the flag can
                    // then differ from the player's actual volume.
                    try {
                        if (isChecked) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        } else {
                            mediaPlayer.setVolume(0.0f, 0.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void showFirstFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores the idle look: cover and pause icon shown, sound toggle hidden, the reverse of
        // what the delayed runnable in playVideo does.
        if (firstFrame != null) {
            firstFrame.setVisibility(VISIBLE);
            pauseIcon.setVisibility(VISIBLE);
            voiceToggle.setVisibility(GONE);
        }
    }

    public BannerVideoView playVideo(final VideoView videoView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView}, this, changeQuickRedirect, false, 1585, new Class[]{VideoView.class}, BannerVideoView.class);
        if (result.isSupported) {
            return (BannerVideoView) result.result;
        }
        // playVideo may receive a VideoView that is already attached elsewhere, so it is detached
        // first; removeAllViews clears every child of that old container, not only the video.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        // Syncing the toggle with the shared sound flag first; if its checked state changes, this
        // also fires the listener above.
        voiceToggle.setChecked(BannerVideoManager.playing);
        surfaceContainer.addView(videoView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(lp);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer player) {
                if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 1588, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keeping the prepared player lets the toggle listener change its volume later.
                mediaPlayer = player;
                if (BannerVideoManager.playing) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        PatchProxyResult infoResult = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 1589, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                        if (infoResult.isSupported) {
                            return (Boolean) infoResult.result;
                        }
                        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, meaning the first
                        // video frame is being drawn; the UI swap is posted 1000 ms later, so the
                        // cover stays up for a second after rendering starts.
                        if (what == 3) {
                            videoView.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    voiceToggle.setVisibility(VISIBLE);
                                    firstFrame.setVisibility(GONE);
                                    pauseIcon.setVisibility(GONE);
                                }
                            }, 1000);
                        }
                        // Returning true marks every info event as handled.
                        return true;
                    }
                });
                // stopAutoScroll also clears the pager's enabled flag, so a touch release will not
                // restart the timer while the video plays; the pager moves on only when completion
                // or an error calls scrollToNext.
                viewPager.stopAutoScroll();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1591, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                firstFrame.setVisibility(VISIBLE);
                // scrollToNext does not restart auto-scroll, so the pager stays without a timer
                // until startAutoScroll or resumeAutoScroll is called.
                viewPager.scrollToNext();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PatchProxyResult errorResult = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 1592, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                if (errorResult.isSupported) {
                    return (Boolean) errorResult.result;
                }
                firstFrame.setVisibility(VISIBLE);
                viewPager.scrollToNext();
                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener is not also called and the pager advances only once per failure.
                return true;
            }
        });
        // Requires setData to have been called, otherwise bannerItem is null and this throws
        // NullPointerException.
        videoView.setVideoPath(bannerItem.shortVideoUrl);
        videoView.start();
        return this;
    }

    public void setViewPager(BannerViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setData(Indexoperatedata.BannerListItem bannerItem) {
        if (PatchProxy.proxy(new Object[]{bannerItem}, this, changeQuickRedirect, false, 1586, new Class[]{Indexoperatedata.BannerListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bannerItem = bannerItem;
        // The same CENTER_CROP value is passed for each of the three scale-type arguments.
        firstFrame.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
        firstFrame.bind(bannerItem.bannerImage,
                R.drawable.live_main_banner,
                R.drawable.live_main_banner);
    }
}
