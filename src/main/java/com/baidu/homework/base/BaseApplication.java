/*
 * At start the Application records itself for static lookup and registers service implementations
 * with ServiceFactory and ServiceLocator. It then starts TethysHotfixUpdater, a cached Flutter
 * engine, activity tracking, the hybrid provider and process lifecycle observation. Where one
 * object backs several interfaces, each lookup returns that same object and so shares its state.
 */
package com.baidu.homework.base;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.baidu.homework.activity.index.CrashAnalysis;
import com.baidu.homework.activity.user.livecommon.login.LoginStateStore;
import com.baidu.homework.activity.user.passport.PassportManager;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.permission.PermissionServiceImpl;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.biz.PayResultService;
import com.baidu.homework.router.service.biz.WxAppletService;
import com.dradenor.router.ServiceFactory;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.dradenor.yike.mvp.commoninteract.TakePhotoService;
import com.syronix.airclass.services.in.mvp.ITakePhoto;
import com.dradenor.base.ApplicationStatus;
import com.syronix.airclass.services.in.senior.ICourseHomeService;
import com.syronix.airclass.services.in.senior.ICourseWriteService;
import com.syronix.airclass.services.in.senior.IMyCourseTableService;
import com.syronix.common.lifecycle.ApplicationObserver;
import com.syronix.event.type.login.LoginSucEvent;
import com.syronix.event.type.user.UserInfoFailEvent;
import com.syronix.export.HybridExportManager;
import com.syronix.export.HybridProvider;
import com.syronix.export.UserProvider;
import com.syronix.hotfix.TethysHotfixUpdater;
import com.syronix.pay.PaySdkStandIn;
import com.syronix.pay.api.IPayService;
import com.syronix.service.api.login.LoginPhoneService;
import com.syronix.service.api.user.UserInfoStateService;
import com.syronix.throwscreen.manager.LelinkManager;
import com.syronix.util.UrlHelper;
import com.syronix.wxapplet.WxAppletStandIn;
import com.syronix.yike.study.service.CourseHomeServiceImpl;
import com.syronix.yike.study.service.CourseWriteServiceImpl;
import com.syronix.yike.study.service.MyCourseTableServiceImpl;
import com.syronix.zyb_flutter_bugly.ZybFlutterBugly;
import com.syronix.zyb_flutter_bugly.ZybFlutterBuglyDelegate;
import com.syronix.zyb_flutter_bugly.ZybFlutterBuglyPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The app's Application: starts what the app needs at start-up.
 */
public class BaseApplication extends Application {
    /** The id of the app's Flutter engine in FlutterEngineCache. */
    public static final String FLUTTER_ENGINE_ID = "main";
    /**
     * Set at the start of onCreate and read through ActivityHolder; null until then.
     */
    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because code that reaches the Application through
        // ActivityHolder, such as PassportManager's preferences, gets null until this runs.
        application = this;
        // One instance serves both the apply service and the check service.
        PermissionServiceImpl permissions = new PermissionServiceImpl();
        ServiceFactory.register(IPermissionApplyService.class, permissions);
        ServiceFactory.register(IPermissionCheckService.class, permissions);
        // One PaySdkStandIn serves both the pay service and the pay result service.
        PaySdkStandIn pay = new PaySdkStandIn();
        ServiceFactory.register(IPayService.class, pay);
        ServiceFactory.register(PayResultService.class, pay);
        ServiceFactory.register(WxAppletService.class, new WxAppletStandIn());
        ServiceFactory.register(LivePermissionUtilService.class, new LivePermissionUtilService());
        // Take-photo is registered with ServiceLocator rather than ServiceFactory, so it must be
        // looked up there.
        ServiceLocator.getInstance().register(ITakePhoto.class, new TakePhotoService());
        // The same PassportManager is registered under five types, so the login store, the login
        // phone and user info services, and both event types all act on one set of preferences.
        PassportManager passport = PassportManager.getInstance();
        ServiceFactory.register(LoginStateStore.class, passport);
        ServiceFactory.register(LoginPhoneService.class, passport);
        ServiceFactory.register(UserInfoStateService.class, passport);
        ServiceFactory.register(LoginSucEvent.class, passport);
        ServiceFactory.register(UserInfoFailEvent.class, passport);
        ServiceFactory.register(ICourseHomeService.class, new CourseHomeServiceImpl());
        ServiceFactory.register(ICourseWriteService.class, new CourseWriteServiceImpl());
        ServiceFactory.register(IMyCourseTableService.class, new MyCourseTableServiceImpl());
        CrashAnalysis.checkLocalData();
        TethysHotfixUpdater.init(this);
        // The engine is built once at start, given its crash plugin, and cached under
        // FLUTTER_ENGINE_ID. A Flutter screen can then take it from FlutterEngineCache instead of
        // starting its own.
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().add(new ZybFlutterBuglyPlugin());
        ZybFlutterBugly.instance().init(new ZybFlutterBuglyDelegate(), flutterEngine);
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, flutterEngine);
        ApplicationStatus.init(this);
        HybridExportManager.getInstance().setHybridProvider(new HybridProvider() {
            @Override
            public String processUrl(String url) {
                return UrlHelper.process(url);
            }

            @Override
            public UserProvider getUserProvider() {
                // UserProvider has one method, which LiveAccount::isLogin fills, so the hybrid
                // layer asks LiveAccount whether the user is logged in.
                return LiveAccount::isLogin;
            }
        });
        // started by the manifest's startup provider where the platform makes it, else here; once either way
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer.class);
        // The observer is added only after the initializer above has run, since
        // ProcessLifecycleOwner depends on it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        LelinkManager.getInstance().init();
    }
}
