/*
 * Wraps a ListView that has a loading header and asks for older items when the user scrolls to the
 * top, and covers it with full-size state layouts for loading, error, no network and empty.
 * setUpdateListener has to come before setAdapter, because setAdapter calls startLoading, which
 * does nothing without a listener; startLoading marks loading, shows the loading layout and calls
 * onUpdate(true). When the adapter reports a change, the observer records how many items were
 * added and where the list was scrolled, clears loading and shows the list again. Reaching
 * position 0 while hasMore is set and nothing is loading calls onUpdate(false), and a tap on an
 * error, no-network or empty layout starts the first load again.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopLoadListView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // state layouts: 0 loading, 1 error, 2 no network, 3 empty
    private static int[] layoutIds = new int[]{R.layout.live_common_layout_listview_loading, R.layout.live_common_layout_listview_error, R.layout.live_common_layout_listview_no_network, R.layout.live_common_layout_listview_empty};
    /**
     * This one static LayoutParams instance is shared by every state view in every instance.
     */
    private static LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private Context context;
    private InternalListView listView;
    /**
     * After showState runs, at most one entry is non-null, at the index of the state currently
     * shown.
     */
    private View[] stateViews = new View[4];

    /**
     * startLoading passes true for the first load or a retry, and the top-of-list scroll trigger
     * passes false.
     */
    public interface UpdateListener {
        void onUpdate(boolean z);
    }

    public TopLoadListView(Context context) {
        super(context);
        this.context = context;
        this.listView = new InternalListView(context);
        addView(this.listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TopLoadListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.listView = new InternalListView(context, attr);
        // The inner list read the same attributes as this wrapper, so it is given the negated id:
        // a wrapper id of 5 gives the list -5.
        this.listView.setId(-getId());
        addView(this.listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // A tap on a clickable state layout goes through startLoading, which puts the loading
        // layout in its place.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14348, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.listView.startLoading();
        }
    }

    public void setUpdateListener(UpdateListener updateListener) {
        if (!PatchProxy.proxy(new Object[]{updateListener}, this, changeQuickRedirect, false, 14349, new Class[]{UpdateListener.class}, Void.TYPE).isSupported) {
            this.listView.setUpdateListener(updateListener);
        }
    }

    public void setMyOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        if (!PatchProxy.proxy(new Object[]{scrollListener}, this, changeQuickRedirect, false, 14350, new Class[]{AbsListView.OnScrollListener.class}, Void.TYPE).isSupported) {
            this.listView.setMyOnScrollListener(scrollListener);
        }
    }

    /**
     * This is a plain field write with no PatchProxy check. false stops only the top-scroll
     * request, not startLoading.
     */
    public void setHasMore(boolean hasMore) {
        this.listView.hasMore = hasMore;
    }

    public void setAdapter(ListAdapter adapter) {
        if (!PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 14354, new Class[]{ListAdapter.class}, Void.TYPE).isSupported) {
            this.listView.setAdapter(adapter);
        }
    }

    // -1 shows the list; any other index shows that state layout instead
    void showState(int stateIndex) {
        if (!PatchProxy.proxy(new Object[]{new Integer(stateIndex)}, this, changeQuickRedirect, false, 14355, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Every existing state view is removed first, so the new state replaces the old one
            // rather than stacking on top of it.
            for (int i = 0; i < this.stateViews.length; i++) {
                if (this.stateViews[i] != null) {
                    removeView(this.stateViews[i]);
                    this.stateViews[i] = null;
                }
            }
            if (stateIndex != -1) {
                // Any index other than -1 must be 0 to 3, or the layoutIds lookup throws
                // ArrayIndexOutOfBoundsException.
                View v = LayoutInflater.from(getContext()).inflate(layoutIds[stateIndex], null);
                this.stateViews[stateIndex] = v;
                addView(v, layoutParams);
                this.listView.setVisibility(View.GONE);
                // Only the error, no-network and empty layouts get a click handler, so the loading
                // layout (0) cannot be tapped.
                if (stateIndex == 1 || stateIndex == 3 || stateIndex == 2) {
                    v.setOnClickListener(this);
                    return;
                }
                return;
            }
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    public class InternalListView extends ListView {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * firstVisible, newItemCount and firstChildTop are snapshots taken in onChanged.
         * lastItemCount carries the count forward between changes.
         */
        int firstVisible;
        int newItemCount;
        int firstChildTop;
        int lastItemCount;
        UpdateListener updateListener;
        View headerView;
        boolean atTop;
        OnScrollListener scrollListener;
        private View progressView;
        boolean hasMore = true;
        boolean loading = false;

        public InternalListView(Context context) {
            super(context);
            initView(context);
        }

        public InternalListView(Context context, AttributeSet attr) {
            super(context, attr);
            initView(context);
        }

        private void initView(Context context) {
            if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14357, new Class[]{Context.class}, Void.TYPE).isSupported) {
                // The header goes in as a list header, so it sits at position 0. A first visible
                // item of 0 in onScroll therefore means the loading header is on screen.
                this.headerView = LayoutInflater.from(context).inflate(R.layout.live_common_chat_item_loading, null);
                addHeaderView(this.headerView);
                this.progressView = this.headerView.findViewById(R.id.chat_progress);
            }
        }

        @Override
        public void setAdapter(final ListAdapter adapter) {
            if (!PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 14358, new Class[]{ListAdapter.class}, Void.TYPE).isSupported) {
                super.setAdapter(adapter);
                // A new observer is registered on each setAdapter call, and adapter must be
                // non-null here.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14363, new Class[0], Void.TYPE).isSupported) {
                            super.onChanged();
                            int count = adapter.getCount();
                            // On the first change lastItemCount is 0, so newItemCount equals
                            // count. Going from 20 to 30 items gives 10.
                            InternalListView.this.newItemCount = count - InternalListView.this.lastItemCount;
                            InternalListView.this.firstVisible = InternalListView.this.getFirstVisiblePosition();
                            View firstChild = InternalListView.this.getChildAt(0);
                            // When the list has no children yet, the offset is taken as 0.
                            InternalListView.this.firstChildTop = firstChild != null ? firstChild.getTop() : 0;
                            InternalListView.this.lastItemCount = count;
                            // new items end the load: the list shows again
                            InternalListView.this.loading = false;
                            TopLoadListView.this.showState(-1);
                        }
                    }
                });
                // The first load starts straight after the adapter is set, but only if an update
                // listener is already present.
                startLoading();
                setOnScrollListener(new OnScrollListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Both callbacks forward to the caller's listener, set through
                        // setMyOnScrollListener, because this internal listener takes the
                        // ListView's single scroll-listener slot.
                        if (!PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 14364, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported && InternalListView.this.scrollListener != null) {
                            InternalListView.this.scrollListener.onScrollStateChanged(view, scrollState);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 14365, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            boolean z = true;
                            if (InternalListView.this.scrollListener != null) {
                                InternalListView.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            }
                            if (firstVisibleItem != 0) {
                                z = false;
                            }
                            InternalListView.this.atTop = z;
                            // reaching the loading header at the top requests older items
                            if (InternalListView.this.hasMore && !InternalListView.this.loading && firstVisibleItem == 0 && totalItemCount > 1 && view.getScrollY() > -InternalListView.this.headerView.getHeight() * 0.9 && InternalListView.this.updateListener != null) {
                                // loading is set before the call, so later onScroll events make no
                                // new requests until onChanged clears it.
                                InternalListView.this.loading = true;
                                InternalListView.this.updateListener.onUpdate(false);
                            }
                        }
                    }
                });
            }
        }

        public void setMyOnScrollListener(OnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        void startLoading() {
            // This is a no-op when no update listener is set, and then neither the loading layout
            // nor the flag changes.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14359, new Class[0], Void.TYPE).isSupported && this.updateListener != null) {
                this.loading = true;
                TopLoadListView.this.showState(0);
                this.updateListener.onUpdate(true);
            }
        }

        void setUpdateListener(UpdateListener updateListener) {
            this.updateListener = updateListener;
        }
    }
}
