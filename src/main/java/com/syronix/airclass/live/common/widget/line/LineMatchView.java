/*
 * Lets the user draw lines that match three upper points to three lower points, and checks those
 * matches against an answer string. setPictureParams and setAnswerParams supply the geometry;
 * after the next layout, the first draw builds a 4×3 grid. In that grid, rows 1 and 2 hold the
 * dots that lines join, and rows 0 and 3 are extra touch areas that count as those dots.
 * onTouchEvent turns a press, drag and release into an entry of connectedPairs, keyed by the point
 * whose row is 0, and reports highlights and progress through OnDrawCircleListener.
 * getAnswerString turns the pairs into comma-separated lower columns. applyAnswer compares them
 * with the model's answer and fills answerPairs, which onDraw paints over the user's lines.
 */
package com.syronix.airclass.live.common.widget.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class LineMatchView extends View {
    /**
     * Hook for the patching library: most methods below first ask PatchProxy, and when it reports
     * the call as supported they return the patch's result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left edge of the first column and the base height, both set by the layout listener in
     * setPictureParams and read by buildGrid.
     */
    private float originX;
    private float originY;
    /**
     * Horizontal distance between columns; buildGrid shifts column j by j * cellWidth.
     */
    private float cellWidth;
    private float gapX;
    /**
     * Set in setAnswerParams to its argument plus the picture padding dimension, and added to the
     * second x value of each row 3 point in buildGrid.
     */
    private float pictureOffset; // + preview_question_picture_padding_left_or_right
    private float answerOffsetX;
    private float answerTopMargin;
    /**
     * Radius of the circle drawn under the finger during a drag; stays 0 until initPointSize is
     * called.
     */
    private int pointRadius; // 画粗的点

    private Paint linePaint;
    private Paint textPaint;
    private Paint highlightPaint;

    /**
     * False means the grid must be rebuilt: the layout listener clears it, the next onDraw calls
     * buildGrid, and buildGrid sets it back to true, so the grid is built once per
     * setPictureParams layout.
     */
    private boolean needsLayout;

    private OnDrawCircleListener listener;

    private float strokeSize;
    private float labelHeight;
    private float columnCount;

    private int viewWidth;

    /**
     * Rows 0 and 3 are touch areas that findTouchedPoint folds onto rows 1 and 2, which hold the
     * dots; entries stay null until buildGrid runs.
     */
    private LinePoint[][] gridPoints = new LinePoint[4][3];

    /**
     * Set while a free point in a different row from startPoint is highlighted, so that the point
     * is unhighlighted once the finger leaves it.
     */
    private boolean circleDrawn = false; // 标识是否画出对着圈子
    /**
     * Guards the one-time step in ACTION_MOVE that turns startPoint into currentPoint when the
     * finger first leaves a point.
     */
    private boolean pressedOnce = false; // 标识是否已离开起点开始连线

    /**
     * Point under the press, or the first point the drag reaches if the press hit none; cleared on
     * release or cancel.
     */
    private LinePoint startPoint;

    private LinePoint lastPoint; // 记录上一个被触及的点

    /**
     * Set on press only when not submitted and no answer lines exist, and cleared on every release
     * or cancel.
     */
    private boolean drawEnabled;

    /**
     * Rebuilt from touchX and touchY on every findTouchedPoint call, so it is the live end of the
     * line drawn in onDraw.
     */
    private LinePoint touchPoint; // 滑动的点
    private float touchX; // 手指滑动 x 坐标值
    private float touchY; // 手指滑动 y 坐标值
    private Context context;

    /**
     * Set only once the finger has left startPoint; until then no live line is drawn and no link
     * can be made.
     */
    private LinePoint currentPoint; // 当前所在点
    /**
     * The key is the end whose row is 0 and the value is the other end; connectSelected gives each
     * point at most one line, and three entries are reported as a complete selection.
     */
    private Map<LinePoint, LinePoint> connectedPairs = new HashMap<>(); // 所有连接的线对

    /**
     * Correct lines from gridPoints[1][column] to gridPoints[2][answer], built by applyAnswer;
     * while non-empty they block drawing on press and recolour the user's lines, and buildGrid
     * clears them.
     */
    private Map<LinePoint, LinePoint> answerPairs = new HashMap<>();
    /**
     * When true, a press leaves drawEnabled as it was, and lines take the submitted colours.
     */
    private boolean submitted;
    private float downX; // down 事件的 x 值
    /**
     * Equals downX from the press until a release reassigns it; a release only links when the two
     * differ, so a release at the press's exact x links nothing.
     */
    private float moveX; // 抬起时的 x 值

    /**
     * Point under the finger at release, read by connectSelected.
     */
    private LinePoint targetPoint; // 目标点

    /**
     * The paints start unstyled, and buildGrid sets their widths and colours; the view draws
     * through a software layer.
     */
    public LineMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        needsLayout = true;
        drawEnabled = false;

        linePaint = new Paint();
        textPaint = new Paint();
        highlightPaint = new Paint();

        this.context = context;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Passes null attributes on to the two-argument constructor, which adds default style 0.
     */
    public LineMatchView(Context context) {
        this(context, null);
    }

    public LineMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always consumes the event and schedules a redraw. The press picks startPoint. The drag
     * leaves it to set currentPoint and highlights free points in the other row. A release over a
     * point in another row links the two.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16507, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Kept in fields because findTouchedPoint and onDraw read them instead of taking
        // arguments.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Called on every press, even when drawing will stay disabled.
                if (listener != null) {
                    listener.onPressStart();
                }

                downX = event.getX();
                moveX = event.getX(); // 避免误判
                // 当正常滑动时，点落在某个点上会返回点的位置
                int[] startIndex = findTouchedPoint();
                // A press away from every point leaves startPoint null, and the drag then adopts
                // the first point it reaches.
                if (startIndex != null) {
                    startPoint = gridPoints[startIndex[0]][startIndex[1]];
                }
                pressedOnce = false;
                circleDrawn = false;
                // After submission this is skipped, and since every release clears drawEnabled,
                // drawing then needs setIsDraw(true) before the press.
                if (!submitted) {
                    drawEnabled = answerPairs.size() == 0 ? true : false; // 答案的数目为0，可以画线
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawEnabled && listener != null) {
                    // findTouchedPoint is called again below to get the index; each call also
                    // refreshes touchPoint.
                    if (findTouchedPoint() != null) {
                        if (!circleDrawn) {
                            int[] moveIndex = findTouchedPoint();
                            lastPoint = gridPoints[moveIndex[0]][moveIndex[1]];
                            if (startPoint == null) {
                                startPoint = lastPoint;
                            }
                            // Only a point in another row that is in no pair gets the target
                            // highlight; while circleDrawn is set, further points are ignored
                            // until the finger leaves this one.
                            if (lastPoint.row != startPoint.row && !connectedPairs.containsValue(lastPoint) && !connectedPairs.containsKey(lastPoint)) {
                                circleDrawn = true;
                                listener.setPointHighlight(lastPoint, true);
                            }
                        }
                    } else {
                        // First move off any point: the start becomes currentPoint, which makes
                        // onDraw draw the live line from it.
                        if (startPoint != null && !pressedOnce) {
                            currentPoint = startPoint;
                            pressedOnce = true;
                            // A start already in a pair is not highlighted again; its existing
                            // line is drawn highlighted by drawConnectedLines instead, because it
                            // touches currentPoint.
                            if (!connectedPairs.containsValue(startPoint) && !connectedPairs.containsKey(currentPoint)) {
                                listener.setLineHighlight(currentPoint, true);
                                listener.setPointHighlight(currentPoint, true);
                            }
                        }

                        if (circleDrawn && !connectedPairs.containsValue(lastPoint) && !connectedPairs.containsKey(lastPoint)) {
                            circleDrawn = false; // 重置为还没画出圈子
                            listener.setPointHighlight(lastPoint, false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that was not allowed to draw links nothing and reports nothing.
                if (drawEnabled) {
                    moveX = event.getX();
                    if (listener != null) {
                        if (findTouchedPoint() != null) {
                            // 避免误判
                            if (downX != moveX) {
                                // Linking needs three things: the release is over a point, its x
                                // differs from the press, and the finger had left its start so
                                // currentPoint exists.
                                if (currentPoint != null) {
                                    int[] index = findTouchedPoint();
                                    targetPoint = gridPoints[index[0]][index[1]];
                                    // The points' row fields are compared, so a release in the
                                    // start's own row links nothing.
                                    if (currentPoint.row != targetPoint.row) {
                                        // 跨行时
                                        connectSelected();
                                    }
                                }
                            }
                        }
                        // The start is unhighlighted only when it ended up unpaired; a fresh link
                        // keeps it lit.
                        if (currentPoint != null && !connectedPairs.containsValue(currentPoint) && !connectedPairs.containsKey(currentPoint)) {
                            listener.setLineHighlight(currentPoint, false);
                            listener.setPointHighlight(currentPoint, false);
                        }
                        // Reported after every allowed release, whether or not a link was made.
                        if (connectedPairs.size() == 3) {
                            listener.onSelectionComplete();
                        } else {
                            listener.onSelectionIncomplete();
                        }

                    }
                }
                // Runs for every release, so each gesture has to re-enable drawing on its next
                // press.
                drawEnabled = false;
                resetSelection();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Same cleanup as a release without a link, but with no completion callback.
                if (drawEnabled && listener != null && currentPoint != null && !connectedPairs.containsValue(currentPoint) && !connectedPairs.containsKey(currentPoint)) {
                    listener.setLineHighlight(currentPoint, false);
                    listener.setPointHighlight(currentPoint, false);
                }
                drawEnabled = false;
                resetSelection();
                break;
            default:
                break;
        }
        postInvalidate();
        return true;
    }

    /**
     * Clearing currentPoint and touchPoint drops the live line's ends; connectedPairs is kept.
     */
    private void resetSelection() {
        touchPoint = null;
        currentPoint = null;
        startPoint = null;
    }

    /**
     * Links currentPoint and targetPoint after first dropping lines that would share an end with
     * the new one; needs listener, currentPoint and targetPoint to be non-null.
     */
    private void connectSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16508, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 连线去重处理
        for (Iterator<Map.Entry<LinePoint, LinePoint>> it = connectedPairs.entrySet().iterator(); it.hasNext();) {
            // Each entry is compared with both new ends; an entry that already joins the same two
            // points, in either order, is kept and re-put unchanged below.
            Map.Entry<LinePoint, LinePoint> entry = it.next();
            LinePoint key = null;
            LinePoint value = null;
            if (entry.getKey().equals(targetPoint)) {
                key = targetPoint;
            } else if (entry.getKey().equals(currentPoint)) {
                key = currentPoint;
            }

            if (entry.getValue().equals(targetPoint)) {
                value = targetPoint;
            } else if (entry.getValue().equals(currentPoint)) {
                value = currentPoint;
            }

            if (key != null && value != null) {
                continue;
            }

            // The entry's value end is taken by the new line, so its key end is unhighlighted and
            // the entry is removed through the iterator. Example: with {A0→B1}, linking A1 to B1
            // removes A0→B1.
            if (value != null) {
                listener.setLineHighlight(entry.getKey(), false);
                listener.setPointHighlight(entry.getKey(), false);
                it.remove();
            }

            // The entry's key end is taken by the new line, so its old partner is unhighlighted;
            // the entry itself is overwritten by the put below, which keys on the row-0 end.
            if (key != null) {
                listener.setLineHighlight(entry.getValue(), false);
                listener.setPointHighlight(entry.getValue(), false);
            }
        }

        // The end whose row is 0 is always the key, whichever way the line was drawn, so column
        // pairs can be read straight from the entries.
        if (currentPoint.row == 0) {
            connectedPairs.put(currentPoint, targetPoint);
        } else {
            connectedPairs.put(targetPoint, currentPoint);
        }
        // Only the target is lit here; currentPoint was lit on the drag if it was free then.
        listener.setLineHighlight(targetPoint, true);
        listener.setPointHighlight(targetPoint, true);
    }

    /**
     * Must be called for the finger circle to have a nonzero radius; the dimension is truncated to
     * whole pixels.
     */
    public void initPointSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16509, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        pointRadius = (int) getResources().getDimension(R.dimen.preview_question_base_point_size); // 画粗的点
    }

    /**
     * Returns {row, column} of the first grid entry, in row-major order, whose area contains the
     * finger, reporting row 0 as 1 and row 3 as 2. Returns null before buildGrid or when no point
     * is touched. As a side effect it replaces touchPoint with the finger position.
     */
    private int[] findTouchedPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16510, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }

        touchPoint = new LinePoint(touchX, touchY);
        for (int i = 0; i < gridPoints.length; i++) {
            for (int j = 0; j < gridPoints[i].length; j++) {
                if (gridPoints[i][j] != null && touchPoint != null && gridPoints[i][j].contains(touchPoint)) {
                    int[] index = new int[]{i, j};
                    // 第 0 行映射到第 1 行，第 3 行映射到第 2 行
                    if (i == 0) {
                        // Example: a touch inside gridPoints[0][2] gives {1, 2}, and one inside
                        // gridPoints[3][0] gives {2, 0}.
                        index[0] = i + 1;
                    } else if (i == 3) {
                        index[0] = i - 1;
                    }

                    return index;
                }
            }
        }

        return null;
    }

    /**
     * Builds the grid on the first draw after a layout pass, then paints the user lines with the
     * answer lines on top. While drawing is enabled, it adds the live line from currentPoint to
     * the finger and a circle under the finger.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16511, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onDraw(canvas);
        if (!needsLayout) {
            buildGrid();
        }

        drawConnectedLines(canvas);
        drawAnswerLines(canvas);
        if (drawEnabled) {
            drawLine(canvas, currentPoint, touchPoint);
            if (currentPoint != null) {
                canvas.drawCircle(touchX, touchY, (float) pointRadius, linePaint);
            }
        }
    }

    /**
     * Changes only colours and press handling and does not redraw by itself.
     */
    public void setSubmitStatus(boolean isSubmit) {
        submitted = isSubmit;
    }

    /**
     * Styled on each drawAnswerLines call, with the same stroke width as linePaint.
     */
    Paint answerPaint = new Paint();

    private void drawAnswerLines(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16512, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        // Gray before submission and the correct colour after, whether or not the user's line for
        // that column was right.
        if (answerPairs != null) {
            answerPaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));
            for (Map.Entry<LinePoint, LinePoint> entry : answerPairs.entrySet()) {
                if (!submitted) {
                    answerPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_gray_end));
                } else {
                    answerPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_correct));
                }
                canvas.drawLine(entry.getKey().x, entry.getKey().y, entry.getValue().x, entry.getValue().y, answerPaint);
            }
        }
    }

    /**
     * Lets the host enable drawing outside the press logic; the next release or cancel clears it
     * again.
     */
    public void setIsDraw(boolean isDraw) {
        drawEnabled = isDraw;
    }

    /**
     * Expects the answer as one lower column per upper column, comma separated: "2,0,1" means 0→2,
     * 1→0, 2→1. Each item must parse as an int from 0 to 2, since it indexes gridPoints[2], and a
     * listener must be set.
     */
    public void applyAnswer(CourseExerciseModel exerciseModel) {
        if (PatchProxy.proxy(new Object[]{exerciseModel}, this, changeQuickRedirect, false, 16513, new Class[]{CourseExerciseModel.class}, Void.TYPE).isSupported) {
            return;
        }

        if (exerciseModel == null || TextUtils.isEmpty(exerciseModel.answer)) {
            return;
        }

        String[] answerData = exerciseModel.answer.split(",");
        // The bottom column drawn from each top column that has a line, so a column left without
        // a line shifts no other column's check.
        Map<Integer, Integer> answer = new TreeMap<>();
        for (Map.Entry<LinePoint, LinePoint> entry : connectedPairs.entrySet()) {
            answer.put(entry.getKey().column, entry.getValue().column);
        }

        // Needs an exact string match, so a partial selection such as "2,1" never equals a
        // three-item answer.
        if (exerciseModel.answer.equals(getAnswerString())) {
            listener.onAllCorrect();
        }

        // Only columns with a line and an answer are checked and drawn.
        for (int i : answer.keySet()) {
            if (answerData.length > i) {
                answerPairs.put(gridPoints[1][i], gridPoints[2][Integer.parseInt(answerData[i])]);
                boolean isRight = (Integer.parseInt(answerData[i]) == answer.get(i));
                listener.onAnswerChecked(isRight, i);
            }
        }
        // The answer lines appear on the next draw; since buildGrid clears answerPairs, a later
        // setPictureParams layout removes them.
        postInvalidate();
    }

    public String getAnswerString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16514, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        Map<Integer, Integer> answerMap = new TreeMap<Integer, Integer>();
        for (Map.Entry<LinePoint, LinePoint> entry : connectedPairs.entrySet()) {
            answerMap.put(entry.getKey().column, entry.getValue().column);
        }
        String fullAnswerStr = "";
        for (Map.Entry<?, ?> entry : answerMap.entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (TextUtils.isEmpty(fullAnswerStr)) {
                fullAnswerStr += value;
            } else if ((Integer) entry.getKey() == 0) {
                fullAnswerStr = value + "," + fullAnswerStr;
            } else {
                fullAnswerStr += "," + value;
            }
        }
        return fullAnswerStr;
    }

    /**
     * Lines touching currentPoint are drawn with highlightPaint; the rest go through drawLine,
     * which sets linePaint's colour itself from submitted and answerPairs.
     */
    private void drawConnectedLines(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16515, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        for (Map.Entry<LinePoint, LinePoint> entry : connectedPairs.entrySet()) {
            if (entry.getKey().equals(currentPoint) || entry.getValue().equals(currentPoint)) {
                drawSelectedLine(canvas, entry.getKey(), entry.getValue());
            } else {
                if (answerPairs.size() > 0) {
                    linePaint.setColor(Color.WHITE);
                } else {
                    linePaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
                }

                drawLine(canvas, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The colour is set on each call because buildGrid gives highlightPaint a different one.
     */
    private void drawSelectedLine(Canvas canvas, LinePoint start, LinePoint end) {
        if (PatchProxy.proxy(new Object[]{canvas, start, end}, this, changeQuickRedirect, false, 16516, new Class[]{Canvas.class, LinePoint.class, LinePoint.class}, Void.TYPE).isSupported) {
            return;
        }

        highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
        canvas.drawLine(start.x, start.y, end.x, end.y, highlightPaint);
    }

    /**
     * Null ends are skipped, which covers the live line before the drag leaves its start and after
     * a reset.
     */
    private void drawLine(Canvas canvas, LinePoint start, LinePoint end) {
        if (PatchProxy.proxy(new Object[]{canvas, start, end}, this, changeQuickRedirect, false, 16517, new Class[]{Canvas.class, LinePoint.class, LinePoint.class}, Void.TYPE).isSupported) {
            return;
        }

        if (start == null || end == null) {
            return;
        }

        if (!submitted) {
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
        } else {
            // 提交后若已显示答案，连线变为灰色
            if (answerPairs.size() == 0) {
                // Lines stay blue after submission until answer lines exist, then turn gray.
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
            } else {
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_gray_end));
            }
        }

        canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
    }

    /**
     * Lays out all twelve points from the fields set by setPictureParams and setAnswerParams, and
     * styles the paints. Rows 1 and 2 sit gapX / 2 into each cell, with row 2 lower than row 1 by
     * strokeSize plus the answer margin. The trailing pair of constructor arguments runs 0..2
     * across columns and is 0 for rows 0–1 and 1 for rows 2–3.
     */
    private void buildGrid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16518, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Earlier answer lines are dropped, since they hold the points about to be replaced.
        answerPairs.clear();
        viewWidth = getWidth();
        float llyt_line_answer_margin_top = getResources().getDimension(R.dimen.llyt_preview_line_answer_margin_top);
        float live_common_exercise_content_top_margin = getResources().getDimension(R.dimen.live_common_exercise_content_top_margin);
        float live_common_exercise_content_erect_margin = getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.TRANSPARENT);

        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));
        linePaint.setAntiAlias(true);

        highlightPaint.setColor(context.getResources().getColor(R.color.live_common_blue_normal));
        highlightPaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));

        // Row 0 areas, one per column, which findTouchedPoint counts as the row 1 dot of that
        // column.
        gridPoints[0][0] = new LinePoint(originX, originY + live_common_exercise_content_top_margin, originX + gapX, live_common_exercise_content_top_margin, 0, 0);
        gridPoints[0][1] = new LinePoint(originX + cellWidth, originY + live_common_exercise_content_top_margin, originX + cellWidth + gapX, live_common_exercise_content_top_margin, 1, 0);
        gridPoints[0][2] = new LinePoint(originX + cellWidth * 2, originY + live_common_exercise_content_top_margin, originX + cellWidth * 2 + gapX, live_common_exercise_content_top_margin, 2, 0);

        gridPoints[1][0] = new LinePoint(originX + gapX / 2, originY + live_common_exercise_content_top_margin - strokeSize / 2, originX + gapX / 2 - strokeSize / 2, originY - labelHeight, originX + gapX / 2 + strokeSize / 2, originY, 0, 0);
        gridPoints[1][1] = new LinePoint(originX + gapX / 2 + cellWidth, originY + live_common_exercise_content_top_margin - strokeSize / 2, originX + gapX / 2 - strokeSize / 2 + cellWidth, originY - labelHeight, originX + gapX / 2 + strokeSize / 2 + cellWidth, originY, 1, 0);
        gridPoints[1][2] = new LinePoint(originX + gapX / 2 + cellWidth * 2, originY + live_common_exercise_content_top_margin - strokeSize / 2, originX + gapX / 2 - strokeSize / 2 + cellWidth * 2, originY - labelHeight, originX + gapX / 2 + strokeSize / 2 + cellWidth * 2, originY, 2, 0);

        gridPoints[2][0] = new LinePoint(originX + gapX / 2, originY + strokeSize / 2 + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 0, 1);
        gridPoints[2][1] = new LinePoint(originX + gapX / 2 + cellWidth, originY + strokeSize / 2 + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 1, 1);
        gridPoints[2][2] = new LinePoint(originX + gapX / 2 + cellWidth * 2, originY + strokeSize / 2 + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 2, 1);

        // Row 3 areas are shifted left by the picture padding and right by answerOffsetX, and
        // count as the row 2 dot of their column.
        gridPoints[3][0] = new LinePoint(originX - live_common_exercise_content_erect_margin + answerOffsetX, originY + llyt_line_answer_margin_top + answerTopMargin + live_common_exercise_content_top_margin, originX - live_common_exercise_content_erect_margin + answerOffsetX + pictureOffset, originY + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 0, 1);
        gridPoints[3][1] = new LinePoint(originX + cellWidth - live_common_exercise_content_erect_margin + answerOffsetX, originY + llyt_line_answer_margin_top + answerTopMargin + live_common_exercise_content_top_margin, originX + cellWidth - live_common_exercise_content_erect_margin + answerOffsetX + pictureOffset, originY + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 1, 1);
        gridPoints[3][2] = new LinePoint(originX + cellWidth * 2 - live_common_exercise_content_erect_margin + answerOffsetX, originY + llyt_line_answer_margin_top + answerTopMargin + live_common_exercise_content_top_margin, originX + cellWidth * 2 - live_common_exercise_content_erect_margin + answerOffsetX + pictureOffset, originY + llyt_line_answer_margin_top + live_common_exercise_content_top_margin, 2, 1);

        // Marks the grid as built so later draws reuse it.
        needsLayout = true;
    }

    /**
     * Callbacks from touch handling and answer checking; the highlight methods get a point and
     * true or false, and their display is left to the host.
     */
    public interface OnDrawCircleListener {
        void onPressStart();
        void onAnswerChecked(boolean isRight, int index);
        void onAllCorrect();
        void onSelectionComplete();
        void onSelectionIncomplete();
        void setLineHighlight(LinePoint point, boolean isHighlight);
        void setPointHighlight(LinePoint point, boolean isHighlight);
    }

    public void setOnDrawCircleListener(OnDrawCircleListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the row 3 geometry, which only takes effect when buildGrid next runs, on the first
     * draw after a setPictureParams layout.
     */
    public void setAnswerParams(int paddingTop, int pictureOffset, int pictureOffsetX, int columnCount) {
        if (PatchProxy.proxy(new Object[]{paddingTop, pictureOffset, pictureOffsetX, columnCount}, this, changeQuickRedirect, false, 16519, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        answerTopMargin = paddingTop;
        this.columnCount = columnCount;
        this.pictureOffset = pictureOffset + getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
        answerOffsetX = pictureOffsetX;
    }

    /**
     * Defers all geometry to the next global layout, when getWidth is known; each call adds a new
     * one-shot listener.
     */
    public void setPictureParams(int contentWidth, int contentHeight, int marginLeAndRi, int pictureWidth, int pictureHeight, int rectHeight) {
        if (PatchProxy.proxy(new Object[]{contentWidth, contentHeight, marginLeAndRi, pictureWidth, pictureHeight, rectHeight}, this, changeQuickRedirect, false, 16520, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16521, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // Removed first so the listener runs once per setPictureParams call.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        gapX = marginLeAndRi;
                        originY = contentHeight;
                        cellWidth = contentWidth;
                        // originX then centres three contentWidth cells and shifts by
                        // pictureWidth, in integer arithmetic: width 1000, contentWidth 300 and
                        // pictureWidth 120 give (1000 - 900) / 2 + 120 = 170.
                        viewWidth = getWidth();
                        // 标签水平动态居中处理
                        originX = (viewWidth - contentWidth * 3) / 2 + pictureWidth;
                        strokeSize = pictureHeight;
                        labelHeight = rectHeight;
                        // Clearing the flag and invalidating makes the next onDraw build the grid.
                        needsLayout = false;
                        postInvalidate();
                    }
                });
    }
}
