/*
 * Calls the activity's printVoidReceipt with the stored order and record; all three fields must be
 * set before run.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;

class PrintVoidReceiptRunnable implements Runnable {
    CustomerListForShareCatalogueActivity activity;
    Order order;
    OrderRecord orderRecord;

    @Override
    public void run() {
        activity.printVoidReceipt(order, orderRecord);
    }
}
