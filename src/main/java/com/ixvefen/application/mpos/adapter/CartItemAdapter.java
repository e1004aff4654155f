/*
 * Shows the cart's order items in a RecyclerView. When DLF integration is enabled on a tablet it
 * uses a compact layout; otherwise it uses a fuller one. Chain, receipt and permission flags are
 * read once in the constructor and reused for every row, while prices, discounts, taxes,
 * identifiers and KOT headers are worked out from each OrderItem at bind time. Delete, detail,
 * discount, modifier, step and reprint taps are passed to the CartItemClickListener.
 * updateQuantity is the one place that writes a quantity itself, and it notifies the listener
 * afterwards. A Filter narrows displayedItems to rows whose product name contains the typed text,
 * and allItems stays the unfiltered source.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    Context context;
    private LayoutInflater inflater;
    private CartItemClickListener listener;
    OpenBill openBill;
    Receipt receipt;
    /**
     * Rows currently drawn and counted by getItemCount. The filter replaces this list, so every
     * position handed to the listener refers to this list and not to allItems.
     */
    List<OrderItem> displayedItems = Collections.emptyList();
    /**
     * Unfiltered source for the filter. The constructor points it at the very list object the
     * caller passed, so items the caller later adds to that list are seen by the next filtering
     * pass.
     */
    List<OrderItem> allItems = Collections.emptyList();
    Activity activity;
    /**
     * Decided in the constructor from the stored preference and, when an ALLOW_VARIABLE_PRICING
     * permission record exists, from whether the logged-in user holds it.
     */
    boolean allowVariablePrice;
    /**
     * These three flags are assigned only in the constructor, so a change of chain industry or
     * dining mode takes effect only in a newly built adapter.
     */
    boolean isFoodIndustry;
    boolean isFineDine;
    boolean isElectronicIndustry;

    /**
     * The context must be a MainActivity, because it is cast below to read the fine-dine flag and
     * chain info. Any other context throws ClassCastException during construction.
     */
    public CartItemAdapter(Activity activity, Context context, List<OrderItem> displayedItems, LayoutInflater inflater, CartItemClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.activity = activity;
        this.displayedItems = displayedItems;
        this.listener = listener;
        openBill = QBApp.getInstance().getOpenBill();
        allowVariablePrice = AppPreferences.getAllowVariablePrice(context);
        allItems = displayedItems;
        // isFoodIndustry is true only when chain info exists and its industry equals FOOD in any
        // letter case. A missing chain counts as non-food.
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        if (chainInfo != null &&
                chainInfo.getIndustry().equalsIgnoreCase("FOOD")) {
            isFoodIndustry = true;
        } else {
            isFoodIndustry = false;
        }
        isFineDine = ((MainActivity) context).isFineDine();
        isElectronicIndustry = CommonUtils.isIndustryElectronic(((MainActivity) context).getChainInfo());
        // With a permission record present, variable pricing needs both the user's grant and the
        // preference. Without one, the preference read above stands alone. Example: preference on,
        // record present, user not granted gives false.
        Permission permission = PermissionDao.getPermission("ALLOW_VARIABLE_PRICING");
        if (permission != null) {
            if (PermissionDao.isPermissionsForUserID(DatabaseHelper.getsInstance(context).getLoggedInUserID(), permission.getPermissionID()) &&
                    AppPreferences.getAllowVariablePrice(context)) {
                allowVariablePrice = true;
            } else {
                allowVariablePrice = false;
            }
        }
        // Receipt settings choose the price basis and the per-product tax line on every bind. When
        // it is null, prices fall back to base price times quantity and the tax line stays hidden.
        receipt = ChainReceiptSync.getReceiptInfo();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(AppPreferences.getEnableDlfIntegration() && context.getResources().getBoolean(R.bool.isTablet)) {
            View v = inflater.inflate(R.layout.cart_item_snippet2, parent, false);
            return new DlfCartItemViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.cart_item_snippet, parent, false);
            return new CartItemViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind sits in one try. An exception is logged, and the row keeps whatever had
        // been set on the holder before the failing step.
        try {
            final OrderItem item = displayedItems.get(position);
            String itemName = "";
            String itemIMEI = "";
            // This test must match the one in onCreateViewHolder, because the holder is cast
            // according to it. If the preference flips between creating and binding, the cast
            // throws and is caught at the end.
            if(AppPreferences.getEnableDlfIntegration() && (context.getResources().getBoolean(R.bool.isTablet))) {
                final DlfCartItemViewHolder viewHolder = (DlfCartItemViewHolder) holder;

                // Deletion is refused with a toast while either loyalty-coupon check reports an
                // applied coupon. For online orders the button is disabled instead and nothing is
                // removed.
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!((MainActivity) context).isOnLineOrder()){
                            if (CommonUtils.checkForEasyRewards()){
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart,  AppPreferences.getEasyRewardzDiscountName()));
                                return;
                            }
                            if (CommonUtils.checkForMLoyalImplemented()){
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart,  "applied"));
                                return;
                            }
                            viewHolder.deleteButton.setEnabled(true);
                            listener.onCartItemDelete(item);
                        } else {
                            viewHolder.deleteButton.setEnabled(false);
                        }
                    }
                });

                // Opening the item detail is blocked while an order-level discount is on the
                // order, so that discount must be removed first.
                viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtils.isOrderLevelDiscountApplied()){
                            CommonUtils.showToast(context,context.getString(R.string.please_remove_orderlvl_discount));
                            return;
                        }
                        listener.openCartDetail(item);
                    }
                });

                // The tax and discount totals open a breakdown dialog only when the item has at
                // least one tax line or applied discount; otherwise the tap does nothing.
                viewHolder.totalTaxesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOrderTaxList().size() > 0){
                            listener.showDialog(getProductTaxMap(item.getOrderTaxList()), "Total Tax");
                        }
                    }
                });

                viewHolder.totalDiscountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getAppliedDiscount().size() > 0) {
                            listener.showDialog(getProductDiscountMap(item.getAppliedDiscount()), "Total Discount");
                        }
                    }
                });
                // Text is filled after the listeners are attached, so an exception inside
                // bindDlfViewHolder still leaves the taps wired.
                bindDlfViewHolder(viewHolder, position, item);

            } else {
                final CartItemViewHolder viewHolder = (CartItemViewHolder) holder;
                itemName = item.getProductName();
                // itemIMEI starts with the batch variant name. Further down it gathers attributes,
                // IMEI, serial number and barcodes into one multi-line label.
                if (!StringUtils.isEmpty(item.getBatchVariantName())){
                    itemIMEI = item.getBatchVariantName();
                }
                viewHolder.itemNameView.setText(itemName);
                viewHolder.imeiView.setText(itemIMEI);
                if (StringUtils.isEmpty(itemIMEI)) {
                    viewHolder.imeiView.setVisibility(View.GONE);
                } else {
                    viewHolder.imeiView.setVisibility(View.VISIBLE);
                }
                // Same rule as getProductSellingPrice, so the two must change together. A
                // tax-inclusive item with a non-zero original price totals original times
                // quantity, otherwise productValue. When the receipt does not show tax-inclusive
                // prices, that is replaced by base price times quantity. Example: original 118,
                // base 100, quantity 2 gives 236 or 200.
                double itemTotalPrice = 0.0;
                if (item.getPriceIncludesTaxes()) {
                    if (item.getProductOriginalPrice() != 0) {
                        itemTotalPrice = item.getProductOriginalPrice() * item.getQuantityOrdered();
                    } else {
                        itemTotalPrice = item.getProductValue();
                    }
                } else {
                    itemTotalPrice = item.getProductValue();
                }
                if (receipt != null && receipt.isShowItemPriceIncludesTaxes()) {
                    itemTotalPrice = StringUtils.roundDouble(itemTotalPrice, CommonUtils.ROUNDING_NUMBER);
                } else {
                    itemTotalPrice = (item.getProductBasePrice() * item.getQuantityOrdered());
                }

                viewHolder.itemPriceView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(itemTotalPrice, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                // The per-unit label keeps the quantity's fraction, so 1.5 shows as 1.5.
                viewHolder.individualPriceView.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " X " + QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(item.getProductBasePrice(),CommonUtils.ROUNDING_NUMBER)));
                // Only the last row hides its separator. Every other row sets it visible again,
                // because recycled holders may carry the hidden state.
                if (position == displayedItems.size() - 1) {
                    viewHolder.lineView.setVisibility(View.GONE);
                } else {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                }
                // Units other than PIECE add the unit's short name after the quantity in both the
                // quantity label and the edit field. A null sold-in value is treated as pieces.
                if (item.getSoldInValue() != null && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                    viewHolder.unitNameView.setVisibility(View.GONE);
                    viewHolder.qtyView.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " " + CommonUtils.getUnitShortName(item.getSoldInValue())+" X ");
                    viewHolder.unitNameView.setText(""+CommonUtils.getUnitShortName(item.getSoldInValue()));
                    viewHolder.quantityEdit.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " " + CommonUtils.getUnitShortName(item.getSoldInValue()));
                } else {
                    viewHolder.unitNameView.setVisibility(View.GONE);
                    viewHolder.qtyView.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered())+" X ");
                    viewHolder.quantityEdit.setText(""+CommonUtils.removeLastFromDouble(item.getQuantityOrdered()));
                }
                // MRP visibility is set again below for reservations and for promotional items.
                // The promotional check near the end sets it in both branches, so that setting is
                // what shows.
                viewHolder.mrpView.setText("MRP: " + QBApp.getInstance().getCurrencySymbol() + " " + item.getMRP());
                if (!StringUtils.isEmpty(item.getProductType())) {
                    if (item.getProductType().equalsIgnoreCase("COMBO")) {
                        viewHolder.mrpView.setVisibility(View.GONE);
                    } else {
                        viewHolder.mrpView.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.mrpView.setVisibility(View.VISIBLE);
                }

                // For food chains the label depends on the item: combos get the edit-combo text,
                // items with modifiers the edit text, and the rest the add text.
                if(isFoodIndustry){
                    viewHolder.modifiersView.setVisibility(View.GONE);
                    if ("COMBO".equalsIgnoreCase(item.getProductType())){
                        viewHolder.modifiersView.setText(context.getString(R.string.edit_combo));
                    } else if(item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0){
                        viewHolder.modifiersView.setText(context.getString(R.string.edit_modifier) );
                    } else {
                        viewHolder.modifiersView.setText(context.getString(R.string.add_modifier) );
                    }
                } else {
                    viewHolder.modifiersView.setVisibility(View.GONE);
                }
                // The discount rows are rebuilt before the net amount below, which subtracts the
                // item's discountValues from the same itemTotalPrice.
                fillDiscount(item, viewHolder);
                // The net amount appears only for tax-inclusive items when discounts apply on MRP
                // and a discount exists. Example: total 236 with discount 20 shows 216.
                if (item.getPriceIncludesTaxes() && AppPreferences.getApplyDiscountOnMrp()) {
                    if (item.getDiscountValues() > 0){
                        viewHolder.totalAmountView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.totalAmountView.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.totalAmountView.setVisibility(View.GONE);
                }
                viewHolder.totalAmountView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((itemTotalPrice - item.getDiscountValues()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                // Combo items hide the modifier container and go to the combo filler. All other
                // items go through fillModifiers, which also resets the container's visibility for
                // recycled rows.
                if(item.getComboProductsList() != null && item.getComboProductsList().size() > 0){
                    viewHolder.modifierContainer.setVisibility(View.GONE);
                    fillComboProduct(item, viewHolder);
                }
                if(item.getComboProductsList() != null && item.getComboProductsList().size() > 0){
                    fillComboProduct(item, viewHolder);
                } else {
                    fillModifiers(item, viewHolder);
                }

                if (item.getQuantityOrdered() > 0) {
                }
                // Items whose stock increases on sale are drawn in dark red. The black branch is
                // needed to undo that colour on recycled holders.
                if (item.getInventoryBehaviourOnSales().equalsIgnoreCase("increase")) {
                    viewHolder.itemNameView.setTextColor(context.getResources().getColor(R.color.red_dark));
                    viewHolder.itemPriceView.setTextColor(context.getResources().getColor(R.color.red_dark));
                    viewHolder.qtyView.setTextColor(context.getResources().getColor(R.color.red_dark));

                } else {
                    viewHolder.itemNameView.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.itemPriceView.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.qtyView.setTextColor(context.getResources().getColor(R.color.black));

                }
                // Reservations hide MRP and the identifier label here. The identifier label's
                // visibility is decided again after the label text is built.
                if ("RESERVATION".equalsIgnoreCase(item.getProductType())){
                    viewHolder.mrpView.setVisibility(View.GONE);
                    viewHolder.imeiView.setVisibility(View.GONE);
                }else {
                    viewHolder.mrpView.setVisibility(View.VISIBLE);
                    viewHolder.imeiView.setVisibility(View.VISIBLE);
                }
                if (item.getAttributes() != null &&  item.getAttributes().size() > 0){
                    for (int i = 0; i < item.getAttributes().size(); i++) {
                        // An attribute is listed when it is both mandatory and unique, or when its
                        // print-on-bill value is above zero. Each listed attribute adds one name :
                        // value line.
                        if ((item.getAttributes().get(i).getIsMandatory() == 1 && item.getAttributes().get(i).getIsUnique() == 1) || item.getAttributes().get(i).getPrintOnBill() > 0){
                            if (StringUtils.isEmpty(itemIMEI)){
                                itemIMEI = item.getAttributes().get(i).getName() + " : " + item.getAttributes().get(i).getAttibuteValue();
                            }else {
                                itemIMEI = itemIMEI + "\n" + item.getAttributes().get(i).getName() + " : " + item.getAttributes().get(i).getAttibuteValue();
                            }
                        }
                    }
                }
                // Each identifier is appended on a new line with its own prefix. trim() below
                // removes the leading line break when nothing came before. Example: no batch name
                // and IMEI 123 shows IMEI: 123.
                if (!StringUtils.isEmpty(item.getImeiNumber())) {
                    itemIMEI = itemIMEI+"\nIMEI: "+item.getImeiNumber();
                }
                if (!StringUtils.isEmpty(item.getSerialNumber())) {
                    itemIMEI = itemIMEI + "\nSNo.- "+item.getSerialNumber();
                }
                if (!StringUtils.isEmpty(item.getProductGroupBarcode())) {
                    itemIMEI = itemIMEI + "\nBarcode " + item.getProductGroupBarcode();
                }
                if (!StringUtils.isEmpty(item.getBarcode())) {
                    itemIMEI = itemIMEI + "\n" + item.getBarcode().trim();
                }
                viewHolder.imeiView.setText(itemIMEI.trim());
                // This check gives imeiView its final visibility and overrides the earlier
                // settings, including the reservation one.
                if (StringUtils.isEmpty(itemIMEI)) {
                    viewHolder.imeiView.setVisibility(View.GONE);
                } else {
                    viewHolder.imeiView.setVisibility(View.VISIBLE);
                }
                // A KOT header is drawn on the first row and wherever the KOT number differs from
                // the row above, so rows must be ordered by KOT number to get one header per
                // ticket. Example: numbers 1, 1, 2 put headers on rows 0 and 2.
                if (isFineDine) {
                    if (position != 0) {
                        int currentKotNo = displayedItems.get(position).getKotNumber();
                        int previousKotNo = displayedItems.get(position - 1).getKotNumber();
                        if (previousKotNo == currentKotNo) {
                            viewHolder.kotLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.kotLayout.setVisibility(View.VISIBLE);
                            viewHolder.kotNoView.setText("KOT " + item.getKotNumber());
                        }
                    } else {
                        viewHolder.kotLayout.setVisibility(View.VISIBLE);
                        viewHolder.kotNoView.setText("KOT " + item.getKotNumber());
                    }
                    // Reprint is offered only for items already on a KOT (number above zero).
                    // Fine-dine rows never show the delete button.
                    if (item.getKotNumber() > 0) {
                        viewHolder.kotReprintButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.kotReprintButton.setVisibility(View.GONE);
                    }
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }

                // Per-product taxes show only when the receipt asks for them, the item has taxes
                // and DLF integration is on. In this branch that preference can be on when the
                // device is not a tablet.
                if(receipt != null && receipt.isShowProductWiseTaxes()) {
                    if (displayedItems.get(position).getOrderTaxList().size() > 0 && AppPreferences.getEnableDlfIntegration()) {
                        viewHolder.productTaxView.setVisibility(View.VISIBLE);
                        String productTax = getTotalProductTax(displayedItems.get(position).getOrderTaxList());
                        viewHolder.productTaxView.setTextColor(ContextCompat.getColor(context, R.color.red));
                        viewHolder.productTaxView.setText(productTax);
                    } else {
                        viewHolder.productTaxView.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.productTaxView.setVisibility(View.GONE);

                }

                // Same delete rules as the DLF row: a toast while a loyalty coupon is applied, and
                // disabled with no effect for online orders.
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!((MainActivity) context).isOnLineOrder()) {
                            if (CommonUtils.checkForEasyRewards()) {
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, AppPreferences.getEasyRewardzDiscountName()));
                                return;
                            }
                            if (CommonUtils.checkForMLoyalImplemented()) {
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                                return;
                            }
                            viewHolder.deleteButton.setEnabled(true);
                            listener.onCartItemDelete(item);
                        } else {
                            viewHolder.deleteButton.setEnabled(false);
                        }
                    }
                });
                viewHolder.discountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDiscountButtonClick(item);
                    }
                });

                // Edits are blocked under an order-level discount. COMBO items open the combo
                // editor and all other items open the modifier editor.
                viewHolder.modifiersView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtils.isOrderLevelDiscountApplied()){
                            CommonUtils.showToast(context,context.getString(R.string.please_remove_orderlvl_discount));
                            return;
                        }
                        if(context instanceof MainActivity){
                            if (item.getProductType().equalsIgnoreCase("COMBO")){
                                listener.onEditComboClick(item);
                            }else {
                                listener.onModifierClick(item);
                            }
                        }
                    }
                });

                viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtils.isOrderLevelDiscountApplied()){
                            CommonUtils.showToast(context,context.getString(R.string.please_remove_orderlvl_discount));
                            return;
                        }
                        listener.openCartDetail(item);
                    }
                });

                viewHolder.kotReprintButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCartItemKotReprint(item);
                    }
                });

                // The plus button steps one away from zero: down for increase-behaviour items, up
                // otherwise. Example: −2 becomes −3, and 2 becomes 3. A step that lands on zero is
                // not sent.
                viewHolder.plusButton.setOnClickListener((View view) -> {
                    if (CommonUtils.checkForEasyRewards()){
                        CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_editing_item_from_cart, AppPreferences.getEasyRewardzDiscountName()));
                        return;
                    }

                    if (CommonUtils.checkForMLoyalImplemented()){
                        CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                        return;
                    }

                    // Items whose stock increases on sale are kept as negative quantities
                    int direction = item.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase")?-1: 1;
                    double newQuantity = item.getQuantityOrdered() + (direction * 1.0);
                    if (newQuantity != 0) {
                        listener.onCartItemQuantityChange(item, newQuantity, position);
                    }
                });
                // The minus button steps one toward zero but never reaches it. Increase items move
                // only from below −1 (−3 to −2), and normal items only from above 1 (3 to 2). At
                // ±1, newQuantity stays 0 and nothing is sent, so removal goes through delete.
                viewHolder.minusButton.setOnClickListener((View view) -> {
                    double newQuantity = 0;
                    int direction = 0;
                    if (CommonUtils.checkForEasyRewards()){
                        CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_editing_item_from_cart, AppPreferences.getEasyRewardzDiscountName()));
                        return;
                    }

                    if (CommonUtils.checkForMLoyalImplemented()){
                        CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                        return;
                    }
                    if (item.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase")) {
                        if (item.getQuantityOrdered() < -1) {
                            direction = 1;
                            newQuantity = item.getQuantityOrdered() + (direction * 1.0);
                        }
                    } else {
                        if (item.getQuantityOrdered() > 1) {
                            direction = 1;
                            newQuantity = item.getQuantityOrdered() - (direction * 1.0);
                        }
                    }

                    if (newQuantity !=0 ){
                        listener.onCartItemQuantityChange(item, newQuantity, position);
                    }
                });

                // Gaining focus sends quantity 0.0 to the listener, a value the step buttons never
                // send. clearFocus lets the next tap raise the focus event again.
                viewHolder.quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            if (CommonUtils.checkForEasyRewards()){
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_editing_item_from_cart, AppPreferences.getEasyRewardzDiscountName()));
                                return;
                            }
                            if (CommonUtils.checkForMLoyalImplemented()){
                                CommonUtils.showToastLong(context.getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                                return;
                            }
                            listener.onCartItemQuantityChange(item, 0.0, position);
                            view.clearFocus();
                        }
                    }
                });

                // Promotional items hide both the line price and MRP. This is the last MRP setting
                // in the bind, so it wins over the earlier ones.
                if (item.getIsPromotionalProduct()) {
                    viewHolder.itemPriceView.setVisibility(View.GONE);
                    viewHolder.mrpView.setVisibility(View.GONE);
                } else {
                    viewHolder.itemPriceView.setVisibility(View.VISIBLE);
                    viewHolder.mrpView.setVisibility(View.VISIBLE);
                }
                // The step buttons and the quantity field are hidden and disabled for every row
                // here, so their listeners above act only if these lines change.
                viewHolder.minusButton.setVisibility(View.GONE);
                viewHolder.plusButton.setVisibility(View.GONE);
                viewHolder.quantityEdit.setEnabled(false);
                viewHolder.quantityEdit.setVisibility(View.GONE);


            }

        } catch (Exception ex) {
            ErrorHelper.LogD("EXCEPTION", ex.getMessage());
        }
    }

    /**
     * Fills the DLF row from the same item. The quantity is cast to int, so 1.5 shows as 1.
     */
    private void bindDlfViewHolder(final DlfCartItemViewHolder holder, int position, OrderItem item){

        holder.quantityView.setText(((int)item.getQuantityOrdered()) + " ");
        // The name gets its own try, so a failure while building the spannable does not stop the
        // barcode and price fields.
        try {
            holder.productNameView.setText(CommonUtils.getSpannable(context, item));
        } catch (Exception ex) {
            ErrorHelper.LogD("exception", ex.getMessage().toString());
        }

        if (!StringUtils.isEmpty(item.getBarcode())) {
            holder.barcodeView.setText(item.getBarcode());
        }
        // The group barcode is written second, so it replaces the item barcode when both are set.
        if (!StringUtils.isEmpty(item.getProductGroupBarcode())) {
            holder.barcodeView.setText(item.getProductGroupBarcode());
        }
        // The selling price follows the same receipt-based rule as the full layout, through
        // getProductSellingPrice.
        holder.sellingPriceView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(getProductSellingPrice(item), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        holder.totalDiscountView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(getTotalDiscountOnProduct(item), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        holder.totalTaxesView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(CommonUtils.getTotalTaxOnProduct(item), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        // This method is called only from the DLF branch, so the discount normally decides the
        // total. With no discount it is original price times quantity (118 × 2 = 236); otherwise
        // it is productValue.
        if(AppPreferences.getEnableDlfIntegration() && item.getDiscountValues() == 0){
            holder.totalPriceView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(item.getProductOriginalPrice()*item.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        } else {
            holder.totalPriceView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(item.getProductValue(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        }
        // Serial numbers are 1-based row positions, so they renumber whenever the filter changes
        // the list.
        holder.serialNoView.setText(""+(position+1));
    }
    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Looks up the views of cart_item_snippet once per holder. The fields ending in Dlf use ids
     * that the DLF layout also uses.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameView;
        TextView itemPriceView;
        TextView mrpView;
        TextView imeiView;
        TextView qtyView;
        LinearLayout discountContainer;
        LinearLayout modifierContainer;
        ImageView minusButton;
        ImageView plusButton;
        TextView unitNameView;
        View discountButton;
        ImageView deleteButton;
        TextView individualPriceView;
        LinearLayout parentLayout;
        View lineView;
        RelativeLayout kotLayout;
        TextView kotNoView;
        TextView modifiersView;
        ImageView kotReprintButton;
        TextView totalAmountView;
        EditText quantityEdit;
        LinearLayout quantityLayout;
        TextView productTaxView;
        TextView productNameDlfView;
        TextView barcodeDlfView;
        TextView sellingPriceDlfView;
        TextView totalDiscountDlfView;
        TextView totalTaxesDlfView;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            itemNameView = (TextView) itemView.findViewById(R.id.item_name);
            itemPriceView = (TextView) itemView.findViewById(R.id.item_price);
            imeiView = (TextView) itemView.findViewById(R.id.item_imei);
            qtyView = (TextView) itemView.findViewById(R.id.item_qty);
            mrpView = (TextView) itemView.findViewById(R.id.item_mrp);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            unitNameView = (TextView) itemView.findViewById(R.id.tv_unit_name);
            // Only click handling is needed for the discount button, so its TextView is held as a
            // plain View.
            discountButton = (TextView) itemView.findViewById(R.id.item_discount);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            individualPriceView = (TextView) itemView.findViewById(R.id.tv_individual_price);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_cart_item_parent);
            lineView =  itemView.findViewById(R.id.line);
            kotLayout = (RelativeLayout) itemView.findViewById(R.id.ll_kot);
            kotNoView = (TextView) itemView.findViewById(R.id.tv_kot_no);
            modifiersView = (TextView) itemView.findViewById(R.id.tv_modifiers);
            kotReprintButton = (ImageView) itemView.findViewById(R.id.iv_kot_print);
            totalAmountView = (TextView) itemView.findViewById(R.id.tv_total_amount);
            quantityEdit = (EditText)itemView.findViewById(R.id.et_quantity);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.llQuantity);
            productTaxView = (TextView) itemView.findViewById(R.id.tv_product_tax);
            productNameDlfView = (TextView) itemView.findViewById(R.id.tv_product_name);
            barcodeDlfView = (TextView) itemView.findViewById(R.id.tv_product_barcode);
            sellingPriceDlfView = (TextView) itemView.findViewById(R.id.tv_selling_price);
            totalDiscountDlfView = (TextView) itemView.findViewById(R.id.tv_total_product_discount);
            totalTaxesDlfView = (TextView) itemView.findViewById(R.id.tv_total_product_taxes);

        }
    }

    /**
     * Holds the views of cart_item_snippet2, created only when DLF integration is on and the
     * device is a tablet.
     */
    class DlfCartItemViewHolder extends RecyclerView.ViewHolder {
        TextView quantityView;
        TextView productNameView;
        TextView barcodeView;
        TextView sellingPriceView;
        TextView totalDiscountView;
        TextView totalTaxesView;
        TextView totalPriceView;
        ImageView deleteButton;
        LinearLayout parentLayout;
        TextView serialNoView;

        public DlfCartItemViewHolder(View itemView) {
            super(itemView);
            quantityView = (TextView)itemView.findViewById(R.id.tv_qty);
            productNameView = (TextView)itemView.findViewById(R.id.tv_product_name);
            barcodeView = (TextView)itemView.findViewById(R.id.tv_product_barcode);
            sellingPriceView = (TextView)itemView.findViewById(R.id.tv_selling_price);
            totalDiscountView = (TextView)itemView.findViewById(R.id.tv_total_product_discount);
            totalTaxesView = (TextView)itemView.findViewById(R.id.tv_total_product_taxes);
            totalPriceView = (TextView)itemView.findViewById(R.id.tv_total_product_price);
            deleteButton = (ImageView)itemView.findViewById(R.id.iv_delete);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.ll_cart_item_parent);
            serialNoView = (TextView)itemView.findViewById(R.id.tv_serial_no);
        }
    }

    /**
     * Rebuilds the discount rows from scratch on each bind, because recycled holders still hold
     * the previous item's rows. Percentage discounts are labelled with their rate and a percent
     * sign, and others with the currency symbol and value. The amount column shows each discount's
     * discountPrice.
     */
    public void fillDiscount(final OrderItem item, final CartItemViewHolder viewHolder) {
        viewHolder.discountContainer.removeAllViews();
        Discount discount = item.getDiscount();
        if (item.getAppliedDiscount() != null && item.getAppliedDiscount().size() > 0) {
            TextView discountNameView;
            TextView discountAmountView;
            viewHolder.discountContainer.setVisibility(View.VISIBLE);
            viewHolder.discountContainer.removeAllViews();
            for (Discount disc1 : item.getAppliedDiscount()) {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
                discountNameView = (TextView) viewGroup.findViewById(R.id.discount_name);
                discountAmountView = (TextView) viewGroup.findViewById(R.id.discount_amount);

                if (disc1.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
                    discountNameView.setText(disc1.getDiscountName() + " (" + StringUtils.roundDouble(disc1.getDiscountValue(),CommonUtils.ROUNDING_NUMBER) + "%)");
                } else {
                    discountNameView.setText(disc1.getDiscountName() + " (" + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(disc1.getDiscountValue(),CommonUtils.ROUNDING_NUMBER) + ")");
                }
                discountAmountView.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(disc1.getDiscountPrice(),CommonUtils.ROUNDING_NUMBER));
                viewHolder.discountContainer.addView(viewGroup);
            }
        }
    }

    /**
     * Sums discountPrice over the applied discounts and rounds once at the end. A null or empty
     * list gives 0. Example: 12.5 + 7.5 gives 20.
     */
    public Double getTotalDiscountOnProduct(OrderItem item){
        Double discount1 = 0.0;
        List<Discount> discountList = item.getAppliedDiscount();
        for (int i = 0; discountList != null && i < discountList.size(); i++) {
            discount1 = discount1 + discountList.get(i).getDiscountPrice();
        }
        return StringUtils.roundDouble(discount1,CommonUtils.ROUNDING_NUMBER);
    }

    public void fillComboProduct(final OrderItem item, final CartItemViewHolder viewHolder){

    }
    /**
     * Always adds one summary row showing the modifier count, 0 when the list is null. The
     * container is visible only when at least one modifier exists.
     */
    public void fillModifiers(final OrderItem item, final CartItemViewHolder viewHolder) {
        viewHolder.modifierContainer.removeAllViews();
        if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
            viewHolder.modifierContainer.setVisibility(View.VISIBLE);
        }else {
            viewHolder.modifierContainer.setVisibility(View.GONE);
        }
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
        TextView modifierNameView = (TextView) viewGroup.findViewById(R.id.discount_name);
        modifierNameView.setText((item.getOrderModifierList() != null ? item.getOrderModifierList().size() : 0)+" "+context.getString(R.string.modifiers_added));
        viewHolder.modifierContainer.addView(viewGroup);
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                displayedItems = (ArrayList<OrderItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults oReturn = new FilterResults();
                ArrayList<OrderItem> results = new ArrayList<>();
                // allItems is null only when the constructor received a null list. In that case
                // the rows currently drawn become the source.
                if (allItems == null) {
                    allItems = new ArrayList<>(displayedItems);
                }
                // Matches product names case-insensitively by substring and skips null items or
                // names. An empty or null constraint restores the full source list. Example: ri
                // matches Fried Rice.
                if (charSequence != null && charSequence.length() != 0) {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        OrderItem item = allItems.get(i);
                        if (item != null && item.getProductName() != null ) {
                            if (item.getProductName().toLowerCase().contains(charSequence.toString())) {
                                results.add(item);
                            }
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

    }


    /**
     * When stock alerts are on, a quantity above the item's inventory is rejected with an alert.
     * The alert shows the inventory amount unless stock levels are hidden. Nothing is changed and
     * the dialog stays open. Example: inventory 5 rejects 7 and accepts 4.
     */
    public void updateQuantity(OrderItem updatedItem, double quantity, Dialog dialogQuantity){
        if(AppPreferences.getEnableStockAlert(context) && quantity > updatedItem.getInventoryAmount()){
            if (AppPreferences.getHideStockLevel(context)) {
                AlertDialogWindow.showDialog(context, context.getString(R.string.low_quantity_header), context.getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_error_black_24dp);
            } else {
                AlertDialogWindow.showDialog(context, context.getString(R.string.low_quantity_header), context.getString(R.string.low_quantity_message) + updatedItem.getInventoryAmount(), R.drawable.ic_error_black_24dp);
            }
            return;
        }

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The old quantity is read before the write, so the listener receives both the previous
        // and the new value.
        double oldQty = updatedItem.getQuantityOrdered();
        updatedItem.setQuantityOrdered(quantity);
        listener.onCartItemClick(updatedItem, oldQty);
        dialogQuantity.dismiss();
    }

    /**
     * Builds one line per tax above zero, each ending in a newline. No qualifying taxes give an
     * empty string.
     */
    public String getTotalProductTax(List<Tax> taxes) {
        String totalTax = "";
        for (int i = 0; i < taxes.size(); i++) {
            if (taxes.get(i).getTaxValue() > 0) {
                totalTax += taxes.get(i).getTaxName() + ": " + QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(taxes.get(i).getTaxValue(),CommonUtils.ROUNDING_NUMBER)) + "\n";
            }
        }
        return totalTax;
    }

    /**
     * Keyed by tax name, so two taxes with the same name keep only the later amount. HashMap order
     * is unspecified, so the dialog may list them in any order.
     */
    public HashMap<String, String> getProductTaxMap(List<Tax> taxes) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < taxes.size(); i++) {
            if (taxes.get(i).getTaxValue() > 0) {
                map.put(taxes.get(i).getTaxName(), QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(taxes.get(i).getTaxValue(), CommonUtils.ROUNDING_NUMBER)));
            }
        }
        return map;
    }
    /**
     * The key joins the discount name and its rate, so only discounts matching on both collapse
     * into one entry. The value is the rounded discountPrice with the currency symbol.
     */
    public HashMap<String, String> getProductDiscountMap(List<Discount> discounts) {
        HashMap<String,String> map = new HashMap<>();
        for (Discount discount : discounts){
            String key = "";
            String value = "";
            if (discount.getDiscountType().equalsIgnoreCase("PERCENTAGE")){
                key = discount.getDiscountName() + " (" + StringUtils.roundDouble(discount.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) + "%)";
            } else {
                key = discount.getDiscountName() + " (" + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(discount.getDiscountValue(), CommonUtils.ROUNDING_NUMBER)+")";
            }
            value = QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(discount.getDiscountPrice(),CommonUtils.ROUNDING_NUMBER);
            map.put(key,value);
        }

        return  map;
    }

    /**
     * Applies the same price rule as onBindViewHolder. The first total is replaced when the
     * receipt does not show tax-inclusive prices. Example: original 118, base 100, quantity 2
     * gives 236 or 200.
     */
    public Double getProductSellingPrice(OrderItem item){
        double itemTotalPrice = 0.0;
        double newProductSellingPrice = 0.0;
        if (item.getPriceIncludesTaxes()) {
            if (item.getProductOriginalPrice() != 0) {
                itemTotalPrice = item.getProductOriginalPrice() * item.getQuantityOrdered();
            } else {
                itemTotalPrice = item.getProductValue();
            }
        } else {
            itemTotalPrice = item.getProductValue();
        }

        if (receipt != null && receipt.isShowItemPriceIncludesTaxes()) {
            itemTotalPrice = StringUtils.roundDouble(itemTotalPrice, CommonUtils.ROUNDING_NUMBER);
            newProductSellingPrice = itemTotalPrice;
        } else {
            itemTotalPrice = (item.getProductBasePrice()*item.getQuantityOrdered());
            newProductSellingPrice = itemTotalPrice;
        }
        return newProductSellingPrice;
    }
}
