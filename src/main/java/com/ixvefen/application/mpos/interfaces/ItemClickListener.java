/*
 * One click callback for each catalog entity a list can show: products, categories, subcategories,
 * vendors, brands, measurement units, modifiers, modifier groups and discounts. An implementer
 * must supply all nine methods, even when its screen shows only one kind.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Vendor;

public interface ItemClickListener {
    void onProductClick(Product product);

    void onCategoryClick(Category category);

    void onSubCategoryClick(SubCategory subCategory);

    void onVendorClick(Vendor vendor);

    void onBrandClick(Brand brand);

    void onMeasurementUnitClick(MeasurementUnit measurementUnit);

    void onModifierClick(Modifier modifier);

    void onModifierGroupClick(ModifierGroup modifierGroup);

    void onDiscountClick(Discount discount);
}
