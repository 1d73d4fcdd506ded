package com.dradenor.yike.mvp.container;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.consumer.AbsSimpleContainerSignalConsumer;
import com.dradenor.yike.mvp.container.presenter.ContainerPresenterFactory;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * The containers of one lesson room: they register here by id, lay their views out through the
 * layout manager and are moved by the operation runner. When every container is ready the runner
 * goes on with its next operations. The room's signals reach the consumers registered here.
 */
public class ContainerManager {
    public LiveBaseActivity activity;
    public LectureInfoUtil lectureInfoUtil;
    public ContainerOpeRunner containerOpeRunner;
    public ContainerLayoutManager containerLayoutManager;
    public int recoverCount;
    public long courseId;
    public long lessonId;
    private final Map<String, AbsAppContainer> containers = new LinkedHashMap<>();
    private final List<AbsSimpleContainerSignalConsumer> consumers = new ArrayList<>();
    private ContainerBizInstanceI containerBizInstanceI = ContainerPresenterFactory::getContainerPresenter;
    private long timeOfCoursewareBeginLoad;

    public ContainerManager(LiveBaseActivity activity, ViewGroup root, long courseId, long lessonId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        lectureInfoUtil = new LectureInfoUtil(courseId, lessonId);
        containerOpeRunner = new ContainerOpeRunner(this);
        containerLayoutManager = root == null ? null : new ContainerLayoutManager(root);
    }

    public void addAppContainer(AbsAppContainer container) {
        containers.put(container.containerId, container);
    }

    /** The container of that id, or null. */
    public AbsAppContainer obtainAppContainer(String containerId) {
        return containers.get(containerId);
    }

    /** Lets the runner go on once every container has reached the state it was told. */
    public void containerReadyCheck() {
        for (AbsAppContainer container : containers.values()) {
            if (!container.isSelfReady) {
                return;
            }
        }
        containerOpeRunner.runNext();
    }

    public void addConsumer(AbsSimpleContainerSignalConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeConsumer(AbsSimpleContainerSignalConsumer consumer) {
        consumers.remove(consumer);
    }

    /** The signal numbers its consumers take. */
    public int[] getSignalNos() {
        return new ArrayList<>(consumers).stream().flatMapToInt(consumer -> IntStream.of(consumer.getSigNos())).toArray();
    }

    /** Hands a signal of the room to each consumer that takes its number. */
    public void dispatchSignal(SignalMessage signal) {
        for (AbsSimpleContainerSignalConsumer consumer : new ArrayList<>(consumers)) {
            if (consumer.accept(signal.sigNo)) {
                consumer.consume(signal);
            }
        }
    }

    /** Hands the room's result of another screen to each container. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbsAppContainer container : new ArrayList<>(containers.values())) {
            container.onGetActivityResult(requestCode, resultCode, data);
        }
    }

    /** Who picks the room's presenter: the factory's choice unless the room sets its own. */
    public ContainerBizInstanceI getContainerBizInstanceI() {
        return containerBizInstanceI;
    }

    public void setContainerBizInstanceI(ContainerBizInstanceI containerBizInstanceI) {
        this.containerBizInstanceI = containerBizInstanceI;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getTimeOfCoursewareBeginLoad() {
        return timeOfCoursewareBeginLoad;
    }

    public void setTimeOfCoursewareBeginLoad(long time) {
        this.timeOfCoursewareBeginLoad = time;
    }

    public void release() {
        for (AbsAppContainer container : new ArrayList<>(containers.values())) {
            container.release();
        }
        containers.clear();
        consumers.clear();
        containerOpeRunner.reset();
    }
}
