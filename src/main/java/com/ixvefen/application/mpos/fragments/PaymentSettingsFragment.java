/*
 * Shows each stored payment type as a row with a name and an on/off switch, and writes the
 * switches back to the database on save. onCreateView inflates the layout, then setPaymentTypes
 * loads the list from PaymentTypeDao into paymentTypes and builds one row per entry. Toggling a
 * switch changes that entry's active flag in memory. The save button asks isChangesMade to compare
 * the in-memory list with a fresh database read and, if it reports a difference, updates every
 * entry.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsFragment extends Fragment {
    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Shared between the row listeners and the save handler: the switches edit these same objects,
     * which the save loop then writes.
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_settings, container, false);
        activity = getActivity();
        // Kept because setPaymentTypes inflates rows with it, so it and rootView must be set
        // before that call.
        this.inflater = inflater;

        setPaymentTypes();
        rootView.findViewById(R.id.payment_save_changes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When a difference is found, every entry is written, not only the toggled ones.
                if (isChangesMade()) {
                    for (PaymentTypeInfo paymentType : paymentTypes) {
                        PaymentTypeDao.updatePaymentTypes(paymentType);
                    }
                }
            }
        });


        return rootView;
    }

    public void setPaymentTypes() {
        List<Switch> swclist = new ArrayList<>();

        // If loading throws, the exception is dropped and paymentTypes keeps its prior value,
        // which is empty on the first build, so no rows appear.
        try {
            paymentTypes = PaymentTypeDao.getAllPaymentTypes();
        } catch (Exception ex) {
        }

        LinearLayout llMainLayout = (LinearLayout) rootView.findViewById(R.id.payment_types_container);

        //Populate the PaymentTypes in the View List Wise.
        for (int iPaymentType = 0; iPaymentType < paymentTypes.size(); iPaymentType++) {
            final PaymentTypeInfo paymentType = paymentTypes.get(iPaymentType);
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.payment_setting_item, null);
            Switch swtPaymentType = (Switch) viewGroup.findViewById(R.id.payment_options_switch);
            TextView tvPaymentTypeDisplayName = (TextView) viewGroup.findViewById(R.id.payment_type_name);
            swclist.add(swtPaymentType);
            if (paymentType.getIsActive()) {
                swtPaymentType.setChecked(true);
            } else {
                swtPaymentType.setChecked(false);
            }
            tvPaymentTypeDisplayName.setText(paymentTypes.get(iPaymentType).getPaymentTypeDisplayName());
            swtPaymentType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the in-memory entry changes; nothing reaches the database until save is
                    // pressed.
                    paymentType.setIsActive(b);
                }
            });

            llMainLayout.addView(viewGroup);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Reads the stored list again and compares each stored entry's active flag with every
     * on-screen entry's flag, returning true at the first pair that differs; for example, stored
     * flags true and false already yield true. On an exception it logs the message and returns
     * false.
     */
    public boolean isChangesMade() {
        boolean isChanged = false;
        try {
            List<PaymentTypeInfo> db_paymentTypes = PaymentTypeDao.getAllPaymentTypes();

            for (PaymentTypeInfo dbPaymentTypes : db_paymentTypes) {
                for (PaymentTypeInfo screenPaymentTypes : paymentTypes) {
                    if (dbPaymentTypes.getIsActive() != screenPaymentTypes.getIsActive())
                        return isChanged = true;
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }


        return isChanged;
    }
}
