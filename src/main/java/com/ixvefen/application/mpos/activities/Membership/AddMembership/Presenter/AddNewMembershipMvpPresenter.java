/*
 * Contract between the add or edit membership screen and its presenter: setup from arguments,
 * category choice, validation, saving, and access to the selected items, taxes and charges. It is
 * package-private, so only code in this package can use this type.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.View.AddNewMembershipView;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;

 interface AddNewMembershipMvpPresenter<V extends AddNewMembershipView> extends MVPPresenter<V> {
    void initData(Bundle data);
    void handleCategorySelection(Category category, SubCategory subCategory);
    /**
     * Returns the membership's item rows.
     */
    ArrayList<Product> getSelectedItems();
    Boolean validateData();
    void saveMembership();
    ArrayList<Tax> getSelectedTaxList();
    ArrayList<AdditionalCharge> getSelectedAdditionalChargeList();

}
