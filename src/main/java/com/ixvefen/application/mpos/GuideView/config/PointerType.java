/*
 * Pointer styles a guide can draw: circle, arrow, or none.
 */
package com.ixvefen.application.mpos.GuideView.config;

public enum PointerType {

    /**
     * 圆形
     */
    circle,

    /**
     * 箭头
     */
    arrow,

    /**
     * 不需要
     */
    none;
}
