/*
 * Chooses the interact-question handler for a room type: half-type rooms, as judged by
 * RoomData.isHalfType, get HalfIHalfInteractQuestion, and every other room type gets
 * MathEngIHalfInteractQuestion.
 */
package com.dradenor.yike.mvp.container.presenter.extend;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InteractResponseFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call creates a new handler; nothing is cached.
     */
    public static IHalfInteractQuestion getInteractResponse(int roomType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(roomType)}, null, changeQuickRedirect, true, 37750, new Class[]{Integer.TYPE}, IHalfInteractQuestion.class);
        if (proxy.isSupported) {
            return (IHalfInteractQuestion) proxy.result;
        }
        if (RoomData.isHalfType(roomType)) {
            return new HalfIHalfInteractQuestion();
        }
        return new MathEngIHalfInteractQuestion();
    }
}
