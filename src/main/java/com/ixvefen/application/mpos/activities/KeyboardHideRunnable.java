/*
 * Hides the soft keyboard for the MainActivity stored in its field each time it runs.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.utils.CommonUtils;

class KeyboardHideRunnable implements Runnable {

    MainActivity activity;
    @Override
    public void run() {
        CommonUtils.hideKeyboard(activity);
    }
}
