/*
 * Builds a live-test panel inside a FrameLayout: it inflates a layout, finds the title,
 * elapsed-time text, answer button and close button, and tints the button background and time text
 * with the theme color for config.mType. The host drives it through setters for visibility, button
 * text, question count and elapsed time; elapsed time is handed to a TestPaperController created
 * during construction with this view's padding and corner radius. Button clicks are forwarded to
 * optional listeners. Most methods first ask PatchProxy whether a hot patch handles the call and
 * return early if it does. release detaches the inflated layout and clears view and context
 * references.
 */
package com.syronix.airclass.live.plugin.livetest.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.common.ui.dialog.ToastHelper;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.span.SpannableBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.utils.LiveColorUtils;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.timer.TestPaperController;

/**
 * 直播测验卷视图
 */
public class VideoLiveTestView extends FrameLayout {
    /**
     * Robust hot-patch hook passed to every PatchProxy.proxy call; when no patch handles a method,
     * isSupported is false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These defaults of 4 are handed to the TestPaperController in initViews, which runs inside
     * the constructor.
     */
    private int padding = 4;
    private int cornerRadius = 4;

    private TextView titleView, timeView;
    private TextView answerBtn;
    private ImageView closeBtn;

    private View rootView;
    private LiveTestConfig config;
    private Context context;
    private TestPaperController testPaperController;

    private Toast toast;

    public interface AnswerClickListener {
        void onAnswerClick(View v);
    }

    private AnswerClickListener answerListener;

    public interface CloseClickListener {
        void onCloseClick(View v);
    }

    private CloseClickListener closeListener;

    /**
     * config.mActivity serves as the context for both the superclass and inflation; initViews runs
     * here so the child views exist before any setter is called.
     */
    public VideoLiveTestView(LiveTestConfig config) {
        super(config.mActivity);
        this.context = config.mActivity;
        this.config = config;
        initViews(config.mActivity);
    }

    public void setiDialogBtnClickListener(AnswerClickListener iListener) {
        this.answerListener = iListener;
    }

    public void setiDialogCloseBtnClickListener(CloseClickListener iListener) {
        this.closeListener = iListener;
    }

    private void initViews(Context context) {
        // If a patch takes over, nothing is inflated and the child views stay null; the null
        // checks in the setters below cover that case.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18521,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        rootView = createView(context);
        titleView = rootView.findViewById(R.id.dialog_test_paper_title);
        timeView = rootView.findViewById(R.id.dialog_test_paper_time);

        answerBtn = rootView.findViewById(R.id.dialog_test_paper_answer_btn);
        closeBtn = rootView.findViewById(R.id.dialog_test_paper_close);
        // The controller gets padding and cornerRadius at this moment, so it sees the field
        // defaults unless a patch changed them.
        testPaperController = new TestPaperController(config);
        testPaperController.setPadding(padding);
        testPaperController.setCornerRadius(cornerRadius);
        answerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18532, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // No listener set means the click is simply ignored.
                if (VideoLiveTestView.this.answerListener != null) {
                    VideoLiveTestView.this.answerListener.onAnswerClick(v);
                }
            }
        });

        // The theme color is applied only when the background is a GradientDrawable; any other
        // background is left as the layout defines it.
        Drawable drawable = answerBtn.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(LiveColorUtils.getThemeColor(context, config.mType));
        }
        // 设置时间文字颜色与配置的类型一致
        timeView.setTextColor(LiveColorUtils.getThemeColor(context, config.mType));

        // Hidden by default; setTestCloseVisible(true) is the only way shown here to bring it
        // back.
        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18533, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (VideoLiveTestView.this.closeListener != null) {
                    VideoLiveTestView.this.closeListener.onCloseClick(v);
                }
            }
        });
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
     */
    public void setTestCloseVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18522,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setBtnText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 18523,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (answerBtn != null) {
            answerBtn.setText(text);
        }
    }

    public void setBtnVisibility(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18524,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (answerBtn != null) {
            answerBtn.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    private View createView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                18525, new Class[]{Context.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        this.context = context;
        // Inflating with no parent drops the layout root's own layout params, so addView gives it
        // this FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_live_test_paper_view, null);
        addView(view);
        return view;
    }

    /**
     * Only stores the value; the controller already read padding in initViews during construction,
     * so a later call does not reach it.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Same as setPadding: the controller received the corner radius once, during construction.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTestTitleVisibility(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18526,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setVisibility(isVisible ? VISIBLE : GONE);
        }

    }

    public void setTestTimeSize(int size) {
        if (PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 18527, new Class[]{Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        if (timeView != null) {
            // TextView.setTextSize with a single number treats it as scaled pixels (sp).
            timeView.setTextSize(size);
        }

    }

    public void setTestQuestionNum(int questionNum) {
        if (PatchProxy.proxy(new Object[]{questionNum}, this, changeQuickRedirect, false, 18528,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (titleView == null) {
            return;
        }
        String n;
        // Negative counts are shown as 0; for example -3 becomes "0".
        if (questionNum <= 0) {
            questionNum = 0;
        }
        SpannableBuilder spannableUtil = new SpannableBuilder();
        spannableUtil.append("本次练习共计");
        n = String.valueOf(questionNum);
        // With questionNum 12 the title reads "本次练习共计12题，练习已进行", the "12" in the theme color and
        // the trailing phrase in gray.
        spannableUtil.append(n).color(LiveColorUtils.getThemeColor(context, config.mType));
        spannableUtil.append("题，练习已进行").color(getResources().getColor(R.color.live_common_gray_3));
        spannableUtil.applyTo(context, titleView);
    }

    public void setUsedTime(long mSecond) {
        if (PatchProxy.proxy(new Object[]{mSecond}, this, changeQuickRedirect, false, 18529,
                new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Formatting of the elapsed time is left entirely to the controller, which writes into
        // timeView.
        testPaperController.showUsedTime(timeView, mSecond);
    }

    public void showToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 18530,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // One Toast is created and reused; later calls only replace its text, so the context
        // argument matters only on the first call.
        if (toast == null) {
            toast = new Toast(context);
            View v = android.view.LayoutInflater.from(context).inflate(
                    R.layout.live_lesson_live_circle_toast_bg, null);
            TextView view = v.findViewById(R.id.tv);
            view.setText(msg);
            toast.setView(v);
        } else {
            TextView view = toast.getView().findViewById(R.id.tv);
            view.setText(msg);
        }
        ToastHelper.prepareToastView(toast.getView());
        // Anchored bottom-center, raised 80dp on tablets and 50dp otherwise.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                DensityUtil.dp2px(DensityUtil.isPad(context) ? 80f : 50f));
        toast.show();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18531, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The controller is released before the layout is removed.
        if (testPaperController != null) {
            testPaperController.release();
        }
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
        // With these cleared, the null-checked title and time setters become no-ops after release.
        timeView = null;
        titleView = null;
        context = null;
    }
}
