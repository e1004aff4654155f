/*
 * Callbacks the void-order presenter drives: set up and refresh the cart list, show the void
 * warning dialog with a flag, and print a void OrderRecord.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.OrderRecord;

public interface DeleteFineDineOrderView extends MVPView {

    void initializeCartItemRecyclerView();

    void printVoidOrderItemKot(OrderRecord voidOrderItemRecord);

    void refreshCartItemList();

    void showVoidOrderWarningDialog(Boolean isTrue);
}
