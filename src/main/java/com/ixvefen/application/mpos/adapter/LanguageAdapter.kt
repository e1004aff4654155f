/*
 * Lists selectable languages with the native name as title and the English name as subtitle, and
 * shows a logo image on the chosen one. The isSelected flags in languageList hold the selection,
 * and selectedPosition tracks which row has it so that a tap can clear the old row. Only one row
 * is selected at a time: a tap moves the flag and reports the new model through callback.
 */
package com.ixvefen.application.mpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.databinding.SimpleItemBinding
import com.ixvefen.application.mpos.interfaces.ListItemClick
import com.ixvefen.application.mpos.models.GetLanguageListResponse

class LanguageAdapter(
    val languageList: List<GetLanguageListResponse.SelectLanguageModel>,
    val callback: ListItemClick<GetLanguageListResponse.SelectLanguageModel>
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * Starts at the first row with isSelected == true (or 0 if none) and is overwritten when a
     * flagged row is bound.
     */
    private var selectedPosition = languageList.indexOfFirst { it.isSelected == true }.coerceAtLeast(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<SimpleItemBinding>(
            inflater,
            R.layout.item_select_language,
            parent,
            false
        )
        return LanguageViewHolder(binding)
    }

    override fun getItemCount(): Int = languageList.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bindData(languageList[position], position)
    }

    inner class LanguageViewHolder(private val binding: SimpleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(languageModel: GetLanguageListResponse.SelectLanguageModel, position: Int) {
            binding.titleText?.text = languageModel.native
            binding.subtitleText?.text = languageModel.english
            if (languageModel.isSelected == true) {
                binding.logoImage.visibility = View.VISIBLE
                // Binding a flagged row makes it the tracked selection, which keeps
                // selectedPosition in step with the flags.
                selectedPosition = position
            } else {
                binding.logoImage.visibility = View.GONE
            }
            binding.contentLayout.setOnClickListener {
                // Tapping the row that is already selected does nothing and fires no callback.
                if (selectedPosition != position) {
                    languageList[selectedPosition].isSelected = false
                    // With the selection at 0, tapping row 2 clears row 0's flag and rebinds that
                    // row to hide its logo, while row 2's logo is shown directly without a rebind.
                    notifyItemChanged(selectedPosition)
                    selectedPosition = position
                    languageModel.isSelected = true
                    binding.logoImage.visibility = View.VISIBLE
                    callback.onItemClick(languageModel)
                }
            }
        }

    }
}
