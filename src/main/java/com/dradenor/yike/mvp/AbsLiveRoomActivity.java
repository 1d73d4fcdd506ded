/*
 * Runs a lesson room as a chain of callbacks: onCreate requests the room, onRoom stores it, opens
 * the long connection and starts the mic for live lessons, and an AI room fetches its AI room info
 * before downloadRoom. download then fetches the source list one item at a time, each completion
 * starting the next, before the integrity check, the program install and openContainers. The steps
 * share downData (the ids and an optional download list), room and containerManager, which stay
 * null until their step has run, so the steps only work in this order. Any failure only shows a
 * message in the status view, and onDestroy stops the connection and releases the mic and
 * containers.
 */
package com.dradenor.yike.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.LiveModulePort;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.course_ai.container.AiContainerPresenter;
import com.dradenor.course_ai.container.AiExtractMethodHelper;
import com.dradenor.course_ai.player.AiPlayServiceImpl;
import com.dradenor.course_ai.player.AiPlayerUtil;
import com.dradenor.course_ai.player.AiRoomPlayerServiceImpl;
import com.dradenor.course_ai.service.RoomLoadingServiceImpl;
import com.dradenor.course_ai.service.menu.AiMenuServiceImpl;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.presenter.AppContainerPresenter;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.IFileCallBack;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType;
import com.dradenor.yike.mvp.resourcedown.mix.ExtractMethodHelper;
import com.dradenor.yike.mvp.resourcedown.mix.MixDownData;
import com.syronix.airclass.R;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.lcs.consumer.LcsMessageConsumer;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;
import com.syronix.airclass.live.plugin.mic.core.MicViewListener;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A lesson room, opened with the lesson's courseId and lessonId: it asks the server for the room,
 * downloads the lesson's packages (the courseware into its lecture folder, the UI config into the
 * lesson's folder, a game program package as its type's program.cpk, any other zip unpacked into
 * its type's folder), installs the game programs once the lesson's UI config checks out, and then
 * has the room's presenter pick and load its containers in the container layer. Once the room
 * has come it opens the long connection, whose signals its containers take go to them, and runs
 * the mic of a live lesson; closing, it stops the connection. A kind of room (the MVP classroom)
 * adds its own parts once the room has come.
 * An AI lesson's room also fetches the lesson's AI room info, decrypts and skins before it
 * installs, and puts the lesson's video player, loading page and directory menu beside the
 * courseware, which its AI presenter places.
 */
public class AbsLiveRoomActivity extends LiveBaseActivity implements LiveModulePort {
    private boolean restore;
    /**
     * Built from the launching intent in onCreate; every later step reads its course and lesson
     * ids, and its download list, when present, is used instead of the room's preload list.
     */
    protected MixDownData downData;
    /**
     * Null until the room request answers; downloadRoom, installPrograms and openContainers read
     * it, so they can only run after onRoom.
     */
    protected RoomData room;
    /**
     * Null until openContainers; getRegisterCode, onActivityResult and onDestroy check for that,
     * since signals and results can come earlier.
     */
    protected ContainerManager containerManager;
    protected AppContainerPresenter containerPresenter;
    private TextView statusView;
    protected MicPlugin micPlugin;
    /** The lesson room shows no teacher mic video of its own: nothing to hide or to picture. */
    private final MicViewListener micView = new MicViewListener() {
        @Override
        public void screenShot(Bitmap bitmap, String info) {
        }

        @Override
        public void hideLoadingViewAndTeacherDefaultIcon() {
        }
    };
    /**
     * Registered with the long connection in onRoom and unregistered in onDestroy; it subscribes
     * to the signal numbers the container manager reports and passes each signal on, wrapped with
     * the msg_id of the current message model.
     */
    private final LcsMessageConsumer containerSignals = new LcsMessageConsumer() {
        @Override
        public int[] getRegisterCode() {
            // Before the containers exist there are no signal numbers to take, so an empty array
            // is returned.
            return containerManager == null ? new int[0] : containerManager.getSignalNos();
        }

        @Override
        public void consumeMessage(int code, JSONObject data) {
            containerManager.dispatchSignal(new SignalMessage(code, getMessageModel().optString("msg_id"), data));
        }

        @Override
        public boolean shouldDelay(int code) {
            // Returns true for every code, so no signal is excluded from the service's delay
            // handling.
            return true;
        }
    };

    /**
     * The launching intent is later passed whole to MixDownData.convertDownFromIntent in onCreate.
     */
    public static Intent createIntent(Context context, int courseId, int lessonId) {
        return new Intent(context, AbsLiveRoomActivity.class).putExtra("courseId", courseId).putExtra("lessonId", lessonId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is recreating the room; currentIsRestore reports
        // this.
        restore = savedInstanceState != null;
        // A subclass may supply its own layout, but onCreate and openContainers still look up the
        // status view and the container layer in it.
        setContentView(getLayoutId());
        statusView = findViewById(R.id.live_room_status);
        statusView.setText(R.string.live_room_entering);
        // The room is attached to the component service manager before any part installs services
        // on it.
        ComponentServiceManager.getInstance().attach(this);
        downData = MixDownData.convertDownFromIntent(getIntent());
        downData.activity = this;
        // Starts the chain: onRoom on success, otherwise onError, which only shows the failure.
        NetRequest.send(this, RoomData.Input.buildInput(downData.courseId, downData.lessonId),
                (NetRequest.ResponseListener<RoomData>) this::onRoom, this::onError);
    }

    /** The room's layout: it holds live_room_status and live_room_container_layer. */
    protected int getLayoutId() {
        return R.layout.live_room_layout;
    }

    /** Called when the room has come from the server, before its packages download. */
    protected void onRoomEntered() {
    }

    @Override
    public PortData getPortData() {
        PortData data = new PortData();
        data.courseId = downData.courseId;
        data.lessonId = downData.lessonId;
        return data;
    }

    /** Whether the system is bringing the room back after it dropped it in the background. */
    public boolean currentIsRestore() {
        return restore;
    }

    /**
     * The consumer is registered before connect, so signals that come as soon as the connection
     * opens already have a consumer.
     */
    private void onRoom(RoomData data) {
        room = data;
        RoomData.put(data);
        LcsMessageService.getInstance().register(containerSignals);
        LcsMessageService.getInstance().connect(data.lcsConfig);
        // Only LIVE_LESSON and MATH_LIVE rooms get a mic plugin; for any other type micPlugin
        // stays null, which onDestroy checks.
        if (data.contentType == ContentType.LIVE_LESSON || data.contentType == ContentType.MATH_LIVE) {
            micPlugin = new MicPlugin(new MicRoomInfo(this, data.contentType, downData.courseId, downData.lessonId,
                    data.teacherUid, data.teacherAvatar), micView, null);
            micPlugin.handsUpView.show(false);
        }
        // The subclass hook runs before any download starts; MvpMainActivity sends its own
        // classroom request here, so that request and the downloads run side by side.
        onRoomEntered();
        // isAi 1 marks an AI lesson, whose room info is stored and whose signal directory is
        // loaded before its packages are fetched.
        if (data.isAi == 1) {
            NetRequest.send(this, LiveAiRoomInfo.Input.buildInput(downData.courseId, downData.lessonId),
                    (NetRequest.ResponseListener<LiveAiRoomInfo>) this::onAiRoom, this::onError);
        } else {
            downloadRoom();
        }
    }

    private void onAiRoom(LiveAiRoomInfo info) {
        AiRoomInfoRepository.INSTANCE.putRoomInfo(downData.courseId, downData.lessonId, info);
        AISignalDirectoryManager.INSTANCE.load(info);
        downloadRoom();
    }

    private void downloadRoom() {
        // The list from the intent wins over the room's preload; after it is registered with
        // DownPathConfig, the entry for the current file id is looked up, and a missing entry
        // gives an empty list that goes straight to the integrity check.
        RoomDownInfoList preload = downData.downInfoList != null ? downData.downInfoList : room.preload;
        DownPathConfig.setDownInfo(downData.courseId, downData.lessonId, preload);
        RoomDownInfoList.RoomDownInfo info = DownPathConfig.getDownInfo(downData.lessonId, downData.courseId,
                RoomDownInfoConverter.getCurrentFileId(downData.courseId, downData.lessonId));
        download(info == null ? new ArrayList<>() : info.sourceList, 0);
    }

    /**
     * Downloads the items one at a time in order: each completion calls this with index + 1, so
     * index equal to size means all are done. With three items, calls run for 0, 1 and 2, and the
     * call with 3 starts the integrity check.
     */
    private void download(final List<SourceListItem> items, final int index) {
        // A closing room ends the chain, so no further download, install or container step runs.
        if (isFinishing()) {
            return;
        }
        if (index == items.size()) {
            ExtractMethodHelper.checkFileIntegrity(downData, new IFileCallBack() {
                @Override
                public void onSuccess() {
                    installPrograms();
                }

                @Override
                public void onError(int code, String msg) {
                    AbsLiveRoomActivity.this.onError(new NetError(code, msg));
                }
            });
            return;
        }
        final SourceListItem item = items.get(index);
        // LECTURE items go to the lecture folder, UI_CONFIG items to the lesson folder itself, and
        // any other type to res/<sourceType> inside the lesson folder.
        final File dir = item.sourceType == ResourcesType.LECTURE
                ? new File(DownPathConfig.getLectureResourceByCourseAndLesson(downData.courseId, downData.lessonId))
                : item.sourceType == ResourcesType.UI_CONFIG ? DownPathConfig.getLessonDir(downData.courseId, downData.lessonId)
                : new File(DownPathConfig.getLessonDir(downData.courseId, downData.lessonId), "res" + File.separator + item.sourceType);
        // An item with a non-empty cocosId is a program package, kept unopened as
        // AppParser.CPK_FILE inside its folder; any other item is saved as a zip beside the folder
        // and named after it (res/5 downloads to res/5.zip), then unpacked into it.
        final boolean program = !TextUtils.isEmpty(item.cocosId);
        File target = program ? new File(dir, AppParser.CPK_FILE) : new File(dir.getParentFile(), dir.getName() + ".zip");
        NetRequest.download(this, item.url, target.getAbsolutePath(), file -> {
            try {
                if (!program) {
                    unzip(file, dir);
                }
                // The next item starts only once this one is stored and unpacked; an unzip failure
                // ends the chain and shows the error.
                download(items, index + 1);
            } catch (IOException e) {
                onError(new NetError(-1, e.toString()));
            }
        }, this::onError);
    }

    /**
     * Unpacks every entry under dir, creating parent folders and replacing existing files, then
     * deletes the zip; if an exception is thrown, the zip is kept.
     */
    private static void unzip(File zipFile, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Each entry is resolved against dir and normalized, and one that would land
                // outside it, such as ../x, stops the unpack with an IOException.
                Path target = dir.toPath().resolve(entry.getName()).normalize();
                if (!target.startsWith(dir.toPath())) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    // Files.copy reads the zip stream only to the end of the current entry, so the
                    // loop can go on to the next entry.
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        zipFile.delete();
    }

    private void installPrograms() {
        // AI lessons first decrypt and skin the downloaded files and then install through the AI
        // helper, while other lessons install directly; both report to an Installed.
        if (room.isAi == 1) {
            ExtractMethodHelper.doAiDecryptAndSkin(downData, result ->
                    AiExtractMethodHelper.doCocosInstall(this, downData.courseId, downData.lessonId, new Installed()));
        } else {
            ExtractMethodHelper.doCocosInstall(downData, new Installed());
        }
    }

    /** After the game programs install: the containers open, or the room says why not. */
    private class Installed implements ExtractMethodHelper.CocosInstallCallback, AiExtractMethodHelper.CocosInstallCallback {
        @Override
        public void onError() {
            // A failed install is shown like a network failure, with code -1.
            AbsLiveRoomActivity.this.onError(new NetError(-1, "install"));
        }

        @Override
        public void onSuccess() {
            openContainers();
        }
    }

    /**
     * Builds the container manager on the container layer and stamps when courseware loading
     * began; for AI lessons, openAiParts runs before the presenter is created, so the AI container
     * factory is already on the manager when loading starts.
     */
    private void openContainers() {
        // Install callbacks can arrive after the room has closed, and then nothing is built.
        if (isFinishing()) {
            return;
        }
        statusView.setVisibility(View.GONE);
        containerManager = new ContainerManager(this, (ViewGroup) findViewById(R.id.live_room_container_layer), downData.courseId, downData.lessonId);
        containerManager.setTimeOfCoursewareBeginLoad(System.currentTimeMillis());
        if (room.isAi == 1) {
            openAiParts();
        }
        containerPresenter = new AppContainerPresenter(containerManager, room.roomType, downData.courseId, downData.lessonId);
        containerPresenter.loadAppContainer();
        containerPresenter.loadAppConsumer();
    }

    /**
     * The AI lesson's player area under the courseware and its menu area above, the loading page
     * and the video player, then the player and directory menu in their areas; the AI presenter
     * places the courseware.
     */
    private void openAiParts() {
        ViewGroup layer = findViewById(R.id.live_room_container_layer);
        ViewGroup root = (ViewGroup) layer.getParent();
        // ai_room_layout is inflated into the layer's parent, so its views become siblings of the
        // container layer.
        getLayoutInflater().inflate(R.layout.ai_room_layout, root);
        FrameLayout player = findViewById(R.id.ai_room_player);
        root.removeView(player);
        // Re-adding the player at index 0 makes it the parent's first child, drawn before the
        // layer.
        root.addView(player, 0);
        ComponentServiceManager services = ComponentServiceManager.getInstance();
        // The loading service reports a part: 0 starts the AI video player and any other value
        // loads the app container again. containerPresenter is only assigned after openAiParts
        // returns, so this callback must not fire during install.
        new RoomLoadingServiceImpl(services, part -> {
            if (part == 0) {
                AiPlayerUtil.getAiPlayerService().startPlay();
            } else {
                containerPresenter.loadAppContainer();
            }
        }, player, layer).install();
        new AiPlayServiceImpl(services, downData.courseId, downData.lessonId).install();
        new AiRoomPlayerServiceImpl(services, downData.courseId, downData.lessonId, player, this).install();
        new AiMenuServiceImpl(services, downData.courseId, downData.lessonId, room.liveRoomId, (ViewGroup) findViewById(R.id.ai_room_menu)).install();
        // Containers the manager creates after this point are AiContainerPresenter instances.
        containerManager.setContainerBizInstanceI(AiContainerPresenter::new);
    }

    /**
     * Every failure in the chain ends here: the status view shows the enter-failed text with the
     * error, and no later step is called.
     */
    private void onError(NetError error) {
        statusView.setText(getString(R.string.live_room_enter_failed, error.toString()));
    }

    /** Results of screens that the containers' pages opened go back to the containers. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the containers exist go only to the base class.
        if (containerManager != null) {
            containerManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The consumer is unregistered before the connection stops, and the mic and containers are
        // released only if they were created.
        LcsMessageService.getInstance().unregister(containerSignals);
        LcsMessageService.getInstance().stop();
        if (micPlugin != null) {
            micPlugin.release();
        }
        if (containerManager != null) {
            containerManager.release();
        }
        super.onDestroy();
    }
}
