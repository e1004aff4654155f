/*
 * Shows a list of stock lines passed in as fragment arguments, lets the user edit one line in a
 * bottom sheet, apply a cart-wide discount, filter the list, and submit it as an order or a draft
 * through the host activity. Each change to the lines ends in recalculateAmount, which rebuilds
 * the tax, charge and discount maps from addedStocks and redraws the summary rows and totals.
 * onCreateView must run before onActivityCreated, because the bound views and both bottom sheet
 * behaviors it sets up are used by the listeners and by the recalculation.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.PurchaseOrderDetailAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Receives the adapter's callbacks for item click, delete and quantity change, and the selection
 * dialog's callbacks; of the dialog callbacks only unit selection changes anything here.
 */
public class PurchaseOrderReviewFragment extends Fragment implements PurchaseOrderDetailAdapter.CartItemClickListener, InventorySelectionDialog.onSelectionListener {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.added_stock_listview)
    RecyclerView itemListView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_stock_add)
    RelativeLayout layoutEditStockItem;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.et_quantity)
    EditText etQuantity;
    @BindView(R.id.bt_minus)
    ImageView ivMinus;
    @BindView(R.id.bt_plus)
    ImageView ivPlus;
    @BindView(R.id.layout_units)
    LinearLayout layoutUnit;
    @BindView(R.id.tv_selected_unit)
    TextView tvSelectedUnit;
    @BindView(R.id.tv_add_stock_done)
    TextView ivAddStockDone;
    @BindView(R.id.iv_add_stock_cross)
    ImageView ivAddStockCross;
    @BindView(R.id.et_purchase_price)
    EditText etPurchasePrice;
    @BindView(R.id.layout_taxes)
    LinearLayout layoutItemTaxes;
    @BindView(R.id.rl_cart_option)
    RelativeLayout rlCartBottomOption;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.total_amount)
    TextView tvTotalButtonAmount;
    @BindView(R.id.item_count)
    TextView tvTotalItemCount;
    @BindView(R.id.tv_place_order)
    TextView tvPlaceOrder;
    @BindView(R.id.tv_save_as_draft)
    TextView tvSaveDraft;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search)
    ImageView ivItemSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.collapsed_header)
    RelativeLayout collapsedHeader;
    @BindView(R.id.tv_header_total_amount)
    TextView tvSheetTotalAmount;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.tv_add_charge_button)
    TextView tvChargeButton;
    @BindView(R.id.tv_add_discount_button)
    TextView tvDiscountButton;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    private View rootView;
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Tax totals keyed by tax id, recreated empty on every recalculation and filled per product by
     * ProductTaxCalculator; its keys are matched against taxesById when the tax rows are drawn.
     */
    private HashMap<Integer, Double> taxesByAmount;
    private double taxAmount;
    /**
     * Passed to every currency formatting call in this fragment.
     */
    private String currencyCode = "IN";
    /**
     * Tax definitions by id, filled once in onActivityCreated from TaxRepository, so the rows
     * drawn for taxesByAmount can look up each tax.
     */
    private HashMap<Integer, Tax> taxesById = new HashMap<>();
    /**
     * Additional charge definitions by id, filled once in onActivityCreated and used to label rows
     * for chargesByAmount.
     */
    private HashMap<Integer, AdditionalCharge> chargesById = new HashMap<>();
    /**
     * Charge totals keyed by charge id, recreated empty at the start of every recalculation; its
     * size is shown on the charge button.
     */
    private HashMap<Integer, Double> chargesByAmount;
    /**
     * Discount totals keyed by discount name, filled per product by
     * ProductTaxCalculator.getCartDiscountAmount; each entry becomes one row in the discount
     * summary.
     */
    private HashMap<String, Double> discountsByName;
    /**
     * Starts as an empty list and is replaced by the "added_stocks" argument when arguments exist;
     * every total is summed from this list.
     */
    private List<StockProduct> addedStocks = new ArrayList<>();
    private PurchaseOrderDetailAdapter adapter;
    /**
     * Set only by onCartItemClick, so the done button and the unit picker rely on an item having
     * been tapped first.
     */
    private StockProduct selectedProduct;
    /**
     * Points at the tapped product's own tax list while editing; a new list built from it is
     * handed to addSelectedProduct.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();
    /**
     * Loaded when the fragment object is constructed; unit names typed or picked in the editor are
     * resolved against this list.
     */
    List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    private double chargeAmount;
    BottomSheetBehavior cartOptionSheet;
    BottomSheetBehavior addStockSheet;
    /**
     * Running amounts of the last recalculation: cartAmount is the undiscounted subtotal,
     * netAmount adds taxes and charges and then subtracts discounts, and grossAmount is the
     * displayed total after optional rounding.
     */
    double cartAmount = 0.0;
    double netAmount = 0.0;
    double discountAmount = 0.0;
    double roundingAmount = 0.0;
    double grossAmount = 0.0;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_po_review_details, container, false);
        activity = getActivity();
        // Binding has to happen before BottomSheetBehavior.from below, since that reads the bound
        // views; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior, so both layouts must be set up as bottom sheets in the
        // inflated layout.
        addStockSheet = BottomSheetBehavior.from(layoutEditStockItem);
        cartOptionSheet = BottomSheetBehavior.from(rlCartBottomOption);
        // The charge button starts hidden; updateSummaryViews still restyles and relabels it on
        // each recalculation.
        tvChargeButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references when the view hierarchy goes away while the fragment
        // may live on.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the adapter is built so that the adapter receives the passed
        // list rather than the empty default.
        loadArguments();
        setupAdapter();
        setupClickListeners();
        // Both lookup maps are filled before the first recalculateAmount, because drawing the tax
        // and charge rows looks up each id in them.
        CommonUtils.setTaxes(TaxRepository.getTaxList(), taxesById);
        CommonUtils.setAdditionalCharge(TaxRepository.getAdditionalChargesList(), chargesById);
        recalculateAmount();
        setupSearchListeners();
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // Unchecked cast: the serializable stored under "added_stocks" has to be a List of
            // StockProduct.
            addedStocks = (List<StockProduct>) getArguments().getSerializable("added_stocks");
        }
    }

    private void setupClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host type decides which toolbar is restored before going back; under any
                // other host the button does nothing.
                if (getActivity() instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) getActivity()).showToolBar();
                    ((PurchaseOrderActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof AddStockActivity) {
                    ((AddStockActivity) getActivity()).showToolBar();
                    ((AddStockActivity) getActivity()).onBackPressed();
                }
            }
        });

        tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placing an order and saving a draft share one call and differ only by the flag,
                // false here and true for the draft button; both require at least one line and a
                // PurchaseOrderActivity host, since the cast throws ClassCastException otherwise.
                if (addedStocks.size() > 0) {
                    ((PurchaseOrderActivity) getActivity()).sendAddStockJsonToServer(false);
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.add_item_error));
                }
            }
        });

        tvSaveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addedStocks.size() > 0) {
                    ((PurchaseOrderActivity) getActivity()).sendAddStockJsonToServer(true);
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.add_item_error));
                }
            }
        });

        ivAddStockCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross toggles rather than only closing, so tapping it while the sheet is
                // collapsed expands it again.
                if (addStockSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    addStockSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    addStockSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        ivAddStockDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-quantity check runs only under these four host types; under a
                // PurchaseOrderActivity host an empty field is not stopped here and goes straight
                // to StringUtils.parseDouble.
                if (getActivity() instanceof AddStockActivity || getActivity() instanceof StockTransferActivity || getActivity() instanceof StockRequistionActivity || getActivity() instanceof RemoveStockActivity) {
                    if (etQuantity.getText().toString().length() == 0) {
                        etQuantity.setError("Enter Quantity");
                        return;
                    }
                }
                String selectedUnit = tvSelectedUnit.getText().toString();
                // The shown unit name is turned into a display unit id and a base quantity, and
                // the cost price is derived from that display unit, the typed price and the typed
                // quantity, so values entered in a larger unit are stored in base terms.
                int displayUnitID = CommonUtils.getDisplayUnitID(selectedUnit, measurementUnits);
                double quantity = CommonUtils.getQuantity(selectedUnit, StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
                double costPrice = CommonUtils.getCostPrice(displayUnitID, StringUtils.parseDouble(etPurchasePrice.getText().toString()), StringUtils.parseDouble(etQuantity.getText().toString()), MeasurementUnitDao.getMeasurementUnits());

                // quantityaa holds the price exactly as typed and quantityba the quantity as
                // typed; both are stored on the product as its display values.
                double quantityaa = StringUtils.parseDouble(etPurchasePrice.getText().toString());
                double quantityba = StringUtils.parseDouble(etQuantity.getText().toString());
                int unitid = CommonUtils.getUnitID(tvSelectedUnit.getText().toString(), measurementUnits);

                String unitName = selectedProduct.getUnitName();
                // The inputs are cleared only after every value has been read from them, so the
                // next edit starts from empty fields.
                etQuantity.setText("");
                etPurchasePrice.setText("");
                // A new list is passed so the product does not hold the same list object that
                // selectedTaxes refers to.
                addSelectedProduct(selectedProduct, quantity, costPrice, quantityaa, quantityba, unitid, unitName, selectedUnit, displayUnitID, new ArrayList<>(selectedTaxes));
            }
        });

        layoutUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered the tapped product's sold-in unit, and the chosen unit
                // comes back through onUnitSelection.
                InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(PurchaseOrderReviewFragment.this);
                inventorySelectionDialog.showUnitDialog(getActivity(), layoutInflater, selectedProduct.getSoldInUnit());
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are truncated after stepping, so 3.5 becomes 2, while 1.5 fails the check
                // and stays as it is.
                double quanity = StringUtils.parseDouble(etQuantity.getText().toString());
                // Stops the count from going below 1.
                if (quanity >= 2) {
                    etQuantity.setText((int) (quanity - 1) + "");
                }
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast drops any fraction after adding one: 2.7 becomes 3.7 and is shown as 3,
                // and an empty field parses to a value that becomes 1 if it parses as zero.
                double quantity = StringUtils.parseDouble(etQuantity.getText().toString());
                quantity++;
                etQuantity.setText((int) quantity + "");
            }
        });

        rlCartChargesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and arrow are set here right away and are set again by the sheet
                // callback once the new state is reached.
                if (cartOptionSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    tvMoreDetails.setText(getString(R.string.less_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                    cartOptionSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                    cartOptionSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }
        });

        // Keeps the label and arrow in step when the user drags the sheet instead of tapping the
        // header; dragging and settling states leave them unchanged.
        cartOptionSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        tvMoreDetails.setText(getString(R.string.view_details));
                        ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        tvMoreDetails.setText(getString(R.string.less_details));
                        ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        ivItemSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the search bar in over 400 ms, then focuses the field so the keyboard is
                // requested.
                Animation a = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                a.setDuration(400);
                rlCartItemSearch.startAnimation(a);
                rlCartItemSearch.setVisibility(View.VISIBLE);
                focusSearchField(etItemSearch);
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets the adapter filter and
                // hides this cross.
                etItemSearch.setText("");
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar does not clear the query, so any filter typed so far stays
                // applied to the list.
                Animation a = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                a.setDuration(300);
                rlCartItemSearch.startAnimation(a);
                rlCartItemSearch.setVisibility(View.GONE);
            }
        });

        tvDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((PurchaseOrderActivity) getActivity()).addDiscountFragment();
            }
        });
    }

    private void setupAdapter() {
        // The adapter reports clicks, deletes and quantity changes back to this fragment, which
        // acts as its listener.
        adapter = new PurchaseOrderDetailAdapter(getActivity(), getActivity(), addedStocks, layoutInflater, this);
        itemListView.setAdapter(adapter);
        itemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void populateProductFields() {
        tvProductName.setText(selectedProduct.getProductName());
        // The editor opens with the product's ordered quantity, its display unit name and its base
        // price, so it edits base price against the display unit.
        etQuantity.setText(CommonUtils.removeLastFromDouble(selectedProduct.getQuantityOrdered()));
        tvSelectedUnit.setText(selectedProduct.getDisplaySoldIn());
        etPurchasePrice.setText(selectedProduct.getProductBasePrice() + "");
        addStockSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // selectedTaxes now refers to the product's own list, and ChargeSelectionViews draws one
        // view per tax into the editor.
        selectedTaxes = selectedProduct.getTaxes();
        ChargeSelectionViews.addTaxView(selectedTaxes, layoutItemTaxes, layoutInflater);
        // Hides the host's toolbar while the editor is open for these four hosts; a
        // PurchaseOrderActivity host keeps its toolbar.
        if (getActivity() instanceof AddStockActivity) {
            ((AddStockActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockTransferActivity) {
            ((StockTransferActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockRequistionActivity) {
            ((StockRequistionActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof RemoveStockActivity) {
            ((RemoveStockActivity) getActivity()).hideToolBar();
        }
    }

    public void addSelectedProduct(StockProduct product, double quantity, double costPrice, double displayCostPrice, double displayQuantity,
                                   int unitId, String unitName, String displayUnitName, int displayUnitId, List<Tax> selectedTaxes) {
        // The editor is collapsed first, whether or not the product is still in the list.
        addStockSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Matching relies on StockProduct equality; a product no longer in the list is skipped,
        // but totals and the list view are still refreshed.
        if (addedStocks.contains(product)) {
            int index = addedStocks.indexOf(product);
            // Each value is written in both its base and its display form: base quantity and cost
            // price go to the quantity, cost, base, actual and ordered fields, while the typed
            // figures go to the display fields.
            StockProduct stockProduct = addedStocks.get(index);
            stockProduct.setQuantity(quantity);
            stockProduct.setDisplayCostPrice(displayCostPrice);
            stockProduct.setUnitID(unitId);
            stockProduct.setDisplayUnitName(displayUnitName);
            stockProduct.setUnitName(unitName);
            stockProduct.setDisplayQuantity(displayQuantity);
            stockProduct.setDisplayUnitID(displayUnitId);
            stockProduct.setCostPrice(costPrice);
            stockProduct.setTaxes(selectedTaxes);
            // The base price becomes the derived cost price, which is the figure applyDiscount
            // later multiplies by the discount percentage.
            stockProduct.setProductBasePrice(costPrice);
            stockProduct.setProductActualPrice(costPrice);
            stockProduct.setDisplayQuantityOrdered(displayQuantity);
            stockProduct.setDisplayProductActualPrice(displayCostPrice);
            stockProduct.setQuantityOrdered(quantity);
            stockProduct.setSoldIn(unitName);
            stockProduct.setSoldInUnit(unitId);
            stockProduct.setDisplaySoldInUnit(displayUnitId);
            stockProduct.setDisplaySoldIn(displayUnitName);
        }
        recalculateAmount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the fragment's own list object, so callers see later edits and any change they make
     * affects the totals on the next recalculation.
     */
    public List<StockProduct> getAddedStockItems() {
        return addedStocks;
    }

    @Override
    public void onUnitSelection(MeasurementUnit measurementUnit) {
        tvSelectedUnit.setText(measurementUnit.getName());
    }

    /**
     * Collapses the editor only if it is fully expanded and tells the caller whether it did so;
     * hideCartOptionSheet does the same for the summary sheet.
     */
    public boolean hideAddStockSheet() {
        if (addStockSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            addStockSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    public boolean hideCartOptionSheet() {
        if (cartOptionSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            cartOptionSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onCartItemClick(StockProduct product, double mrp) {
        // The editor is expanded here and again in populateProductFields, after selectedProduct is
        // set so the fields read the tapped item.
        addStockSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        selectedProduct = product;
        populateProductFields();
    }

    @Override
    public void onCartItemDelete(StockProduct product) {
        // Removal waits for the user to confirm in the dialog; nothing changes if the dialog
        // reports no success.
        new GlobalDialog().openDialog(getActivity(), getActivity().getString(R.string.confirm_delete_item), 5, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean isSuccess, int position) {
                if (isSuccess) {
                    // The contains check skips a product that is already gone; the search is
                    // cleared so the full remaining list shows after the removal.
                    if (addedStocks.contains(product)) {
                        etItemSearch.setText("");
                        addedStocks.remove(product);
                        adapter.notifyDataSetChanged();
                        recalculateAmount();
                        // Only a PurchaseOrderActivity host is told to refresh its item count.
                        if (getActivity() instanceof PurchaseOrderActivity){
                            ((PurchaseOrderActivity) getActivity()).updateCount();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onQuantityChanged(StockProduct stockProduct) {
        recalculateAmount();
    }

    /**
     * Rebuilds every total from addedStocks. Example with rounding on: lines of 100 × 2 and 50 × 1
     * give a cartAmount of 250; with 12.5 tax and no charges, netAmount becomes 262.5; a discount
     * of 10 brings it to 252.5; Math.round gives a grossAmount of 253 and a roundingAmount of 0.5.
     * With rounding off, grossAmount is 252.5 and the rounding stays 0.
     */
    public void recalculateAmount() {
        taxesByAmount = new HashMap<>();
        discountsByName = new HashMap<>();
        chargesByAmount = new HashMap<>();
        cartAmount = 0.0;
        netAmount = 0.0;
        roundingAmount = 0.0;
        grossAmount = 0.0;
        taxAmount = 0;
        chargeAmount = 0;
        discountAmount = 0;
        // Looks up the same view that layoutCharges is bound to and shows it on every pass.
        LinearLayout layoutExtraCharges = rootView.findViewById(R.id.ll_extra_charge);
        layoutExtraCharges.setVisibility(View.VISIBLE);
        for (StockProduct product : addedStocks) {
            // Uses the undiscounted unit price times the ordered quantity, since discounts are
            // summed separately into discountAmount.
            cartAmount += CommonUtils.getStockProductWithoutDiscount(product) * product.getQuantityOrdered();
            ProductTaxCalculator.getCartTaxAmount(taxesByAmount, product);
            ProductTaxCalculator.getCartDiscountAmount(discountsByName, product);
            discountAmount += product.getDiscountValues();
        }

        // fillExtraCharges draws the charge and tax rows and returns the cart amount plus taxes
        // plus charges.
        netAmount += fillExtraCharges(layoutExtraCharges, cartAmount);
        // The summary runs after the loop has summed discountAmount and after fillExtraCharges has
        // set the tax and charge totals, so it shows this pass's values.
        updateSummaryViews();
        netAmount = netAmount - discountAmount;

        // The rounding difference is rounded again by StringUtils.roundDouble so the displayed
        // adjustment matches the rounded total.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            grossAmount = Math.round(netAmount);
            roundingAmount = StringUtils.roundDouble(grossAmount - netAmount, CommonUtils.ROUNDING_NUMBER);
        } else {
            grossAmount = netAmount;
        }

        tvRoundingAmount.setText(StringUtils.getCurrencyFormate(roundingAmount, currencyCode));
        tvSheetTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(grossAmount, currencyCode));
        tvTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(grossAmount, currencyCode));
    }

    private double fillExtraCharges(LinearLayout layoutExtraCharges, double cartAmount) {
        // The details map is scratch storage for the row helpers and is discarded on return.
        double amount = 0f;
        HashMap<String, Double> details = new HashMap<>();
        Set<Integer> chargeKeys = chargesByAmount.keySet();
        Set<Integer> taxKeys = taxesByAmount.keySet();
        // Old rows are removed first so that repeated recalculations do not stack duplicate rows.
        layoutExtraCharges.removeAllViews();
        // The helper results are added onto chargeAmount and taxAmount, which only stay correct
        // because recalculateAmount resets both to zero before calling this.
        chargeAmount += PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutExtraCharges, chargeKeys, chargesById, chargesByAmount, details);
        taxAmount += PaymentRowViews.fillExtraTaxes(layoutInflater, layoutExtraCharges, taxKeys, taxesByAmount, taxesById, details);
        amount = cartAmount + taxAmount + chargeAmount + 0.0;
        return amount;
    }

    private void updateSummaryViews() {
        // A positive charge total turns the button solid and shows the number of charge entries,
        // for example "(2)" for two charge ids.
        if (chargeAmount > 0) {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvChargeButton.setText(getString(R.string.charges) + " (" + chargesByAmount.size() + ")");
        } else {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvChargeButton.setText(getString(R.string.add_charges));
        }

        // A positive discount always shows a count of one, since the discount is applied as a
        // single cart-wide percentage.
        if (discountAmount > 0) {
            tvDiscountButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvDiscountButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvDiscountButton.setText(getString(R.string.discount) + " (1)");
        } else {
            tvDiscountButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvDiscountButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvDiscountButton.setText(getString(R.string.add_discount));
        }

        // Each value is rounded by StringUtils.roundDouble before it is formatted.
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxAmount, CommonUtils.ROUNDING_NUMBER), currencyCode));
        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeAmount, CommonUtils.ROUNDING_NUMBER), currencyCode));
        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), currencyCode));
        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(cartAmount, CommonUtils.ROUNDING_NUMBER), currencyCode));

        fillSummaryLayouts(layoutDiscount, layoutCharges, layoutTaxes);
    }

    /**
     * Redraws the breakdown rows in three summary sections; the totals returned by the row helpers
     * are not added here, so taxAmount and chargeAmount are not counted twice.
     */
    private double fillSummaryLayouts(LinearLayout layoutDiscount, LinearLayout layoutCharges, LinearLayout layoutTaxes) {
        double amount = 0f;
        HashMap<String, Double> details = new HashMap<>();
        Set<Integer> chargeKeys = chargesByAmount.keySet();
        Set<Integer> taxKeys = taxesByAmount.keySet();
        layoutDiscount.removeAllViews();
        layoutCharges.removeAllViews();
        layoutTaxes.removeAllViews();

        // A section is made visible when its map has entries.
        if (chargesByAmount.size() > 0) {
            layoutCharges.setVisibility(View.VISIBLE);
        }

        if (discountsByName.size() > 0) {
            layoutDiscount.setVisibility(View.VISIBLE);
            Set<String> discountKeys = discountsByName.keySet();
            for (String discountKey : discountKeys) {
                // One row layout is inflated and added for each discount name, then
                // fillDiscountInfo fills it from the container with that name's total.
                ViewGroup rowViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.payment_tax_view, null);
                layoutDiscount.addView(rowViewGroup);
                PaymentRowViews.fillDiscountInfo(layoutDiscount, discountKey, discountsByName.get(discountKey).doubleValue());
            }
        }

        if (taxesByAmount.size() > 0) {
            layoutTaxes.setVisibility(View.VISIBLE);
        }

        PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, chargeKeys, chargesById, chargesByAmount, details);
        PaymentRowViews.fillExtraTaxes(layoutInflater, layoutTaxes, taxKeys, taxesByAmount, taxesById, details);
        // Same sum as in fillExtraCharges: cart amount plus taxes plus charges, without discounts.
        amount = cartAmount + taxAmount + chargeAmount + 0.0;
        return amount;
    }

    private void setupSearchListeners() {
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the adapter, including clearing to empty, which matches all
                // items again.
                searchItem(editable.toString());
                if (editable.toString().length() == 0) {
                    ivCross.setVisibility(View.GONE);
                } else {
                    ivCross.setVisibility(View.VISIBLE);
                }
            }
        });

        etItemSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch, the window stops resizing or panning for the keyboard; returning false
                // lets the field still handle the touch for focus and the cursor.
                etItemSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                return false;
            }
        });
    }

    public void searchItem(String queryText) {
        // Searches that arrive before setupAdapter has run are ignored.
        if (adapter != null) {
            adapter.getFilter().filter(queryText);
        }
    }

    /**
     * These getters return the figures from the most recent recalculateAmount.
     */
    public double getCartAmount() {
        return cartAmount;
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public double getRoundingAmount() {
        return roundingAmount;
    }


    public double getTaxAmount() {
        return taxAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public void onDestinationSelection(int pos, String name, String id) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onDiscountButtonClick(StockProduct selectedItem) {

    }

    /**
     * A fixed amount is capped at the cart total and turned into a percentage of it: for a cart of
     * 500, a fixed 50 becomes 10 and a fixed 600 is capped to 500 and becomes 100. The type is
     * compared case-insensitively with the localized percentage string.
     */
    public void updateDiscount(Discount discount) {
        double cartUpdatedDiscountValue = discount.getDiscountValue();
        if (!discount.getDiscountType().equalsIgnoreCase(getString(R.string.percentage))) {
            // Fixed discount type
            cartUpdatedDiscountValue = (discount.getDiscountValue() > CommonUtils.getTotalCartAmount(addedStocks))
                    ? CommonUtils.getTotalCartAmount(addedStocks) : discount.getDiscountValue();
            cartUpdatedDiscountValue = (cartUpdatedDiscountValue * 100.0) / CommonUtils.getTotalCartAmount(addedStocks);
        }

        // The result is always stored as a percentage discount named "Discount" and passed to
        // applyDiscount.
        Discount2 cartDiscont = new Discount2();
        cartDiscont.setDiscountValue(cartUpdatedDiscountValue);
        cartDiscont.setDiscountName("Discount");
        cartDiscont.setDiscountType("Percentage");
        applyDiscount(cartDiscont);
    }

    /**
     * For each line, the discount price is the base price times the percentage over 100 times the
     * ordered quantity: a base price of 40 at 10% with quantity 3 gives 12. Each product gets a
     * new one-item discount list that replaces its previous discounts. The cast assumes
     * TaxRepository returns an ArrayList.
     */
    public void applyDiscount(Discount2 cartDiscount) {
        List<Tax> taxList = TaxRepository.getTaxList();
        for (StockProduct stockProduct : addedStocks) {
            // The shared cartDiscount is given this line's price first, so the Discount2 built
            // from it on the next line carries this line's value.
            cartDiscount.setDiscountPrice((stockProduct.getProductBasePrice() * cartDiscount.getDiscountValue() / 100.0) * stockProduct.getQuantityOrdered());
            List<Discount2> discounts = new ArrayList<>();
            discounts.add(new Discount2(cartDiscount));

            stockProduct.setDiscountValues(cartDiscount.getDiscountPrice());
            stockProduct.setDiscountTotalValues(cartDiscount.getDiscountPrice());
            stockProduct.setDiscounts(discounts);

            // The taxable amount is recomputed after the discount is set, because the line's
            // discount changes what is taxed.
            ProductTaxCalculator.calculateItemTaxableAmount(stockProduct, (ArrayList<Tax>) taxList);
        }
        // Totals are rebuilt once, after every line has been updated.
        recalculateAmount();
    }

    @Override
    public void onSourceSelection(int position, String name, String id) {

    }

    private void focusSearchField(View view) {
        // The keyboard is requested only if the view actually took focus; this uses the activity
        // stored in onCreateView.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }
}
