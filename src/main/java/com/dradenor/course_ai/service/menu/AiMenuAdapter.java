/*
 * Renders a directory list in a RecyclerView: position 0 is a header row and each later position n
 * shows data.get(n - 1). Binding picks the row icon from anchorType and styles the row from
 * isLight and isUnlock. Clicks go to the registered OnItemClickListener with the bound item.
 * setData swaps in a new list and redraws every row. Each method first calls PatchProxy.proxy, and
 * when the result reports isSupported, that result replaces the method's own body.
 */
package com.dradenor.course_ai.service.menu;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.lib_teaching_course_ai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 交互列表
 */
public class AiMenuAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every PatchProxy.proxy call in this class, including those in the click listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getItemViewType gives VIEW_TYPE_HEADER only to position 0 and VIEW_TYPE_CONTENT to every
     * other position.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;

    /**
     * Holds directory items without the header row. It starts empty, so before setData the list
     * shows only the header (count 1).
     */
    private List<LiveAiRoomInfo.VideoDirectoryItem> data = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Class[] clsArr = {ViewGroup.class, Integer.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 29579, clsArr, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            holder = (RecyclerView.ViewHolder) proxy.result;
        } else {
            // Compares with the literal 0, which is VIEW_TYPE_HEADER; any other type gets a
            // MenuHolder. Inflating with a null root means the layout params come from the
            // RecyclerView when the row is attached, not from the XML root.
            if (viewType == 0) {
                holder = new HeaderViewHolder(View.inflate(parent.getContext(), R.layout.ai_menu_title_layout, null));
            } else {
                holder = new MenuHolder(View.inflate(parent.getContext(), R.layout.ai_menu_item_layout, null));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Class[] clsArr = {RecyclerView.ViewHolder.class, Integer.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 29580, clsArr, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // HeaderViewHolder rows have nothing to bind.
        if (holder instanceof MenuHolder) {
            MenuHolder menuHolder = (MenuHolder) holder;
            // Shifts by one for the header: position 1 binds data.get(0), and position 3 binds
            // data.get(2).
            final LiveAiRoomInfo.VideoDirectoryItem itemData = this.data.get(position - 1);
            if (itemData.anchorType == LiveAiRoomInfo.VideoDirectoryItem.KEY_FRAME_TYPE) {
                menuHolder.icon.setImageResource(R.drawable.ai_menu_item_video_icon);
            } else {
                menuHolder.icon.setImageResource(R.drawable.ai_menu_item_interact_icon);
            }
            menuHolder.title.setText(itemData.name);
            // Holders are recycled, so both branches below set every view they touch (cover, lock
            // icon, animation, typeface, background). Otherwise a reused row would keep the
            // previous item's look.
            if (itemData.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                menuHolder.unlockedCoverView.setVisibility(View.VISIBLE);
                menuHolder.cover.setVisibility(View.GONE);
                menuHolder.title.setTypeface(null, Typeface.BOLD);
                menuHolder.unlockedCoverView.setBackgroundResource(R.drawable.ai_menu_item_selected_cover_bg);
                menuHolder.lockIcon.setVisibility(View.GONE);
                // A lit KEY_FRAME_TYPE row plays a looping animation. A lit row of any other
                // anchor type hides the animation and pauses it.
                if (itemData.anchorType == LiveAiRoomInfo.VideoDirectoryItem.KEY_FRAME_TYPE) {
                    menuHolder.lavLiving.setVisibility(View.VISIBLE);
                    menuHolder.lavLiving.loop(true);
                    menuHolder.lavLiving.playAnimation();
                } else {
                    menuHolder.lavLiving.setVisibility(View.GONE);
                    menuHolder.lavLiving.pauseAnimation();
                }
            } else {
                menuHolder.title.setTypeface(null, Typeface.NORMAL);
                menuHolder.lavLiving.setVisibility(View.GONE);
                menuHolder.lavLiving.pauseAnimation();
                menuHolder.unlockedCoverView.setBackgroundResource(R.drawable.ai_menu_item_unlocked_cover_bg);
                // An unlit row shows the unlocked background in both cases. Only a row whose
                // isUnlock equals LOCK_TYPE adds the cover and the lock icon.
                if (itemData.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
                    menuHolder.unlockedCoverView.setVisibility(View.VISIBLE);
                    menuHolder.cover.setVisibility(View.VISIBLE);
                    menuHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    menuHolder.unlockedCoverView.setVisibility(View.VISIBLE);
                    menuHolder.cover.setVisibility(View.GONE);
                    menuHolder.lockIcon.setVisibility(View.GONE);
                }

            }
            // The status frame is shown only when something inside it is visible. For example, a
            // lit interactive row has both the animation and the lock icon GONE, so flStatus
            // becomes GONE.
            if (menuHolder.lavLiving.getVisibility() == View.VISIBLE || menuHolder.lockIcon.getVisibility() == View.VISIBLE) {
                menuHolder.flStatus.setVisibility(View.VISIBLE);
            } else {
                menuHolder.flStatus.setVisibility(View.GONE);
            }

            // Each bind creates a new listener that captures the final itemData, so a tap reports
            // the item this view was most recently bound to.
            menuHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Class[] clsArr2 = {View.class};
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29583, clsArr2, Void.TYPE);
                    if (proxy2.isSupported) {
                        return;
                    }
                    // With no listener set, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemData);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29581, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Adds one row for the header, so five items give a count of 6.
        return this.data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_CONTENT;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show up on
     * the next redraw. It then rebinds all rows.
     */
    public void setData(List<LiveAiRoomInfo.VideoDirectoryItem> data) {
        Class[] clsArr = {List.class};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 29582, clsArr, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up its child views once, at creation, so each bind can restyle them directly.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {
        View unlockedCoverView;
        RecyclingImageView icon;
        TextView title;
        RecyclingImageView lockIcon;
        View cover;
        SecureLottieAnimationView lavLiving;
        FrameLayout flStatus;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);
            unlockedCoverView = itemView.findViewById(R.id.menu_item_status_bg);
            icon = itemView.findViewById(R.id.menu_item_icon);
            title = itemView.findViewById(R.id.menu_item_title);
            lockIcon = itemView.findViewById(R.id.menu_item_status);
            cover = itemView.findViewById(R.id.menu_item_status_cover);
            lavLiving = itemView.findViewById(R.id.lav_living);
            flStatus = itemView.findViewById(R.id.fl_status);

        }
    }

    /**
     * Wraps the title layout as inflated; nothing is bound into it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Read at click time, not at bind time.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Generic over the item type, but the adapter stores and calls it as a raw type, so the
     * callback always receives a VideoDirectoryItem.
     */
    public interface OnItemClickListener<ItemData extends LiveAiRoomInfo.VideoDirectoryItem> {
        void onItemClick(ItemData itemData);
    }

    /**
     * Replaces any earlier listener. Because the field is read on each tap, rows bound before this
     * call also use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
