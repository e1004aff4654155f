/*
 * Remark-filter listener for the stock-out summary screen. It stores the chosen filters as the
 * owner's remarkIds and then refetches using the owner's current date range.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

class  DumpAndDamageRemarkListener implements  FilterRemarksAdapter.Listener{
    /**
     * Must be set before onSelected runs, since each step there dereferences it.
     */
    DumpAndDamageSummaryActivity owner;

    @Override
    public void onSelected(List<String> filters) {
        // Set before buildRequest, which reads remarkIds into the request.
        owner.remarkIds = CommonUtils.getCommaSepratedId(filters);
        ErrorHelper.LogD("ProductSaleSummaryActiv", "onSelected:" + owner.remarkIds);
        owner.fetchStockMovement(owner.buildRequest(owner.fromDate, owner.toDate));
    }
}
