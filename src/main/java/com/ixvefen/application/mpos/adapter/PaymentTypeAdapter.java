/*
 * Shows the available payment types as a RecyclerView of icon-and-name rows and reports a tapped
 * type through OnPaymentTypeClick. Each bind sets the row's name and icon from the payment at that
 * position, then decides whether to show the row's disabled overlay. That decision depends on
 * whether the industry is fine dine, read once in the constructor, and on whether the given
 * order's bill has been printed.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.PaymentTypeViewHolder> {

    /**
     * Read once at construction, so a later change to the industry setting does not reach an
     * existing adapter.
     */
    private boolean isFineDine = false;
    private Context context;
    private List<PaymentTypeInfo> payments;
    private LayoutInflater inflater;
    private OnPaymentTypeClick listener;
    /**
     * May be null; then no overlay decision is made.
     */
    private Order order;

    public PaymentTypeAdapter(Context context, List<PaymentTypeInfo> paymentList, LayoutInflater layoutInflater, Order order, OnPaymentTypeClick listener) {
        this.context = context;
        this.payments = paymentList;
        this.inflater = layoutInflater;
        this.listener = listener;
        this.isFineDine = CommonUtils.isIndustryFineDine();
        this.order = order;
    }

    @Override
    public PaymentTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.payment_options_view, parent, false);
        return new PaymentTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentTypeViewHolder holder, int position) {
        // Name and icon are set first, then the overlay for this payment.
        holder.setPaymentOptions(position);
        disableLayoutForFinedine(payments.get(position),holder.disabledLayout);
        // The click handler is set on clickLayout whatever the overlay state, and it reports the
        // payment at the bound position.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.paymentClick(payments.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class PaymentTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        LinearLayout clickLayout, disabledLayout;

        public PaymentTypeViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_payment_type);
            nameText = itemView.findViewById(R.id.tv_payment_type);
            clickLayout = itemView.findViewById(R.id.ll_payment_type);
            disabledLayout = itemView.findViewById(R.id.ll_disabled_layout);
        }

        public void setPaymentOptions(int position) {
            // The shown name comes from CommonUtils.getPaymentNameNew applied to the display name,
            // while the icon is chosen from the key.
            String payment = CommonUtils.getPaymentNameNew(context, payments.get(position).getPaymentTypeDisplayName());
            nameText.setText(payment);
            // Keys are compared without case. CREDIT and CREDIT_NOTE share one icon, EMI and
            // BRAND_EMI share another, and any other key falls back to the cash icon.
            if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.card_01));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_nocharge));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cheque_02));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wallet));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.credit));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.credit));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_upi));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_bharatqr));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_emi));
            } else if(payments.get(position).getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_emi));
            }
            else {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash));
            }
        }
    }

    public interface OnPaymentTypeClick {
        void paymentClick(PaymentTypeInfo payment);
    }

    /**
     * Before the bill is printed, only No Charge is shown without the overlay. After printing this
     * flips, so No Charge alone shows the overlay. For example, an unprinted bill overlays Cash
     * and Card but not No Charge.
     */
    public void disableLayoutForFinedine(PaymentTypeInfo payment, View disabledLayout) {
        // Outside fine dine, or with no order, visibility is left as it was, which on a recycled
        // holder may be the state from an earlier bind.
        if(isFineDine) {
            if(order != null) {
                if(order.getBillPrinted()) {
                    if(payment.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        disabledLayout.setVisibility(View.VISIBLE);
                    } else {
                        disabledLayout.setVisibility(View.GONE);
                    }
                } else {
                    if(payment.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        disabledLayout.setVisibility(View.GONE);
                    } else {
                        disabledLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
