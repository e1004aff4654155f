/*
 * Shows the products of a purchase-order confirmation list in a RecyclerView, and lets each row
 * change its ordered quantity, rate and remark when editing is allowed. The constructor builds one
 * remark list shared by all rows: stored stock-variance remarks, then a " + Add New" entry, then
 * any other remarks already on the products. It also fills in blank product remarks. Each bind
 * fills a row from the product at that position and attaches listeners that write edits straight
 * into that StockProduct, then call notifyDataSetChanged and the OnProductItemListener. getFilter
 * narrows products to a subset of allProducts by name or variant, while enteredRates keeps typed
 * rates across rebinds.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POConfirmationAdapter extends RecyclerView.Adapter<POConfirmationAdapter.ProductViewHolder> implements Filterable {
    /**
     * Rows currently shown; it starts as the caller's list itself and is later replaced by filter
     * results.
     */
    private List<StockProduct> products = new ArrayList<>();
    /**
     * Unfiltered list used as the filter source; it holds the same product objects as products, so
     * an edit made through one list is seen in the other.
     */
    private List<StockProduct> allProducts = new ArrayList<>();
    private List<String> remarks = new ArrayList<>();
    /**
     * Loaded once when the adapter is created; every quantity and cost conversion in this adapter
     * reads this list.
     */
    private List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    /**
     * Raw text of the last rate committed with Done, per product; while an entry exists, binds
     * show that text and leave costPrice alone.
     */
    private Map<StockProduct, String> enteredRates = new HashMap<>();
    /**
     * Starts true and is cleared in the constructor only when the host is a PurchaseOrderActivity
     * in view-only mode.
     */
    boolean editable = true;
    private Context context;
    private LayoutInflater inflater;
    private OnProductItemListener listener;

    public POConfirmationAdapter(Context context, boolean isFineDine, List<StockProduct> products, LayoutInflater inflater, OnProductItemListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.products = products;
        this.allProducts.addAll(products);
        // A Context that is not a PurchaseOrderActivity leaves the rows editable.
        if(context instanceof PurchaseOrderActivity) {
            if(((PurchaseOrderActivity) context).isOnlyViewMode()) {
                editable = false;
            }
        }
        // The order of remarks matters: stored stock-variance remarks come first, then the Add New
        // entry, then product remarks not yet in the list.
        for(Remark r : RemarkStore.getRemarkList()) {
            if(r.getRemarkType().equalsIgnoreCase("STOCK_VARIANCE")) {
                remarks.add(r.getRemark());
            }
        }
        // The spinner listener compares against this exact string, leading space included, to open
        // the new-remark input.
        remarks.add(" + Add New");
        for(int i = 0 ; i < this.products.size(); i++) {
            // A blank remark takes remarks.get(0), which is the first stock-variance remark, or
            // the Add New entry itself when the store has none. A remark not yet in the list is
            // appended after Add New so the spinner can select it.
            if(this.products.get(i).getRemarks().equalsIgnoreCase("")) {
                this.products.get(i).setRemarks(remarks.get(0));
            } else if(!remarks.contains(this.products.get(i).getRemarks())) {
                remarks.add(this.products.get(i).getRemarks());
            }
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stock_confirm_list_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder( POConfirmationAdapter.ProductViewHolder holder, int position) {
        // The listeners below capture this product object, so every edit from this row changes the
        // same instance that products and allProducts hold.
        StockProduct product = products.get(position);
        // A bind sets costPrice to the base price unless a rate was entered in the cost field.
        String enteredRate = enteredRates.get(product);
        if(enteredRate == null) {
            product.setCostPrice(product.getProductBasePrice());
        }
        holder.productName.setText(product.getProductName());
        // Shows the typed rate exactly as entered when one exists, otherwise the base price as
        // text; for example, a base price of 12.5 shows "12.5".
        holder.costPriceEdit.setText(enteredRate != null ? enteredRate : ""+product.getProductBasePrice());
        // Variant name wins over size name. For example, variant "Large" with barcode "890" gives
        // the size label, ": Large", a newline, then the barcode label and ": 890". With no size
        // and no barcode the text is empty.
        String name = "";
        if(!StringUtils.isEmpty(product.getVariantName())){
            name += context.getString(R.string.size)+": "+product.getVariantName()+"\n";
        }else if(!StringUtils.isEmpty(product.getSizeName())){
            name += context.getString(R.string.size)+": "+product.getSizeName()+"\n";
        }
        if(!StringUtils.isEmpty(product.getBarcode())){
            name += context.getString(R.string.barcode)+": "+product.getBarcode();
        }
        holder.barcodeText.setText(name);
        holder.soldInText.setText(product.getDisplaySoldIn());
        holder.rateLabel.setText(context.getString(R.string.rate));
        // Both branches set every control because holders are recycled, and a row may last have
        // been bound in the other state.
        if(!editable) {
            holder.quantityEdit.setEnabled(false);
            holder.costPriceEdit.setEnabled(false);
            holder.decreaseButton.setEnabled(false);
            holder.increaseButton.setEnabled(false);
        } else {
            holder.quantityEdit.setEnabled(true);
            holder.costPriceEdit.setEnabled(true);
            holder.decreaseButton.setEnabled(true);
            holder.increaseButton.setEnabled(true);
        }
        // Parent requisition data overrides the editable state: the quantity field stays locked
        // and the stepper buttons are hidden, while the rate field still follows editable.
        if(QBApp.getInstance().isParentRequisitionData()) {
            holder.quantityEdit.setEnabled(false);
            holder.decreaseButton.setVisibility(View.GONE);
            holder.increaseButton.setVisibility(View.GONE);
        }
        // Units other than Piece get a typed decimal quantity; Piece or a null sold-in value gets
        // the stepper layout with a text label.
        if(product.getSoldIn()!=null && !product.getSoldIn().equalsIgnoreCase("Piece")){
            holder.quantityEdit.setVisibility(View.VISIBLE);
            holder.pieceQuantityLayout.setVisibility(View.GONE);
            holder.quantityEdit.setText(""+product.getDisplayQuantityOrdered());
        } else {
            holder.quantityEdit.setVisibility(View.GONE);
            holder.pieceQuantityLayout.setVisibility(View.VISIBLE);
            holder.quantityText.setText(""+product.getDisplayQuantityOrdered());
        }
        // Listeners are replaced on each bind, so each one captures only the product currently
        // bound to this holder.
        holder.quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done commits. Empty text or a zero value shows a toast. Quantity is
                // converted using the display unit name.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(holder.quantityEdit.getText().toString().length()>0) {
                        if(StringUtils.parseDouble(holder.quantityEdit.getText().toString()) != 0) {
                            product.setDisplayQuantity(StringUtils.parseDouble(holder.quantityEdit.getText().toString()));
                            // Quantity must be set before setNewQuantity copies it;
                            // notifyDataSetChanged rebinds the rows before the listener hears of
                            // the change.
                            product.setQuantity(CommonUtils.getQuantity(product.getDisplayUnitName(),
                                    StringUtils.parseDouble(holder.quantityEdit.getText().toString()),
                                    measurementUnits));
                            product.setNewQuantity(product.getQuantity());
                            notifyDataSetChanged();
                            listener.onQuantityEdit(product);
                            hideKeyboard(holder.quantityEdit);
                        } else {
                            a_2.make(context, context.getString(R.string.enetr_valid_qty), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
                        }
                    } else {
                        a_2.make(context, context.getString(R.string.enetr_valid_qty), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
                    }
                    return true;
                } else {
                    // Any other action closes the keyboard using the rate field's window token and
                    // returns false, so the default action handling still runs.
                    hideKeyboard(holder.costPriceEdit);
                    return false;
                }
            }
        });
        holder.costPriceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(holder.costPriceEdit.getText().toString().length()>0) {
                        // The typed value is kept as the display cost, while costPrice gets the
                        // value CommonUtils.getCostPrice derives from the display unit ID and the
                        // product's current quantity.
                        double costPrice = StringUtils.parseDouble(holder.costPriceEdit.getText().toString());
                        double price = CommonUtils.getCostPrice(product.getDisplayUnitID(),
                                costPrice,
                                product.getQuantity(),
                                measurementUnits);
                        product.setDisplayCostPrice(costPrice);
                        product.setCostPrice(price);
                        // Storing the raw text stops the next bind from resetting costPrice to the
                        // base price.
                        enteredRates.put(product, holder.costPriceEdit.getText().toString());
                        listener.onQuantityEdit(product);
                    } else {
                        // Empty text leaves the price, display cost and stored rate unchanged.
                        a_2.make(context, context.getString(R.string.enter_amount), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
                    }
                    return true;
                }
                return false;
            }
        });
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast truncates, so a quantity of 2.5 becomes 2 and one tap sets 1; the
                // quantity never drops below 1, and taps at 1 do nothing.
                int qty = (int) product.getDisplayQuantityOrdered();
                if(qty>1){
                    --qty;
                    product.setDisplayQuantity(qty);
                    // This conversion uses the display sold-in text, whereas the typed-quantity
                    // path uses the display unit name.
                    product.setQuantity(CommonUtils.getQuantity(product.getDisplaySoldIn(),
                            qty,
                            measurementUnits));
                    product.setNewQuantity(product.getQuantity());
                    holder.quantityText.setText(""+qty);
                    notifyDataSetChanged();
                    listener.onQuantityEdit(product);
                }
            }
        });
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is truncated before one is added, so 2.5 becomes 3; there is no upper
                // bound.
                int qty = (int) product.getDisplayQuantityOrdered();
                ++qty;
                product.setDisplayQuantity(qty);
                product.setQuantity(CommonUtils.getQuantity(product.getDisplaySoldIn(),
                        qty,
                        measurementUnits));
                product.setNewQuantity(product.getQuantity());
                holder.quantityText.setText(""+qty);
                listener.onQuantityEdit(product);
                notifyDataSetChanged();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductClick(product);
            }
        });
        // For stock transfers the spinner is hidden but is still filled and set to the product's
        // remark, so its value stays in step with the product; the transfer layout is hidden in
        // both branches.
        if(QBApp.getInstance().isStockTransferCall()) {
            holder.transferLayout.setVisibility(View.GONE);
            holder.remarksSpinner.setVisibility(View.GONE);
            setRemarksSpinner(holder.remarksSpinner);
            setSelectedSpinnerValue(product, holder.remarksSpinner);
        } else {
            holder.transferLayout.setVisibility(View.GONE);
        }
        holder.remarksSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int i, long l, Object o) {
                String item = (String) o;
                // Picking the Add New entry swaps the spinner for the text input and leaves the
                // product's remark unchanged.
                if(item.toString().equalsIgnoreCase(" + Add New")) {
                    holder.newRemarkLayout.setVisibility(View.VISIBLE);
                    holder.remarksSpinner.setVisibility(View.GONE);
                } else {
                    product.setRemarks(item.toString());
                }
            }
        });
        holder.cancelRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.remarksSpinner.setVisibility(View.VISIBLE);
                holder.newRemarkLayout.setVisibility(View.GONE);
                holder.newRemarkEdit.setText("");
                // Rebinding lets setSelectedSpinnerValue restore the product's stored remark on
                // stock-transfer rows.
                notifyDataSetChanged();
            }
        });
        holder.saveRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is set even when it is a duplicate or empty. Only a new value is
                // added to the remarks list shared by every row, and only then does the input
                // close.
                product.setRemarks(holder.newRemarkEdit.getText().toString());
                if(!remarks.contains(product.getRemarks())) {
                    remarks.add(product.getRemarks());
                    holder.remarksSpinner.setVisibility(View.VISIBLE);
                    holder.newRemarkLayout.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        });
        // Without removing the old watcher, a recycled holder would gain one more watcher on each
        // bind.
        if (holder.textWatcher != null)
            holder.newRemarkEdit.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the text is empty, Save is hidden but keeps its space; Cancel stays visible
                // either way.
                if(editable.toString().length()>0) {
                    holder.saveRemarkButton.setVisibility(View.VISIBLE);
                    holder.cancelRemarkButton.setVisibility(View.VISIBLE);
                }else {
                    holder.saveRemarkButton.setVisibility(View.INVISIBLE);
                    holder.cancelRemarkButton.setVisibility(View.VISIBLE);
                }
            }
        };
        holder.newRemarkEdit.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName, barcodeText, quantityText, soldInText, rateLabel;
        EditText quantityEdit, costPriceEdit;
        View decreaseButton, increaseButton;
        MaterialSpinner remarksSpinner;
        RelativeLayout transferLayout, newRemarkLayout;
        LinearLayout pieceQuantityLayout;
        View itemLayout;
        TextView newRemarkEdit, saveRemarkButton, cancelRemarkButton;
        /**
         * Holds the watcher added in the last bind so that the next bind can remove it.
         */
        TextWatcher textWatcher;

        public ProductViewHolder( View itemView) {
            super(itemView);
        }
    }

    /**
     * Every spinner gets the same shared remarks list, so a remark saved from one row shows in all
     * of them.
     */
    public void setRemarksSpinner(MaterialSpinner spinner) {
        spinner.setItems(remarks);
    }

    /**
     * Uses the given field's window token; flag 0 asks for no special hide conditions.
     */
    public void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public Filter getFilter() {
        // Per android.widget.Filter, performFiltering runs on a worker thread and publishResults
        // on the UI thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty query publishes allProducts itself, so products then refers to that
                // list instead of the caller's. The cast holds because both result paths produce
                // an ArrayList.
                products = (ArrayList<StockProduct>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<StockProduct> filteredArray = new ArrayList<>();
                if (allProducts == null)
                    allProducts = new ArrayList<StockProduct>(products);
                // A null or empty query returns every product.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allProducts.size();
                    results.values = allProducts;
                } else {
                    // Matching ignores case using the default locale. A null product name or
                    // null variant name simply does not match.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allProducts.size(); i++) {
                        StockProduct data = allProducts.get(i);
                        if (data != null) {
                            // Matches a substring of the product name or the variant name; for
                            // example, "tea" matches "Green Tea" and also a variant named "Iced
                            // Tea".
                            if ((data.getProductName() != null && data.getProductName().toLowerCase().contains(constraint.toString())) || (data.getVariantName() != null && data.getVariantName().toLowerCase().contains(constraint.toString()))) {
                                filteredArray.add(data);
                            }
                        }
                    }
                    results.count = filteredArray.size();
                    results.values = filteredArray;
                }
                return results;
            }
        };
    }

    /**
     * Both callbacks run after the product has already been updated; onQuantityEdit fires for rate
     * changes as well as quantity changes.
     */
    public interface OnProductItemListener {
        void onProductClick(StockProduct product);

        void onQuantityEdit(StockProduct product);
    }

    /**
     * The product and adapter fields must be set before this is attached. It checks the parsed
     * value, as the Done handler does, so it also rejects "0.0". It runs on every edit.
     */
    public class ProductQuantityWatcher implements TextWatcher {
        StockProduct product;
        POConfirmationAdapter adapter;

        public void afterTextChanged(Editable s) {
            // The parsed value is used only when the text is non-empty. Empty or zero input calls
            // a_2.make with the invalid-quantity message and leaves the product as it was.
            double quantity = StringUtils.parseDouble(s.toString());
            if (s.length() > 0) {
                if (quantity != 0) {
                    product.setDisplayQuantity(quantity);
                    product.setQuantity(CommonUtils.getQuantity(product.getDisplayUnitName(),
                            quantity,
                            adapter.measurementUnits));
                    product.setNewQuantity(product.getQuantity());
                    adapter.notifyDataSetChanged();
                } else {
                    a_2.make(adapter.context, adapter.context.getString(R.string.enetr_valid_qty), adapter.context.getResources().getColor(R.color.colorPrimary), adapter.context.getResources().getColor(R.color.colorPrimary));
                }

            } else {
                a_2.make(adapter.context, adapter.context.getString(R.string.enetr_valid_qty), adapter.context.getResources().getColor(R.color.colorPrimary), adapter.context.getResources().getColor(R.color.colorPrimary));
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    /**
     * Every callback does nothing.
     */
    public class EmptyTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    /**
     * A remark not in the list leaves the spinner's current selection as it was, which may be one
     * left from a recycled row.
     */
    public void setSelectedSpinnerValue(StockProduct product, MaterialSpinner remarksSpinner) {
        if (remarks.contains(product.getRemarks())) {
            remarksSpinner.setSelectedIndex(remarks.indexOf(product.getRemarks()));
        }
    }

}
