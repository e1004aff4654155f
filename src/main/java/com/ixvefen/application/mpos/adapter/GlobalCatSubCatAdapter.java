/*
 * Lists Category2 entries in a RecyclerView, each row showing the category name and a product
 * count formatted for the locale, with a search by name. categories is the list being shown and
 * allCategories is the search source; both start as the same list passed to the constructor. A tap
 * on the row or on its right icon reports the category and whether it is in the selected set, read
 * through the row's checkbox, which is kept hidden. The filter replaces categories with the
 * matching subset and redraws.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GlobalCatSubCatAdapter extends RecyclerView.Adapter<GlobalCatSubCatAdapter.CategoryViewHolder> implements Filterable {
    /**
     * Replaced in the constructor and by publishResults; every position in onBindViewHolder
     * indexes this list.
     */
    List<Category2> categories= Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Membership relies on Category2's equals and hashCode, so a category object from another list
     * still counts as selected if it compares equal.
     */
    private HashSet<Category2> selected;
    private List<Category2> allCategories = new ArrayList<>();
    public GlobalCatSubCatAdapter(Context context, List<Category2> categories, List<Category2> selectedSet, LayoutInflater inflater, OnAssignRemoveListener listener){
        this.context=context;
        this.inflater=inflater;
        this.categories=categories;
        this.allCategories = categories;
        this.listener = listener;
        // A fresh set is built, so later changes to the caller's selectedSet are not seen here;
        // null or empty input leaves it empty.
        selected = new HashSet<>();
        if(selectedSet!=null&&selectedSet.size()>0)
        {
            selected.addAll(selectedSet);
        }
    }
    private OnAssignRemoveListener listener;
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.global_category_item_view,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
       final Category2 category = categories.get(position);
        holder.nameView.setText(category.getCategoryName());
        // The checked state is set on every bind even though the box is hidden below, because both
        // click handlers read isChecked as the category's assigned flag.
        if(selected.contains(category)){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setVisibility(View.GONE);
        // The count is formatted using QBApp.countryCode and followed by the localized word for
        // products.
        holder.subHeadingView.setText(StringUtils.getIntNUmberFormat(category.getCategoryProductCount(),QBApp.countryCode)+" "+context.getString(R.string.products));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(category,holder.checkBox.isChecked());
            }
        });
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(category,holder.checkBox.isChecked());
            }
        });
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }
    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView,subHeadingView;
        CheckBox checkBox;
        RelativeLayout container;
        ImageView iconView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            checkBox = itemView.findViewById(R.id.category_item_toggle);
            container = itemView.findViewById(R.id.rlContainer);
            subHeadingView = itemView.findViewById(R.id.tv_sub_heading);
            iconView = itemView.findViewById(R.id.right_icon);
        }
    }
    public interface OnAssignRemoveListener
    {
        void onAssignClick(Category2 category);
        void onRemoveClick(Category2 category);
        void onCategoryClick(Category2 category,boolean isAssigned);
    }
    

    @Override
    public Filter getFilter() {
        return new Filter() {
            //Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                List<Category2> filteredArrayNames = new ArrayList<>();
                // If the source list is null, a copy of whatever is currently shown is used, so
                // filtering always has something to scan.
                if(allCategories==null)
                {
                    allCategories = new ArrayList<>(categories);
                }
                // A null or empty query restores the full list; otherwise names are matched as
                // lowercase substrings, skipping null entries and blank names, so "dri" keeps
                // "Drinks" and "Soft Drinks".
                if(charSequence==null||charSequence.length()==0){
                    result.count = allCategories.size();
                    result.values = allCategories;
                } else {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allCategories.size(); i++) {
                        Category2 dataNames = allCategories.get(i);
                        if (dataNames != null&&!StringUtils.isEmpty(dataNames.getCategoryName())) {
                            if (dataNames.getCategoryName().toLowerCase().contains(charSequence)) {
                                filteredArrayNames.add(dataNames);
                            }
                        }
                    }
                    result.count = filteredArrayNames.size();
                    result.values = filteredArrayNames;
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // A null result shows an empty list, and an empty match list is published as
                    // is, so a search with no hits shows no rows.
                    categories = (ArrayList<Category2>) filterResults.values;
                }else
                {
                    categories = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        };
    }
}
