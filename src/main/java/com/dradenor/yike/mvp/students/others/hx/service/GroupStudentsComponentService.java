/*
 * On construction, adds one equal-width tile to the row for each other user, fills it with that
 * user's status, and keys it by uid in insertion order. Lookups go by uid directly, or by stream
 * id through a scan of the tiles. The video presenter is reached only through each tile's refresh
 * listener.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tile for each other student of the room, in a row. Tapping a failed tile's refresh icon pulls
 * that student's stream again.
 */
public class GroupStudentsComponentService extends AbsComponentService implements IGroupStudentsComponentService {
    private final Map<Long, MixStudentAvatarView> tiles = new LinkedHashMap<>();

    public GroupStudentsComponentService(ControllerProvider controllerProvider, LinearLayout row, UserStatusManager users, final MvpVideoPlayerPresenter video) {
        super(controllerProvider);
        for (UserStatusManager.UserItem item : users.getOtherUserInfo()) {
            MixStudentAvatarView tile = new MixStudentAvatarView(row.getContext());
            // Width 0 with weight 1 shares the row evenly: three tiles each take a third.
            row.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tile.flushUserStatus(item, false, null);
            // The stream id is read as a String from the tapped view's tag when the tap happens,
            // not at construction; the second argument is always empty.
            tile.setOnRefreshClickListener(v -> video.subscribeStreamId((String) v.getTag(), ""));
            // A repeated uid replaces the map entry, but its earlier tile stays in the row.
            tiles.put(item.uid, tile);
        }
    }

    @Override
    public BaseAvatarView queryUserAvatarView(long uid) {
        return tiles.get(uid);
    }

    @Override
    public BaseAvatarView queryUserAvatarView(String streamId) {
        for (MixStudentAvatarView tile : tiles.values()) {
            // Tiles without a stream id are skipped, and the first match in row order wins.
            if (tile.getStreamId() != null && tile.getStreamId().equals(streamId)) {
                return tile;
            }
        }
        return null;
    }
}
