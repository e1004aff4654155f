/*
 * Shows cart order items as list rows, filters them by product name, and passes row taps to a
 * CartItemClickListener. getView reuses each row through a holder kept in the view tag. It fills
 * the row's detail text, prices, quantity, discount and modifier sub-rows and KOT header, then
 * attaches the click handlers. The filter copies the full list into allItems on its first run, and
 * publishResults replaces items with the result, so getCount and getView see only the filtered
 * list. context, items, inflater and listener must be set before the list asks for a count or a
 * view, while receipt may be null.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter2 extends BaseAdapter implements Filterable {

    Context context;
    /**
     * The list currently shown; after filtering it holds the filter result, not the full cart.
     */
    List<OrderItem> items;
    /**
     * Full copy of items taken on the first filter pass; it stays null until then, and items set
     * later are not seen by the filter while it is non-null.
     */
    List<OrderItem> allItems;
    LayoutInflater inflater;
    private CartItemClickListener listener;
    boolean showEditControls;
    Receipt receipt;
    boolean showKot, showAttributes;

    @Override
    public int getCount() {
        // Counts the filtered list, so a row's position indexes items, not allItems.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View binding, ViewGroup viewGroup) {
        CartItemViewHolder cartItemViewHolder;
        final View view;
        // A null convertView means a fresh row: inflate it, look up each child once and keep the
        // holder in the tag, so recycled rows skip the findViewById calls.
        if (binding == null) {
            cartItemViewHolder = new CartItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cart_item_snippet, viewGroup, false);
            cartItemViewHolder.nameText = view.findViewById(R.id.item_name);
            cartItemViewHolder.priceText = view.findViewById(R.id.item_price);
            cartItemViewHolder.imeiText = view.findViewById(R.id.item_imei);
            cartItemViewHolder.quantityText = view.findViewById(R.id.item_qty);
            cartItemViewHolder.mrpText = view.findViewById(R.id.item_mrp);
            cartItemViewHolder.discountContainer = view.findViewById(R.id.discount_container);
            cartItemViewHolder.modifierContainer = view.findViewById(R.id.modifier_container);
            cartItemViewHolder.minusButton = view.findViewById(R.id.bt_minus);
            cartItemViewHolder.plusButton = view.findViewById(R.id.bt_plus);
            cartItemViewHolder.unitNameText = view.findViewById(R.id.tv_unit_name);
            cartItemViewHolder.discountText = view.findViewById(R.id.item_discount);
            cartItemViewHolder.deleteButton = view.findViewById(R.id.item_delete);
            cartItemViewHolder.deleteButton.setTag(new Integer(position));
            cartItemViewHolder.individualPriceText = view.findViewById(R.id.tv_individual_price);
            cartItemViewHolder.cartItemContainer = view.findViewById(R.id.ll_cart_item_parent);
            cartItemViewHolder.divider = view.findViewById(R.id.line);
            cartItemViewHolder.kotLayout = view.findViewById(R.id.ll_kot);
            cartItemViewHolder.kotNumberText = view.findViewById(R.id.tv_kot_no);
            cartItemViewHolder.modifiersText = view.findViewById(R.id.tv_modifiers);
            cartItemViewHolder.kotReprintButton = view.findViewById(R.id.iv_kot_print);
            cartItemViewHolder.totalAmountText = view.findViewById(R.id.tv_total_amount);
            view.setTag(cartItemViewHolder);
        } else {
            cartItemViewHolder = (CartItemViewHolder) binding.getTag();
            view = binding;
        }

        final OrderItem item = items.get(position);
        String name = item.getProductName();
        String detail = "";

        // The detail text starts with the batch variant name; the branches below add more lines to
        // it.
        if (!StringUtils.isEmpty(item.getBatchVariantName())) {
            detail += "" + item.getBatchVariantName();
        }

        // With attributes on and present, only attributes flagged both mandatory and unique are
        // listed, one "name : value" per line, and the IMEI, serial and barcode lines are not
        // shown.
        if (showAttributes && item.getAttributes() != null && item.getAttributes().size() > 0) {
            for (int i = 0; i < item.getAttributes().size(); i++) {
                if (item.getAttributes().get(i).getIsMandatory() == 1 &&
                        item.getAttributes().get(i).getIsUnique() == 1) {
                    // The newline goes before each later attribute, so two attributes give "A :
                    // x\nB : y" with no trailing break.
                    if (StringUtils.isEmpty(detail))
                        detail += item.getAttributes().get(i).getName() + " : " + item.getAttributes().get(i).getAttibuteValue();
                    else
                        detail += "\n" + item.getAttributes().get(i).getName() + " : " + item.getAttributes().get(i).getAttibuteValue();
                }
            }
        } else {
            // A newline here separates the variant name from the IMEI, serial and barcode lines
            // that follow.
            if (!StringUtils.isEmpty(detail))
                detail += "\n";
            if (!StringUtils.isEmpty(item.getImeiNumber()))
                detail += "IMEI: " + item.getImeiNumber() + "\n";

            if (!StringUtils.isEmpty(item.getSerialNumber()))
                detail += "SNo.- " + item.getSerialNumber() + "\n";

            // The group barcode wins over the item barcode, so at most one barcode line is added.
            if (!StringUtils.isEmpty(item.getProductGroupBarcode()))
                detail += "Barcode " + item.getProductGroupBarcode() + "\n";
            else if (!StringUtils.isEmpty(item.getBarcode()))
                detail += "Barcode " + item.getBarcode();
        }

        cartItemViewHolder.nameText.setText(name);
        // getInventoryBehaviourOnSales must not be null here. "increase" items show name, price
        // and quantity in dark red, and the else branch resets them to black because recycled rows
        // keep their old colour.
        if (item.getInventoryBehaviourOnSales().equalsIgnoreCase("increase")) {
            cartItemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.red_dark));
            cartItemViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.red_dark));
            cartItemViewHolder.quantityText.setTextColor(context.getResources().getColor(R.color.red_dark));
        } else {
            cartItemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            cartItemViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.black));
            cartItemViewHolder.quantityText.setTextColor(context.getResources().getColor(R.color.black));
        }
        cartItemViewHolder.imeiText.setText(detail);
        // The detail view is hidden when nothing was gathered, so an empty line does not take up
        // space.
        if (StringUtils.isEmpty(detail)) {
            cartItemViewHolder.imeiText.setVisibility(View.GONE);
        } else
            cartItemViewHolder.imeiText.setVisibility(View.VISIBLE);
        double basePrice = 0;
        // For tax-inclusive items with a nonzero original price, the base is original price times
        // quantity, for example 50 × 3 = 150; otherwise the product value is used as is.
        if (item.getPriceIncludesTaxes()) {
            if (item.getProductOriginalPrice() != 0)
                basePrice = item.getProductOriginalPrice() * item.getQuantityOrdered();
            else
                basePrice = item.getProductValue();
        } else {
            basePrice = item.getProductValue();
        }

        double itemPrice = 0.0;
        // If the receipt shows tax-inclusive prices, the rounded base above is displayed;
        // otherwise, and when receipt is null, base price times quantity is used, for example 40 ×
        // 3 = 120.
        if (receipt != null && receipt.isShowItemPriceIncludesTaxes())
            itemPrice = StringUtils.roundDouble(basePrice, CommonUtils.ROUNDING_NUMBER);
        else
            itemPrice = item.getProductBasePrice() * item.getQuantityOrdered();
        cartItemViewHolder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(itemPrice, CommonUtils.ROUNDING_NUMBER)));
        // Per-unit line reads as quantity, " X ", currency symbol and rounded base price, for
        // example "3 X " then the symbol and 40.
        cartItemViewHolder.individualPriceText.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " X " + QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(item.getProductBasePrice(), CommonUtils.ROUNDING_NUMBER)));

        // The last row of the current list hides its divider; every other row shows it again,
        // because rows are recycled.
        if (position == items.size() - 1)
            cartItemViewHolder.divider.setVisibility(View.GONE);
        else
            cartItemViewHolder.divider.setVisibility(View.VISIBLE);
        // Units other than PIECE show the quantity with decimals and the unit's short name. PIECE
        // or a null unit casts the quantity to int, so 2.7 shows as "2 X ". The unit label view is
        // hidden in both branches.
        if (item.getSoldInValue() != null && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
            cartItemViewHolder.unitNameText.setVisibility(View.GONE);
            cartItemViewHolder.quantityText.setText(CommonUtils.removeLastFromDouble(item.getQuantityOrdered()) + " " + CommonUtils.getUnitShortName(item.getSoldInValue()) + " X ");
            cartItemViewHolder.unitNameText.setText("" + CommonUtils.getUnitShortName(item.getSoldInValue()));
        } else {
            cartItemViewHolder.unitNameText.setVisibility(View.GONE);
            cartItemViewHolder.quantityText.setText((int) item.getQuantityOrdered() + " X ");
        }

        cartItemViewHolder.mrpText.setText("MRP: " + QBApp.getInstance().getCurrencySymbol() + " " + item.getMRP());

        // Combo products hide the MRP line; a missing product type shows it.
        if (!StringUtils.isEmpty(item.getProductType()))
            cartItemViewHolder.mrpText.setVisibility(item.getProductType().equalsIgnoreCase("COMBO") ? View.GONE : View.VISIBLE);
        else
            cartItemViewHolder.mrpText.setVisibility(View.VISIBLE);

        if (showEditControls)
            cartItemViewHolder.modifiersText.setVisibility(View.VISIBLE);
        else
            cartItemViewHolder.modifiersText.setVisibility(View.GONE);


        if (showEditControls) {
            // A null product type is treated as not a combo.
            if ("COMBO".equalsIgnoreCase(item.getProductType()))
                cartItemViewHolder.modifiersText.setText(context.getString(R.string.edit_combo));
            else if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0)
                cartItemViewHolder.modifiersText.setText(context.getString(R.string.edit_modifier));
            else
                cartItemViewHolder.modifiersText.setText(context.getString(R.string.add_modifier));
        }

        fillDiscount(item, cartItemViewHolder);

        // The net total shows only for tax-inclusive items when the discount-on-MRP preference is
        // on and the item has a positive discount. The text is still set in every case.
        if (item.getPriceIncludesTaxes() && AppPreferences.getApplyDiscountOnMrp() && item.getDiscountValues() > 0) {
            cartItemViewHolder.totalAmountText.setVisibility(View.VISIBLE);
        } else
            cartItemViewHolder.totalAmountText.setVisibility(View.GONE);

        // Net total is the displayed price minus the item's discount, for example 150 − 15 = 135,
        // rounded and formatted for the app's country code.
        cartItemViewHolder.totalAmountText.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(itemPrice - item.getDiscountValues(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // Items with combo products hide the modifier sub-row; all others get the modifier count
        // line from fillModifiers.
        if (item.getComboProductsList() != null && item.getComboProductsList().size() > 0) {
            cartItemViewHolder.modifierContainer.setVisibility(View.GONE);
            fillComboProduct(item, cartItemViewHolder);
        } else fillModifiers(item, cartItemViewHolder);

        double itemPriceTax = item.getQuantityOrdered();

        if (showKot) {
            // the KOT header is shown only where the KOT number changes from the previous item
            if (position != 0) {
                // Compares with the previous row of the current list, so kot numbers 1, 1, 2 put
                // headers on rows 0 and 2 only.
                if (items.get(position - 1).getKotNumber() == items.get(position).getKotNumber()) {
                    cartItemViewHolder.kotLayout.setVisibility(View.GONE);
                } else {
                    cartItemViewHolder.kotLayout.setVisibility(View.VISIBLE);
                    cartItemViewHolder.kotNumberText.setText("KOT " + item.getKotNumber());
                }
            } else {
                cartItemViewHolder.kotLayout.setVisibility(View.VISIBLE);
                cartItemViewHolder.kotNumberText.setText("KOT " + item.getKotNumber());
            }
            // Reprint is offered only for items that already have a positive KOT number.
            if (item.getKotNumber() > 0)
                cartItemViewHolder.kotReprintButton.setVisibility(View.VISIBLE);
            else
                cartItemViewHolder.kotReprintButton.setVisibility(View.GONE);

            // With KOT display on, the delete button is always hidden.
            cartItemViewHolder.deleteButton.setVisibility(View.GONE);
        }


        // Final copy so the anonymous listeners below can reach the row's views.
        final CartItemViewHolder holder = cartItemViewHolder;
        cartItemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.deleteButton.setEnabled(true);

                // context must be a MainActivity, or this cast throws. While an online order is
                // open, the tap disables the button instead of deleting.
                if (!((MainActivity) context).isOnLineOrder()) {
                    holder.deleteButton.setEnabled(true);
                    listener.onCartItemDelete(item);
                } else
                    holder.deleteButton.setEnabled(false);
            }
        });

        cartItemViewHolder.discountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDiscountButtonClick(item);
            }
        });

        cartItemViewHolder.modifiersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order-level discount blocks edits with a toast. Otherwise combos open the
                // combo editor and other items open the modifier editor, and nothing happens if
                // context is not a MainActivity.
                if (CommonUtils.isOrderLevelDiscountApplied())
                    CommonUtils.showToast(context, context.getString(R.string.please_remove_orderlvl_discount));
                else {
                    if (context instanceof MainActivity) {
                        if ("COMBO".equalsIgnoreCase(item.getProductType()))
                            listener.onEditComboClick(item);
                        else
                            listener.onModifierClick(item);
                    }
                }
            }
        });

        cartItemViewHolder.cartItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap opens the item detail only when the order is not online and no
                // order-level discount is applied; each blocked case shows its own toast.
                if (!((MainActivity) context).isOnLineOrder()) {
                    if (CommonUtils.isOrderLevelDiscountApplied())
                        CommonUtils.showToast(context, context.getString(R.string.please_remove_orderlvl_discount));

                    else
                        listener.openCartDetail(item);
                } else
                    CommonUtils.showToast(context.getString(R.string.cant_edit_online_order));
            }
        });

        cartItemViewHolder.kotReprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCartItemKotReprint(item);
            }
        });

        return view;
    }

    /**
     * Caches a row's child views so getView looks them up only when it inflates a new row.
     */
    class CartItemViewHolder {
        TextView nameText;
        TextView priceText;
        TextView mrpText;
        TextView imeiText;
        TextView quantityText;
        ImageView plusButton;
        ImageView minusButton;
        ImageView deleteButton;
        TextView discountText;
        LinearLayout discountContainer;
        LinearLayout modifierContainer;
        TextView unitNameText;
        TextView individualPriceText;
        TextView totalAmountText;
        View divider;
        TextView modifiersText;
        LinearLayout cartItemContainer;
        RelativeLayout kotLayout;
        TextView kotNumberText;
        ImageView kotReprintButton;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<OrderItem> filterList = new ArrayList<OrderItem>();
                if (allItems == null)
                    allItems = new ArrayList<>(items); // saves the original data
                // An empty or null query returns allItems itself, so after clearing the filter
                // items and allItems are the same list object.
                if (charSequence == null || charSequence.length() == 0) {
                    // set the Original result to return
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    // Case-insensitive substring match on product name; items or names that are
                    // null are skipped, so "tea" matches "Green Tea".
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        OrderItem orderItem = allItems.get(i);
                        if (orderItem != null && orderItem.getProductName() != null) {
                            if (orderItem.getProductName().toLowerCase().contains(charSequence.toString())) {
                                filterList.add(orderItem);
                            }
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Replaces the shown list and redraws. Positions used by getView and the KOT
                // header check now refer to the filtered list.
                items = (ArrayList<OrderItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void fillDiscount(OrderItem item, CartItemViewHolder cartItemViewHolder) {
        // The container is cleared first because a recycled row may still hold another item's
        // discount views.
        cartItemViewHolder.discountContainer.removeAllViews();
        item.getDiscount();
        if (item.getAppliedDiscount() != null && item.getAppliedDiscount().size() > 0) {
            cartItemViewHolder.discountContainer.setVisibility(View.VISIBLE);
            cartItemViewHolder.discountContainer.removeAllViews();
            for (Discount discount1 : item.getAppliedDiscount()) {
                // Each applied discount gets its own inflated row, created without a parent and
                // then added to the container.
                ViewGroup itemLayout = (ViewGroup) inflater
                        .inflate(R.layout.discount_item_view, null);
                TextView name = itemLayout.findViewById(R.id.discount_name);
                TextView value = itemLayout
                        .findViewById(R.id.discount_amount);
                String discName = "";
                // getDiscountType must not be null. Percentage discounts show as "Name (10.0%)"
                // and others as "Name (symbol 10.0)", and the amount column shows the computed
                // discount price.
                if (discount1.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
                    discName = discount1.getDiscountName() + " (" + StringUtils.roundDouble(discount1.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) + "%)";
                } else {
                    discName = discount1.getDiscountName() + " (" + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(discount1.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) + ")";
                }

                name.setText(discName);
                value.setText(QBApp.getInstance().getCurrencySymbol() + " "
                        + StringUtils.roundDouble(discount1.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));
                cartItemViewHolder.discountContainer.addView(itemLayout);
            }

        } else
            cartItemViewHolder.discountContainer.setVisibility(View.GONE);
    }

    /**
     * The container is hidden when the item has no modifiers, but a count line is still added. A
     * null list counts as 0, and three modifiers give "3 " followed by the modifiers_added string.
     */
    public void fillModifiers(OrderItem item, CartItemViewHolder cartItemViewHolder) {
        cartItemViewHolder.modifierContainer.removeAllViews();
        if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0)
            cartItemViewHolder.modifierContainer.setVisibility(View.VISIBLE);
        else
            cartItemViewHolder.modifierContainer.setVisibility(View.GONE);

        ViewGroup itemLayout = (ViewGroup) inflater
                .inflate(R.layout.discount_item_view, null);
        TextView name = itemLayout.findViewById(R.id.discount_name);
        int modifierCount = item.getOrderModifierList() != null ? item.getOrderModifierList().size() : 0;
        name.setText(modifierCount + " " + context.getString(R.string.modifiers_added));
        cartItemViewHolder.modifierContainer.addView(itemLayout);
    }

    public void fillComboProduct(OrderItem item, CartItemViewHolder cartItemViewHolder) {
    }
}
