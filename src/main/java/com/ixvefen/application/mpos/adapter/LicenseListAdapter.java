/*
 * Lists store licenses in a checkable form so the user can pick licenses to pay for, and lets each
 * row choose a monthly or yearly plan from a spinner. A click on a checkbox, or a change of plan
 * on a selected row, prices the license with the tax rate supplied through updatePaymentPlans. The
 * result is stored on the license, in selectedLicenses and in licenseAmounts, and the sum of all
 * amounts is pushed to the hosting LicensePaymentActivity. Filtering and sortStoreWise change
 * which licenses are shown, but they always read from allLicenses, the copy made at construction.
 * The selection state lives in the adapter and survives both operations.
 */
package com.ixvefen.application.mpos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.LicensePaymentActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.LicenseDetailListener;
import com.ixvefen.application.mpos.models.PlanTaxSettings;
import com.ixvefen.application.mpos.models.StoreLicense2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * LicenseListAdapter is an adapter class for the RecyclerView which holds the
 * licenses Data.
 */

public class LicenseListAdapter extends RecyclerView.Adapter<LicenseListAdapter.LicenseViewHolder> implements Filterable {

	LicenseDetailListener detailListener;
	/**
	 * licenses is the list currently shown and may be replaced by the filter. allLicenses is a
	 * separate copy of the constructor list and is the source for every filter and store sort.
	 */
	List<StoreLicense2> licenses = Collections.emptyList();
	List<StoreLicense2> allLicenses = Collections.emptyList();
	/**
	 * Licenses the user has checked. Membership is tested with contains and indexOf, so it depends
	 * on StoreLicense2.equals.
	 */
	List<StoreLicense2> selectedLicenses = new ArrayList<StoreLicense2>();
	/**
	 * Maps each license number to the amount, including tax, that the user has chosen to pay.
	 * Unchecked licenses hold 0.0, so summing every value gives the total of the checked ones.
	 */
	HashMap<String,Double> licenseAmounts = new HashMap<String, Double>();
	String paymentPlan;
	double totalAmount=0;
	List<PlanTaxSettings> taxRates = new ArrayList<PlanTaxSettings>();
	String currency="INR";
	private Activity activity;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true, binding checks the checkbox of the row at position 0.
	 */
	private boolean checkFirst=false;

	/**
	 * The activity passed here must be a LicensePaymentActivity, because the checkbox and spinner
	 * handlers cast it to that type.
	 */
	public LicenseListAdapter(Context context, Activity activity, List<StoreLicense2> licenses,
							  LayoutInflater inflater, boolean checkFirst,
							  LicenseDetailListener detailListener) {
		this.context = context;
		this.inflater = inflater;
		this.licenses = licenses;
		this.checkFirst = checkFirst;
		this.allLicenses = new ArrayList<StoreLicense2>(licenses);
		this.activity=activity;
		this.detailListener = detailListener;
		// Every license starts on payment plan "1" with a 0.0 amount. This mutates the caller's
		// objects, and the copies in allLicenses share them.
		for(int i = 0; i<licenses.size(); i++){
			licenses.get(i).setPaymentPlan("1");
			licenseAmounts.put(licenses.get(i).getLicenseNumber(),0.0);
		}
	}

	/**
	 * Must be called with at least one tax rate before any checkbox click or plan change is
	 * handled, because the pricing methods read taxRates.get(0). Only the first rate is used. The
	 * new currency shows on the next bind, not on rows already on screen.
	 */
	public void updatePaymentPlans(List<PlanTaxSettings> taxRates, String paymentPlan, String currency) {
		this.taxRates = taxRates;
		this.paymentPlan = paymentPlan;
		this.currency = currency;
	}

	@Override
	public LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = inflater.inflate(R.layout.license_list_item, parent, false);
			return new LicenseViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final LicenseViewHolder holder, int position) {

		// The current device's license is labelled as the current device, and every other license
		// as another device. Both branches show the same license number text.
		StoreLicense2 license = licenses.get(position);

		if(checkFirst){
			if(position == 0 && !holder.selectCheckBox.isChecked()){
				holder.selectCheckBox.setChecked(true);
			}
		}

		if(license.getLicenseNumber().equalsIgnoreCase(AppPreferences.getLicenceNumber(context))){
			holder.deviceStatusText.setText(context.getString(R.string.current_device));
			holder.licenseNumberText.setText(context.getString(R.string.license_colon)+" "+license.getLicenseNumber());
		} else {
			holder.deviceStatusText.setText(context.getString(R.string.other_devices));
			holder.licenseNumberText.setText(context.getString(R.string.license_colon)+" "+license.getLicenseNumber());
		}
		// The device-status header shows only on the rows at index 0 and 1 of the current list,
		// the first occurrence found by indexOf. Every later row hides it.
		int adapterPosition = licenses.indexOf(license);
		if(adapterPosition == 0 || adapterPosition == 1){
			holder.deviceStatusText.setVisibility(View.VISIBLE);
		} else {
			holder.deviceStatusText.setVisibility(View.GONE);
		}

		// The due date comes first and the store name goes on a new line. If the due date is
		// empty, the text starts with a line break before the store name.
		String extras = "";
		if(!StringUtils.isEmpty(license.getNextDueDate())){
			extras+= context.getString(R.string.next_due_date_colon)+" "+CommonUtils.getMonthWiseDate(license.getNextDueDate());
		}

		if(!StringUtils.isEmpty(license.getStoreName())){
			extras+="\n"+context.getString(R.string.store_name_colon)+" "+license.getStoreName();
		}
		// Shows the stored plan rate, without tax, in the currency last set through
		// updatePaymentPlans. The default currency is "INR".
		holder.totalAmountText.setText(QBApp.getInstance().getString(R.string.total_colon) +
				currency+" "+
				StringUtils.roundDouble(Double.valueOf(license.getPlanRate()),CommonUtils.ROUNDING_NUMBER)+" ("+context.getString(R.string.excl_tax)+")");
		holder.extrasText.setText(extras);

		// A new ArrayAdapter is set on every bind, so the selection is restored from the license's
		// plan just below.
		setPaymentPlanSpinner(holder.paymentPlanSpinner);

		// For a checked license, the instance stored in selectedLicenses is used from here on. The
		// plan selection and the listeners then act on the object that holds the chosen amount.
		if(selectedLicenses.contains(license)){
			holder.paymentPlanDetails.setVisibility(View.VISIBLE);
			holder.selectCheckBox.setChecked(true);
			StoreLicense2 storeLicense = selectedLicenses.get(selectedLicenses.indexOf(license));
			license = storeLicense;
		} else {
			holder.paymentPlanDetails.setVisibility(View.GONE);
			holder.selectCheckBox.setChecked(false);
		}

		// Plan "12" selects spinner position 1. Plan "1", "6" or anything else selects position 0.
		String planval = license.getPaymentPlan();
		if(planval.equalsIgnoreCase("1")){
			holder.paymentPlanSpinner.setSelection(0);
		} else if(planval.equalsIgnoreCase("12")){
			holder.paymentPlanSpinner.setSelection(1);
		} else {
			holder.paymentPlanSpinner.setSelection(0);
		}

		// A license with 0 days to expire is tagged as on trial in yellow. Any other value is
		// tagged as live in green.
		if(license.getDaysToExpire() == 0) {
			holder.trialText.setText(context.getString(R.string.on_trial));
			holder.trialText.setBackground(ContextCompat.getDrawable(context,R.drawable.yellow_light_rounded_corners_with_stroke));
			holder.trialText.setTextColor(ContextCompat.getColor(context, R.color.yellow_800));
		} else {
			holder.trialText.setText(context.getString(R.string.live));
			holder.trialText.setBackground(ContextCompat.getDrawable(context,R.drawable.light_green_tag_rounded_corners));
			holder.trialText.setTextColor(ContextCompat.getColor(context, R.color.tag_light_outside));
		}

		// Made final so the anonymous listeners below can capture the license this row is bound
		// to.
		final StoreLicense2 clickedLicense = license;

		holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On check, the license is priced for the spinner's current plan and added to the
				// selection. On uncheck, it is removed and its amount and plan rate are reset to
				// 0.0. Either way, the activity then receives the new sum of licenseAmounts.
				if(!selectedLicenses.contains(clickedLicense)){
					holder.selectCheckBox.setChecked(true);
					// getTotalAmount and getTotalAmountWithoutTax both set the plan rate as a side
					// effect. The explicit setPlanRate below then stores the rounded amount
					// without tax.
					totalAmount = getTotalAmount(holder.paymentPlanSpinner,clickedLicense);
					double amountWithoutTax = StringUtils.roundDouble(getTotalAmountWithoutTax(holder.paymentPlanSpinner,clickedLicense),CommonUtils.ROUNDING_NUMBER);
					selectedLicenses.add(clickedLicense);
					clickedLicense.setAmount(totalAmount);
					clickedLicense.setPlanRate(amountWithoutTax);
					licenseAmounts.put(clickedLicense.getLicenseNumber(),totalAmount);
					holder.paymentPlanDetails.setVisibility(View.VISIBLE);
				} else {
					holder.selectCheckBox.setChecked(false);
					selectedLicenses.remove(clickedLicense);
					licenseAmounts.put(clickedLicense.getLicenseNumber(),0.0);
					clickedLicense.setAmount(0.0);
					clickedLicense.setPlanRate(0.0);
					holder.paymentPlanDetails.setVisibility(View.GONE);
				}
				// After an uncheck, the row shows a total of 0.0, because the plan rate was just
				// reset.
				holder.totalAmountText.setText(QBApp.getInstance().getString(R.string.total_colon) +
						currency+" "+
						StringUtils.roundDouble(Double.valueOf(clickedLicense.getPlanRate()),CommonUtils.ROUNDING_NUMBER)+" ("+context.getString(R.string.excl_tax)+")");
				((LicensePaymentActivity)activity).updatePaymentAmount(getTotalSelectedLicenseAmount());
			}
		});

		holder.qrViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (detailListener != null) {
					detailListener.onClickLicense(clickedLicense.getLicenseNumber());
				}
			}
		});

		holder.paymentPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Re-prices the license on every plan change, even when it is not checked. That
				// updates its plan rate, amount and payment plan, but licenseAmounts and the
				// activity total change only for a checked license.
				String val = (String)adapterView.getSelectedItem();
				double amountWithoutTax = StringUtils.roundDouble(getTotalAmountWithoutTax(holder.paymentPlanSpinner,clickedLicense),CommonUtils.ROUNDING_NUMBER);
				double monthAmount = StringUtils.roundDouble(getTotalAmount(holder.paymentPlanSpinner,clickedLicense),CommonUtils.ROUNDING_NUMBER);
				clickedLicense.setPlanRate(amountWithoutTax);
				clickedLicense.setAmount(monthAmount);
				clickedLicense.setPaymentPlan(String.valueOf(getPaymentPlan(val)));
				holder.totalAmountText.setText(QBApp.getInstance().getString(R.string.total_colon) +
						currency+" "+
						StringUtils.roundDouble(Double.valueOf(clickedLicense.getPlanRate()),CommonUtils.ROUNDING_NUMBER)+" ("+context.getString(R.string.excl_tax)+")");
				if (selectedLicenses.contains(clickedLicense)) {
					licenseAmounts.put(clickedLicense.getLicenseNumber(),monthAmount);
					clickedLicense.setAmount(monthAmount);
					((LicensePaymentActivity)activity).updatePaymentAmount(getTotalSelectedLicenseAmount());
					// Puts the updated license back at its index in selectedLicenses.
					int pos = selectedLicenses.indexOf(clickedLicense);
					selectedLicenses.set(pos,clickedLicense);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return licenses.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@SuppressLint({"DefaultLocale", "InlinedApi"})
			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {

				// The filtered list is copied into a new ArrayList and becomes the shown list. The
				// filter therefore never hands out allLicenses itself.
				ArrayList<StoreLicense2> licenses = (ArrayList<StoreLicense2>) results.values;
				licenses = new ArrayList<StoreLicense2>(licenses);
				LicenseListAdapter.this.licenses = licenses;
				notifyDataSetChanged();

			}

			@SuppressLint({"DefaultLocale", "InlinedApi"})
			@Override
			protected Filter.FilterResults performFiltering(CharSequence constraint) {
				Filter.FilterResults filterResults = new Filter.FilterResults();
				List<StoreLicense2> FilteredArrList = new ArrayList<StoreLicense2>();
				// allLicenses is a copy made at construction, so this rebuild runs only if the
				// field was set to null.
				if (allLicenses == null) {
					allLicenses = new ArrayList<StoreLicense2>(licenses);
				}
				if (constraint == null || constraint.length() == 0) {
					filterResults.count = allLicenses.size();
					filterResults.values = allLicenses;
				} else {
					String filterData = constraint.toString().toLowerCase();

					for (int i = 0; i < allLicenses.size(); i++) {

						// Each license is copied before matching. Filtered rows are new objects,
						// and changes to them do not reach allLicenses.
						StoreLicense2 tempLicense = new StoreLicense2(allLicenses.get(i));
						String licenseNumber = tempLicense.getLicenseNumber().toLowerCase();

						// Matches a case-insensitive substring of either the license number or the
						// store ID as text. For example, "12" matches store ID 312 and license
						// "AB12".
						String storeID = String.valueOf(tempLicense.getStoreID()).toLowerCase();
						if (licenseNumber.contains(filterData) || storeID.contains(filterData)) {
							FilteredArrList.add(tempLicense);
						}
					}

					filterResults.count = FilteredArrList.size();
					filterResults.values = FilteredArrList;
				}

				return filterResults;
			}
		};
	}

	/**
	 * Holds the views of one license_list_item row, found once when the holder is created.
	 */
	class LicenseViewHolder extends RecyclerView.ViewHolder {
		TextView licenseNumberText, extrasText,totalAmountText, trialText, deviceStatusText;
		TextView qrViewButton;
		CheckBox selectCheckBox;
		LinearLayout paymentPlanDetails;
		Spinner paymentPlanSpinner;

		public LicenseViewHolder(View itemView) {
			super(itemView);
			licenseNumberText = (TextView) itemView.findViewById(R.id.tv_license_no);
			selectCheckBox = (CheckBox) itemView.findViewById(R.id.license_select_check);
			extrasText = (TextView) itemView.findViewById(R.id.tv_extras);
			totalAmountText = (TextView)itemView.findViewById(R.id.tv_total_amount);
			paymentPlanSpinner = (Spinner)itemView.findViewById(R.id.payment_plan_spinner);
			trialText = (TextView)itemView.findViewById(R.id.trial_text);
			deviceStatusText = (TextView)itemView.findViewById(R.id.tv_device_status);
			paymentPlanDetails = (LinearLayout) itemView.findViewById(R.id.payment_plan_details);
			qrViewButton = (TextView)itemView.findViewById(R.id.qr_view);
		}
	}

	/**
	 * Loads the plan names from the payment_plans_array resource into the given spinner, with a
	 * new adapter on each call.
	 */
	public void setPaymentPlanSpinner(Spinner spinner) {
		String[] moveTransOptions = context.getResources().getStringArray(R.array.payment_plans_array);
		ArrayAdapter<String> moveTransAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_black, moveTransOptions);
		spinner.setAdapter(moveTransAdapter);
	}

	/**
	 * Returns the price including tax for the spinner's plan, and also stores the tax rate and the
	 * plan rate on the license. Position 0 is monthly: with mPlan1 100 and a tax rate of 18, the
	 * result is 100 × 1.18 = 118.0, whatever the months between dates. Any other position is
	 * yearly: when the license has been live for 12 months or more, the result is yPlan1 × 1.18.
	 */
	public double getTotalAmount(Spinner spinner,StoreLicense2 license) {
		int currentPosition = spinner.getSelectedItemPosition();
		// The rate is a percentage, so 18 becomes 0.18.
		double taxRate = taxRates.get(0).getTaxRate()/(100.0);
		int isTwelveMonth = CommonUtils.monthsBetweenDates(license.getLiveSinceDate(),license.getNextDueDate());
		int monthToEffectiveDate;
		double monthlyAmount = 0.0;
		double totalAmount = 0.0;
		license.setTaxRate(taxRates.get(0).getTaxRate());
		if(currentPosition == 0) {
			if(isTwelveMonth >= 12){
				monthlyAmount = license.getmPlan1();
				license.setPlanRate(monthlyAmount);
				totalAmount = (monthlyAmount)*(1+taxRate);
			} else {
				monthlyAmount = license.getmPlan1();
				license.setPlanRate(monthlyAmount);
				totalAmount = (monthlyAmount)*(1+taxRate);
			}
		} else {
			if(isTwelveMonth >= 12){
				totalAmount = license.getyPlan1()*(1+taxRate);
				license.setPlanRate(license.getyPlan1());
			} else {
				// When live for fewer than 12 months, the year is split into two parts at the
				// month count. With 5 months live, monthToEffectiveDate is 7. With yPlan1 1200,
				// the result is 1416/12 × 7 + 1416/12 × 5 = 826 + 590 = 1416. A count of 0 or less
				// skips the split and charges the full yPlan1 with tax.
				monthToEffectiveDate = 12 - isTwelveMonth;
				if(monthToEffectiveDate < 12){
					double yearlyMonth1 = (license.getyPlan1()/12)*(monthToEffectiveDate);
					double yearlyMonth2 = (license.getyPlan1()/12)*(12 - monthToEffectiveDate);
					totalAmount = ((license.getyPlan1()*(1+taxRate)/12)*(monthToEffectiveDate)) +
							((license.getyPlan1()*(1+taxRate)/12)*(12 - monthToEffectiveDate));
					license.setPlanRate((yearlyMonth1 + yearlyMonth2));
				} else {
					totalAmount = license.getyPlan1()*(1+taxRate);
					license.setPlanRate(license.getyPlan1());
				}
			}
		}
		return totalAmount;
	}

	/**
	 * Follows the same plan branches as getTotalAmount but adds no tax. Monthly gives mPlan1.
	 * Yearly gives yPlan2 when the license has been live for 12 months or more. Otherwise it gives
	 * yPlan1, split into the two parts, which with yPlan1 1200 and 5 months live is 700 + 500 =
	 * 1200.
	 */
	public double getTotalAmountWithoutTax(Spinner spinner,StoreLicense2 license) {
		int currentPosition = spinner.getSelectedItemPosition();
		int isTwelveMonth = CommonUtils.monthsBetweenDates(license.getLiveSinceDate(),license.getNextDueDate());
		int monthToEffectiveDate;
		double monthlyAmount = 0.0;
		double totalAmount = 0.0;
		license.setTaxRate(taxRates.get(0).getTaxRate());
		if(currentPosition == 0){
			if(isTwelveMonth >= 12){
				totalAmount = license.getmPlan1();
				monthlyAmount = license.getmPlan1();
				license.setPlanRate(monthlyAmount);
			} else {
				totalAmount = license.getmPlan1();
				monthlyAmount = license.getmPlan1();
				license.setPlanRate(monthlyAmount);
			}
		} else {
			if(isTwelveMonth >= 12){
				totalAmount = (license.getyPlan2());
				license.setPlanRate(totalAmount);
			} else {
				monthToEffectiveDate = 12 - isTwelveMonth;
				if(monthToEffectiveDate < 12){
					double yearlyMonth1 = (license.getyPlan1()/12)*(monthToEffectiveDate);
					double yearlyMonth2 = (license.getyPlan1()/12)*(12 - monthToEffectiveDate);
					totalAmount = (license.getyPlan1()/12)*(monthToEffectiveDate) +
							(license.getyPlan1()/12)*(12 - monthToEffectiveDate);
					license.setPlanRate((yearlyMonth1 + yearlyMonth2));
				} else {
					totalAmount = (license.getyPlan1());
					license.setPlanRate(totalAmount);
				}
			}
		}
		return totalAmount;
	}

	public List<StoreLicense2> getmSelectedLicenses(){
		return this.selectedLicenses;
	}

	/**
	 * Sums every value in licenseAmounts. With licenses checked at 118.0 and 59.0 and one
	 * unchecked at 0.0, the result is 177.0.
	 */
	public double getTotalSelectedLicenseAmount(){
		double totalAmount = 0;
		for(String key:licenseAmounts.keySet()){
			totalAmount+= licenseAmounts.get(key);
		}
		return totalAmount;
	}

	/**
	 * Maps a spinner label to a number of months. Any label other than "Monthly" or "Half Yearly"
	 * gives 12.
	 */
	public int getPaymentPlan(String val){
		if(val.equalsIgnoreCase("Monthly")){
			return 1;
		} else if(val.equalsIgnoreCase("Half Yearly")){
			return 6;
		} else {
			return 12;
		}
	}

	/**
	 * Clears the selection and resets an amount of 0.0 for each license in the shown list.
	 * Licenses hidden by a filter lose their entries.
	 */
	public void updateSelectedList(){
		selectedLicenses.clear();
		licenseAmounts.clear();
		for(int i = 0; i<licenses.size(); i++){
			licenseAmounts.put(licenses.get(i).getLicenseNumber(),0.0);
		}
	}

	//Shows only the licenses of the given StoreID, or all licenses for -1
	public void sortStoreWise(int StoreID){
		// Clears the shown list, which is the caller's list unless a filter has replaced it, then
		// refills it from allLicenses. For -1 it adds the shared objects, and for a store ID it
		// adds copies of that store's licenses.
		licenses.clear();
		if(StoreID == -1){
			licenses.addAll(allLicenses);
		} else {
			for(StoreLicense2 license: allLicenses){
				if(license.getStoreID() == StoreID){
					licenses.add(new StoreLicense2(license));
				}
			}
		}
		notifyDataSetChanged();
	}
}
