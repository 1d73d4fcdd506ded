/*
 * Measures and places children in wrapping rows and keeps a side list of index entries in step
 * with the children. onMeasure walks the children once to size the layout under maxLine and sets
 * overflowed. onLayout rebuilds the rows and rowHeights fields from the final width and places
 * each child. The addView and remove overrides call the matching ItemTracker method after the
 * ViewGroup call, so the entry indices follow child order. locateItem and getTarget let callers
 * find the entry for a given view.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the width. horizontalSpacing goes before each child after the first of its row, and verticalSpacing
 * goes above each row after the first. maxLine limits only measuring; onLayout places every child.
 * ItemTracker mirrors the child list so callers can read each child's position.
 */
public class AutoBreakLayout extends ViewGroup {
    /**
     * When a PatchProxy.proxy call in this class reports isSupported, the method returns that
     * result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer.MAX_VALUE means no row limit; readAttributes and setMaxLine can lower it.
     */
    private int maxLine = Integer.MAX_VALUE;

    /**
     * onLayout rebuilds both lists on each pass: the children grouped by row, with each row's
     * height at the same position in rowHeights.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * onMeasure sets this when it leaves out a child that would open a row past maxLine.
     */
    private boolean overflowed;
    private final ItemTracker itemTracker = new ItemTracker();

    /**
     * Pairs a child view with its position among the children; ItemTracker keeps index current.
     */
    public static class ItemEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View view;
        public int index = 0;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16431, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            final StringBuilder sb = new StringBuilder("Item{");
            sb.append("index=").append(index);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Keeps items sorted by index. As long as every child change goes through this layout's
     * overrides, the indices run 0..n-1 in child order, so a list position equals that entry's
     * index. target holds the last entry that findItem found.
     */
    public static class ItemTracker {
        public static ChangeQuickRedirect changeQuickRedirect;
        final List<ItemEntry> items = new ArrayList<>();
        ItemEntry target = null;

        private ItemTracker() {}

        public void addItem(View view, int newIndex, ViewGroup.LayoutParams layoutParams) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(newIndex), layoutParams}, this, changeQuickRedirect, false, 16426, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
                return;
            }
            // ViewGroup passes -1 to append, so the new entry goes after all the others.
            if (newIndex == -1) {
                newIndex = items.size();
            }
            // This shifts entries at or after the insertion point up by one. Example: with indices
            // 0,1,2 and newIndex 1, the entries become 0,2,3, the new entry takes 1, and the sort
            // restores the order 0,1,2,3.
            for (int i = 0, size = items.size(); i < size; i++) {
                ItemEntry item = items.get(i);
                if (item.index >= newIndex) {
                    item.index += 1;
                }
            }
            ItemEntry item = new ItemEntry();
            item.index = newIndex;
            item.view = view;
            items.add(item);
            Collections.sort(items, INDEX_COMPARATOR);
        }

        public void removeItemAt(int index) {
            if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 16427, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Later entries shift down first, then the removal goes by list position, which equals
            // index while the list is sorted and gapless. Example: removing 1 from 0,1,2 gives
            // 0,1,1, and removing position 1 leaves 0,1.
            for (int i = 0, size = items.size(); i < size; i++) {
                ItemEntry item = items.get(i);
                if (item.index > index) {
                    item.index -= 1;
                }
            }
            ItemEntry remove = items.remove(index);
            Collections.sort(items, INDEX_COMPARATOR);
        }

        public void removeItem(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16428, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The lookup compares views by identity (==), not by equals.
            int targetIndex = -1;
            for (int i = 0, size = items.size(); i < size; i++) {
                ItemEntry item = items.get(i);
                if (item.view == view) {
                    targetIndex = item.index;
                    break;
                }
            }
            // A view with no entry throws. This runs after super.removeView, so the child has
            // already left the layout when it throws.
            if (targetIndex == -1) {
                throw new IllegalStateException("caused by targetIndex == -1");
            }
            for (int i = 0, size = items.size(); i < size; i++) {
                ItemEntry item = items.get(i);
                if (item.index > targetIndex) {
                    item.index -= 1;
                }
            }
            // After the shift, the removed entry still sits at position targetIndex, so removing
            // by position drops exactly that entry.
            items.remove(targetIndex);
            Collections.sort(items, INDEX_COMPARATOR);
        }

        public void clear() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16429, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // target is not reset, so getTarget can still return an entry from before the clear.
            items.clear();
        }

        public void findItem(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16430, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // A miss leaves target unchanged, so it keeps the previous result.
            for (int i = 0, size = items.size(); i < size; i++) {
                ItemEntry item = items.get(i);
                if (item.view == view) {
                    target = item;
                    break;
                }
            }
        }
    }

    /**
     * Orders entries by ascending index for the sorts in ItemTracker.
     */
    private static final Comparator<ItemEntry> INDEX_COMPARATOR = new Comparator<ItemEntry>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(ItemEntry lhs, ItemEntry rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 16425, new Class[]{Object.class, Object.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return compareItems(lhs, rhs);
        }

        public int compareItems(ItemEntry lhs, ItemEntry rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 16424, new Class[]{ItemEntry.class, ItemEntry.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return compareInts(lhs.index, rhs.index);
        }

        public int compareInts(int lhs, int rhs) {
            // This three-way compare avoids subtraction, so extreme values cannot overflow.
            return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
        }
    };

    public AutoBreakLayout(Context context) {
        super(context);
        // A null attrs leaves every setting at its default.
        readAttributes(context, null);
    }

    public AutoBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 16411, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without attributes, maxLine stays unlimited and both spacings stay 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoBreakLayout);
            this.maxLine = array.getInt(R.styleable.AutoBreakLayout_autoBreakLayout_maxLine, Integer.MAX_VALUE);
            this.horizontalSpacing = array.getDimensionPixelSize(R.styleable.AutoBreakLayout_autoBreakLayout_horizontal_space, 0);
            this.verticalSpacing = array.getDimensionPixelSize(R.styleable.AutoBreakLayout_autoBreakLayout_vertical_space, 0);
            // This must come after all reads, because the TypedArray cannot be used once recycled.
            array.recycle();
        }
    }

    public void setMaxLine(int maxLine) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxLine)}, this, changeQuickRedirect, false, 16412, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero, negative and unchanged values are ignored; any other value triggers a new measure
        // and draw.
        if (maxLine <= 0 || maxLine == this.maxLine) {
            return;
        }
        this.maxLine = maxLine;
        requestLayout();
        invalidate();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 16414, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        // Params from other layouts are converted to MarginLayoutParams.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 16415, new Class[]{AttributeSet.class}, ViewGroup.LayoutParams.class);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16416, new Class[0], ViewGroup.LayoutParams.class);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        // A child added without params gets wrap_content in both directions.
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 16417, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = 0, selfHeight = 0;

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // line counts rows from 1; lineWidth and lineHeight describe the row being filled.
        int lineWidth = 0, lineHeight = 0, line = 1;
        this.overflowed = false;

        // set once the last allowed line has been started
        boolean isMaxLine = line == this.maxLine;

        // Example: width 300, three children 100 wide and 40 tall, horizontalSpacing 10,
        // verticalSpacing 8. Child 0 makes lineWidth 100 and child 1 raises it to 210. Child 2
        // would reach 320, which is more than 300, so row one closes at 210 wide and 40 tall, and
        // row two starts 100 wide and 48 tall. The result is 210 by 88.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Every child except the very first counts horizontalSpacing on its left; a child that
            // wraps drops it again below.
            int childWidth = i == 0 ? child.getMeasuredWidth() : child.getMeasuredWidth() + this.horizontalSpacing;
            final int childHeight = child.getMeasuredHeight();
            int newLineWidth = lineWidth + childWidth;
            // The child fits, so the row height grows to the tallest child so far.
            if (newLineWidth <= specWidthSize) {
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                // On the last allowed row, the child that does not fit and all later children are
                // left out of the size, and overflowed records this.
                if (isMaxLine) {
                    selfWidth = Math.max(selfWidth, lineWidth);
                    selfHeight += lineHeight;
                    overflowed = true;
                    break;
                }
                // A row's first child starts at the row's start, without horizontalSpacing.
                childWidth = child.getMeasuredWidth();
                selfWidth = Math.max(selfWidth, Math.max(lineWidth, childWidth));
                selfHeight += lineHeight;
                // Rows after the first count verticalSpacing in their height, matching the gap
                // onLayout puts above them.
                lineHeight = childHeight + this.verticalSpacing;
                line += 1;
                if (line == this.maxLine) {
                    isMaxLine = true;
                }
                // Opening a new row, even the last allowed one, clears overflowed; only the break
                // above sets it.
                overflowed = false;
                newLineWidth = childWidth;
            }

            // The last child closes the current row. With zero children the loop never runs, so
            // both totals stay 0.
            if (i == size - 1) {
                selfWidth = Math.max(selfWidth, newLineWidth);
                selfHeight += lineHeight;
            }
            lineWidth = newLineWidth;
        }

        // EXACTLY takes the parent's size; any other mode uses the totals from the loop as they
        // are.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? specWidthSize : selfWidth, heightMode == MeasureSpec.EXACTLY ? specHeightSize : selfHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 16418, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        rows.clear();
        rowHeights.clear();

        // Rows here are split by the final width, which can differ from the width spec that
        // onMeasure used, so the two splits can differ.
        int width = getWidth();
        int usedWidth = 0;
        int rowMaxHeight = 0;

        List<View> row = new ArrayList<>();

        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);
            //ITEM控件宽度
            int childWidth = i == 0 ? child.getMeasuredWidth() : child.getMeasuredWidth() + this.horizontalSpacing;
            //ITEM控件高度
            int childHeight = child.getMeasuredHeight();
            //判断如果当前元素宽度的宽度大于一行开始行放置
            if (usedWidth + childWidth > width) {
                //换行
                childHeight += verticalSpacing;
                // The wrapping child's height carries verticalSpacing, so the new row is at least
                // that child plus the gap.
                rowHeights.add(rowMaxHeight);
                rows.add(row);
                row = new ArrayList<>();
                usedWidth = 0;
                // The wrapping child starts its row without horizontalSpacing.
                childWidth = child.getMeasuredWidth();
                rowMaxHeight = 0;
            }
            // 将当前元素存入到当前行
            usedWidth += childWidth;
            rowMaxHeight = Math.max(rowMaxHeight, childHeight);
            row.add(child);
        }
        // The last row is added after the loop, so with no children rows holds one empty row and
        // nothing is placed.
        rowHeights.add(rowMaxHeight);
        rows.add(row);

        int top = 0, left, right;

        for (int i = 0, size = this.rows.size(); i < size; i++) {

            // 获取当前行的控件集合
            final List<View> rows = this.rows.get(i);
            final int currentRowHeight = rowHeights.get(i);

            // 初始化参数
            left = 0;
            for (int j = 0, rowSize = rows.size(); j < rowSize; j++) {
                final View child = rows.get(j);

                // GONE children are skipped here but were still counted in the row split above, so
                // they still take up width there.
                if (child.getVisibility() == GONE) {
                    continue;
                }

                // right is where the next child's slot starts: left plus the measured width, plus
                // horizontalSpacing for every child after the row's first.
                right = j == 0 ? left + child.getMeasuredWidth() : left + child.getMeasuredWidth() + this.horizontalSpacing;

                // Children after a row's first shift right by horizontalSpacing, and rows after
                // the first shift down by verticalSpacing, so each child keeps its measured size.
                // Example with onMeasure's numbers: child 1 spans 110..210 across, and child 2,
                // first on row two, spans 0..100 across and 48..88 down.
                child.layout(j == 0 ? left : left + this.horizontalSpacing, i == 0 ? top : top + this.verticalSpacing, j == 0 ? left + child.getMeasuredWidth() : left + child.getMeasuredWidth() + this.horizontalSpacing, i == 0 ? top + child.getMeasuredHeight() : top + child.getMeasuredHeight() + this.verticalSpacing);

                left = right;
            }

            // 初始化参数，进行下一行的布局

            top += currentRowHeight;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 16419, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The other addView overloads route through this one, so each added child gets an entry
        // once it is in place.
        super.addView(child, index, params);
        itemTracker.addItem(child, index, params);
    }

    @Override
    public void removeViewAt(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 16420, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.removeViewAt(index);
        // The tracker shifts its entries with the same index after the child is gone.
        itemTracker.removeItemAt(index);
    }

    @Override
    public void removeView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16421, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.removeView(view);
        // removeItem throws if the view had no entry.
        itemTracker.removeItem(view);
    }

    @Override
    public void removeAllViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16422, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.removeAllViews();
        // This clears the entries but keeps target.
        itemTracker.clear();
    }

    public List<ItemEntry> getItems() {
        // This returns the tracker's own list, so changes a caller makes alter the tracked
        // entries.
        return itemTracker.items;
    }

    public ItemEntry getTarget() {
        // Null until locateItem first finds a view.
        return itemTracker.target;
    }

    public void locateItem(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16423, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read the result through getTarget; a view with no entry leaves the previous target in
        // place.
        itemTracker.findItem(view);
    }

}
