/*
 * Asks the implementer to move to settings, handing over the Dialog involved.
 */
package com.ixvefen.application.mpos.interfaces;

import android.app.Dialog;

public interface StorageSettingInterface {

    void moveToSetting(Dialog dlg);
}
