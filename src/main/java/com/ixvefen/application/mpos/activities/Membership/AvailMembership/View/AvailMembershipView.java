/*
 * Callbacks a membership-assignment screen offers its presenter: set up and refresh the membership
 * list, update the bottom text, and show a product's variants.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

public interface AvailMembershipView extends MVPView {
    void initializeMembershipRecyclerView();

    void refreshMembershipRecyclerView();

    void updateBottomText();

    void listServiceVariantDialog(Product product, Boolean isAssignMembership, int position, ArrayList<Product> variants);
}
