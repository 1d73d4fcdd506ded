/*
 * Shows a recommended class card with subject, name, teacher avatar and a time line, and forwards
 * taps on its close button and left area to a listener. setData fills the card once per call; when
 * the strategy's timeUnit is 0 it runs a live countdown in the Chronometer, otherwise it shows a
 * fixed count. onClick dispatches by which child was tapped, and the listener may be set at any
 * time.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.image.loader.Transformation;
import com.baidu.homework.activity.live.base.CountdownFormatter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.baidu.homework.common.utils.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class RecommendClassView extends RelativeLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView subjectText;
    private Chronometer countdownView;
    private ImageView closeButton;
    private RelativeLayout leftLayout;
    private TextView nameText;
    private RecyclingImageView teacherIcon;

    private OnRecommendViewClickListener listener;

    /**
     * Receives the two taps handled in onClick; either callback is skipped while no listener is
     * set.
     */
    public interface OnRecommendViewClickListener {
        void onCloseClick();

        void onItemClick();
    }

    public RecommendClassView(Context context) {
        super(context);
        initViews();
    }

    public RecommendClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_class, this, true);
        subjectText = (TextView) rootView.findViewById(R.id.recommend_class_subject_tv);
        closeButton = (ImageView) rootView.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_left_rl);
        leftLayout.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.recommend_class_name);
        countdownView = (Chronometer) rootView.findViewById(R.id.recommend_remain_time);
        teacherIcon = (RecyclingImageView) rootView.findViewById(R.id.recommend_teacher_icon_iv);
    }

    /**
     * Returns without touching any view when the info, its sku, the sku's strategy or its teacher
     * is missing, so the card keeps its earlier content.
     */
    public void setData(final GoodsVideoInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1619, new Class[]{GoodsVideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (info == null || info.skuInfo == null || info.skuInfo.skuStrategyInfo == null) {
            return;
        }
        if (info.skuInfo.teacherInfo == null) {
            return;
        }
        subjectText.setText(info.skuInfo.subject);
        nameText.setText(info.skuInfo.skuName);
        countdownView.setText(info.skuInfo.skuStrategyInfo.preText);
        // A timeUnit of 0 selects the live countdown; any other value is shown as a fixed number
        // with a highlighted colour.
        if (info.skuInfo.skuStrategyInfo.timeUnit == 0) {
            // Compares the strategy's end time with TimeUtils.now() divided by 1000, so both must
            // be in the same unit; a non-positive difference hides the countdown at once.
            boolean isCompared = info.skuInfo.skuStrategyInfo.oriCountDownTime - TimeUtils.now() / 1000L > 0L;
            if (isCompared) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start();
                // Until the first tick the view shows only preText; each tick recomputes the
                // remainder from the clock, not from the Chronometer's own count. A later setData
                // replaces this listener.
                countdownView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        if (PatchProxy.proxy(new Object[]{chronometer}, this, changeQuickRedirect, false, 1621, new Class[]{Chronometer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        long remainTime = info.skuInfo.skuStrategyInfo.oriCountDownTime - TimeUtils.now() / 1000L;
                        if (remainTime <= 0) {
                            // At zero the ticking stops and the view is hidden.
                            countdownView.stop();
                            countdownView.setVisibility(View.GONE);
                        } else {
                            // For example, an end time 3600 ahead of now gives 3600, which
                            // CountdownFormatter turns into the displayed time after preText.
                            String time = CountdownFormatter.format(remainTime);
                            String showContent = info.skuInfo.skuStrategyInfo.preText + "<font color=\"#FB7F2D\">" + time;
                            Spanned content = Html.fromHtml(showContent);
                            countdownView.setText(content);
                        }
                    }
                });

            } else {
                countdownView.setVisibility(View.GONE);
            }
        } else {
            // Stopped first so a countdown left running by an earlier setData does not overwrite
            // this fixed text on its next tick.
            countdownView.stop();
            countdownView.setVisibility(View.VISIBLE);
            String content = info.skuInfo.skuStrategyInfo.preText + "<font color=\"#FB7F2D\">" + info.skuInfo.skuStrategyInfo.timeUnit + "</font>天";
            Spanned spanned = Html.fromHtml(content);
            countdownView.setText(spanned);
        }
        // Loads the teacher avatar with a circle crop, using the default portrait drawable for
        // both fallback arguments.
        teacherIcon.bind(info.skuInfo.teacherInfo.teacherAvatar, R.drawable.user_default_portrait_male_26, R.drawable.user_default_portrait_male_26, new Transformation.CircleCrop());
    }

    public void setOnRecommendViewClickListener(OnRecommendViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1620, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.equals(closeButton)) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (v.equals(leftLayout)) {
            if (listener != null) {
                listener.onItemClick();
            }
        }
    }
}
