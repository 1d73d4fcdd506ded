/*
 * Drives the playback practice entry dialog. show() accepts an exercise item and hands it to the
 * subclass through showTestItem. It then picks the committed or unanswered layout from the test
 * info status and the committed flag, and logs which one was shown. Both layouts reuse one
 * PlayBackLiveTestView, wrapped in a freshly built MDialog held in the dialog field. The answer
 * button and the close icon both log and end in closeDialog, and only the button also calls
 * onTestConfirmed. After release() testView is null, so show() can no longer build a dialog.
 */
package com.syronix.airclass.live.plugin.livetest.playback;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.eventbus.core.EventBusHelper;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.baidu.homework.livecommon.span.SpannableBuilder;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.utils.LiveColorUtils;
import com.syronix.airclass.live.log.LiveEventLogger;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.livetest.LiveTestPresenter;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestModel;
import com.syronix.dialogs.MDialog;

/**
 * 播放器端练习
 */
public abstract class PlayBackLiveTestPresenter extends LiveTestPresenter<LiveTestConfig, LiveTestModel> {

    /**
     * Built once in the constructor and reused for every dialog; set to null by release().
     */
    private PlayBackLiveTestView testView;
    /**
     * Last item accepted by show(); updateUsedTime reads its endTime, so a successful show() must
     * come first.
     */
    private Videomap.ExerciseNewListItem testItem;
    private MDialog dialog;
    /**
     * Set by subclasses; when true the committed layout is shown even if the status is not 1.
     */
    protected boolean committed = false;

    public PlayBackLiveTestPresenter(LiveTestConfig item, LiveTestModel model) {
        super(item, model);
        testView = new PlayBackLiveTestView(item);
    }

    @Override
    public void show(Object o) {
        // Anything other than an ExerciseNewListItem, including null, is ignored and leaves the
        // previous item in place.
        if (o == null || (!(o instanceof Videomap.ExerciseNewListItem))) {
            return;
        }
        testItem = (Videomap.ExerciseNewListItem) o;

        // The subclass hook runs before the test info check, so it still receives the item when no
        // dialog follows.
        showTestItem(testItem);

        if (config.isTestInfoNull()){
            LiveLogger.d("PlayBackLiveTestPresenter " + "" + " showTestDialog testItem is null return ...  ");
            return;
        }

        int type;
        // type records the chosen branch for the statistics event below: 1 for committed, 0 for
        // unanswered.
        if (config.getTestInfo().status == 1 || committed) {
            LiveLogger.d("PlayBackLiveTestPresenter " + "" + " showTestDialog has commit show ...  ");
            showCommittedDialog();
            type = 1;
        } else {
            LiveLogger.d("PlayBackLiveTestPresenter " + "" + " showTestDialog no commit show ...  ");
            showNoCommitDialog();
            type = 0;
        }

        StatisticsLogger.logEvent("PLAYERBACK_CLASSROOM_TEST_ENTRY_START", new String[]{"lessonId",
                "" + config.mLessonId, "type", "" + type});
    }

    @Override
    public void closeDialog() {
        // The base close runs first; the local dialog is dismissed only while showing, otherwise
        // the field keeps its reference until the next show replaces it.
        super.closeDialog();

        LiveLogger.d("PlayBackLiveTestPresenter " + "" + " closeDialog...  ");
        // 关闭试卷界面
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void release() {
        LiveLogger.d("PlayBackLiveTestPresenter " + "" + " release...  ");
        EventBusHelper.unregister(this);

        // 关闭试卷界面
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (testView != null) {
            testView.release();
            testView = null;
        }
        testItem = null;
    }

    /**
     * Lays out an unanswered test: a title with the question count, a hidden message row (which
     * also gives the button a 20dp bottom margin in the view), and a suggested-time line in the
     * theme colour.
     */
    private void showNoCommitDialog() {
        testView.setVisibility(View.VISIBLE);
        // 标题设置
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(24);

        // 题目总数
        testView.setTestQuestionNum(config.getTestInfo().questionCount);
        testView.setBtnVisibility(true);
        testView.setTestMsgTvVisibility(false);

        // 建议时间
        SpannableBuilder s = new SpannableBuilder();
        s.append("测试建议时间")
                .color(config.mActivity.getResources().getColor(R.color.live_common_gray_1));
        // Non-positive suggested times display as 0, so a suggestTime of -5 renders as the grey
        // label followed by a themed 0.
        s.append(String.valueOf(config.getTestInfo().suggestTime > 0 ? config.getTestInfo().suggestTime : 0)).color(LiveColorUtils.getThemeColor(config.mActivity,
                config.mType));
        s.append("").color(config.mActivity.getResources().getColor(R.color.live_common_gray_1));
        s.applyTo(config.mActivity, testView.getTimeTv());

        String freezeText = "";
        testView.setBtnText(freezeText);
        logEvent(freezeText);

        testView.setiDialogBtnClickListener(new PlayBackLiveTestView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                String freezeText = "";
                logEvent(freezeText);
                LiveLogger.d("LiveTestView" + "" + " noCommitShow showDialog click");
                // onTestConfirmed runs before closeDialog, so the subclass acts while the dialog
                // and testItem are still in place.
                onTestConfirmed();

                closeDialog();
            }
        });

        testView.setiDialogCloseListener(new PlayBackLiveTestView.OnCloseListener() {
            @Override
            public void onClose() {
                String freezeText = "";
                logEvent(freezeText);
                closeDialog();
            }
        });

        // Drops any earlier dialog before the same testView is wrapped in a new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        MDialog.Builder alertDialog = new MDialog.Builder(config.mActivity);

        alertDialog.customView(testView, false)
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeDialog();
                    }
                });
        dialog = alertDialog.build();
        // The window type must be set before show() to apply to this dialog.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
    }

    /**
     * Only the math playback content type produces event logs; every other type skips logging.
     */
    private void logEvent(String position) {
        if (config != null && config.mType == ContentType.MATH_PLAY_BACK) {
            LiveEventLogger.log(position);
        }
    }

    /**
     * Lays out a finished test; unlike the unanswered layout it does not force the view visible,
     * and setContentTv replaces the time line with a completion text in grey.
     */
    private void showCommittedDialog() {
        // 标题设置
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(24);

        // 题目总数
        testView.setTestQuestionNum(config.getTestInfo().questionCount);
        testView.setBtnVisibility(true);
        testView.setTestMsgTvVisibility(true);

        if (config.mType == ContentType.MATH_LIVE || config.mType == ContentType.MATH_PLAY_BACK) {
            testView.setTestMsgTv("");
            testView.setContentTv("堂堂练已完成");
            testView.setBtnText("");
        } else {
            testView.setTestMsgTv("");
            testView.setContentTv("堂堂练已完成");
            testView.setBtnText("");
        }
        String freezeText = "";
        logEvent(freezeText);

        // 按钮点击事件
        testView.setiDialogBtnClickListener(new PlayBackLiveTestView.OnBtnClickListener() {

            @Override
            public void onBtnClick(View view) {
                String freezeText = "";
                logEvent(freezeText);
                LiveLogger.d("LiveTestView" + "" + " hasCommitShow showDialog click");
                onTestConfirmed();

                closeDialog();
            }
        });

        testView.setiDialogCloseListener(new PlayBackLiveTestView.OnCloseListener() {

            @Override
            public void onClose() {
                String freezeText = "";
                logEvent(freezeText);
                closeDialog();
            }
        });

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        MDialog.Builder alertDialog = new MDialog.Builder(config.mActivity);

        alertDialog.customView(testView, false)
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeDialog();
                    }
                });
        dialog = alertDialog.build();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
    }

    /**
     * Stores one past the item's end time in the model, e.g. an endTime of 120 gives 121.
     */
    public void updateUsedTime() {
        model.setTime((int) (testItem.endTime + 1L));
    }

    /**
     * Receives every item that show() accepts, before any dialog decision.
     */
    public abstract void showTestItem(Videomap.ExerciseNewListItem testItem);

    /**
     * Called from the answer button in both layouts, just before the dialog closes.
     */
    public abstract void onTestConfirmed();

    public interface TestCallback {
        void onTestStart();

        void onTestEnd();
    }
}
