/*
 * Drives ItemButtonView through whole touch gestures and checks which callbacks fire and in what
 * order. The tile helper puts one tile on a TouchMoveLayout, gives it a single answer slot with
 * index 3 spanning (100,100)-(300,200) and an options area from (0,1000) to (1080,1920), and
 * records every board and tile callback into the shared heard list. Tests then compare that list
 * as a string, so both the callbacks and their order matter. The last test checks that two image
 * views dim while pressed.
 */
package com.syronix.airclass.live.common.widget.touch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled in call order by the listeners set up in the tile helper and read back as a string.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Slot index 3 with corners (100,100) and (300,200); a drop point inside these bounds lands in
     * this slot.
     */
    private final ItemPosition slot = new ItemPosition(3, new Point2(100, 100), new Point2(300, 200));

    private ItemButtonView tile() {
        TouchMoveLayout board = new TouchMoveLayout(activity);
        board.touchListener = new TouchMoveLayout.TouchListener() {
            @Override
            public void onTouchStart() {
                heard.add("touch");
            }

            @Override
            public void onRemoved() {
                heard.add("removed");
            }
        };
        ItemButtonView tile = new ItemButtonView(activity);
        tile.setText("A");
        board.addView(tile);
        // The tile reports removals through this board, and its usedIndexes set tracks which slots
        // are taken.
        tile.setRootLayout(board);
        tile.setResultPositionList(Collections.singletonList(slot));
        // Options area where unplaced tiles start; a drop with y at or above 1000 falls inside it.
        tile.setInitialParentLayoutPosition(new ItemPosition(0, new Point2(0, 1000), new Point2(1080, 1920)));
        tile.setOnChangeEvent(new ItemButtonView.ItemChangeListener() {
            @Override
            public void onItemRemoved(ItemButtonView button) {
                heard.add("onItemRemoved");
            }

            @Override
            public void onItemMovedTo(ItemButtonView button, ItemPosition position) {
                heard.add("movedTo " + position.index);
            }

            @Override
            public void onItemReturned(ItemPosition currentPosition, ItemButtonView button) {
                // Prints null when the tile had no current slot, so an unplaced tile can be told
                // apart from one that left a slot.
                heard.add("returned " + (currentPosition == null ? null : currentPosition.index));
            }
        });
        return tile;
    }

    /**
     * Sends down, move and up with the same timestamp; a gesture whose from and to points match
     * acts as a tap.
     */
    private static void gesture(ItemButtonView tile, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        tile.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        tile.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        tile.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dropsTilesIntoSlotsAndTakesThemOut() {
        ItemButtonView tile = tile();
        // From the options area to (200,150), which lies inside slot 3, so the tile moves into
        // that slot.
        gesture(tile, 50, 1100, 200, 150);
        assertEquals("[touch, movedTo 3]", heard.toString());

        heard.clear();
        // Marks slot 3 as used and puts the tile in it, as a placed tile would be, so the tap
        // below can take it out.
        tile.rootLayout.usedIndexes.add(3);
        tile.setCurrentPosition(slot);
        gesture(tile, 200, 150, 200, 150);
        assertEquals("[touch, removed, onItemRemoved]", heard.toString());
        // Taking the tile out frees its slot index.
        assertEquals("[]", tile.rootLayout.usedIndexes.toString());

        heard.clear();
        // (600,600) is outside slot 3 and above the options area, so the tile goes back and
        // reports the slot it left.
        gesture(tile, 200, 150, 600, 600);
        assertEquals("[touch, returned 3]", heard.toString());
    }

    @Test
    public void anUnplacedTileDroppedBackAmongTheOptionsIsReturned() {
        // (400,1300) is inside the options area, so the unplaced tile is returned and has no slot
        // to report.
        gesture(tile(), 50, 1100, 400, 1300);
        assertEquals("[touch, returned null]", heard.toString());
    }

    @Test
    public void aTapOnAnUnplacedTileDoesNothing() {
        gesture(tile(), 50, 1100, 50, 1100);
        assertEquals("[touch]", heard.toString());
    }

    @Test
    public void imagesDimWhilePressed() {
        for (ImageView image : new ImageView[]{new StateImageView(activity), new StateRecyclingImageView(activity)}) {
            image.setPressed(true);
            // Pressed images drop to 0.6 alpha and return to 1 when released, for both image view
            // types.
            assertEquals(0.6f, image.getAlpha(), 0.001);
            image.setPressed(false);
            assertEquals(1f, image.getAlpha(), 0.001);
        }
    }
}
