/*
 * Shows and hides a directory menu overlaid inside the container given at construction. On the
 * first show it inflates the layout and creates the adapter with a click handler. On every show it
 * reloads the list from AISignalDirectoryManager.getDirectoryList() into the adapter. Hiding only
 * sets the view GONE, so later shows reuse it. The constructor subscribes to AiViewModel's
 * directory LiveData and onDestroy unsubscribes. Taps on unlit, unlocked rows and unlockInteract
 * calls both go through lightItem, which acts only while the menu is showing.
 */
package com.dradenor.course_ai.service.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackReporter;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.course_ai.signal.AiViewModel;
import com.dradenor.lib_teaching_course_ai.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description AI-目录功能
 */
public class AiMenuServiceImpl extends AbsComponentService implements IAiMenuService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflated on the first show, then kept and reused.
     */
    ViewGroup content = null;
    private AiMenuAdapter adapter;
    private RecyclerView rcMenu;
    /**
     * Changed only at the end of showMenu, after the view work for that call is done.
     */
    private boolean isShowing = false;

    private final Context context;
    long courseId;
    long lessonId;
    long roomId;

    ArrayList<LiveAiRoomInfo.VideoDirectoryItem> srcData = new ArrayList<>();
    ViewGroup container;
    /**
     * Null until the first show calls convertFromData; unlockInteract checks for that.
     */
    private List<LiveAiRoomInfo.VideoDirectoryItem> data;

    /**
     * Kept so that onDestroy removes the same instance that the constructor registered.
     */
    private Observer<List<LiveAiRoomInfo.VideoDirectoryItem>> observer;

    /**
     * The provider's context must be a FragmentActivity, because it is cast to one to reach
     * AiViewModel and to act as the LiveData lifecycle owner.
     */
    public AiMenuServiceImpl(ControllerProvider controllerProvider, long courseId, long lessonId, long roomId, ViewGroup viewGroup) {
        super(controllerProvider);
        context = controllerProvider.getContext();
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomId = roomId;
        container = viewGroup;


        observer = new Observer<List<LiveAiRoomInfo.VideoDirectoryItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<LiveAiRoomInfo.VideoDirectoryItem> list) {
                Class[] clsArr = {List.class};
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 29593, clsArr, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                L.debug("onChanged", "数据有改变");
                // The delivered list is not handed to the adapter. The redraw rebinds from the
                // list last passed to setData, and it happens only while the menu is visible.
                if (isShowing()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        AiViewModel.Companion.get((FragmentActivity) context).getDirectoryListLiveData().observe((FragmentActivity) context, observer);
    }

    @Override
    public void showMenu(boolean show) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29584, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Repeated calls with the same value return here, so a second showMenu(true) does not
        // reload the data.
        if (show == isShowing) {
            L.debug("showMenu", "展示状态相同");
            return;
        }

        if (show) {
            L.debug("showMenu", "显示目录");
            if (content == null) {
                content = (ViewGroup) View.inflate(controllerProvider.getContext(), R.layout.ai_menu_layout, null);
            }
            // Looked up on every show, even though content is reused.
            rcMenu = (RecyclerView) content.findViewById(R.id.rc_menu);
            // The adapter and its click handler are created once and survive hide/show cycles.
            if (adapter == null) {
                adapter = new AiMenuAdapter();
                adapter.setOnItemClickListener(new AiMenuAdapter.OnItemClickListener<LiveAiRoomInfo.VideoDirectoryItem>() {
                    @Override
                    public void onItemClick(LiveAiRoomInfo.VideoDirectoryItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, AiMenuServiceImpl.this, changeQuickRedirect, false, 29592, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //点亮
                        if (item.isUnlock == 0) {
                            ToastUtil2.showToast((CharSequence) ("完成前面的学习才可以解锁哦～"));
                        } else if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                            L.debug("onItemClick", "点击了id: " + item.interactId + "，但已经处于点亮，返回");

                        } else {
                            L.debug("onItemClick", "点击了id: " + item.interactId);
                            lightItem(item);
                            // Must follow lightItem, because lightItem does nothing once isShowing
                            // is false.
                            showMenu(false);
                        }
                    }
                });
            }

            rcMenu.setLayoutManager(new LinearLayoutManager(controllerProvider.getContext(), LinearLayoutManager.VERTICAL, false));
            rcMenu.setAdapter(adapter);
            // Setting a listener makes the list clickable, so taps on it are consumed there
            // instead of reaching the content's hide listener.
            rcMenu.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                }
            });


            // Reloads the directory list on each show, so changes made while the menu was hidden
            // appear.
            convertFromData();

            //数据渲染
            adapter.setData(data);
            // On the first show the view is added to the container; after that it is already
            // attached and only made visible again.
            if (content.getParent() == null) {
                container.addView(content);
            } else {
                content.setVisibility(View.VISIBLE);
            }
        } else {
            L.debug("showMenu", "隐藏目录");

            if (content != null) {
                // Stays attached to the container, so the next show takes the setVisibility
                // branch.
                content.setVisibility(View.GONE);
            }
        }
        isShowing = show;
        //点击目录区域外，隐藏目录
        content.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29591, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            L.debug("showMenu", "点击目录区域外，隐藏目录");
            showMenu(false);
        });
    }

    private void lightItem(LiveAiRoomInfo.VideoDirectoryItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 29585, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing while the menu is hidden or before the adapter exists, so an unlockInteract
        // call at those times has no effect.
        if (!isShowing() || adapter == null) {
            return;
        }
        AiInteractManager.catalogClick(item);

        // startTime is cast to int for the report.
        ProgressTrackReporter.getInstance().report(-1, (int) item.startTime, "目录点击");

        // Rebinds all rows so each one is restyled from its item's current fields.
        adapter.notifyDataSetChanged();
    }

    private void resetOtherLight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<LiveAiRoomInfo.VideoDirectoryItem> it = data.iterator();
        while (it.hasNext()) {
            LiveAiRoomInfo.VideoDirectoryItem item = it.next();
            item.isLight = 0;
        }
    }

    private void convertFromData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        data = AISignalDirectoryManager.getDirectoryList();
    }

    /**
     * 假数据
     */
    private void createFakeData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        data.clear();
        for (int i = 0; i < 10; i++) {
            MenuItemData item;
            if (i < 6) {
                item = new MenuItemData(i, 1, i == 2 ? 1 : 0);
            } else {
                item = new MenuItemData(i, 0, i == 2 ? 1 : 0);
            }
            item.anchorType = i % 3 == 0 ? 1 : 2;
            data.add(item);
        }

    }


    @Override
    public void unlockInteract(long interactId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(interactId)}, this, changeQuickRedirect, false, 29589, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Before the first show there is no list to look in.
        if (data == null) {
            return;
        }
        // The search stops at the first item whose interactId matches; if none matches, nothing
        // happens.
        LiveAiRoomInfo.VideoDirectoryItem unlockItem = null;
        //1.先寻找目标item
        Iterator<LiveAiRoomInfo.VideoDirectoryItem> it = data.iterator();
        while (it.hasNext()) {
            LiveAiRoomInfo.VideoDirectoryItem item = it.next();
            if (item.interactId == interactId) {
                unlockItem = item;
                break;
            }
        }

        if (unlockItem != null) {
            //2.点亮某一个交互
            lightItem(unlockItem);
        }
    }


    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 29590, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looks up the same view model through the provider's context and removes the observer
        // before the field is cleared.
        AiViewModel.Companion.get((FragmentActivity) controllerProvider.getContext()).getDirectoryListLiveData().removeObserver(observer);
        observer = null;
        super.onDestroy(owner);
    }
}
