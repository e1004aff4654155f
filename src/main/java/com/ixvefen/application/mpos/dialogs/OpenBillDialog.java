/*
 * Collects an open-bill amount, a tax-inclusive flag and a chosen set of taxes in a full-screen
 * bottom dialog, then hands them to MainActivity as an OpenBill. showDialog inflates the view and
 * loads the tax list. It then restores any bill saved on the QBApp instance into the fields and
 * selectedTaxes, and only after that builds one tappable row per tax, so the rows open with their
 * earlier marks. Tapping a row adds or removes that Tax in selectedTaxes, which is the list the
 * Done button puts on the new OpenBill. Cancel, back or an outside tap close the dialog without
 * calling setOpenBillInfo.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;

public class OpenBillDialog {

    private Dialog dialog;
    private Context context;
    private LayoutInflater inflater;
    View dialogView;
    private ArrayList<Tax> taxes = new ArrayList<>();
    /**
     * Taxes the user has marked. Membership is tested with contains and remove, so matching
     * depends on Tax equality. When a saved bill exists, this field is replaced by that bill's
     * list.
     */
    private ArrayList<Tax> selectedTaxes = new ArrayList<>();

    public void showDialog(Context context, LayoutInflater layoutInflater) {
        this.context = context;
        this.inflater = layoutInflater;
        dialogView = layoutInflater.inflate(R.layout.dialog_open_bill, null);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A colour of 0x0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        this.inflater = layoutInflater;
        taxes = (ArrayList<Tax>) TaxRepository.getTaxList();
        // Must run after dialogView is inflated, because it reads views from it. It must also run
        // before addTaxRows, which marks each row from selectedTaxes.
        setPreviousSelectedValues();
        addTaxRows();

        dialogView.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = dialogView.findViewById(R.id.edit_open_bill_amount);
                // An empty amount field makes Done do nothing, and the dialog stays open.
                if (editText.getText().length() != 0) {
                    // Builds the bill from the current fields. The hand-off below casts the
                    // context given to showDialog, so that context must be a MainActivity.
                    OpenBill openBill = new OpenBill();
                    openBill.setAmount(StringUtils.parseDouble(((EditText) dialogView.findViewById(R.id.edit_open_bill_amount)).getText().toString()));
                    openBill.setPriceInclusive(((Switch) dialogView.findViewById(R.id.open_bill_incluusive_tax_switch)).isChecked());
                    openBill.setOpenBillTaxes(selectedTaxes);
                    ((MainActivity) context).setOpenBillInfo(openBill);
                    dialog.dismiss();
                }
            }
        });

        dialogView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private void addTaxRows() {
        LinearLayout container1 = dialogView.findViewById(R.id.taxtlist_item_container1);
        LinearLayout container2 = dialogView.findViewById(R.id.taxtlist_item_container2);

        for (int i = 0; i < taxes.size(); i++) {
            ViewGroup taxRowView = (ViewGroup) inflater.inflate(R.layout.charge_selection_view, null);
            // Each label is the tax name followed by its percent in parentheses.
            bindTaxRow(taxRowView, taxes.get(i).getTaxName() + " (" + taxes.get(i).getTaxPercent() + ")", taxes.get(i));
            // Even indexes go to the first column and odd ones to the second, so five taxes split
            // three and two.
            if (i % 2 == 0)
                container1.addView(taxRowView);
            else
                container2.addView(taxRowView);
        }
    }

    private void bindTaxRow(ViewGroup taxRowView, String taxName, final Tax tax) {

        final LinearLayout parent = taxRowView.findViewById(R.id.create_product_tax_parent);
        final View checkView = taxRowView.findViewById(R.id.create_product_tax_check);
        TextView label = taxRowView.findViewById(R.id.create_product_tax_name);
        label.setText(taxName);
        // The check view starts in black for an unselected tax and in the primary dark colour for
        // a tax already in selectedTaxes.
        if (!selectedTaxes.contains(tax)) {
            ((TextView) checkView).setText("I");
            ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
        } else {
            ((TextView) checkView).setText("P");
            ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the tax's membership and restyles the check view to match,
                // keeping the row's look in step with the list.
                if (selectedTaxes.contains(tax)) {
                    selectedTaxes.remove(tax);
                    ((TextView) checkView).setText("I");
                    ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    selectedTaxes.add(tax);
                    ((TextView) checkView).setText("P");
                    ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }
        });

    }

    public void setPreviousSelectedValues() {
        OpenBill openBill = QBApp.getInstance().getOpenBill();
        if (openBill != null) {
            // From here on, selectedTaxes is the list returned by the saved bill, so row taps
            // change that list. With no saved bill, the fields stay empty and selectedTaxes keeps
            // its empty start.
            selectedTaxes = (ArrayList<Tax>) openBill.getOpenBillTaxes();
            ((Switch) dialogView.findViewById(R.id.open_bill_incluusive_tax_switch)).setChecked(openBill.getPriceInclusive());
            ((EditText) dialogView.findViewById(R.id.edit_open_bill_amount)).setText(openBill.getAmount() + "");
        }
    }
}
