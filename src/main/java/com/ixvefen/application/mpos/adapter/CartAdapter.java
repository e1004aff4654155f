/*
 * Shows the cart's OrderItems as read-only rows in a RecyclerView. onBindViewHolder fills in the
 * name, batch or variant, price line, quantity with unit, MRP and discounted total, and hides
 * every editing control. getFilter narrows items to product names that contain the typed text,
 * while allItems keeps the full list to filter from. updateQuantity is called by the quantity
 * dialog's done handler. It checks the stock alert, then writes the new quantity and tells the
 * CartItemClickListener the previous one. The constructor reads the chain industry, the fine-dine
 * flag and the variable-price permission once.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartItemViewHolder> implements Filterable {

    Context context;
    /**
     * These are the rows currently shown; a filter result replaces this list, and getItemCount and
     * onBindViewHolder read from it.
     */
    List<OrderItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    private CartItemClickListener itemClickListener;
    OpenBill openBill;
    boolean allowVariablePrice;
    /**
     * This is the unfiltered list the filter searches. It starts as the same list reference that
     * is passed in as items.
     */
    List<OrderItem> allItems = Collections.emptyList();

    /**
     * Kept for its window: updateQuantity and the cancel listener change the soft input mode
     * through it.
     */
    Activity activity;
    boolean isFoodChain;

    boolean isFineDine;
    boolean isElectronicIndustry;

    /**
     * The context is cast to MainActivity, so this adapter can only be built with that activity as
     * its context.
     */
    public CartAdapter(Activity activity, Context context, List<OrderItem> items, LayoutInflater inflater, CartItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = inflater;
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.openBill = QBApp.getInstance().getOpenBill();
        this.allowVariablePrice = AppPreferences.getAllowVariablePrice(context);
        this.allItems = items;
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        if (null != chainInfo && chainInfo.getIndustry().equalsIgnoreCase("FOOD")) {
            isFoodChain = true;
        } else {
            isFoodChain = false;
        }

        isFineDine = ((MainActivity) context).isFineDine();
        isElectronicIndustry = CommonUtils.isIndustryElectronic(((MainActivity) context).getChainInfo());

        // allowVariablePrice starts from the preference. If the permission record exists, it stays
        // true only when the logged-in user holds that permission and the preference is on. If
        // there is no record, the preference value stands.
        Permission permission = PermissionDao.getPermission("ALLOW_VARIABLE_PRICING");
        if (permission != null) {
            if (PermissionDao.isPermissionsForUserID(DatabaseHelper.getsInstance(context).getLoggedInUserID(), permission.getPermissionID())) {
                if (AppPreferences.getAllowVariablePrice(context)) {
                    allowVariablePrice = true;
                } else {
                    allowVariablePrice = false;
                }
            } else {
                allowVariablePrice = false;
            }
        }
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_item_snippet, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, final int position) {
        final OrderItem item = items.get(position);
        String name = item.getProductName();
        String batchVarietyName = "";
        if (!StringUtils.isEmpty(item.getBatchVariantName())) {
            // A trailing newline is added here; it is trimmed again when the text is reset further
            // down the bind.
            batchVarietyName = item.getBatchVariantName() + "\n";
        }

        holder.productName.setText(name);
        holder.batchVariantText.setText(batchVarietyName);
        if (StringUtils.isEmpty(batchVarietyName)) {
            holder.batchVariantText.setVisibility(View.GONE);
        } else {
            holder.batchVariantText.setVisibility(View.VISIBLE);
        }

        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        // Tax-inclusive items use original price times quantity when an original price is set
        double productValues = 00.00;
        // For a tax-inclusive item with an original price of 50 and quantity 2, the value is 100.
        // With an original price of 0, the item's product value is used instead.
        if (item.getPriceIncludesTaxes()) {
            productValues = (item.getProductOriginalPrice() != 0.0) ?
                    item.getProductOriginalPrice() * item.getQuantityOrdered() : item.getProductValue();
        } else {
            productValues = item.getProductValue();
        }
        // The earlier value is kept (rounded) only when the receipt shows tax-inclusive item
        // prices. Otherwise it is replaced by base price times quantity: base 40 and quantity 2
        // give 80.
        if (receipt != null && receipt.isShowItemPriceIncludesTaxes()) {
            productValues = StringUtils.roundDouble(productValues, CommonUtils.ROUNDING_NUMBER);
        } else {
            productValues = item.getProductBasePrice() * item.getQuantityOrdered();
        }
        // The price text is set here, but priceText is hidden at the end of this bind.
        holder.priceText.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(productValues, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        // The quantity keeps its fraction in this label, matching the quantity label.
        holder.individualPriceText.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " X " + QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(item.getProductBasePrice(), CommonUtils.ROUNDING_NUMBER)));

        // The divider is hidden under the last row only. Both branches are needed because holders
        // are recycled.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A null unit is treated like PIECE. Any other unit adds its short name after the quantity
        // in both the label and the edit field. unitNameText stays hidden in both branches.
        if (item.getSoldInValue() != null && !(item.getSoldInValue().equalsIgnoreCase("PIECE"))) {
            holder.unitNameText.setVisibility(View.GONE);
            holder.quantityText.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " " + CommonUtils.getUnitShortName(item
                    .getSoldInValue()) + " X ");
            holder.unitNameText.setText("" + CommonUtils.getUnitShortName(item
                    .getSoldInValue()));


            holder.quantityEdit.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " " + CommonUtils.getUnitShortName(item
                    .getSoldInValue()));
        } else {
            holder.unitNameText.setVisibility(View.GONE);
            holder.quantityText.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " X ");
            holder.quantityEdit.setText("" + CommonUtils.removeLastFromDouble(item.getQuantityOrdered()));

        }
        holder.mrpText.setText("MRP: " + QBApp.getInstance().getCurrencySymbol() + " " + item.getMRP());
        // The discounted total shows only for tax-inclusive items with discount-on-MRP enabled and
        // a positive discount. It is productValues minus the discount, so 100 with a discount of
        // 10 shows 90.
        if (item.getPriceIncludesTaxes() && AppPreferences.getApplyDiscountOnMrp() && item.getDiscountValues() > 0) {
            holder.totalAmountText.setVisibility(View.VISIBLE);
        } else {
            holder.totalAmountText.setVisibility(View.GONE);
        }
        holder.totalAmountText.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((productValues - item.getDiscountValues()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        // Items whose inventory behaviour is "increase" are coloured dark red in name, price and
        // quantity. The else branch resets them to black, because recycled holders keep their old
        // colour otherwise.
        if (item.getInventoryBehaviourOnSales().equalsIgnoreCase("increase")) {
            holder.productName.setTextColor(context.getResources().getColor(R.color.red_dark));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.red_dark));
            holder.quantityText.setTextColor(context.getResources().getColor(R.color.red_dark));
        } else {
            holder.productName.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.black));
            holder.quantityText.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.mrpText.setVisibility(View.VISIBLE);

        // The batch text is set again with the newline trimmed, so the visibility check is
        // repeated for the same value.
        holder.batchVariantText.setText(batchVarietyName.trim());
        if (StringUtils.isEmpty(batchVarietyName)) {
            holder.batchVariantText.setVisibility(View.GONE);
        } else {
            holder.batchVariantText.setVisibility(View.VISIBLE);
        }
        // Delete, plus and minus are hidden and the quantity field is disabled and hidden, which
        // leaves every row read-only in this adapter.
        holder.deleteButton.setVisibility(View.GONE);
        holder.minusButton.setVisibility(View.GONE);
        holder.plusButton.setVisibility(View.GONE);
        holder.quantityEdit.setEnabled(false);

        holder.quantityEdit.setVisibility(View.GONE);
        holder.priceText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the layout again.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView priceText;
        TextView unitNameText;
        TextView quantityText;
        TextView modifiersText;
        ImageView deleteButton;
        ImageView plusButton;
        ImageView minusButton;
        View discountView;
        TextView batchVariantText;
        LinearLayout discountContainer;
        LinearLayout modifierContainer;
        TextView individualPriceText;
        LinearLayout itemParent;
        View divider;
        RelativeLayout kotLayout;
        TextView totalAmountText;
        TextView mrpText;
        EditText quantityEdit;
        LinearLayout quantityLayout;
        TextView kotNoText;
        ImageView kotPrintIcon;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.item_name);
            priceText = (TextView) itemView.findViewById(R.id.item_price);
            batchVariantText = (TextView) itemView.findViewById(R.id.item_imei);
            quantityText = (TextView) itemView.findViewById(R.id.item_qty);
            mrpText = (TextView) itemView.findViewById(R.id.item_mrp);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            unitNameText = (TextView) itemView.findViewById(R.id.tv_unit_name);
            discountView = (TextView) itemView.findViewById(R.id.item_discount);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            individualPriceText = (TextView) itemView.findViewById(R.id.tv_individual_price);
            itemParent = (LinearLayout) itemView.findViewById(R.id.ll_cart_item_parent);
            divider = itemView.findViewById(R.id.line);
            kotLayout = (RelativeLayout) itemView.findViewById(R.id.ll_kot);
            kotNoText = (TextView) itemView.findViewById(R.id.tv_kot_no);
            modifiersText = (TextView) itemView.findViewById(R.id.tv_modifiers);

            kotPrintIcon = (ImageView) itemView.findViewById(R.id.iv_kot_print);
            totalAmountText = (TextView) itemView.findViewById(R.id.tv_total_amount);
            quantityEdit = (EditText) itemView.findViewById(R.id.et_quantity);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.llQuantity);
        }
    }


    /**
     * A new Filter is returned on each call. Filter runs performFiltering on a worker thread and
     * publishResults on the UI thread, which then redraws the whole list.
     */
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Either the filtered ArrayList or allItems itself is stored in items here.
                items = (ArrayList<OrderItem>) results.values;
                notifyDataSetChanged();
            }

            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<OrderItem> results = new ArrayList<OrderItem>();
                // If allItems is null, it is rebuilt from the rows currently shown before
                // searching.
                if (allItems == null)
                    allItems = new ArrayList<OrderItem>(items);
                // A null or empty constraint returns the full list, which clears any filter.
                if (constraint != null && constraint.length() != 0) {
                    // Both sides are lowercased, so the match ignores case: "tea" matches "Green
                    // Tea". Null items and items with null names are skipped.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {

                        OrderItem item = allItems.get(i);

                        if (item != null && null != item.getProductName() && item.getProductName().toLowerCase().contains(constraint.toString())) {
                            results.add(item);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                } else {
                    oReturn.count = allItems.size();
                    oReturn.values = allItems;
                }
                return oReturn;
            }
        };
        return filter;
    }


    /**
     * When stock alerts are on and qty exceeds the inventory amount, only a low-quantity alert is
     * shown, with the amount unless stock levels are hidden. The quantity stays unchanged and the
     * dialog stays open.
     */
    public void updateQuantity(OrderItem selectedItem, double qty, Dialog dialog) {
        if (AppPreferences.getEnableStockAlert(context) && qty > selectedItem.getInventoryAmount()) {
            if (AppPreferences.getHideStockLevel(context)) {
                AlertDialogWindow.showDialog(context, context.getString(R.string.low_quantity_header), context.getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_error_black_24dp);
            } else
                AlertDialogWindow.showDialog(context, context.getString(R.string.low_quantity_header), context.getString(R.string.low_quantity_message) + selectedItem.getInventoryAmount(), R.drawable.ic_error_black_24dp);
        } else {
            // setSoftInputMode sets the whole mode, so the second call replaces the first and
            // leaves ADJUST_RESIZE.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The old quantity is read before it is overwritten, so the listener gets both the
            // updated item and its previous quantity.
            double currentQty = selectedItem.getQuantityOrdered();
            selectedItem.setQuantityOrdered(qty);
            itemClickListener.onCartItemClick(selectedItem, currentQty);
            dialog.dismiss();
        }
    }

}
