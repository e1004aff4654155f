/*
 * Shows hamper products grouped by bundle, with a header showing the bundle's name, minimum
 * quantity and price only on the first row of each run sharing a bundleIndex. Deletes and quantity
 * buttons report through callBack. A delete removes the row, then passes the product's bundleIndex
 * and false. Increase passes null and true, and decrease passes null and false. The caller applies
 * quantity changes and refreshes the adapter. data is the caller's mutable list and is shared
 * directly.
 */
package com.ixvefen.application.mpos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.dialogs.GlobalDialog
import com.ixvefen.application.mpos.databinding.OrderItemBinding
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Product
import com.ixvefen.application.mpos.models.Receipt
import com.ixvefen.application.mpos.utils.CommonUtils

class HamperAdapter(
    private val mContext: Context, private val data: MutableList<Product>,
    private val inflater: LayoutInflater,
    val callBack: (Int?, Product, Boolean) -> Unit
) : RecyclerView.Adapter<HamperAdapter.HamperViewHolder>() {

    /**
     * Returns the same list instance the adapter displays, not a copy, so it reflects deletions.
     */
    fun getData(): List<Product> {
        return this.data
    }

    private var receipt: Receipt = ChainReceiptSync.getReceiptInfo()

    fun delete(position: Int) {
        val product = data[position]
        data.removeAt(position)
        // A full refresh is used because removing a row shifts later positions and can change
        // which neighbouring row starts a bundle and shows a header.
        notifyDataSetChanged()
        callBack(product.bundleIndex, product, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HamperViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.item_hamper,
            parent, false
        )
        // The cast requires item_hamper's generated binding to be an OrderItemBinding, or it
        // throws ClassCastException.
        return HamperViewHolder(binding as OrderItemBinding)
    }

    override fun onBindViewHolder(holder: HamperViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun getItemCount(): Int = data.size
    inner class HamperViewHolder(private val binding: OrderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(position: Int) {

            binding.root.tag = data[position].productID
            // Quantity changes only through the increase and decrease buttons.
            binding.quantityWithEdit.quantityText.isEnabled = false
            val product = data[position]
            val preIndex = position - 1
            // Position 0 always shows a header since preIndex is -1. For bundleIndex values 1, 1,
            // 2, headers show on rows 0 and 2; for 1, 2, 1, they show on all three rows.
            if (preIndex in 0..<itemCount &&
                product.bundleIndex == data[preIndex].bundleIndex
            ) {
                binding.headerLayout.visibility = View.GONE
            } else {
                binding.headerLayout.visibility = View.VISIBLE
                bindBundleHeader(binding, product)
            }
            val productName = product.productName
            binding.itemNameText.text = productName
            ErrorHelper.LogD(product.productName + "Count1", product.quantity.toString())
            binding.quantityWithEdit.quantityText.setText(product.quantity.toString())
            binding.itemMrpText?.text = "MRP: " + StringUtils.getCurrencyFormate(
                StringUtils.roundDouble(
                    product.productPrice,
                    CommonUtils.ROUNDING_NUMBER
                ), QBApp.countryCode
            )
            binding.itemDeleteButton.setOnClickListener {
                val dialog = GlobalDialog()
                dialog.openDialog(
                    mContext, mContext.getString(R.string.confirm_delete_item),
                    4
                ) { result, type ->
                    if (result) {
                        // position is captured at bind time; the full refresh in delete rebinds
                        // all rows, so later taps use current positions.
                        delete(position)
                    }
                }
            }
            binding.quantityWithEdit.increaseButton.setOnClickListener {
                // At the maximum, the tap is ignored and no callback is made.
                if (product.quantity >= product.maximumQuantity) return@setOnClickListener
                callBack(null, product, true)
                return@setOnClickListener
            }
            binding.quantityWithEdit.decreaseButton.setOnClickListener {
                // Decrease stops at 1, so a product leaves the hamper only through delete.
                if (product.quantity > 1.0) {
                    callBack(null, product, false)
                }
            }
        }
    }

    private fun bindBundleHeader(binding: OrderItemBinding, product: Product) {
        // A bundle quantity of zero or less hides the minimum-quantity label.
        if (product.bundleQuantity <= 0.0) {
            binding.minQuantityText.visibility = View.GONE
        } else {
            binding.minQuantityText.visibility = View.VISIBLE
            binding.minQuantityText.text = CommonUtils.removeLastFromDouble(product.bundleQuantity)
                .toString() + " " + binding.root?.context?.getString(R.string.qty)
        }
        binding.bundleNameText.text = product.bundleName
        binding.priceText.text = StringUtils.getCurrencyFormate(
            StringUtils.roundDouble(
                product.bundlePrice,
                CommonUtils.ROUNDING_NUMBER
            ), QBApp.countryCode
        )
    }
}
