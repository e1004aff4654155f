/*
 * Shows a form of stock products, one row per product with its expected and added quantities and a
 * remark the user can pick. Remark choices are read from RemarkStore once, at construction.
 * Tapping a row's remark area opens InventorySelectionDialog with those choices, and the chosen
 * remark is written both to the product and to the row's text. isRemarksAdded then checks the
 * products, not the rows, to decide whether every product has a remark.
 */
package com.ixvefen.application.mpos.inventoryAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ValidationFormAdapter extends RecyclerView.Adapter<ValidationFormAdapter.ValidationViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<StockProduct> products;
    /**
     * Each bind appends the bound holder here, so the same recycled holder can appear more than
     * once.
     */
    private List<ValidationViewHolder> holders = new ArrayList<>();
    List<Remark> remarkList = new ArrayList<>();

    public ValidationFormAdapter(Activity activity, List<StockProduct> products, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        this.products = products;
        // Queried once per adapter. The same list is handed to the dialog on every tap.
        remarkList = RemarkStore.getRemarkListByValue("STOCK_VARIANCE");
    }

    @Override
    public ValidationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.validation_form_list_item, parent, false);
        return new ValidationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ValidationViewHolder holder, final int position) {
        final StockProduct product = products.get(position);
        holders.add(holder);
        holder.name.setText(product.getProductName());
        holder.details.setText(activity.getString(R.string.size) + ": " + product.getVariantName() + "\n" +
                activity.getString(R.string.barcode) + ": " + product.getBarcode());
        holder.oldQuantity.setText(activity.getString(R.string.expected) + ": " + CommonUtils.removeLastFromDouble(products.get(position).getOldQuantity()));
        holder.newQuantity.setText(activity.getString(R.string.added) + " " + CommonUtils.removeLastFromDouble(products.get(position).getNewQuantity()));
        // An empty remark shows the "none" label on screen only. The product's remarks stay empty,
        // so isRemarksAdded still counts that product as missing a remark.
        if (!StringUtils.isEmpty(product.getRemarks())) {
            holder.remarksText.setText(product.getRemarks());
        } else {
            holder.remarksText.setText(activity.getString(R.string.none));
        }


        holder.remarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onRemarksSelection acts here. The other callbacks of the shared listener
                // interface are left empty, because this dialog is opened for remarks only.
                InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(new InventorySelectionDialog.onSelectionListener() {
                    @Override
                    public void onVendorClick(Vendor vendor) {

                    }

                    @Override
                    public void onRemarksSelection(Remark remark) {
                        // Writing to the product, and not only to the view, keeps the choice when
                        // the row is rebound and lets isRemarksAdded see it.
                        product.setRemarks(remark.getRemark());
                        holder.remarksText.setText(remark.getRemark());
                    }

                    @Override
                    public void onUnitSelection(MeasurementUnit unit) {

                    }

                    @Override
                    public void onSourceSelection(int addressLocation, String data, String tableName) {

                    }

                    @Override
                    public void onDestinationSelection(int addressLocation, String data, String tableName) {

                    }
                });
                // The row's current text is passed as the present value. It is the "none" label
                // when no remark has been set yet.
                inventorySelectionDialog.showRemarksDialog(activity, inflater, holder.remarksText.getText().toString(), remarkList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Returns false at the first product whose remarks text is empty, and true otherwise,
     * including when the product list is empty.
     */
    public boolean isRemarksAdded() {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getRemarks().length() == 0)
                return false;
        }
        return true;
    }

    public interface onDeleteClick {
        void onDeleteClick(StockProduct product);
    }

    class ValidationViewHolder extends RecyclerView.ViewHolder {

        TextView name, newQuantity, oldQuantity, details, remarksText;
        RelativeLayout remarksLayout;

        public ValidationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.selected_product_name);
            oldQuantity = (TextView) itemView.findViewById(R.id.old_qty);
            details = (TextView) itemView.findViewById(R.id.selected_item_extras);
            newQuantity = (TextView) itemView.findViewById(R.id.newqty);
            remarksText = (TextView) itemView.findViewById(R.id.tv_remarks);
            remarksLayout = (RelativeLayout) itemView.findViewById(R.id.layout_remarks);
        }
    }
}
