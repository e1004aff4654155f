/*
 * Result of a permission request; a denial also reports whether never-ask-again was set.
 */
package com.ixvefen.application.mpos.interfaces;

public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(boolean never_ask_again);

}
