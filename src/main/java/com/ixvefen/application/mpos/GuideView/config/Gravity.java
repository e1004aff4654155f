/*
 * Placement choices for a guide message: automatic, centered, horizontally centered, or start.
 */
package com.ixvefen.application.mpos.GuideView.config;

public enum Gravity {

    /**
     * 确定最合适的位置
     */
    auto,

    /**
     * 中间显示
     */
    center,

    /**
     * 水平居中显示
     */
    horizontal_center,

    /**
     * 开始位置显示
     */
    start;
}
