/*
 * Builds the practice dialog body by inflating one layout into this FrameLayout and keeping
 * references to its title, close icon, time, message and answer button. Clicks on the button and
 * close icon go to listeners that the presenter sets after construction. The setters change text,
 * visibility and margins in place, using the theme colour for the config's content type. release()
 * detaches the inflated tree and drops the references, which ends the view's use.
 */
package com.syronix.airclass.live.plugin.livetest.playback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.span.SpannableBuilder;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.utils.LiveColorUtils;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.timer.TestPaperController;

public class PlayBackLiveTestView extends FrameLayout {
    private TextView msgTv;

    private TextView answerBtn;

    private ImageView closeBtn;

    private TextView timeTv;

    private TextView titleTv;

    private View rootView;

    private LiveTestConfig dialogInfo;

    /**
     * Created lazily by setUsedTime and released in release().
     */
    private TestPaperController usedTimeTracker;

    /**
     * Only forwarded to the used-time tracker in setUsedTime; both default to 4.
     */
    private int padding = 4;
    private int cornerRadius = 4;


    /**
     * The two XML constructors leave dialogInfo null, while setTestQuestionNum, setContentTv and
     * release read it, so those need the config constructor.
     */
    public PlayBackLiveTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayBackLiveTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayBackLiveTestView(LiveTestConfig dialogInfo) {
        super(dialogInfo.mActivity);
        this.dialogInfo = dialogInfo;
        initView(dialogInfo.mActivity);
    }

    private void initView(Context context) {
        // Inflated without a parent and added at the end, so the inflated root's own layout params
        // are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_test_paper_view, null);
        titleTv = rootView.findViewById(R.id.dialog_test_paper_title);
        closeBtn = rootView.findViewById(R.id.dialog_test_paper_close);
        timeTv = rootView.findViewById(R.id.dialog_test_paper_time);
        msgTv = rootView.findViewById(R.id.dialog_test_paper_msg);
        answerBtn = rootView.findViewById(R.id.dialog_test_paper_answer_btn);
        // The listener field is read at click time, so listeners set later still get clicks; with
        // none set, the click is ignored.
        answerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onBtnClick(v);
                }
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // Inflated from XML the view has no config yet: it takes the default theme colour.
        ContentType type = dialogInfo == null ? null : dialogInfo.mType;
        // Only a GradientDrawable background is recoloured; any other drawable keeps its own
        // colour.
        Drawable bg = answerBtn.getBackground();
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setColor(LiveColorUtils.getThemeColor(context, type));
        }
        timeTv.setTextColor(LiveColorUtils.getThemeColor(context, type));

        addView(rootView);
    }

    private OnBtnClickListener btnClickListener;
    private OnCloseListener closeListener;

    public void setiDialogBtnClickListener(OnBtnClickListener iDialogBtnClickListener) {
        this.btnClickListener = iDialogBtnClickListener;
    }

    public void setiDialogCloseListener(OnCloseListener iDialogCloseListener) {
        this.closeListener = iDialogCloseListener;
    }

    public void setBtnText(String text) {
        if (answerBtn != null) {
            answerBtn.setText(text);
        }
    }

    public void setBtnVisibility(boolean isVisibility) {
        if (answerBtn != null) {
            answerBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTestMsgTvVisibility(boolean isVisibility) {
        if (msgTv != null) {
            msgTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            // Expects the answer button inside a LinearLayout; its bottom margin becomes 0 with
            // the message shown and 20dp with it hidden, and requestLayout applies the change.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) answerBtn.getLayoutParams();
            if (isVisibility) {
                lp.bottomMargin = DensityUtil.dp2px(0.0F);
            } else {
                lp.bottomMargin = DensityUtil.dp2px(20.0F);
            }
            answerBtn.requestLayout();
        }
    }

    /**
     * Both branches set the text; only the message row's visibility and the button margin differ.
     */
    public void setTestMsgTv(String text) {
        if (!PictureUrlUtils.isEmpty(text)) {
            setTestMsgTvVisibility(true);
            if (msgTv != null) {
                msgTv.setText(text);
            }
        } else {
            setTestMsgTvVisibility(false);
            if (msgTv != null) {
                msgTv.setText(text);
            }
        }
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTestTitleVisibility(boolean isVisibility) {
        if (titleTv != null) {
            titleTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTestTimeSize(int size) {
        if (timeTv != null) {
            timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    //设置本次练习题目总数
    public void setTestQuestionNum(int questionNum) {
        if (titleTv == null) {
            return;
        }

        SpannableBuilder s = new SpannableBuilder();
        s.append("本次练习共计");
        // Counts below zero show as 0, so -3 displays as a themed 0.
        s.append(String.valueOf(questionNum <= 0 ? 0 : questionNum)).color(LiveColorUtils.getThemeColor(dialogInfo.mActivity, dialogInfo.mType));
        s.append("").color(getResources().getColor(R.color.live_common_gray_3));
        s.applyTo(dialogInfo.mActivity, titleTv);
    }

    /**
     * One tracker is made on the first call; padding and corner radius are applied again on every
     * call, so later setter changes reach it.
     */
    public void setUsedTime(long deadTime) {
        if (usedTimeTracker == null) {
            usedTimeTracker = new TestPaperController(dialogInfo);
        }
        usedTimeTracker.setPadding(padding);
        usedTimeTracker.setCornerRadius(cornerRadius);
        usedTimeTracker.showUsedTime(timeTv, deadTime);
    }

    /**
     * Also turns the time text grey, replacing the theme colour set in initView.
     */
    public void setContentTv(String text) {
        if (timeTv != null) {
            timeTv.setText(text);
            timeTv.setTextColor(dialogInfo.mActivity.getResources().getColor(R.color.live_common_gray_1));
        }
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    /**
     * After release the null-checked setters do nothing, while answerBtn and msgTv stay
     * referenced.
     */
    public void release() {
        if (usedTimeTracker != null) {
            usedTimeTracker.release();
            usedTimeTracker = null;
        }

        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }

        if (timeTv != null) {
            timeTv = null;
        }

        if (titleTv != null) {
            titleTv = null;
        }

        // Clears mActivity on the config passed at construction, so any other holder of that same
        // object sees null afterwards.
        dialogInfo.mActivity = null;
        dialogInfo = null;
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
