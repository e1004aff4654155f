/*
 * Callback through which DiscountAdapter reports a discount whose cancel icon was tapped.
 */
package com.ixvefen.application.mpos.adapter

import com.ixvefen.application.mpos.models.Discount

interface ItemClick
{
    fun onItemDeleted(discount: Discount)
}
