/*
 * Backs one list screen that shows any one of nine kinds of catalog records, picked by the integer
 * viewType, and lets the user narrow the list by name. updateValues stores the caller's list for
 * the chosen kind in two fields at once. The display list is what getCount, getItem, getView and
 * the row click handler read. The matching filtered field keeps the full set. The Filter from
 * getFilter searches the full set, and publishResults swaps only the display list, so each query
 * starts again from every record and an empty query brings them all back. Rows reuse one layout
 * through ViewHolder, show the record's name, and report taps to ItemClickListener with the record
 * at that position.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.interfaces.ItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Vendor;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter implements Filterable {



    public interface OnDuplicateButtonClick {
        void onDuplicateButtonClick(Product product);
    }

    /**
     * Supplied by the constructor and used to inflate every new row, so it must not be null once
     * the list asks for views.
     */
    private LayoutInflater inflater = null;

    /**
     * Display lists, one per kind, read by getCount, getItem, getView and the click handler.
     * publishResults replaces the current kind's list with the filter results, so after a search
     * these hold only the matches.
     */
    List<Category> categories = new ArrayList<Category>();
    List<SubCategory> subCategories = new ArrayList<>();
    List<Product> products = new ArrayList<Product>();
    List<Discount> discounts = new ArrayList<Discount>();
    List<MeasurementUnit> measurementUnits = new ArrayList<>();
    List<Brand> brands = new ArrayList<>();
    List<Vendor> vendors = new ArrayList<>();
    List<ModifierGroup> modifierGroups = new ArrayList<>();
    List<Modifier> modifiers = new ArrayList<>();

    // 1 products, 2 categories, 3 discounts, 4 measurement units, 5 brands,
    // 6 vendors, 7 sub categories, 8 modifier groups, 9 modifiers
    int viewType = 1;

    /**
     * Full lists for each kind, set by updateValues to the same reference as the display list.
     * performFiltering searches these, and returns them unchanged for an empty query, so a search
     * never drops records for good. Despite the name, filtering never narrows them.
     */
    List<Category> filteredCategories = new ArrayList<>();
    List<SubCategory> filteredSubCategories = new ArrayList<>();
    List<Product> filteredProducts = new ArrayList<>();
    List<Discount> filteredDiscounts = new ArrayList<>();
    List<MeasurementUnit> filteredMeasurementUnits = new ArrayList<>();
    List<Brand> filteredBrands = new ArrayList<>();
    List<Vendor> filteredVendors = new ArrayList<>();
    List<ModifierGroup> filteredModifierGroups = new ArrayList<>();
    List<Modifier> filteredModifiers = new ArrayList<>();

    /**
     * Used in getView to resolve localized strings and colors.
     */
    Context context;
    Activity activity;
    private OnDuplicateButtonClick duplicateButtonListener;
    private ItemClickListener itemClickListener;


    /**
     * Only stores collaborators. The lists start empty and viewType starts at 1, so getCount
     * returns 0 until updateValues is called.
     */
    public ItemListAdapter(Context context,Activity activity, LayoutInflater inflater,
                           OnDuplicateButtonClick duplicateButtonListener,
                           ItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = inflater;
        this.duplicateButtonListener = duplicateButtonListener;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
    }

    /**
     * Sets the kind shown and installs its list, then asks the list view to rebind. The display
     * list and the full list for that kind both take the caller's reference, not a copy. An empty
     * query later hands this same list back through publishResults, which casts it to ArrayList,
     * so callers should pass ArrayList instances.
     */
    public void updateValues(int viewType, List<Product> products, List<Category> categories,
                             List<Discount> discounts, List<MeasurementUnit> measurementUnits,
                             List<Brand> brands, List<Vendor> vendors, List<SubCategory> subCategories,
                             List<ModifierGroup> modifierGroups, List<Modifier> modifiers) {

        this.viewType = viewType;

        // Only the argument matching viewType is read, so the others may be null. Lists of the
        // other kinds keep what they held before. A viewType outside 1 to 9 is still stored but
        // installs no list.
        switch (viewType){
            case 1:
                this.products = products;
                this.filteredProducts = products;
                break;

            case 2:
                this.categories = categories;
                this.filteredCategories = categories;
                break;

            case 3:
                this.discounts = discounts;
                this.filteredDiscounts = discounts;
                break;

            case 4:
                this.measurementUnits = measurementUnits;
                this.filteredMeasurementUnits = measurementUnits;
                break;

            case 5:
                this.brands = brands;
                this.filteredBrands = brands;
                break;

            case 6:
                this.vendors = vendors;
                this.filteredVendors = vendors;
                break;

            case 7:
                this.subCategories = subCategories;
                this.filteredSubCategories = subCategories;
                break;

            case 8:
                this.modifierGroups = modifierGroups;
                this.filteredModifierGroups = modifierGroups;
                break;

            case 9:
                this.modifiers = modifiers;
                this.filteredModifiers = modifiers;
                break;

        }

        // Makes the list view call getCount again and rebind visible rows against the new kind and
        // list.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Anything that is not 1 to 8 falls to the last branch and counts modifiers, so an
        // unexpected viewType reads the modifier list instead of failing.
        if (viewType==1)
            return products.size();
        else if (viewType==2)
            return categories.size();
        else if (viewType==3)
            return discounts.size();
        else if (viewType==4)
            return measurementUnits.size();
        else if (viewType==5)
            return brands.size();
        else if (viewType==6)
            return vendors.size();
        else if (viewType==7)
            return subCategories.size();
        else if (viewType==8)
            return  modifierGroups.size();
        else
            return modifiers.size();
    }

    @Override
    public Object getItem(int position) {

        // Uses the same dispatch as getCount. Position must be below getCount or the list's get
        // throws IndexOutOfBoundsException.
        if (viewType==1)
            return  products.get(position);
        else if (viewType==2)
            return categories.get(position);
        else if (viewType==3)
            return discounts.get(position);
        else if (viewType==4)
            return measurementUnits.get(position);
        else if (viewType==5)
            return brands.get(position);
        else if (viewType==6)
            return vendors.get(position);
        else if (viewType==7)
            return subCategories.get(position);
        else if (viewType==8)
            return modifierGroups.get(position);
        else
            return modifiers.get(position);

    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // A null convertView means a fresh row is needed. Otherwise the recycled row carries its
        // ViewHolder in the tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.party_master_list_item, null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.extrasView = (TextView) convertView.findViewById(R.id.tv_extras);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_icon);
            holder.globalLayout = (LinearLayout) convertView.findViewById(R.id.global_layout);
            holder.lineView=convertView.findViewById(R.id.line);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All binding sits inside this try. An exception thrown here is swallowed, and the row is
        // returned with whatever was bound before it.
        try {


            // Hidden for every kind. No branch below makes it visible again, and the
            // measurement-unit branch sets it to GONE in both cases.
            holder.editIcon.setVisibility(View.GONE);


            if (viewType == 1) {

                // The divider is hidden only under the last row. With 3 products, position 2 hides
                // it while positions 0 and 1 show it. Both states are set because the row may be
                // recycled from a position that had the other state.
                if (position == products.size()-1)
                    holder.lineView.setVisibility(View.GONE);
                else
                    holder.lineView.setVisibility(View.VISIBLE);

                holder.extrasView.setVisibility(View.GONE);

                holder.nameView.setText(products.get(position).getProductName());

            } else if (viewType == 2) {

                if (position==categories.size()-1)
                    holder.lineView.setVisibility(View.GONE);
                else
                    holder.lineView.setVisibility(View.VISIBLE);

                //to hide the extra text view, if category comes only then extraTextView is not visible
                holder.extrasView.setVisibility(View.GONE);

                holder.nameView.setText(categories.get(position).getCategoryName());

                // A category named NONE in any letter case, such as none, is shown with the
                // localized default label instead. The filter still matches on the raw stored
                // name.
                if ("NONE".equalsIgnoreCase(categories.get(position).getCategoryName()))
                {
                    holder.nameView.setText(context.getString(R.string.default_category_none));

                }

            } else if (viewType == 3) {


                if (position== discounts.size()-1)
                    holder.lineView.setVisibility(View.GONE);
                else
                    holder.lineView.setVisibility(View.VISIBLE);

                holder.extrasView.setVisibility(View.GONE);

                holder.nameView.setText(discounts.get(position).getDiscountName());

            } else if (viewType == 4) {

                holder.extrasView.setVisibility(View.GONE);

                if (position== measurementUnits.size()-1)
                    holder.lineView.setVisibility(View.GONE);
                else
                    holder.lineView.setVisibility(View.VISIBLE);

                // Uneditable units are greyed with line_color. The else branch resets the color to
                // black because a recycled row may still carry the grey from an earlier uneditable
                // unit.
                if(measurementUnits.get(position).isUneditable() == true)
                {
                    holder.editIcon.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.line_color));
                }
                else
                {
                    holder.editIcon.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                }

                holder.nameView.setText(measurementUnits.get(position).getName());

            }  else  if (viewType == 5)
            {
                if (position==brands.size()-1)
                    holder.lineView.setVisibility(View.GONE);
                else
                    holder.lineView.setVisibility(View.VISIBLE);

                //to hide the extra text view
                holder.extrasView.setVisibility(View.GONE);

                holder.nameView.setText(brands.get(position).getBrandName());

                if ("NONE".equalsIgnoreCase(brands.get(position).getBrandName()))
                {
                    // Uses the resource-id overload of setText, which resolves the string itself,
                    // so the effect matches the category case that goes through context.getString.
                    holder.nameView.setText(R.string.default_brand_none);

                }
            }
            else if (viewType == 6) {

                holder.extrasView.setVisibility(View.GONE);
                // Vendors show only their name. The extras line is hidden so a recycled modifier
                // row does not keep its veg label.
                holder.nameView.setText(vendors.get(position).getVendorName());

            } else if (viewType == 7) {

                holder.extrasView.setVisibility(View.GONE);
                // Subcategories bind the same way as vendors, using getSubName for the label.
                holder.nameView.setText(subCategories.get(position).getSubName());

            } else if (viewType == 8) {

                holder.extrasView.setVisibility(View.GONE);
                // Modifier groups also show only their name, from getModifierGroupName.
                holder.nameView.setText(modifierGroups.get(position).getModifierGroupName());

            } else if (viewType == 9) {


                // Modifiers are the only kind that show the extras line, filled with a yes or no
                // vegetarian label taken from isVeg. Every other kind hides that line, which
                // matters when a modifier row is reused for another kind.
                holder.extrasView.setVisibility(View.VISIBLE);

                if(modifiers.get(position).isVeg())
                {
                    holder.extrasView.setText(context.getString(R.string.is_veg_colon_yes));
                }
                else
                {
                    holder.extrasView.setText(context.getString(R.string.is_veg_colon_no));
                }

                holder.nameView.setText(modifiers.get(position).getModifierName());
            }


            // Each bind sets a new listener that replaces the old one, so a recycled row reports
            // its current position. The record is looked up at tap time from the display list as
            // it is then, so after a search it is the match at that position, not the record at
            // that index in the full list.
            holder.globalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (viewType == 1) {
                        itemClickListener.onProductClick(products.get(position));
                    } else if (viewType == 2) {
                        itemClickListener.onCategoryClick(categories.get(position));
                    } else if (viewType == 3) {
                        itemClickListener.onDiscountClick(discounts.get(position));
                    } else if (viewType == 4) {
                        itemClickListener.onMeasurementUnitClick(measurementUnits.get(position));
                    }else if (viewType == 5) {
                        itemClickListener.onBrandClick(brands.get(position));
                    } else if (viewType == 6) {
                        itemClickListener.onVendorClick(vendors.get(position));
                    } else if (viewType == 7) {
                        itemClickListener.onSubCategoryClick(subCategories.get(position));
                    } else if (viewType == 8) {
                        itemClickListener.onModifierGroupClick(modifierGroups.get(position));
                    } else if (viewType == 9) {
                        itemClickListener.onModifierClick(modifiers.get(position));
                    }
                }
            });


        }catch (Exception e){}
        return convertView;
    }

    @Override
    public Filter getFilter() {

        // A new Filter is built on each call. Both of its methods read the adapter's viewType when
        // they run, so the kind being filtered is whichever is active at that moment. As with any
        // Android Filter, performFiltering runs on a worker thread and publishResults runs on the
        // UI thread.
        return new Filter() {


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Only the display list of the current kind is replaced. The full list in the
                // filtered field is left alone, so the next query searches all records again.
                // After an empty query, both fields point at the full list once more.
                if (viewType == 1) {
                    products = (ArrayList<Product>) results.values;
                } else if (viewType == 2) {
                    categories = (ArrayList<Category>) results.values;
                }  else if (viewType == 3) {
                    discounts = (ArrayList<Discount>) results.values;
                }  else if (viewType == 4) {
                    measurementUnits = (ArrayList<MeasurementUnit>) results.values;
                }  else if (viewType == 5) {
                    brands = (ArrayList<Brand>) results.values;
                }  else if (viewType == 6) {
                    vendors = (ArrayList<Vendor>) results.values;
                }  else if (viewType == 7) {
                    subCategories = (ArrayList<SubCategory>) results.values;
                }  else if (viewType == 8) {
                    modifierGroups = (ArrayList<ModifierGroup>) results.values;
                }  else if (viewType == 9) {
                    modifiers = (ArrayList<Modifier>) results.values;
                }

                // Rebinds the list so getCount and getView see the swapped display list.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // One result list is prepared per kind, but only the one for the current viewType
                // is filled and returned. The other lists stay empty and are discarded.
                FilterResults oReturn = new FilterResults();
                ArrayList<Product> results = new ArrayList<>();
                ArrayList<Category> results1 = new ArrayList<>();

                ArrayList<Discount> results3 = new ArrayList<>();
                ArrayList<MeasurementUnit> results4 = new ArrayList<>();
                ArrayList<Brand> results5 = new ArrayList<>();
                ArrayList<Vendor> results6 = new ArrayList<>();
                ArrayList<SubCategory> results7 = new ArrayList<>();
                ArrayList<ModifierGroup> results8 = new ArrayList<>();
                ArrayList<Modifier> results9 = new ArrayList<>();

                // If a full list is null, the current display list is used instead. The cast
                // requires that display list to be an ArrayList.
                if (viewType == 1) {
                    if (filteredProducts == null)
                        filteredProducts = (ArrayList<Product>) products;
                } else if (viewType == 2) {
                    if (filteredCategories == null)
                        filteredCategories = (ArrayList<Category>) categories;
                } else if (viewType == 3) {
                    if (filteredDiscounts == null)
                        filteredDiscounts = (ArrayList<Discount>) discounts;
                }
                else if (viewType == 4) {
                    if (filteredMeasurementUnits == null)
                        filteredMeasurementUnits = (ArrayList<MeasurementUnit>) measurementUnits;
                }
                else if (viewType == 5) {
                    if (filteredBrands == null)
                        filteredBrands = (ArrayList<Brand>) brands;
                }else if (viewType == 6) {
                    if (filteredVendors == null)
                        filteredVendors = (ArrayList<Vendor>) vendors;
                }
                else  if (viewType == 7)
                {
                    if (filteredSubCategories == null)
                        filteredSubCategories = (ArrayList<SubCategory>) subCategories;
                }else  if (viewType == 8)
                {
                    if (filteredModifierGroups == null)
                        filteredModifierGroups = (ArrayList<ModifierGroup>) modifierGroups;
                }else if (viewType == 9)
                {
                    if (filteredModifiers == null)
                        filteredModifiers = (ArrayList<Modifier>) modifiers;
                }

                // Matching is a case-insensitive substring test against the lowered query. A
                // product matches when either its name or its variant name contains the query, but
                // both fields must be non-null. For example, name Tea with variant Large matches
                // the query LAR through the variant. A product with a null variant never matches a
                // non-empty query, yet an empty query still shows it.
                if (viewType == 1) {

                    if (constraint != null && constraint.length() != 0) {
                        // The query is lowered once with String.toLowerCase in the default locale,
                        // and each name is lowered the same way before contains is called.
                        constraint = constraint.toString().toLowerCase();
                        Product valueProduct;

                        for (int i = 0; i < filteredProducts.size(); i++) {
                            valueProduct = filteredProducts.get(i);
                            if (valueProduct != null && valueProduct.getProductName()!=null && valueProduct.getVariantName()!=null &&
                                    (valueProduct.getProductName().toLowerCase().contains(constraint.toString()) || valueProduct.getVariantName().toLowerCase().contains(constraint.toString()))) {
                                results.add(valueProduct);
                            }
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    } else {
                        // A null or zero-length query returns the full list itself, not a copy,
                        // with its size as the count.
                        oReturn.count = filteredProducts.size();
                        oReturn.values = filteredProducts;
                    }
                } else if (viewType == 2) {
                    // With categories Drinks, Snacks and NONE, the query Nk becomes nk and keeps
                    // only Drinks. A query of none keeps the NONE category, which is then shown
                    // under its localized label.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        Category category;

                        for (int i = 0; i < filteredCategories.size(); i++) {
                            category = filteredCategories.get(i);
                            if ( category!= null && category.getCategoryName()!=null &&
                                    (category.getCategoryName().toLowerCase().contains(constraint.toString()))) {
                                results1.add(category);
                            }
                        }
                        oReturn.count = results1.size();
                        oReturn.values = results1;

                    } else {
                        oReturn.count = filteredCategories.size();
                        oReturn.values = filteredCategories;
                    }
                } else if (viewType == 3) {
                    // Discounts are matched only on getDiscountName. Null discounts and null names
                    // are skipped rather than failing.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        Discount discount;

                        for (int i = 0; i < filteredDiscounts.size(); i++) {
                            discount = filteredDiscounts.get(i);
                            if ( discount!= null && discount.getDiscountName()!=null &&
                                    (discount.getDiscountName().toLowerCase().contains(constraint.toString()))) {
                                results3.add(discount);
                            }
                        }
                        oReturn.count = results3.size();
                        oReturn.values = results3;

                    } else {
                        oReturn.count = filteredDiscounts.size();
                        oReturn.values = filteredDiscounts;
                    }
                }
                else if (viewType == 4) {
                    // Units are matched on getName alone, whatever their uneditable flag, so
                    // greyed units appear in results like any other.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        MeasurementUnit measurementUnit;

                        for (int i = 0; i < filteredMeasurementUnits.size(); i++) {
                            measurementUnit = filteredMeasurementUnits.get(i);
                            if ( measurementUnit!= null && measurementUnit.getName()!=null &&
                                    (measurementUnit.getName().toLowerCase().contains(constraint.toString()))) {
                                results4.add(measurementUnit);
                            }
                        }
                        oReturn.count = results4.size();
                        oReturn.values = results4;

                    } else {
                        oReturn.count = filteredMeasurementUnits.size();
                        oReturn.values = filteredMeasurementUnits;
                    }
                }

                else  if (viewType == 5) {

                    // Brands use the same test on getBrandName, so a NONE brand is found by its
                    // raw name, not its localized label.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        Brand brand;

                        for (int i = 0; i < filteredBrands.size(); i++) {
                            brand = filteredBrands.get(i);
                            if ( brand!= null && brand.getBrandName()!=null &&
                                    (brand.getBrandName().toLowerCase().contains(constraint.toString()))) {
                                results5.add(brand);
                            }
                        }
                        oReturn.count = results5.size();
                        oReturn.values = results5;

                    } else {
                        oReturn.count = filteredBrands.size();
                        oReturn.values = filteredBrands;
                    }
                }

                else  if (viewType == 6) {

                    // Vendors use the same lowered substring test on getVendorName. Null vendors
                    // or names are left out of the results.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        Vendor vendor;

                        for (int i = 0; i < filteredVendors.size(); i++) {
                            vendor = filteredVendors.get(i);
                            if ( vendor!= null && vendor.getVendorName()!=null &&
                                    (vendor.getVendorName().toLowerCase().contains(constraint.toString()))) {
                                results6.add(vendor);
                            }
                        }
                        oReturn.count = results6.size();
                        oReturn.values = results6;

                    } else {
                        oReturn.count = filteredVendors.size();
                        oReturn.values = filteredVendors;
                    }
                }
                else  if (viewType == 7) {

                    // Subcategories are matched on getSubName with the same null checks.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        SubCategory subCategory;

                        for (int i = 0; i < filteredSubCategories.size(); i++) {
                            subCategory = filteredSubCategories.get(i);
                            if ( subCategory!= null && subCategory.getSubName()!=null &&
                                    (subCategory.getSubName().toLowerCase().contains(constraint.toString()))) {
                                results7.add(subCategory);
                            }
                        }
                        oReturn.count = results7.size();
                        oReturn.values = results7;

                    } else {
                        oReturn.count = filteredSubCategories.size();
                        oReturn.values = filteredSubCategories;
                    }
                }
                else  if (viewType == 8) {

                    // Modifier groups are matched on getModifierGroupName with the same null
                    // checks.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        ModifierGroup modifierGroup;

                        for (int i = 0; i < filteredModifierGroups.size(); i++) {
                            modifierGroup = filteredModifierGroups.get(i);
                            if ( modifierGroup!= null && modifierGroup.getModifierGroupName()!=null &&
                                    (modifierGroup.getModifierGroupName().toLowerCase().contains(constraint.toString()))) {
                                results8.add(modifierGroup);
                            }
                        }
                        oReturn.count = results8.size();
                        oReturn.values = results8;

                    } else {
                        oReturn.count = filteredModifierGroups.size();
                        oReturn.values = filteredModifierGroups;
                    }
                }
                else if (viewType == 9) {

                    // Modifiers are matched by name only. The veg label shown in the row plays no
                    // part, so typing yes does not find vegetarian modifiers.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        Modifier modifier;

                        for (int i = 0; i < filteredModifiers.size(); i++) {
                            modifier = filteredModifiers.get(i);
                            if ( modifier!= null && modifier.getModifierName()!=null &&
                                    (modifier.getModifierName().toLowerCase().contains(constraint.toString()))) {
                                results9.add(modifier);
                            }
                        }
                        oReturn.count = results9.size();
                        oReturn.values = results9;

                    } else {
                        oReturn.count = filteredModifiers.size();
                        oReturn.values = filteredModifiers;
                    }
                }
                // For a viewType outside 1 to 9, no branch fills oReturn, so it goes back with
                // null values and a count of 0. publishResults then stores nothing but still
                // notifies.
                return oReturn;
            }

        };
    }

    /**
     * Caches one row's child views in the row's tag, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class ViewHolder {
        TextView nameView, extrasView;
        ImageView editIcon;
        LinearLayout globalLayout;
        View lineView;
    }
}
