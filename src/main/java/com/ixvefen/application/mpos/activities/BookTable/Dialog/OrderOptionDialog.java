/*
 * Shows a bottom-anchored dialog of actions for one order and reports the chosen action to an
 * OnOrderOptionListener. setupViews binds the views, hides the split, change and merge rows, and
 * sets the button labels. When an order is given, it also fills in the customer name, status and
 * order type, and wires five actions. Each action dismisses the dialog and then calls the listener
 * with the order, the position and a fixed action string. With a null order, only the close icon
 * responds.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class OrderOptionDialog {

    Context context;
    Dialog dialog;
    LayoutInflater inflater;
    OnOrderOptionListener listener;
    Unbinder unbinder;
    View rootView;
    /**
     * Not read here; it is passed back unchanged with every action.
     */
    int position = -1;
    Order order;

    @BindView(R.id.ll_edit_layout)
    View llEditLayout;
    @BindView(R.id.iv_down)
    ImageView ivCloseDialog;
    @BindView(R.id.tv_empty_table)
    TextView tvEmptyTable;

    @BindView(R.id.tv_pax_size)
    TextView tvCustomerName;
    @BindView(R.id.iv_plus)
    ImageView ivEditIcon;
    @BindView(R.id.tv_new_txt)
    TextView tvEditText;
    @BindView(R.id.tv_table_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_table_name)
    TextView tvOrderType;
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn)
    TextView tvRightBtn;
    @BindView(R.id.ll_view_cart)
    LinearLayout llViewCart;
    @BindView(R.id.ll_split_table)
    LinearLayout llSplitTable;
    @BindView(R.id.ll_change_table)
    LinearLayout llChangeTable;
    @BindView(R.id.ll_merge_table)
    LinearLayout llMergedTable;

    public void showDialog(Context context, LayoutInflater inflater, Order order, int position, OnOrderOptionListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.position = position;
        this.order = order;
        rootView = inflater.inflate(R.layout.dialog_table_option, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);
        setupViews();
        // The close listener is set outside setupViews, so it works even when order is null and no
        // other action is wired.
        ivCloseDialog.setOnClickListener(this::onCloseClicked);
        dialog.setOnShowListener(this::onShow);
        dialog.show();
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog,context, 0.5));
        }
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    private void onShow(DialogInterface dialogInterface) {
        dialog.show();
    }

    private void setupViews() {
        unbinder = ButterKnife.bind(this, rootView);
        llSplitTable.setVisibility(View.GONE);
        llChangeTable.setVisibility(View.GONE);
        llMergedTable.setVisibility(View.GONE);
        tvLeftBtn.setText(context.getString(R.string.add_items));
        tvRightBtn.setText(context.getString(R.string.checkout));
        tvEmptyTable.setText(context.getString(R.string.delete_this_order));
        if (order != null) {
            tvEditText.setText(context.getString(R.string.edit));
            ivEditIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_edit_24_blue));
            // Only the first customer is shown, as "first last" passed through FormatText. With no
            // customers or a null first entry, the text stays as the layout sets it.
            if (order.getCustomerList().size() > 0) {
                Customer customer = order.getCustomerList().get(0);
                if (customer != null) {
                    String name = customer.getFirstName() + " " + customer.getLastName();
                    tvCustomerName.setText(CommonUtils.FormatText(name));
                }
            }
            // Dine In orders, matched ignoring case, show their own status. Other order types show
            // their status only when it is BILL_PRINTED; every other status shows the literal
            // "Order Running", coloured as ORDER_RUNNING.
            if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                tvOrderStatus.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(order.getStatus())));
                tvOrderStatus.setText(CommonUtils.getTableStatusText(context, order.getStatus()));
            } else {
                if (order.getStatus().equalsIgnoreCase("BILL_PRINTED")) {
                    tvOrderStatus.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(order.getStatus())));
                    tvOrderStatus.setText(CommonUtils.getTableStatusText(context, order.getStatus()));
                } else {
                    tvOrderStatus.setText("Order Running");
                    tvOrderStatus.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor("ORDER_RUNNING")));
                }
            }
            tvOrderType.setText(order.getOrderType());
            // Checkout and view cart are offered only when the order has at least one product.
            if (order.getProductsList().size() > 0) {
                tvRightBtn.setVisibility(View.VISIBLE);
                llViewCart.setVisibility(View.VISIBLE);
            } else {
                tvRightBtn.setVisibility(View.GONE);
                llViewCart.setVisibility(View.GONE);
            }
            tvEmptyTable.setOnClickListener(this::onClearOrderClicked);
            tvLeftBtn.setOnClickListener(this::onAddItemsClicked);
            tvRightBtn.setOnClickListener(this::onCheckoutClicked);
            llViewCart.setOnClickListener(this::onViewCartClicked);
            llEditLayout.setOnClickListener(this::onEditClicked);
        }
    }

    /**
     * The listener must match these action strings exactly, including the spaces in "ADD ITEMS"
     * and "VIEW CART" and the underscores in "CLEAR_ORDER" and "EDIT_TABLE".
     */
    private void onClearOrderClicked(View view) {
        dismissDialog();
        listener.onMenuSelected(order, position, "CLEAR_ORDER");
    }

    private void onAddItemsClicked(View view) {
        dismissDialog();
        listener.onMenuSelected(order, position, "ADD ITEMS");
    }

    private void onCheckoutClicked(View view) {
        dismissDialog();
        listener.onMenuSelected(order, position, "CHECKOUT");
    }

    private void onViewCartClicked(View view) {
        dismissDialog();
        listener.onMenuSelected(order, position, "VIEW CART");
    }

    private void onEditClicked(View view) {
        dismissDialog();
        listener.onMenuSelected(order, position, "EDIT_TABLE");
    }

    /**
     * The guard skips the dismiss call when no dialog exists or it is already closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * type is one of CLEAR_ORDER, ADD ITEMS, CHECKOUT, VIEW CART or EDIT_TABLE.
     */
    public interface OnOrderOptionListener {
        void onMenuSelected(Order order, int position, String type);
    }

}
