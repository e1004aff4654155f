/*
 * Shows order lines in a RecyclerView. onBindViewHolder builds each row's name,
 * quantity-times-price text, total and optional reservation details. The fill methods then inflate
 * nested rows for modifiers, bundle parts or combo parts into the holder's containers. Rows are
 * read from items, which the Filter replaces with the subset whose product name matches the typed
 * text. filteredItems keeps the full list, so each new search starts from every item. Bundle
 * contents come from the static productBundleMap on ReceiptPrinter4, which must hold entries at
 * bind time for bundle parts to appear.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemViewHolder> implements Filterable {

    /**
     * The list currently displayed: getItemCount and onBindViewHolder read it, and publishResults
     * replaces it.
     */
    List<OrderItem> items = Collections.emptyList();
    /**
     * Despite the name, this holds the unfiltered list. The constructor points it at the same list
     * as items, and the filter always searches it.
     */
    List<OrderItem> filteredItems = Collections.emptyList();
    /**
     * Scratch buffer for reservation text. It is appended to during one bind and cleared right
     * after being shown, so it is empty at the start of each bind.
     */
    String reservationText = "";
    Context context;
    private LayoutInflater inflater;

    public OrderItemAdapter(Context context, List<OrderItem> items, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.detail_item_snippet, parent, false);
        return new OrderItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {

        OrderItem orderItem = items.get(position);
        String itemName = orderItem.getProductName();
        // A variant name is appended after a dash, e.g. product "Shirt" with variant "Blue"
        // becomes "Shirt - Blue".
        if (!StringUtils.isEmpty(orderItem.getBatchVariantName()))
            itemName = orderItem.getProductName() + " - " + orderItem.getBatchVariantName();

        if (CommonUtils.isIndustryElectronic()) {

            // An IMEI restarts the name from the bare product name, so the variant suffix is not
            // shown for such items. Serial number and barcode are then added on new lines.
            if (!StringUtils.isEmpty(orderItem.getImeiNumber())) {
                itemName = orderItem.getProductName() + "\nIMEI" + ": " + orderItem.getImeiNumber();
            }
            if (!StringUtils.isEmpty(orderItem.getSerialNumber())) {
                itemName = itemName + "\n" + "SNo.-" + " " + orderItem.getSerialNumber();
            }

            // The group barcode takes priority; the item's own barcode is shown only when no group
            // barcode is set.
            if (!StringUtils.isEmpty(orderItem.getProductGroupBarcode())) {
                itemName = itemName + ("\n" + "Barcode" + " " + orderItem.getProductGroupBarcode());
            }
            else if (!StringUtils.isEmpty(orderItem.getBarcode())) {
                itemName = itemName + ("\n" + "Barcode" + " " + orderItem.getBarcode());
            }
        }

        // Reservation details appear only when the reservation setting is on and the item has at
        // least one booking. Each booking adds a block of labelled lines, with the channel line
        // added only when a channel name is set.
        if (AppPreferences.getEnableEcomReservtion() && orderItem.getReservationList().size() > 0)
        {
            for (ReservationAttribute reservation : orderItem.getReservationList()) {
                reservationText += "\nBooking IDs :" + reservation.getBookingIDs() + "\n";
                reservationText += "Date :" + CommonUtils.changeDateFormatNew(reservation.getSlotDate()) + "\n";
                reservationText += "Day :" + reservation.getSlotDay() + "";
                reservationText += "\n";
                reservationText += "Start Time :" + CommonUtils.changeTimeFormatIn12hours(reservation.getSlotStartTime()) + "\n";
                reservationText += "End Time :" + CommonUtils.changeTimeFormatIn12hours(reservation.getSlotEndTime()) + "\n";
                reservationText += "Booking :" + reservation.getTicketCount() + "\n";
                reservationText += "Guest Count :" + reservation.getGuestCount() + "\n";
                reservationText += "Visitor Name :" + reservation.getContactName() + "\n";
                reservationText += "Visitor Phone :" + reservation.getContactPhone() + "\n";

                if (!StringUtils.isEmpty(reservation.getChannelName())) {
                    reservationText += "Channel Name :" + reservation.getChannelName() + "\n";
                }

            }
            holder.extraDetailsView.setVisibility(View.VISIBLE);
            holder.extraDetailsView.setText(reservationText);
            // Clearing here keeps the next row's text from starting with this row's bookings.
            reservationText = "";
        } else {
            // A recycled holder may still carry text and visibility from an earlier row, so both
            // are reset.
            holder.extraDetailsView.setText("");
            holder.extraDetailsView.setVisibility(View.GONE);
        }

        // Items whose sale increases inventory have their name, price and total drawn in dark red.
        if (orderItem.getInventoryBehaviourOnSales().equalsIgnoreCase("increase")) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.red_dark));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.red_dark));
            holder.totalPriceView.setTextColor(context.getResources().getColor(R.color.red_dark));
        }
        holder.nameView.setText(itemName);
        // The price line starts with the quantity. For non-promotional items, e.g. quantity 2 and
        // base price 10.5, the total is 2 × 10.5 = 21.0, rounded to ROUNDING_NUMBER and formatted
        // for QBApp.countryCode.
        String price = CommonUtils.removeLastFromDouble(orderItem.getQuantityOrdered());
        double tPrice = 0.0;
        // Promotional items show only the quantity and an empty total, and the total view is
        // hidden further down.
        if (!orderItem.getIsPromotionalProduct()) {
            price += " x " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderItem.getProductBasePrice(),CommonUtils.ROUNDING_NUMBER), QBApp.countryCode);

            tPrice = orderItem.getProductBasePrice() * orderItem.getQuantityOrdered();
            holder.totalPriceView.setText(""+ StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(tPrice),CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        } else {
            holder.totalPriceView.setText("");
        }
        holder.priceView.setText(price);

        // The divider is hidden only under the last row, e.g. position 2 when there are 3 items.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Modifiers are filled before the product type checks because fillCombo clears and reuses
        // the same container.
        fillModifiers(orderItem, holder);

        // Bundle parts are listed only when the static map has entries. Non-bundle rows clear the
        // container so a recycled holder shows no stale parts.
        if (orderItem.getProductType().equalsIgnoreCase("BUNDLE"))
        {
            if (ReceiptPrinter4.productBundleMap!=null && ReceiptPrinter4.productBundleMap.size()>0) {
                fillBundle(orderItem,holder);
                holder.bundlesContainer.setVisibility(View.VISIBLE);
            }else {
                holder.bundlesContainer.setVisibility(View.GONE);
            }
        } else {
            holder.bundlesContainer.removeAllViews();
            holder.bundlesContainer.setVisibility(View.GONE);
        }
        if (orderItem.getProductType().equalsIgnoreCase("COMBO"))
        {
            // fillCombo first empties modifierContainer, so for combo items the modifier rows just
            // added are replaced by combo part rows and their own modifiers.
            fillCombo(orderItem.getComboProductsList(),holder);
            holder.comboView.setVisibility(View.GONE);
        }
        else {
            holder.comboView.setVisibility(View.GONE);
        }
        if (orderItem.getIsPromotionalProduct()) {
            holder.totalPriceView.setVisibility(View.GONE);
        } else {
            holder.totalPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Rebuilds the modifier rows for one order item. The container is cleared and hidden when
     * there are no modifiers. Otherwise it gets one green name-and-price row, priced per unit, for
     * each modifier whose ID is not -1.
     */
    public void fillModifiers(OrderItem mOITems, OrderItemViewHolder holder) {
        holder.modifierContainer.removeAllViews();
        if (mOITems.getOrderModifierList() != null && mOITems.getOrderModifierList().size() > 0) {
            holder.modifierContainer.setVisibility(View.VISIBLE);
        } else {
            holder.modifierContainer.setVisibility(View.GONE);
            return;
        }
        for (Modifier md : mOITems.getOrderModifierList()) {
            if (md != null && md.getModifierID() != -1) {

                ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
                TextView modifierTitle = vg.findViewById(R.id.discount_name);
                TextView mModifierPrice = vg.findViewById(R.id.discount_amount);
                modifierTitle.setTextColor(ContextCompat.getColor(context, R.color.green));
                mModifierPrice.setTextColor(ContextCompat.getColor(context, R.color.green));
                modifierTitle.setText(md.getModifierName());
                mModifierPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(Double.valueOf(md.getModifierPrice()),CommonUtils.ROUNDING_NUMBER));
                holder.modifierContainer.addView(vg);
            }
        }

    }

    /**
     * Appends rows without clearing, so fillCombo can call it once per combo part and keep earlier
     * rows. Each price is multiplied by the part quantity, e.g. a price of 1.5 with quantity 2
     * shows 3.0 after the currency symbol.
     */
    public void fillModifiers(List<Modifier> modifiers, double mQty, OrderItemViewHolder holder) {

        if (modifiers != null && modifiers.size() > 0) {
            holder.modifierContainer.setVisibility(View.VISIBLE);
            for (Modifier md : modifiers) {
                if (md != null && md.getModifierID() != -1) {


                    ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
                    TextView modifierTitle = vg.findViewById(R.id.discount_name);
                    TextView mModifierPrice = vg.findViewById(R.id.discount_amount);
                    modifierTitle.setTextColor(ContextCompat.getColor(context, R.color.green));
                    mModifierPrice.setTextColor(ContextCompat.getColor(context, R.color.green));
                    modifierTitle.setText(md.getModifierName());
                    mModifierPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(Double.valueOf(md.getModifierPrice() * mQty),CommonUtils.ROUNDING_NUMBER));
                    holder.modifierContainer.addView(vg);

                }
            }
        }
    }

    /**
     * Each combo part with a non-empty name becomes a row showing its item quantity and unit short
     * name. Any modifiers of that part follow as further rows through the three-argument
     * fillModifiers.
     */
    public void fillCombo(List<OrderItem2> oItems, OrderItemViewHolder holder) {
        holder.modifierContainer.removeAllViews();
        if (oItems != null && oItems.size() > 0) {
            holder.modifierContainer.setVisibility(View.VISIBLE);
            for (OrderItem2 md : oItems) {
                if (md != null && !md.getProductName().isEmpty()) {

                    ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
                    TextView modifierTitle = vg.findViewById(R.id.discount_name);
                    TextView mModifierPrice = vg.findViewById(R.id.discount_amount);
                    modifierTitle.setTextColor(ContextCompat.getColor(context, R.color.font_color2));
                    mModifierPrice.setTextColor(ContextCompat.getColor(context, R.color.font_color2));
                    modifierTitle.setText(md.getProductName()+"\n("+md.getItemQuantity()+" "+CommonUtils.getUnitShortName(md.getUnitName())+")");
                    mModifierPrice.setText(context.getString(R.string.qty)+" "+StringUtils.roundDouble(Double.valueOf(md.getQuantity()),CommonUtils.ROUNDING_NUMBER));
                    holder.modifierContainer.addView(vg);
                }
                if(md.getModifierArrayList() != null && md.getModifierArrayList().size()>0)
                {
                    fillModifiers(md.getModifierArrayList(),md.getQuantity(), holder);
                }

            }
        }
    }

    /**
     * Looks up the bundle's parts by its bundle sub ID and shows each part name with its ordered
     * quantity. The caller checks only that the map is non-empty, so a list for this sub ID is
     * expected to be in it.
     */
    public void fillBundle(OrderItem orderItem, OrderItemViewHolder holder)
    {
        holder.bundlesContainer.removeAllViews();
        for(OrderItem bundleItem: ReceiptPrinter4.productBundleMap.get(orderItem.getBundleSubID()))
        {
            ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
            TextView bundleTitle = vg.findViewById(R.id.discount_name);
            TextView mModifierPrice = vg.findViewById(R.id.discount_amount);
            bundleTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            mModifierPrice.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            bundleTitle.setText(bundleItem.getProductName());
            mModifierPrice.setText(CommonUtils.removeLastFromDouble(bundleItem.getQuantityOrdered()));
            holder.bundlesContainer.addView(vg);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list becomes the result while filteredItems is left untouched, so
                // clearing the search text later restores every item.
                items = (ArrayList<OrderItem>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                List<OrderItem> FilteredArrList = new ArrayList<>();

                // Runs only when filteredItems is null. The constructor sets it, so normally the
                // original list is searched directly.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(items); // saves the original data
                }
                /********************************************************
                 *
                 *  If constraint(CharSequence that is received) is null returns the original values
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********************************************************/
                if (charSequence == null || charSequence.length() == 0) {

                    // set the Original result to return
                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {
                    // Matching is a case-insensitive substring test on the product name, e.g.
                    // "cola" matches "Diet Cola". Null items and null names are skipped.
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < filteredItems.size(); i++) {
                        OrderItem item = filteredItems.get(i);
                        if (item != null && item.getProductName() != null &&
                                item.getProductName().toLowerCase().contains(charSequence.toString())) {

                            FilteredArrList.add(item);
                        }
                    }

                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }
}
