/*
 * Fills a layout with one checkbox row per tax or additional charge from TaxRepository. Rows found
 * in the caller's selection list start checked. Tapping a row flips both its checkbox and that
 * same list. The caller's list is the shared state: it is changed in place, so the caller reads
 * the final selection from it afterwards. Before the rows are built, selected items with negative
 * IDs are passed to ProductDao.getAssignTemIDList.
 */
package com.ixvefen.application.mpos.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Tax;

import java.util.List;

public class ChargeSelectionViews {


    /**
     * Rebuilds the tax rows from scratch on each call, and removeAllViews keeps repeat calls from
     * stacking duplicate rows. A null selectedTaxes shows every tax checked, and taps then change
     * nothing, because the click handler acts only on a non-null list.
     */
    public static void addTaxView(List<Tax> selectedTaxes, LinearLayout taxlayout, LayoutInflater inflater) {    // add all tax view to the creation product view

        List<Tax> taxList = TaxRepository.getTaxList();

        // With no taxes the section is hidden without clearing it, so rows from an earlier call
        // stay in the layout, out of sight.
        if (taxList.size() == 0) {
            taxlayout.setVisibility(View.GONE);
        } else {
            taxlayout.setVisibility(View.VISIBLE);
            taxlayout.removeAllViews();
            ViewGroup group;
            // The negative-ID pass runs only for a non-empty list, since a null list would fail in
            // its loop.
            if (selectedTaxes != null && !selectedTaxes.isEmpty()) {
                checkTaxID(selectedTaxes);
            }

            for (int i = 0; i < taxList.size(); i++) {
                final Tax tax = taxList.get(i);

                group = (ViewGroup) inflater.inflate(R.layout.charge_selection_view, null);

                final LinearLayout itemHeader = (LinearLayout) group.findViewById(R.id.create_product_tax_parent);
                final CheckBox taxCheck = (CheckBox) group.findViewById(R.id.create_product_tax_check);
                taxCheck.setTypeface(android.graphics.Typeface.createFromAsset(QBApp.getAppResources().getAssets(), CommonUtils.SemiBold));
                taxCheck.setText(tax.getTaxName() + "(" + tax.getTaxPercent() + "%)");

                // Membership goes through List.contains and so follows Tax's equals; a null list
                // short-circuits to checked.
                if (selectedTaxes == null || selectedTaxes.contains(tax)) {

                    taxCheck.setChecked(true);

                } else {
                    taxCheck.setChecked(false);
                }

                itemHeader.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {    // toggle the tax selection

                        // Keeps the checkbox and the list in step: a tax already in the list is
                        // removed and unchecked, otherwise it is checked and added.
                        if (selectedTaxes != null && selectedTaxes.contains(tax)) {
                            selectedTaxes.remove(tax);
                            taxCheck.setChecked(false);
                        } else if (selectedTaxes != null) {
                            taxCheck.setChecked(true);
                            selectedTaxes.add(tax);
                        }
                    }
                });


                taxlayout.addView(group);

            }
        }

    }

    /**
     * Builds the same rows as addTaxView but for additional charges, labelled with the name only.
     * Here selectedCharges is used with no null check, so callers must pass a list, even an empty
     * one.
     */
    public static void addChargeDetails(List<AdditionalCharge> selectedCharges, LinearLayout chargelayout, LayoutInflater inflater) {

        List<AdditionalCharge> additionalChargesList = TaxRepository.getAdditionalChargesList();


        if (additionalChargesList.size() == 0) {
            chargelayout.setVisibility(View.GONE);
        } else {
            chargelayout.setVisibility(View.VISIBLE);
            chargelayout.removeAllViews();


            checkChargeID(selectedCharges);
            for (int i = 0; i < additionalChargesList.size(); i++) {
                final ViewGroup group = (ViewGroup) inflater.inflate(R.layout.charge_selection_view, null);
                final AdditionalCharge additionalCharge = additionalChargesList.get(i);

                LinearLayout itemHeader = (LinearLayout) group.findViewById(R.id.create_product_tax_parent);

                final CheckBox chargeCheck = (CheckBox) group.findViewById(R.id.create_product_tax_check);
                chargeCheck.setTypeface(android.graphics.Typeface.createFromAsset(QBApp.getAppResources().getAssets(), CommonUtils.SemiBold));
                chargeCheck.setText(additionalCharge.getName());
                if (!selectedCharges.contains(additionalCharge)) {
                    chargeCheck.setChecked(false);
                } else {
                    chargeCheck.setChecked(true);
                }

                itemHeader.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {    // toggle the charge selection

                        if (selectedCharges.contains(additionalCharge)) {
                            selectedCharges.remove(additionalCharge);
                            chargeCheck.setChecked(false);
                        } else {
                            chargeCheck.setChecked(true);
                            selectedCharges.add(additionalCharge);
                        }
                    }
                });

                chargelayout.addView(group);
            }
        }

    }

    /**
     * For each selected tax whose ID is negative, calls ProductDao.getAssignTemIDList with a key
     * of "Tax" plus the ID and with the ID itself; for example, ID -3 gives the key "Tax-3". IDs
     * of zero or more are skipped.
     */
    public static void checkTaxID(List<Tax> selectedTaxes) {
        for (Tax temTax : selectedTaxes) {
            if (temTax.getTaxID() < 0) {
                ProductDao.getAssignTemIDList("Tax" + temTax.getTaxID(), temTax.getTaxID());
            }
        }

    }

    /**
     * Same pass as checkTaxID but for charges, using the prefix "Charge"; for example, ID -2 gives
     * "Charge-2".
     */
    public static void checkChargeID(List<AdditionalCharge> selectedCharges) {
        for (AdditionalCharge temCharge : selectedCharges) {
            if (temCharge.getAdditionalChargeID() < 0) {
                ProductDao.getAssignTemIDList("Charge" + temCharge.getAdditionalChargeID(), temCharge.getAdditionalChargeID());
            }
        }

    }


}
