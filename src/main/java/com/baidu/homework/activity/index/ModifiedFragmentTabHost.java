/*
 * Shows one fragment per tab inside a TabHost, keeping a TabInfo2 record for each tab and swapping
 * their fragments in a container FrameLayout through FragmentManager transactions. Callers must
 * call a setup overload that takes a Context and FragmentManager before adding tabs with
 * addTabWithFragment. The view registers itself as the TabHost change listener and passes each
 * change on to any listener set by callers. When attached to a window it matches fragments already
 * in the FragmentManager to the tab list, polling every 100 ms until a tab exists. After that,
 * switchTab hides the old fragment and shows, reattaches or creates the new one. The attached flag
 * decides whether tab changes touch fragments, and the current tab tag is saved and restored
 * through SavedState.
 */
package com.baidu.homework.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.flutter.FlutterFragmentFactory;
import com.syronix.airclass.usercenter.UserCenterFlutterFragment;

import java.util.ArrayList;

public class ModifiedFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ArrayList<TabInfo2> tabs = new ArrayList<>();//存储tabinfo数据（包含fragment，tag，bundle）
    private Context context;
    /**
     * Set only by setup; every transaction below goes through it, so it must not be used before
     * setup.
     */
    public FragmentManager fragmentManager;
    /**
     * Read from a styled attribute in the constructor, 0 when that attribute is absent, and
     * replaced by the three-argument setup. Fragments are added into the view with this id.
     */
    private int containerId;
    /**
     * Tab whose fragment is currently shown, or null before the first switch. switchTab compares
     * it to the target by reference.
     */
    private TabInfo2 currentTab;
    private FrameLayout tabContent;//装载fragment内容的frame
    /**
     * Listener supplied by callers. The TabHost listener slot itself holds this view (set in
     * loadContainerId), so the override below stores the caller's listener here and onTabChanged
     * forwards to it.
     */
    private OnTabChangeListener tabChangeListener;
    /**
     * True from the end of syncFragmentsOnAttach until onDetachedFromWindow. While false, tab
     * changes do not build transactions and addTabWithFragment does not look up existing
     * fragments.
     */
    private boolean attached;
    /**
     * Re-posts itself every 100 ms on this view's message queue until at least one tab exists,
     * then syncs fragments once. onDetachedFromWindow removes it, which stops the polling.
     */
    private Runnable tabSetupRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (ModifiedFragmentTabHost.this.tabs.size() > 0) {
                ModifiedFragmentTabHost.this.syncFragmentsOnAttach();
                return;
            }
            ModifiedFragmentTabHost.this.postDelayed(this, 100L);
        }
    };

    /**
     * Per-tab record. tag matches the TabSpec tag and is also the FragmentManager tag. fragment
     * starts null and is either found by tag or created in switchTab.
     */
    public static final class TabInfo2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Bundle args;
        private final Class<?> clazz;
        private Fragment fragment;
        private final String tag;

        TabInfo2(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    /**
     * Gives each TabSpec an empty zero-size View as its content, because what the tab shows is the
     * fragment in the container.
     */
    public static class DummyTabContentFactory implements TabContentFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;

        public DummyTabContentFactory(Context context) {
            this.context = context;
        }

        public View createTabContent(String tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 887, new Class[]{String.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View v = new View(this.context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Adds the current tab tag to the superclass state. writeToParcel writes the super state and
     * then the tag, and the Parcel constructor reads them back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public SavedState createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 890, new Class[]{Parcel.class}, SavedState.class);
                if (result.isSupported) {
                    return (SavedState) result.result;
                }
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        String currentTag;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentTag = in.readString();
        }

        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.proxy(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 888, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.writeToParcel(out, flags);
            out.writeString(this.currentTag);
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 889, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "FragmentTabHost.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " curTab=" + this.currentTag + "}";
        }
    }

    public ModifiedFragmentTabHost(Context context) {
        super(context, null);
        loadContainerId(context, null);
    }

    public ModifiedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadContainerId(context, attrs);
    }

    private void loadContainerId(Context context, AttributeSet attrs) {
        if (!PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 872, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            // Reads the resource id of a single styled attribute from attrs, 0 if unset, and
            // recycles the TypedArray right away.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{16842995}, 0, 0);
            this.containerId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            // Calls super directly because the overridden setOnTabChangedListener would only store
            // the listener, so TabHost would never report changes to onTabChanged.
            super.setOnTabChangedListener(this);
        }
    }

    /**
     * Builds a default layout only when no child with the tab-widget id exists. It adds a vertical
     * LinearLayout holding the tab strip at wrap-content height, a zero-size FrameLayout with a
     * second fixed id, and tabContent with weight 1 filling the rest. A layout supplied by the
     * caller is left untouched, and tabContent is then found by id in ensureTabContent.
     */
    private void ensureTabLayout(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 873, new Class[]{Context.class}, Void.TYPE).isSupported) {
            if (findViewById(16908307) == null) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                TabWidget tw = new TabWidget(context);
                tw.setId(16908307);
                tw.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
                FrameLayout fl = new FrameLayout(context);
                fl.setId(16908305);
                ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0.0f));
                this.tabContent = new FrameLayout(context);
                this.tabContent.setId(this.containerId);
                ll.addView(this.tabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            }
        }
    }

    @Override
    @Deprecated
    public void setup() {
        // Fragments cannot be managed without a FragmentManager, so the no-argument form always
        // throws.
        throw new IllegalStateException("Must call setup() that takes a Context and FragmentManager");
    }

    public void setup(Context context, FragmentManager manager) {
        if (!PatchProxy.proxy(new Object[]{context, manager}, this, changeQuickRedirect, false, 874, new Class[]{Context.class, FragmentManager.class}, Void.TYPE).isSupported) {
            // The layout must exist before super.setup(), which looks up the tab widget and
            // content children of this view.
            ensureTabLayout(context);
            super.setup();
            this.context = context;
            this.fragmentManager = manager;
            ensureTabContent();
        }
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        if (!PatchProxy.proxy(new Object[]{context, manager, new Integer(containerId)}, this, changeQuickRedirect, false, 875, new Class[]{Context.class, FragmentManager.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ensureTabLayout(context);
            super.setup();
            this.context = context;
            this.fragmentManager = manager;
            this.containerId = containerId;
            ensureTabContent();
            // When the default layout was built, tabContent already exists, so ensureTabContent
            // keeps it and its id is changed here to match the new containerId.
            this.tabContent.setId(containerId);
            // When the host has no id (-1), it is given a fixed one.
            if (getId() == -1) {
                setId(16908306);
            }
        }
    }

    /**
     * Looks up the container only when tabContent is still null, and throws IllegalStateException
     * when no view with containerId exists.
     */
    private void ensureTabContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.TYPE).isSupported && this.tabContent == null) {
            this.tabContent = (FrameLayout) findViewById(this.containerId);
            if (this.tabContent == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + this.containerId);
            }
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        this.tabChangeListener = l;
    }

    public void addTabWithFragment(TabSpec tabSpec, Class<?> clss, Bundle args) {
        if (!PatchProxy.proxy(new Object[]{tabSpec, clss, args}, this, changeQuickRedirect, false, 877, new Class[]{TabSpec.class, Class.class, Bundle.class}, Void.TYPE).isSupported) {
            // Uses the context saved by setup, so setup must come first.
            tabSpec.setContent(new DummyTabContentFactory(this.context));
            String tag = tabSpec.getTag();
            TabInfo2 info = new TabInfo2(tag, clss, args);
            // Once attached, a fragment already registered under this tag is reused and detached
            // so that it stays off screen until its tab is selected; switchTab attaches it again.
            if (this.attached) {
                info.fragment = this.fragmentManager.findFragmentByTag(tag);
                if (!(info.fragment == null || info.fragment.isDetached())) {
                    FragmentTransaction ft = this.fragmentManager.beginTransaction();
                    ft.detach(info.fragment);
                    ft.commitAllowingStateLoss();
                }
            }
            // The record is added before addTab because TabHost may select a newly added first tab
            // right away, and the resulting onTabChanged call needs to find this tag.
            this.tabs.add(info);
            addTab(tabSpec);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Void.TYPE).isSupported) {
            super.onAttachedToWindow();
            // With no tabs yet there is nothing to match, so the work is deferred to
            // tabSetupRunnable.
            if (this.tabs.size() > 0) {
                syncFragmentsOnAttach();
            } else {
                post(this.tabSetupRunnable);
            }
        }
    }

    /**
     * For each tab, looks up its fragment by tag. The live fragment of the current tab becomes
     * currentTab, and the others are detached in one transaction created on first need. Example:
     * tabs a, b and c, current b, fragments only for a and b: a is detached, b becomes currentTab,
     * and switchTab(b) then sees no change, so only a's detach is committed.
     */
    private void syncFragmentsOnAttach() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Void.TYPE).isSupported) {
            String curTag = getCurrentTabTag();
            FragmentTransaction ft = null;
            for (int i = 0; i < this.tabs.size(); i++) {
                TabInfo2 tab = this.tabs.get(i);
                tab.fragment = this.fragmentManager.findFragmentByTag(tab.tag);
                if (tab.fragment != null && !tab.fragment.isDetached()) {
                    if (tab.tag.equals(curTag)) {
                        this.currentTab = tab;
                    } else {
                        if (ft == null) {
                            ft = this.fragmentManager.beginTransaction();
                        }
                        ft.detach(tab.fragment);
                    }
                }
            }
            // Set before switchTab so that later tab changes produce transactions. The commit is
            // followed by executePendingTransactions so the fragments are in place before anything
            // else happens.
            this.attached = true;
            if (curTag != null) {
                ft = switchTab(curTag, ft);
            }
            if (ft != null) {
                ft.commitAllowingStateLoss();
                this.fragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Without this reset, tab changes made while detached would run transactions on a host
        // that is off screen.
        this.attached = false;
        removeCallbacks(this.tabSetupRunnable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Parcelable.class);
        if (result.isSupported) {
            return (Parcelable) result.result;
        }
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentTag = getCurrentTabTag();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 882, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            // Assumes the state came from onSaveInstanceState. The super state is restored first,
            // then the saved tag is selected.
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            setCurrentTabByTag(ss.currentTag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (!PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, 883, new Class[]{String.class}, Void.TYPE).isSupported) {
            // While detached only the listener is told; syncFragmentsOnAttach later catches up to
            // whatever tag is current.
            if (this.attached) {
                FragmentTransaction ft = switchTab(tabId, null);
                if (ft != null) {
                    ft.commitAllowingStateLoss();
                }
            }
            if (this.tabChangeListener != null) {
                this.tabChangeListener.onTabChanged(tabId);
            }
        }
    }

    /**
     * Finds the tab by tag with a linear search; with duplicate tags the last match wins, and an
     * unknown tag throws. If the tab is already current, ft is returned unchanged, possibly null.
     * Otherwise the old fragment is hidden and the new one is shown, attached or created. The
     * caller must commit the returned transaction.
     */
    private FragmentTransaction switchTab(String tabId, FragmentTransaction ft) {
        TabInfo2 newTab;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tabId, ft}, this, changeQuickRedirect, false, 884,
                new Class[]{String.class, FragmentTransaction.class}, FragmentTransaction.class);
        if (result.isSupported) {
            return (FragmentTransaction) result.result;
        }
        newTab = null;
        for (int i = 0; i < this.tabs.size(); i++) {
            TabInfo2 tab = this.tabs.get(i);
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            throw new IllegalStateException("No tab known for tag " + tabId);
        }
        // Hide the current fragment and show (or create) the new one instead of detaching
        if (this.currentTab != newTab) {
            if (ft == null) {
                ft = this.fragmentManager.beginTransaction();
            }
            if (!(this.currentTab == null || this.currentTab.fragment == null)) {
                ft.hide(this.currentTab.fragment);
            }

            if (newTab != null) {
                if (newTab.fragment == null) {
                    String fragmentName = newTab.clazz.getName();

                    if (UserCenterFlutterFragment.class.getName().equals(fragmentName)) {
                        // A null tab bundle is replaced by a new Bundle that is not stored back. A
                        // non-null bundle is the tab's own and receives the url key. The context
                        // is cast to Activity, so setup must have been given an Activity for this
                        // tab.
                        Bundle args = newTab.args;
                        if (args == null) {
                            args = new Bundle();
                        }
                        args.putString("url", "flutter://my");
                        newTab.fragment = FlutterFragmentFactory.createFragment((Activity) context,
                                UserCenterFlutterFragment.class, args);
                    } else {
                        newTab.fragment = Fragment.instantiate(this.context, fragmentName, newTab.args);
                    }
                    // The tag is added with the fragment so findFragmentByTag in
                    // addTabWithFragment and syncFragmentsOnAttach can find it later.
                    ft.add(this.containerId, newTab.fragment, newTab.tag);
                } else {
                    // A fragment detached on attach or in addTabWithFragment must be attached again
                    if (newTab.fragment.isDetached()) {
                        ft.attach(newTab.fragment);
                    }
                    // show is needed even after attach, because a fragment hidden by an earlier
                    // switch stays hidden otherwise.
                    ft.show(newTab.fragment);
                }
            }
            this.currentTab = newTab;
        }
        return ft;

    }
}
