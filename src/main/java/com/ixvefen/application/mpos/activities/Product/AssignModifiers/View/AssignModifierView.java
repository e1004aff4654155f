/*
 * View contract for the modifier assignment screen: set up and refresh its modifier list, and
 * close.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface AssignModifierView extends MVPView {
    void initializeModifierGroupRv();
    void refreshModifierGroup();
    void closeFragment();
}
