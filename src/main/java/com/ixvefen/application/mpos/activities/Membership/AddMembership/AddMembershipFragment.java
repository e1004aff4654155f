/*
 * Drives the screen for creating or editing a membership product and acts as the view its
 * presenter works through. setUp binds the views, builds the presenter and hands it the arguments
 * bundle from newInstance, so the form is filled through view callbacks such as setupToolbar,
 * updateView and initializeMembershipProductRecyclerView. The presenter owns the state: selected
 * items, taxes, charges and category. This fragment only reads fields, shows errors and redraws
 * lists from the presenter's collections. A local broadcast from the assign-products screen
 * redraws the item list. onCreateView registers that receiver and onDestroyView removes it, then
 * detaches the presenter before unbinding the views.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.Adapter.MembershipItemsAdapter;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.Presenter.AddNewMembershipPresenter;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.View.AddNewMembershipView;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;

import java.util.ArrayList;

public class AddMembershipFragment extends BaseFragment2 implements AddNewMembershipView {

    @BindView(R.id.ll_add_product)
    LinearLayout addProductbtn;
    @BindView(R.id.rv_products)
    RecyclerView rvProductsList;
    @BindView(R.id.membership_save)
    TextView membershipSave;
    @BindView(R.id.et_membership_name)
    TextView etMembershipName;
    @BindView(R.id.et_validity_in_days)
    TextView etMembershipValidity;
    @BindView(R.id.et_membership_price)
    EditText etMembershipPrice;
    @BindView(R.id.cb_price_inclusive)
    CheckBox cbPriceInclusive;
    @BindView(R.id.et_barcode)
    EditText etMembershipBarcode;
    @BindView(R.id.ll_spinner)
    RelativeLayout layoutCategory;
    @BindView(R.id.ll_tax_spinner)
    RelativeLayout spinnerTax;
    @BindView(R.id.ll_charges_spinner)
    RelativeLayout spinnerCharges;
    @BindView(R.id.tv_category_name)
    TextView tvCatSubCatName;
    /**
     * Not bound by ButterKnife. It keeps the inflater from onCreateView so dialogs, the adapter
     * and ChargeSelectionViews can inflate rows later.
     */
    LayoutInflater layoutInflater;
    @BindView(R.id.ll_tax_container)
    LinearLayout layoutTaxes;
    @BindView(R.id.ll_charges_container)
    LinearLayout layoutCharges;
    @BindView(R.id.iv_del)
    ImageView ivDelete;
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.tv_header_title)
    TextView tvToolbarTitle;

    @BindView(R.id.sw_avail_membership)
    Switch swAvailMembership;

    MembershipItemsAdapter membershipItemsAdapter;
    AddNewMembershipPresenter presenter;
    Unbinder unbinder;
    View rootView;

    /**
     * Only redraws the adapter, and only when the action matches and a SELECTED_PRODUCTS extra is
     * present. The extra's content is never read here, so the list shown is whatever the adapter
     * already holds from presenter.getSelectedItems().
     */
    private BroadcastReceiver assignProductsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCTS_FILTER")){
                if(intent.hasExtra("SELECTED_PRODUCTS")) {
                    refreshMembershipItemList();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are set on every resume. Each setOnClickListener replaces the previous
        // listener, so returning to the screen does not stack handlers.
        addProductbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restricts the picker to the OTHER and SERVICE product types and passes the
                // current selection so the picker starts from it.
                ArrayList<String> productType = new ArrayList<>();
                productType.add("OTHER");
                productType.add("SERVICE");
                // getActivity() is null when detached and instanceof is false for null, so the
                // click does nothing unless the host is a MemberShipActivity.
                if(getActivity() instanceof MemberShipActivity) {
                    ((MemberShipActivity)getActivity()).attachFragmentToActivity(AssignProductsFragment.newInstance(productType, presenter.getSelectedItems(), 4), AssignProductsFragment.TAG);
                }
            }
        });

        membershipSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter decides whether the form is valid. On false nothing is saved from
                // here.
                if(presenter.validateData()){
                    presenter.saveMembership();
                }
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySubCategoryDialog categorySubCategoryDialog = new CategorySubCategoryDialog();
                // The dialog is opened with the "OTHER" filter, and the chosen pair goes to the
                // presenter instead of the view. The label is changed only through
                // updateCatSubCatText.
                categorySubCategoryDialog.showDialog(getActivity(), getActivity(), layoutInflater, new CategorySubCategoryDialog.OnCategorySelectListener() {
                    @Override
                    public void onCategorySelected(Category category, SubCategory subCategory) {
                        presenter.handleCategorySelection(category, subCategory);
                    }
                }, "OTHER");
            }
        });

        spinnerTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the tax rows. An empty container is filled from the presenter's selected
                // taxes, and a filled one is cleared, so each click alternates between expanded
                // and collapsed.
                if(layoutTaxes.getChildCount() == 0) {
                    ChargeSelectionViews.addTaxView(presenter.getSelectedTaxList(), layoutTaxes, layoutInflater);
                }else{
                    layoutTaxes.removeAllViews();
                }
            }
        });

        spinnerCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the tax section, applied to the presenter's selected additional
                // charges.
                if(layoutCharges.getChildCount() == 0) {
                    ChargeSelectionViews.addChargeDetails(presenter.getSelectedAdditionalChargeList(), layoutCharges, layoutInflater);
                }else {
                    layoutCharges.removeAllViews();
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership is deleted only when the dialog reports isClick as true.
                // Dismissing or declining leaves it in place.
                new GlobalDialog().openDialog(getContext(), getString(R.string.clear_membership), 28, new GlobalDialog.ItemSelectedListener() {
                    @Override
                    public void onActionSelected(boolean isClick, int listId) {
                        if(isClick){
                            presenter.deleteMembership();
                        }
                    }
                });
            }
        });

        // These two buttons are not bound fields, so they are looked up on rootView, which
        // onCreateView sets before any resume.
        rootView.findViewById(R.id.ll_tax_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof MemberShipActivity)
                    ((MemberShipActivity) getActivity()).showAddTaxDetailFragment();

            }
        });

        rootView.findViewById(R.id.ll_charges_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof MemberShipActivity)
                    ((MemberShipActivity) getActivity()).showAddChargeDetailFragment();
            }
        });

    }

    /**
     * A null product leaves the bundle without ARG_PRODUCT_ITEM, and initData later receives that
     * empty bundle. The bundle is always set, so getArguments() is not null in setUp.
     */
    public static AddMembershipFragment newInstance(Product product) {

        AddMembershipFragment fragment = new AddMembershipFragment();

        Bundle args = new Bundle();
        if(product != null)
            args.putParcelable("ARG_PRODUCT_ITEM", product);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and root view are stored before setUp, so anything the presenter triggers
        // during initData can already use them.
        View view = inflater.inflate(R.layout.fragment_add_membership, container, false);
        layoutInflater = inflater;
        rootView = view;
        setUp(view);
        // Add broadcast filter to receive data from assign product screen
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(assignProductsReceiver, new IntentFilter("ASSIGN_PRODUCTS_FILTER"));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops late broadcasts from reaching an adapter whose views are about
        // to be released. The presenter is detached before unbind nulls the fields it could call
        // into.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(assignProductsReceiver);
        presenter.onDetach();
        unbinder.unbind();
    }

    @Override
    public void refreshMembershipItemList() {
        membershipItemsAdapter.notifyDataSetChanged();
    }


    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is created for every view creation. Its data manager comes from the
        // application singleton.
        presenter = new AddNewMembershipPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
    }

    @Override
    public void setupToolbar(Product product) {
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof MemberShipActivity)
                    ((MemberShipActivity) getActivity()).onBackPressed();
            }
        });
        // Edit mode (product given) shows the product name as the title and reveals the delete
        // icon. Create mode shows the create title and hides delete, so deleteMembership is
        // reachable only for an existing product.
        if(product != null) {
            tvToolbarTitle.setText(product.getProductName());
            ivDelete.setVisibility(View.VISIBLE);
        }else{
            tvToolbarTitle.setText(getString(R.string.create_new_membership));
            ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializeMembershipProductRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter is built over the presenter's selected-items list, so notifyDataSetChanged
        // in refreshMembershipItemList redraws that list. Both listener bodies are empty, so row
        // edit and delete events cause no action here.
        membershipItemsAdapter = new MembershipItemsAdapter(getActivity(), presenter.getSelectedItems(), layoutInflater, new MembershipItemsAdapter.OnMembershipProductListener() {
            @Override
            public void onProductEdit(Product product, int position) {

            }

            @Override
            public void onProductDelete(Product product, int position) {
            }
        });
        rvProductsList.setAdapter(membershipItemsAdapter);
        rvProductsList.setLayoutManager(layoutManager);
    }

    @Override
    public String getMembershipName() {
        // Returns the raw field text with no trimming or parsing. An empty field yields an empty
        // string, and parsing is left to the caller.
        return etMembershipName.getText().toString();
    }

    @Override
    public void setMembershipNameError(String error) {
        // The error is shown and focus is then moved to the field, so the user lands on the
        // failing input.
        etMembershipName.setError(error);
        etMembershipName.requestFocus();
    }

    @Override
    public String getMembershipValidity() {
        return etMembershipValidity.getText().toString();
    }

    @Override
    public void setMembershipValidityError(String error) {
        etMembershipValidity.setError(error);
        etMembershipValidity.requestFocus();
    }

    @Override
    public String getSellingPrice() {
        return etMembershipPrice.getText().toString();
    }

    /**
     * Boxed from the checkbox state, so it is never null.
     */
    @Override
    public Boolean getPriceInclusive() {
        return cbPriceInclusive.isChecked();
    }

    @Override
    public String getMembershipBarcode() {
        return etMembershipBarcode.getText().toString();
    }

    @Override
    public void refreshList() {
        // Asks the host to reload its membership list. It does nothing when the host is not a
        // MemberShipActivity.
        if(getActivity() instanceof MemberShipActivity)
            ((MemberShipActivity) getActivity()).resetMemebershipList();
    }

    @Override
    public void closeFragment() {
        if(getActivity() instanceof MemberShipActivity)
            ((MemberShipActivity) getActivity()).onBackPressed();
    }

    @Override
    public void updateCatSubCatText(String catSubCatText) {
        tvCatSubCatName.setText(catSubCatText);
    }

    @Override
    public void updateView(Product product) {
        etMembershipName.setText(product.getProductName());
        // The numeric validity and price are written with String.valueOf, so they appear in that
        // default text form and are read back as strings by the getters.
        etMembershipValidity.setText(String.valueOf(product.getValidityDuration()));
        etMembershipPrice.setText(String.valueOf(product.getProductPrice()));
        cbPriceInclusive.setChecked(product.isPriceInclusive());
        etMembershipBarcode.setText(product.getBarcode());
        swAvailMembership.setChecked(product.getAvailWhilePurchase());
    }

    @Override
    public Boolean getAvailWhilePurchase() {
        return swAvailMembership.isChecked();
    }

    /**
     * The presenter's tax list is updated first, and the rows are then built from the updated
     * list, so the UI reflects the presenter's state rather than the single tax passed in.
     */
    public void updateTaxes(Tax tax) {
        presenter.updateTaxes(tax);
        ChargeSelectionViews.addTaxView(presenter.getSelectedTaxList(), layoutTaxes, layoutInflater);
    }

    public void updateSelectedCharge(AdditionalCharge additionalCharge) {
        // Same order as updateTaxes: the presenter's charge list is updated first, then the rows
        // are built from the updated charge list.
        presenter.updateSelectedCharge(additionalCharge);
        ChargeSelectionViews.addChargeDetails(presenter.getSelectedAdditionalChargeList(), layoutCharges, layoutInflater);
    }
}
