/*
 * Builds and refreshes the rows of a payment breakdown inside a LinearLayout: taxes, additional
 * charges, discounts and rounding. Each row is the payment_tax_view layout, found again through
 * its tag (the model object or a string key) and reused, or inflated and appended when absent. The
 * fill*Info methods set the tag, label and currency-prefixed amount and return the amount, which
 * the fillExtra* methods add into a total. The tax and charge variants also record label-to-amount
 * pairs in the caller's namedAmounts map.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Tax;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PaymentRowViews {

	/**
	 * Only ids present in both additionalCharges and additionalChargeAmounts get a row; others are
	 * skipped. Example: keys {1, 2} with an amount only for 1 of 5.0 give one row and a return of
	 * 5.0.
	 */
	public static double fillExtraAdditionalCharge(LayoutInflater inflater, LinearLayout container, Set<Integer> keyset,
                                                   HashMap<Integer, AdditionalCharge> additionalCharges, HashMap<Integer, Double> additionalChargeAmounts,
                                                   HashMap<String, Double> namedAmounts) {
		Iterator<Integer> itr = keyset.iterator();
		double additionalChargesTotal = 0.0;
		while (itr.hasNext()) {
			Integer taxId = itr.next();
			if(additionalCharges.containsKey(taxId)) {
				AdditionalCharge additionalCharge = additionalCharges.get(taxId);
				if (additionalChargeAmounts.containsKey(taxId)) {
					double additionalChargeAmount = additionalChargeAmounts.get(taxId);
					ViewGroup view;
					// findViewWithTag matches by equals, so calling again with the same charge
					// objects updates the existing row instead of adding a duplicate.
					if (container.findViewWithTag(additionalCharge) == null) {
						view = (ViewGroup) inflater.inflate(R.layout.payment_tax_view, null);
						container.addView(view);
					} else {
						view = (ViewGroup) container.findViewWithTag(additionalCharge);
					}
					additionalChargesTotal += fillAdditionalChargeInfo(view, additionalCharge, additionalChargeAmount, namedAmounts);
				}
			}
		}
		return additionalChargesTotal;
	}

	/**
	 * Sums the amounts of ids found in both taxes and taxNamesById and shows one row per such tax.
	 */
	public static double fillExtraTaxes( LayoutInflater inflater, LinearLayout container,
										 Set<Integer> keyset, HashMap<Integer, Double> taxes,
										 HashMap<Integer, Tax> taxNamesById,
										 HashMap<String, Double> namedAmounts) {
		Iterator<Integer> itr = keyset.iterator();
		double taxTotal = 0.0;
		while (itr.hasNext()) {
			Integer taxId = itr.next();
			if(taxes.containsKey(taxId)
					&& taxNamesById.containsKey(taxId)) {
				Tax tax = taxNamesById.get(taxId);

				double amount0 = taxes.get(taxId);
				ViewGroup view;
				if(container.findViewWithTag(tax) == null) {
					view = (ViewGroup) inflater.inflate(R.layout.payment_tax_view, null);
					container.addView(view);
				} else {
					view = (ViewGroup) container.findViewWithTag(tax);
				}
				taxTotal += fillTaxInfo(view, tax, amount0, namedAmounts);
			}
		}
		return taxTotal;
	}

	/**
	 * Discount rows are tagged with the discount name, and the return is the sum of all values in
	 * discounts.
	 */
	public static double fillExtraDiscount(LayoutInflater inflater, LinearLayout container,
										   HashMap<String, Double> discounts) {
		double discount = 0.0;
		for (String dKey : discounts.keySet()) {
			if (discounts.containsKey(dKey)) {
				double amtDisc = discounts.get(dKey);
				ViewGroup view;
				if (container.findViewWithTag(dKey) == null) {
					view = (ViewGroup) inflater.inflate(R.layout.payment_tax_view, null);
					container.addView(view);
				} else {
					view = (ViewGroup) container.findViewWithTag(dKey);
				}
				double amt = fillDiscountInfo(view, dKey, amtDisc);
				discount+=amt;
			}
		}
		return discount;
	}

	/**
	 * Unlike the tax and charge fills, this writes nothing to a namedAmounts map.
	 */
	public static double fillDiscountInfo(View view, String discName, double amount) {
		view.setTag(discName);
		TextView typeText = (TextView) view.findViewById(R.id.payment_tax_info);
		TextView taxAmount = (TextView) view.findViewById(R.id.payment_tax_amount);
		typeText.setText(discName);
		// The amount uses Java's default double-to-string conversion, so 12.5 shows as the
		// currency symbol, a space and 12.5, with no rounding to two places.
		taxAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + amount);
		return amount;
	}

	public static double fillTaxInfo(View view, Tax tax, double amount0,
                                      HashMap<String, Double> namedAmounts) {
		view.setTag(tax);
		TextView typeText = (TextView) view.findViewById(R.id.payment_tax_info);
		TextView percentText = (TextView) view.findViewById(R.id.payment_tax_amount);
		String taxName = tax.getTaxName();
		// The label is the name on the bill when set, otherwise the tax name. namedAmounts is
		// keyed by that label, so two taxes with the same label keep only the later amount.
		if(!StringUtils.isEmpty(tax.getNameOnBill())){
			typeText.setText(tax.getNameOnBill());
		}else{
			typeText.setText(taxName);
		}
		namedAmounts.put(typeText.getText().toString(), amount0);
		percentText.setText(QBApp.getInstance().getCurrencySymbol()+" "+amount0);
		return amount0;
	}
	
	public static double fillAdditionalChargeInfo(View view, AdditionalCharge additionalCharge, double amount,
                                        HashMap<String, Double> namedAmounts) {
    	view.setTag(additionalCharge);
        TextView typeText = (TextView) view.findViewById(R.id.payment_tax_info);
        TextView percentText = (TextView) view.findViewById(R.id.payment_tax_amount);
        typeText.setText(additionalCharge.getName());
        namedAmounts.put(additionalCharge.getName(), amount);
        percentText.setText(QBApp.getInstance().getCurrencySymbol()+" "+amount);
        return amount;
    }

	/**
	 * Shows the rounding row with a localized label and the value formatted by decimalFormat,
	 * without a currency symbol. It adds nothing to any total.
	 */
	public static void fillRoundingInfo(Context aContext, LinearLayout container, double rounding, String key,
										LayoutInflater inflater, DecimalFormat decimalFormat) {
		ViewGroup view;
		if(container.findViewWithTag(key) == null) {
			view = (ViewGroup) inflater.inflate(R.layout.payment_tax_view, null);
			container.addView(view);
			// The tag is set only when the row is created, which lets later calls with the same
			// key find and update this row.
			view.setTag(key);
		} else {
			view = (ViewGroup) container.findViewWithTag(key);
		}
		TextView typeText = (TextView) view.findViewById(R.id.payment_tax_info);
		TextView taxAmount = (TextView) view.findViewById(R.id.payment_tax_amount);
		typeText.setText(aContext.getResources().getString(R.string.rounding));
		taxAmount.setText(""+decimalFormat.format(rounding));
	}

}
