/*
 * Checks that the animator adapters give each row of a plain five-row adapter its entry animation.
 * The test lays a RecyclerView out synchronously at 1080 by 1000, reads the row views, and drives
 * each animator by fraction to read its property at the start and at the end. JUnit builds a fresh
 * instance per test, so the activity, list, bind counter and wrapped adapter never carry over
 * between tests. show() must run before children are read, and a wrapper must be attached before
 * its rows exist.
 */
package com.syronix.ui.recycleview.adapter;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimatorAdaptersTest {
    /**
     * Built first because the list's constructor below needs its context, and field initializers
     * run in textual order.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** A list 1080 wide and 1000 high, of rows 100 high. */
    private final RecyclerView list = new RecyclerView(activity);
    /**
     * Grows by one per onBindViewHolder call; a full layout of the five rows adds 5.
     */
    private int binds;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Five rows of 100 fill only 500 of the 1000 height, so every row is laid out as a
            // child.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
            binds++;
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    };

    public AnimatorAdaptersTest() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Attaches the list to a live window; the size actually used comes from the exact specs in
        // layout().
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1000));
    }

    /** Lays the list out with the adapter, leaving the rows' animations at their start. */
    private void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        layout();
    }

    private void layout() {
        // Measuring and laying out directly, instead of idling the looper, creates the children at
        // once while their animations are still at the first frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
    }

    /** Each animator's property and its value at the start and at the end. */
    private static List<String> run(Animator[] animators, View view) {
        List<String> values = new ArrayList<>();
        for (Animator animator : animators) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            // Setting fraction 0 applies the start value to the target view, so the getter reads
            // it; fraction 1 then applies the end value and leaves the view there.
            objectAnimator.setCurrentFraction(0);
            String start = value(view, objectAnimator.getPropertyName());
            objectAnimator.setCurrentFraction(1);
            values.add(objectAnimator.getPropertyName() + " " + start + "->" + value(view, objectAnimator.getPropertyName()));
        }
        return values;
    }

    private static String value(View view, String property) {
        switch (property) {
            case "scaleX":
                return String.valueOf(view.getScaleX());
            case "scaleY":
                return String.valueOf(view.getScaleY());
            case "translationX":
                return String.valueOf(view.getTranslationX());
            // Any name other than the three above is read as translationY.
            default:
                return String.valueOf(view.getTranslationY());
        }
    }

    @Test
    public void rowsSlideUpFromBelowTheFirstTimeTheyShow() {
        SlideInBottomAnimatorAdapter<RecyclerView.ViewHolder> adapter = new SlideInBottomAnimatorAdapter<RecyclerView.ViewHolder>(rows, list) {
        };
        show(adapter);
        View first = list.getChildAt(0);
        assertEquals("row 0", ((TextView) first).getText().toString());
        assertEquals(5, list.getChildCount());
        // Before any frame has run, the first row sits 500 below its place.
        assertEquals(500f, first.getTranslationY(), 0);
        // One second of main-looper time lets the slide finish at 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, first.getTranslationY(), 0);
        // the wrapped adapter's change shows; a row shown again stays in place
        first.setTranslationY(1);
        rows.notifyDataSetChanged();
        layout();
        // 5 binds from the first layout plus 5 after notifyDataSetChanged make 10, so the wrapper
        // passed the change on; the marker 1 surviving shows the row was not animated again.
        assertEquals(10, binds);
        assertEquals(1f, list.getChildAt(0).getTranslationY(), 0);

        // run() leaves first at its end value of 0.
        assertEquals("[translationY 500.0->0.0]", run(adapter.getAnimators(first), first).toString());
    }

    @Test
    public void eachAdapterAnimatesItsOwnWay() {
        ScaleInAnimatorAdapter<RecyclerView.ViewHolder> scale = new ScaleInAnimatorAdapter<RecyclerView.ViewHolder>(rows, list) {
        };
        show(scale);
        View row = list.getChildAt(3);
        assertEquals("[scaleX 0.0->1.0, scaleY 0.0->1.0]", run(scale.getAnimators(row), row).toString());

        SwingBottomInAnimationAdapter swing = new SwingBottomInAnimationAdapter(rows, list) {
        };
        // Replacing the adapter rebuilds the rows, so row is fetched again after show().
        show(swing);
        row = list.getChildAt(3);
        assertEquals("[translationY 700.0->0.0]", run(swing.getAnimators(row), row).toString());

        // These two wrappers are never attached; their expected ±1080 equal the list's width.
        SlideInLeftAnimatorAdapter<RecyclerView.ViewHolder> left = new SlideInLeftAnimatorAdapter<RecyclerView.ViewHolder>(rows, list) {
        };
        assertEquals("[translationX -1080.0->0.0]", run(left.getAnimators(row), row).toString());
        SlideInRightAnimatorAdapter<RecyclerView.ViewHolder> right = new SlideInRightAnimatorAdapter<RecyclerView.ViewHolder>(rows, list) {
        };
        assertEquals("[translationX 1080.0->0.0]", run(right.getAnimators(row), row).toString());
    }
}
