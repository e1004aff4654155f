/*
 * Shows the stock items gathered for a stock operation (adding, removing, transferring, requesting
 * or counting stock), lets the user edit one item at a time in a bottom sheet, and keeps running
 * totals for subtotal, taxes, charges, discounts and rounding. The item list comes from the
 * "added_stocks" argument or from updateStockReviewData, is displayed through
 * StockConfirmationAdapter, and is handed to the host activity through getAddedStockItems. Tapping
 * a row calls onProductClick, which fills the sheet through populateSelectedProduct. The sheet's
 * done or next button converts the typed quantity and price to base units and writes them into the
 * cart item through addSelectedProduct, which then reruns recalculateAmount. At almost every step
 * the code checks the host activity's type to choose labels, toolbar handling and the submit call.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.AddBatchAdapter;
import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.inventoryAdapter.StockConfirmationAdapter;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.views.PaymentRowViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Serves both as the adapter's row listener (click, remove, attribute list) and as the selection
 * dialog's listener. Only onUnitSelection among the selection callbacks does anything;
 * onRemarksSelection, onSourceSelection, onDestinationSelection and onVendorClick are empty. Most
 * handlers reach back into the host through getActivity() casts, so this fragment is meant to sit
 * inside one of the stock activities or PurchaseOrderActivity.
 */
public class StockReviewFragment extends Fragment implements InventorySelectionDialog.onSelectionListener, StockConfirmationAdapter.OnProductItemListener {

    /**
     * Summary totals. recalculateAmount resets all of them to zero and rebuilds them from
     * addedStockItems. netAmount ends as cart amount plus taxes plus charges minus discounts, and
     * grossAmount is that value, rounded or not, shown as the total.
     */
    double netAmount = 0;
    double cartAmount = 0;
    /**
     * chargeTotal and taxTotal are added to with += in addChargeAndTaxViews. They depend on
     * recalculateAmount zeroing them first; without that reset every recalculation would stack the
     * previous totals on top.
     */
    private double chargeTotal;
    private double taxTotal;
    double discountTotal = 0;
    double roundingAmount = 0;
    double grossAmount = 0;
    /**
     * layoutUnit opens the unit picker, and layoutItemTaxes shows the taxes of the item open in
     * the sheet. The three ll_extra_* layouts hold the discount, charge and tax breakdown rows of
     * the summary.
     */
    @BindView(R.id.layout_units)
    LinearLayout layoutUnit;
    @BindView(R.id.layout_taxes)
    LinearLayout layoutItemTaxes;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    /**
     * The cart item currently open in the edit sheet, set in onProductClick. The plus button, the
     * unit picker and the next and done buttons dereference it, so they assume a row has been
     * tapped first.
     */
    StockProduct selectedStockProduct;
    /**
     * Attached to layoutEditStockItem in onCreateView. The expanded state means the edit sheet is
     * open, and hideAddStockSheet and the cross button read that state.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;
    /**
     * Read once when the fragment is created. It feeds taxesById and is passed to
     * ProductTaxCalculator whenever an item's taxable amount is recomputed.
     */
    private List<Tax> taxList = TaxRepository.getTaxList();
    @BindView(R.id.iv_add_stock_cross)
    ImageView ivAddStockCross;
    @BindView(R.id.tv_add_stock_done)
    TextView ivAddStockDone;
    @BindView(R.id.tv_review_stock_next)
    TextView tvNext;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.tv_header_total_amount)
    TextView tvSheetTotalAmount;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_selected_unit)
    TextView tvSelectedUnit;
    @BindView(R.id.purchase_price_label)
    TextView tvPurchasePriceLabel;
    @BindView(R.id.et_quantity)
    EditText etQuantity;
    @BindView(R.id.et_purchase_price)
    EditText etPurchasePrice;
    @BindView(R.id.iv_product_image)
    ImageView productImageview;
    @BindView(R.id.added_stock_listview)
    androidx.recyclerview.widget.RecyclerView itemListView;
    @BindView(R.id.bt_plus)
    ImageView ivPlus;
    @BindView(R.id.bt_minus)
    ImageView ivMinus;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.tv_line)
    TextView tvDetailLine;
    @BindView(R.id.tv_next_to_add_batch)
    TextView tvNextAddtoBatch;
    @BindView(R.id.relativeLayoutToolBar)
    RelativeLayout relativeLayoutToolBar;
    @BindView(R.id.layout_stock_add)
    RelativeLayout layoutEditStockItem;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.relativeLayoutEmptyCart)
    RelativeLayout relativeLayoutEmptyCart;
    @BindView(R.id.relativeLayoutListView)
    RelativeLayout relativeLayoutListView;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    /**
     * Can be null. On tablet layouts setupAdapter skips creating it for an empty list, and
     * onProductRemove clears it when the last item goes. The search watcher and
     * updateStockReviewData check for null, but addSelectedProduct and the save buttons do not.
     */
    private StockConfirmationAdapter stockAdapter;
    /**
     * Used only to format currency. onActivityCreated replaces it with the code derived from the
     * chain's registered address country before the first recalculation.
     */
    private String countryCode = "IN";
    /**
     * The cart shown by the adapter and totalled by recalculateAmount. It starts empty and is
     * replaced by the argument list or by the list handed to updateStockReviewData when no adapter
     * exists yet.
     */
    private List<StockProduct> addedStockItems = new ArrayList<>();
    private Activity hostActivity;
    /**
     * Taxes of the item open in the sheet. populateSelectedProduct points this at the item's own
     * tax list, or at a fresh empty list when the item has none. The save buttons pass a new
     * ArrayList copy, so the saved item does not share this list object.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Loaded once when the fragment is created. The save buttons pass it to CommonUtils to turn
     * the selected unit name into unit IDs, base quantities and per-unit cost.
     */
    private List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();

    // Caps the entered quantity at the ordered quantity when used from a purchase order
    private TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        // Works with the ordered quantity of the tagged item, converted into the unit currently
        // shown. For example, 24 ordered pieces shown in dozen give a limit of 2, and 1.5 ordered
        // kilograms shown in gram give 1500. Other unit pairs keep the raw ordered quantity as the
        // limit.
        @Override
        public void afterTextChanged(Editable s) {
            // The tag is the StockProduct set in onProductClick. Until an item has been opened in
            // the sheet there is no tag, and typing is ignored.
            StockProduct stockProduct = ((StockProduct) etQuantity.getTag());
            if (stockProduct == null)
                return;
            double enterdedVal = StringUtils.parseDouble(s.toString());
            double quant = stockProduct.getQuantity();
            String selectedlabel = tvSelectedUnit.getText()
                    .toString();
            if (getActivity() instanceof PurchaseOrderActivity) {
                if (selectedlabel.equalsIgnoreCase("dozen") && stockProduct.getUnitName().equalsIgnoreCase("piece")) {
                    quant = quant / 12;
                } else if (selectedlabel.equalsIgnoreCase("gram") && stockProduct.getUnitName().equalsIgnoreCase("kilogram")) {
                    quant = quant * 1000;
                }

                // The watcher is detached before setText and reattached after it, because setText
                // would otherwise call this method again from inside itself. The reset value is
                // truncated to a whole number, so a limit of 2.5 dozen puts "2" in the field. The
                // toast reports the limit in the item's own unit, not the displayed one.
                if (enterdedVal > quant) {
                    etQuantity.removeTextChangedListener(quantityWatcher);
                    etQuantity.setText("" + (int) quant);
                    CommonUtils.showToast("Quantity cannot be greater than " + stockProduct.getQuantity() + " " + stockProduct.getUnitName());
                    etQuantity.addTextChangedListener(quantityWatcher);
                }
            }

        }
    };
    /**
     * Created empty on every recalculateAmount. taxAmounts and discountAmounts are filled item by
     * item through ProductTaxCalculator, keyed by tax ID and by discount name. chargeAmounts is
     * read by PaymentRowViews, which draws a row for each key.
     */
    private HashMap<Integer, Double> chargeAmounts;
    private HashMap<Integer, Double> taxAmounts;
    private HashMap<String, Double> discountAmounts;
    /**
     * Lookup tables from ID to Tax or AdditionalCharge, filled in onActivityCreated.
     * PaymentRowViews uses them to label the breakdown rows, so they must be filled before the
     * first recalculateAmount.
     */
    private HashMap<Integer, Tax> taxesById = new HashMap<>();
    private HashMap<Integer, AdditionalCharge> chargesById = new HashMap<>();
    /**
     * The catalogue record for selectedStockProduct, loaded in populateSelectedProduct. Its
     * product-group flag decides whether the sheet shows the done button or the next-to-batch
     * button.
     */
    private Product product;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates and binds the layout and wires up the bottom sheet. It keeps the inflater for later
     * row and dialog inflation, and keeps the host activity. Listeners and data are set up later,
     * in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stock_review,
                container, false);
        hostActivity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        this.layoutInflater = inflater;
        // The cast throws a ClassCastException at runtime unless the layout gives
        // layoutEditStockItem a UserLockBottomSheetBehavior.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutEditStockItem);

        etItemSearch.setHint("Search Items");
        Resources resources = getActivity().getResources();
        // The isTabLayout resource separates tablet layouts from phone layouts. On tablets the
        // toolbar with the "Items" title is shown, except inside PurchaseOrderActivity. On phones
        // the toolbar is always hidden.
        if (resources.getBoolean(R.bool.isTabLayout)) {
            if (getActivity() instanceof PurchaseOrderActivity) {
                relativeLayoutToolBar.setVisibility(View.GONE);
                tvTitle.setText("Items");
            } else {
                relativeLayoutToolBar.setVisibility(View.VISIBLE);
                tvTitle.setText("Items");
            }
        } else {
            relativeLayoutToolBar.setVisibility(View.GONE);
        }
        return rootView;

    }

    /**
     * The order of steps matters. The country code must be set before any amount is formatted. The
     * arguments must be loaded before the adapter is built. The tax and charge lookups must be
     * filled before recalculateAmount draws breakdown rows. The quantity watcher is attached only
     * after the views are ready.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());

        loadAddedStocks();
        setupAdapter();
        CommonUtils.setTaxes(taxList, taxesById);
        CommonUtils.setAdditionalCharge(TaxRepository.getAdditionalChargesList(),chargesById);
        // Sets the submit button's label to match the host. A PurchaseOrderActivity host matches
        // none of these branches and keeps whatever text the layout gives.
        if (getActivity() instanceof AddStockActivity) {
            tvNext.setText(getString(R.string.add_stocks));
        } else if (getActivity() instanceof StockTransferActivity) {
            tvNext.setText(getString(R.string.transfer_stock));
        } else if (getActivity() instanceof StockRequistionActivity) {
            tvNext.setText(getString(R.string.request_stocks));
        } else if (getActivity() instanceof RemoveStockActivity) {
            tvNext.setText(getString(R.string.remove_stocks));
        }else if (getActivity() instanceof StockCountActivity) {
            tvNext.setText(getString(R.string.count_stocks));
        }
        setupClickListeners();
        setupSearch();
        etQuantity.addTextChangedListener(quantityWatcher);
        recalculateAmount();
    }

    /**
     * An unchecked cast of the serialized "added_stocks" argument. When there are no arguments, or
     * that key is missing, the list stays the empty one created with the field.
     */
    private void loadAddedStocks() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getSerializable("added_stocks") != null) {
                addedStockItems = (List<StockProduct>) bundle.getSerializable("added_stocks");
            }
        }
    }

    /**
     * Each edit to the search text filters the adapter's rows, and the clear icon is visible only
     * while there is text. The clear icon empties the field, which runs the watcher again, so the
     * filter resets and the icon hides.
     */
    private void setupSearch() {
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ivSearchCross.setVisibility(View.VISIBLE);
                } else {
                    ivSearchCross.setVisibility(View.GONE);
                }

                if (stockAdapter != null) {
                    stockAdapter.getFilter().filter(s.toString());
                }
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItemSearch.setText("");
            }
        });
    }

    /**
     * When an adapter already exists, the passed list is not stored; only notifyDataSetChanged
     * runs. The refreshed rows therefore reflect the list the adapter was built with, while the
     * title counts the passed list. Without an adapter the passed list becomes the cart and a new
     * adapter is built. Totals are recalculated in both cases.
     */
    public void updateStockReviewData(List<StockProduct> stockProducts) {
        tvTitle.setText("Items ( " + stockProducts.size() + " )");
        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        } else {
            this.addedStockItems = new ArrayList<>();
            this.addedStockItems = stockProducts;
            setupAdapter();
        }
        recalculateAmount();
    }

    private void setupClickListeners() {
        // The back arrow only acts when the host is AddStockActivity; in other hosts it does
        // nothing.
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof AddStockActivity) {
                    ((AddStockActivity) getActivity()).onBackPressed();
                }
            }
        });
        // Submission needs at least one cart item; otherwise it shows the add-item error toast.
        // Removal, transfer, count and add hosts are asked to send the stock data. A requisition
        // host instead moves on to its details fragment.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addedStockItems.size() > 0) {

                    if (getActivity() instanceof AddStockActivity) {
                        ((AddStockActivity) getActivity()).sendAddStockJsonToServer();
                    }
                     if (getActivity() instanceof RemoveStockActivity) {
                        ((RemoveStockActivity) getActivity()).sendAddStockJsonToServer();
                    } else if (getActivity() instanceof StockTransferActivity) {
                        ((StockTransferActivity) getActivity()).sendAddStockJsonToServer();
                    } else if (getActivity() instanceof StockRequistionActivity) {
                        ((StockRequistionActivity) getActivity()).addStockDetailsFragment();
                    }
                    else if (getActivity() instanceof StockCountActivity) {
                        ((StockCountActivity) getActivity()).sendAddStockJsonToServer();
                    }

                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.add_item_error));
                }

            }
        });

        // Acts as a toggle. If the sheet is not expanded it expands it. If it is expanded it
        // collapses it and restores the host: on tablets it hides the toolbar and re-enables the
        // views that onProductClick disabled, and on phones it shows the toolbar that
        // populateSelectedProduct hid.
        ivAddStockCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (getActivity() instanceof AddStockActivity) {
                        Resources resources = getResources();
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            ((AddStockActivity) getActivity()).hideToolBar();
                            ((AddStockActivity) getActivity()).enableView();
                        } else {
                            ((AddStockActivity) getActivity()).showToolBar();
                        }
                    } else if (getActivity() instanceof StockTransferActivity) {
                        Resources resources = getResources();
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockTransferActivity) getActivity()).hideToolBar();
                            ((StockTransferActivity) getActivity()).enableView();
                        } else {
                            ((StockTransferActivity) getActivity()).showToolBar();
                        }
                    } else if (getActivity() instanceof StockRequistionActivity) {
                        Resources resources = getResources();
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockRequistionActivity) getActivity()).hideToolBar();
                            ((StockRequistionActivity) getActivity()).enableView();
                        } else {
                            ((StockRequistionActivity) getActivity()).showToolBar();
                        }
                    } else if (getActivity() instanceof RemoveStockActivity) {
                        Resources resources = getResources();
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            ((RemoveStockActivity) getActivity()).hideToolBar();
                            ((RemoveStockActivity) getActivity()).enableView();
                        } else {
                            ((RemoveStockActivity) getActivity()).showToolBar();
                        }
                    }
                    else if (getActivity() instanceof StockCountActivity) {
                        Resources resources = getResources();
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockCountActivity) getActivity()).hideToolBar();
                            ((StockCountActivity) getActivity()).enableView();
                        } else {
                            ((StockCountActivity) getActivity()).showToolBar();
                        }
                    }


                }
            }
        });
        // Checked for null because the layout may not contain this view. populateSelectedProduct
        // shows it instead of the done button for products with product groups enabled.
        if (tvNextAddtoBatch != null) {
            tvNextAddtoBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For these four host types an empty quantity field stops the save, with a
                    // field error and a toast. A StockCountActivity host skips this check.
                    if (getActivity() instanceof AddStockActivity ||
                            getActivity() instanceof StockTransferActivity ||
                            getActivity() instanceof StockRequistionActivity ||
                            getActivity() instanceof RemoveStockActivity) {
                        if (etQuantity.getText().toString().length() == 0) {
                            etQuantity.setError(getString(R.string.enter_quantity));

                            CommonUtils.showToast(getActivity(), getString(R.string.enter_quantity));
                            return;

                        } else {
                            String selectedUnitText = tvSelectedUnit.getText().toString();

                            if (getActivity() instanceof PurchaseOrderActivity) {
                                if (selectedUnitText.equalsIgnoreCase("dozen") &&
                                        selectedStockProduct.getUnitName().equalsIgnoreCase("piece")) {
                                    if ((StringUtils.parseDouble(etQuantity.getText().toString()) * 12) > selectedStockProduct.getQuantity()) {
                                        CommonUtils.showToast("Quantity cannot be greater than " + selectedStockProduct.getQuantity() + " " + selectedStockProduct.getUnitName());

                                        return;
                                    }
                                } else if (selectedUnitText.equalsIgnoreCase("gram") &&
                                        selectedStockProduct.getUnitName().equalsIgnoreCase("kilogram")) {
                                    if ((StringUtils.parseDouble(etQuantity.getText().toString()) / 1000) > selectedStockProduct.getQuantity()) {
                                        CommonUtils.showToast("Quantity cannot be greater than " + selectedStockProduct.getQuantity() + " " + selectedStockProduct.getUnitName());

                                        return;
                                    }
                                }
                            }
                        }

                    }
                    // All values are read from the sheet before anything is saved. CommonUtils
                    // turns the typed quantity in the selected unit into a base-unit quantity, and
                    // the typed price into a per-base-unit cost. purchasePrice and displayQuantity
                    // keep exactly what was typed.
                    String selectedUnits = tvSelectedUnit.getText().toString();
                    int displayUnitID = CommonUtils.getDisplayUnitID(selectedUnits, measurementUnits);
                    double quantity = CommonUtils.getQuantity(selectedUnits, StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
                    double costPrice = CommonUtils.getCostPrice(displayUnitID,
                            StringUtils.parseDouble(etPurchasePrice.getText().toString()),
                            StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
                    double purchasePrice = StringUtils.parseDouble(etPurchasePrice.getText().toString());
                    double displayQuantity = StringUtils.parseDouble(etQuantity.getText().toString());
                    int unitID = CommonUtils.getUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
                    // The item's base unit name is kept as it is. Only the display unit follows
                    // the unit chosen in the picker.
                    String unitName = selectedStockProduct.getUnitName();


                    // Stock availability is checked only for transfer and removal hosts. A false
                    // result returns before anything is saved, so the sheet stays open with the
                    // typed values.
                    if (getActivity() instanceof StockTransferActivity || getActivity() instanceof RemoveStockActivity) {
                        if (!checkStockQty(selectedStockProduct, quantity))
                            return;
                    }
                    // selectedTaxes is copied, so later changes to the sheet's tax list do not
                    // reach the saved item.
                    addSelectedProduct(selectedStockProduct, quantity, costPrice, purchasePrice, displayQuantity, unitID, unitName, selectedUnits, displayUnitID, new ArrayList<>(selectedTaxes));

                    // Restores the host after saving in the same way the cross button does:
                    // toolbar back on phones, toolbar hidden and views re-enabled on tablets.
                    if (getActivity() instanceof AddStockActivity) {
                        Resources resources = getResources();
                        if (!resources.getBoolean(R.bool.isTabLayout)) {
                            ((AddStockActivity) getActivity()).showToolBar();
                        } else {
                            ((AddStockActivity) getActivity()).hideToolBar();
                            ((AddStockActivity) getActivity()).enableView();
                        }

                    } else if (getActivity() instanceof StockTransferActivity) {
                        Resources resources = getResources();
                        if (!resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockTransferActivity) getActivity()).showToolBar();
                        } else {
                            ((StockTransferActivity) getActivity()).hideToolBar();
                            ((StockTransferActivity) getActivity()).enableView();
                        }

                    } else if (getActivity() instanceof StockRequistionActivity) {
                        Resources resources = getResources();
                        if (!resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockRequistionActivity) getActivity()).showToolBar();
                        } else {
                            ((StockRequistionActivity) getActivity()).hideToolBar();
                            ((StockRequistionActivity) getActivity()).enableView();
                        }

                    } else if (getActivity() instanceof RemoveStockActivity) {
                        Resources resources = getResources();
                        if (!resources.getBoolean(R.bool.isTabLayout)) {
                            ((RemoveStockActivity) getActivity()).showToolBar();
                        } else {
                            ((RemoveStockActivity) getActivity()).hideToolBar();
                            ((RemoveStockActivity) getActivity()).enableView();
                        }

                    }else if (getActivity() instanceof StockCountActivity) {
                        Resources resources = getResources();
                        if (!resources.getBoolean(R.bool.isTabLayout)) {
                            ((StockCountActivity) getActivity()).showToolBar();
                        } else {
                            ((StockCountActivity) getActivity()).hideToolBar();
                            ((StockCountActivity) getActivity()).enableView();
                        }

                    }

                    recalculateAmount();
                    stockAdapter.notifyDataSetChanged();

                }
            });
        }

        // Saves like the next-to-batch button, but it also clears the quantity and price fields.
        // The clearing happens after every value is read into locals and after the stock check, so
        // a rejected save leaves the typed values in place. addSelectedProduct refreshes the
        // totals.
        ivAddStockDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof AddStockActivity ||
                        getActivity() instanceof StockTransferActivity ||
                        getActivity() instanceof StockRequistionActivity ||
                        getActivity() instanceof RemoveStockActivity) {
                    if (etQuantity.getText().toString().length() == 0) {
                        etQuantity.setError(getString(R.string.enter_quantity));

                        CommonUtils.showToast(getActivity(), getString(R.string.enter_quantity));
                        return;

                    } else {
                        String selectedUnitText = tvSelectedUnit.getText().toString();

                        if (getActivity() instanceof PurchaseOrderActivity) {
                            if (selectedUnitText.equalsIgnoreCase("dozen") &&
                                    selectedStockProduct.getUnitName().equalsIgnoreCase("piece")) {
                                if ((StringUtils.parseDouble(etQuantity.getText().toString()) * 12) > selectedStockProduct.getQuantity()) {
                                    CommonUtils.showToast("Quantity cannot be greater than " + selectedStockProduct.getQuantity() + " " + selectedStockProduct.getUnitName());

                                    return;
                                }
                            } else if (selectedUnitText.equalsIgnoreCase("gram") &&
                                    selectedStockProduct.getUnitName().equalsIgnoreCase("kilogram")) {
                                if ((StringUtils.parseDouble(etQuantity.getText().toString()) / 1000) > selectedStockProduct.getQuantity()) {
                                    CommonUtils.showToast("Quantity cannot be greater than " + selectedStockProduct.getQuantity() + " " + selectedStockProduct.getUnitName());

                                    return;
                                }
                            }
                        }
                    }

                }

                String selectedUnits = tvSelectedUnit.getText().toString();
                int displayUnitID = CommonUtils.getDisplayUnitID(selectedUnits, measurementUnits);
                double quantity = CommonUtils.getQuantity(selectedUnits, StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
                double costPrice = CommonUtils.getCostPrice(displayUnitID,
                        StringUtils.parseDouble(etPurchasePrice.getText().toString()),
                        StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
                double purchasePrice = StringUtils.parseDouble(etPurchasePrice.getText().toString());
                double displayQuantity = StringUtils.parseDouble(etQuantity.getText().toString());
                int unitID = CommonUtils.getUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
                String unitName = selectedStockProduct.getUnitName();

                if (getActivity() instanceof StockTransferActivity || getActivity() instanceof RemoveStockActivity) {
                    if (!checkStockQty(selectedStockProduct, quantity))
                        return;
                }
                // Clearing etQuantity passes through quantityWatcher if it is attached. The locals
                // above already hold the typed values, so the save does not depend on the fields
                // anymore.
                etQuantity.setText("");
                etPurchasePrice.setText("");
                addSelectedProduct(selectedStockProduct, quantity, costPrice, purchasePrice, displayQuantity, unitID, unitName, selectedUnits, displayUnitID, new ArrayList<>(selectedTaxes));

                if (getActivity() instanceof AddStockActivity) {
                    Resources resources = getResources();
                    if (!resources.getBoolean(R.bool.isTabLayout)) {
                        ((AddStockActivity) getActivity()).showToolBar();
                    } else {
                        ((AddStockActivity) getActivity()).hideToolBar();
                        ((AddStockActivity) getActivity()).enableView();
                    }

                } else if (getActivity() instanceof StockTransferActivity) {
                    Resources resources = getResources();
                    if (!resources.getBoolean(R.bool.isTabLayout)) {
                        ((StockTransferActivity) getActivity()).showToolBar();
                    } else {
                        ((StockTransferActivity) getActivity()).hideToolBar();
                        ((StockTransferActivity) getActivity()).enableView();
                    }

                } else if (getActivity() instanceof StockRequistionActivity) {
                    Resources resources = getResources();
                    if (!resources.getBoolean(R.bool.isTabLayout)) {
                        ((StockRequistionActivity) getActivity()).showToolBar();
                    } else {
                        ((StockRequistionActivity) getActivity()).hideToolBar();
                        ((StockRequistionActivity) getActivity()).enableView();
                    }

                } else if (getActivity() instanceof RemoveStockActivity) {
                    Resources resources = getResources();
                    if (!resources.getBoolean(R.bool.isTabLayout)) {
                        ((RemoveStockActivity) getActivity()).showToolBar();
                    } else {
                        ((RemoveStockActivity) getActivity()).hideToolBar();
                        ((RemoveStockActivity) getActivity()).enableView();
                    }

                }else if (getActivity() instanceof StockCountActivity) {
                    Resources resources = getResources();
                    if (!resources.getBoolean(R.bool.isTabLayout)) {
                        ((StockCountActivity) getActivity()).showToolBar();
                    } else {
                        ((StockCountActivity) getActivity()).hideToolBar();
                        ((StockCountActivity) getActivity()).enableView();
                    }

                }

                stockAdapter.notifyDataSetChanged();


            }

        });

        // Opens the unit picker with the item's current unit ID. The choice comes back through
        // onUnitSelection, which only changes the label; the conversion to base units happens when
        // the item is saved.
        layoutUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(StockReviewFragment.this);
                inventorySelectionDialog.showUnitDialog(getActivity(), layoutInflater, selectedStockProduct.getUnitID());
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etQuantity.removeTextChangedListener(quantityWatcher);
                double currentQuantity = StringUtils.parseDouble(etQuantity.getText().toString());
                // The quantity never steps below 1, and a value below 2 is left alone. The cast
                // drops any fraction, so 2.5 becomes "1".
                if (currentQuantity - 1 >= 1)
                    etQuantity.setText("" + (int) (currentQuantity - 1));
                // The watcher is reattached only in a PurchaseOrderActivity host. In other hosts
                // it stays detached after a minus or plus press until populateSelectedProduct
                // attaches it again.
                if (getActivity() instanceof PurchaseOrderActivity)
                    etQuantity.addTextChangedListener(quantityWatcher);
            }
        });


        // In a PurchaseOrderActivity host the step is limited by the ordered quantity, converted
        // to the shown unit just as the watcher does it. Other hosts have no upper limit. The int
        // cast drops fractions, so 2.5 plus one becomes "3". When the step would pass the limit, a
        // toast is shown and the field is left unchanged.
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                etQuantity.removeTextChangedListener(quantityWatcher);
                double currentQuantity = StringUtils.parseDouble(etQuantity.getText().toString());
                double quant = selectedStockProduct.getQuantity();
                String selectedlabel = tvSelectedUnit.getText()
                        .toString();
                if (getActivity() instanceof PurchaseOrderActivity) {
                    if (selectedlabel.equalsIgnoreCase("dozen") && selectedStockProduct.getUnitName().equalsIgnoreCase("piece")) {
                        quant = quant / 12;
                    } else if (selectedlabel.equalsIgnoreCase("gram") && selectedStockProduct.getUnitName().equalsIgnoreCase("kilogram")) {
                        quant = quant * 1000;
                    }

                    if (currentQuantity + 1 <= quant) {
                        etQuantity.setText("" + (int) (currentQuantity + 1));
                    } else {
                        CommonUtils.showToast("Quantity cannot be greater than " + selectedStockProduct.getQuantity() + " " + selectedStockProduct.getUnitName());
                    }
                    etQuantity.addTextChangedListener(quantityWatcher);

                } else {
                    etQuantity.setText("" + (int) (currentQuantity + 1));
                }

            }
        });

        // Toggles the detailed summary panel and its divider line, and switches the header text
        // and the chevron to match the new state.
        rlCartChargesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlCartBottomOption.getVisibility() != View.VISIBLE) {
                    tvMoreDetails.setText(getString(R.string.less_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down_24_gray));
                    rlCartBottomOption.setVisibility(View.VISIBLE);
                    tvDetailLine.setVisibility(View.VISIBLE);
                } else {
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                    rlCartBottomOption.setVisibility(View.GONE);
                    tvDetailLine.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * On tablets an empty cart shows the empty-cart panel and creates no adapter, so stockAdapter
     * keeps its earlier value, which may be null. On phones an adapter is always built, even for
     * an empty list. Every call builds a new adapter on the current addedStockItems.
     */
    public void setupAdapter() {
        Resources resources = getActivity().getResources();
        if (resources.getBoolean(R.bool.isTabLayout)) {
            if (addedStockItems != null && addedStockItems.size() > 0) {
                relativeLayoutListView.setVisibility(View.VISIBLE);
                relativeLayoutEmptyCart.setVisibility(View.GONE);
                stockAdapter = new StockConfirmationAdapter(getActivity(), false, addedStockItems, layoutInflater, this);
                itemListView.setAdapter(stockAdapter);
                itemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                relativeLayoutListView.setVisibility(View.GONE);
                relativeLayoutEmptyCart.setVisibility(View.VISIBLE);
            }
        } else {
            stockAdapter = new StockConfirmationAdapter(getActivity(), false, addedStockItems, layoutInflater, this);
            itemListView.setAdapter(stockAdapter);
            itemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

    }

    /**
     * When AddStockActivity is filling stock from a purchase order with PO validation enabled,
     * quantities are locked and only a toast appears. Otherwise the sheet opens on the tapped
     * item, and on tablets the host's views are disabled until the cross or a save re-enables
     * them.
     */
    @Override
    public void onProductClick(StockProduct stockProduct) {
        if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isPOCall() && AppPreferences.getEnablePoValidation(getActivity())) {
            CommonUtils.showToast("You can not edit item quantity");
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            selectedStockProduct = stockProduct;
            // The tag is how quantityWatcher finds the item whose ordered quantity limits the
            // input.
            etQuantity.setTag(stockProduct);
            populateSelectedProduct();
            Resources resources = getActivity().getResources();
            if (resources.getBoolean(R.bool.isTabLayout)) {
                if (getActivity() instanceof AddStockActivity) {
                    ((AddStockActivity) getActivity()).disableView();
                } else if (getActivity() instanceof StockTransferActivity) {
                    ((StockTransferActivity) getActivity()).disableView();
                } else if (getActivity() instanceof StockRequistionActivity) {
                    ((StockRequistionActivity) getActivity()).disableView();
                } else if (getActivity() instanceof RemoveStockActivity) {
                    ((RemoveStockActivity) getActivity()).disableView();
                }else if (getActivity() instanceof StockCountActivity) {
                    ((StockCountActivity) getActivity()).disableView();
                }
            }
        }

    }

    /**
     * Follows the same purchase-order lock as onProductClick. Removal happens only after the user
     * confirms in the dialog. The search text is cleared first so the list is no longer filtered.
     * contains and remove rely on StockProduct equality to find the row.
     */
    @Override
    public void onProductRemove(StockProduct stockProductModel) {
        if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isPOCall() && AppPreferences.getEnablePoValidation(getActivity())) {
            CommonUtils.showToast("You can not remove item");
        } else {
            new GlobalDialog().openDialog(getActivity(), getActivity().getString(R.string.confirm_delete_item), 5,
                    new GlobalDialog.ItemSelectedListener() {
                        @Override
                        public void onActionSelected(boolean isAccepted, int Flag) {
                            if (isAccepted) {
                                etItemSearch.setText("");
                                if (addedStockItems.contains(stockProductModel)) {
                                    addedStockItems.remove(stockProductModel);
                                    stockAdapter.notifyDataSetChanged();
                                    Resources resources = getActivity().getResources();
                                    if (resources.getBoolean(R.bool.isTabLayout)) {
                                        if (addedStockItems.size() < 1) {
                                            relativeLayoutListView.setVisibility(View.GONE);
                                            relativeLayoutEmptyCart.setVisibility(View.VISIBLE);
                                            tvTitle.setText("Items ( " + addedStockItems.size() + " )");
                                            // Dropping the adapter when the last item goes makes
                                            // the next updateStockReviewData build a fresh one
                                            // through setupAdapter. This happens only on tablets;
                                            // on phones the title and adapter are left as they
                                            // are.
                                            stockAdapter = null;
                                        } else {
                                            tvTitle.setText("Items ( " + addedStockItems.size() + " )");
                                        }
                                    }
                                }
                                // Totals are recomputed and the host's item count refreshed even
                                // if the item was not found in the list.
                                recalculateAmount();
                                if (getActivity() instanceof RemoveStockActivity) {
                                    ((RemoveStockActivity) getActivity()).updateCount();
                                } else if (getActivity() instanceof StockTransferActivity) {
                                    ((StockTransferActivity) getActivity()).updateCount();
                                } else if (getActivity() instanceof StockRequistionActivity) {
                                    ((StockRequistionActivity) getActivity()).updateCount();
                                } else if (getActivity() instanceof AddStockActivity) {
                                    ((AddStockActivity) getActivity()).updateCount();
                                }else if (getActivity() instanceof StockCountActivity) {
                                    ((StockCountActivity) getActivity()).updateCount();
                                }
                            }

                        }
                    });
        }

    }

    /**
     * Shows the item's custom attributes in a bottom-anchored dialog that fills the width and has
     * a transparent background. Both AddBatchAdapter callbacks are empty, so tapping or deleting a
     * row does nothing. Done and cancel both just dismiss the dialog.
     */
    @Override
    public void onStockAttributeList(List<StockCustomAttributes> stockCustomAttributesList) {
        View customDialog = getLayoutInflater().inflate(R.layout.stockattributes_list_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(customDialog);
        dialog.show();
        // Set after show(); touches outside the dialog do not close it, so the done or cancel
        // buttons are the way out.
        dialog.setCanceledOnTouchOutside(false);


        RecyclerView atributeList = dialog.findViewById(R.id.recyclerView_StockAttributesList);
        TextView doneBt = dialog.findViewById(R.id.textView_Done);
        ImageView cancelBt = dialog.findViewById(R.id.iv_cancel);
        atributeList.setAdapter(new AddBatchAdapter(getActivity(), stockCustomAttributesList, getLayoutInflater(), new AddBatchAdapter.onBatchClick() {
            @Override
            public void onProductClick(String batchNo, int position) {

            }

            @Override
            public void onAttributeDelete(StockCustomAttributes tempBatch, int pos) {

            }
        }, false));
        atributeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        doneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the sheet for selectedStockProduct. The catalogue product is loaded through
     * DatabaseHelper and dereferenced right away, so the product must exist in the database. The
     * method also sets the image, name, unit, quantity, price and tax rows. It hides the price
     * field for requisitions, picks the save button and keyboard type, and hides the host toolbar.
     */
    private void populateSelectedProduct() {
        product = DatabaseHelper.getsInstance(getContext()).getProduct(getActivity(), selectedStockProduct.getProductID());
        CommonUtils.setImage(getActivity(), productImageview, selectedStockProduct.getProductName(), selectedStockProduct.getProductID(), product.getInitialTitle());
        tvProductName.setText(selectedStockProduct.getProductName());
        tvSelectedUnit.setText(selectedStockProduct.getDisplayUnitName());
        // The watcher is detached while the stored quantity is written, so prefilling the field
        // does not run the ordered-quantity cap.
        etQuantity.removeTextChangedListener(quantityWatcher);
        etQuantity.setText(CommonUtils.removeLastFromDouble(selectedStockProduct.getDisplayQuantity()));
        etQuantity.addTextChangedListener(quantityWatcher);
        etPurchasePrice.setText("" + selectedStockProduct.getDisplayCostPrice());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // selectedTaxes now refers to the item's own list rather than a copy, and the tax views
        // are drawn from it.
        selectedTaxes = selectedStockProduct.getTaxes() == null ? new ArrayList<Tax>() : selectedStockProduct.getTaxes();
        ChargeSelectionViews.addTaxView(selectedTaxes, layoutItemTaxes, layoutInflater);
        if (getActivity() instanceof StockRequistionActivity) {
            etPurchasePrice.setVisibility(View.GONE);
            tvPurchasePriceLabel.setVisibility(View.GONE);
        }
        // Products with product groups enabled save through the next-to-batch button; all other
        // products use the done button.
        if (product.isEnableProductGroup()) {
            ivAddStockDone.setVisibility(View.GONE);
            tvNextAddtoBatch.setVisibility(View.VISIBLE);
        } else {
            ivAddStockDone.setVisibility(View.VISIBLE);
            tvNextAddtoBatch.setVisibility(View.GONE);
        }
        // Pieces take whole numbers only; other units allow decimals
        if (!selectedStockProduct.getUnitName().equalsIgnoreCase("PIECE")) {
            etQuantity.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            etQuantity.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);

        }


        if (getActivity() instanceof AddStockActivity) {
            ((AddStockActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockTransferActivity) {
            ((StockTransferActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockRequistionActivity) {
            ((StockRequistionActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof RemoveStockActivity) {
            ((RemoveStockActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockCountActivity) {
            ((StockCountActivity) getActivity()).hideToolBar();
        }

    }

    /**
     * Collapses the sheet and rewrites the matching cart item from the edited values. A
     * stockProduct that is not already in addedStockItems is not added; only the totals are
     * refreshed. productValue is costPrice times the base quantity, so a per-unit cost of 10 for
     * 24 base units gives 240.
     */
    public void addSelectedProduct(StockProduct stockProduct, double quantity, double costPrice, double purchasePrice,
                                   double displayQuantity, int unitID, String unitName, String selectedUnits, int displayUnitID, List<Tax> selectedTaxes) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


        // The ordered, actual and sold-in fields are set to the same values as the plain quantity
        // and cost. recalculateAmount reads these fields when it totals the cart.
        if (addedStockItems.contains(stockProduct)) {
            int pos = addedStockItems.indexOf(stockProduct);
            StockProduct productInCart = addedStockItems.get(pos);
            productInCart.setQuantity(quantity);
            productInCart.setDisplayCostPrice(purchasePrice);
            productInCart.setUnitID(unitID);
            productInCart.setDisplayUnitName(selectedUnits);
            productInCart.setUnitName(unitName);
            productInCart.setDisplayQuantity(displayQuantity);
            productInCart.setDisplayUnitID(displayUnitID);
            productInCart.setCostPrice(costPrice);
            productInCart.setProductValue(costPrice*quantity);
            productInCart.setTaxes(selectedTaxes);
            productInCart.setProductBasePrice(costPrice);
            productInCart.setProductActualPrice(costPrice);
            productInCart.setDisplayQuantityOrdered(displayQuantity);
            productInCart.setDisplayProductActualPrice(purchasePrice);
            productInCart.setQuantityOrdered(quantity);
            productInCart.setSoldIn(unitName);
            productInCart.setSoldInUnit(unitID);
            productInCart.setDisplaySoldInUnit(displayUnitID);
            productInCart.setDisplaySoldIn(selectedUnits);
            // The item's taxable amount is recomputed against the full tax list after its price
            // and quantity change.
            ProductTaxCalculator.calculateItemTaxableAmount(productInCart,(ArrayList) taxList);

        }

        recalculateAmount();
        // Dereferences stockAdapter without a null check, so an adapter must exist, which is the
        // case once a row has been tapped.
        stockAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the cart list itself, not a copy, so any change the caller makes changes this
     * fragment's cart.
     */
    public List<StockProduct> getAddedStockItems() {
        return addedStockItems;
    }

    /**
     * Only the unit label changes. The typed quantity and price stay as they were and are read in
     * the new unit when the item is saved.
     */
    @Override
    public void onUnitSelection(MeasurementUnit measurementUnit) {
        tvSelectedUnit.setText(measurementUnit.getName());
    }

    /**
     * Returns true only when the sheet was expanded and has just been collapsed; otherwise it
     * changes nothing and returns false.
     */
    public boolean hideAddStockSheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return false;
        }
    }



    /**
     * Rejects a quantity only when all of these hold: the product is inventory-managed, the
     * stock-alert preference is on, the product's low-stock alert is enabled, and the quantity is
     * greater than the inventory amount. With 5 in stock, a quantity of 8 shows the low-quantity
     * dialog and returns false, while exactly 5 passes. When the hide-stock-level preference is
     * on, the message leaves out the number in stock.
     */
    public boolean checkStockQty(StockProduct selectedStockProduct, double quantity) {
        Product product = ProductDao.getProductById(selectedStockProduct.getProductID());
        if(product.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext())){
            if (product.isEnableLowStockAlertProduct()) {
                if (addedStockItems.contains(selectedStockProduct)) {
                    int pos = addedStockItems.indexOf(selectedStockProduct);
                    StockProduct productInCart = addedStockItems.get(pos);
                    // The whole new base-unit quantity is compared with the inventory amount, not
                    // the difference from the quantity already in the cart.
                    double stockChange = quantity;
                    if (AppPreferences.getEnableStockAlert(getContext())) {
                        if (stockChange > product.getInventoryAmount()) {
                            if (AppPreferences.getHideStockLevel(getActivity())) {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message)
                                        + " " + CommonUtils.removeLastFromDouble(product.getInventoryAmount()), R.drawable.ic_info);
                            }
                            return false;
                        }
                    }
                } else if (AppPreferences.getEnableStockAlert(getContext())) {
                    if (quantity > product.getInventoryAmount()) {
                        if (product.isEnableLowStockAlertProduct()) {
                            if (AppPreferences.getHideStockLevel(getActivity())) {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity),
                                        R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message)
                                        + " " + CommonUtils.removeLastFromDouble(product.getInventoryAmount()), R.drawable.ic_info);
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds every total from the cart. Each item adds its price times its ordered quantity, or,
     * when CommonUtils reports no positive price, cost times display quantity with its price
     * fields filled in. Taxes and charges are then added and discounts subtracted. With a cart of
     * 100, tax 18 and discount 5, net is 113. With rounding on, a net of 112.6 gives a gross of
     * 113 and a rounding amount of 0.4.
     */
    public void recalculateAmount() {
        taxAmounts = new HashMap<>();
        discountAmounts = new HashMap<>();
        chargeAmounts = new HashMap<>();
        cartAmount = 0;
        netAmount = 0;
        roundingAmount = 0;
        grossAmount = 0;
        taxTotal = 0;
        chargeTotal = 0;
        discountTotal = 0;
        // This lookup finds the same ll_extra_charge view that is bound to layoutCharges. The rows
        // addChargeAndTaxViews adds there are cleared again by fillDiscountChargeTaxViews, which
        // leaves only its own charge rows in it.
        LinearLayout discLayout = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);
        discLayout.setVisibility(View.VISIBLE);
        for (StockProduct stockProduct : addedStockItems) {
            if (CommonUtils.getStockProductWithoutDiscount(stockProduct) > 0) {
                cartAmount = cartAmount + CommonUtils.getStockProductWithoutDiscount(stockProduct) * stockProduct.getQuantityOrdered();
            } else {
                cartAmount = cartAmount + (stockProduct.getCostPrice() * stockProduct.getDisplayQuantity());
                // Fallback path: an item without a usable price gets its ordered and actual fields
                // filled from its cost price and display quantity, and its taxable amount
                // recomputed.
                stockProduct.setProductBasePrice(stockProduct.getCostPrice());
                stockProduct.setProductActualPrice(stockProduct.getCostPrice());
                stockProduct.setDisplayQuantityOrdered(stockProduct.getDisplayQuantity());
                stockProduct.setDisplayProductActualPrice(stockProduct.getCostPrice());
                stockProduct.setQuantityOrdered(stockProduct.getDisplayQuantity());
                stockProduct.setProductValue(stockProduct.getCostPrice()*stockProduct.getDisplayQuantity());
                ProductTaxCalculator.calculateItemTaxableAmount(stockProduct,(ArrayList) taxList);
            }

            // Adds this item's tax amounts into taxAmounts by tax ID and its discounts into
            // discountAmounts by name. discountTotal adds up the items' discount values.
            ProductTaxCalculator.getCartTaxAmount(taxAmounts, stockProduct);
            ProductTaxCalculator.getCartDiscountAmount(discountAmounts, stockProduct);
            discountTotal += stockProduct.getDiscountValues();
        }


        // netAmount was reset to zero above, so after this line it equals the cart amount plus
        // taxTotal plus chargeTotal.
        netAmount += addChargeAndTaxViews(discLayout, cartAmount);
        // The summary rows are drawn before the discount is subtracted and before rounding, so
        // they show component totals and not the final net.
        updateSummaryViews();

        netAmount = netAmount - discountTotal;
        // Math.round rounds half up to a whole amount, and the difference is kept as the rounding
        // line. A net of 112.4 gives a gross of 112 and a rounding amount of -0.4. With rounding
        // off, the rounding amount stays zero.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            grossAmount = Math.round(netAmount);
            roundingAmount = StringUtils.roundDouble(grossAmount - netAmount, CommonUtils.ROUNDING_NUMBER);
        } else {
            grossAmount = netAmount;
        }

        tvRoundingAmount.setText(StringUtils.getCurrencyFormate(roundingAmount, countryCode));
        tvSheetTotalAmount.setText((QBApp.getInstance().getString(R.string.total_colon)) + StringUtils.getCurrencyFormate(grossAmount, countryCode));
        tvTotalAmount.setText((QBApp.getInstance().getString(R.string.total_colon)) + StringUtils.getCurrencyFormate(grossAmount, countryCode));

    }

    /**
     * The grossAmount parameter hides the field of the same name; the caller passes the cart
     * amount. The method clears the given layout, adds charge and tax rows, adds the totals those
     * helpers return to chargeTotal and taxTotal, and returns cart plus taxes plus charges.
     */
    private double addChargeAndTaxViews(LinearLayout discLayout, double grossAmount) {
        LinearLayout layout = discLayout;
        HashMap<String, Double> amounts = new HashMap<>();
        // keySet() gives views backed by the maps, so they always reflect the maps' current
        // contents.
        Set<Integer> chargeIds = chargeAmounts.keySet();
        Set<Integer> taxIds = taxAmounts.keySet();

        layout.removeAllViews();
        chargeTotal += PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layout, chargeIds, chargesById, chargeAmounts, amounts);

        taxTotal += PaymentRowViews.fillExtraTaxes(layoutInflater, layout, taxIds, taxAmounts, taxesById, amounts);

        double total = 0;

        total += grossAmount;
        total += taxTotal;
        total += chargeTotal;
        total += 0;
        return total;

    }


    /**
     * Each total is rounded with CommonUtils.ROUNDING_NUMBER before it is formatted for the
     * country code. The breakdown sections are then rebuilt.
     */
    private void updateSummaryViews() {

        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(taxTotal), CommonUtils.ROUNDING_NUMBER), countryCode));

        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(chargeTotal), CommonUtils.ROUNDING_NUMBER), countryCode));

        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(discountTotal), CommonUtils.ROUNDING_NUMBER), countryCode));

        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(cartAmount), CommonUtils.ROUNDING_NUMBER), countryCode));

        fillDiscountChargeTaxViews(layoutDiscount, layoutCharges, layoutTaxes);


    }

    /**
     * Clears and rebuilds the discount, charge and tax breakdown sections. A section is made
     * visible only when its map has entries; an empty map leaves that section's visibility as it
     * was.
     */
    private double fillDiscountChargeTaxViews(LinearLayout discLayout, LinearLayout chargeLayout, LinearLayout taxLayout) {
        HashMap<String, Double> amounts = new HashMap<>();
        Set<Integer> chargeIds = chargeAmounts.keySet();
        Set<Integer> taxIds = taxAmounts.keySet();
        discLayout.removeAllViews();
        chargeLayout.removeAllViews();
        taxLayout.removeAllViews();

        if (chargeAmounts.size() > 0) {
            chargeLayout.setVisibility(View.VISIBLE);
        }
        if (discountAmounts.size() > 0) {
            discLayout.setVisibility(View.VISIBLE);

            // For each discount name a row container is inflated and added, and PaymentRowViews
            // then fills the discount row inside the layout with the name and amount.
            for (String name : discountAmounts.keySet()) {
                ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.payment_tax_view, null);

                discLayout.addView(container);
                PaymentRowViews.fillDiscountInfo(discLayout, name, discountAmounts.get(name));
            }
        }

        if (taxAmounts.size() > 0) {
            taxLayout.setVisibility(View.VISIBLE);
        }
        // Here the totals returned by the fill methods are not added to chargeTotal or taxTotal,
        // so rebuilding the rows does not double what addChargeAndTaxViews already counted.
        PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, chargeLayout, chargeIds, chargesById, chargeAmounts, amounts);
        PaymentRowViews.fillExtraTaxes(layoutInflater, taxLayout, taxIds, taxAmounts, taxesById, amounts);


        // Returns the same cart-plus-taxes-plus-charges sum as addChargeAndTaxViews, without
        // discounts or rounding.
        double total = 0;
        total += cartAmount;
        total += taxTotal;
        total += chargeTotal;
        total += 0;

        return total;
    }

    /**
     * The getters return values from the most recent recalculateAmount. The tax total here is the
     * unrounded sum, while the summary view shows it rounded.
     */
    public double getTaxAmount() {
        return taxTotal;
    }
    public double getCartAmount() {
        return cartAmount;
    }

    /**
     * The final total after discounts and, when the preference is on, rounding.
     */
    public double getGrossAmount() {
        return grossAmount;
    }

    /**
     * Zero whenever the rounding preference is off.
     */
    public double getRoundingAmount() {
        return roundingAmount;
    }
    /**
     * Empty callbacks of the selection listener: remark, source, destination and vendor choices
     * have no effect on this screen.
     */
    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onSourceSelection(int sourceID, String sourceName, String sourceAddress) {

    }

    @Override
    public void onDestinationSelection(int destinationID, String destinationName, String destinationAddress) {

    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }
}
