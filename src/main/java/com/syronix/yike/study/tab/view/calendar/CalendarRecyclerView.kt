/*
 * A horizontal calendar list that turns off item change animations, clamps horizontal scrollTo
 * calls to a left margin, and hands centering to CalendarScroller. The margin comes from
 * setDefaultLeftMargin or defaults to 8dp on the first centering call.
 */
package com.syronix.yike.study.tab.view.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.homework.common.ui.util.DensityUtil

class CalendarRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var default_left_margin = 0

    companion object {
        private val TAG = CalendarRecyclerView::class.java.simpleName
    }

    init {
        disableChangeAnimations(attrs)
    }

    /**
     * 关闭 item 变化动画
     */
    private fun disableChangeAnimations(attrs: AttributeSet?) {
        (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    fun setDefaultLeftMargin(leftMargin: Int) {
        default_left_margin = leftMargin
    }

    /**
     * 滚动到指定位置
     */
    fun scrollToCenter(position: Int) {
        // Zero means unset, so an explicit setDefaultLeftMargin(0) is also replaced by 8dp here.
        if (default_left_margin == 0) {
            default_left_margin = DensityUtil.dp2px(8f)
        }
        // The cast throws unless a LinearLayoutManager is attached.
        val layoutManager = layoutManager as LinearLayoutManager
        CalendarScroller.scrollToCenter(this, layoutManager, position)
    }


    /**
     * For example, extent 300 plus offset 700 against range 1000 gives true.
     */
    fun isScrolledToEnd(): Boolean {
        // 检查是否已经滚动到末尾
        return computeHorizontalScrollExtent() + computeHorizontalScrollOffset() >= computeHorizontalScrollRange()
    }


    // 横向滚动位置不小于默认左边距
    override fun scrollTo(x: Int, y: Int) {
        // With margin 24, x = 3 is passed on as 24.
        super.scrollTo(
            if (x >= default_left_margin) x else {
                default_left_margin
            }, y
        )

    }

}
