/*
 * Draggable option button: a press and release within 20 px of travel counts as a tap, and a
 * longer drag makes the view follow the finger until release. On release the item is removed,
 * dropped on a target slot, or sent back. Touch handling reads shared state from the
 * TouchMoveLayout in rootLayout (touchEnabled, topOffset, usedIndexes, touchListener) and reports
 * each outcome through the ItemChangeListener, which does the actual placement. Slots are
 * ItemPosition rectangles: findItemAt hit-tests a point against resultPositionList, and
 * isOverParentLayout tests it against initialParentLayoutPosition. The move helpers center the
 * view on a Point2, and wait for the first layout when the view has no size yet.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.BitmapUtil;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.List;

public class ItemButtonView extends TextView {
    /**
     * When Robust assigns a redirect here, each PatchProxy.proxy guard below may run replacement
     * logic and return its result in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ItemChangeListener onChangeListener;
    public ItemPosition initialPosition;
    /**
     * Rectangle read by isOverParentLayout and compared with raw screen coordinates; it must be
     * non-null by the time a drag is released.
     */
    public ItemPosition initialParentLayoutPosition;
    /**
     * Slot the button occupies now. While it is null, a tap gets only default handling, and a drop
     * over the parent area reports onItemReturned with null.
     */
    public ItemPosition currentPosition;
    /**
     * Size used by moveWithAnimation to center the view; it is set through setHW and stays 0 until
     * then.
     */
    int itemWidth, itemHeight;
    /**
     * 选项的index，第几个
     */
    public int optionIndex;

    /**
     * Raw screen point of the last ACTION_DOWN; each move is measured from it, not from the
     * previous move.
     */
    private float downRawX, downRawY;

    public TouchMoveView touchMoveView;
    /**
     * True from ACTION_DOWN until the finger strays more than 20 px on either axis. It is never
     * set back mid-gesture, so a drag that returns near its start is still a drag.
     */
    private boolean clickPending;
    public List<ItemPosition> resultPositionList;
    /**
     * Must be set before the first touch event, because onTouchEvent reads touchEnabled from it
     * before anything else.
     */
    public TouchMoveLayout rootLayout;

    public void setRootLayout(TouchMoveLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    private int userFrom;

    public ItemButtonView(Context context) {
        super(context);
    }

    public ItemButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置初始的容器的位置
     *
     * @param position
     */
    public void setInitialParentLayoutPosition(ItemPosition position) {
        this.initialParentLayoutPosition = position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Robust guard: if the redirect handles the call, its boolean is returned and the touch
        // logic below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16522, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        //批改中无法拖动和点击
        if(!rootLayout.touchEnabled){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                // Raises the button above its siblings so it is drawn over the other items while
                // dragged.
                bringToFront();
                if (rootLayout.touchListener != null) {
                    rootLayout.touchListener.onTouchStart();
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX() - downRawX;
                float moveY = event.getRawY() - downRawY;
                if (Math.abs(moveY) > 20 || Math.abs(moveX) > 20) {//位移超过20,取消点击效果
                    clickPending = false;
                    // The view's horizontal center and bottom edge follow the finger. With width
                    // 80, height 40, raw point (300, 500) and topOffset 100, x = 300 - 40 = 260
                    // and y = 500 - 40 - 100 = 360.
                    setX(event.getRawX() - getWidth() / 2);
                    setY(event.getRawY() - getHeight() - rootLayout.topOffset);
                }
                break;
            case MotionEvent.ACTION_UP:

                // A tap on a placed button frees its slot. The index is boxed so the collection
                // removes it by value, then both listeners are told of the removal.
                if (clickPending) {
                    if (currentPosition == null) {
                        return super.onTouchEvent(event);
                    }

                    //点击删除，点击区域以外，移回来
                    rootLayout.usedIndexes.remove(Integer.valueOf(currentPosition.index));
                    if (rootLayout.touchListener != null) {
                        rootLayout.touchListener.onRemoved();
                    }
                    onChangeListener.onItemRemoved(this);
                    return super.onTouchEvent(event);
                }

                // Drag release: a drop over the parent area removes the item, a drop on a slot
                // moves it there, and any other spot returns it.
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                //如果移到到了客户的布局以外，就取消移动，return到原来的位置
                if (isOverParentLayout(upRawX, upRawY)) {
                    if (currentPosition == null) {
                        onChangeListener.onItemReturned(currentPosition, this);
                        return super.onTouchEvent(event);
                    }
                    //点击删除，点击区域以外，移回来
                    rootLayout.usedIndexes.remove(Integer.valueOf(currentPosition.index));
                    if (rootLayout.touchListener != null) {
                        rootLayout.touchListener.onRemoved();
                    }
                    onChangeListener.onItemRemoved(this);
                    return super.onTouchEvent(event);
                }
                ItemPosition position;
                // Slots are hit-tested after subtracting topOffset, matching the offset applied
                // while dragging, whereas isOverParentLayout above takes the raw point.
                position = findItemAt(upRawX, upRawY - rootLayout.topOffset);
                if (position != null) {
                    onChangeListener.onItemMovedTo(this, position);
                } else {
                    onChangeListener.onItemReturned(currentPosition, this);
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setResultPositionList(List<ItemPosition> list) {
        this.resultPositionList = list;
    }

    /**
     * Returns the first non-null slot whose rectangle strictly contains the point; edges do not
     * count. For a slot from (10, 10) to (110, 60), the point (50, 30) matches but (110, 30) does
     * not. Null is returned when nothing matches.
     */
    private ItemPosition findItemAt(float x, float y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 16523, new Class[]{Float.TYPE, Float.TYPE}, ItemPosition.class);
        if (result.isSupported) {
            return (ItemPosition) result.result;
        }
        for (int i = 0; i < resultPositionList.size(); i++) {
            ItemPosition position = resultPositionList.get(i);
            if (position == null) {
                continue;
            }
            if (x > position.topLeft.x && x < position.bottomRight.x) {
                if (y > position.topLeft.y && y < position.bottomRight.y) {
                    return position;
                }
            }
        }
        return null;
    }

    public void setInitialPosition(ItemPosition position) {
        this.initialPosition = position;
    }

    /**
     * 判读是否已经移动到布局之外
     */
    public boolean isOverParentLayout(float x, float y) {
        // True when x lies strictly inside the rectangle's horizontal span and y is below its top
        // edge; the bottom edge is not checked, so any lower point in that column counts.
        if (x > initialParentLayoutPosition.topLeft.x && x < initialParentLayoutPosition.bottomRight.x) {
            if (y > initialParentLayoutPosition.topLeft.y) {
                return true;
            }
        }
        return false;

    }

    /**
     * 动画移动到一个点，动画结束后的位置移动中心是这个触摸点，而不是按钮的左上角
     *
     * @param point
     */
    public void animateTo(Point2 point, Animation.AnimationListener animationListener) {
        if (PatchProxy.proxy(new Object[]{point, animationListener}, this, changeQuickRedirect, false, 16524, new Class[]{Point2.class, Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target is the top-left corner that centers the view on point, using the current
        // measured size. With point (300, 200), width 80 and height 40 it is (260, 180); from
        // getX() 100 and getY() 50 the animation shifts by (160, 130).
        final Point2 targetPoint = new Point2(point.x - getWidth() / 2, point.y - getHeight() / 2);

        TranslateAnimation animation = new TranslateAnimation(0, targetPoint.x - getX(), 0, targetPoint.y - getY());
        // The animation only offsets drawing and leaves getX/getY unchanged, so the view ends
        // where it started unless the listener moves it.
        animation.setFillBefore(false);
        animation.setDuration(200);
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
    }

    /**
     * 动画移动到一个点，动画结束后的位置移动中心是这个触摸点，而不是按钮的左上角
     *
     * @param point
     */
    public void moveWithAnimation(final Point2 point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 16525, new Class[]{Point2.class}, Void.TYPE).isSupported) {
            return;
        }
        // An unmeasured view reports 0 for both sizes, so the work waits for the next global
        // layout. The listener removes itself first so that it runs once.
        if (getWidth() == 0 && getHeight() == 0) {
            // 监听控件加载完成
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16528, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // 移除监听器
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Taps are blocked until the animation ends.
                    setClickable(false);

                    // Centering uses itemWidth/itemHeight from setHW rather than the measured
                    // size; if setHW was never called, the point becomes the top-left corner.
                    final Point2 targetPoint = new Point2(point.x - itemWidth / 2, point.y - itemHeight / 2);

                    TranslateAnimation animation = new TranslateAnimation(0, targetPoint.x - getX(), 0, targetPoint.y - getY());
                    animation.setFillBefore(false);
                    animation.setDuration(200);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16529, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The real position is set to the target and the finished animation is
                            // detached, so the view stays where the animation left it and is
                            // clickable again.
                            setClickable(true);
                            setX(targetPoint.x);
                            setY(targetPoint.y);
                            clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    startAnimation(animation);
                }
            });
        } else {
            setClickable(false);

            final Point2 targetPoint = new Point2(point.x - itemWidth / 2, point.y - itemHeight / 2);

            TranslateAnimation animation = new TranslateAnimation(0, targetPoint.x - getX(), 0, targetPoint.y - getY());
            animation.setFillBefore(false);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16530, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    setClickable(true);
                    setX(targetPoint.x);
                    setY(targetPoint.y);
                    clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animation);
        }

    }

    public void setPosition(final Point2 point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 16526, new Class[]{Point2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike moveWithAnimation, this uses the measured size (read after layout when it is not
        // yet known) and moves the view instantly.
        if (getWidth() == 0 && getHeight() == 0) {
            // 监听控件加载完成
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16531, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // 移除监听器
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final Point2 targetPoint = new Point2(point.x - getWidth() / 2, point.y - getHeight() / 2);
                    setX(targetPoint.x);
                    setY(targetPoint.y);
                }
            });
        } else {
            final Point2 targetPoint = new Point2(point.x - getWidth() / 2, point.y - getHeight() / 2);
            setX(targetPoint.x);
            setY(targetPoint.y);
        }
    }

    public void setOnChangeEvent(ItemChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setCurrentPosition(ItemPosition currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setTouchMoveView(TouchMoveView view) {
        this.touchMoveView = view;
    }

    public void setOptionIndex(int index) {
        this.optionIndex = index;
    }

    /**
     * Records type and restyles the view once, on the next global layout. Type 1 gets a drawable
     * background, gray text and 20/7/20/10 dp padding. Any other type gets blue text, 5/0/5/0 dp
     * padding and a background bitmap that BitmapUtil.createViewBitmap builds from this view.
     */
    public void setUserFrom(final Context context, final int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 16527, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        userFrom = type;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16532, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 移除监听器
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (type == 1) {
                    setBackgroundResource(R.drawable.live_common_touch_view_background);
                    setTextColor(getResources().getColor(R.color.live_common_gray_1));
                    setPadding(DensityUtil.dp2px(20.0F),
                            DensityUtil.dp2px(7.0F),
                            DensityUtil.dp2px(20.0F),
                            DensityUtil.dp2px(10.0F));
                } else {
                    setTextColor(getResources().getColor(R.color.holo_blue_dark));
                    setPadding(DensityUtil.dp2px(5),
                            DensityUtil.dp2px(0),
                            DensityUtil.dp2px(5),
                            DensityUtil.dp2px(0));
                    setBackgroundDrawable(new BitmapDrawable(BitmapUtil.createViewBitmap(context, ItemButtonView.this)));
                }
            }
        });

    }

    /**
     * Keeps the first non-zero size per axis: setHW(80, 40) followed by setHW(100, 50) leaves 80
     * and 40, but an axis given 0 stays open for a later call.
     */
    public void setHW(int width, int height) {
        if (itemWidth == 0) itemWidth = width;
        if (itemHeight == 0) itemHeight = height;
    }

    /**
     * Callbacks onTouchEvent uses to report a removal, a drop on a slot, or a return;
     * onItemReturned may receive a null currentPosition.
     */
    public interface ItemChangeListener {
        void onItemRemoved(ItemButtonView button);

        void onItemMovedTo(ItemButtonView buttonA, ItemPosition buttonB);

        void onItemReturned(ItemPosition currentPosition, ItemButtonView button);
    }
}
