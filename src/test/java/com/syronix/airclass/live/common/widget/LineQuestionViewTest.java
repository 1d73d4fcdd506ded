/*
 * Tests the line-matching board against a local BackendServer that serves one real PNG for every
 * question picture and logs each requested path. Each test inflates the board and feeds it three
 * picture questions, the options cat, dog and cow, and a comma-separated answer. It lays the board
 * out, then joins questions to options by touch drags on the match view. Results come back through
 * the start, draw-finish and answer-finish listeners, getAnswer, and the mark image under each
 * question after submit.
 */
package com.syronix.airclass.live.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.syronix.airclass.lib_teaching_plugin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LineQuestionViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    /**
     * Synchronized because the server's handler thread adds paths while the test thread polls the
     * size.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private BackendServer server;
    private LineQuestionView board;
    private View matchView;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // The path is read relative to the module directory, so the board's image loading gets
        // real PNG bytes.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/live_common_touch_view_background.png"));
        server.route("/pic/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            BackendServer.reply(exchange, 200, png);
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private CourseExerciseModel exercise(String answer) {
        CourseExerciseModel model = new CourseExerciseModel();
        for (int i = 1; i <= 3; i++) {
            CourseExerciseModel.QuestionListItem question = new CourseExerciseModel.QuestionListItem();
            question.pic = server.baseUrl() + "/pic/p" + i;
            model.questionList.add(question);
        }
        for (String word : new String[]{"cat", "dog", "cow"}) {
            CourseExerciseModel.OptionListItem option = new CourseExerciseModel.OptionListItem();
            option.word = word;
            model.optionList.add(option);
        }
        // The answer holds one option index per question, in order. For example, 2,0,1 pairs
        // question 0 with cow, question 1 with cat and question 2 with dog.
        model.answer = answer;
        return model;
    }

    private void showBoard(String answer) {
        board = (LineQuestionView) LayoutInflater.from(activity).inflate(R.layout.live_common_line_question_view, null);
        activity.setContentView(board);
        board.setData(exercise(answer));
        // Rows are built from the data here. A second call appends another full set, as the last
        // test shows.
        board.setType(2);
        board.setStartListener(() -> heard.add("start"));
        board.setOnDrawFinishListener(new LineQuestionView.DrawFinishListener() {
            @Override
            public void onDrawSuccess() {
                heard.add("success");
            }

            @Override
            public void onDrawFailure() {
                heard.add("failure");
            }
        });
        board.setAnswerFinishListener(correct -> heard.add("finish " + correct));
        matchView = board.findViewById(R.id.linematchview);
        // Idle, relayout and idle again so every row has its size and window position before touch
        // points are taken from it.
        ShadowLooper.idleMainLooper();
        board.requestLayout();
        ShadowLooper.idleMainLooper();
        // Runs one draw pass into an off-screen bitmap of the match view's size before any touch
        // arrives.
        matchView.draw(new Canvas(Bitmap.createBitmap(matchView.getWidth(), matchView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private LinearLayout row(int id) {
        return board.findViewById(id);
    }

    /** The centre of a view in the match view's coordinates. */
    private float[] centre(View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        matchView.getLocationInWindow(origin);
        // Window offsets are subtracted, then half the size is added. For example, an 80x40 view
        // at window 120,300 inside a match view at 20,100 gives 140,220.
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    private void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        matchView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
    }

    private void line(int top, int bottom) {
        touch(MotionEvent.ACTION_DOWN, centre(row(R.id.llyt_preview_line_question).getChildAt(top).findViewById(R.id.rlyt_preview_question_picture)));
        // The move goes to a fixed corner, so only the down and up points decide which pair is
        // joined.
        touch(MotionEvent.ACTION_MOVE, new float[]{1, 1});
        touch(MotionEvent.ACTION_UP, centre(row(R.id.llyt_preview_line_answer).getChildAt(bottom).findViewById(R.id.text_line_answer_title)));
    }

    private int mark(int question) {
        View mark = row(R.id.llyt_preview_line_question).getChildAt(question).findViewById(R.id.img_preview_question_answer);
        // Returns the drawable resource the mark was created from, or 0 when no mark is set.
        return mark.getBackground() == null ? 0 : Shadows.shadowOf(mark.getBackground()).getCreatedFromResId();
    }

    @Test
    public void buildsTheBoardFromTheExercise() throws Exception {
        showBoard("2,0,1");
        assertEquals(3, row(R.id.llyt_preview_line_question).getChildCount());
        assertEquals(3, row(R.id.llyt_preview_line_question_point).getChildCount());
        assertEquals(3, row(R.id.llyt_preview_line_answer_point).getChildCount());
        LinearLayout answers = row(R.id.llyt_preview_line_answer);
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"cat", "dog", "cow"}[i], ((TextView) answers.getChildAt(i).findViewById(R.id.text_line_answer_title)).getText().toString());
        }
        // Pictures load off the test thread, so this polls up to 50 times at 20 ms for all three
        // requests. Sorting removes their arbitrary arrival order.
        for (int i = 0; i < 50 && requests.size() < 3; i++) {
            Thread.sleep(20);
        }
        Collections.sort(requests);
        assertEquals("[/pic/p1, /pic/p2, /pic/p3]", requests.toString());
    }

    @Test
    public void dragsLinesAndChecksThemAgainstTheAnswer() {
        showBoard("2,0,1");
        line(0, 2);
        line(1, 0);
        // Both lines match the answer, yet each reports failure; only the third line, which
        // completes the board, reports success.
        assertEquals("[start, failure, start, failure]", heard.toString());
        line(2, 1);
        assertEquals("start, success", String.join(", ", heard.subList(4, 6)));
        assertEquals("2,0,1", board.getAnswer());
        ImageView point = row(R.id.llyt_preview_line_answer_point).getChildAt(2).findViewById(R.id.img_question_point);
        // The point beside option 2, joined from question 0, is shown selected.
        assertEquals(true, point.isSelected());

        heard.clear();
        board.submit();
        assertEquals("[finish true, finish false, finish false, finish false]", heard.toString());
        // Submit adds a single tip view, and every question gets the right mark.
        assertEquals(1, row(R.id.llyt_line_submit_tip).getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.live_common_question_right_lesson, mark(i));
        }
        // After submit, a new drag leaves the answer unchanged.
        line(0, 0);
        assertEquals("2,0,1", board.getAnswer());
    }

    @Test
    public void marksEachColumnAgainstItsOwnAnswer() {
        showBoard("2,1,0");
        line(0, 2);
        line(1, 0);
        line(2, 1);
        heard.clear();
        board.submit();
        // Drawn 2,0,1 against the answer 2,1,0, only question 0 matches, so its mark is right and
        // the other two are wrong.
        assertEquals("[finish false, finish false, finish false]", heard.toString());
        assertEquals(R.drawable.live_common_question_right_lesson, mark(0));
        assertEquals(R.drawable.live_common_question_wrong_lesson, mark(1));
        assertEquals(R.drawable.live_common_question_wrong_lesson, mark(2));
    }

    @Test
    public void aColumnWithoutALineShiftsNoOtherCheck() {
        showBoard("2,0,1");
        line(0, 2);
        line(2, 1);
        board.submit();
        assertEquals(R.drawable.live_common_question_right_lesson, mark(0));
        // Question 1 has no line and gets no mark, while question 2 is still checked against its
        // own entry.
        assertEquals(0, mark(1));
        assertEquals(R.drawable.live_common_question_right_lesson, mark(2));
    }

    @Test
    public void anEmptyAnswerChecksNothingAndASecondSetTypeDoublesTheRows() {
        showBoard("");
        line(0, 2);
        heard.clear();
        board.submit();
        // With an empty answer, submit calls the finish listener for no question.
        assertEquals("[]", heard.toString());
        board.setType(2);
        assertEquals(6, row(R.id.llyt_preview_line_question).getChildCount());
    }
}
