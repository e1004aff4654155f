/*
 * Holds display settings for a showcase overlay: start delay, fade duration, highlight shape and
 * padding, colors and whether to draw over the navigation bar. Defaults are set where the fields
 * are declared, and only the delay has a setter, so the other values keep their defaults.
 */
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * 展示相关参数设置
 */

public class ShowcaseConfig {
    /** 默认形状 */
    public static final Shape DEFAULT_SHAPE = new uk.co.deanwild.materialshowcaseview.shape.CircleShape();

    /** 弹窗延迟时间（默认0） */
    private long delay = 0L;
    /** 淡入淡出动画时长 */
    private long fadeDuration = 300L;
    /** 形状 */
    private Shape shape = DEFAULT_SHAPE;
    /** 形状内边距（默认10） */
    private int shapePadding = 10;
    /** 是否覆盖在导航栏上显示（默认否） */
    private boolean renderOverNav = false;
    /** 蒙层颜色(默认#99000000浅黑色) */
    private int maskColor = Color.parseColor("#99000000");
    /** 介绍文本颜色(默认白色) */
    private int contentTextColor = Color.parseColor("#ffffff");
    /** 取消文本颜色(默认白色) */
    private int dismissTextColor = Color.parseColor("#ffffff");

    public long getDelay() {
        return delay;
    }

    /**
     * Stored as given with no range check, so a negative value is kept too.
     */
    public void setDelay(long millis) {
        delay = millis;
    }

    /**
     * Colors are ARGB ints produced by Color.parseColor when the instance is created.
     */
    public int getMaskColor() {
        return maskColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public int getDismissTextColor() {
        return dismissTextColor;
    }

    public long getFadeDuration() {
        return fadeDuration;
    }

    public Shape getShape() {
        // Instances without their own shape all share the single static shape DEFAULT_SHAPE.
        return shape;
    }

    public int getShapePadding() {
        return shapePadding;
    }

    public boolean getRenderOverNavigationBar() {
        return renderOverNav;
    }
}
