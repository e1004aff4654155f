/*
 * Defines what a membership-creation screen supplies to its caller: it reads back the entered
 * name, validity, price, barcode and two yes/no choices, shows per-field errors, and refreshes or
 * closes itself.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Product;

public interface AddNewMembershipView extends MVPView {

    void initializeMembershipProductRecyclerView();

    void setupToolbar(Product product);

    void updateView(Product product);

    void updateCatSubCatText(String categoryText);

    /**
     * Price, validity and barcode are returned as Strings, so any parsing or validation is left to
     * the caller, which reports problems through the two error setters.
     */
    String getSellingPrice();

    Boolean getPriceInclusive();

    String getMembershipBarcode();

    Boolean getAvailWhilePurchase();

    String getMembershipName();

    String getMembershipValidity();

    void setMembershipNameError(String error);

    void setMembershipValidityError(String error);

    void refreshList();

    void closeFragment();

    void refreshMembershipItemList();
}
