/*
 * A tab-bar cell that shows either a static icon or a Lottie animation for its tab, plus a
 * separate Lottie view for a slide-to-top or return-to-top transition. The caller fixes the tab
 * with setPosition, then drives visibility through updateTabState, setSelected, setLottieVisible,
 * setIconSlideToTop and setSlideState. These methods share the flags animationsEnabled,
 * compositionLoaded and entryShown and the slideState value. Compositions load asynchronously in
 * loadComposition, and compositionLoaded is set only once Lottie delivers one. Paths that check
 * animationsEnabled fall back to the static icon while it is false. Most methods first offer the
 * call to Robust's PatchProxy.
 */
package com.baidu.homework.activity.index;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

public class LottieRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Icon and animation tables indexed by tab position 0 to 2. The alternate set is chosen when
     * setPosition gets alternate=true; in the constructors shown, both sets hold the same entries.
     */
    private int[] altIcons;
    private String[] altAnimations;
    private Context context;
    private boolean alternate;
    private boolean animationsEnabled;
    /**
     * Set only by the composition listener in loadComposition. Until then, selecting the tab shows
     * the static icon and asks for the load again.
     */
    private boolean compositionLoaded;
    /**
     * Set when a selected tab starts its Lottie animation; setSlideState(1) shows the Lottie icon
     * only if this is true.
     */
    private boolean entryShown;
    private ImageView staticIcon;
    private LottieAnimationView lottieIcon;
    private LottieAnimationView lottieToTop;
    private int[] normalIcons;
    private String[] normalAnimations;
    private int position;
    /**
     * Starts at -1. It becomes 2 after setIconSlideToTop(0) or setSlideState(2), and 1 after a
     * return-to-top; setSlideState(0) leaves it unchanged.
     */
    private int slideState;

    /**
     * All three constructors assign the same tables and defaults, then call initViews to inflate
     * and look up the child views.
     */
    public LottieRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.normalIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.altIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.normalAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.altAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.animationsEnabled = false;
        this.slideState = -1;
        initViews();
    }

    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 856, new Class[0], Void.TYPE).isSupported) {
            this.context = getContext();
            // Inflating with this layout as root attaches the children here, so the three
            // findViewById lookups resolve against this layout.
            View view = inflate(getContext(), R.layout.breakthrough_index_lottie_layout, this);
            this.staticIcon = (ImageView) view.findViewById(com.dradenor.ai.R.id.icon);
            this.lottieIcon = (LottieAnimationView) view.findViewById(R.id.lottie);
            this.lottieToTop = (LottieAnimationView) view.findViewById(R.id.lottie_totop);
            this.compositionLoaded = false;
            int sdkInt = Build.VERSION.SDK_INT;
            // Lottie animations stay off; the static icons are shown instead
            this.animationsEnabled = false;
        }
    }

    /**
     * Stores the tab index and icon set, then shows the matching static icon. Position 1 also gets
     * a looping raw Lottie animation with its image folder. Position 0 calls loadComposition if
     * nothing is loaded yet. A position of 3 or more keeps the current icon because of the length
     * checks.
     */
    public void setPosition(int position, boolean alternate) {
        Object[] args = {Integer.valueOf(position), Byte.valueOf(alternate ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = intType;
        paramTypes[1] = booleanType;
        if (!PatchProxy.proxy(args, this, redirect, false, 857, paramTypes, Void.TYPE).isSupported) {
            this.position = position;
            this.alternate = alternate;
            if (position == 1) {
                this.lottieIcon.setImageAssetsFolder("tab_study/");
                this.lottieIcon.setRepeatCount(LottieDrawable.INFINITE);
                this.lottieIcon.setAnimation(R.raw.tab_study_lottie);
            }
            if (this.alternate) {
                int[] icons = this.altIcons;
                if (position < icons.length) {
                    this.staticIcon.setImageResource(icons[position]);
                }
            } else {
                int[] icons = this.normalIcons;
                if (position < icons.length) {
                    this.staticIcon.setImageResource(icons[position]);
                }
            }
            // Only the first tab asks for its composition here; for other tabs, updateTabState
            // asks on selection.
            if (position == 0 && !this.compositionLoaded) {
                loadComposition(position);
            }
        }
    }

    /**
     * visible=false shows the static icon. visible=true shows the Lottie icon and restarts it from
     * progress 0, unless it is already visible; in that case nothing changes, so a running
     * animation is not restarted.
     */
    public void setLottieVisible(boolean visible) {
        Object[] args = {Byte.valueOf(visible ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = booleanType;
        if (!PatchProxy.proxy(args, this, redirect, false, 858, paramTypes, Void.TYPE).isSupported) {
            if (!visible) {
                this.lottieIcon.setVisibility(View.GONE);
                this.staticIcon.setVisibility(View.VISIBLE);
            } else if (this.lottieIcon.getVisibility() == View.VISIBLE) {
            } else {
                this.staticIcon.setVisibility(View.GONE);
                this.lottieIcon.setVisibility(View.VISIBLE);
                if (this.lottieIcon.isAnimating()) {
                    this.lottieIcon.cancelAnimation();
                }
                this.lottieIcon.setProgress(0f);
                this.lottieIcon.playAnimation();
            }
        }
    }

    /**
     * Chooses which child is shown after a tab change. The first tab in slide state 2 keeps the
     * slide-to-top look through setSlideState(2). Otherwise the to-top view is hidden. If
     * animations are off, the static icon shows. If the tab is selected with a loaded composition,
     * the Lottie icon plays from the start. If it is selected without one, the static icon shows
     * and a load starts. If it is unselected, the Lottie view shows and loads if needed.
     */
    public void updateTabState(boolean selected, int index) {
        Object[] args = {Byte.valueOf(selected ? (byte) 1 : 0), Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class intType = Integer.TYPE;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = booleanType;
        paramTypes[1] = intType;
        if (!PatchProxy.proxy(args, this, redirect, false, 859, paramTypes, Void.TYPE).isSupported) {
            // Example: position 0 with slideState 2 skips this block, while position 0 with
            // slideState 1, or any other position, enters it.
            if (this.position != 0 || this.slideState != 2) {
                this.lottieToTop.setVisibility(View.GONE);
                if (!this.animationsEnabled) {
                    this.lottieIcon.setVisibility(View.GONE);
                    this.staticIcon.setVisibility(View.VISIBLE);
                    return;
                } else if (selected) {
                    if (!this.compositionLoaded) {
                        this.lottieIcon.setVisibility(View.GONE);
                        this.staticIcon.setVisibility(View.VISIBLE);
                        // The composition arrives later, so this selection still shows the static
                        // icon; a selection after the load completes will animate.
                        loadComposition(index);
                        return;
                    }
                    this.entryShown = true;
                    this.staticIcon.setVisibility(View.GONE);
                    this.lottieIcon.setVisibility(View.VISIBLE);
                    // When isAnimating() reports true, cancelAnimation() is called before rewinding to 0, so each
                    // selection starts from the beginning.
                    if (this.lottieIcon.isAnimating()) {
                        this.lottieIcon.cancelAnimation();
                    }
                    this.lottieIcon.setProgress(0f);
                    this.lottieIcon.playAnimation();
                    return;
                } else {
                    this.lottieIcon.setVisibility(View.VISIBLE);
                    this.staticIcon.setVisibility(View.GONE);
                    if (!this.compositionLoaded) {
                        loadComposition(index);
                        return;
                    }
                    return;
                }
            }
            setSlideState(2);
        }
    }

    /**
     * Returns without loading unless animationsEnabled is true. The asset path comes from the
     * alternate or normal table by index, so index must be 0 to 2. The listener stores the
     * composition on the main icon and sets compositionLoaded.
     */
    private void loadComposition(int index) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 860, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.animationsEnabled) {
            LottieCompositionFactory.fromAsset(this.context, this.alternate ? this.altAnimations[index] : this.normalAnimations[index]).addListener(new LottieListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object obj) {
                    // Lottie hands the result over as Object; it is cast to LottieComposition and
                    // passed to onComposition.
                    if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 867, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onComposition((LottieComposition) obj);
                    }
                }

                public void onComposition(LottieComposition composition) {
                    Object[] args = {composition};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (!PatchProxy.proxy(args, this, redirect, false, 866, new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                        LottieRelativeLayout.this.lottieIcon.setComposition(composition);
                        LottieRelativeLayout.this.compositionLoaded = true;
                    }
                }
            });
        }
    }

    /**
     * Deselection forces the static icon and stops any running Lottie animation before the normal
     * selected-state update. Selection only updates the state and leaves visibility to
     * updateTabState.
     */
    @Override
    public void setSelected(boolean selected) {
        Object[] args = {Byte.valueOf(selected ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = booleanType;
        if (!PatchProxy.proxy(args, this, redirect, false, 861, paramTypes, Void.TYPE).isSupported) {
            if (!selected) {
                this.staticIcon.setVisibility(View.VISIBLE);
                if (this.lottieIcon.isAnimating()) {
                    this.lottieIcon.cancelAnimation();
                }
                this.lottieIcon.setVisibility(View.GONE);
            }
            super.setSelected(selected);
        }
    }

    /**
     * 0 means slide to top and sets slideState 2. Any other value sets slideState 1, but only 1
     * changes views; for example, 5 records state 1 and shows nothing new. With animations on, the
     * matching to-top animation plays from progress 0 and its listener swaps the views at start
     * and end. With them off, the final static icon is set at once.
     */
    public void setIconSlideToTop(int i) {
        Object[] args = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = intType;
        if (!PatchProxy.proxy(args, this, redirect, false, 862, paramTypes, Void.TYPE).isSupported) {
            this.slideState = i == 0 ? 2 : 1;
            if (i == 0) {
                if (this.animationsEnabled) {
                    this.lottieToTop.setAnimation("anim/breakthough_bottombar/lottie_entry_totop.json");
                    if (this.lottieToTop.isAnimating()) {
                        this.lottieToTop.cancelAnimation();
                    }
                    this.lottieToTop.setProgress(0f);
                    this.lottieToTop.playAnimation();
                    // On start, only the to-top view is visible. On end, the static icon gets the
                    // slide-to-top image and resetIcons leaves it as the only visible child.
                    this.lottieToTop.addAnimatorListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 868, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                LottieRelativeLayout.this.lottieToTop.setVisibility(View.VISIBLE);
                                LottieRelativeLayout.this.staticIcon.setVisibility(View.GONE);
                                LottieRelativeLayout.this.lottieIcon.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 869, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                LottieRelativeLayout.this.staticIcon.setImageResource(R.drawable.common_icon_tab_slide_to_top);
                                LottieRelativeLayout.this.resetIcons();
                            }
                        }
                    });
                } else {
                    this.staticIcon.setImageResource(R.drawable.common_icon_tab_slide_to_top);
                    resetIcons();
                }
            } else if (i != 1) {
            } else {
                if (this.animationsEnabled) {
                    this.lottieToTop.setAnimation("anim/breakthough_bottombar/lottie_entry_returntop.json");
                    if (this.lottieToTop.isAnimating()) {
                        this.lottieToTop.cancelAnimation();
                    }
                    this.lottieToTop.setProgress(0f);
                    this.lottieToTop.playAnimation();
                    // Same view swap as the slide-to-top listener, but it ends on the entry icon.
                    this.lottieToTop.addAnimatorListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 870, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                LottieRelativeLayout.this.lottieToTop.setVisibility(View.VISIBLE);
                                LottieRelativeLayout.this.staticIcon.setVisibility(View.GONE);
                                LottieRelativeLayout.this.lottieIcon.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 871, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                LottieRelativeLayout.this.staticIcon.setImageResource(R.drawable.common_icon_tab_entry);
                                LottieRelativeLayout.this.resetIcons();
                            }
                        }
                    });
                    return;
                }
                // Without animations the entry icon is restored immediately. The order with
                // resetIcons does not matter, since one sets visibility and the other the
                // drawable.
                resetIcons();
                this.staticIcon.setImageResource(R.drawable.common_icon_tab_entry);
            }
        }
    }

    /**
     * Shared end state: only the static icon is visible, with whatever image it currently holds.
     */
    private void resetIcons() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE).isSupported) {
            this.lottieToTop.setVisibility(View.GONE);
            this.lottieIcon.setVisibility(View.GONE);
            this.staticIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a slide state without the transition animation. 0 only hides the to-top view and
     * keeps the stored slideState. 2 shows the slide-to-top icon. 1 hides the to-top view and
     * shows the Lottie icon only when animations are on, a composition is loaded and entryShown is
     * true; otherwise it shows the static entry icon. Other values are stored but change no views.
     */
    public void setSlideState(int state) {
        Object[] args = {Integer.valueOf(state)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = intType;
        if (!PatchProxy.proxy(args, this, redirect, false, 864, paramTypes, Void.TYPE).isSupported) {
            if (state != 0) {
                this.slideState = state;
            }
            if (state == 0) {
                this.lottieToTop.setVisibility(View.GONE);
            } else if (state == 2) {
                this.staticIcon.setImageResource(R.drawable.common_icon_tab_slide_to_top);
                resetIcons();
            } else if (state != 1) {
            } else {
                this.lottieToTop.setVisibility(View.GONE);
                // Example: animationsEnabled false makes the whole condition true, so the static
                // entry icon is shown whatever the other two flags hold.
                if (!this.animationsEnabled || !this.compositionLoaded || !this.entryShown) {
                    this.staticIcon.setVisibility(View.VISIBLE);
                    this.staticIcon.setImageResource(R.drawable.common_icon_tab_entry);
                    this.lottieIcon.setVisibility(View.GONE);
                    return;
                }
                this.staticIcon.setVisibility(View.GONE);
                this.lottieIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public LottieRelativeLayout(Context context) {
        super(context);
        this.normalIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.altIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.normalAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.altAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.animationsEnabled = false;
        this.slideState = -1;
        initViews();
    }

    /**
     * Two-argument constructor, which LayoutInflater uses for views declared in XML; it does the
     * same setup as the other two.
     */
    public LottieRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.normalIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.altIcons = new int[]{R.drawable.common_icon_tab_entry, R.drawable.common_icon_tab_my_course, R.drawable.common_icon_tab_user};
        this.normalAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.altAnimations = new String[]{"anim/breakthough_bottombar/lottie_icon_tab_entry.json", "anim/breakthough_bottombar/lottie_icon_tab_course.json", "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
        this.animationsEnabled = false;
        this.slideState = -1;
        initViews();
    }
}
