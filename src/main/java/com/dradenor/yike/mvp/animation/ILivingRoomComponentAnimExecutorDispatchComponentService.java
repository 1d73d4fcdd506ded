/*
 * Declares the layout switch that the room's parts look up as a component service: two status
 * queries and a toggle.
 */
package com.dradenor.yike.mvp.animation;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * Switches the live room between its normal layout and full screen (the courseware alone).
 */
public interface ILivingRoomComponentAnimExecutorDispatchComponentService extends IComponentService {
    boolean isInFullScreenStatus();

    boolean isInNormalScreenStatus();

    /** Goes to the other layout; animate says whether it animates. */
    void switchBetweenFullAndNormal(boolean animate);
}
