/*
 * Renders one StockAuditItem as labelled lines of text. mapBindings fills twenty-two slots: the
 * root, twenty tagged text views, and the tv_qty view found by id. Nine of them go to superclass
 * fields and thirteen to private fields here. setDetail stores the item, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings snapshots and clears the
 * flags, reads each getter of the item once, builds "Label: value" strings, and writes them all to
 * their views whenever either bit is set.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class StockAuditDetailBindingImpl extends StockAuditDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The number in each field name is not its slot: mboundView1 holds slot 10, mboundView2 holds
     * slot 8 and mboundView20 holds slot 9, as assigned in the constructor.
     */
    private final TextViewSemiBold mboundView1;
    private final TextViewSemiBold mboundView10;
    private final TextViewSemiBold mboundView11;
    private final TextViewSemiBold mboundView12;
    private final TextViewSemiBold mboundView13;
    private final TextViewSemiBold mboundView14;
    private final TextViewSemiBold mboundView15;
    private final TextViewSemiBold mboundView16;
    private final TextViewSemiBold mboundView17;
    private final TextViewSemiBold mboundView18;
    private final TextViewSemiBold mboundView19;
    private final TextViewSemiBold mboundView2;
    private final TextViewSemiBold mboundView20;
    /**
     * Bit 0x1 means detail changed and bit 0x2 means invalidateAll was called. Starting at all
     * ones keeps the binding pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only tv_qty is found by id, at slot 21; the other views are found through their binding
        // tags.
        sViewsWithIds.put(R.id.tv_qty, 21);
    }

    public StockAuditDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty-two slots: 0 is the root, 1 to 20 are tagged views, and 21 is tv_qty.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private StockAuditDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // quantityText comes from slot 21, the tv_qty view. It gets no setTag(null) below, and
        // executeBindings never writes to it.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextViewSemiBold) bindings[5],
                (TextViewSemiBold) bindings[2], (TextViewSemiBold) bindings[4], (TextViewSemiBold) bindings[1],
                (TextViewSemiBold) bindings[21], (TextViewSemiBold) bindings[6], (TextViewSemiBold) bindings[7],
                (TextViewSemiBold) bindings[3]);
        // Each tagged view's tag is cleared once mapBindings has located it.
        this.rootLayout.setTag(null);
        this.mboundView1 = (TextViewSemiBold) bindings[10];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextViewSemiBold) bindings[11];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextViewSemiBold) bindings[12];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextViewSemiBold) bindings[13];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextViewSemiBold) bindings[14];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextViewSemiBold) bindings[15];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextViewSemiBold) bindings[16];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextViewSemiBold) bindings[17];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextViewSemiBold) bindings[18];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextViewSemiBold) bindings[19];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextViewSemiBold) bindings[20];
        this.mboundView19.setTag(null);
        this.mboundView2 = (TextViewSemiBold) bindings[8];
        this.mboundView2.setTag(null);
        this.mboundView20 = (TextViewSemiBold) bindings[9];
        this.mboundView20.setTag(null);
        this.barcodeText.setTag(null);
        this.brandNameText.setTag(null);
        this.hsnText.setTag(null);
        this.productNameText.setTag(null);
        this.skuText.setTag(null);
        this.unitNameText.setTag(null);
        this.variantNameText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass. That pass runs even if setDetail is never
        // called, and then every label shows null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDetail(StockAuditItem Detail) {
        // The field is written before the flag, so the pass requested below reads the new item.
        this.detail = Detail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property observers, then schedules executeBindings through
        // requestRebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a setDetail during this
            // pass sets the bit again and causes another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The pass works on this local copy, so a setDetail racing with it affects only the next
        // pass.
        StockAuditItem detail2 = this.detail;
        String wastageText = null;
        String billableQuantityText = null;
        String hsnOrSACCodeText = null;
        String stockTransferText = null;
        String stockClosingCostText = null;
        String brandNameText2 = null;
        String timezoneText = null;
        String stockOrderText = null;
        String stockValidationText = null;
        String stockOutText = null;
        String unitNameText2 = null;
        String stockInText = null;
        String stockClosingText = null;
        String stockNetText = null;
        String stockOpeningText = null;
        String dumpText = null;
        String variantNameText2 = null;
        String barcodeText2 = null;
        String skuText2 = null;
        String productName = null;
        // Mask 0x3 covers both a new detail (0x1) and invalidateAll (0x2). With neither bit set,
        // the views keep their current text.
        if ((dirtyFlags & 0x3L) != 0) {
            Object wastage = null;
            Double billableQuantity = null;
            String hsnOrSACCode = null;
            Double stockTransfer = null;
            Double stockClosingCost = null;
            String brandName = null;
            String timezone = null;
            Double stockOrder = null;
            Double stockValidation = null;
            Double stockOut = null;
            String unitName = null;
            Double stockIn = null;
            Double stockClosing = null;
            Double stockNet = null;
            Double stockOpening = null;
            Double dump = null;
            String variantName = null;
            String barcode = null;
            String sku = null;
            // A null detail leaves every raw value null, but the labels below still build, e.g.
            // "SKU: null", and productName stays null.
            if (detail2 != null) {
                wastage = detail2.getWastage();
                billableQuantity = detail2.getBillableQuantity();
                hsnOrSACCode = detail2.getHSNOrSACCode();
                stockTransfer = detail2.getStockTransfer();
                stockClosingCost = detail2.getStockClosingCost();
                brandName = detail2.getBrandName();
                timezone = detail2.getTimezone();
                productName = detail2.getProductName();
                stockOrder = detail2.getStockOrder();
                stockValidation = detail2.getStockValidation();
                stockOut = detail2.getStockOut();
                unitName = detail2.getUnitName();
                stockIn = detail2.getStockIn();
                stockClosing = detail2.getStockClosing();
                stockNet = detail2.getStockNet();
                stockOpening = detail2.getStockOpening();
                dump = detail2.getDump();
                variantName = detail2.getVariantName();
                barcode = detail2.getBarcode();
                sku = detail2.getSku();
            }
            // Concatenation prints null as the word null and prints a Double in Java's decimal
            // form. So a wastage of 2.5 gives "Wastage: 2.5", and a missing one gives "Wastage:
            // null".
            wastageText = "Wastage: " + wastage;
            billableQuantityText = "Billable Quantity: " + billableQuantity;
            hsnOrSACCodeText = "HSNOrSACCode: " + hsnOrSACCode;
            stockTransferText = "Stock Transfer: " + stockTransfer;
            stockClosingCostText = "Stock Closing Cost: " + stockClosingCost;
            brandNameText2 = "Brand Name: " + brandName;
            timezoneText = "TimeZone: " + timezone;
            stockOrderText = "Stock Order: " + stockOrder;
            stockValidationText = "Stock Validation: " + stockValidation;
            stockOutText = "Stock Out: " + stockOut;
            unitNameText2 = "Unit Name: " + unitName;
            stockInText = "Stock In : " + stockIn;
            stockClosingText = "Stock Closing: " + stockClosing;
            stockNetText = "Stock Net: " + stockNet;
            stockOpeningText = "Stock Opening: " + stockOpening;
            dumpText = "Dump: " + dump;
            variantNameText2 = "Variant Name: " + variantName;
            barcodeText2 = "Barcode: " + barcode;
            skuText2 = "SKU: " + sku;
        }
        // Uses the same mask as above, so the views are written exactly when their strings were
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            // Displayed values do not follow the field-name numbers: mboundView1 shows stock in,
            // mboundView2 shows stock closing and mboundView20 shows stock closing cost.
            TextViewBindingAdapter.setText(this.mboundView1, stockInText);
            TextViewBindingAdapter.setText(this.mboundView10, stockNetText);
            TextViewBindingAdapter.setText(this.mboundView11, stockOpeningText);
            TextViewBindingAdapter.setText(this.mboundView12, stockOrderText);
            TextViewBindingAdapter.setText(this.mboundView13, stockOutText);
            TextViewBindingAdapter.setText(this.mboundView14, stockTransferText);
            TextViewBindingAdapter.setText(this.mboundView15, stockValidationText);
            TextViewBindingAdapter.setText(this.mboundView16, dumpText);
            TextViewBindingAdapter.setText(this.mboundView17, wastageText);
            TextViewBindingAdapter.setText(this.mboundView18, billableQuantityText);
            TextViewBindingAdapter.setText(this.mboundView19, timezoneText);
            TextViewBindingAdapter.setText(this.mboundView2, stockClosingText);
            TextViewBindingAdapter.setText(this.mboundView20, stockClosingCostText);
            TextViewBindingAdapter.setText(this.barcodeText, barcodeText2);
            TextViewBindingAdapter.setText(this.brandNameText, brandNameText2);
            TextViewBindingAdapter.setText(this.hsnText, hsnOrSACCodeText);
            // The product name is the only value shown without a label, and a null detail passes
            // null to setText.
            TextViewBindingAdapter.setText(this.productNameText, productName);
            TextViewBindingAdapter.setText(this.skuText, skuText2);
            TextViewBindingAdapter.setText(this.unitNameText, unitNameText2);
            TextViewBindingAdapter.setText(this.variantNameText, variantNameText2);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only the detail variable is accepted; any other id returns false without changing state.
        if (com.ixvefen.application.mpos.BR.detail == variableId) {
            setDetail((com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
