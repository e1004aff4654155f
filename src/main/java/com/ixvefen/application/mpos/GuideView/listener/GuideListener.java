package com.ixvefen.application.mpos.GuideView.listener;

import android.view.View;

/**
 * Callback fired after a guide view has been dismissed.
 */
public interface GuideListener {

    /**
     * GuideView注销时触发
     * @param view GuideView的实例
     */
    void onDismiss(View view);
}
