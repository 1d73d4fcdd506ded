package com.syronix.yike.study.write.view;

public interface StickyScrollContract {



    /** 判断 Banner 底部是否已滑过粘性阈值 */
    boolean isHeaderStuck();

    /** 获取 Banner 底部在屏幕中的 Y 坐标 */
    int getBannerBottom();

    /**
     * True when the banner's top has a negative screen y, that is, above the top of the screen.
     */
    boolean isBannerOffscreen();

    /** 强制重置所有状态 */
    default void reset() {
    }

    /** 设置头部是否粘性 */
    void setHeaderSticky(boolean sticky);

    /** 设置初始滚动 Y 坐标 */
    default void setInitialScrollY(int initialScrollY) {
    }

    /** 设置临时粘性状态 */
    void setTickSticky(boolean isTickSticky);

   /**
    * Unlike setInitialScrollY, this replaces a value that is already set.
    */
   void updateInitialScrollY(int initialScrollY);
}
