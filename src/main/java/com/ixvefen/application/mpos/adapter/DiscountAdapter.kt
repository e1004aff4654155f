/*
 * Lists applied discounts as item_coupon_applied rows that show each coupon code, and reports a
 * tap on a row's cancel icon to the ItemClick passed in. The adapter does not remove the discount
 * itself, so the receiver must update the list and refresh the adapter.
 */
package com.ixvefen.application.mpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.models.Discount

class DiscountAdapter(
    private var discountList: List<Discount>,
    private val onItemClick: ItemClick
) : RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder
    {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon_applied, parent, false)
        return DiscountViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int)
    {
        val discount = discountList[position]
        holder.tvCouponCode.text = discount.couponCode
        // The listener is reset on each bind so it carries the discount currently shown in this
        // recycled row.
        holder.ivCancel.setOnClickListener {
            onItemClick.onItemDeleted(discount)
        }
    }

    override fun getItemCount(): Int = discountList.size

    class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val tvCouponCode: TextView = itemView.findViewById(R.id.tv_coupon_code)!!
        val ivCancel: ImageView = itemView.findViewById(R.id.iv_cancel)!!
    }
}
