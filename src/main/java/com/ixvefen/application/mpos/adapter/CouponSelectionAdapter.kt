/*
 * Shows coupon offers in a RecyclerView, lets the user choose one by its code, and narrows the
 * shown offers by a typed prefix. onBindViewHolder draws each offer and checks its row when the
 * offer's code equals selectedCouponCode. Tapping a row stores that code and redraws every row.
 * The Filter from getFilter searches mOriginalStoreValues, the list given at construction, and
 * publishResults swaps the displayed list for the matches while leaving that source list as it
 * was.
 */
package com.ixvefen.application.mpos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.models.AvailableCouponModel.CouponOfferList as CouponOffer
import com.ixvefen.application.mpos.utils.OneLineCheckableListItem
import java.util.Locale

class CouponSelectionAdapter(
    private val context: Context,
    var list: List<CouponOffer>
) :
    RecyclerView.Adapter<CouponSelectionAdapter.CouponViewHolder>() {

    /**
     * Empty until a row is tapped, and only onCouponSelected sets it; matching is by code alone,
     * so offers sharing a code would all show as checked.
     */
    var selectedCouponCode: String = ""
        private set
    /**
     * Full list that filtering searches; publishResults replaces list but not this, so clearing
     * the query brings back every offer.
     */
    var mOriginalStoreValues: List<CouponOffer> = list

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CouponViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View =
            inflater.inflate(R.layout.layout_single_choice, parent, false)
        return CouponViewHolder(view)
    }

    inner class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemName: TextView = itemView.findViewById<View>(R.id.tv_sort_value) as TextView
            private set
        var checkLayout: OneLineCheckableListItem = itemView.findViewById<View>(
            R.id.check_layout) as OneLineCheckableListItem
            private set
        var couponDescription: TextView = itemView.findViewById<View>(R.id.tv_sub_desc) as TextView
            private set

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        holder: CouponViewHolder,
        position: Int
    ) {
        val couponOffer = list[position]
        holder.itemName.text = couponOffer.CouponCode
        //make visible
        holder.couponDescription.text = couponOffer.CouponNarration
        holder.couponDescription.visibility = View.VISIBLE
        // The check state is rebuilt from the stored code on every bind, so a recycled view cannot
        // keep a check from the row it showed before.
        holder.checkLayout.isChecked = couponOffer.CouponCode == selectedCouponCode
        holder.checkLayout.setOnClickListener {
            onCouponSelected(couponOffer,holder)
        }
    }


    /**
     * The code is stored before notifyDataSetChanged, so the rebind at the isChecked line unchecks
     * the previously chosen row.
     */
    private fun onCouponSelected(couponOffer: CouponOffer, holder: CouponViewHolder) {
        selectedCouponCode = couponOffer.CouponCode
        holder.checkLayout.isChecked = true
        notifyDataSetChanged()
    }

    fun getFilter(): Filter {
        return object : Filter() {
            protected override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                val tempList: MutableList<CouponOffer> = ArrayList<CouponOffer>()

                if (mOriginalStoreValues == null)
                    mOriginalStoreValues = list
                if (charSequence.length == 0)
                {
                    // An empty query returns the whole original list, not the currently shown one.
                    filterResults.count = mOriginalStoreValues.size
                    filterResults.values = mOriginalStoreValues
                }
                else {
                    // Keep coupons whose code starts with the typed text, ignoring case
                    val filterPattern = charSequence.toString().lowercase(Locale.getDefault())
                    // Example: typing "Sa" gives "sa", so "SAVE10" and "sale" match but "XSAVE"
                    // does not, because the code must start with the text.
                    for (i in 0..mOriginalStoreValues.size - 1) {
                        val couponOffer = mOriginalStoreValues[i]
                        if (couponOffer != null && couponOffer.CouponCode.lowercase(
                                Locale.getDefault()
                            ).startsWith(filterPattern)
                        ) {
                            tempList.add(couponOffer)
                        }
                    }
                    filterResults.count = tempList.size
                    filterResults.values = tempList
                }
                return filterResults
            }

            protected override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Android calls this on the main thread after performFiltering, and both branches
                // there store a List of offers in values, which this cast depends on.
                list = filterResults.values as List<CouponOffer>
                notifyDataSetChanged()
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

}
