/*
 * Builds the download input for entering a live room from the launching Intent, adding the preload
 * list and a target room class to the base download fields.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStat;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.resourcedown.core.download.input.BaseDownData;

public class MixDownData extends BaseDownData {
   public static ChangeQuickRedirect changeQuickRedirect;
   public RoomDownInfoList downInfoList;
   public Class<? extends AbsLiveRoomActivity> toRoomClassForTemp;

   /**
    * Returns an object even if reading extras throws: the exception is logged and the partly
    * filled object comes back, e.g. a bad preload extra leaves lessonId and courseId set but
    * isPlayBack unset.
    */
   public static MixDownData convertDownFromIntent(Intent intent) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, (Object)null, changeQuickRedirect, true, 46130, new Class[]{Intent.class}, MixDownData.class);
      if(result.isSupported) {
         return (MixDownData)result.result;
      } else {
         MixDownData data = new MixDownData();

         try {
            // Missing ids default to 0.
            data.lessonId = intent.getIntExtra("lessonId", 0);
            data.courseId = intent.getIntExtra("courseId", 0);
            data.downInfoList = (RoomDownInfoList)intent.getSerializableExtra("preload");
            // Total size and lecture switch are copied only when a preload list was sent;
            // otherwise the base defaults remain.
            if(data.downInfoList != null) {
               data.serverTotalResourceSize = data.downInfoList.serverTotalResourceSize;
               data.lectureSwitch = data.downInfoList.getLectureSwitch();
            }

            data.isPlayBack = intent.getBooleanExtra("isplayback", false);
         } catch (Exception e) {
            EnterRoomStat.logError(e.toString());
            e.printStackTrace();
         }

         return data;
      }
   }

}
