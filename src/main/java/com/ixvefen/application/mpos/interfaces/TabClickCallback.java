/*
 * Reports a tab tap to the implementing host by the tab's int index.
 */
package com.ixvefen.application.mpos.interfaces;

public interface TabClickCallback {
    void onTabClick(int index);
}
