/*
 * Hosts a Cocos game inside a lifecycle-aware container. On LOAD it gets a runtime from the shared
 * CocosRuntimeManager, loads a core (optionally removing or installing one first), creates or
 * reuses one game handle, configures it and gives its view to the container's status listener.
 * State changes reported by the handle trigger the automatic start and play, gated by the
 * background, launching and window-focus checks that the lifecycle callbacks maintain.
 * Native-to-game traffic is JavaScript run through runScript, while game-to-native commands arrive
 * in setCommand, which dispatches a WebAction and replies through SubReturnCallback; release tears
 * it all down and clears the shared runtime.
 */
package com.dradenor.yike.mvp.container.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ViewUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.cocos.game.CocosGameCoreHandle;
import com.cocos.game.CocosGameCoreManager;
import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosGameRuntimeV2;
import com.cocos.game.CocosRelativeLayout;
import com.cocos.game.GameView;
import com.syronix.common.datastorage.DataStorage;
import com.syronix.common.web.WebView;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.LifeOperate;
import com.dradenor.yike.mvp.container.base.action.ContainerAction;
import com.dradenor.yike.mvp.container.base.data.ContainerInfo;
import com.dradenor.yike.mvp.container.impl.cocos.CocosConfigManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosRuntimeManager;
import com.dradenor.yike.mvp.container.impl.cocos.callback.CommandToActionCallback;
import com.dradenor.yike.mvp.container.impl.cocos.command.GameCustomCommand;
import com.dradenor.yike.mvp.container.impl.cocos.data.CocosPackageInfo;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosFatalErrorListenerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosGameQuerySystemPermissionLinstenerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosQueryClipboardListenerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosQueryPermissionListenerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosRuntimeInitResultListener;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommandToActionCallback so that the GameCustomCommand built in innerInit can receive
 * this container, which is registered on the handle in _prepareGame.
 */
public class ContainerViewCocosImpl extends AbsLifeCycleContainerView implements CommandToActionCallback {

    private static final String TAG = "CocosImplCocosRuntime";
    private LiveBaseActivity activityContext;
    /**
     * Actions that set isNeedOnActiviyResult are appended here by the two-argument setCommand and
     * drained in arrival order by onGetActivityResult.
     */
    protected List<WebAction> activeActions = new ArrayList<>();
    /**
     * Set by release and reset when a core load succeeds; it only decides whether a state-change
     * failure is logged as a warning or as an error.
     */
    private boolean isExiting = false;
    /**
     * True after onStop or a PAUSE operate and false again only after onStart; while true the
     * state listener neither auto-starts nor auto-plays the game.
     */
    private boolean isRunningInBackground = false;
    /**
     * Raised just before a launch and consumed by the first RUNNING state, so auto-play happens at
     * most once per launch; onStop and PAUSE clear it so a game that reaches RUNNING in the
     * background is not played.
     */
    private boolean isLaunchingGame = false;
    /** 生命周期变化时通知cocos的js函数 */
    private final static String JS_FUNC = "__CONTAINER_SDK__.triggerHook";

    private CocosPackageInfo gameInfo;
    private int roomType;
    private String containerId;
    public CocosGameRuntimeV2 cocosRuntime;
    private CocosGameCoreManager _coreManager;

    // 0: UNAVAILABLE, 1: WAITING, 2: RUNNING, 3: PLAYING
    private int cocosEnvState = 0;
    /**
     * Created at most once by innerLoadCore and reused on later core loads until release nulls it.
     */
    public CocosGameHandleV2 gameHandleV2;
    /**
     * Drives the launch. For example, 0 to 1 while in the foreground calls start(null), and 1 to 2
     * while launching, in the foreground and focused calls _play.
     */
    private final CocosGameHandleV2.GameStateChangeListener _gameStateListener = new CocosGameHandleV2.GameStateChangeListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            // Stored before the switch so that checkAndPlay, resumeToPlay (state 2) and
            // checkAndPause, onPauseToPause (state 3) always read the latest state.
            cocosEnvState = newState;
            switch (newState) {
                case 0:
                    ContainerUtil.L.warn(TAG, "game state change to GAME_STATE_UNAVAILABLE");
                    break;
                case 1:
                    ContainerUtil.L.info(TAG, "game state change to GAME_STATE_WAITING");
                    if (!isRunningInBackground && gameHandleV2 != null) {
                        // Only the first WAITING after UNAVAILABLE starts the game here; a WAITING
                        // reached from any other state is not restarted by this listener.
                        if (oldState == 0) {
                            gameHandleV2.start(null);
                        }
                    }
                    break;
                case 2:
                    ContainerUtil.L.info(TAG, "game state change to GAME_STATE_RUNNING");
                    if (isLaunchingGame) {
                        isLaunchingGame = false;
                        // If the app is in the background or unfocused, play is deferred to a
                        // RESUME operate, a focus gain or resumeToPlay.
                        if (!isRunningInBackground && activityContext.hasWindowFocus()) {
                            _play();
                        }
                    }
                    break;
                case 3:
                    ContainerUtil.L.info(TAG, "game state change to GAME_STATE_PLAYING");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void preStateChange(int oldState, int newState) {

        }

        @Override
        public void onFailure(int oldState, int newState, Throwable throwable) {
            // A failure while release is destroying the handle is logged only as a warning.
            if (isExiting) {
                ContainerUtil.L.warn(TAG, "lumo game exit failed:" + throwable);
            } else {
                ContainerUtil.L.error(TAG, "lumo game state change failed: from=" + oldState + " to=" + newState + " error=" + throwable.getMessage());
            }
        }
    };

    /**
     * The activity is taken from containerInfo; roomType stays 0 unless the three-argument
     * constructor is used.
     */
    public ContainerViewCocosImpl(ContainerInfo containerInfo, CocosPackageInfo gameInfo) {
        super(containerInfo);
        this.activityContext = containerInfo.activityContext;
        this.gameInfo = gameInfo;
    }

    public ContainerViewCocosImpl(ContainerInfo containerInfo, CocosPackageInfo gameInfo, int roomType) {
        this(containerInfo, gameInfo);
        this.roomType = roomType;
    }

    /**
     * The stored id is passed to CocosConfigManager.buildRunOption when the game is launched.
     */
    public void setContainerType(String containerId) {
        this.containerId = containerId;
    }

    private GameCustomCommand gameCustomCommand;

    private View gameView;

    /**
     * Entry point for the LOAD operate. The custom command object is built before the runtime
     * exists so it is ready when _prepareGame registers it. On success the default core is loaded
     * with null options; on failure only the status listener, if any, is told.
     */
    private void innerInit() {
        ContainerUtil.L.warn(TAG, "lumo innerInit");
        gameCustomCommand = new GameCustomCommand(this);
        CocosRuntimeManager.getInstance().createGameRuntime(activityContext, new CocosRuntimeInitResultListener() {
            @Override
            public void onSuccess() {
                cocosRuntime = CocosRuntimeManager.getInstance().getCocosGameRuntime();
                innerLoadCore(null);
            }

            @Override
            public void onError(String name) {
                if (containerInfo.statusListener != null) {
                    containerInfo.statusListener.onError(getContainerStatus(), "runtime create runtime error: " + name);
                }
            }
        });
    }


    /**
     * Only the live app proceeds, loading the default core; the other app variant logs an error
     * and, in debug builds, shows a toast instead.
     */
    private void checkAppIdDoNext() {
        if (LiveAccount.isZybApp()) {
            ContainerUtil.L.warn(TAG, "lumo demoapp，151资源有误");
            if (LiveAccount.isDebug()) {
                ToastUtil2.showToast((CharSequence) "demoapp，151资源有误");
            }
        } else if (LiveAccount.isLiveApp()) {
            innerLoadCore(null);
        }
    }

    /**
     * With removeOrInstall true it loads an installed core, or installs one when none exists or a
     * reinstall is flagged; with false it removes the core and then reinstalls it. It needs
     * cocosRuntime, set after innerInit succeeds, and caches _coreManager, which removeCore and
     * installCore rely on.
     */
    private void checkAndInstallCore(final String init, final String coreVersion, boolean removeOrInstall) {
        ContainerUtil.L.warn(TAG, "lumo checkAndInstallCore KEY_CORE_PATH：" + init);
        if (cocosRuntime == null) {
            ContainerUtil.L.warn(TAG, "checkAndInstallCore cocosRuntime == null");
            return;
        }

        _coreManager = (CocosGameCoreManager) cocosRuntime.getManager("rt_manager_core", null);
        if (_coreManager == null) {
            ContainerUtil.L.warn(TAG, "checkAndInstallCore _coreManager == null");
            return;
        }

        if (removeOrInstall) {
            Bundle coreInfo = _coreManager.getCoreInfo(coreVersion);
            // needReinstallCore is raised by a failed loadCore, so a core that is present but
            // failed to load is installed again.
            if (CocosRuntimeManager.needReinstallCore || coreInfo == null) {
                //当前没有安装过core或需要重装
                installCore(init, coreVersion);

            } else {
                ContainerUtil.L.warn(TAG, "lumo core already installed");
                ContainerUtil.L.warn(TAG, "lumo core install path:" + coreInfo.getString("rt_core_path"));

                // These options make loadCore use the installed core's path rather than the
                // runtime's default.
                Bundle coreLoadOptions = new Bundle();
                // 指定上一步安装的Core的路径
                coreLoadOptions.putString("rt_core_root_path", coreInfo.getString("rt_core_path"));
                coreLoadOptions.putString("rt_core_secret_key", "YOUR_CORE_SECRET_KEY");
                innerLoadCore(coreLoadOptions);
            }

        } else {
            removeCore(init, coreVersion);

        }
    }

    /**
     * Does nothing without a core manager; on success it chains into installCore with the same
     * path and version, and on failure the chain stops after the log.
     */
    private void removeCore(final String detailPath, final String coreVersion) {
        if (_coreManager != null) {
            _coreManager.removeCore(coreVersion, new CocosGameCoreManager.CoreRemoveListener() {

                @Override
                public void onRemoveSuccess() {
                    ContainerUtil.L.warn(TAG, "lumo removeCore Success");
                    installCore(detailPath, coreVersion);
                }

                @Override
                public void onRemoveFailure(Throwable error) {
                    ContainerUtil.L.warn(TAG, "lumo removeCore Failure:" + error.toString());
                }
            });
        }
    }

    /**
     * Assumes _coreManager was set by checkAndInstallCore. The reinstall flag is always true here.
     * After a successful install the core info is read back; if it is missing the load is skipped,
     * otherwise the tag is persisted and the core is loaded from its path.
     */
    private void installCore(final String init, final String coreVersion) {
        ContainerUtil.L.warn(TAG, "lumo installCore KEY_CORE_PATH：" + init);
        Bundle bundle = new Bundle();
        bundle.putString("rt_core_path", init);
        bundle.putString("rt_core_version", coreVersion);
        bundle.putBoolean("rt_core_reinstall", true);
        _coreManager.installCore(bundle, new CocosGameCoreManager.CoreInstallListener() {
            @Override
            public void onInstallStart() {
                ContainerUtil.L.warn(TAG, "lumo core install start");
            }

            @Override
            public void onInstallProgress(float progress) {
                ContainerUtil.L.warn(TAG, "lumo core install Progress:" + progress);
            }

            @Override
            public void onInstallSuccess() {
                ContainerUtil.L.warn(TAG, "lumo core install Success");
                Bundle coreInfo = _coreManager.getCoreInfo(coreVersion);
                if (coreInfo == null) {
                    ContainerUtil.L.warn(TAG, "lumo core install error-0000");
                    return;
                }

                DataStorage.put("runtimeCoreTagKey", coreUniqueTag);
                ContainerUtil.L.warn(TAG, "lumo core install path:" + coreInfo.getString("rt_core_path"));

                Bundle coreLoadOptions = new Bundle();
                // 指定上一步安装的Core的路径
                coreLoadOptions.putString("rt_core_root_path", coreInfo.getString("rt_core_path"));
                coreLoadOptions.putString("rt_core_secret_key", "YOUR_CORE_SECRET_KEY");

                innerLoadCore(coreLoadOptions);
            }

            @Override
            public void onInstallFailure(Throwable error) {
                ContainerUtil.L.warn(TAG, "lumo core install Failure：" + error.toString());
            }
        });
    }

    /**
     * Persisted under runtimeCoreTagKey after each successful core install.
     */
    private String coreUniqueTag;
    /**
     * Null options load the runtime's default core. A successful load launches only while the
     * state is still 0, so a repeated load cannot start a second game. A failed load flags
     * needReinstallCore for the next checkAndInstallCore.
     */
    private void innerLoadCore( Bundle coreLoadOptions) {
        ContainerUtil.L.warn(TAG, "lumo innerLoadCore");
        cocosRuntime.loadCore(coreLoadOptions, new CocosGameRuntimeV2.CoreLoadListener() {
            @Override
            public void onSuccess(CocosGameCoreHandle coreHandle) {
                ContainerUtil.L.warn(TAG, "loadCore success version: " + coreHandle.getCoreVersion());
                if (cocosEnvState != 0) {
                    return;
                }
                // Set before the asynchronous handle creation so the RUNNING transition that
                // follows knows it belongs to a launch.
                isLaunchingGame = true;

                isExiting = false;
                // Built once here and captured by the creation callback, so a new handle and a
                // reused one get the same run options.
                Bundle runOption = CocosConfigManager.buildRunOption(gameInfo, containerId);
                if (gameHandleV2 == null) {
                    cocosRuntime.createGameHandle(activityContext, CocosConfigManager.buildCreateOption(), coreHandle,
                            new CocosGameRuntimeV2.GameHandleCreateListener() {
                                @Override
                                public void onSuccess(CocosGameHandleV2 gameHandle) {
                                    gameHandleV2 = gameHandle;
                                    ContainerUtil.L.warn(TAG, "lumo gameHandle created");
                                    gameHandleV2.setGameQueryClipboardListener(new CocosQueryClipboardListenerImpl(activityContext));
                                    gameHandleV2.setGameFatalErrorListener(new CocosFatalErrorListenerImpl(activityContext));
                                    gameHandleV2.setGameQuerySystemPermissionListener(new CocosGameQuerySystemPermissionLinstenerImpl());
                                    // The state listener is attached before _prepareGame so the
                                    // transitions caused by create() are observed.
                                    gameHandleV2.setGameStateListener(_gameStateListener);
                                    _prepareGame(gameInfo, runOption);
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    if (containerInfo.statusListener != null) {
                                        containerInfo.statusListener.onError(getContainerStatus(), "runtime createGameHandle error:" + error.toString());
                                    }
                                    ContainerUtil.L.report(TAG, "gameHandle failed", error);
                                }
                            });
                } else {
                    _prepareGame(gameInfo, runOption);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // The reinstall flag is set even when there is no status listener to report to.
                CocosRuntimeManager.needReinstallCore = true;
                if (containerInfo.statusListener != null) {
                    ContainerUtil.L.report(TAG, "lumo loadCore Failure:", error.toString());
                    containerInfo.statusListener.onError(getContainerStatus(), "runtime load core error:" + error.toString());
                }
            }
        });
    }


    /**
     * The command listener and start options are set before create() so the created game runs with
     * them. The game view is fetched only when a status listener exists, because that listener is
     * the only place the view is sent.
     */
    private void _prepareGame(CocosPackageInfo _gameInfo, Bundle runOption) {
        ContainerUtil.L.warn(TAG, "lumo1 prepareGame,cocosId:" + _gameInfo.cocosId);
        gameHandleV2.setCustomCommandListener(gameCustomCommand);
        // The result is only logged; a false value does not stop create().
        boolean ok = gameHandleV2.setGameStartOptions(_gameInfo.cocosId, runOption);
        ContainerUtil.L.warn(TAG, "lumo before--gameHandleV2.create(),OptionResult:" + ok);
        gameHandleV2.create();
        ContainerUtil.L.warn(TAG, "lumo after--gameHandleV2.create()");
        gameHandleV2.setGameQueryPermissionListener(new CocosQueryPermissionListenerImpl());

        ContainerUtil.L.warn(TAG, "lumo statusListener==null:" + (containerInfo.statusListener == null));
        if (containerInfo.statusListener != null) {
            ContainerUtil.L.warn(TAG, "lumo gameview加入到层级view");
            gameView = gameHandleV2.getGameView();
            if (gameView != null) {
                // A logging touch listener is attached only when the view is a CocosRelativeLayout
                // whose first child is a GameView.
                if (gameView instanceof CocosRelativeLayout) {
                    View childOfRv = ((CocosRelativeLayout) gameView).getChildAt(0);
                    if (childOfRv instanceof GameView) {
                        ContainerUtil.L.warn(TAG, "firstChild is GameView");
                        childOfRv.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                                    ContainerUtil.L.warn(TAG, "gameView(surfaceView) 收到ACTION_DOWN");
                                }
                                // Returning false leaves the event unconsumed, so the game still
                                // receives every touch.
                                return false;
                            }
                        });
                    }
                }
            }
            // Called even when getGameView returned null, so the listener must accept a null view.
            containerInfo.statusListener.onViewCreated(gameView);
        }
    }


    @Override
    public void release() {
        if (activityContext.getLifecycle() != null) {
            activityContext.getLifecycle().removeObserver(this);
        }
        isExiting = true;
        if (gameHandleV2 != null && gameInfo != null) {
            ContainerUtil.L.info(TAG, "destroy game");
            try {
                gameHandleV2.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (gameView != null) {
            ViewUtils.removeFromParent(gameView);
            gameView = null;
        }
        cocosEnvState = 0;
        cocosRuntime = null;
        gameHandleV2 = null;
        gameCustomCommand = null;
        activityContext = null;
        gameInfo = null;
        CocosRuntimeManager.getInstance().clearGameRuntime();
    }

    @Override
    public void onLifeCycleChange(LifeOperate operate, JSONObject jsonObject) {
        switch (operate) {
            case LOAD:
                innerInit();
                break;
            case BOOTSTRAP:
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                break;
            case PAUSE:
                // The flags change before the hook runs, so a RUNNING state reported meanwhile
                // will not auto-play.
                isRunningInBackground = true;
                isLaunchingGame = false;
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                _pause();
                break;
            case RESUME:
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                if (activityContext.hasWindowFocus()) {
                    _play();
                }
                break;
            case UPDATE:
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                break;
            case DESTROY:
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                break;
            case RESET:
                jsTouchCocosAction(operate.getOperate(), jsonObject);
                break;
        }
    }

    /**
     * @description 容器收到命令数据的时候处理函数
     */
    @Override
    public void runNormalCommand(String jsFunction, String strParam) {
        // The function name and parameters are passed to runCocosCommand unchanged.
        log("lumo runNormalCommand容器接收信令数据");
        runCocosCommand(jsFunction, strParam);
    }

    /**
     * runtime生命周期-onStart
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        super.onStart(owner);
        ContainerUtil.L.debug(TAG, "response Activity onStart()");
        //runtime生命周期-start
        isRunningInBackground = false;
        if (gameInfo != null && gameHandleV2 != null) {
            ContainerUtil.L.info(TAG, "start game");
            JSONObject json = null;
            try {
                // The game's start receives the JSON text {"from":"onStart"}.
                json = new JSONObject().put("from", "onStart");
            } catch (JSONException e) {
                ContainerUtil.L.info(TAG, e);
            }
            gameHandleV2.start(json.toString());
        }


    }

    /**
     * runtime生命周期-onStop
     */
    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        ContainerUtil.L.debug(TAG, "response Activity onStop()");
        //runtime生命周期-stop
        isRunningInBackground = true;
        // Cleared so a RUNNING transition that arrives while stopped does not auto-play when the
        // app returns.
        isLaunchingGame = false;
        if (gameHandleV2 != null && gameInfo != null) {
            ContainerUtil.L.info(TAG, "stop game");
            JSONObject json = null;
            try {
                json = new JSONObject().put("from", "onStop");
            } catch (JSONException e) {
                ContainerUtil.L.info(TAG, e);
            }
            gameHandleV2.stop(json.toString());

        }

    }

    /**
     * runtime生命周期-onResume
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        ContainerUtil.L.debug(TAG, "response Activity onResume()");
        // Only a game that onPause actually paused while PLAYING is resumed here; if the state is
        // no longer 2 the flag stays set for the next onResume.
        if (gamePause) {
            resumeToPlay();
        }
    }

    /**
     * runtime生命周期-onPause
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        ContainerUtil.L.debug(TAG, "response Activity onPause()");
        //触发cocos onPause生命周期
        onPauseToPause();
    }

    /**
     * runtime生命周期-onGetActivityResult
     */
    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        super.onGetActivityResult(requestCode, resultCode, data);
        // Each queued action is removed before it is called, so it gets exactly one result; a null
        // web view is passed in.
        if (activeActions.size() > 0) {
            while (activeActions.size() > 0) {
                WebAction action = activeActions.remove(0);
                action.onActivityResult(activityContext, null, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Not a lifecycle override, so the activity must call it. There is no state check here; _play
     * and _pause skip only when the handle or game info is null.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ContainerUtil.L.debug(TAG, "response Activity onWindowFocusChanged()");
        if (hasFocus) {
            _play();
        } else {
            _pause();
        }
    }

    /**
     * gamePause is cleared only when play was actually issued in state 2.
     */
    private void resumeToPlay() {
        if (cocosEnvState == 2) {
            _play();
            gamePause = false;
        }
    }

    /**
     * 检测cocos环境，当准备完成后再调用游戏资源管理的play方法
     */
    public void checkAndPlay() {
        if (cocosEnvState == 2) {
            _play();
        }
    }

    /**
     * Becomes a no-op after release, which nulls gameInfo and the handle.
     */
    private void _play() {
        if (gameInfo != null) {
            if (gameHandleV2 != null) {
                ContainerUtil.L.info(TAG, "lumo play game");
                gameHandleV2.play();
            }
        }

    }

    /**
     * True only after onPauseToPause paused a game that was PLAYING, and false again after
     * resumeToPlay plays it.
     */
    private boolean gamePause;

    private void onPauseToPause() {
        if (cocosEnvState == 3) {
            _pause();
            gamePause = true;
        }
    }

    /**
     * 检测cocos环境，当准备完成后再调用游戏资源管理的onPause方法
     */
    public void checkAndPause() {
        if (cocosEnvState == 3) {
            _pause();
        }

    }

    private void _pause() {
        if (gameInfo != null) {
            if (gameHandleV2 != null) {
                ContainerUtil.L.info(TAG, "pause game");
                gameHandleV2.pause();
            }

        }

    }

    /**
     * Builds a JS argument list. For example, operate "<op>" with a null JSON gives strParam
     * "<op>", {} and the script calls window.__CONTAINER_SDK__.triggerHook("<op>", {}).
     */
    private void jsTouchCocosAction(String lifecycle, JSONObject jsonObject) {
        String strParam = "\"" + lifecycle + "\", " + (jsonObject == null ? "{}" : jsonObject.toString());
        runCocosCommand(JS_FUNC, strParam);
    }

    public void runCocosCommand(String jsFunction, String strParam) {
        // The guard makes the call a no-op when the function is not defined, and void(0) discards
        // the result. strParam is inserted verbatim, so it must already be a valid JS argument
        // list.
        String script = "javascript:if(window&&window." + jsFunction + "){window." + jsFunction + "(" + strParam + ")}void(0);";
        ContainerUtil.L.info(TAG, "runJsCommand: jsFunction = " + jsFunction + ", strParam = " + strParam);
        ContainerUtil.L.info(TAG, "lumo 执行js脚本：" + script);
        // Without a handle, before creation or after release, the script is dropped after logging.
        if (gameHandleV2 != null) {
            gameHandleV2.runScript(script, new CocosGameHandleV2.GameRunScriptListener() {
                @Override
                public void onSuccess(String s, Bundle bundle) {
                    bundle.getInt("argc");
                    ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript success s:" + s);
                }

                @Override
                public void onFailure(Throwable error) {
                    ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript failure");
                }
            });
        } else {
            ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript exception:gameHandleV2 == null");
        }
    }

    /**
     * Same as the one-argument form, but it runs on the handle passed in instead of the field.
     */
    public void runCocosCommand(CocosGameHandleV2 gameHandleV2, String jsFunction, String strParam) {
        String script = "javascript:if(window&&window." + jsFunction + "){window." + jsFunction + "(" + strParam + ")}void(0);";
        ContainerUtil.L.info(TAG, "runJsCommand: jsFunction = " + jsFunction + ", strParam = " + strParam);
        ContainerUtil.L.info(TAG, "lumo 执行js脚本：" + script);
        if (gameHandleV2 != null) {
            gameHandleV2.runScript(script, new CocosGameHandleV2.GameRunScriptListener() {
                @Override
                public void onSuccess(String s, Bundle bundle) {
                    bundle.getInt("argc");
                    ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript success s:" + s);
                }

                @Override
                public void onFailure(Throwable error) {
                    ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript failure");
                }
            });


        } else {
            ContainerUtil.L.warn(TAG, "lumo gameHandleV2.runScript exception:gameHandleV2 == null");
        }
    }

    /**
     * The data is inserted verbatim as the single argument of NATIVE_CALLBACK, which runs only if
     * the game defines it.
     */
    public void cocosNativeCallback(String SubCommonCmdServerData) {
        String script = "javascript:NATIVE_CALLBACK&&NATIVE_CALLBACK(" + SubCommonCmdServerData + ");void(0);";
        ContainerUtil.L.info(TAG, "lumo cocosNativeCallback,执行js脚本：" + script);

        if (gameHandleV2 != null) {
            gameHandleV2.runScript(script, new CocosGameHandleV2.GameRunScriptListener() {
                @Override
                public void onSuccess(String s, Bundle bundle) {
                    bundle.getInt("argc");
                    ContainerUtil.L.warn(TAG, "lumo cocosNativeCallback,gameHandleV2.runScript success s:" + s);
                }

                @Override
                public void onFailure(Throwable error) {
                    ContainerUtil.L.warn(TAG, "lumo cocosNativeCallback,gameHandleV2.runScript failure");
                }
            });

        } else {
            ContainerUtil.L.warn(TAG, "lumo cocosNativeCallback,gameHandleV2.runScript exception:gameHandleV2 == null");
        }
    }

    @Override
    public void setCommand(WebAction act, JSONObject params) {
        // Stays empty when params are null or have no callbackKey, because getString throws and
        // the exception is caught.
        String callbackKey = "";

        if(params!=null){
            // Actions whose simple class name is LogCatAction are not logged.
            if(act!=null&&act.getClass()!=null&&!act.getClass().getSimpleName().equals("LogCatAction")){
                ContainerUtil.L.info(TAG, "lumo setCommand:cocos调用"+params.toString());
                ContainerUtil.L.info(TAG, "lumo action:" + act.getClass().getSimpleName());
            }


            try {
                callbackKey = params.getString("callbackKey");
                ContainerUtil.L.info(TAG, "lumo setCommand:callbackKey:"+callbackKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (act != null) {
            // Queued before dispatch so the action still receives an activity result started
            // during onAction.
            if (act.isNeedOnActiviyResult) {
                activeActions.add(act);
            }
            if (act instanceof ContainerAction) {
                ((ContainerAction) act).onContainerAction(activityContext, params, this);
            } else {

                // callbackKey is passed both as the callback name to the base constructor and as
                // the key echoed in the reply.
                SubReturnCallback callback = new SubReturnCallback(callbackKey, null,callbackKey);
                callback.setCode(200);
                try {
                    act.onAction(activityContext, params, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            SubReturnCallback callback = new SubReturnCallback(callbackKey, null,callbackKey);
            callback.setCode(404);
            // An unknown action gets an immediate reply; with key k1 the game receives
            // {"code":404,"data":{},"callbackKey":"k1"}.
            callback.call("");

        }
    }

    /**
     * customCommand回调
     */
    @Override
    public void setCommand(WebAction act, JSONObject params, CocosGameHandleV2.CustomCommandHandle _handle) {
        // Variant for custom commands: params must be non-null because they are logged first. No
        // action is queued for activity results, and the reply goes to "receivedFromApp" with no
        // callbackKey.
        ContainerUtil.L.info(TAG, "lumo setCommand:cocos调用"+params.toString());
        if (act != null) {
            if (act instanceof ContainerAction) {
                ((ContainerAction) act).onContainerAction(activityContext, params, this);
            } else {
                SubReturnCallback callback = new SubReturnCallback("receivedFromApp", null);
                callback.setHandle(_handle);
                try {
                    act.onAction(activityContext, params, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Wraps an action's result as {code, data, callbackKey} and sends it to the game through the
     * outer runCocosCommand. As an inner class it uses the container's current handle when the
     * reply is made, so a reply after release is dropped.
     */
    public class SubReturnCallback extends HybridWebView.JsCallback {
        private CocosGameHandleV2 cocosGameHandleV2;
        /**
         * Defaults to 200 unless setCode changes it before call.
         */
        private int code = 200;

        public void setCode(int code) {
            this.code = code;
        }

        public void setCocosGameHandleV2(CocosGameHandleV2 cocosGameHandleV2) {
            this.cocosGameHandleV2 = cocosGameHandleV2;
        }

        public void setHandle(CocosGameHandleV2.CustomCommandHandle handle) {
            this.handle = handle;
        }

        private CocosGameHandleV2.CustomCommandHandle handle;

        private String callbackKey;

        public SubReturnCallback(String callback, WebView webView) {
            super(callback, webView);
        }

        public SubReturnCallback(String callback, WebView webView,String callbackKey) {
            super(callback, webView);
            this.callbackKey=callbackKey;
        }

        @Override
        public void call(String params) {



            // A null or empty result becomes {}; any other text is inserted raw, so it must be
            // valid JSON.
            String nonNullParams = TextUtils.isEmpty(params) ? "{}" : params;

            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"code\"");
            sb.append(":");
            sb.append(code);
            sb.append(",");
            sb.append("\"data\"");
            sb.append(":");
            sb.append(nonNullParams);

            sb.append(",");
            sb.append("\"callbackKey\"");
            sb.append(":");
            sb.append("\"");
            // The key is written without escaping, and a null key becomes the text "null" inside
            // the quotes.
            sb.append(callbackKey);
            sb.append("\"");


            sb.append("}");

            runCocosCommand(getCallbackFun(), sb.toString());
        }

        @Override
        public void call(JSONObject params) {
            ContainerUtil.L.info(TAG, "lumo 自定义callback的call调用"+callbackKey);
            if (params != null) {
                ContainerUtil.L.info(TAG, "lumo call调用参数params："+params.toString());
            }
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                // org.json removes a key whose value is null, so a null result or null key is
                // simply left out of the reply.
                json.put("data", params);
                json.put("callbackKey",callbackKey);

                runCocosCommand(getCallbackFun(), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
