/*
 * Declares the contract for the presenter behind the add and edit combo screen. It covers loading,
 * category choice, tax and charge lists, editing product sets in memory, validation, deletion and
 * saving.
 */
package com.ixvefen.application.mpos.activities.Combo.AddCombo.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddCombo.View.AddNewComboView;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;

interface AddNewComboMvpPresenter<V extends AddNewComboView> extends MVPPresenter<V> {
    void initData(Bundle arguments);

    void handleCategorySelection(Category selectedCategory, SubCategory selectedSubCategory);

    ArrayList<Tax> getSelectedTaxList();

    ArrayList<AdditionalCharge> getSelectedAdditionalChargeList();

    void addProductSet(ComboGroup comboGroup);

    void deleteProductSet(ComboGroup comboGroup);

    /**
     * Returns the position of the replaced set, or -1 when the list holds no equal set.
     */
    int updateProductSet(ComboGroup comboGroup);

    ArrayList<ComboGroup> getProductSetList();

    void deleteCombo();

    Boolean validateData();

    void saveCombo(boolean isRemoveImage);
}
