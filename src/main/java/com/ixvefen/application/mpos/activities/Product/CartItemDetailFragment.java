/*
 * Shows one product or cart line for editing before it goes into the cart: quantity, unit, price,
 * attributes, modifiers, combo sets, bundle contents and reservation details. newInstance stores
 * either a Product or an OrderItem in the arguments. setUp binds the views and lets
 * ProductPresenter read those arguments; the presenter then calls back through the ProductView
 * methods implemented here to fill the header, lists and visibility. Text watchers keep quantity,
 * amount and unit price in step, and they detach each other while they write. Weighing machine
 * readings arrive through a Bluetooth listener set on MainActivity, and modifier choices arrive as
 * local ASSIGN_MODIFIERS broadcasts.
 */
package com.ixvefen.application.mpos.activities.Product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Modifier.ModifierFragment;
import com.ixvefen.application.mpos.activities.Product.Adapter.ComboProductAdapter;
import com.ixvefen.application.mpos.activities.Product.Adapter.ModifierAdapter;
import com.ixvefen.application.mpos.activities.Product.Adapter.ProductSet.ProductSetAdapter;
import com.ixvefen.application.mpos.activities.Product.Presenter.ProductPresenter;
import com.ixvefen.application.mpos.activities.Product.View.ProductView;
import com.ixvefen.application.mpos.adapter.CartAdapter;
import com.ixvefen.application.mpos.adapter.GenericItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.WeighingMachineStore;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.BundleSearchFragment;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.DeviceInfo;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The view half of ProductPresenter. Every read of the selected Product or OrderItem goes through
 * productPresenter, and the casts to MainActivity in several handlers need that activity as host.
 */
public class CartItemDetailFragment extends BaseFragment2 implements ProductView {

    public static String TAG = "CartItemDetailFragment";
    Unbinder unbinder;
    @BindView(R.id.attribute)
    LinearLayout attribute;
    @BindView(R.id.et_quantity)
    EditText mEtQuantity;
    @BindView(R.id.et_product_price)
    EditText mEtProductPrice;
    @BindView(R.id.tv_apply_changes)
    TextView btAdd;
    @BindView(R.id.iv_product_image)
    ImageView productImage;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.rv_modifier)
    RecyclerView mModifierRecyclerView;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.bt_plus)
    ImageView ivPlus;
    @BindView(R.id.bt_minus)
    ImageView ivMinus;
    @BindView(R.id.modifier_view)
    View mModifierView;
    @BindView(R.id.product_set_view)
    View mProductSetView;
    @BindView(R.id.tv_extras)
    TextView tvExtras;
    @BindView(R.id.lable_price)
    TextView lablePrice;
    @BindView(R.id.tv_currency_symbol)
    TextView tvCurrencySymbol;
    @BindView(R.id.et_total_price)
    EditText etTotalPrice;
    @BindView(R.id.rl_total_price)
    RelativeLayout rlTotalPrice;
    @BindView(R.id.tv_price_per_unit)
    TextView tvPricePerUnit;
    @BindView(R.id.rl_price_per_unit)
    RelativeLayout rlPricePerUnit;
    @BindView(R.id.et_price_input)
    EditText etPriceInput;
    @BindView(R.id.rvBundleItems)
    RecyclerView rvBundleItems;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.iv_up_arrow)
    ImageView ivBottomSheetIcon;
    @BindView(R.id.rv_selected_product_details)
    RecyclerView rvSelectedComboDetails;
    /**
     * Created in setUp from clComboBottomSheet. toggleBottomSheet switches it between expanded and
     * collapsed, and the header icon is swapped to match.
     */
    BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.collapsed_header)
    RelativeLayout bottomSheetHeader;

    @BindView(R.id.bottom_sheet_selected_combo_details)
    ConstraintLayout clComboBottomSheet;

    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSeachCross;
    @BindView(R.id.layout)
    LinearLayout layoutSelectProduct;
    @BindView(R.id.iv_search)
    ImageView imgSearch;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;

    @BindView(R.id.et_instruction)
    EditText etProductInstructions;
    @BindView(R.id.iv_barcode)
    ImageView
            ivBarcode;

    /**
     * Kept in fields so that each watcher, and the plus and minus handlers, can detach both and
     * reattach them around their own setText calls. Without that, each write would fire the other
     * watcher.
     */
    private TextWatcher                          quantityWatcher, priceWatcher;
    @BindView(R.id.weight_scale_spinner)
    Spinner                                      weighingMachineSpinner;
    @BindView(R.id.layout_weighing_machine)
    LinearLayout                                 layoutWeighingMachine;
    @BindView(R.id.ll_attribute)

    LinearLayout                                     llAttribute;

    @BindView(R.id.spinner_unit)
    Spinner spinnerUnit;

    @BindView(R.id.spinner_username)
    Spinner                                      spinnerUsername;
    @BindView(R.id.lable_username)
    TextView                                     tvUsernameLabel;
    @BindView(R.id.llChannelName)
    LinearLayout llChannelName;
    @BindView(R.id.textViewBookingCount)
    TextView textViewBookingCount;
    @BindView(R.id.textViewGuestCount)
    TextView textViewGuestCount;

    int selectedPosition = -1;
    @BindView(R.id.llReservationList)
    LinearLayout llReservationList;
    @BindView(R.id.textViewStartDayEdit)
    TextView textViewStartDayEdit;
    @BindView(R.id.textViewDateEdit)
    TextView textViewDateEdit;
    @BindView(R.id.textViewStartDateEdit)
    TextView textViewStartDateEdit;
    @BindView(R.id.textViewEndDateEdit)
    TextView textViewEndDateEdit;
    @BindView(R.id.textViewChannelName)
    TextView textViewChannelName;
    @BindView(R.id.imageViewEditReservationSlots)
    ImageView imageViewEditReservationSlots;
    @BindView(R.id.tv_weighing_machine_label)
    TextView weighingMachineLabel;
    @BindView(R.id.cb_save_product_price)
    CheckBox cbSaveProductPrice;
    @BindView(R.id.ll_save_product_price)
    LinearLayout llSaveProductPrice;
    @BindView(R.id.iv_edit_item)
    ImageView ivEditItem;
    @BindView(R.id.iv_edit_attribute)
    ImageView ivEditAttribute;
    @BindView(R.id.scroll_view)
    NestedScrollView parentScrollView;
    @BindView(R.id.rv_product_set)
    RecyclerView rvProductSet;
    @BindView(R.id.tv_selected_product_count)
    TextView tvSelectedProductCount;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;


    private View rootView;
    private LayoutInflater layoutInflater;
    private String         pendingSearch = "";
    /**
     * Read from MainActivity in onCreateView. When its industry is ELECTRONIC, quantities above 1
     * are refused for items with an attribute that is both mandatory and unique.
     */
    Chain chain;
    /**
     * Replaced with the order item's attributes in populateAttributes. Its order must match the
     * rows in llAttribute, because the add button pairs entry i with child row i.
     */
    ArrayList<CustomAttributes> attributeList = new ArrayList<>();
    ProductPresenter productPresenter;
    /**
     * Flipped by showBarcodeDialog on devices that scan without the camera, so successive calls
     * alternately start and stop MainActivity's scanner.
     */
    boolean weighingScannerActive = false;

    /**
     * Applies modifier and combo choices made in another screen. The receiver is registered in
     * setUp and unregistered in onDestroyView, so it only acts while this view exists.
     */
    private BroadcastReceiver assignModifiersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.getAction().equalsIgnoreCase("ASSIGN_MODIFIERS")) {
                // Acts only when IS_DIALOG_CANCEL is present and false. A missing flag is treated
                // like a cancel, and nothing is applied.
                if ((intent.getExtras().containsKey("IS_DIALOG_CANCEL") &&
                        !Boolean.valueOf(intent.getExtras().getBoolean("IS_DIALOG_CANCEL")))) {
                    // A SELECTED_COMBO_PRODUCT_LIST extra means existing combo entries were
                    // edited. Without it, the SELECTED_MODIFIERS list is turned into a new combo
                    // item.
                    if (intent.getExtras().containsKey("SELECTED_COMBO_PRODUCT_LIST")) {
                        productPresenter.updateExistingComboProductItems(null, null, intent.getExtras().getParcelableArrayList("SELECTED_COMBO_PRODUCT_LIST"));
                    } else {
                        productPresenter.createComboProductItem(null, null, intent.getExtras().getParcelableArrayList("SELECTED_MODIFIERS"));
                    }
                }
            }
        }
    };

    /**
     * Stores at most one argument: a non-null Product wins over the OrderItem, and with both null
     * the bundle stays empty. ProductPresenter.initData reads these keys when setUp runs.
     */
    public static CartItemDetailFragment newInstance(Product productItem, OrderItem orderItem) {

        Bundle bundle = new Bundle();
        if (productItem != null) {
            bundle.putParcelable("ARG_PRODUCT_ITEM", productItem);
        } else if (orderItem != null) {
            bundle.putParcelable("ARG_ORDER_ITEM", orderItem);
        }
        CartItemDetailFragment fragment = new CartItemDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CartItemDetailFragment() {
        // Required empty public constructor
    }


    /**
     * setUp must run first, because it binds the views and creates productPresenter, which every
     * later check here uses. The steps after it only lock inputs, according to preferences,
     * loyalty checks, DG barcodes, inventory behaviour and bundle type. None of them enables
     * anything.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_product_details, container, false);
        // The cast requires the host activity to be MainActivity.
        this.chain = ((MainActivity) getActivity()).getChainInfo();
        setUp(rootView);
        if (CommonUtils.checkForEasyRewards() || CommonUtils.checkForMLoyalImplemented())
            mEtQuantity.setEnabled(false);

        if (AppPreferences.getShowBillingUserOnProduct(getActivity())) {
            tvUsernameLabel.setVisibility(View.VISIBLE);
            spinnerUsername.setVisibility(View.VISIBLE);
        }

        if (AppPreferences.getEnablePunjabMunciple()) {
            mEtQuantity.setEnabled(false);
            ivPlus.setEnabled(false);
            ivMinus.setEnabled(false);
        }

        if (AppPreferences.getEnableDigiLabelingWeighingScale()) {
            // With the digital labelling preference on, an item whose barcode starts with DG keeps
            // quantity, plus, minus and unit locked. The new product and the existing order item
            // are checked separately.
            if (productPresenter.getSelectedProduct() != null && productPresenter.getSelectedProduct().getBarcode().startsWith("DG")) {
                mEtQuantity.setEnabled(false);
                ivPlus.setEnabled(false);
                ivMinus.setEnabled(false);
                spinnerUnit.setEnabled(false);
            }
            if (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getBarcode().startsWith("DG")) {
                mEtQuantity.setEnabled(false);
                ivPlus.setEnabled(false);
                ivMinus.setEnabled(false);
                spinnerUnit.setEnabled(false);
            }
        }
        setUpSearchListeners();
        // Together the two flags are true when either the order item or the new product has
        // inventory behaviour Increase. Such items keep negative quantities that only the plus and
        // minus buttons change, so typing is disabled.
        boolean existingItemByDecrement = (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);
        boolean newItemByDecrement = (productPresenter.getSelectedProduct() != null && productPresenter.getSelectedProduct().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);

        if (existingItemByDecrement ? existingItemByDecrement : newItemByDecrement) {

            mEtQuantity.setEnabled(false);
        }

        // Bundle lines cannot be increased here. Their contents are edited through
        // BundleSearchFragment, opened by ivEditItem.
        if (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getProductType().equalsIgnoreCase("BUNDLE")) {
            ivPlus.setEnabled(false);
        }
        return rootView;
    }

    /**
     * Wires the combo product search bar. Every change filters productSetAdapter through
     * searchItem, and the cross icon empties the field, which again runs the watcher and clears
     * the filter.
     */
    private void setUpSearchListeners() {

        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ErrorHelper.LogD("COMBO_SEARCH", "after");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchItem(editable.toString(), false);
                int length = editable.toString().length();
                // Texts shorter than 9 characters reset the adapter's search type to false.
                // setBarcode sets it to true just before writing a scan into this field, so a
                // scanned value of fewer than 9 characters ends with the flag false again.
                if (length < 9) {
                    if (productSetAdapter != null)
                        productSetAdapter.setSearchType(false);
                }
                // The cross icon is shown only while there is text to clear.
                if (editable.toString().length() == 0)
                    ivSeachCross.setVisibility(View.GONE);
                else
                    ivSeachCross.setVisibility(View.VISIBLE);
            }
        });

        etItemSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Setting ADJUST_NOTHING on touch stops the window from resizing under the
                // keyboard. Returning false lets the EditText still handle the touch and take
                // focus.
                etItemSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                return false;
            }
        });

        ivSeachCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etItemSearch.setText("");
            }
        });
    }

    ModifierAdapter     modifierAdapter;
    ProductSetAdapter   productSetAdapter;

    /**
     * Filters the combo product list. It does nothing until initializeProductSetRecyclerView has
     * created productSetAdapter.
     */
    public void searchItem(String searchText, Boolean isBarcode) {
        if (productSetAdapter != null) {
            productSetAdapter.getFilter().filter(searchText);
        }
    }

    /**
     * Builds the quantity and amount watchers, fills the fields from the selected item and wires
     * every button. The watchers are attached before the initial setText calls, so the initial
     * fill passes through the same conversions as user edits.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCurrencySymbol.setText(QBApp.getInstance().getCurrencySymbol());
        // Recomputes the total, rounded to 2 decimals, and the amount field, rounded to 6
        // decimals, from the typed quantity. Example: quantity 2.5 with a unit price of 40 gives
        // 100 in both fields, before formatting by CommonUtils.removeLastFromDouble.
        quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // For ELECTRONIC chains, a quantity above 1 is rejected when any attribute is both
                // mandatory and unique: a dialog explains it and the field is emptied. The
                // watchers are still attached at that point, so emptying the field re-enters this
                // handler.
                if (chain != null) {
                    if (chain.getIndustry().equalsIgnoreCase("ELECTRONIC")) {
                        if (StringUtils.parseDouble(editable.toString().trim()) > 1) {
                            for (int i = 0; i < attributeList.size(); i++) {
                                if (attributeList.get(i).getIsMandatory() == 1 && attributeList.get(i).getIsUnique() == 1) {
                                    new GenericDialog().showDialogSingleButton(getActivity(), 0, "Alert", attributeList.get(i).getName() + "is mandatory and unique. So can't add more than 1 quantity",
                                            getString(R.string.no), getString(R.string.ok), new GenericDialog.OnActionButtonClick() {
                                                @Override
                                                public void onActionSelected(int position, boolean isPositive) {
                                                }
                                            });
                                    mEtQuantity.setText("");
                                    return;
                                }
                            }
                        }
                    }
                }

                // Both watchers are detached while this handler writes the other fields.
                // Otherwise, setting etPriceInput would fire priceWatcher, which writes the
                // quantity back and starts a loop.
                mEtQuantity.removeTextChangedListener(quantityWatcher);
                etPriceInput.removeTextChangedListener(priceWatcher);
                mEtQuantity.setError(null);
                // The presenter receives every quantity edit, including an empty text.
                productPresenter.updateQuantity(editable.toString());
                if (!StringUtils.isEmpty(editable.toString())) {
                    if (productPresenter.getSelectedOrderItem() != null) {
                        // When the unit price row is visible, the total uses its editable price,
                        // which may be a typed variable price. Otherwise the total uses the item's
                        // stored price. The amount field always uses the stored price.
                        if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                            etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                            * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
                        } else {
                            etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                            * productPresenter.getSelectedOrderItem().getProductActualPrice()), 2)));
                        }
                        etPriceInput.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                        * productPresenter.getSelectedOrderItem().getProductActualPrice()), 6)));
                    } else if (productPresenter.getSelectedProduct() != null) {
                        if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                            etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                            * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
                        } else {
                            etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                            * productPresenter.getSelectedProduct().getProductPrice()), 2)));
                        }
                        etPriceInput.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(editable.toString())
                                        * productPresenter.getSelectedProduct().getProductPrice()), 6)));
                    }
                } else {
                    etPriceInput.setText("");
                    etTotalPrice.setText("0");
                }
                mEtQuantity.addTextChangedListener(quantityWatcher);
                etPriceInput.addTextChangedListener(priceWatcher);
                // Moves the cursor after the last digit, so typing continues at the end of the
                // text.
                if (!StringUtils.isEmpty(mEtQuantity.getText().toString())) {
                    mEtQuantity.setSelection(mEtQuantity.getText().length());
                }
                if (StringUtils.isEmpty(etPriceInput.getText().toString())) {
                    etPriceInput.setHint(getString(R.string.enter_price));
                } else {
                    etPriceInput.setHint(getString(R.string.enter_price));
                }

            }
        };
        mEtQuantity.addTextChangedListener(quantityWatcher);
        // Works the other way round: the typed amount is divided by the stored unit price, rounded
        // to 6 decimals and converted by CommonUtils.getDisplayQuantity for the selected display
        // unit. Example: an amount of 150 at a price of 60 gives a quantity of 2.5, which is then
        // passed to the presenter.
        priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mEtQuantity.removeTextChangedListener(quantityWatcher);
                etPriceInput.removeTextChangedListener(priceWatcher);
                if (!StringUtils.isEmpty(editable.toString())) {
                    if (productPresenter.getSelectedOrderItem() != null) {
                        // For an order item, the divisor is the actual price stored on the cart
                        // line.
                        double quantity = StringUtils.roundDouble(StringUtils.parseDouble(editable.toString()) / productPresenter.getSelectedOrderItem().getProductActualPrice(), 6);
                        mEtQuantity.setText(CommonUtils.removeLastFromDouble(
                                CommonUtils.getDisplayQuantity(getDisplayUnitName(), quantity)));
                        productPresenter.updateQuantity(mEtQuantity.getText().toString());
                    } else if (productPresenter.getSelectedProduct() != null) {
                        double quantity;
                        // For a product not sold in PIECE, the first change does not derive a
                        // quantity. That first change is the initial fill in onViewCreated. The
                        // quantity becomes the product's quantity under digital labelling,
                        // otherwise empty; the total becomes 0 and the amount is cleared. Later
                        // edits take the else branch.
                        if (!(productPresenter.getSelectedProduct().getSoldInValue().equalsIgnoreCase("PIECE")) && isFirstQuantityUpdate) {
                            mEtQuantity.setText(AppPreferences.getEnableDigiLabelingWeighingScale() ? "" + productPresenter.getSelectedProduct().getQuantity() : "");
                            isFirstQuantityUpdate = false;
                            etTotalPrice.setText("0");
                            etPriceInput.setText("");
                        } else {
                            quantity = StringUtils.roundDouble(StringUtils.parseDouble(editable.toString()) / productPresenter.getSelectedProduct().getProductPrice(), 6);
                            mEtQuantity.setText(CommonUtils.removeLastFromDouble(
                                    CommonUtils.getDisplayQuantity(getDisplayUnitName(), quantity)));
                        }
                        productPresenter.updateQuantity(mEtQuantity.getText().toString());
                    }
                    // A non-empty amount shows the 0.000 hint. An empty amount restores the
                    // enter-price hint and sets the quantity text to 0 while both watchers are
                    // detached.
                    etPriceInput.setHint("0.000");
                } else {
                    mEtQuantity.setText("0");
                    etPriceInput.setHint(getString(R.string.enter_price));
                }
                mEtQuantity.addTextChangedListener(quantityWatcher);
                etPriceInput.addTextChangedListener(priceWatcher);

            }
        };
        etPriceInput.addTextChangedListener(priceWatcher);
        // An order item starts from its stored sales amount and display quantity, and a new
        // product from its unit price. Each setText fires the watchers attached above, so the
        // quantity written second overwrites the quantity the amount watcher derived and then
        // recomputes the amount.
        if (productPresenter.getSelectedOrderItem() != null) {
            etPriceInput.setText(CommonUtils.removeLastFromDouble(productPresenter.getSelectedOrderItem().getItemsSales()));
            mEtQuantity.setText(CommonUtils.removeLastFromDouble(StringUtils.roundDouble(Double.valueOf(productPresenter.getSelectedOrderItem().getDisplayQuantity()), 6)));
        } else if (productPresenter.getSelectedProduct() != null) {
            etPriceInput.setText(CommonUtils.removeLastFromDouble(StringUtils.roundDouble(Double.valueOf(productPresenter.getSelectedProduct().getProductPrice()), 6)));
        }
        // Editing the unit price refreshes only the total, as quantity times price rounded to 2
        // decimals. Example: quantity 3 at 12.5 gives 37.5. An empty price leaves the total
        // unchanged.
        mEtProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                            StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                    * StringUtils.parseDouble(editable.toString())), 2)));
                }
            }
        });
        // The loyalty checks block editing first. Normal items step down by 1 but never below 1.
        // Items with inventory behaviour Increase hold negative quantities and step up towards -1,
        // never past it. Example: 3 becomes 2 and 1 stays 1; -3 becomes -2 and -1 stays -1.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.checkForEasyRewards()) {
                    CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_editing_item_from_cart, AppPreferences.getEasyRewardzDiscountName()));
                    return;
                }

                if (CommonUtils.checkForMLoyalImplemented()) {
                    CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                    return;
                }
                // Detached for the same reason as in the quantity watcher, because both fields are
                // rewritten below.
                mEtQuantity.removeTextChangedListener(quantityWatcher);
                etPriceInput.removeTextChangedListener(priceWatcher);

                boolean existingItemByDecrement = (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);
                boolean newItemByDecrement = (productPresenter.getSelectedProduct() != null && productPresenter.getSelectedProduct().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);

                if (existingItemByDecrement ? existingItemByDecrement : newItemByDecrement) {
                    if (productPresenter.getQuantityOrdered() < -1)
                        productPresenter.updateQuantity(String.valueOf(productPresenter.getQuantityOrdered() + 1D));
                } else {
                    if (productPresenter.getQuantityOrdered() > 1) {
                        productPresenter.updateQuantity(String.valueOf(productPresenter.getQuantityOrdered() - 1D));
                    }
                }

                // The fields are rewritten from the presenter's quantity after the update. Unlike
                // the quantity watcher, this handler rounds the amount field to 2 decimals.
                mEtQuantity.setText(String.valueOf(CommonUtils.removeLastFromDouble(productPresenter.getQuantityOrdered())));
                if (productPresenter.getSelectedOrderItem() != null) {
                    etPriceInput.setText(CommonUtils.removeLastFromDouble(
                            StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString()) * productPresenter.getSelectedOrderItem().getProductActualPrice()), 2)));
                    if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                        etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                        * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
                    } else {
                        etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                        * productPresenter.getSelectedOrderItem().getProductActualPrice()), 2)));
                    }
                } else {
                    etPriceInput.setText(CommonUtils.removeLastFromDouble(
                            StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                    * productPresenter.getSelectedProduct().getProductPrice()), 2)));

                    if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                        etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                        * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
                    } else {
                        etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                                StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                        * productPresenter.getSelectedProduct().getProductPrice()), 2)));
                    }
                }
                mEtQuantity.addTextChangedListener(quantityWatcher);
                etPriceInput.addTextChangedListener(priceWatcher);
            }


        });
        ivPlus.setOnClickListener((View clickedView) -> onPlusClick(clickedView));
        // Items with inventory behaviour Increase go to the cart without further checks. Other
        // items need a quantity above 0, and then every attribute row and modifier group must
        // pass. The first failure shows a message and stops before addItemToCart.
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean existingItemByDecrement = (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);
                boolean newItemByDecrement = (productPresenter.getSelectedProduct() != null && productPresenter.getSelectedProduct().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);

                if (existingItemByDecrement ? existingItemByDecrement : newItemByDecrement) {
                    productPresenter.addItemToCart();
                } else {
                    if (StringUtils.parseDouble(mEtQuantity.getText().toString()) > 0) {
                        //Check for dynamic attributes
                        for (int i = 0; i < llAttribute.getChildCount(); i++) {

                            // Children 1 and 4 of each row are the edit text and the picker text
                            // of item_dynamic_attribute. Row i is checked against attributeList
                            // entry i, because populateAttributes adds one row per attribute in
                            // list order.
                            RelativeLayout vi = (RelativeLayout) llAttribute.getChildAt(i);
                            EditText etAttibuteValue = (EditText) vi.getChildAt(1);//This line addressing by index.It is dependant on UI change
                            TextView tvAttributeValue = (TextView) vi.getChildAt(4);
                            // For a mandatory attribute, the visible field decides. That is the
                            // picker text when it is shown, as for LIST attributes, and the edit
                            // text otherwise.
                            if (attributeList.get(i).getIsMandatory() == 1) {
                                if (tvAttributeValue.getVisibility() != View.VISIBLE) {
                                    if (StringUtils.isEmpty(etAttibuteValue.getText().toString())) {
                                        CommonUtils.showToast("Please enter " + attributeList.get(i).getName());
                                        etAttibuteValue.requestFocus();
                                        return;
                                    }
                                } else if (tvAttributeValue.getVisibility() == View.VISIBLE) {
                                    if (tvAttributeValue.getText().toString().isEmpty()) {
                                        CommonUtils.showToast("Please enter " + attributeList.get(i).getName());
                                        tvAttributeValue.requestFocus();
                                        return;
                                    }
                                }
                            }

                            // Length limits are checked on the edit text, even for rows showing
                            // the picker. An empty value always passes validateLength.
                            if (!validateLength(attributeList.get(i).getMaxLength(), attributeList.get(i).getMinLength(), etAttibuteValue.getText().toString().length(), etAttibuteValue)) {
                                return;
                            }
                            // The accepted value is stored on the attribute object, which
                            // getAttributeList hands out.
                            attributeList.get(i).setAttibuteValue(tvAttributeValue.getVisibility() != View.VISIBLE ? etAttibuteValue.getText().toString() :
                                    (!tvAttributeValue.getText().toString().isEmpty() ? tvAttributeValue.getText().toString() : ""));
                        }

                        //Check for modifier group and assigned modifier validation
                        for (ModifierGroup modifierGroup : (ArrayList<ModifierGroup>) productPresenter.getModifierGroups()) {
                            // A group with a minimum above 0 needs at least that many selected
                            // modifiers. A minimum of 0 never blocks.
                            if (modifierGroup.getMinSelectable() > 0 && modifierGroup.getSelectedQuantity() < modifierGroup.getMinSelectable()) {
                                CommonUtils.showToast(getString(R.string.please_select_atleast_items_from_group, modifierGroup.getMinSelectable() + "", modifierGroup.getModifierGroupName()));
                                return;
                            }
                        }

                        productPresenter.addItemToCart();
                    } else {
                        // A quantity of 0 or less puts an error on the quantity field instead of
                        // adding.
                        mEtQuantity.setError(getString(R.string.enetr_valid_qty));
                    }
                }

            }
        });

        // Closes through the activity's back handling, and only when the host is MainActivity.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Starting a drag flips the sheet through toggleBottomSheet, so a drag acts like a tap on
        // the header.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    toggleBottomSheet();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet();
            }
        });

        // Attribute rows are built only for order items that carry attributes. A new product shows
        // no attribute section.
        if (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getAttributes() != null
                && productPresenter.getSelectedOrderItem().getAttributes().size() > 0) {
            attribute.setVisibility(View.VISIBLE);
            llAttribute.setVisibility(View.VISIBLE);
            populateAttributes();
        } else {
            attribute.setVisibility(View.GONE);
            llAttribute.setVisibility(View.GONE);
        }

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Slides the search bar in over the product header, removes its margins, focuses
                // the field and forces the keyboard open.
                layoutSelectProduct.setVisibility(View.GONE);
                Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                slide.setDuration(300);
                rlCartItemSearch.startAnimation(slide);
                layoutSelectProduct.setVisibility(View.GONE);
                rlCartItemSearch.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCartItemSearch.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                rlCartItemSearch.setLayoutParams(params);
                focusSearchField(etItemSearch);
                showKeyboard();

            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first also clears the adapter filter through the search
                // watcher.
                etItemSearch.setText("");
                layoutSelectProduct.setVisibility(View.VISIBLE);
                hideSearch();
            }
        });
        ivBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This header icon goes through the camera permission check and
                // showComboBarcodeDialog, not through showBarcodeDialog.
                checkForCameraPermission();
            }
        });
        ivEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens BundleSearchFragment in edit mode for the bundle's sub ID. The sub ID is
                // read from the selected order item, so an order item must be set.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_EDIT",true);
                bundle.putInt("BUNDLE_SUB_ID",productPresenter.getSelectedOrderItem().getBundleSubID());
                BundleSearchFragment containerFragment = new BundleSearchFragment();
                containerFragment.setArguments(bundle);
                ((MainActivity) requireActivity()).attachFragmentToActivity(containerFragment, "SearchHamperFragment", true);
            }
        });
    }

    /**
     * Follows the same pattern as the minus handler: the loyalty checks run first. For ELECTRONIC
     * chains, an existing line with a mandatory unique attribute cannot pass 1. The step is +1 for
     * normal items and -1 for Increase items, with no limit either way. Example: 2 becomes 3; for
     * an Increase item -2 becomes -3.
     */
    private void onPlusClick(View view) {
        if(CommonUtils.checkForEasyRewards()) {
            CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_editing_item_from_cart,AppPreferences.getEasyRewardzDiscountName()));
            return;
        }

        if(CommonUtils.checkForMLoyalImplemented()) {
            CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
            return;
        }
        mEtQuantity.setError(null);

        if (chain != null) {
            if (chain.getIndustry().equalsIgnoreCase("ELECTRONIC")) {
                if (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getAttributes() != null && productPresenter.getSelectedOrderItem().getAttributes().size() > 0) {
                    if (productPresenter.getQuantityOrdered() >= 1) {
                        for (int i = 0; i < attributeList.size(); i++) {
                            if (attributeList.get(i).getIsMandatory() == 1 && attributeList.get(i).getIsUnique() == 1) {
                                new GenericDialog().showDialogSingleButton(getActivity(), 0, "Alert", attributeList.get(i).getName() + "is mandatory and unique. So can't add more than 1 quantity",
                                        getString(R.string.no), getString(R.string.ok), new GenericDialog.OnActionButtonClick() {
                                            @Override
                                            public void onActionSelected(int position, boolean isPositive) {
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
            }
        }


        mEtQuantity.removeTextChangedListener(quantityWatcher);
        etPriceInput.removeTextChangedListener(priceWatcher);

        boolean existingItemByDecrement = (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);
        boolean newItemByDecrement = (productPresenter.getSelectedProduct() != null && productPresenter.getSelectedProduct().getInventoryBehaviourOnSales().equalsIgnoreCase("Increase") ? true : false);

        // The sign factor is -1 when either item has inventory behaviour Increase, and 1
        // otherwise.
        productPresenter.updateQuantity(String.valueOf(productPresenter.getQuantityOrdered() + (1D * ((existingItemByDecrement ? existingItemByDecrement : newItemByDecrement) ? -1 : 1))));
        mEtQuantity.setText(String.valueOf(CommonUtils.removeLastFromDouble(productPresenter.getQuantityOrdered())));
        if (productPresenter.getSelectedOrderItem() != null) {
            etPriceInput.setText(CommonUtils.removeLastFromDouble(
                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString()) * productPresenter.getSelectedOrderItem().getProductActualPrice()), 2)));
            if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                        StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
            } else {
                etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                        StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                * productPresenter.getSelectedOrderItem().getProductActualPrice()), 2)));
            }
        } else {
            etPriceInput.setText(CommonUtils.removeLastFromDouble(
                    StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                            * productPresenter.getSelectedProduct().getProductPrice()), 2)));

            if (rlPricePerUnit.getVisibility() == View.VISIBLE) {
                etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                        StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString())
                                * StringUtils.parseDouble(mEtProductPrice.getText().toString())), 2)));
            } else {
                etTotalPrice.setText(CommonUtils.removeLastFromDouble(
                        StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mEtQuantity.getText().toString()) * productPresenter.getSelectedProduct().getProductPrice()), 2)));
            }
        }
        mEtQuantity.addTextChangedListener(quantityWatcher);
        etPriceInput.addTextChangedListener(priceWatcher);
    }

    /**
     * Returns false and puts an error on the field when the length breaks a limit. A limit of 0 or
     * less means no limit on that side, and an empty value always passes. Examples: min 0, max 10,
     * length 12 fails; min 4, max 0, length 2 fails; min 4, max 8, length 9 gives the between
     * message; min 6, max 6, length 7 gives the single-length message.
     */
    private Boolean validateLength(int maxLength, int minLength, int length, EditText ed) {

        if (length == 0)
            return true;

        if (minLength > 0 || maxLength > 0) {
            if (minLength <= 0) {
                if (length > maxLength) {
                    ed.setError(minLength == 0 ? getString(R.string.content_length_should_be_of) + " " + maxLength + " " + getString(R.string.digits) + "." : getString(R.string.content_length_should_be_in_between) + " " + minLength + " & " + maxLength + " " + getString(R.string.digits) + ".");
                    ed.requestFocus();
                    return false;
                }
            } else if (maxLength <= 0) {
                if (length < minLength) {
                    ed.setError(getString(R.string.content_length_atleast) + " " + minLength + " " + getString(R.string.digits) + ".");
                    ed.requestFocus();
                    return false;
                }
            } else if (length < minLength) {
                ed.setError(getString(R.string.content_length_atleast) + " " + minLength + " " + getString(R.string.digits) + ".");
                ed.requestFocus();
                return false;
            } else if (length > maxLength) {
                ed.setError(minLength == maxLength ? getString(R.string.content_length_should_be_of) + " " + maxLength + " " + getString(R.string.digits) + "." : getString(R.string.content_length_should_be_in_between) + " " + minLength + " & " + maxLength + " " + getString(R.string.digits) + ".");
                ed.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Any state other than expanded, including dragging or settling, expands the sheet and asks
     * the presenter for the selected combo details. Only the expanded state collapses it.
     */
    private void toggleBottomSheet() {

        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            ivBottomSheetIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            productPresenter.showSelectedComboDetails();
        } else {
            ivBottomSheetIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The keyboard is asked to stay visible only if the field actually took focus.
     */
    private void focusSearchField(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Returns null rather than an empty list when there are no attributes, so callers must check
     * for null.
     */
    @Override
    public ArrayList<CustomAttributes> getAttributeList() {
        if (attributeList.size() > 0)
            return attributeList;
        else
            return null;
    }

    /**
     * Looks the bundle's items up in QBApp's bundle map. When items are found, it lists them with
     * CartAdapter, shows the edit icon and hides the add button. A missing or empty entry leaves
     * the view unchanged.
     */
    @Override
    public void getBundlesProductInfo(int bundleId) {

        List<OrderItem> bundleProductItems = QBApp.getInstance().getProductBundleHashMap().get(bundleId);
        if (bundleProductItems != null && !bundleProductItems.isEmpty()) {
            rvBundleItems.setVisibility(View.VISIBLE);
            ivEditItem.setVisibility(View.VISIBLE);
            btAdd.setVisibility(View.GONE);
            rvBundleItems.setAdapter(new CartAdapter(requireActivity(), requireContext(), bundleProductItems, layoutInflater, null));
        }
    }

    /**
     * Cleared by priceWatcher after its first pass for a product not sold in PIECE. See that
     * watcher.
     */
    boolean                    isFirstQuantityUpdate = true;
    /**
     * Index-aligned with weighingMachineNames and the spinner entries. The No Weighing Machine
     * entry is always last.
     */
    ArrayList<DeviceInfo>      weighingMachines      = new ArrayList<>();

    ArrayList<String> weighingMachineNames = new ArrayList<>();
    /**
     * Number of stored machines, read synchronously in setUp. It decides whether the weighing
     * section is shown before the asynchronous list arrives.
     */
    int               weighingMachineCount;

    /**
     * Builds one row per attribute of the selected order item, in list order, and sets each row's
     * input type and picker by attribute type. Open items and items with a batch variant ID above
     * 0 get no rows, and then attributeList keeps its earlier contents. An exception ends the loop
     * and is only logged; rows already added stay.
     */
    private void populateAttributes() {
        OrderItem orderItem = productPresenter.getSelectedOrderItem();
        if (orderItem.isOpenItem()) {
            return;
        }
        if (orderItem.getBatchVariantID() > 0) {
            return;
        }
        // Collect the Attribute view for Product attributes

        this.attributeList = (ArrayList<CustomAttributes>) orderItem.getAttributes();
        llAttribute.removeAllViews();
        try {
            // The loop starts from the stored prices. A system attribute linked to one of them
            // replaces that price below.
            double sellingPrice = orderItem.getProductBasePrice();
            double MRP          = orderItem.getMRP();
            double costPrice    = orderItem.getCostPrice();
            for (int i = 0; i < attributeList.size(); i++) {
                CustomAttributes attributesData = attributeList.get(i);
                ArrayList<String> attributeListOption = new ArrayList<>();
                ViewGroup viewGroup      = (ViewGroup) layoutInflater.inflate(R.layout.item_dynamic_attribute, null);
                ImageView barcodeIcon = viewGroup.findViewById(R.id.iv_barcode);
                TextView attributeHeader = viewGroup.findViewById(R.id.tv_title);
                EditText etAttibuteValue = viewGroup.findViewById(R.id.et_attribute_value);
                TextView tvSpinner       = viewGroup.findViewById(R.id.tv_spinner);
                if (AppPreferences.getEnablePunjabMunciple()) {
                    barcodeIcon.setVisibility(View.GONE);
                } else {
                    barcodeIcon.setVisibility(View.VISIBLE);
                }


                if (attributesData.getType().equalsIgnoreCase("List")) {
                    // Options are the comma-separated string, with the spaces around each comma
                    // removed. Example: "Red , Blue,Green" gives Red, Blue and Green.
                    attributeListOption.addAll(Arrays.asList(attributeList.get(i).getOptions().split("\\s*,\\s*")));
                }

                // NUMERIC and TEXT set the keyboard type. LIST swaps the edit text for a
                // tap-to-pick text view. DATETIME makes the edit text read-only, so taps only open
                // pickers.
                switch (attributesData.getType()) {
                    case "NUMERIC":
                        etAttibuteValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "TEXT":
                        etAttibuteValue.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "LIST":
                        tvSpinner.setVisibility(View.VISIBLE);
                        etAttibuteValue.setVisibility(View.GONE);
                        barcodeIcon.setVisibility(View.GONE);

                        if (attributeListOption.contains(attributesData.getAttibuteValue())) {
                            int indexOfAttributeValue = attributeListOption.indexOf(attributesData.getAttibuteValue());
                        }
                        tvSpinner.setText(attributesData.getAttibuteValue());
                        tvSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showSearchPopup(tvSpinner,attributeListOption);
                            }
                        });
                        break;
                    case "DATETIME": {
                        etAttibuteValue.setFocusable(false);
                        etAttibuteValue.setFocusableInTouchMode(false);
                        etAttibuteValue.setClickable(false);
                        etAttibuteValue.setCursorVisible(false);
                        etAttibuteValue.setInputType(InputType.TYPE_NULL);
                        break;
                    }
                }
                // Mandatory attributes get a trailing " *", which highlightMandatoryMarker colours
                // red.
                if (attributesData.getIsMandatory() == 1) {
                    attributeHeader.setText(attributesData.getName() + " *");
                    highlightMandatoryMarker(attributeHeader, "*");
                } else
                    attributeHeader.setText(attributesData.getName());

                // The hint and stored value go into the edit text only when it is the visible
                // field.
                if (tvSpinner.getVisibility() != View.VISIBLE) {
                    etAttibuteValue.setHint(attributesData.getDescription());
                    etAttibuteValue.setText(attributesData.getAttibuteValue());
                }

                // This overrides the earlier barcode icon settings, including the preference check
                // above and the LIST case. The attribute's own flag has the final say.
                if (attributesData.isShowBarcodeScanOption()) {
                    barcodeIcon.setVisibility(View.VISIBLE);
                } else {
                    barcodeIcon.setVisibility(View.GONE);
                }

                llAttribute.addView(viewGroup);

                // DATETIME taps open the date picker, which then chains into the time picker.
                if (attributesData.getType().equals("DATETIME")) {
                    etAttibuteValue.setOnClickListener(view1 -> onDateTimeFieldClick(etAttibuteValue, attributesData, view1));
                }

                if (attributesData.getType().equals("DATE")) {
                    etAttibuteValue.setFocusable(false);
                    etAttibuteValue.setFocusableInTouchMode(false);
                    etAttibuteValue.setClickable(false);
                    etAttibuteValue.setCursorVisible(false);
                    etAttibuteValue.setInputType(InputType.TYPE_NULL);
                    etAttibuteValue.setOnClickListener(view1 -> onDateFieldClick(etAttibuteValue, attributesData, view1));
                }

                if (attributesData.getType().equals("TIME")) {
                    etAttibuteValue.setFocusable(false);
                    etAttibuteValue.setFocusableInTouchMode(false);
                    etAttibuteValue.setClickable(false);
                    etAttibuteValue.setCursorVisible(false);
                    etAttibuteValue.setInputType(InputType.TYPE_NULL);
                    etAttibuteValue.setOnClickListener(view1 -> onTimeFieldClick(etAttibuteValue, view1));
                }
                // Every row's barcode icon, when visible, scans straight into that row's edit
                // text.
                barcodeIcon.setOnClickListener(view12 -> onBarcodeIconClick(etAttibuteValue, view12));
                // A system attribute linked to sellingPrice, MRP or costPrice overrides that price
                // with the number in its field. All three prices are written back to the order
                // item on every pass, so the last matching attribute wins. Example: a system MRP
                // attribute holding 250 sets the item's MRP to 250.
                if (attributeList.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && attributeList.get(i).getIsSystem() > 0) {
                    sellingPrice = StringUtils.parseDouble(etAttibuteValue.getText().toString());
                }
                if (attributeList.get(i).getLinkedTo().equalsIgnoreCase("MRP") && attributeList.get(i).getIsSystem() > 0) {
                    MRP = StringUtils.parseDouble(etAttibuteValue.getText().toString());
                }
                if (attributeList.get(i).getLinkedTo().equalsIgnoreCase("costPrice") && attributeList.get(i).getIsSystem() > 0) {
                    costPrice = StringUtils.parseDouble(etAttibuteValue.getText().toString());
                }
                orderItem.setProductBasePrice(sellingPrice);
                orderItem.setMRP(MRP);
                orderItem.setCostPrice(costPrice);

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Re-applies the read-only settings, then opens the date picker, which passes on to the time
     * picker for DATETIME.
     */
    private void onDateTimeFieldClick(EditText etAttibuteValue, CustomAttributes attribute, View view) {
        etAttibuteValue.setInputType(InputType.TYPE_NULL);
        etAttibuteValue.setFocusable(false);
        etAttibuteValue.setFocusableInTouchMode(false);
        etAttibuteValue.setClickable(false);
        etAttibuteValue.setCursorVisible(false);
        etAttibuteValue.setInputType(InputType.TYPE_NULL);
        datePicker(etAttibuteValue, attribute.getType());
    }

    /**
     * DATE attributes get only the date picker, which writes dd-MM-yyyy into the field.
     */
    private void onDateFieldClick(EditText etAttibuteValue, CustomAttributes attribute, View view) {
        datePicker(etAttibuteValue, attribute.getType());
    }

    /**
     * Passing a null date makes the time picker write only the time.
     */
    private void onTimeFieldClick(EditText etAttibuteValue, View view) {
        showTimePicker(etAttibuteValue, null);
    }

    /**
     * showBarcodeDialog remembers this field, so a later setBarcode call can fill it.
     */
    private void onBarcodeIconClick(EditText etAttibuteValue, View view) {
        showBarcodeDialog(etAttibuteValue);
    }

    /**
     * Colours the first occurrence of the marker red. Example: for "Serial *" the span covers
     * offsets 7 to 8. A marker that is not found makes setSpan throw, and the message is shown as
     * a toast.
     */
    private void highlightMandatoryMarker(TextView textView, String textToHighlight) {
        try {
            String tvt     = textView.getText().toString().trim();
            int    ofeStart = tvt.indexOf(textToHighlight);
            int    ofeEnd   = ofeStart + textToHighlight.trim().length();
            Spannable WordtoSpan =
                    Spannable.Factory.getInstance().newSpannable(textView.getText());
            WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), ofeStart, ofeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            CommonUtils.showToast(ex.getMessage());
        }
    }

    /**
     * Opens a date picker preset to today. The chosen day and month are padded to two digits, and
     * the month is converted from the picker's zero-based index. DATETIME passes the date text on
     * to the time picker, DATE writes dd-MM-yyyy into the field, and other types are ignored.
     * Example: day 5 with month index 2 gives "05-03-" followed by the year.
     */
    public void datePicker(EditText etAttibuteValue, String type) {
        Calendar  calendar = Calendar.getInstance();
        final int year     = calendar.get(Calendar.YEAR);
        final int month    = calendar.get(Calendar.MONTH);
        final int day      = calendar.get(Calendar.DATE);
        // SDK versions above KITKAT_WATCH get the lollipop picker style.
        int theme = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH
                ? R.style.datepickerlolipop
                : R.style.datepickerkitkat;
        @SuppressLint("SetTextI18n")
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int groupYear,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar selected = Calendar.getInstance();
                        Calendar now = Calendar.getInstance();

                        String strDay   = "";
                        String strMonth = "";
                        String strYear  = "";
                        if (dayOfMonth < 10) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("0");
                            sb.append(dayOfMonth);
                            strDay = sb.toString();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(dayOfMonth);
                            strDay = sb.toString();
                        }

                        int month1 = monthOfYear + 1;
                        if (month1 < 10) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("0");
                            sb.append(month1);
                            strMonth = sb.toString();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(month1);
                            strMonth = sb.toString();
                        }
                        if (groupYear < 10) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("0");
                            sb.append(groupYear);
                            strYear = sb.toString();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(groupYear);
                            strYear = sb.toString();
                        }
                        if (type.equals("DATETIME")) {
                            String ddMMyyyy = strDay + '-' + strMonth + '-' + strYear;
                            showTimePicker(etAttibuteValue, ddMMyyyy);
                        } else if (type.equals("DATE")) {
                            etAttibuteValue.setText(strDay + '-' + strMonth + '-' + strYear);
                        }

                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * The current time, captured each time the picker opens and used only as its starting value.
     */
    private int timeHour;
    private int timeMinute;

    /**
     * Opens a 12-hour style dialog but writes the 24-hour values without padding. Example: hour 9
     * and minute 5 give "9:5". When a date is passed, the result is that date, two spaces and the
     * time.
     */
    private void showTimePicker(EditText etAttributeValue, String selectedDate) {
        Calendar mcurrentTime = Calendar.getInstance();
        timeHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        timeMinute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog campTimeTimPicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                if (etAttributeValue != null && selectedDate != null) {
                    etAttributeValue.setText(selectedDate + "  " + hour + ":" + min);
                } else {
                    //Time
                    etAttributeValue.setText(hour + ":" + min);
                }
            }
        }, timeHour, timeMinute, false);
        campTimeTimPicker.show();
    }

    /**
     * barcodeInput is the attribute field waiting for a scan. setBarcode fills it once and then
     * resets it to null.
     */
    Dialog barcodeDialog;
    EditText barcodeInput;

    /**
     * Some devices are matched by substrings of the manufacturer and model string; on those,
     * scanning goes through MainActivity's own scanner, started and stopped on alternate calls.
     * Other devices get a camera dialog that decodes with BarcodeCaptureManager. In both cases the
     * result arrives through setBarcode.
     */
    public void showBarcodeDialog(EditText editText) {
        barcodeInput = editText;
        if (!(CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("MF9"))) {
            barcodeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            barcodeDialog.setContentView(R.layout.dialog_barcode);
            barcodeDialog.setCanceledOnTouchOutside(false);

            com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeScannerView = (com.journeyapps.barcodescanner.DecoratedBarcodeView) barcodeDialog.findViewById(R.id.barcode_scanner_view);
            final BarcodeCaptureManager barcodeCapture = new BarcodeCaptureManager(getActivity(),
                    barcodeScannerView);
            barcodeCapture.initializeFromIntent(getActivity().getIntent(), ((MainActivity) getActivity()).getSavedInstanceState());
            barcodeCapture.decode();
            barcodeCapture.onResume();
            barcodeDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    barcodeDialog.dismiss();
                }
            });
            // Dismissing the dialog, by the cross or by setBarcode, pauses and destroys the
            // capture manager.
            barcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (barcodeCapture != null) {
                        barcodeCapture.onPause();
                        barcodeCapture.onDestroy();
                    }
                }
            });
            barcodeDialog.show();
        } else {
            if (weighingScannerActive) {
                weighingScannerActive = false;
                ((MainActivity) getActivity()).stopRennetixScanner();
            } else {
                weighingScannerActive = true;
                ((MainActivity) getActivity()).startRennetixScanner();
            }
        }
    }

    /**
     * Receives a scanned value. It goes into the combo search field and also into any attribute
     * field that is waiting, then the open dialog closes. The search type is set to barcode before
     * the text, because writing the text fires the search watcher.
     */
    public void setBarcode(String textValue) {
        if (productSetAdapter != null)
            productSetAdapter.setSearchType(true);

        etItemSearch.setText(textValue);
        if (barcodeInput != null) {
            barcodeInput.setText(textValue);
        }
        barcodeInput = null;
        if (barcodeDialog != null && barcodeDialog.isShowing()) {
            barcodeDialog.dismiss();
        }
    }

    /**
     * The same camera dialog as in showBarcodeDialog, but always camera-based and without setting
     * barcodeInput. A scan therefore fills only the search field, unless an attribute field is
     * still waiting.
     */
    public void showComboBarcodeDialog() {

        barcodeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        barcodeDialog.setContentView(R.layout.dialog_barcode);
        barcodeDialog.setCanceledOnTouchOutside(false);
        com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeScannerView = (com.journeyapps.barcodescanner.DecoratedBarcodeView) barcodeDialog.findViewById(R.id.barcode_scanner_view);
        final BarcodeCaptureManager barcodeCapture = new BarcodeCaptureManager(getActivity(),
                barcodeScannerView);
        barcodeCapture.initializeFromIntent(getActivity().getIntent(), ((MainActivity) getActivity()).getSavedInstanceState());
        barcodeCapture.decode();
        barcodeCapture.onResume();
        barcodeDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barcodeDialog.dismiss();
            }
        });
        barcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (barcodeCapture != null) {
                    barcodeCapture.onPause();
                    barcodeCapture.onDestroy();
                }
            }
        });
        barcodeDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Called from onCreateView before anything else reads views or the presenter. It binds the
     * views, then creates and attaches the presenter and lets it read the arguments. Next it sets
     * field visibility by preferences and unit type and registers the broadcast receiver.
     */
    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);

        productPresenter = new ProductPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        productPresenter.onAttach(this);
        productPresenter.initData(getArguments());

        bottomSheetBehavior = BottomSheetBehavior.from(clComboBottomSheet);
        weighingMachineCount = WeighingMachineStore.getWeighingMachine().size();


        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // With quantity calculation on, items not sold in PIECE take an amount in etPriceInput,
        // and the quantity is derived from it. Piece items show the total instead. The unit
        // spinner is locked in this mode.
        if (AppPreferences.getCalculateQuantity() &&
                ((productPresenter.getSelectedProduct() != null && !productPresenter.getSelectedProduct().getSoldInValue().equalsIgnoreCase("piece")) ||
                        (productPresenter.getSelectedOrderItem() != null && !productPresenter.getSelectedOrderItem().getSoldInValue().equalsIgnoreCase("piece")))) {
            etPriceInput.setVisibility(View.VISIBLE);
        } else {
            etPriceInput.setVisibility(View.GONE);
        }
        if (AppPreferences.getCalculateQuantity()) {
            rlTotalPrice.setVisibility(View.VISIBLE);
            tvPricePerUnit.setVisibility(View.VISIBLE);
            spinnerUnit.setEnabled(false);
            spinnerUnit.setClickable(false);
            lablePrice.setText(getString(R.string.total_price));
            if ((productPresenter.getSelectedProduct() == null || productPresenter.getSelectedProduct().getSoldInValue().equalsIgnoreCase("piece")) &&
                    (productPresenter.getSelectedOrderItem() == null || productPresenter.getSelectedOrderItem().getSoldInValue().equalsIgnoreCase("piece"))) {
                etPriceInput.setVisibility(View.GONE);
                etTotalPrice.setVisibility(View.VISIBLE);
                rlPrice.setBackground(null);
                rlPricePerUnit.setVisibility(View.VISIBLE);
            } else {
                etPriceInput.setVisibility(View.VISIBLE);
                etTotalPrice.setVisibility(View.GONE);
                rlPricePerUnit.setVisibility(View.GONE);
            }
        } else {
            rlTotalPrice.setVisibility(View.GONE);
            rlPricePerUnit.setVisibility(View.VISIBLE);
            lablePrice.setText(getString(R.string.total_price));
            tvPricePerUnit.setVisibility(View.VISIBLE);
            etTotalPrice.setVisibility(View.VISIBLE);
            etPriceInput.setVisibility(View.GONE);
            spinnerUnit.setEnabled(true);
            spinnerUnit.setClickable(true);
            rlPrice.setBackground(null);
        }

        // In the food industry, a line whose KOT number is not -1 cannot change quantity, and its
        // remarks are shown in the instructions field.
        if (CommonUtils.isIndustryFood()) {
            etProductInstructions.setVisibility(View.VISIBLE);
            if (productPresenter.getSelectedOrderItem() != null && productPresenter.getSelectedOrderItem().getKotNumber() != -1) {
                ivMinus.setVisibility(View.GONE);
                ivPlus.setVisibility(View.GONE);
                mEtQuantity.setEnabled(false);
                etProductInstructions.setText(productPresenter.getSelectedOrderItem().getKotRemarks());
            }
        } else {
            etProductInstructions.setVisibility(View.GONE);

        }

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(assignModifiersReceiver, new IntentFilter("ASSIGN_MODIFIERS"));
        // Units other than PIECE allow decimal quantities and show the unit name. PIECE accepts
        // whole numbers only. Order items also restore the display unit chosen earlier.
        if (productPresenter.getSelectedProduct() != null) {
            if (!productPresenter.getSelectedProduct().getSoldInValue().equalsIgnoreCase("PIECE")) {
                mEtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mEtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tvUnitName.setText(productPresenter.getSelectedProduct().getSoldInValue());
                tvUnitName.setVisibility(View.VISIBLE);
            } else {
                mEtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mEtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            setUnitSpinner(productPresenter.getSelectedProduct().getSoldIn());
        } else if (productPresenter.getSelectedOrderItem() != null) {
            etProductInstructions.setText(productPresenter.getSelectedOrderItem().getKotRemarks());
            if (productPresenter.getSelectedOrderItem().getSoldInValue() != null && !productPresenter.getSelectedOrderItem().getSoldInValue().equalsIgnoreCase("PIECE")) {
                mEtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mEtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tvUnitName.setText(productPresenter.getSelectedOrderItem().getSoldInValue());
                tvUnitName.setVisibility(View.VISIBLE);
            } else {
                mEtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mEtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            setUnitSpinner(productPresenter.getSelectedOrderItem().getSoldIn());
            setSelectedUnit(productPresenter.getSelectedOrderItem().getSoldIn(), productPresenter.getSelectedOrderItem().getDisplayUnitName());
        }
        setWeighingMachine();
        if (AppPreferences.getShowBillingUserOnProduct(getActivity())) {
            setUserSpinner(productPresenter.getSelectedOrderItem() != null ?
                    productPresenter.getSelectedOrderItem().getBillingUsername() : "");
        }

        // Promotional products hide every price row.
        if (productPresenter.isPromotionalProduct()) {
            rlPricePerUnit.setVisibility(View.GONE);
            tvPricePerUnit.setVisibility(View.GONE);
            rlTotalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the machine lists and reloads them asynchronously. The weighing section is shown only
     * for items not sold in PIECE and only when at least one machine is stored. The spinner
     * listener is attached at once, before the reload fills the adapter.
     */
    public void setWeighingMachine() {

        weighingMachines.clear();
        weighingMachineNames.clear();
        loadWeighingMachines();
        if (productPresenter.getSelectedProduct() != null) {
            if (!productPresenter.getSelectedProduct().getSoldInValue().equalsIgnoreCase("PIECE")) {
                weighingMachineSpinner.setVisibility(View.VISIBLE);
                if (weighingMachineCount > 0) {
                    layoutWeighingMachine.setVisibility(View.VISIBLE);
                    setWeighingSpinner();
                } else {
                    layoutWeighingMachine.setVisibility(View.GONE);
                }

            } else {

                layoutWeighingMachine.setVisibility(View.GONE);
            }
        } else if (productPresenter.getSelectedOrderItem() != null) {
            if (!productPresenter.getSelectedOrderItem().getSoldInValue().equalsIgnoreCase("PIECE")) {
                layoutWeighingMachine.setVisibility(View.VISIBLE);
                if (weighingMachineCount > 0) {
                    layoutWeighingMachine.setVisibility(View.VISIBLE);
                    setWeighingSpinner();
                } else {

                    layoutWeighingMachine.setVisibility(View.GONE);
                }
            } else {

                layoutWeighingMachine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered in setUp is removed here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(assignModifiersReceiver);
        // The listener is removed only when this fragment set it. It lives on the static
        // MainActivity.bluetoothSpp and would otherwise keep calling into a fragment whose views
        // are gone.
        if (weighingListenerSet && MainActivity.bluetoothSpp != null) {
            MainActivity.bluetoothSpp.setOnDataReceivedListener(null);
            weighingListenerSet = false;
        }
    }


    /**
     * Called by the presenter once the modifier groups are known. Modifier taps go back to the
     * presenter through onModifierSelected, and every group starts expanded.
     */
    @Override
    public void initializeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        modifierAdapter = new ModifierAdapter(productPresenter.getModifierGroups(), (modifier, selected, modifierGroup) -> onModifierSelected(modifier, selected, modifierGroup), getContext(), productPresenter.getSelectedModifier(), productPresenter.canChangeModifierItem());
        modifierAdapter.expandAll();
        mModifierRecyclerView.setAdapter(modifierAdapter);
        mModifierRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Forwards each modifier toggle, with its group, to the presenter.
     */
    private void onModifierSelected(Modifier modifier, Boolean fSelected, ModifierGroup modifierGroup) {
        productPresenter.modifierSelected(modifier, fSelected, modifierGroup);
    }

    /**
     * Builds the combo set list and forwards every adapter event to the presenter. The list height
     * is fixed at 80% of the screen height. Example: 1600 px on a 2000 px display.
     */
    @Override
    public void initializeProductSetRecyclerView() {
        AppLinearLayoutManager linearLayoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        productSetAdapter = new ProductSetAdapter(productPresenter.getProductSets(), new ProductSetAdapter.ProductSetListener() {
            @Override
            public void onProductClick(Product product, int position, ComboGroup comboGroup) {
                productPresenter.comboProductSelected(product, position, comboGroup);
            }

            @Override
            public void onProductQuantityUpdate(Product product, Boolean fSelected, double quantity, ComboGroup comboGroup, int position) {
                productPresenter.onProductQuantityUpdate(product, fSelected, quantity, comboGroup, position);
            }

            @Override
            public void onEditModifierGroupClick(Product product, int position) {
                productPresenter.EditModifierGroup(product, position);
            }


            @Override
            public void selectedUser(Product product, ComboGroup comboGroup, int position, String userName, int selectedIndex) {
                productPresenter.onUserSelect(product, comboGroup, position, userName, selectedIndex);
            }
        }, getContext(), productPresenter.getSelectedComboProducts(), productPresenter.getComboSetStatus(), productPresenter.canChangeComboItem());
        productSetAdapter.expandAll();
        if (rvProductSet != null) {
            rvProductSet.setAdapter(productSetAdapter);
            rvProductSet.setLayoutManager(linearLayoutManager);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            height = (height * 80) / 100;
            rvProductSet.getLayoutParams().height = height;
        }
    }

    /**
     * The adapter refresh is posted to the list's queue, so it runs after the current callback.
     * The summary is updated at once.
     */
    @Override
    public void refreshComboProductItems() {
        if (rvProductSet != null) {
            rvProductSet.post(new Runnable() {
                @Override
                public void run() {
                    productSetAdapter.notifyDataSetChanged();
                }
            });
        }
        updateComboSummary();
    }

    /**
     * Shows the bottom sheet with the count and the items-selected text when the presenter holds
     * at least one selected combo product. Otherwise the sheet and the count are hidden.
     */
    private void updateComboSummary() {
        if (productPresenter.getSelectedComboProducts() != null && productPresenter.getSelectedComboProducts().size() > 0) {
            clComboBottomSheet.setVisibility(View.VISIBLE);
            tvSelectedProductCount.setVisibility(View.VISIBLE);
            tvSelectedProductCount.setText(String.format("%s " + getString(R.string.items_selected), String.valueOf(productPresenter.getSelectedComboProducts().size())));
        } else {
            clComboBottomSheet.setVisibility(View.GONE);
            tvSelectedProductCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same as refreshComboProductItems, but only the row at the given position is redrawn.
     */
    @Override
    public void refreshSingleComboProductItems(int position) {
        if (rvProductSet != null) {
            rvProductSet.post(new Runnable() {
                @Override
                public void run() {
                    productSetAdapter.notifyItemChanged(position);
                }
            });
        }
        updateComboSummary();
    }

    /**
     * Posted for the same reason as the combo refresh. It relies on initializeRecyclerView having
     * created modifierAdapter.
     */
    @Override
    public void refreshModifierList() {
        mModifierRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                modifierAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void updateModifierView(Boolean show) {
        if (show) {
            mModifierView.setVisibility(View.VISIBLE);
        } else {
            mModifierView.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by the presenter. Setting the quantity and unit price texts fires their watchers,
     * which recompute the total and the amount. Price editing needs the variable-price preference,
     * the ALLOW_VARIABLE_PRICING permission and the presenter's shouldChangePrice, and a brand
     * price lock can still disable it.
     */
    @Override
    public void updateHeader(String name, int imageRes, String imageUrl, double price, double quantity, String extras) {
        tvExtras.setText(extras);
        etTotalPrice.setText(CommonUtils.removeLastFromDouble(price));
        mTvProductName.setText(name);
        mEtQuantity.setText(String.valueOf(CommonUtils.removeLastFromDouble(quantity)));

        if (productPresenter.isPromotionalProduct()) {
            tvPricePerUnit.setVisibility(View.GONE);
            rlPricePerUnit.setVisibility(View.GONE);
        } else {
            mEtProductPrice.setText(price + "");
            tvPricePerUnit.setText("Price : " + QBApp.getInstance().getCurrencySymbol() + " " + price);
        }

        if (AppPreferences.getAllowVariablePrice(getActivity()) && CommonUtils.checkPermissions("ALLOW_VARIABLE_PRICING", productPresenter.getLoggedInEmployee()) && productPresenter.shouldChangePrice()) {
            mEtProductPrice.setEnabled(true);

            // isPriceLocked returns true when a change is allowed. The brand comes from the
            // product, or from the order item when no product is set.
            boolean isAllowed = isPriceLocked(productPresenter.getSelectedProduct() != null ?
                    productPresenter.getSelectedProduct().getBrandID() :
                    productPresenter.getSelectedOrderItem().getBrandID());
            if (!isAllowed) {
                mEtProductPrice.setEnabled(false);
            }

            // The save-price checkbox row appears only when the save preference is on and the
            // price is not locked.
            if (AppPreferences.getSaveVariablePricing()) {
                llSaveProductPrice.setVisibility(isAllowed ? View.VISIBLE : View.GONE);
            }

        } else {
            mEtProductPrice.setEnabled(false);
            llSaveProductPrice.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings created in setUp.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Edit mode labels the button as apply changes, otherwise as add product. The combo sheet is
     * shown only when editing a combo.
     */
    @Override
    public void updateBottomView(Boolean isModifier, Boolean isComboEdit) {
        if (isModifier) {
            btAdd.setText(getString(R.string.apply_changes));
        } else {
            btAdd.setText(getString(R.string.add_product_text));
        }

        if (isModifier && isComboEdit) {
            clComboBottomSheet.setVisibility(View.VISIBLE);

        } else {
            clComboBottomSheet.setVisibility(View.GONE);

        }
    }

    public OrderItem getSelectedOrderItem() {
        return productPresenter.getSelectedOrderItem();
    }

    /**
     * For RESERVATION order items the quantity is fixed. The first reservation entry is shown with
     * its slot, counts, contact and optional channel, and the quantity comes from the product.
     * With autoAdd, the add button is clicked in code, so the same checks as a tap apply.
     */
    @Override
    public void getReservationProductInfo(OrderItem orderItem, Product product, boolean autoAdd) {
        if (orderItem != null && orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
            mEtQuantity.setEnabled(false);
            ivPlus.setEnabled(false);
            ivMinus.setEnabled(false);
            if (orderItem.getReservationList().size() > 0) {
                llReservationList.setVisibility(View.VISIBLE);
                textViewStartDayEdit.setText("Day : " + orderItem.getReservationList().get(0).getSlotDay());
                textViewDateEdit.setText("Date : " + CommonUtils.changeDateFormatNew(orderItem.getReservationList().get(0).getSlotDate()));
                textViewStartDateEdit.setText("Start Time : " + CommonUtils.changeTimeFormatIn12hours(orderItem.getReservationList().get(0).getSlotStartTime()));
                textViewEndDateEdit.setText("End Time : " + CommonUtils.changeTimeFormatIn12hours(orderItem.getReservationList().get(0).getSlotEndTime()));
                textViewGuestCount.setText("Guest Count : " + orderItem.getReservationList().get(0).getGuestCount());
                textViewBookingCount.setText("Booking Count : " + orderItem.getReservationList().get(0).getTicketCount());
                textViewGuestCount.setText(textViewGuestCount.getText().toString() + "\nName : " + orderItem.getReservationList().get(0).getContactName());
                textViewBookingCount.setText(textViewBookingCount.getText().toString() + "\nPhone : " + orderItem.getReservationList().get(0).getContactPhone());
                if (orderItem.getReservationList().get(0).getChannelName() != null && !StringUtils.isEmpty(orderItem.getReservationList().get(0).getChannelName())) {
                    textViewChannelName.setText("Channel Name : " + orderItem.getReservationList().get(0).getChannelName());
                } else {
                    llChannelName.setVisibility(View.GONE);
                }
                mEtQuantity.setText(String.valueOf(product.getQuantity()));
                if (autoAdd)
                    btAdd.performClick();
            }
            // Reopens the reservation slot screen for the product with the first entry's date, and
            // passes the order item so the line can be edited.
            imageViewEditReservationSlots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).openReservationSlotFragment(product, orderItem.getReservationList().get(0).getSlotDate(), true, orderItem);
                }
            });
        }
    }

    @Override
    public void updateComboProductView(Boolean show) {
        if (show) {
            mProductSetView.setVisibility(View.VISIBLE);
        } else {
            mProductSetView.setVisibility(View.GONE);
        }
    }

    /**
     * The modifier screen opens as a dialog only when the context is MainActivity.
     */
    @Override
    public void showModifierDialog(Product product, int position, ArrayList<OrderItem2> selectedModifier) {
        ModifierFragment modifierFragment = ModifierFragment.newInstance(product, position, selectedModifier);
        if (getContext() instanceof MainActivity) {
            modifierFragment.show(getActivity().getSupportFragmentManager(), ModifierFragment.TAG);
        }
    }

    /**
     * Returns the raw field text, which can be empty or not a number.
     */
    @Override
    public String getQuantityOrdered() {
        return mEtQuantity.getText().toString();
    }

    /**
     * Raw unit price text, which may be a variable price typed by the user. Errors about it come
     * back through setPriceError.
     */
    @Override
    public String getPrice() {
        return mEtProductPrice.getText().toString();
    }

    @Override
    public void setPriceError(String msg) {
        mEtProductPrice.setError(msg);
    }


    /**
     * Uses a local adapter, separate from the productSetAdapter field.
     */
    @Override
    public void initlizeComboProductDetailsRecyclerView(ArrayList<OrderItem2> productSetList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ComboProductAdapter productSetAdapter = new ComboProductAdapter(getContext(), productSetList, getLayoutInflater());
        rvSelectedComboDetails.setAdapter(productSetAdapter);
        rvSelectedComboDetails.setLayoutManager(linearLayoutManager);
    }

    @Override
    public String getProductInstructions() {
        return etProductInstructions.getText().toString();
    }

    /**
     * Counts consecutive 000.000 readings. Any other reading resets it.
     */
    int                                    zeroWeightCount;
    boolean                                weighingListenerSet = false;

    /**
     * "99" clears the quantity at once. A non-zero message longer than 2 characters loses its
     * first two characters and becomes the quantity, which fires the quantity watcher. "000.000"
     * clears the field only from the fourth reading in a row. Example: "AB1.250" sets 1.250.
     * Nothing is written once the fragment has no activity.
     */
    public void weightFromWeighingMachine(String text) {
        ErrorHelper.LogD("MESSAGE_COUNT", text + "");
        if (text.equalsIgnoreCase("99")) {
            if (getActivity() != null) {
                mEtQuantity.getText().clear();
            }
        } else if (!text.equalsIgnoreCase("000.000")) {
            zeroWeightCount = 0;
            if (text.length() > 2) {
                if (getActivity() != null)
                    mEtQuantity.setText(text.substring(2));
            }
        } else {
            zeroWeightCount++;
            if (zeroWeightCount > 3) {
                if (getActivity() != null)
                    mEtQuantity.setText("");
            }
        }
    }

    /**
     * Reads the stored machines on an I/O thread and fills the spinner on the main thread. A
     * result that arrives after the fragment has left its activity is dropped.
     */
    private void loadWeighingMachines() {
        Observable.fromCallable(new Callable<List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> call() throws Exception {
                return WeighingMachineStore.getWeighingMachine();
            }
        })
                .doOnNext(new Consumer<List<DeviceInfo>>() {
                    @Override
                    public void accept(List<DeviceInfo> arrayList) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DeviceInfo>>() {
                    @Override
                    public void accept(List<DeviceInfo> productList) {
                        if (getActivity() == null) {
                            return;
                        }
                        populateWeighingMachines(productList);
                    }
                });

    }

    /**
     * Appends a No Weighing Machine entry after the stored machines and selects index 0, which is
     * the first stored machine when any exist. Names are added to weighingMachineNames, which
     * setWeighingMachine clears beforehand.
     */
    private void populateWeighingMachines(List<DeviceInfo> weighingMachineList) {
        weighingMachines.clear();
        weighingMachines.addAll(weighingMachineList);
        weighingMachines.add(new DeviceInfo("No Weighing Machine"));
        if (weighingMachines != null && weighingMachines.size() > 0) {
            for (DeviceInfo weighingMachine : weighingMachines) {
                weighingMachineNames.add(weighingMachine.getUserPrefferedName());
            }
        }

        ArrayAdapter categoryAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_black, weighingMachineNames);
        weighingMachineSpinner.setAdapter(categoryAdapter);
        try {
            weighingMachineSpinner.setSelection(0);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    /**
     * Calls MainActivity.checkForWeighingScale when machines are stored, then reacts to spinner
     * choices.
     */
    public void setWeighingSpinner() {
        if (weighingMachineCount > 0)
            ((MainActivity) getActivity()).checkForWeighingScale();

        weighingMachineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Picking an entry whose MAC address is "-1" clears the quantity by sending "99".
                // Any other entry routes the Bluetooth data listener to this fragment. The
                // listener is set on the static MainActivity.bluetoothSpp, so whichever listener
                // was set last receives all readings.
                if (!weighingMachines.get(i).getDevice_mac_address().equalsIgnoreCase("-1")) {
                    weighingListenerSet = true;
                    MainActivity.bluetoothSpp.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
                        @Override
                        public void onDataReceived(byte[] data, String message) {
                            weightFromWeighingMachine(message);
                        }
                    });
                } else {
                    weightFromWeighingMachine("99");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Lists the measurement units for the base unit. With none, the spinner hides and the plain
     * unit name is shown instead.
     */
    @Override
    public void setUnitSpinner(int baseUnitId) {
        List<MeasurementUnit> unitArrayList = MeasurementUnitDao.getMeasurementUnitFotBaseUnit(baseUnitId);
        List<String>          units         = new ArrayList<>();
        for (MeasurementUnit unit : unitArrayList) {
            units.add(unit.getName());
        }
        ArrayAdapter categoryAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_black, units);
        spinnerUnit.setAdapter(categoryAdapter);
        spinnerUnit.setVisibility(units.size() > 0 ? View.VISIBLE : View.GONE);
        tvUnitName.setVisibility(units.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Preselects, by user name, the line's billing user, or the logged-in employee when the line
     * has none.
     */
    public void setUserSpinner(String billingUsername) {
        List<Employee> employees      = EmployeeStore.getEmployeeList();
        List<String>   employeesNames = new ArrayList<>();
        for (Employee employee : employees) {
            employeesNames.add(employee.getUserName());
        }
        ArrayAdapter empAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_black, employeesNames);
        spinnerUsername.setAdapter(empAdapter);
        if (!StringUtils.isEmpty(billingUsername))
            spinnerUsername.setSelection(employeesNames.indexOf(billingUsername));
        else
            spinnerUsername.setSelection(employeesNames.indexOf(productPresenter.getLoggedInEmployee().getUserName()));
    }

    @Override
    public int getDisplayUnitID() {
        // Maps the selected unit name to its ID through CommonUtils. A unit must be selected.
        return CommonUtils.getDisplayUnitID(spinnerUnit.getSelectedItem().toString(), MeasurementUnitDao.getMeasurementUnits());
    }

    @Override
    public String getDisplayUnitName() {
        // Returns an empty text when no unit is selected. priceWatcher passes this value to
        // getDisplayQuantity.
        if (spinnerUnit != null && spinnerUnit.getSelectedItem() != null) {
            return spinnerUnit.getSelectedItem().toString();
        }
        return "";
    }

    /**
     * Finds the last unit whose name matches displayUnit, ignoring case. With no match, the first
     * unit stays selected. Negative unit IDs are replaced through ProductDao along the way. Only a
     * match past the first unit rewrites the quantity from the order item, so that case needs a
     * selected order item.
     */
    @Override
    public void setSelectedUnit(int baseUnitId, String displayUnit) {
        List<MeasurementUnit> unitArrayList = MeasurementUnitDao.getMeasurementUnitFotBaseUnit(baseUnitId);
        int                   i             = 0;
        for (int j = 0; j < unitArrayList.size(); j++) {
            if (unitArrayList.get(j).getUnitID() < 0) {
                int unitId = ProductDao.getAssignTemIDList("Unit" + unitArrayList.get(j).getUnitID(), unitArrayList.get(j).getUnitID());
                unitArrayList.get(j).setUnitID(unitId);
            }
            if (unitArrayList.get(j).getName().equalsIgnoreCase(displayUnit)) {
                i = j;
            }
        }
        spinnerUnit.setSelection(i);
        if (i > 0) {
            mEtQuantity.setText("" + productPresenter.getSelectedOrderItem().getDisplayQuantity());
        }
        // In fine-dine mode the unit cannot be changed after it has been restored.
        if (CommonUtils.isIndustryFineDine()) {
            spinnerUnit.setEnabled(false);
        }
    }

    @Override
    public void updateProductImage(Product product) {
        // A null product leaves the current image in place.
        if(product == null){
            return;
        }
        CommonUtils.setImage(getActivity(), productImage, product);
    }


    @Override
    public String getSelectedUser() {
        // Name of the chosen billing user. The spinner must have a selection.
        return spinnerUsername.getSelectedItem().toString();
    }

    @Override
    public boolean getSaveProductPriceCheck() {
        return cbSaveProductPrice.isChecked();
    }

    /**
     * Returns true when the logged-in employee may change the price. That is always the case for
     * brand IDs of 0 or less, for brands not found and for brands without price lock. Otherwise
     * it is true only if the employee ID appears in the brand's comma-separated authorized list;
     * for example, "4,12" allows employee 12. An exception is logged and the result is false.
     */
    private boolean isPriceLocked(int brandId) {
        boolean isAllowed = true;
        try {
            if (brandId > 0) {
                Brand brand = BrandRepository.getBrandObject(brandId);
                if (brand != null && brand.getEnableLockPrice() > 0) {
                    String                    strAuthEmpIds          = brand.getPriceChangeAuthorizedUsers();
                    ArrayList<String>         authorizedEmployeeIds  = new ArrayList<>(Arrays.asList(strAuthEmpIds.split(",")));
                    int                       loggedInEmpId          = EmployeeStore.getLoggedInEmployee().getID();
                    boolean                   isAuthorizedEmployee   = authorizedEmployeeIds.contains(String.valueOf(loggedInEmpId));
                    if (!isAuthorizedEmployee)
                        isAllowed = false;
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            isAllowed = false;
        }
        return isAllowed;
    }

    /**
     * Slides the search bar out. The visibility change and the animation start together.
     */
    public void hideSearch() {
        Animation slide = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slide.setDuration(300);
        rlCartItemSearch.startAnimation(slide);
        rlCartItemSearch.setVisibility(View.GONE);
    }

    public void showKeyboard() {
        // Forces the keyboard open only while the fragment is attached and the search field is
        // bound.
        if (isAdded() && etItemSearch != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Asks for the camera permission through Dexter. After a grant, the combo barcode dialog opens
     * if the device has a camera. A denial does nothing, and a rationale request continues at once
     * without showing anything.
     */
    public void checkForCameraPermission() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (CommonUtils.isCameraAvailable(getActivity())) {
                                showComboBarcodeDialog();
                            } else CommonUtils.showToast("Camera not available");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Drop-down picker under a LIST attribute's text. Its width matches the text view, and a
     * filter field narrows the options. Choosing an option writes it into the text view, with its
     * index in the full list as the tag. Example: with options Red, Blue and Green, picking Blue
     * stores tag 1 even while the list is filtered.
     */
    private void showSearchPopup(TextView textView,ArrayList<String> list) {
        View popupView = layoutInflater.inflate(R.layout.layout_search_list, null, false);

        int width = textView.getWidth();
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        RecyclerView rvListView = popupView.findViewById(R.id.rv_list);
        EditText searchEditText = popupView.findViewById(R.id.et_search);
        ImageView close = popupView.findViewById(R.id.iv_close);

         GenericItemAdapter genericItemAdapter = new GenericItemAdapter(requireContext(),LayoutInflater.from(requireContext()),list, new GenericItemAdapter.onItemListListener() {
             @Override
             public void onItemSelection(String itemDetail, int position) {
                 textView.setText(itemDetail);
                 textView.setTag(list.indexOf(itemDetail));
                 popupWindow.dismiss();
             }
         });
         rvListView.setAdapter(genericItemAdapter);
         searchEditText.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable != null){
                    genericItemAdapter.getFilter().filter(editable);
                    if (editable.length() > 0) {
                        close.setVisibility(View.VISIBLE);
                    } else {
                        close.setVisibility(View.GONE);
                    }

                }
            }
        });

        close.setOnClickListener(view -> clearSearchText(searchEditText,view));
        popupWindow.showAsDropDown(textView);
        // The keyboard opens on the filter field as soon as the popup is shown.
        CommonUtils.showKeyboard(searchEditText);

    }
    /**
     * Emptying the text fires the popup's watcher, which resets the filter and hides the close
     * icon.
     */
    private static void clearSearchText(EditText editText,View view) {
        editText.getText().clear();
    }
}
