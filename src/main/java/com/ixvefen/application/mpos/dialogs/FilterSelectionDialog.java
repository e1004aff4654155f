/*
 * Builds bottom-anchored single-choice list dialogs for picking a store, an employee, a vendor or
 * a product sort order, and reports the pick through OnSelectionListener. Each show method builds
 * a list of names, puts each name in a map keyed "name" and "image" for a SimpleAdapter using the
 * layout_single_choice row, pre-checks a row, and dismisses after a row click. Store picks go to
 * onStoreSelection, and employee and vendor picks go to onEmployeeSelection. The sort dialog
 * instead saves the clicked index in AppPreferences and calls onStoreSelection with an empty
 * string. The single listener given at construction serves every dialog.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FilterSelectionDialog {

	public interface OnSelectionListener {
		public void onStoreSelection(String selection);

		public void onEmployeeSelection(String selection);
	}

	/**
	 * Must be non-null before any row is clicked, since every click handler calls it directly.
	 */
	OnSelectionListener listener;

	public FilterSelectionDialog(OnSelectionListener listener) {
		this.listener = listener;
	}

	public void showStoreListDialog(final Activity activity,
			LayoutInflater inflator, String currentItem) {

		// Index 0 is the localized all-stores entry, so list indices equal adapter row positions.
		// Store names follow in the order StoreDbUtils returns them.
		final List<String> filterStores = new ArrayList<String>();
		filterStores.add(inflator.getContext().getString(R.string.all_stores));
		List<Store> storesList = StoreDbUtils.getListOfStores();
		// A null or empty store list leaves only the all-stores row.
		if (storesList != null && storesList.size() > 0) {
			for (Store list : storesList) {
				filterStores.add(list.getStoreName());
			}
		}
		final View view = inflator.inflate(R.layout.product_sort_filter, null);
		// Bottom gravity, full width, wrapped height and a transparent background make this a
		// bottom sheet. On tab layouts the attributes are replaced further down.
		final Dialog dialog = new Dialog(activity,
				R.style.AppTheme_Dialog_NoFloating);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);

		TextView header = (TextView) view.findViewById(R.id.filter_header);
		ListView listView = (ListView) view.findViewById(R.id.sorting_list);
		header.setText(inflator.getContext().getString(R.string.select_store));
		ArrayList<HashMap<String, String>> userViewOptions = new ArrayList<HashMap<String, String>>();
		// Defaults to row 0, the all entry, when no name matches. equalsIgnoreCase ignores case, a
		// null currentItem matches nothing, and with duplicate names the last match wins. Example:
		// currentItem "main" against ["All Stores", "Main"] selects row 1.
		int position = 0;
		for (int i = 0; i < filterStores.size(); i++) {
			if (filterStores.get(i).equalsIgnoreCase(currentItem)) {
				position = i;
			}
			HashMap<String, String> selectionOptions = new HashMap<String, String>();
			selectionOptions.put("name", filterStores.get(i));
			// resource id of the radio image
			selectionOptions.put("image", "2131232114");
			userViewOptions.add(selectionOptions);
		}
		// Each map's "name" goes to the row's text view and "image" to its radio image view.
		String[] from = { "name", "image" };
		int[] to = { R.id.tv_sort_value, R.id.iv_sort_radio };
		SimpleAdapter options = null;
		options = new SimpleAdapter(activity, userViewOptions,
				R.layout.layout_single_choice, from, to);
		listView.setAdapter(options);
		listView.setItemsCanFocus(true);
		listView.clearChoices();
		// Single-choice mode is set before setItemChecked so the pre-selected row shows as
		// checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		options.notifyDataSetChanged();
		listView.setItemChecked(position, true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes filterStores directly, because the adapter rows
				// were built in the same order.
				listener.onStoreSelection(filterStores.get(arg2));
				dialog.dismiss();
			}
		});

		// On dismiss, hides the soft keyboard for whichever view in the activity holds focus; if
		// none does, nothing happens.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				View view = activity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		// On tab layouts the window attributes come from CommonUtils with 0.6 passed, replacing
		// the full-width bottom layout set above.
		if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
			dialog.getWindow().setAttributes(
					CommonUtils.getDialogSizeWithHeightInRight(dialog,
							activity, 0.6d));
		}
		dialog.show();
	}

	public void showUserDialog(final Activity activity,
			LayoutInflater inflator, String currentItem) {

		final View view = inflator.inflate(R.layout.product_sort_filter, null);
		final Dialog dialog = new Dialog(activity,
				R.style.AppTheme_Dialog_NoFloating);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		// The dialog is shown before its list is built; setting the adapter below fills the list
		// that is already visible.
		dialog.show();

		final List<String> filterUser = new ArrayList<String>();
		// Employee user names follow the localized all-employee entry at row 0, in the order
		// EmployeeStore returns them.
		filterUser.add(activity.getString(R.string.all_employee));
		List<Employee> employeeList = EmployeeStore.getEmployeeList();
		if (employeeList != null && employeeList.size() > 0) {
			for (Employee employee : employeeList) {
				filterUser.add(employee.getUserName());
			}
		}

		TextView header = (TextView) view.findViewById(R.id.filter_header);
		ListView listView = (ListView) view.findViewById(R.id.sorting_list);

		ArrayList<HashMap<String, String>> userViewOptions = new ArrayList<HashMap<String, String>>();
		int position = 0;
		for (int i = 0; i < filterUser.size(); i++) {
			if (filterUser.get(i).equalsIgnoreCase(currentItem)) {
				position = i;
			}
			HashMap<String, String> selectionOptions = new HashMap<String, String>();
			selectionOptions.put("name", filterUser.get(i));
			selectionOptions.put("image", "2131232114");
			userViewOptions.add(selectionOptions);
		}
		String[] from = { "name", "image" };
		int[] to = { R.id.tv_sort_value, R.id.iv_sort_radio };
		SimpleAdapter options = null;
		options = new SimpleAdapter(activity, userViewOptions,
				R.layout.layout_single_choice, from, to);
		listView.setAdapter(options);

		listView.setItemsCanFocus(true);
		listView.clearChoices();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		options.notifyDataSetChanged();
		listView.setItemChecked(position, true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row's name is reported as-is, so choosing row 0 sends the localized
				// all-employee text.
				listener.onEmployeeSelection(filterUser.get(arg2));
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				View view = activity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
	}

	public void showVendorDailog(final Activity activity,
			LayoutInflater inflator, String currentItem) {

		final List<String> filterStores = new ArrayList<String>();
		// Row 0 is the fixed text "All Vendor" rather than a resource string, so currentItem
		// pre-selects it only when it equals that text ignoring case.
		filterStores.add("All Vendor");
		List<Vendor> vendorList = VendorRecords.getVendorList(true);
		if (vendorList != null && vendorList.size() > 0) {
			for (Vendor list : vendorList) {
				filterStores.add(list.getVendorName());
			}
		}
		final View view = inflator.inflate(R.layout.product_sort_filter, null);
		final Dialog dialog = new Dialog(activity,
				R.style.AppTheme_Dialog_NoFloating);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);

		TextView header = (TextView) view.findViewById(R.id.filter_header);
		ListView listView = (ListView) view.findViewById(R.id.sorting_list);
		header.setText(view.getContext().getString(R.string.select_vendor));
		ArrayList<HashMap<String, String>> userViewOptions = new ArrayList<HashMap<String, String>>();
		int position = 0;
		for (int i = 0; i < filterStores.size(); i++) {
			if (filterStores.get(i).equalsIgnoreCase(currentItem)) {
				position = i;
			}
			HashMap<String, String> selectionOptions = new HashMap<String, String>();
			selectionOptions.put("name", filterStores.get(i));
			selectionOptions.put("image", "2131232114");
			userViewOptions.add(selectionOptions);
		}
		String[] from = { "name", "image" };
		int[] to = { R.id.tv_sort_value, R.id.iv_sort_radio };
		SimpleAdapter options = null;
		options = new SimpleAdapter(activity, userViewOptions,
				R.layout.layout_single_choice, from, to);
		listView.setAdapter(options);
		listView.setItemsCanFocus(true);
		listView.clearChoices();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		options.notifyDataSetChanged();
		listView.setItemChecked(position, true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Vendor picks arrive through onEmployeeSelection, so a listener that also serves
				// showUserDialog receives both kinds of pick through the same method.
				listener.onEmployeeSelection(filterStores.get(arg2));
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				View view = activity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
			dialog.getWindow().setAttributes(
					CommonUtils.getDialogSizeWithHeightInRight(dialog,
							activity, 0.6d));
		}
		dialog.show();
	}

	public void showFilterDialog(final Context context, LayoutInflater inflator) {
		// On tab layouts the dialog uses DialogTheme and keeps its default window placement;
		// otherwise it gets the same bottom-sheet setup as the other dialogs.
		boolean isTabView = context.getResources().getBoolean(R.bool.isTabLayout);
		final Dialog dialog =isTabView? new Dialog( context, R.style.DialogTheme):new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
		if(!isTabView){
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		final View view = inflator.inflate(R.layout.product_sort_filter, null);
		dialog.setContentView(view);
		// Only this dialog reveals the close icon, which dismisses without saving anything or
		// notifying the listener.
		view.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
		view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The row order here defines the sort indices stored in preferences, from 0 for creation
		// date through 5 for sort sequence.
		String[] filterProductSort = {
				inflator.getContext().getString(R.string.creation_date),
				inflator.getContext().getString(R.string.name_a_to_z),
				inflator.getContext().getString(R.string.name_z_to_a),
				inflator.getContext().getString(R.string.price_low_to_high),
				inflator.getContext().getString(R.string.price_high_to_low),
				inflator.getContext().getString(R.string.sort_sequence) };

		ListView listView = (ListView) view.findViewById(R.id.sorting_list);
		ArrayList<HashMap<String, String>> userViewOptions = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filterProductSort.length; i++) {
			HashMap<String, String> selectionOptions = new HashMap<String, String>();
			selectionOptions.put("name", filterProductSort[i]);
			selectionOptions.put("image", "2131232114");
			userViewOptions.add(selectionOptions);
		}
		String[] from = { "name", "image" };
		int[] to = { R.id.tv_sort_value, R.id.iv_sort_radio };
		SimpleAdapter options = null;
		options = new SimpleAdapter(context, userViewOptions,
				R.layout.layout_single_choice, from, to);
		listView.setAdapter(options);
		listView.setItemsCanFocus(true);
		listView.clearChoices();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		options.notifyDataSetChanged();
		List<String> list = new ArrayList<String>(
				Arrays.asList(filterProductSort));
		int position = list.indexOf(AppPreferences.getSortValue(context));
		// The stored sort value is used directly as the row index to pre-check, matching the
		// position the click handler below writes.
		listView.setItemChecked(AppPreferences.getSortValue(context), true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int possition, long id) {

				// Saves the clicked index and then calls onStoreSelection with an empty string.
				// The callback carries no value, so the new order is available only through
				// AppPreferences.
				AppPreferences.setSorValue(context, possition);
				listener.onStoreSelection("");
				dialog.dismiss();

			}
		});
		dialog.show();
	}
}
