package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * 展示相关参数设置
 */

public class e_2 {
    /** 默认形状 */
    public static final Shape a = new uk.co.deanwild.materialshowcaseview.shape.CircleShape();

    /** 弹窗延迟时间（默认0） */
    private long b = 0L;
    /** 淡入淡出动画时长 */
    private long f = 300L;
    /** 形状 */
    private Shape g = a;
    /** 形状内边距（默认10） */
    private int h = 10;
    /** 是否覆盖在导航栏上显示（默认否） */
    private boolean i = false;
    /** 蒙层颜色(默认#99000000浅黑色) */
    private int c = Color.parseColor("#99000000");
    /** 介绍文本颜色(默认白色) */
    private int d = Color.parseColor("#ffffff");
    /** 取消文本颜色(默认白色) */
    private int e = Color.parseColor("#ffffff");

    public long getDelay() {
        return b;
    }

    /**
     * The delay is not validated, so a negative value is stored as given.
     */
    public void setDelay(long millis) {
        b = millis;
    }

    /**
     * The default 0x99000000 is black with alpha 0x99, which is 153 of 255 or about 60% opacity.
     */
    public int getMaskColor() {
        return c;
    }

    public int getContentTextColor() {
        return d;
    }

    public int getDismissTextColor() {
        return e;
    }

    /**
     * This is fixed at 300 ms because no setter exists.
     */
    public long getFadeDuration() {
        return f;
    }

    public Shape getShape() {
        // Instances without their own shape all share the single static shape a.
        return g;
    }

    public int getShapePadding() {
        return h;
    }

    /**
     * This is always false because no setter exists.
     */
    public boolean getRenderOverNavigationBar() {
        return i;
    }
}
