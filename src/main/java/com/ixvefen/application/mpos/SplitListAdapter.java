/*
 * RecyclerView adapter for one side of an order split. It shows an Order's product list, lets rows
 * be long-pressed to start a drag, and recomputes that order's totals. Several adapters share one
 * RecyclerView reference. The adapter currently attached to that view acts as the main list, and
 * every other adapter uses it as the destination for its cancel button, which moves a product back
 * to the main order. recalculateAmount sums item prices, product charges, taxes and discounts, and
 * adds order-level values from CommonUtils. It also copies identity, payment and table fields from
 * the app's current order and marks the result as split.
 */
package com.ixvefen.application.mpos;

import android.content.ClipData;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class SplitListAdapter extends RecyclerView.Adapter<SplitListAdapter.ListViewHolder>
        implements View.OnLongClickListener {
    private Order order;
    private Listener listener;
    private boolean clickDisabled = false;
    private boolean hasSettled = false;
    private RecyclerView recyclerView;
    /**
     * Passed back to the listener in updateViews so the caller can tell which split list changed.
     */
    private int type;

    public int getType() {
        return type;
    }

    public SplitListAdapter(Order order, Listener listener, RecyclerView recyclerView, int type) {
        this.order = order;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.type = type;
    }

    public boolean isHasSettled() {
        return hasSettled;
    }

    public void setHasSettled(boolean hasSettled) {
        this.hasSettled = hasSettled;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.split_rv_row, parent, false);

        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        holder.text.setText(this.order.getProductsList().get(position).getProductName());
        // Quantity is rounded to the nearest whole number for display, so 1.5 shows as "2X".
        holder.tvItemCount.setText(Math.round(this.order.getProductsList().get(position).getQuantityOrdered()) + "X");
        // The row's position is stored on the same view that the long press passes as the drag's
        // local state.
        holder.frameLayout.setTag(position);
        // Identity check: rows of the adapter attached to the RecyclerView are always shown and
        // have no cancel button.
        if (((SplitListAdapter) this.recyclerView.getAdapter()) == this) {
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.ivCancel.setVisibility(View.GONE);
        } else {
            // On phone layouts, rows of the other lists are hidden; tablet layouts leave them
            // visible.
            if (!holder.text.getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                holder.frameLayout.setVisibility(View.GONE);
            }

            final SplitListAdapter currentAdapter = this;
            holder.ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is appended to the main order and removed from this one by
                    // position. Both lists are then refreshed, and the listener is told twice:
                    // once with this adapter and its type, once with the main adapter and type 0.
                    // The position is the one captured at bind time, and notifyDataSetChanged
                    // rebinds the rows with new positions. Only this adapter's totals are
                    // recalculated here.
                    if (!SplitListAdapter.this.clickDisabled) {
                        Order source = SplitListAdapter.this.order;
                        Order destination = ((SplitListAdapter) SplitListAdapter.this.recyclerView.getAdapter()).order;
                        destination.getProductsList().add(SplitListAdapter.this.order.getProductsList().get(position));
                        source.getProductsList().remove(position);
                        SplitListAdapter.this.order = source;
                        SplitListAdapter.this.notifyDataSetChanged();
                        ((SplitListAdapter) SplitListAdapter.this.recyclerView.getAdapter()).notifyDataSetChanged();
                        SplitListAdapter.this.recalculateAmount();
                        SplitListAdapter.this.listener.updateViews(currentAdapter, SplitListAdapter.this.type);
                        SplitListAdapter.this.listener.updateViews(((SplitListAdapter) SplitListAdapter.this.recyclerView.getAdapter()), 0);
                    } else {
                        // Once clicks are disabled, a cancel tap removes the row's drag and
                        // long-click listeners instead of moving the item. The next bind sets the
                        // long-click listener again.
                        holder.frameLayout.setOnDragListener(null);
                        holder.frameLayout.setOnLongClickListener(null);
                    }
                }
            });
        }

        holder.frameLayout.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return this.order.getProductsList().size();
    }

    List<OrderItem> getOrderItems() {
        return this.order.getProductsList();
    }

    public Double getTax() {
        return this.order.getTaxes();
    }

    public Double getDiscount() {
        return this.order.getDiscountValue();
    }

    public Double getTotal() {
        return this.order.getGrossBill();
    }

    public Order getOrder() {
        return this.order;
    }

    void setOrderItems(List<OrderItem> items) {
        this.order.setProductsList(items);
        recalculateAmount();
    }

    /**
     * Worked example with rounding on: one item at 50 with quantity 2 gives 100, and a product
     * discount of 10 plus an order-level charge of 5 gives a netBill of 95. Adding product taxes
     * of 8.4 and an order tax of 0 gives 103.4, which rounds to 103 with a billRounding of -0.4.
     * deliveryCharge stays 0. Each line total is rounded to CommonUtils.ROUNDING_NUMBER before it
     * is summed.
     */
    public void recalculateAmount() {
        double itemsTotalAmount = 0;
        double discountAmount = 0;
        double taxAmount = 0;
        double deliveryCharge = 0;
        double productLevelAdditionalCharge = 0;
        double billRounding = 0;
        double totalAmount;

        for (OrderItem orderProduct : this.order.getProductsList()) {
            double multiplierPrice = CommonUtils.getProductBasePriceWithModifier(orderProduct);
            itemsTotalAmount += StringUtils.roundDouble(multiplierPrice * orderProduct.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);

            for (AdditionalCharge productLevelCharge : orderProduct.getOrderAdditionalChargeList()) {
                productLevelAdditionalCharge += productLevelCharge.getChargePrice();
            }

            for (Tax tax : orderProduct.getOrderTaxList()) {
                taxAmount += tax.getTaxValue();
            }

            discountAmount += orderProduct.getDiscountValues();
        }

        //Retrieve Store & Chain Info
        Store storeObj = StoreDbUtils.getStoreInfo();
        Chain chainSetupObj = ChainReceiptSync.getChainInfo();

        // The order-level charge and tax come from CommonUtils rather than from this order's
        // items, so every split gets the same order-level amounts.
        double netBill = itemsTotalAmount - discountAmount + CommonUtils.getOrderLevelAdditionalCharge();
        taxAmount += CommonUtils.getOrderLevelTaxAmount();
        totalAmount = netBill + taxAmount + productLevelAdditionalCharge + deliveryCharge;
        // Math.round rounds halves up, so 103.5 becomes 104. GrossAmountDecimal keeps the
        // unrounded total.
        if (AppPreferences.getRoundFinalAmount(this.recyclerView.getContext())) {
            double roundedTotal = Math.round(totalAmount);
            billRounding = roundedTotal - totalAmount;
            this.order.setGrossBill(roundedTotal);
        } else {
            this.order.setGrossBill(totalAmount);
        }
        this.order.setOrderID(QBApp.getInstance().order.getOrderID());
        // The stored net bill includes product-level charges, unlike the local netBill used to
        // compute the total.
        this.order.setNetBill(netBill + productLevelAdditionalCharge);
        this.order.setBillingUsername(EmployeeStore.getLoggedInEmployee().getUserName());
        this.order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        this.order.setGrossAmountDecimal(totalAmount);
        this.order.setTaxes(taxAmount);
        this.order.setAdditionalChargeValue(CommonUtils.getOrderLevelAdditionalCharge());
        this.order.setProductLevelAdditionalChargeValue(productLevelAdditionalCharge);
        this.order.setRounding(billRounding);
        // The stored discount is recomputed by CommonUtils from the items rather than taken from
        // the discountAmount summed above.
        this.order.setDiscountValue(CommonUtils.getDiscountAmount(order.getProductsList()));
        this.order.setPosDate(CommonUtils.getCurrentDate());
        this.order.setChainID(storeObj.getChainID());
        this.order.setTimezone(storeObj.getTimezone());
        this.order.setCurrency(chainSetupObj.getCurrencyCode());
        this.order.setUserName(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserName());
        this.order.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        this.order.setPaymentList(QBApp.getInstance().order.getPaymentList());
        this.order.setPaymentStatus(QBApp.getInstance().order.getPaymentStatus());
        // The table ID comes from the adapter attached to the RecyclerView; when that adapter is
        // this one, the value comes from this order itself.
        this.order.setTableID(((SplitListAdapter) this.recyclerView.getAdapter()).order.getTableID());
        this.order.setOrderType(QBApp.getInstance().order.getOrderType());
        this.order.setLastKotValue(CommonUtils.getLastKotNumber(order.getProductsList()));
        this.order.setSplitted(true);
    }

    public void disableClick() {
        this.clickDisabled = true;
    }

    /**
     * Returns null when there is no listener, so callers must check the result before attaching
     * it.
     */
    public SplitDragListener getDragInstance() {
        if (this.listener != null) {
            return new SplitDragListener(this.listener);
        } else {
            return null;
        }
    }

    /**
     * Always consumes the long press. The drag carries an empty clip, and drop handlers get the
     * row view from the drag event's local state. API 24 and later use startDragAndDrop; older
     * versions use the deprecated startDrag.
     */
    @Override
    public boolean onLongClick(View v) {
        // Plain-text clip with an empty label and text; the dragged view is passed as local state
        ClipData dragData = ClipData.newPlainText("", "");

        // Instantiates the drag shadow builder.
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

        // Starts the drag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.startDragAndDrop(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    v,      // the dragged view as local state
                    0          // no flags
            );
        } else {
            v.startDrag(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    v,      // the dragged view as local state
                    0          // no flags
            );
        }

        return true;
    }

    /**
     * The fields are filled by the generated ViewBinding class through ButterKnife.bind.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.tv_item_count)
        TextView tvItemCount;
        @BindView(R.id.frame_layout_item)
        RelativeLayout frameLayout;
        @BindView(R.id.iv_cancel)
        public ImageView ivCancel;

        ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
