/*
 * Lists DCB detail rows showing installment, demand, collect and balance values. For products
 * whose getSkus is "water" or "UGD" (case-insensitive), it lets the user tick periods that have a
 * positive balance, in order. It keeps a running total of the ticked balances and sends it to
 * updateDcbAmount as a string. Each bind writes isPeriodEnabled back into the model, and binds of
 * later rows read the previous row's enabled and checked flags, so the ordering rule depends on
 * notifyDataSetChanged rebinding every row after each change. Unticking a period, whether by a row
 * tap or by pressing the checkbox, also unticks every later period and subtracts their balances.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.DcbDetailModel;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Optional;

@SuppressWarnings("unused")
public class DcbAdapter extends RecyclerView.Adapter<DcbAdapter.DcbViewHolder> {
    private Context context;
    private ArrayList<DcbDetailModel> dcbDetails;
    private Product product;
    /**
     * Sum of the balances of rows ticked through this adapter. Each step goes through BigDecimal
     * to avoid accumulating double rounding, and the result is stored back as a double.
     */
    private double selectedBalanceTotal = 0.0d;
    private int selectedCount = 0;
    private updateDcbAmount amountListener;

    public DcbAdapter(Context context, ArrayList<DcbDetailModel> dcbDetailUI, Product product, updateDcbAmount amountListener) {
        this.context = context;
        this.dcbDetails = dcbDetailUI;
        this.product = product;
        this.amountListener = amountListener;
    }

    @NonNull
    @Override
    public DcbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dcb_details_list, parent, false);
        return new DcbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DcbViewHolder holder, final int position) {
        // Each text is set only when its value is non-null; otherwise the view keeps what it last
        // showed.
        if(dcbDetails.get(position).getInstallmentDesc() != null){
            holder.installmentText.setText(dcbDetails.get(position).getInstallmentDesc());
        }
        if(dcbDetails.get(position).getDemandValue() != null) {
            holder.demandText.setText(String.valueOf(dcbDetails.get(position).getDemandValue()));
        }
        if(dcbDetails.get(position).getCollectValue() != null) {
            holder.collectText.setText(String.valueOf(dcbDetails.get(position).getCollectValue()));
        }
        if(dcbDetails.get(position).getBalValue() != null) {
            holder.balText.setText(String.valueOf(dcbDetails.get(position).getBalValue()));
        }

        DcbDetailModel dcbDetailModel = dcbDetails.get(position);
        if (product.getSkus().equalsIgnoreCase("water") || product.getSkus().equalsIgnoreCase("UGD")) {
            // Only rows with a positive balance get a visible checkbox; rows with a null or zero
            // balance are marked as not enabled and hide it.
            if (dcbDetails.get(position).getBalValue() != null && dcbDetails.get(position).getBalValue() > 0) {
                dcbDetailModel.setPeriodEnabled(true);
                holder.periodCheckBox.setVisibility(View.VISIBLE);

                // The first enabled row is the lowest index whose flag is currently true, or 0 if
                // there is none. Because flags are written during binding, the result reflects
                // rows bound so far. For balances [0, 50, 30], row 0 is set to false and row 1
                // becomes the first enabled.
                Optional<DcbDetailModel> firstEnabledDcbDetailModelOptional = dcbDetails.stream().filter(DcbDetailModel::isPeriodEnabled).findFirst();
                Integer firstEnabledIndex = (firstEnabledDcbDetailModelOptional.isPresent()) ?
                        dcbDetails.indexOf(firstEnabledDcbDetailModelOptional.get()) :
                        0;
                // A later row is usable only if the previous row is not an enabled period or is
                // already checked. If rows 1 and 2 are both enabled and row 1 is unchecked, row
                // 2's box is disabled.
                if (position > firstEnabledIndex) {
                    // A period is selectable only when the previous enabled period is already checked
                    holder.periodCheckBox.setEnabled(
                            dcbDetailModel.isPeriodEnabled() &&
                                    (!dcbDetails.get(position - 1).isPeriodEnabled() ||
                                    dcbDetails.get(position - 1).isPeriodEnabled() &&
                                            dcbDetails.get(position - 1).isChecked())
                    );
                    // The displayed tick is masked by the same previous-row condition, but the
                    // model's isChecked flag is left unchanged here.
                    holder.periodCheckBox.setChecked(
                            dcbDetailModel.isChecked() &&
                                    (!dcbDetails.get(position - 1).isPeriodEnabled() ||
                                    dcbDetails.get(position - 1).isPeriodEnabled() &&
                                            dcbDetails.get(position - 1).isChecked())
                    );
                } else if (position == firstEnabledIndex) {
                    holder.periodCheckBox.setEnabled(dcbDetailModel.isPeriodEnabled());
                    holder.periodCheckBox.setChecked(dcbDetailModel.isChecked());
                } else {
                    dcbDetailModel.setPeriodEnabled(false);
                    holder.periodCheckBox.setVisibility(View.GONE);
                }
            } else {
                dcbDetailModel.setPeriodEnabled(false);
                holder.periodCheckBox.setVisibility(View.GONE);
            }
        } else {
            dcbDetailModel.setPeriodEnabled(false);
            holder.periodCheckBox.setVisibility(View.GONE);
        }

        // Row taps are handled only for these two SKU values; other products get no row listener.
        if (product.getSkus().equalsIgnoreCase("water") || product.getSkus().equalsIgnoreCase("UGD")){
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on rows without a visible checkbox do nothing, and a disabled checkbox
                    // shows a toast instead of toggling.
                    if (holder.periodCheckBox.getVisibility() == View.VISIBLE) {
                        if (!holder.periodCheckBox.isEnabled()) {
                            CommonUtils.showToast("Please select the period in sequential order");
                        } else {
                            if (!holder.periodCheckBox.isChecked()) {
                                dcbDetails.get(position).setChecked(true);
                                // A tick adds this row's balance: a total of 0 plus a balance of
                                // 120.5 gives 120.5.
                                selectedBalanceTotal = BigDecimal.valueOf(selectedBalanceTotal).add(BigDecimal.valueOf(dcbDetails.get(position).getBalValue())).doubleValue();
                                holder.periodCheckBox.setChecked(dcbDetails.get(position).isChecked());
                            } else {
                                // Unticking cascades from this row to the end, subtracting each
                                // balance that was checked. With 100, 50 and 25 ticked at
                                // positions 0 to 2, unticking position 1 leaves 175 − 50 − 25 =
                                // 100.
                                for (int index = position; index < dcbDetails.size(); index++) {
                                    if (dcbDetails.get(index).isChecked()) {
                                        selectedBalanceTotal = BigDecimal.valueOf(selectedBalanceTotal).subtract(BigDecimal.valueOf(dcbDetails.get(index).getBalValue())).doubleValue();
                                    }
                                    dcbDetails.get(index).setChecked(false);
                                    holder.periodCheckBox.setChecked(dcbDetails.get(index).isChecked());
                                }
                            }
                            // The total is reported as String.valueOf of the double, for example
                            // "100.0".
                            amountListener.balValueForDcbDetails(String.valueOf(selectedBalanceTotal));
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        // A new listener is attached on every bind, replacing the recycled holder's old one, so
        // the captured position is always this bind's.
        holder.periodCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed filters out the setChecked calls made during binding, so only a user
                // touch changes the models and the total.
                if (compoundButton.isPressed()) {
                    if (b) {
                        dcbDetails.get(position).setChecked(true);
                        selectedBalanceTotal = BigDecimal.valueOf(selectedBalanceTotal).add(BigDecimal.valueOf(dcbDetails.get(position).getBalValue())).doubleValue();
                    } else {
                        for (int index = position; index < dcbDetails.size(); index++) {
                            if (dcbDetails.get(index).isChecked()) {
                                selectedBalanceTotal = BigDecimal.valueOf(selectedBalanceTotal).subtract(BigDecimal.valueOf(dcbDetails.get(index).getBalValue())).doubleValue();
                            }
                            dcbDetails.get(index).setChecked(false);
                        }
                    }
                    // Reports the new total and rebinds all rows, so later rows re-evaluate their
                    // enabled state against the updated flags.
                    amountListener.balValueForDcbDetails(String.valueOf(selectedBalanceTotal));
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dcbDetails.size();
    }

    class DcbViewHolder extends RecyclerView.ViewHolder {

        TextView installmentText, demandText, collectText, balText;
        CheckBox periodCheckBox;
        LinearLayout rootLayout;
        public DcbViewHolder(@NonNull View itemView) {
            super(itemView);
            installmentText = itemView.findViewById(R.id.textView_InstallmentDesc);
            demandText = itemView.findViewById(R.id.textView_DemandValue);
            collectText = itemView.findViewById(R.id.textView_CollectValue);
            balText = itemView.findViewById(R.id.textView_BalValue);
            periodCheckBox = itemView.findViewById(R.id.checkBoxDcbDetails);
            rootLayout =  itemView.findViewById(R.id.llDcbDetailsRoot);
        }
    }

    /**
     * Receives the running total of ticked balances as a string after each user change.
     */
    public interface updateDcbAmount{
        void balValueForDcbDetails(String balValue);
    }
}
