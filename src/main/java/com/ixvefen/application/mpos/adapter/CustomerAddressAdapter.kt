/*
 * Displays customer addresses as customer_list_item rows and passes taps to two lambdas supplied
 * by the caller. Each recycled row is filled from the entry at its position: the two address lines
 * are joined, and the remaining non-empty contact fields are packed into tvExtras. A tap on the
 * row calls onItemClick and a tap on the edit icon calls editClick, each with that row's address.
 * The adapter never changes the list itself.
 */
package com.ixvefen.application.mpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.CustomerAddress

class CustomerAddressAdapter(
    addressList: List<CustomerAddress>,
    private val onItemClick: (CustomerAddress) -> Unit,
    private val editClick: (CustomerAddress) -> Unit
) : RecyclerView.Adapter<CustomerAddressAdapter.CustomerAddressViewHolder>()
{

    private var addresses: List<CustomerAddress> = addressList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerAddressViewHolder
    {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.customer_list_item, parent, false)
        return CustomerAddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomerAddressViewHolder, position: Int)
    {
        // Every view is set VISIBLE first because rows are recycled and an earlier bind may have
        // hidden one; the lines below then hide what this row does not use.
        val address = addresses[position]
        holder.country.visibility = View.VISIBLE
        holder.address.visibility = View.VISIBLE
        holder.state.visibility = View.VISIBLE
        holder.city.visibility = View.VISIBLE
        holder.tvExtras.visibility = View.VISIBLE
        holder.country.text = address.country
        holder.address.text = address.addressLine1 +", "+address.addressLine2


        holder.city.visibility=View.GONE
        // Each present field is added with its separator, so trailing separators remain when later
        // fields are missing: city C, pin P and phone N, with the rest empty, give "C, P\nN\n".
        holder.tvExtras.text = buildString {
            if (!StringUtils.isEmpty(address.city)) {
                append(address.city + ", ")
            }
            if (!StringUtils.isEmpty(address.state)) {
                append(address.state + ", ")
            }
            if (!StringUtils.isEmpty(address.pinCode)) {
                append(address.pinCode + "\n")
            }
            if (!StringUtils.isEmpty(address.name)) {
                append(address.name + ", ")
            }
            if (!StringUtils.isEmpty(address.phoneNumber)) {
                append(address.phoneNumber + "\n")
            }
            if (!StringUtils.isEmpty(address.email)) {
                append(address.email)
            }
        }

        holder.edit.visibility = View.VISIBLE


        // Listeners are replaced on every bind so a recycled row reports the address it now shows,
        // not the one it held before.
        holder.itemView.setOnClickListener {
            onItemClick(address)

        }


        holder.edit.setOnClickListener {
            editClick(address)
        }
    }

    override fun getItemCount(): Int = addresses.size

    class CustomerAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup uses !!, so a layout missing one of these ids fails when the holder is
         * created.
         */
        val country: TextView = itemView.findViewById(R.id.tv_customer_type)!!
        val address: TextView = itemView.findViewById(R.id.tv_customer_name)!!
        val city: TextView = itemView.findViewById(R.id.tv_customer_phone)!!
        val state: TextView = itemView.findViewById(R.id.tv_customer_phone)!!
        val edit: ImageView = itemView.findViewById(R.id.edit_address)!!
        val tvExtras: TextView = itemView.findViewById(R.id.tv_customer_extras)!!
    }

}
