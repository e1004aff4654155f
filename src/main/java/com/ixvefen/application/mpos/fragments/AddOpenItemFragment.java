/*
 * Edits one open item in a form inside a parent fragment: newInstance puts an optional OrderItem
 * into the arguments, onCreate reads it back, and onCreateView binds the views, builds the unit,
 * printer and attribute inputs, then fills them from the item or starts the quantity at 1.
 * Selections and ids are kept in fields that the public getters return. attributes and
 * attributeInputs are parallel lists, and scanTarget routes the next setBarcode call to a field.
 * The getters and setBarcode rely on onCreateView having run; after onDestroyView, setBarcode does
 * nothing.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The "Basic" tab of AddOpenItemFragmentNew: name, price (tax inclusive or not), MRP, quantity and
 * unit of a custom item, its category, the kitchen printer for its tickets, barcode / serial /
 * IMEI and the product attributes. AddOpenItemFragmentNew reads the fields and getters to build
 * the product; each change of price, quantity or inclusiveness recalculates its total.
 */
public class AddOpenItemFragment extends Fragment {

    /**
     * ButterKnife fills these views in onCreateView; they must not be used after onDestroyView
     * unbinds them.
     */
    @BindView(R.id.tv_name_label) TextView tvNameLabel;
    @BindView(R.id.tv_price_label) TextView tvPriceLable;
    @BindView(R.id.tv_unit_label) TextView tvUnitLable;
    @BindView(R.id.tv_qty_label) TextView tvQtyLabel;
    @BindView(R.id.iv_cross) ImageView ivCross;
    @BindView(R.id.cb_price_inclusive) CheckBox cbPriceInclusive;
    @BindView(R.id.tv_selected_unit) TextView tvSelectedUnit;
    @BindView(R.id.et_quantity) EditText etQuantity;
    @BindView(R.id.ll_taxes) LinearLayout llTaxContainer;
    @BindView(R.id.bt_minus) ImageView ivMinusQuantity;
    @BindView(R.id.bt_plus) ImageView ivPlusQuantity;
    @BindView(R.id.ll_additional_charges) LinearLayout llChargeContainer;
    @BindView(R.id.et_item_name) EditText etItemName;
    @BindView(R.id.et_item_amount) EditText etItemPrice;
    @BindView(R.id.layout_tax) LinearLayout layoutTax;
    @BindView(R.id.layout_charge) LinearLayout layoutCharge;
    @BindView(R.id.tv_select_category) TextView tvSelectCategory;
    @BindView(R.id.et_barcode) EditText etBarcode;
    @BindView(R.id.et_serial_number) EditText etSerialNumber;
    @BindView(R.id.et_imei) EditText etImei;
    @BindView(R.id.iv_scan_imei) ImageView ivScanImei;
    @BindView(R.id.iv_scan_serial) ImageView ivScanSerial;
    @BindView(R.id.iv_scan_barcode) ImageView ivScanBarcode;
    @BindView(R.id.ll_electrical_option) LinearLayout llElectricalOption;
    @BindView(R.id.ll_attribute) LinearLayout llAttribute;
    @BindView(R.id.rl_additional_detail) RelativeLayout rlshowDetail;
    @BindView(R.id.ll_addtional_details) LinearLayout llAddtionalDetails;
    @BindView(R.id.iv_details) ImageView ivDetails;
    @BindView(R.id.spinner_printer_model) Spinner spinnerPrinterModel;
    @BindView(R.id.tv_mrp_price) TextView tvMrp;
    @BindView(R.id.et_mrp) EditText etMrpPrice;

    /** The kitchen printer(s) for this item's tickets, as Product.printerIDs; "" for none. */
    String printerId = "";

    /**
     * Non-null only between onCreateView and onDestroyView; setBarcode uses it to tell whether the
     * views exist.
     */
    private Unbinder unbinder;
    /**
     * The item being edited; null means a new item is being entered.
     */
    private OrderItem orderItem;
    /**
     * -1 means no category has been chosen yet; fillItem or chooseCategory sets it.
     */
    private int categoryId = -1;
    private String categoryName = "";
    /**
     * Reset to -1 and "" whenever another category is picked in chooseCategory.
     */
    private int subCatId = -1;
    private String subCatName = "";
    private Integer brandId = -1;
    private String brandName = "";
    /**
     * Stays 0 when there are no measurement units; otherwise setUpUnits sets it to the first unit.
     */
    private int measurementUnitId = 0;
    /**
     * The field the next scanned code goes into; null sends the code to the barcode field.
     */
    private EditText scanTarget;
    /**
     * attributes.get(i) is always described by attributeInputs.get(i); both lists are filled
     * together in setUpAttributes.
     */
    private final List<CustomAttributes> attributes = new ArrayList<>();
    private final List<EditText> attributeInputs = new ArrayList<>();
    /**
     * Spinner position p > 0 maps to kitchenPrinters.get(p - 1), because position 0 is "None".
     */
    private final List<PrinterSettings> kitchenPrinters = new ArrayList<>();

    /**
     * Keeping the item in the arguments lets it survive re-creation; a null item leaves the bundle
     * empty, so orderItem stays null.
     */
    public static AddOpenItemFragment newInstance(OrderItem orderItem) {
        Bundle args = new Bundle();
        if (orderItem != null)
            args.putParcelable("ARG_ORDER_ITEM", orderItem);
        AddOpenItemFragment fragment = new AddOpenItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            orderItem = getArguments().getParcelable("ARG_ORDER_ITEM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_open_item, container, false);
        // Binding must come first, because every later step touches the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // Taxes and charges are chosen on the second tab.
        layoutTax.setVisibility(View.GONE);
        layoutCharge.setVisibility(View.GONE);
        llTaxContainer.setVisibility(View.GONE);
        llChargeContainer.setVisibility(View.GONE);
        ivCross.setVisibility(View.GONE);
        llAddtionalDetails.setVisibility(View.GONE);

        // Units and attributes are set up before fillItem, so the item's own unit can replace the
        // default first unit and its saved attribute values have inputs to match against.
        setUpUnits();
        setUpPrinters();
        setUpAttributes(inflater);
        if (orderItem != null) {
            fillItem();
        } else if (StringUtils.isEmpty(etQuantity.getText().toString())) {
            etQuantity.setText("1");
        }

        // The listeners are added only after fillItem, so filling the fields does not trigger
        // recalculation.
        TextWatcher recalculate = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                recalculate();
            }
        };
        etItemPrice.addTextChangedListener(recalculate);
        etQuantity.addTextChangedListener(recalculate);
        // Toggling tax-inclusive pricing changes the total, so it recalculates as well.
        cbPriceInclusive.setOnCheckedChangeListener((button, checked) -> recalculate());
        ivPlusQuantity.setOnClickListener(v -> changeQuantity(1));
        ivMinusQuantity.setOnClickListener(v -> changeQuantity(-1));
        tvSelectCategory.setOnClickListener(v -> chooseCategory());
        // Shows or hides the extra details and turns the arrow 180 degrees while they are open.
        rlshowDetail.setOnClickListener(v -> {
            boolean show = llAddtionalDetails.getVisibility() != View.VISIBLE;
            llAddtionalDetails.setVisibility(show ? View.VISIBLE : View.GONE);
            ivDetails.setRotation(show ? 180 : 0);
        });
        ivScanBarcode.setOnClickListener(v -> waitForScan(etBarcode));
        ivScanSerial.setOnClickListener(v -> waitForScan(etSerialNumber));
        ivScanImei.setOnClickListener(v -> waitForScan(etImei));
        return rootView;
    }

    /**
     * Recalculates only when the parent is AddOpenItemFragmentNew; hosted anywhere else, this does
     * nothing.
     */
    private void recalculate() {
        if (getParentFragment() instanceof AddOpenItemFragmentNew) {
            ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
        }
    }

    /**
     * The quantity never drops below 1: "1" minus one gives 0, which is clamped to 1; "2.5" minus
     * one gives "1.5"; empty text reads as 0, so plus one gives "1".
     */
    private void changeQuantity(int step) {
        double quantity = StringUtils.parseDouble(etQuantity.getText().toString()) + step;
        if (quantity < 1) {
            quantity = 1;
        }
        // A whole result is shown without a decimal part, so 3 plus one shows "4" rather than
        // "4.0".
        etQuantity.setText(quantity == Math.floor(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity));
    }

    private void setUpUnits() {
        final List<MeasurementUnit> units = MeasurementUnitDao.getMeasurementUnits();
        // With no units, the label keeps its text, the id stays 0 and no picker is attached.
        if (units.isEmpty()) {
            return;
        }
        measurementUnitId = units.get(0).getUnitID();
        tvSelectedUnit.setText(units.get(0).getName());
        tvSelectedUnit.setOnClickListener(v -> {
            String[] names = new String[units.size()];
            for (int i = 0; i < units.size(); i++) {
                names[i] = units.get(i).getName();
            }
            // The dialog lists every unit by name; picking one updates both the id and the label.
            new AlertDialog.Builder(getActivity()).setTitle(tvUnitLable.getText()).setItems(names, (dialog, which) -> {
                measurementUnitId = units.get(which).getUnitID();
                tvSelectedUnit.setText(names[which]);
            }).show();
        });
    }

    private void setUpPrinters() {
        List<String> names = new ArrayList<>();
        names.add("None");
        for (PrinterSettings printer : PrinterDao.getPrinterList()) {
            // Every printer whose type is not RECEIPT counts as a kitchen printer, including one
            // with a null type.
            if (!"RECEIPT".equalsIgnoreCase(printer.getPrinterType())) {
                kitchenPrinters.add(printer);
                names.add(printer.getPrinterName());
            }
        }
        spinnerPrinterModel.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        spinnerPrinterModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 selects the second kitchen printer and stores its id as
                // text; position 0 gives "".
                printerId = position == 0 ? "" : String.valueOf(kitchenPrinters.get(position - 1).getPrinterID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                printerId = "";
            }
        });
    }

    private void setUpAttributes(LayoutInflater inflater) {
        attributes.clear();
        attributeInputs.clear();
        for (CustomAttributes attribute : CustomAttributeRepository.getAttributeList()) {
            // Only active attributes in the PRODUCT category get an input; a mandatory one shows "
            // *" after its name in the hint.
            if (attribute.getIsActive() == 1 && "PRODUCT".equalsIgnoreCase(attribute.getCategory())) {
                EditText input = new EditText(inflater.getContext());
                input.setHint(attribute.getName() + (attribute.getIsMandatory() == 1 ? " *" : ""));
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                llAttribute.addView(input);
                attributes.add(attribute);
                attributeInputs.add(input);
            }
        }
        // The attribute section is hidden when no attribute qualifies.
        llAttribute.setVisibility(attributes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void fillItem() {
        etItemName.setText(orderItem.getProductName());
        etItemPrice.setText(String.valueOf(orderItem.getProductOriginalPrice()));
        etQuantity.setText(String.valueOf(orderItem.getQuantityOrdered()));
        // An MRP of 0 or less leaves the MRP field empty.
        if (orderItem.getMRP() > 0) {
            etMrpPrice.setText(String.valueOf(orderItem.getMRP()));
        }
        etBarcode.setText(orderItem.getBarcode());
        etSerialNumber.setText(orderItem.getSerialNumber());
        etImei.setText(orderItem.getImeiNumber());
        categoryId = orderItem.getCategoryID();
        categoryName = StringUtils.checkNull(orderItem.getCategoryName());
        subCatId = orderItem.getSubCategoryID();
        subCatName = StringUtils.checkNull(orderItem.getSubCategoryName());
        brandId = orderItem.getBrandID();
        brandName = StringUtils.checkNull(orderItem.getBrandName());
        if (!categoryName.isEmpty()) {
            tvSelectCategory.setText(categoryName);
        }
        // The item's unit replaces the default only when soldIn is positive.
        if (orderItem.getSoldIn() > 0) {
            measurementUnitId = orderItem.getSoldIn();
            tvSelectedUnit.setText(orderItem.getSoldInValue());
        }
        // Saved values are matched to inputs by attribute id; a saved attribute with no matching
        // input is ignored.
        if (orderItem.getAttributes() != null) {
            for (CustomAttributes saved : orderItem.getAttributes()) {
                for (int i = 0; i < attributes.size(); i++) {
                    if (attributes.get(i).getAttributeID() == saved.getAttributeID()) {
                        attributeInputs.get(i).setText(saved.getAttibuteValue());
                    }
                }
            }
        }
    }

    private void chooseCategory() {
        final List<Category> categories = CategoryDao.getCategoryList();
        String[] names = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getCategoryName();
        }
        // Picking a category clears the subcategory, because the old one may not belong to the new
        // category.
        new AlertDialog.Builder(getActivity()).setItems(names, (dialog, which) -> {
            categoryId = categories.get(which).getCategoryID();
            categoryName = categories.get(which).getCategoryName();
            subCatId = -1;
            subCatName = "";
            tvSelectCategory.setText(categoryName);
        }).show();
    }

    /** The next scanned code goes into this field (see setBarcode). */
    private void waitForScan(EditText field) {
        scanTarget = field;
        // Opens the details section so the target field is visible, then focuses it.
        llAddtionalDetails.setVisibility(View.VISIBLE);
        field.requestFocus();
    }

    /** A code from the barcode scanner: into the field whose scan icon was tapped, else the barcode. */
    public void setBarcode(String barcode) {
        // Does nothing while there are no views: before onCreateView or after onDestroyView.
        if (unbinder == null) {
            return;
        }
        EditText target = scanTarget != null ? scanTarget : etBarcode;
        target.setText(barcode);
        // The target is cleared after one scan, so the following scan goes to the barcode field
        // again.
        scanTarget = null;
    }

    /** The filled attributes, or null while a mandatory one is empty. */
    public ArrayList<CustomAttributes> getCustomAttributeList() {
        ArrayList<CustomAttributes> filled = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {
            String value = attributeInputs.get(i).getText().toString().trim();
            if (value.isEmpty()) {
                if (attributes.get(i).getIsMandatory() == 1) {
                    attributeInputs.get(i).setError(attributes.get(i).getName());
                    return null;
                }
                continue;
            }
            attributes.get(i).setAttibuteValue(value);
            filled.add(attributes.get(i));
        }
        return filled;
    }

    /**
     * Returns -1 until a category is chosen or loaded from the item.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSubCatID() {
        return subCatId;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public Integer getBrandID() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getMeasurementUnitID() {
        return measurementUnitId;
    }

    /**
     * unbinder is set to null after unbinding so that setBarcode stops touching the released
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }
}
