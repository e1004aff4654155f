/*
 * Lists products for picking, letting each row set a count or weight, a measurement unit, an
 * optional cost price, a price-inclusive switch and taxes before handing the result to a
 * ProductItemClickListener. Typed weights, cost prices, switch states, unit positions and tax
 * choices survive row recycling in maps keyed by product ID, while piece counts live in a list
 * indexed by adapter position. Binding restores those entries, chooses weight mode or piece mode
 * from the product's sold-in value, and wires the stepper, the manual count editor, the unit
 * spinner and the add button. On add, unit names are resolved through MeasurementUnitDao and the
 * amounts pass through CommonUtils conversions before reaching the listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ProductItemClickListener;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProductSelectionAdapter extends RecyclerView.Adapter<ProductSelectionAdapter.ProductViewHolder> {

    private Context context;

    /**
     * Replaced in the constructor; its order defines the positions used by quantities.
     */
    List<Product> products = Collections.emptyList();

    private LayoutInflater inflater;
    /**
     * One count per product, indexed by adapter position rather than by product ID, and set to 1
     * for each product in the constructor.
     */
    private List<Integer> quantities = new ArrayList<>();
    /**
     * Overwritten on every bind with the unit names for the product being bound.
     */
    private List<String> unitNames = new ArrayList<>();
    // Selected spinner position, keyed by product ID
    private HashMap<Integer, Integer> selectedUnits = new HashMap<>();
    // Typed weight, cost price and inclusive switch, keyed by product ID
    private HashMap<Integer, String> weights = new HashMap<>(), costPrices = new HashMap<>();
    private HashMap<Integer, Boolean> inclusives = new HashMap<>();
    /**
     * Loaded once when the adapter is created and passed to every CommonUtils quantity and cost
     * conversion.
     */
    private List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    private ProductItemClickListener clickListener;

    /**
     * Fetched once in the constructor; every row's tax toggles are built from it.
     */
    List<Tax> taxes = new ArrayList<>();

    // Selected taxes, keyed by product ID
    HashMap<Integer, List<Tax>> productTaxes = new HashMap<>();


    /**
     * Each product starts with a count of 1 and spinner position 0, so the first unit name is
     * preselected and every product has a selectedUnits entry when its row is bound.
     */
    public ProductSelectionAdapter(Context context, List<Product> products, LayoutInflater inflater, ProductItemClickListener clickListener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.clickListener = clickListener;
        this.taxes = TaxRepository.getTaxList();
        for (Product product : this.products) {
            quantities.add(1);
            selectedUnits.put(product.getProductID(), 0);
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.po_item_selection_snippet, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final  ProductViewHolder holder, final int position) {

        final Product product = products.get(position);

        // A recycled holder first keeps what was typed for the product it showed, then shows this
        // product's own entries, so no row shows or sends another product's values.
        if (holder.product != null) {
            weights.put(holder.product.getProductID(), holder.weightEdit.getText().toString());
            costPrices.put(holder.product.getProductID(), holder.costPriceEdit.getText().toString());
            inclusives.put(holder.product.getProductID(), holder.priceInclusiveSwitch.isChecked());
        }
        // Records which product the holder now shows, so the next rebind saves the typed values
        // under the right ID.
        holder.product = product;
        // A product with no saved entry gets empty boxes; the && stops a missing switch entry from
        // being unboxed, leaving the switch off.
        holder.weightEdit.setText(weights.containsKey(product.getProductID()) ? weights.get(product.getProductID()) : "");
        holder.costPriceEdit.setText(costPrices.containsKey(product.getProductID()) ? costPrices.get(product.getProductID()) : "");
        holder.priceInclusiveSwitch.setChecked(inclusives.containsKey(product.getProductID()) && inclusives.get(product.getProductID()));

        holder.productName.setText(product.getProductName());

        String extra = "";

        // A variant is shown under the size label followed by ", "; variant "500g" and category
        // "Rice" give "<size label>: 500g, <category label>: Rice".
        if (!StringUtils.isEmpty(product.getVariantName())) {
            extra = extra + context.getString(R.string.size) + ": " + product.getVariantName() + ", ";
        }
        if (!StringUtils.isEmpty(product.getCategoryName())) {
            extra = extra + context.getString(R.string.category) + ": " + product.getCategoryName();
        }

        holder.productExtras.setText(extra);

        // Piece counts are read by position, so this shows the count kept for this row's index.
        holder.quantityText.setText(""+String.valueOf(quantities.get(position)));

        // The spinner gets a new adapter with the unit names for this product's sold-in value,
        // then the saved position for this product is selected again.
        setMeasurementUnitSpinner(holder.unitSpinner, product.getSoldIn());
        holder.unitSpinner.setSelection(selectedUnits.get(product.getProductID()));

        // The cost price box is shown only when the app's stock-in flag is set.
        if (QBApp.getInstance().isCallFromStockIn()) {
            holder.costPriceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.costPriceLayout.setVisibility(View.GONE);
        }

        // Weight mode applies when the sold-in value is set and is not "PIECE" (ignoring case); a
        // null value counts as piece mode.
        if (product.getSoldInValue() != null && !product.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.weightEdit.setVisibility(View.VISIBLE);
            holder.editPriceIcon.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.GONE);
        } else {
            // The piece branch also closes any open manual count entry, so a recycled row always
            // comes back showing the stepper.
            holder.weightEdit.setVisibility(View.GONE);
            holder.editPriceIcon.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.quantityText.setVisibility(View.VISIBLE);
            holder.editPriceCross.setVisibility(View.GONE);
        }

        fillTax(product, holder);

        // The count never drops below 1; redrawing every row also runs the save step at the top of
        // each bind.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = quantities.get(position);
                if (count > 1) {
                    quantities.set(position, --count);
                    holder.quantityText.setText(""+count);
                    notifyDataSetChanged();
                }
            }
        });

        // The count has no upper limit; each tap adds 1 and redraws every row.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = quantities.get(position);
                quantities.set(position, ++count);
                holder.quantityText.setText(""+count);
                notifyDataSetChanged();
            }
        });

        holder.addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both IDs are looked up by the selected spinner name; each is -1 when no unit has
                // that name.
                int unitID = getUnitID(holder.unitSpinner.getSelectedItem().toString());
                String purchaseUnit = holder.unitSpinner.getSelectedItem().toString();
                int displayUnitID = getDisplayUnitID(purchaseUnit);

                if (product.getSoldInValue() != null && !product.getSoldInValue().equalsIgnoreCase("PIECE")) {

                    // In weight mode nothing happens and no message is shown while the weight box
                    // is empty; the weight and the cost price text are both parsed as doubles.
                    if (holder.weightEdit.getText().toString().length() > 0) {
                        product.setPriceInclusive(holder.priceInclusiveSwitch.isChecked());
                        clickListener.onProductClick(product, CommonUtils.getQuantity(purchaseUnit, StringUtils.parseDouble(holder.weightEdit.getText().toString()), measurementUnits),
                                CommonUtils.getCostPrice(displayUnitID, StringUtils.parseDouble(holder.costPriceEdit.getText().toString()), StringUtils.parseDouble(holder.weightEdit.getText().toString()), measurementUnits), StringUtils.parseDouble(holder.costPriceEdit.getText().toString()),
                                StringUtils.parseDouble(holder.weightEdit.getText().toString()),  unitID, product.getSoldInValue(), purchaseUnit, displayUnitID);
                    }
                } else {
                    // In piece mode with the manual box open, the typed count replaces the stepper
                    // count. A value that parses to zero or less shows a toast and nothing is
                    // sent; typing "5" over a count of 2 sends 5 and stores 5.
                    if (holder.weightEdit.getVisibility() == View.VISIBLE) {
                        if (StringUtils.parseInt(holder.weightEdit.getText().toString()) <= 0) {
                            CommonUtils.showToast(context, context.getString(R.string.enter_valid_qty));
                            return;
                        }
                        quantities.set(position, StringUtils.parseInt(holder.weightEdit.getText().toString()));
                    }
                    // The switch state is copied onto the product before the callback so the
                    // listener receives it with the product.
                    product.setPriceInclusive(holder.priceInclusiveSwitch.isChecked());
                    clickListener.onProductClick(product, CommonUtils.getQuantity(purchaseUnit, quantities.get(position), measurementUnits),
                            CommonUtils.getCostPrice(displayUnitID, StringUtils.parseDouble(holder.costPriceEdit.getText().toString()), quantities.get(position), measurementUnits), StringUtils.parseDouble(holder.costPriceEdit.getText().toString()), quantities.get(position),
                            unitID, product.getSoldInValue(), purchaseUnit, displayUnitID);
                }
            }
        });

        // The chosen spinner position is kept by product ID; the bind step selects it again when
        // the row is redrawn.
        holder.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedUnits.put(product.getProductID(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Opens manual count entry: the box is filled with the current count, accepts only whole
        // numbers, puts the cursor at the end and hides the stepper.
        holder.editPriceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editPriceIcon.setVisibility(View.GONE);
                holder.weightEdit.setVisibility(View.VISIBLE);
                holder.weightEdit.setText(holder.quantityText.getText().toString());
                holder.editPriceCross.setVisibility(View.VISIBLE);
                holder.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.quantityText.setVisibility(View.GONE);
                holder.weightEdit.setSelection(holder.weightEdit.getText().toString().length());
                holder.quantityLayout.setVisibility(View.GONE);
            }
        });

        // Cancels manual entry without touching quantities; the typed text stays in the hidden
        // box.
        holder.editPriceCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(holder.weightEdit);
                holder.editPriceIcon.setVisibility(View.VISIBLE);
                holder.weightEdit.setVisibility(View.GONE);
                holder.editPriceCross.setVisibility(View.GONE);
                holder.quantityText.setVisibility(View.VISIBLE);
                holder.quantityLayout.setVisibility(View.VISIBLE);
            }
        });

        // Only the Done action is handled. Returning true consumes it, so in weight mode pressing
        // Done is consumed with no other effect.
        holder.weightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (product.getSoldInValue() == null || product.getSoldInValue().equalsIgnoreCase("PIECE")) {
                        // Text that parses to zero or less is refused. Any other text is parsed
                        // into quantities for this position.
                        if (StringUtils.parseInt(holder.weightEdit.getText().toString()) > 0) {
                            holder.editPriceIcon.setVisibility(View.VISIBLE);
                            holder.weightEdit.setVisibility(View.GONE);
                            holder.editPriceCross.setVisibility(View.GONE);
                            holder.quantityText.setText(holder.weightEdit.getText().toString());
                            // The box is set back to accept decimals, the input type weight mode
                            // relies on.
                            holder.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // The count is parsed from the text just copied into the quantity
                            // label and stored for this position.
                            quantities.set(position, StringUtils.parseInt(holder.quantityText.getText().toString()));
                            holder.quantityText.setVisibility(View.VISIBLE);
                            holder.quantityLayout.setVisibility(View.VISIBLE);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.enter_valid_qty));
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * product is null for a new holder, so the first bind skips saving typed values; after that it
     * names the product the row last showed.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView quantityText;
        TextView productExtras;
        View minusButton;
        View plusButton;
        TextView addItemButton;
        EditText costPriceEdit;
        Spinner unitSpinner;
        EditText weightEdit;
        TextView editPriceIcon;
        TextView editPriceCross;
        LinearLayout quantityLayout;
        RelativeLayout costPriceLayout;
        LinearLayout taxesLayout;
        Switch priceInclusiveSwitch;
        TextView taxChargeLabel;
        Product product;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.productName = (TextView) itemView.findViewById(R.id.selected_product_name);
            this.quantityText = (TextView) itemView.findViewById(R.id.tv_quantity);
            this.productExtras = (TextView) itemView.findViewById(R.id.selected_item_extras);
            this.minusButton = (TextView) itemView.findViewById(R.id.bt_minus);
            this.plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            this.addItemButton = (TextView) itemView.findViewById(R.id.bt_add_item);
            this.costPriceEdit = (EditText) itemView.findViewById(R.id.et_cost_price);
            this.costPriceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cost_price);
            this.unitSpinner = (Spinner) itemView.findViewById(R.id.measurement_unit_spinner);
            this.weightEdit = (EditText) itemView.findViewById(R.id.et_weight);
            this.editPriceIcon = (TextView) itemView.findViewById(R.id.edit_price_icon);
            this.editPriceCross = (TextView) itemView.findViewById(R.id.edit_price_cross);
            this.quantityLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout);
            this.taxesLayout = (LinearLayout) itemView.findViewById(R.id.ll_taxes);
            this.taxChargeLabel = (TextView) itemView.findViewById(R.id.tax_charge_label);
            this.priceInclusiveSwitch = (Switch) itemView.findViewById(R.id.priceInclusiveSwitch);
        }
    }

    /**
     * Builds the unit name list from CommonUtils for the given sold-in value and installs it as a
     * new spinner adapter, replacing the unitNames field.
     */
    public void setMeasurementUnitSpinner(Spinner spinner, int value) {
        this.unitNames = CommonUtils.measurementUnitName(value);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item_black, unitNames);
        spinner.setAdapter(adapter);
    }

    /**
     * Searches a freshly fetched unit list for the first name equal to unitName ignoring case and
     * returns that unit's toUnit, or -1. If a unit named "kg" has unitID 3 and toUnit 1, "KG"
     * gives 1 here and 3 from getDisplayUnitID.
     */
    public int getUnitID(String unitName){
        List<MeasurementUnit> unit=MeasurementUnitDao.getMeasurementUnits();
        for(int i=0; i<unit.size();i++){
            if(unit.get(i).getName().equalsIgnoreCase(unitName) == true){
                return  unit.get(i).getToUnit();
            }
        }
        return -1;
    }

    /**
     * Same search as getUnitID, but returns the matched unit's own unitID.
     */
    public int getDisplayUnitID(String unitName){
        List<MeasurementUnit> unit=MeasurementUnitDao.getMeasurementUnits();
        for(int i=0; i<unit.size();i++){
            if(unit.get(i).getName().equalsIgnoreCase(unitName) == true){
                return  unit.get(i).getUnitID();
            }
        }
        return -1;
    }

    /**
     * Closes the soft keyboard using the window token of the given edit box.
     */
    public void hideKeyboard(EditText let) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(let.getWindowToken(), 0);
    }

    /**
     * Builds one toggle row per repository tax for this product and keeps the choices in
     * productTaxes by product ID, in the same way as the order item adapter.
     */
    public void fillTax(final Product product, ProductViewHolder holder) {
        holder.taxesLayout.removeAllViews();

        if (this.taxes != null && this.taxes.size() > 0) {
            for (int index = 0; index < taxes.size(); index++) {
                ViewGroup root = (ViewGroup) this.inflater.inflate(R.layout.charge_selection_view, null);
                LinearLayout layout = (LinearLayout) root.findViewById(R.id.create_product_tax_parent);
                final View view = root.findViewById(R.id.create_product_tax_check);
                TextView labelView = ((TextView) root.findViewById(R.id.create_product_tax_name));
                labelView.setText(taxes.get(index).getTaxName());

                // A product with no entry shows every tax as unselected; the empty list is stored
                // only when a tax is first clicked.
                List<Tax> productTaxes = new ArrayList<>();

                if (this.productTaxes.containsKey(product.getProductID())) {
                    productTaxes = this.productTaxes.get(product.getProductID());
                }

                // The match goes through Tax.equals, since the list holds copies made when the tax
                // was clicked.
                if (productTaxes.contains(this.taxes.get(index))) {
                    ((TextView) view).setText("P");
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    ((TextView) view).setText("I");
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.black));
                }

                final int position = index;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is looked up again at click time, so two rows for one product
                        // ID share and edit the same list.
                        List<Tax> productTaxes = new ArrayList<>();

                        if (ProductSelectionAdapter.this.productTaxes.containsKey(product.getProductID())) {
                            productTaxes = ProductSelectionAdapter.this.productTaxes.get(product.getProductID());
                        }

                        if (productTaxes.contains(taxes.get(position))) {
                            productTaxes.remove(taxes.get(position));
                            ((TextView) view).setText("I");
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            // A copy is stored so that the stored tax and the repository tax stay
                            // separate objects.
                            productTaxes.add(new Tax(taxes.get(position)));
                            ((TextView) view).setText("P");
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }

                        // Stores the list, which is required when it was created in this click.
                        ProductSelectionAdapter.this.productTaxes.put(product.getProductID(), productTaxes);
                    }
                });

                holder.taxesLayout.addView(root);
            }
        } else {
            // With no taxes, the label shows the no-tax text in red and no toggle rows are built.
            holder.taxChargeLabel.setText(R.string.no_tax_available);
            holder.taxChargeLabel.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Returns the live map, so later toggles show through to the caller.
     */
    public HashMap<Integer, List<Tax>> getTaxList() {
        return productTaxes;
    }

}
