/*
 * Single no-argument callback telling the implementer that a setting was updated.
 */
package com.ixvefen.application.mpos.interfaces;

public interface SettingCallback {
    void onSettingUpdated();
}
