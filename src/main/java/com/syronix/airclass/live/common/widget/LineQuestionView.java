/*
 * Line-matching exercise view that puts question pictures on one side and option words on the
 * other, with a LineMatchView drawing lines between their dots. setType builds an item row and a
 * separate dot row for every question and every option, shrinks every dot, and after layout passes
 * measured sizes to the match view. The match view calls back through OnDrawCircleListener to
 * highlight dots, mark each checked question right or wrong, show a submit tip when all answers
 * are correct, and report press start and selection state. Those events are forwarded to three
 * optional listeners. setData must come before setType, and submit, setUnEnable and getAnswer use
 * the match view that setType looks up.
 */
package com.syronix.airclass.live.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.ViewBitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.line.LinePoint;
import com.syronix.airclass.live.common.widget.line.LineMatchView;

public class LineQuestionView extends RelativeLayout implements LineMatchView.OnDrawCircleListener {
    /**
     * Robust patch hook; a guarded method returns early when a loaded patch reports the call as
     * supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LinearLayout questionContainer;//问题容器
    private LinearLayout answerContainer;//答案容器
    private LinearLayout questionPointContainer;//问题选项容器
    private LinearLayout answerPointContainer;//答案选项容器
    private LineMatchView matchView;//连线动画容器
    private CourseExerciseModel exercise;//数据模型
    private DrawFinishListener drawFinishListener;//连线提交监听
    private StartListener startListener;//开始连线监听
    private AnswerFinishListener answerFinishListener;//答题监听
    private LinearLayout submitTipContainer;//提交tip容器
    /**
     * 1 selects the base styling: a bitmap background on the answer text, the base right/wrong
     * drawables, a 209dp tip margin and the base tip layout. Any other value selects the lesson
     * styling.
     */
    private int viewType;//布局类型
    /**
     * When true, onAllCorrect skips adding the submit tip but still notifies answerFinishListener.
     */
    private boolean fromLive = false;

    public LineQuestionView(Context context) {
        this(context, null);
    }

    public LineQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds nothing itself; setType looks up the child containers later, so they must already be
     * children of this view by then.
     */
    public LineQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only stored here; setType reads it to build rows and submit passes it to the match view, so
     * it must be set before either call.
     */
    public void setData(CourseExerciseModel exercise) {
        this.exercise = exercise;
    }

    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    /**
     * Each call looks the containers up again and appends another full set of rows, so it is meant
     * to run once per exercise.
     */
    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 16386, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.viewType = type;
        submitTipContainer = (LinearLayout) findViewById(R.id.llyt_line_submit_tip);
        questionContainer = (LinearLayout) findViewById(R.id.llyt_preview_line_question);
        questionPointContainer = (LinearLayout) findViewById(R.id.llyt_preview_line_question_point);
        answerPointContainer = (LinearLayout) findViewById(R.id.llyt_preview_line_answer_point);
        answerContainer = (LinearLayout) findViewById(R.id.llyt_preview_line_answer);
        matchView = (LineMatchView) findViewById(R.id.linematchview);
        // The point size and the callback listener are set on the match view before any rows are
        // added.
        matchView.initPointSize();
        matchView.setOnDrawCircleListener(this);
        // The loop order sets each question's child index in questionContainer and
        // questionPointContainer; that index is what LinePoint.column means for row 0 and what pos
        // means in onAnswerChecked.
        for (final CourseExerciseModel.QuestionListItem item : exercise.questionList) {
            final View itemView = View.inflate(context, R.layout.live_common_line_question_picture_item_lesson, null);
            // Each dot starts by shrinking from scale 1 to 0.8; animatePoint with true grows it
            // back when it is highlighted.
            animatePoint(itemView.findViewById(R.id.img_question_point), false);
            RecyclingImageView imgQuestion = (RecyclingImageView) itemView.findViewById(R.id.img_preview_question_picture);
            imgQuestion.loadImage(item.pic, 0, 0);
            // Widths and heights are zero until layout, so the picture geometry is read in a
            // global layout callback and then passed to matchView.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16398, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int itemHeight = itemView.getHeight();
                    int itemWidth = itemView.getWidth();
                    View view = itemView.findViewById(R.id.rlyt_preview_question_picture);
                    View pointView = itemView.findViewById(R.id.img_question_point);
                    // Example: an item 300px wide whose picture starts at x=40 and is 200px wide
                    // gives pictureOffset 40 and pictureWidth 200, passed along with the dot's
                    // width and height.
                    int pictureOffset = view.getLeft();
                    int pictureWidth = view.getWidth();
                    int pointSize = pointView.getWidth();
                    int pointHeight = pointView.getHeight();
                    matchView.setPictureParams(itemWidth, itemHeight, pictureWidth, pictureOffset, pointSize, pointHeight);
                }
            });
            // A second copy of the dot lives in the separate point row; the highlight methods show
            // this copy and hide the item's own dot.
            final View pointView = View.inflate(context, R.layout.live_common_line_question_picture_point_item_lesson, null);
            animatePoint(pointView.findViewById(R.id.img_question_point), false);
            questionPointContainer.addView(pointView);
            questionContainer.addView(itemView);
        }
        // The same scheme applies to options: the child index in answerContainer and
        // answerPointContainer equals LinePoint.column for row 1.
        for (final CourseExerciseModel.OptionListItem item : exercise.optionList) {
            final View itemView = View.inflate(context, R.layout.live_common_line_answer_view_lesson, null);
            animatePoint(itemView.findViewById(R.id.img_question_point), false);
            TextView answerText = (TextView) itemView.findViewById(R.id.text_line_answer_title);
            answerText.setText(item.word);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16399, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    TextView answerTextTemp = (TextView) itemView.findViewById(R.id.text_line_answer_title);
                    // Base styling only: the text view's background is replaced with a bitmap that
                    // ViewBitmapUtil makes from that text view, before its size is read.
                    if (viewType == 1) {
                        Bitmap drawingCache = ViewBitmapUtil.createBitmap(context, answerTextTemp);
                        BitmapDrawable drawable = new BitmapDrawable(drawingCache);
                        answerTextTemp.setBackgroundDrawable(drawable);
                    }
                    // deltaOfX is the text width; pictureOffset and topOffset are the text's left
                    // and top positions inside its item.
                    int deltaOfX = answerTextTemp.getWidth();
                    int itemHeight = itemView.getHeight();
                    int pictureOffset = answerTextTemp.getLeft();
                    int topOffset = answerTextTemp.getTop();
                    matchView.setAnswerParams(itemHeight, deltaOfX, pictureOffset, topOffset);
                }
            });
            final View pointView = View.inflate(context, R.layout.live_common_line_answer_point_view_lesson, null);
            animatePoint(pointView.findViewById(R.id.img_question_point), false);
            answerPointContainer.addView(pointView);
            answerContainer.addView(itemView);
        }
    }

    @Override
    public void setPointHighlight(LinePoint point, boolean isDraw) {
        if (PatchProxy.proxy(new Object[]{point, new Byte(isDraw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16387, new Class[]{LinePoint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Row 0 is the question side, row 1 the answer side; the column picks the child.
        LinearLayout pointContainer = point.row == 0 ? questionPointContainer : answerPointContainer;
        LinearLayout itemContainer = point.row == 0 ? questionContainer : answerContainer;
        // getChildAt returns null for a column outside the row, and the findViewById call would
        // then throw, so the match view must report only columns that setType built.
        View pointImage = pointContainer.getChildAt(point.column).findViewById(R.id.img_question_point);
        View itemImage = itemContainer.getChildAt(point.column).findViewById(R.id.img_question_point);
        // The item's own dot is hidden and the point row's dot is shown, then scaled from 0.8 to 1
        // when isDraw is true, or from 1 to 0.8 when it is false.
        pointImage.setVisibility(View.VISIBLE);
        itemImage.setVisibility(View.INVISIBLE);
        animatePoint(pointImage, isDraw);
    }

    @Override
    public void setLineHighlight(LinePoint point, boolean isDraw) {
        if (PatchProxy.proxy(new Object[]{point, new Byte(isDraw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16388, new Class[]{LinePoint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout pointContainer = point.row == 0 ? questionPointContainer : answerPointContainer;
        LinearLayout itemContainer = point.row == 0 ? questionContainer : answerContainer;
        View pointImage = pointContainer.getChildAt(point.column).findViewById(R.id.img_question_point);
        View itemImage = itemContainer.getChildAt(point.column).findViewById(R.id.img_question_point);
        pointImage.setVisibility(View.VISIBLE);
        itemImage.setVisibility(View.INVISIBLE);
        // Unlike setPointHighlight this toggles the selected state without scaling, so the dots'
        // drawables decide how the highlight looks.
        itemImage.setSelected(isDraw);
        pointImage.setSelected(isDraw);
    }

    @Override
    public void onAnswerChecked(boolean isRight, int pos) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRight ? (byte) 1 : (byte) 0), pos}, this, changeQuickRedirect, false, 16389, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // pos indexes questionContainer; isRight picks the right or wrong drawable and viewType
        // picks the base or lesson variant.
        if (viewType == 1) {
            questionContainer.getChildAt(pos).findViewById(R.id.img_preview_question_answer).setBackgroundResource(isRight ? R.drawable.live_common_question_right_base : R.drawable.live_common_question_wrong_base);
        } else {
            questionContainer.getChildAt(pos).findViewById(R.id.img_preview_question_answer).setBackgroundResource(isRight ? R.drawable.live_common_question_right_lesson : R.drawable.live_common_question_wrong_lesson);
        }
        // Reports false for every checked question whatever isRight is; only onAllCorrect reports
        // true.
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinish(false);
        }
    }

    @Override
    public void onAllCorrect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: fromLive false and viewType 1 → the tip container's top margin becomes 209dp
        // and the base tip layout is added; viewType 2 → 239dp and the lesson layout. Each call
        // adds another tip view.
        if (!fromLive) {
            if (viewType == 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) submitTipContainer.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(209f);
                final View submitView = View.inflate(context, R.layout.teaching_plugin_touch_view_submit_layout_base, null);
                submitTipContainer.addView(submitView);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) submitTipContainer.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(239f);
                final View submitView = View.inflate(context, R.layout.live_common_touch_view_submit_layout_lesson, null);
                submitTipContainer.addView(submitView);
            }
        }
        // Notified even when fromLive has skipped the tip.
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinish(true);
        }
    }

    @Override
    public void onSelectionComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A complete selection is forwarded as onDrawSuccess; onSelectionIncomplete below maps to
        // onDrawFailure.
        if (drawFinishListener != null) {
            drawFinishListener.onDrawSuccess();
        }
    }

    @Override
    public void onSelectionIncomplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (drawFinishListener != null) {
            drawFinishListener.onDrawFailure();
        }
    }

    @Override
    public void onPressStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Forwards the match view's press start; nothing happens when no listener is set.
        if (startListener != null) {
            startListener.onStart();
        }
    }

    /**
     * Both scale axes animate together over 300ms with deceleration. The animation starts from a
     * fixed value rather than the view's current scale, so a repeated call jumps back to 0.8 or 1
     * first.
     */
    public void animatePoint(View imageView, boolean isSelect) {
        if (PatchProxy.proxy(new Object[]{imageView, new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16394, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xAnima = null;
        ObjectAnimator yAnima = null;
        if (isSelect) {
            xAnima = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1f);
            yAnima = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1f);
        } else {
            xAnima = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.8f);
            yAnima = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.8f);
        }
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(xAnima).with(yAnima);
        animatorSet.start();
    }

    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Locks the match view (submitted, drawing off) before asking it to check the current
        // lines against exercise; setData and setType must have run first.
        matchView.setSubmitStatus(true);
        matchView.setIsDraw(false);
        matchView.applyAnswer(exercise);
    }

    public void setUnEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The same lock as submit, without checking the answers.
        matchView.setSubmitStatus(true);
        matchView.setIsDraw(false);
    }

    public String getAnswer() {
        // When a patch supports this call, its result is returned as the answer; otherwise the
        // answer string comes from the match view.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16397, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return matchView.getAnswerString();
    }

    public void setOnDrawFinishListener(DrawFinishListener listener) {
        // Each listener setter replaces the previous listener; null turns that notification off.
        drawFinishListener = listener;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setAnswerFinishListener(AnswerFinishListener listener) {
        answerFinishListener = listener;
    }

    public interface StartListener {
        void onStart();
    }

    public interface DrawFinishListener {
        void onDrawSuccess();

        void onDrawFailure();
    }

    public interface AnswerFinishListener {
        void onAnswerFinish(boolean isCorrect);
    }
}
