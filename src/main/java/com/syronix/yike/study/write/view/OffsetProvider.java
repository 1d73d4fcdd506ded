package com.syronix.yike.study.write.view;

/**
 * 滚动偏移量提供接口
 */
public interface OffsetProvider {
    /**
     * 获取粘性偏移量
     */
    int getStickyOffset();
}
