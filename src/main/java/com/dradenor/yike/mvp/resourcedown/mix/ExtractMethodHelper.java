/*
 * Runs three room-entry steps on a MixDownData and reports each outcome through a callback.
 * checkFileIntegrity tests that the lesson's UI config file exists and passes fileOk.
 * doAiDecryptAndSkin hands decryption of the common resources and the lesson skin setup to
 * AsyncTaskHelper. doCocosInstall picks between two cocos install paths, and each branch ends in
 * installSuccess or installError, which release the CocosInstallManager before calling back.
 * Failed integrity checks also set the KEY_ENTER_ROOM_NO_ERROR preference to false.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.async.AsyncTaskHelper;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStat;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.cache.offline.OfflineCache;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.log.ZybLog;
import com.dradenor.ai.download.ModelManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosConfigManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.container.util.RuntimeStatUtils;
import com.dradenor.yike.mvp.event.RecordEvent;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.record.uiconfig.ClassRoomContainerServiceImpl;
import com.dradenor.yike.mvp.resourcedown.IFileCallBack;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.util.PathFinder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;

/**
 * Static helpers for room entry: UI config check, AI decryption with skin setup, and cocos
 * install.
 */
public class ExtractMethodHelper {
   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Calls back synchronously on the calling thread, with onSuccess only when the UI config file
    * both exists and passes fileOk.
    */
   public static void checkFileIntegrity(final MixDownData data, final IFileCallBack back) {
      if(!PatchProxy.proxy(new Object[]{data, back}, (Object)null, changeQuickRedirect, true, 46116, new Class[]{MixDownData.class, IFileCallBack.class}, Void.TYPE).isSupported) {
         ZybLog.traceStart("文件完整性校验");
         // E8A_020 is reported with errorNo 0 when the file exists and -1 when it is missing;
         // E8A_021 follows only once fileOk also passes.
         if(ClassRoomContainerServiceImpl.FileUtils.hasUiConfigFile(data.courseId, data.lessonId)) {
            EventLevel.report(MvpStat.E8A_020, new String[]{"lessonId", "" + data.lessonId, "courseId", "" + data.courseId, "errorNo", "0"});
            if(ClassRoomContainerServiceImpl.FileUtils.fileOk(data.courseId, data.lessonId)) {
               EventLevel.report(MvpStat.E8A_021, new String[]{"lessonId", "" + data.lessonId, "courseId", "" + data.courseId, "errorNo", "0"});
               ZybLog.traceEnd("文件完整性校验");
               back.onSuccess();

            } else {
               // Error code 242 means the file is present but fileOk rejected it, as opposed to
               // 241 below for a missing file.
               LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
               back.onError(242, "ui配置文件错误");

            }
         } else {
            LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
            EventLevel.report(MvpStat.E8A_020, new String[]{"lessonId", "" + data.lessonId, "courseId", "" + data.courseId, "errorNo", "-1"});
            back.onError(241, "ui配置文件不存在");

         }
      }
   }

   /**
    * The work is handed to AsyncTaskHelper and post reports completion; the callback always
    * receives null, so it signals only that the step finished, not whether decryption or skin
    * setup succeeded.
    */
   public static void doAiDecryptAndSkin(final MixDownData data, final ResultCallback<Object> callback) {
      if(!PatchProxy.proxy(new Object[]{data, callback}, (Object)null, changeQuickRedirect, true, 46117, new Class[]{MixDownData.class, ResultCallback.class}, Void.TYPE).isSupported) {
         ZybLog.traceStart("AI解密");
         AsyncTaskHelper.execute(new AsyncTaskHelper.Task<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object work() {
               PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46124, new Class[0], Object.class);
               if(result.isSupported) {
                  return result.result;
               } else {
                  // Decryption of the common resources is skipped when the offline cache already
                  // reports ready.
                  if(!OfflineCache.Holder.getInstance().isReady()) {
                     ModelManager.deDcryptFile(DownPathConfig.getCommonResourcesPath(), DownPathConfig.getCommonResourcesMD5());
                  }

                  // The skin key joins courseId and lessonId with an underscore, e.g. course 12
                  // and lesson 345 give 12_345, paired with that lesson's prefix path.
                  if(data != null) {
                     ChangeSkinUtil.initSkin(data.courseId + "_" + data.lessonId, PathFinder.getPrePath(data.courseId, data.lessonId));
                  }

                  return null;
               }
            }

            // The AI解密 trace is closed here, so its span covers the work handed to
            // AsyncTaskHelper; a null callback is tolerated.
            public void post(Object result) {
               if(!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 46125, new Class[]{Object.class}, Void.TYPE).isSupported) {
                  ZybLog.traceEnd("AI解密");
                  if(callback != null) {
                     callback.callback((Object)null);
                  }

               }
            }
         });
      }
   }

   /**
    * Takes the self-built engine path when CocosConfigManager.isUseZYBCocos holds for the lesson
    * and the runtime cpk path otherwise; a lesson that qualifies for neither still reports
    * success.
    */
   public static void doCocosInstall(MixDownData data, final CocosInstallCallback callback) {
      if(!PatchProxy.proxy(new Object[]{data, callback}, (Object)null, changeQuickRedirect, true, 46118, new Class[]{MixDownData.class, CocosInstallCallback.class}, Void.TYPE).isSupported) {
         final MixDownData finalData = data;
         final CocosInstallManager cocosInstallManager = new CocosInstallManager(data.activity);
         EnterRoomStat.logStep("installRecordCpk 安装cpk(cocos运行程序包)");
         // Shared by both install listeners to report spendTime to COCOS_RES_LOAD, tagged
         // isZYBCocos 0 for the cpk path and 1 for the self-built path.
         final long startTime = System.currentTimeMillis();
         if(data == null || !CocosConfigManager.isUseZYBCocos(data.courseId, data.lessonId)) {
            // A null data or a lesson that cannot use the runtime ends here with success, not
            // error.
            if(data == null || !ContainerUtil.canUseRuntimeByLesson(data.courseId, data.lessonId)) {
               EnterRoomStat.logError("包名不符合安装CPK，或者没有cocos互动题");
               installSuccess(cocosInstallManager, callback);
               return;
            }

            ZybLog.traceStart("cocos runtime安装");
            // The list holds at most the one record cpk from AppParser, so an empty list means no
            // cpk info was found and is also treated as success.
            ArrayList list = buildRecordCpkInfoList();
            if(list.size() > 0) {
               cocosInstallManager.setDownData(data);
               cocosInstallManager.startInstall(list, new CocosInstallManager.IStatusListener() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public void onInstallFailure(String message) {
                     if(!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 46129, new Class[]{String.class}, Void.TYPE).isSupported) {
                        EnterRoomStat.logError("cpk安装失败");
                        // A failed cpk install still releases the manager before onError reaches
                        // the caller.
                        ExtractMethodHelper.installError(cocosInstallManager, callback);
                     }
                  }

                  public void onInstallSuccess() {
                     if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46128, new Class[0], Void.TYPE).isSupported) {
                        ZybLog.traceEnd("cocos runtime安装");
                        EnterRoomStat.logStep("cpk安装完成");
                        long spendTime = System.currentTimeMillis() - startTime;
                        // finalData is the same object as data, captured so the listener can read
                        // the ids.
                        EnterRoomStatistics.report(EnterRoomStatistics.COCOS_RES_LOAD, finalData.courseId, finalData.lessonId, "isZYBCocos", "0", "spendTime", "" + spendTime);
                        ExtractMethodHelper.installSuccess(cocosInstallManager, callback);
                     }
                  }
               });
            } else {
               EnterRoomStat.logError("cpk信息获取失败，或cocosInstallManager已释放");
               installSuccess(cocosInstallManager, callback);
            }

         } else {
            // Each path opens its own trace, which is closed in that path's success listener.
            ZybLog.traceStart("自研cocos安装");
            EnterRoomStat.logStep("cocosNaEngine start");
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getFJV_003(), data.courseId, data.lessonId);
            // When the cosCpy switch is on for the lesson, the engine move is skipped and the step
            // succeeds at once.
            if(LiveSwitchConfig.getSwitch(data.courseId, data.lessonId, LiveSwitchConfig.SwitchKey.cosCpy)) {
               EnterRoomStat.logStep("cocos不移动");
               installSuccess(cocosInstallManager, callback);
            } else {
               cocosInstallManager.setDownData(data);
               cocosInstallManager.moveTaskForNaCocosEngine(83, new CocosInstallManager.IStatusListener() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public void onInstallFailure(String message) {
                     if(!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 46127, new Class[]{String.class}, Void.TYPE).isSupported) {
                        EnterRoomStat.logError("cocosNaEngine failure");
                        ExtractMethodHelper.installError(cocosInstallManager, callback);
                     }
                  }

                  public void onInstallSuccess() {
                     if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46126, new Class[0], Void.TYPE).isSupported) {
                        ZybLog.traceEnd("自研cocos安装");
                        EnterRoomStat.logStep("cocosNaEngine success");
                        long spendTime = System.currentTimeMillis() - startTime;
                        EnterRoomStatistics.report(EnterRoomStatistics.COCOS_RES_LOAD, finalData.courseId, finalData.lessonId, "isZYBCocos", "1", "spendTime", "" + spendTime);
                        ExtractMethodHelper.installSuccess(cocosInstallManager, callback);
                     }
                  }
               });
            }
         }
      }
   }

   /**
    * Releases the manager's resources before telling the caller and tolerates a null manager or
    * callback; installSuccess below does the same apart from which callback method it calls.
    */
   private static void installError(CocosInstallManager manager, CocosInstallCallback callback) {
      if(!PatchProxy.proxy(new Object[]{manager, callback}, (Object)null, changeQuickRedirect, true, 46120, new Class[]{CocosInstallManager.class, CocosInstallCallback.class}, Void.TYPE).isSupported) {
         if(manager != null) {
            manager.clearResource();
         }

         if(callback != null) {
            callback.onError();
         }

      }
   }

   private static void installSuccess(CocosInstallManager manager, CocosInstallCallback callback) {
      if(!PatchProxy.proxy(new Object[]{manager, callback}, (Object)null, changeQuickRedirect, true, 46119, new Class[]{CocosInstallManager.class, CocosInstallCallback.class}, Void.TYPE).isSupported) {
         if(manager != null) {
            manager.clearResource();
         }

         if(callback != null) {
            callback.onSuccess();
         }

      }
   }

   /**
    * Returns a new list on each call, empty rather than null when AppParser has no record cpk.
    */
   private static ArrayList<CocosInstallManager.CpkInfo> buildRecordCpkInfoList() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 46121, new Class[0], ArrayList.class);
      if(result.isSupported) {
         return (ArrayList)result.result;
      } else {
         ArrayList list = new ArrayList();
         CocosInstallManager.CpkInfo recordCpk = AppParser.getRecordCpk();
         if(recordCpk != null) {
            list.add(recordCpk);
         }

         return list;
      }
   }

   public interface CocosInstallCallback {
      void onError();

      void onSuccess();
   }
}
