/*
 * Shows a two-tab dialog for entering a one-off "open" item, with basic details on the first tab
 * and taxes and charges on the second. It turns the entries into a Product, which is either added
 * to the cart or handed to the main activity. The pager adapter keeps the two child fragments in a
 * fixed order, and every method that reads input casts page 0 to AddOpenItemFragment and page 1 to
 * OpenItemTaxChargeFragment. calculateValues recomputes the running total from both tabs and
 * writes it to the total-price label, while submitOpenItem validates the first tab before building
 * the product. The hosting activity is cast to MainActivity throughout.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddOpenItemFragmentNew extends DialogFragment {
    private ViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.tv_add_Item_done)
    TextView tvAddItem;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    private View rootView;
    private LayoutInflater inflater;
    private Activity activity;
    @BindView(R.id.title)
    TextView title;
    Unbinder unbinder;
    /**
     * Full tax list, loaded in onCreateView and used to look up the parent of a child tax when
     * computing totals.
     */
    List<Tax> taxList = new ArrayList<>();

    private static void onNoteDismissed(int which, boolean isAppChangeChecked) {

    }

    /**
     * Item being edited, read from the arguments. isEdit is only written into the arguments when
     * an item is given, so it stays false otherwise.
     */
    OrderItem orderItem = null;
    boolean isEdit = false;

    public AddOpenItemFragmentNew() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is attached even when orderItem is null, so onCreate always finds
     * non-null arguments and falls back to null and false.
     */
    public static AddOpenItemFragmentNew newInstance(OrderItem orderItem, boolean isEdit) {
        AddOpenItemFragmentNew fragment = new AddOpenItemFragmentNew();
        Bundle args = new Bundle();

        if (orderItem != null) {
            args.putParcelable("ARG_ORDER_ITEM", orderItem);
            args.putBoolean("isEdit", isEdit);

        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            orderItem = getArguments().getParcelable("ARG_ORDER_ITEM");
            isEdit = getArguments().getBoolean("isEdit");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_open_item_new, container, false);
        activity = getActivity();
        this.inflater = inflater;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        QBApp.getInstance().sendFirebaseEvent("OpenItemPage", "custom_item_click", "Custom item page is opened");

        // Binding must come before the setToTalPriceValue call below, which writes to the bound
        // tvTotalPrice.
        unbinder = ButterKnife.bind(this, rootView);
        taxList = TaxRepository.getTaxList();
        setToTalPriceValue(0.00);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // The adapter has to be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).closeQuickBillPage();
            }
        });

        ivInfo.setOnClickListener(view1 -> showNoteDialog(view1));
        tvAddItem.setOnClickListener(view12 -> onAddItemClick(view12));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe clears the error messages that a failed submit left on the first tab's
                // name and quantity fields.
                AddOpenItemFragment openItemFragment = (AddOpenItemFragment) pagerAdapter.getItem(0);
                if (openItemFragment != null && openItemFragment.isAdded()) {
                    openItemFragment.etQuantity.setError(null);
                    openItemFragment.etItemName.setError(null);
                }
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                CommonUtils.hideKeyboard(getActivity());
            }
        });

        // The same dialog serves quick billing and custom items; only the title differs, chosen by
        // the activity's mode.
        if (((MainActivity) getActivity()).isQuickBill()) {
            title.setText(getString(R.string.quick_bill));
        } else {
            title.setText(getString(R.string.custom_item));
        }
    }

    private void showNoteDialog(View view) {

        GenericDialog dialog = new GenericDialog();
        dialog.showDialogSingleButton(getActivity(), 0, "Note", getString(R.string.custom_item_msg),
                "", getString(R.string.close), (buttonType, isAppChangeChecked) -> onNoteDismissed(buttonType, isAppChangeChecked));

    }

    private void onAddItemClick(View view) {
        submitOpenItem();

    }

    /**
     * The order of these addFragment calls fixes the page indices the rest of the class relies on:
     * 0 for basic details and 1 for taxes and charges.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(AddOpenItemFragment.newInstance(orderItem), "Basic");
        pagerAdapter.addFragment(OpenItemTaxChargeFragment.newInstance(orderItem), "Taxes & Charges");
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Holds the child fragments and their tab titles in two parallel lists indexed by page
     * position. getItem returns the stored instance rather than creating a new one, which lets the
     * outer class read fields from the live pages.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Passes the barcode to the first tab only when it is the page on screen; while the second tab
     * is showing, the barcode is dropped.
     */
    public void setBarcodeToFragment(String barcode) {
        int pos = viewPager.getCurrentItem();
        Fragment currentfrag = pagerAdapter.getItem(pos);
        if (pos == 0) {
            AddOpenItemFragment frag = (AddOpenItemFragment) currentfrag;
            frag.setBarcode(barcode);
        }


    }

    /**
     * Formats the amount through StringUtils with the app country code, and the empty-string
     * prefix turns the result into text for the label.
     */
    public void setToTalPriceValue(double totalPrice) {
        tvTotalPrice.setText("" + StringUtils.getCurrencyFormate(totalPrice, QBApp.countryCode));
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields, so no bound view may be touched after this.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * For a new item, if any of name, price or quantity holds non-blank text and the cart is
     * empty, asks for confirmation before leaving. Otherwise, and always when editing, it closes
     * straight away. The tablet-layout flag picks dismissing the dialog. On the phone layout the
     * fragment is removed when the cart has items, and the activity finishes when the cart is
     * empty.
     */
    public void closePage() {
        AddOpenItemFragment openItemFragment = (AddOpenItemFragment) pagerAdapter.getItem(0);
        OpenItemTaxChargeFragment openItemTaxChargeFragment = (OpenItemTaxChargeFragment) pagerAdapter.getItem(1);
        if (!isEdit) {
            if ((!StringUtils.isEmpty(openItemFragment.etItemName.getText().toString().trim())
                    || !StringUtils.isEmpty(openItemFragment.etItemPrice.getText().toString().trim())
                    || !StringUtils.isEmpty(openItemFragment.etQuantity.getText().toString().trim())) && QBApp.getInstance().getCartItems().size() == 0) {

                GenericDialog dialog = new GenericDialog();
                dialog.showDialog(getActivity(), 0, getString(R.string.alert), getString(R.string.alert_for_quickbill), getString(R.string.no_cancel),
                        getString(R.string.yes), (buttonType, isAppChangeChecked) -> onCloseConfirmed(buttonType, isAppChangeChecked));
            } else {
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    dismiss();

                } else {
                    if (QBApp.getInstance().getCartItems().size() > 0) {
                        ((MainActivity) getActivity()).removeAddOpenItemFragment();
                    } else {
                        getActivity().finish();
                    }

                }
            }
        } else {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                dismiss();

            } else {
                if (QBApp.getInstance().getCartItems().size() > 0) {
                    ((MainActivity) getActivity()).removeAddOpenItemFragment();
                } else {
                    getActivity().finish();
                }

            }
        }

    }

    /**
     * Runs after the user answers the close confirmation. Without a home fragment: if nothing is
     * entered, the cart is only cleared and the page stays open; with input, it dismisses when the
     * cart has items or finishes the activity when it is empty. With a home fragment it clears the
     * cart and dismisses.
     */
    private void onCloseConfirmed(int buttonType, boolean isAppChangeChecked) {
        if ((((MainActivity) getActivity()).getHomeFragment() == null)) {
            if (!isDataEntered()) {
                QBApp.getInstance().clearCart();
            } else {
                if (QBApp.getInstance().getCartItems().size() > 0) {
                    dismiss();
                } else {
                    ((MainActivity) getActivity()).finish();
                }
            }

        } else {
            QBApp.getInstance().clearCart();
            dismiss();
        }

    }

    /**
     * True when any of the name, price or quantity fields holds non-whitespace text.
     */
    public boolean isDataEntered() {
        AddOpenItemFragment openItemFragment = (AddOpenItemFragment) pagerAdapter.getItem(0);

        return !StringUtils.isEmpty(openItemFragment.etItemName.getText().toString().trim())
                || !StringUtils.isEmpty(openItemFragment.etItemPrice.getText().toString().trim())
                || !StringUtils.isEmpty(openItemFragment.etQuantity.getText().toString().trim());
    }

    /**
     * Checks run in a fixed order, and the first failure switches to the first tab and stops. The
     * order is: name blank after trimming, price empty, quantity empty or parsing to 0 or less,
     * then custom attributes null. Example: quantity "0" passes the empty check but fails the
     * value check.
     */
    private void submitOpenItem() {
        AddOpenItemFragment openItemFragment = (AddOpenItemFragment) pagerAdapter.getItem(0);
        OpenItemTaxChargeFragment openItemTaxChargeFragment = (OpenItemTaxChargeFragment) pagerAdapter.getItem(1);
        if (openItemFragment.etItemName.getText().toString().trim().length() == 0) {
            setCurrentPage(0);
            openItemFragment.etItemName.setError(getString(R.string.enter_name));

        } else if (openItemFragment.etItemPrice.getText().toString().length() == 0) {
            setCurrentPage(0);
            openItemFragment.etItemPrice.setError(getString(R.string.enter_price));
        } else if (openItemFragment.etQuantity.getText().toString().length() == 0 ||
        StringUtils.parseDouble(openItemFragment.etQuantity.getText().toString())<= 0) {
            setCurrentPage(0);
            openItemFragment.etQuantity.setError(getString(R.string.enter_quantity));
        }  else if (openItemFragment.getCustomAttributeList() == null) {
            setCurrentPage(0);
            CommonUtils.showToast(getString(R.string.please_fill_attribute));

        } else {
            QBApp.getInstance().sendFirebaseEvent("AddOpenItemPage", "custom_item_created", "Custom item is created");
            // Each created open item takes IDs one below the last stored ones, saved straight
            // back, so a stored 10 gives this item 9 and the next one 8.
            int lastProductID = AppPreferences.getLastProductID(getActivity()) - 1;
            AppPreferences.saveLastProductID(activity, lastProductID);
            int lastVariantID = AppPreferences.getLastVariantID(getActivity()) - 1;
            AppPreferences.saveLastVariantID(activity, lastVariantID);
            Product product = new Product();
            product.setProductName(openItemFragment.etItemName.getText().toString().trim());
            product.setCategoryID(openItemFragment.getCategoryId());
            product.setCategoryName(openItemFragment.getCategoryName());
            product.setSubCategoryID(openItemFragment.getSubCatID());
            product.setSubCategoryName(openItemFragment.getSubCatName());
            product.setProductID(lastProductID);
            product.setPrinterIDs(openItemFragment.printerId);
            product.setVariantID(lastVariantID);
            product.setProductPrice(StringUtils.parseDouble(openItemFragment.etItemPrice.getText().toString()));
            product.setMRP(StringUtils.parseDouble(openItemFragment.etMrpPrice.getText().toString()));
            product.setPriceInclusive(openItemFragment.cbPriceInclusive.isChecked());
            product.setBrandID(openItemFragment.getBrandID());
            product.setBrandName(openItemFragment.getBrandName());
            // Both setter spellings are filled with the same tax and charge IDs.
            product.setTaxIds(openItemTaxChargeFragment.getTaxIds());
            product.setTaxIDs(openItemTaxChargeFragment.getTaxIds());
            product.setAdditionalChargeIds(openItemTaxChargeFragment.getAdditionalChargeIDs());
            product.setAdditionalChargeIDs(openItemTaxChargeFragment.getAdditionalChargeIDs());
            product.setSoldIn(openItemFragment.getMeasurementUnitID());
            product.setSoldInValue(openItemFragment.tvSelectedUnit.getText().toString());
            product.setOpenItem(true);

            if (activity != null && activity instanceof MainActivity) {

                if (((MainActivity) getActivity()).isQuickBill()) {
                    // When editing in quick-bill mode, the earlier cart entry is removed before
                    // the rebuilt product is added, so the item is replaced rather than added a
                    // second time.
                    if (orderItem != null  && isEdit) {
                        if (QBApp.getInstance().getCartItems().size() > 0) {
                            ArrayList<OrderItem> orderItemList = (ArrayList<OrderItem>) QBApp.getInstance().getCartItems();
                            for (int i = 0; i < orderItemList.size(); i++) {
                                if (orderItemList.contains(orderItem)) {
                                    QBApp.getInstance().getCartItems().remove(orderItem);
                                }
                            }
                        }
                    }
                    // Tax data is refreshed before addItemToCart, which receives the entered
                    // quantity, the store, the logged-in employee's user name and the custom
                    // attributes.
                    QBApp.getInstance().fetchTaxAndAdditionalTaxes();
                    QBApp.getInstance().addItemToCart(product, StringUtils.parseDouble(openItemFragment.etQuantity.getText().toString()),
                            -1, "", new ArrayList<>(), 0.00, new ArrayList<>(),
                            ((MainActivity) getContext()).getStoreInfo(),
                            ((MainActivity) getContext()).getLoggedInEmployee().getUserName(), product.getSerial(),
                            product.getImei(), "",
                            openItemFragment.getCustomAttributeList(), false);
                    // The order details page opens only for the first item of a new cart;
                    // otherwise the existing cart view is refreshed.
                    if (QBApp.getInstance().getCartItems().size() == 1 && !isEdit) {
                        ((MainActivity) getContext()).showOrderDetailsFragment();

                    } else {
                        ((MainActivity) getContext()).updateOrderDetailCart();
                    }
                } else {
                    ((MainActivity) getActivity()).updateOpenItem(product, StringUtils.parseDouble(openItemFragment.etQuantity.getText().toString()),
                            openItemFragment.getCustomAttributeList());
                }
            }
            // Reached after every successful validation, including when the activity is not a
            // MainActivity and nothing was added.
            dismiss();
        }
    }

    /**
     * Changes page only when needed, with a smooth-scroll animation.
     */
    public void setCurrentPage(int index) {
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Total = base amount × quantity + additional charges + sum of tax values, rounded, where an
     * empty price or quantity counts as 0. With price inclusive, the entered price is first
     * reduced to a pre-tax unit price. Example: price 118 inclusive, quantity 2, one 18% tax and
     * no charges gives 236 / 1.18 / 2 = 100 per unit; tax is 200 × 18% = 36, for a total of 236.
     */
    public void calculateValues() {
        double productAmount = StringUtils.isEmpty(((AddOpenItemFragment) pagerAdapter.getItem(0)).etItemPrice.getText().toString())
                ? 0 : StringUtils.parseDouble(((AddOpenItemFragment) pagerAdapter.getItem(0)).etItemPrice.getText().toString());

        double quantity = StringUtils.isEmpty(((AddOpenItemFragment) pagerAdapter.getItem(0)).etQuantity.getText().toString())
                ? 0 : StringUtils.parseDouble(((AddOpenItemFragment) pagerAdapter.getItem(0)).etQuantity.getText().toString());
        boolean isPriceInclusive = ((AddOpenItemFragment) pagerAdapter.getItem(0)).cbPriceInclusive.isChecked();

        List<Tax> selectedTaxList = ((OpenItemTaxChargeFragment) pagerAdapter.getItem(1)).getSelectedTaxList();
        List<AdditionalCharge> additionalChargeList = ((OpenItemTaxChargeFragment) pagerAdapter.getItem(1)).getSelectedChargeList();

        // Zero quantity is skipped because the reverse calculation divides by quantity.
        if (isPriceInclusive && quantity != 0) {
            productAmount = calculateReverseTaxableAmount(productAmount * quantity, quantity,
                    selectedTaxList, taxList);
        }

        // Must run before the tax loop, because it stores each charge's chargePrice, which
        // getProductAmount then adds to the taxable base.
        double additionalChargeAmount = calculateItemAdditionalChargeAmount(productAmount, quantity, additionalChargeList
        );
        double totalTax = 0.00;

        for (Tax tax : selectedTaxList) {
            // A child tax is a percentage of its parent's tax amount. It is set only when the
            // parent is found in taxList and is not IGST; otherwise its stored tax value is kept
            // and still added to the total. Example: base 100, parent 18% and child 50% give 18 ×
            // 50% = 9.
            if (tax.getParentTaxID() > 0) {

                for (Tax parentTax : taxList) {

                    if (parentTax.getTaxID() == (tax.getParentTaxID()) && !parentTax.isIGST()) {

                        double taxAmount = getProductAmount(productAmount * quantity, parentTax.getTaxID(),
                                additionalChargeList
                        );
                        double product_ParentTax = taxAmount * parentTax.getTaxPercent() / 100;

                        double taxValue = StringUtils.roundDouble(product_ParentTax * tax.getTaxPercent() / 100,
                                CommonUtils.ROUNDING_NUMBER);
                        tax.setTaxValue(taxValue);

                    }
                }
            } else {


                // A standalone tax is its percentage of the line amount plus any charges linked to
                // it, rounded.
                double productAmountVal = getProductAmount(productAmount * quantity, tax.getTaxID(),
                        additionalChargeList);
                double productTax = productAmountVal * tax.getTaxPercent() / 100;
                productTax = StringUtils.roundDouble(productTax, CommonUtils.ROUNDING_NUMBER);
                tax.setTaxValue(productTax);

            }
            // Tax values are written onto the selected Tax objects taken from the second tab, so
            // those objects carry the latest figures.
            totalTax = totalTax + tax.getTaxValue();
        }
        double totalPrice = (productAmount * quantity) + additionalChargeAmount + totalTax;
        setToTalPriceValue(StringUtils.roundDouble(totalPrice, CommonUtils.ROUNDING_NUMBER));

    }

    /**
     * Adds to the line amount the chargePrice of each additional charge whose tax IDs include
     * taxId, so a charge subject to that tax is taxed too. Example: a line of 200 with a linked
     * charge of 20 gives 220.
     */
    public double getProductAmount(double productAmount, int taxId,
                                   List<AdditionalCharge> additionalChargeList
    ) {
        List<Integer> selectedTaxIds = new ArrayList<>();
        for (AdditionalCharge additionalCharge : additionalChargeList) {
            int[] taxIDs = additionalCharge.getTaxIDs();
            for (int id : taxIDs) {
                if (id == taxId) {
                    productAmount = productAmount + additionalCharge.getChargePrice();
                }
            }

        }
        return productAmount;
    }

    /**
     * Sums each charge times quantity. "absolute" charges use their fixed value, but only while no
     * open bill exists, otherwise 0; "percentage" charges take that percent of productPrice,
     * rounded; any other type counts as 0. Each charge's rounded amount is stored in chargePrice,
     * while the total sums the unrounded amounts and rounds once. Example: 10% on price 100 with
     * quantity 2 gives 20.
     */
    public double calculateItemAdditionalChargeAmount
            (double productPrice, double quantity, List<AdditionalCharge> additionalChargeList
            ) {
        double productAmount = 0.00;
        for (AdditionalCharge additionalCharge : additionalChargeList) {
            double chargeValue;
            if (additionalCharge.getChargeType().equalsIgnoreCase("absolute")) {
                chargeValue = (QBApp.getInstance().getOpenBill() == null)
                        ? additionalCharge.getChargeValue()
                        : 0;
            } else if (additionalCharge.getChargeType().equalsIgnoreCase("percentage")) {
                chargeValue = StringUtils.roundDouble(additionalCharge.getChargeValue() * productPrice / 100,
                        CommonUtils.ROUNDING_NUMBER);
            } else {
                chargeValue = 0;
            }

            double itemCharge = chargeValue * quantity;

            additionalCharge.setChargePrice(StringUtils.roundDouble(itemCharge,
                    CommonUtils.ROUNDING_NUMBER));
            productAmount = productAmount + itemCharge;

        }
        return StringUtils.roundDouble(productAmount,
                CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Finds the combined tax rate that applies and strips it from an inclusive line amount,
     * returning a rounded per-unit price. IGST applies when the first customer in the list has a
     * non-empty phone and is marked for IGST. In that case only standalone IGST taxes count;
     * otherwise only child taxes and standalone non-IGST taxes count. A child adds parent% ×
     * child% / 10000, so parent 18% with child 50% adds 0.09. Callers must pass a non-zero
     * quantity.
     */
    public double calculateReverseTaxableAmount
            (double productAmount, double quantity, List<Tax> selectedTaxList, List<Tax> cartTaxList
            ) {
        boolean shouldIGSTApply = false;
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        if (customerList != null && customerList.size() > 0 &&
                customerList.get(0).getPhone().length() > 0 && customerList.get(0).isApplyIGST()) {
            shouldIGSTApply = true;
        }
        double calculatedTaxRate = 0.00;
        for (Tax tax : selectedTaxList) {
            if (tax.getParentTaxID() > 0) {
                if (!shouldIGSTApply) {
                    for (Tax parentTax : cartTaxList) {

                        if (parentTax.getTaxID() == (tax.getParentTaxID())) {

                            calculatedTaxRate = calculatedTaxRate + ((parentTax.getTaxPercent() * tax.getTaxPercent() / 100) / 100);

                        }
                    }
                }
            } else {
                if (tax.isIGST()) {
                    if (shouldIGSTApply) {
                        calculatedTaxRate = calculatedTaxRate + (tax.getTaxPercent() / 100);
                    }

                } else if (!shouldIGSTApply) {
                    calculatedTaxRate = calculatedTaxRate + (tax.getTaxPercent() / 100);
                }
            }
        }
        productAmount = StringUtils.roundDouble((productAmount / (1 + calculatedTaxRate)) / quantity, CommonUtils.ROUNDING_NUMBER);
        return productAmount;
    }
}
