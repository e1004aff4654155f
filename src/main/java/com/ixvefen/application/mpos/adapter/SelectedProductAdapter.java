/*
 * Shows the products picked for an order or a stock-in. In each row the user sets a quantity or
 * weight, picks a measurement unit and, during stock-in, enters a cost price; the add button then
 * passes the row to a ProductItemClickListener. Per-row state is kept in the adapter, not in the
 * views, so a recycled row can be restored on bind: quantities is indexed by position and starts
 * at 1, and selectedUnitPositions maps each product ID to its last chosen spinner index. Rows
 * whose sold-in value is anything other than "PIECE" use a free-text weight field. Piece rows use
 * plus and minus buttons, or a typed quantity opened through the edit icon. Unit names come from
 * CommonUtils.measurementUnitName and are mapped back to IDs by scanning MeasurementUnitDao's
 * list.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ProductItemClickListener;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectedProductAdapter extends RecyclerView.Adapter<SelectedProductAdapter.SelectedProductViewHolder> {
    List<Product> products;
    private LayoutInflater inflater;
    private Context context;
    private ProductItemClickListener productClickListener;
    /**
     * Overwritten on every spinner setup, so it holds the unit names of the row bound most
     * recently.
     */
    private List<String> unitNames;
    /**
     * Kept parallel to products by position. It is sized once in the constructor from the product
     * count.
     */
    private List<Integer> quantities;
    /**
     * Keyed by product ID, not by position, so a product keeps its chosen unit wherever its row
     * appears.
     */
    private HashMap<Integer, Integer> selectedUnitPositions;
    /**
     * Loaded once and passed to the CommonUtils quantity and cost-price conversions.
     */
    List<MeasurementUnit> measurementUnits;
    /**
     * Sets the lowest quantity allowed: 0 when true, 1 otherwise. This class only reads it.
     * Whether the cost-price field shows depends on QBApp's stock-in flag instead.
     */
    boolean stockInMode = false;

    public SelectedProductAdapter(Context context, List<Product> products, LayoutInflater inflater, ProductItemClickListener productClickListener) {
        this.context = context;
        this.products = products;
        this.inflater = inflater;
        this.productClickListener = productClickListener;
        // Every product starts at quantity 1, indexed by position like products.
        this.quantities = new ArrayList<>(Collections.nCopies(products.size(), 1));
        this.selectedUnitPositions = new HashMap<>();
        this.measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    }

    @Override
    public SelectedProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_product_item, parent, false);
        return new SelectedProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedProductViewHolder holder, final int position) {
        final Product currentProduct = products.get(position);
        holder.productNameView.setText(currentProduct.getProductName());
        // Builds the secondary line from the variant and the category. With variant "L" and
        // category "Tops" it reads the size label, ": L, ", the category label, then ": Tops".
        // With only one of the two, no comma is added.
        String productExtras = "";
        if (!StringUtils.isEmpty(currentProduct.getVariantName())) {
            productExtras = context.getString(R.string.size) + ": " + currentProduct.getVariantName();
        }
        if (!StringUtils.isEmpty(currentProduct.getCategoryName())) {
            productExtras += (productExtras.isEmpty() ? "" : ", ") + context.getString(R.string.category) + ": " + currentProduct.getCategoryName();
        }
        holder.extrasView.setText(productExtras);
        holder.quantityView.setText("" + quantities.get(position));
        // Giving the spinner a new adapter drops its previous selection, so the saved index has to
        // be reapplied after it, never before.
        setMeasurementUnitSpinner(holder.unitSpinner, currentProduct.getSoldIn());
        // A product ID without an entry in the map keeps the spinner's default selection.
        Integer savedUnitPosition = selectedUnitPositions.get(currentProduct.getProductID());
        if (savedUnitPosition != null) {
            holder.unitSpinner.setSelection(savedUnitPosition);
        }
        // Visibility is set in both branches because recycled rows may come from the other mode.
        if (QBApp.getInstance().isCallFromStockIn()) {
            holder.costPriceContainer.setVisibility(View.VISIBLE);
        } else {
            holder.costPriceContainer.setVisibility(View.GONE);
        }
        // A null sold-in value counts as piece mode. Non-piece rows take a free weight and hide
        // the plus/minus controls.
        if (currentProduct.getSoldInValue() != null && !currentProduct.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.weightEdit.setVisibility(View.VISIBLE);
            holder.editPriceIcon.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.GONE);
        } else {
            holder.weightEdit.setVisibility(View.GONE);
            holder.editPriceIcon.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.editPriceCross.setVisibility(View.GONE);
            holder.quantityView.setVisibility(View.VISIBLE);
        }
        // The listener reads the position passed to this bind. notifyDataSetChanged rebinds every
        // row, which refreshes those captured positions. Outside stock-in, a quantity of 1 stays
        // at 1; in stock-in mode it can drop to 0.
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = quantities.get(position);
                if (stockInMode) {
                    if (quantity > 0) {
                        quantities.set(position, --quantity);
                        holder.quantityView.setText("" + quantity);
                        notifyDataSetChanged();
                    }
                } else {
                    if (quantity > 1) {
                        quantities.set(position, --quantity);
                        holder.quantityView.setText("" + quantity);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // The quantity has no upper bound. Each tap adds one and rebinds all rows.
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = quantities.get(position);
                quantities.set(position, ++quantity);
                holder.quantityView.setText("" + quantity);
                notifyDataSetChanged();
            }
        });
        // Both IDs are looked up from the selected unit name. unitID takes the unit's toUnit value
        // and displayUnitID takes its own unitID; each is -1 when no unit has that name.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int displayUnitID;
                int unitID;
                unitID = getUnitID(holder.unitSpinner.getSelectedItem().toString());
                String unitNameSelected = holder.unitSpinner.getSelectedItem().toString();
                displayUnitID = getDisplayUnitID(unitNameSelected);
                // In weight mode, an empty weight field makes the tap do nothing. Otherwise the
                // weight is parsed as a double, converted into the chosen unit, and used with the
                // entered cost price to compute the cost passed on.
                if (currentProduct.getSoldInValue() != null && !currentProduct.getSoldInValue().equalsIgnoreCase("PIECE")) {
                    if (holder.weightEdit.getText().toString().length() > 0) {
                        productClickListener.onProductClick(currentProduct,
                                CommonUtils.getQuantity(unitNameSelected, StringUtils.parseDouble(holder.weightEdit.getText().toString()), measurementUnits),
                                CommonUtils.getCostPrice(displayUnitID, StringUtils.parseDouble(holder.costPriceEdit.getText().toString()), StringUtils.parseDouble(holder.weightEdit.getText().toString()), measurementUnits),
                                StringUtils.parseDouble(holder.costPriceEdit.getText().toString()),
                                StringUtils.parseDouble(holder.weightEdit.getText().toString()),
                                unitID, currentProduct.getSoldInValue(), unitNameSelected, displayUnitID);
                    }
                } else {
                    // When the typed-quantity field is open, its integer value replaces the stored
                    // quantity even if Done was never pressed.
                    if (holder.weightEdit.getVisibility() == View.VISIBLE) {
                        quantities.set(position, StringUtils.parseInt(holder.weightEdit.getText().toString()));
                    }
                    productClickListener.onProductClick(currentProduct,
                            CommonUtils.getQuantity(unitNameSelected, quantities.get(position), measurementUnits),
                            CommonUtils.getCostPrice(displayUnitID, StringUtils.parseDouble(holder.costPriceEdit.getText().toString()), quantities.get(position), measurementUnits),
                            StringUtils.parseDouble(holder.costPriceEdit.getText().toString()),
                            quantities.get(position),
                            unitID, currentProduct.getSoldInValue(), unitNameSelected, displayUnitID);
                }
            }
        });
        // Records the chosen index per product, so the choice survives recycling and rebinding.
        holder.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                selectedUnitPositions.put(currentProduct.getProductID(), position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the typed-quantity field, prefilled with the current quantity. It limits input to
        // whole numbers and puts the cursor at the end of the text.
        holder.editPriceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editPriceIcon.setVisibility(View.GONE);
                holder.weightEdit.setVisibility(View.VISIBLE);
                holder.weightEdit.setText(holder.quantityView.getText().toString());
                holder.editPriceCross.setVisibility(View.VISIBLE);
                holder.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.quantityView.setVisibility(View.GONE);
                holder.weightEdit.setSelection(holder.weightEdit.getText().toString().length());
                holder.quantityLayout.setVisibility(View.GONE);
            }
        });
        // Closes the field without saving the typed value and hides the soft keyboard.
        holder.editPriceCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(holder.weightEdit);
                holder.editPriceIcon.setVisibility(View.VISIBLE);
                holder.weightEdit.setVisibility(View.GONE);
                holder.editPriceCross.setVisibility(View.GONE);
                holder.quantityView.setVisibility(View.VISIBLE);
                holder.quantityLayout.setVisibility(View.VISIBLE);
            }
        });

        // Returns true only for the Done action, so other editor actions keep their default
        // handling. In weight mode, Done is consumed but changes nothing.
        holder.weightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (currentProduct.getSoldInValue() != null && !currentProduct.getSoldInValue().equalsIgnoreCase("PIECE")) {
                    } else {
                        if (stockInMode) {
                            // In stock-in mode the check parses the text as a double, allowing 0.
                            // The stored value is then parsed as an integer.
                            if (StringUtils.parseDouble(holder.weightEdit.getText().toString()) >= 0) {
                                holder.editPriceIcon.setVisibility(View.VISIBLE);
                                holder.weightEdit.setVisibility(View.GONE);
                                holder.editPriceCross.setVisibility(View.GONE);
                                holder.quantityView.setText(holder.weightEdit.getText().toString());
                                // After a value is accepted, the input type switches to decimal.
                                // The edit icon switches it back to whole numbers the next time
                                // the field opens.
                                holder.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                quantities.set(position, StringUtils.parseInt(holder.quantityView.getText().toString()));
                                holder.quantityView.setVisibility(View.VISIBLE);
                                holder.quantityLayout.setVisibility(View.VISIBLE);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.enter_valid_qty));
                            }
                        } else {
                            // Outside stock-in, a value below 1 is rejected. Any other
                            // text is stored as the integer quantity.
                            if (StringUtils.parseInt(holder.weightEdit.getText().toString()) >= 1) {
                                holder.editPriceIcon.setVisibility(View.VISIBLE);
                                holder.weightEdit.setVisibility(View.GONE);
                                holder.editPriceCross.setVisibility(View.GONE);
                                holder.quantityView.setText(holder.weightEdit.getText().toString());
                                holder.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                quantities.set(position, StringUtils.parseInt(holder.quantityView.getText().toString()));
                                holder.quantityView.setVisibility(View.VISIBLE);
                                holder.quantityLayout.setVisibility(View.VISIBLE);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.enter_valid_qty));
                            }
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
     * Looks up every row control once per inflated view. The add button is a TextView used as a
     * button.
     */
    class SelectedProductViewHolder extends RecyclerView.ViewHolder {
        TextView productNameView;
        TextView quantityView;
        TextView extrasView;
        TextView addButton;
        View decreaseButton;
        View increaseButton;
        EditText costPriceEdit;
        Spinner unitSpinner;
        EditText weightEdit;
        TextView editPriceIcon;
        TextView editPriceCross;
        RelativeLayout costPriceContainer;
        LinearLayout quantityLayout;

        public SelectedProductViewHolder(View itemView) {
            super(itemView);
            productNameView = (TextView) itemView.findViewById(R.id.selected_product_name);
            quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);
            extrasView = (TextView) itemView.findViewById(R.id.selected_item_extras);
            decreaseButton = itemView.findViewById(R.id.bt_minus);
            increaseButton = itemView.findViewById(R.id.bt_plus);
            addButton = (TextView) itemView.findViewById(R.id.bt_add_item);
            costPriceEdit = (EditText) itemView.findViewById(R.id.et_cost_price);
            costPriceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_cost_price);
            unitSpinner = (Spinner) itemView.findViewById(R.id.measurement_unit_spinner);
            weightEdit = (EditText) itemView.findViewById(R.id.et_weight);
            editPriceIcon = (TextView) itemView.findViewById(R.id.edit_price_icon);
            editPriceCross = (TextView) itemView.findViewById(R.id.edit_price_cross);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout);
        }
    }

    /**
     * Makes a new adapter on each call, listing the unit names that fit the product's sold-in
     * value.
     */
    public void setMeasurementUnitSpinner(Spinner spinner, int soldInValue) {
        unitNames = CommonUtils.measurementUnitName(soldInValue);
        spinner.setAdapter(new ArrayAdapter(context, R.layout.spinner_item_black, unitNames));
    }

    /**
     * Matches names ignoring case and returns the toUnit of the first match, or -1 when none
     * matches. It reloads the unit list from the DAO on each call instead of using
     * measurementUnits.
     */
    public int getUnitID(String unitName) {
        for (MeasurementUnit measurementUnit : MeasurementUnitDao.getMeasurementUnits()) {
            if (measurementUnit.getName().equalsIgnoreCase(unitName))
                return measurementUnit.getToUnit();
        }
        return -1;
    }

    /**
     * Uses the same case-insensitive first-match scan as getUnitID, but returns the unit's own ID,
     * or -1 when none matches.
     */
    public int getDisplayUnitID(String unitName) {
        for (MeasurementUnit measurementUnit : MeasurementUnitDao.getMeasurementUnits()) {
            if (measurementUnit.getName().equalsIgnoreCase(unitName))
                return measurementUnit.getUnitID();
        }
        return -1;
    }

    /**
     * Hides the keyboard using the edit field's window token, so it works for whichever row's
     * field is focused.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
