/*
 * Choices for which tap area dismisses a guide view, from anywhere on screen to only the target or
 * the guide itself.
 */
package com.ixvefen.application.mpos.GuideView.config;

public enum DismissType {

    /**
     * 外部（目标组件的外部）;
     */
    outside,

    /**
     * 直接任何地方;
     */
    anywhere,

    /**
     * 只能点击目标组件(target)区域来dismiss;
     */
    targetView,

    /**
     * 直接点击引导视图（self）;
     */
    selfView,

    /**
     * target和message的外部;
     */
    outsideTargetAndMessage;
}
