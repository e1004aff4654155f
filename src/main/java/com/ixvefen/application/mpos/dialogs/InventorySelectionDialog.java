/*
 * Builds and shows pick-one dialogs for a source, destination, vendor, measurement unit, remark or
 * sub-category, and reports the user's choice through callbacks. Each show method sets up a
 * dialog, fills a list from CommonUtils, VendorRecords, MeasurementUnitDao or the caller's list,
 * and wires the item click to call back and then dismiss. Sub-category choices go to the
 * onSubCateListener that showSubCategoryDialog stores in a field. Every other choice goes to the
 * onSelectionListener given to the constructor. Each dialog hides the soft keyboard from the
 * activity's focused view when it closes.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.interfaces.ItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SubCategory2;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.BottomSheetListView;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventorySelectionDialog {
    /**
     * Receives source, destination, unit, remark and vendor choices. Only the one-argument
     * constructor sets it, and only the vendor callback checks it for null before use.
     */
    onSelectionListener selectionListener;
    /**
     * Replaced on each showSubCategoryDialog call and read at click time, so a sub-category dialog
     * still open from an earlier call reports to the newest listener.
     */
    onSubCateListener subCategoryListener;

    public InventorySelectionDialog(onSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    /**
     * Leaves selectionListener null, which fits showSubCategoryDialog because that method takes
     * its own listener.
     */
    public InventorySelectionDialog() {
    }
    /**
     * Shows a bottom-anchored list of names from CommonUtils.getSourceData and reports the clicked
     * row as an ID, a type and a name through onSourceSelection.
     */
    public void showSourceTypeData(final Activity activity, LayoutInflater inflater) {

        // Passing the decor view as parent with attachToRoot false lets the root's layout
        // attributes resolve without attaching the view; the other methods inflate with a null
        // parent.
        View layout = inflater.inflate(R.layout.product_sort_filter, (ViewGroup) activity.getWindow().getDecorView().getRootView(), false);
        final Dialog dialog = new Dialog(activity,R.style.AppTheme_Dialog_NoFloating);
        // A full-width, content-height window pinned to the bottom over a transparent background
        // makes the layout's own shape read as a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        final TextView tv = (TextView) layout.findViewById(R.id.filter_header);
        BottomSheetListView listView = (BottomSheetListView) layout.findViewById(R.id.sorting_list);
        tv.setText(inflater.getContext().getString(R.string.select_source));
        final List<String> sourceData = CommonUtils.getSourceData();
        // The permission is read once, when the dialog opens, and the click handler below uses
        // that stored value.
        final boolean checkPermissions = CommonUtils.checkPermissions("MANAGE_WAREHOUSES", EmployeeStore.getLoggedInEmployee());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                dialog.show();
            }
        });

        dialog.show();
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.default_list_item, sourceData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                int sourceID;
                String sourceType;
                // Row 0 means a warehouse only for employees with MANAGE_WAREHOUSES; without that
                // permission, row 0 falls to the else branch and is resolved as a store name like
                // any other row.
                if(which == 0 && checkPermissions){
                    List<Warehouse> warehouseList= VendorRecords.getWarehouseList();
                    // Only the first warehouse in the list is used. A null or empty list gives ID
                    // -1 and an empty type, and the callback still fires.
                    if(warehouseList != null && warehouseList.size() > 0){
                        sourceID = warehouseList.get(0).getWarehouseID();
                        sourceType = "WAREHOUSE";
                    }else{
                        sourceID = -1;
                        sourceType = "";
                    }
                }
                else{
                    // Any other row is taken as a store name, and CommonUtils.getStoreID turns it
                    // into an ID.
                    sourceID = CommonUtils.getStoreID(sourceData.get(which));
                    sourceType = "STORE";
                }
                // The name argument is always the row text, even when row 0 was turned into a
                // warehouse ID.
                selectionListener.onSourceSelection(sourceID, sourceType, sourceData.get(which));
                // Dismissing after the callback triggers the keyboard-hiding listener set below.
                dialog.dismiss();
            }
        });

        // Hides the soft keyboard using the activity's focused view. With no focused view, nothing
        // is done.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Works like showSourceTypeData, but row 0 maps to a warehouse with no permission check, the
     * names come from CommonUtils.getDestinationData, and the result goes to
     * onDestinationSelection.
     */
    public void showDestinationData(final Activity activity, LayoutInflater inflater) {

        View layout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity,R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                dialog.show();
            }
        });


        dialog.show();
        final TextView tv = (TextView) layout.findViewById(R.id.filter_header);
        BottomSheetListView listView = (BottomSheetListView) layout.findViewById(R.id.sorting_list);
        tv.setText(inflater.getContext().getString(R.string.select_destination));

        final List<String> destinationData = CommonUtils.getDestinationData();

        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.default_list_item, destinationData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                int sourceID;
                String sourceType;
                // Row 0 is always the warehouse entry. For example, with warehouses whose IDs are
                // 7 and 9, picking row 0 reports 7 and "WAREHOUSE"; with no warehouses it reports
                // -1 and "".
                if(which == 0){
                    List<Warehouse> warehouseList= VendorRecords.getWarehouseList();
                    if(warehouseList != null && warehouseList.size() > 0){
                        sourceID = warehouseList.get(0).getWarehouseID();
                        sourceType = "WAREHOUSE";
                    }else{
                        sourceID = -1;
                        sourceType = "";
                    }
                }               else{
                    // Every other row is resolved as a store name through CommonUtils.getStoreID.
                    sourceID = CommonUtils.getStoreID(destinationData.get(which));
                    sourceType = "STORE";
                }
                selectionListener.onDestinationSelection(sourceID, sourceType, destinationData.get(which));
                dialog.dismiss();
            }
        });

        // Same keyboard hiding on close as the other dialogs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Shows a searchable vendor list built from VendorRecords.getVendorList(false). The chosen
     * vendor is reported by the click callback inside setVendorAdapter, not in this method.
     */
    public void showVendorDialog(final Activity activity, LayoutInflater inflater) {

        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.vendor_sort_filter);
        dialog.show();
        final TextView tv = (TextView) dialog.findViewById(R.id.filter_header);
        final EditText et_item_search = (EditText) dialog.findViewById(R.id.et_item_search);
        final ImageView iv_search_cross = (ImageView) dialog.findViewById(R.id.iv_search_cross);

        final ListView listView = (ListView) dialog.findViewById(R.id.sorting_list);
        tv.setText(inflater.getContext().getString(R.string.select_vendor));

        List<Vendor> vendorList = VendorRecords.getVendorList(false);
        // The returned adapter both fills listView and owns the click that reports a vendor and
        // dismisses; the search watcher below filters it.
        ItemListAdapter adapter = setVendorAdapter(activity,vendorList, inflater, listView, dialog);

        final List<String> searchItems = new ArrayList<>();
        for(Vendor vendor: vendorList){
            searchItems.add(vendor.getVendorName());
        }

        // Setting the text to "" fires afterTextChanged, which hides this cross and runs the
        // filter with an empty string.
        iv_search_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_item_search.setText("");
            }
        });

        // Final reference captured by the anonymous TextWatcher.
        final ItemListAdapter vendorAdapter = adapter;
        et_item_search.setHint(activity.getString(R.string.enter_vendor_name));
        et_item_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // The cross appears only when there is text to clear: "ab" shows it and "" hides
                // it.
                iv_search_cross.setVisibility((input.length() > 0) ? View.VISIBLE : View.GONE);
                // Each edit re-runs the adapter's filter on the whole current text, not just the
                // typed change.
                vendorAdapter.getFilter().filter(input);
            }
        });

        // Hides the soft keyboard that the search field may have opened.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Lists the measurement units MeasurementUnitDao returns for baseUnitId and reports the
     * clicked MeasurementUnit object through onUnitSelection.
     */
    public void showUnitDialog(final Activity activity, LayoutInflater inflater, int baseUnitId) {

        View layout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity,R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                dialog.show();
            }
        });


        dialog.show();
        final TextView tv = (TextView) layout.findViewById(R.id.filter_header);
        BottomSheetListView listView = (BottomSheetListView) layout.findViewById(R.id.sorting_list);
        tv.setText(inflater.getContext().getString(R.string.select_unit));
        final List<MeasurementUnit> measurementUnitFotBaseUnit = MeasurementUnitDao.getMeasurementUnitFotBaseUnit(baseUnitId);
        // Names are added in the same order as the unit list, so a clicked row index also indexes
        // the matching unit.
        final List<String> measurementUnitNames = new ArrayList<>();
        for(MeasurementUnit unit : measurementUnitFotBaseUnit){
            measurementUnitNames.add(unit.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.default_list_item, measurementUnitNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The row position goes straight into the unit list. For example, units [kg, g]
                // shown as rows 0 and 1 mean a click on row 1 reports g.
                selectionListener.onUnitSelection(measurementUnitFotBaseUnit.get(which));
                dialog.dismiss();
            }
        });

        // Closes the keyboard on dismiss, as the other dialogs do.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Each dialog calls only its own method here, once per pick. onVendorClick is called only when
     * the listener is non-null.
     */
    public interface onSelectionListener{
        void onVendorClick(Vendor vendor);
        void onUnitSelection(MeasurementUnit unit);
        void onSourceSelection(int sourceID, String sourceType,String sourceName);
        void onDestinationSelection(int destinationID, String destinationType ,String destinationName);
        void onRemarksSelection(Remark remark);
    }
    /**
     * Passed per call to showSubCategoryDialog rather than through the constructor.
     */
    public interface onSubCateListener{
        void onSubCategorySelected(SubCategory2 subCategory2);
    }

    /**
     * Shows the caller's remarks as a single-choice list with selectedRemark pre-checked, plus a
     * create-new form that inserts a typed remark into the caller's list.
     */
    public void showRemarksDialog(final Activity activity, LayoutInflater inflater, String selectedRemark, final List<Remark> remarks) {

        View layout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity,R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                dialog.show();
            }
        });

        final TextView tv = (TextView) layout.findViewById(R.id.filter_header);
        tv.setText(inflater.getContext().getString(R.string.choose_remark));
        final TextView tv_empty;
        tv_empty = (TextView) layout.findViewById(R.id.tv_empty_msg);
        tv_empty.setText(inflater.getContext().getString(R.string.no_remarks));
        final BottomSheetListView listView = (BottomSheetListView) layout.findViewById(R.id.sorting_list);
        // An empty list reveals the empty message. Opening the create-new form hides it, and
        // cancelling the form shows it again.
        if(remarks.size() == 0){
            dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
        }
        ArrayList<HashMap<String, String>> remarkList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp = null;
        // Defaults to row 0 when nothing matches. The loop has no break, so the last
        // case-insensitive match wins: with remarks ["Late","LATE"] and selectedRemark "late", row
        // 1 is checked.
        int selectRemarkIndex = 0;
        for(int i = 0; i < remarks.size();i++){
            if(remarks.get(i).getRemark().equalsIgnoreCase(selectedRemark)) selectRemarkIndex = i;
            // Each row map feeds SimpleAdapter: "name" fills the text view and "image" fills the
            // radio image view, pairing keys with views by position in from and to.
            temp = new HashMap<String, String>();
            temp.put("name", remarks.get(i).getRemark());

            // resource id shown in the radio image view
            temp.put("image", "2131232114");
            remarkList.add(temp);
        }
        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};
        final SimpleAdapter items = new SimpleAdapter(activity, remarkList, R.layout.layout_single_choice, from, to);
        listView.setAdapter(items);
        listView.setItemsCanFocus(true);
        // Choices are cleared and single-choice mode is set before setItemChecked, so only the
        // preselected row shows as checked.
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        items.notifyDataSetChanged();
        listView.setItemChecked(selectRemarkIndex, true);
        // Initial state: the create-new link is visible and the done button stays hidden until the
        // form is opened.
        layout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.iv_done).setVisibility(View.GONE);
        // Used by cancel to clear the typed text. The done handler looks up the same view again by
        // ID.
        final EditText et =(EditText) layout.findViewById(R.id.et_add_remarks);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Reports the Remark object at the clicked position, then closes.
                selectionListener.onRemarksSelection(remarks.get(which));
                dialog.dismiss();
            }
        });

        // With empty text, sets an error on the field and leaves the dialog open. Otherwise a new
        // Remark with that text goes in at index 0 of the caller's list, so that list grows by
        // one, and that remark is reported before dismissal.
        layout.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((EditText)layout.findViewById(R.id.et_add_remarks)).getText().toString().length() == 0)
                {
                    ((EditText)layout.findViewById(R.id.et_add_remarks)).setError(inflater.getContext().getString(R.string.enter_remarks));
                }
                else {
                    Remark remark = new Remark();
                    remark.setRemark(((EditText) layout.findViewById(R.id.et_add_remarks)).getText().toString());
                    remarks.add(0,remark);
                    selectionListener.onRemarksSelection(remarks.get(0));
                    dialog.dismiss();
                }
            }
        });

        // Opens the create-new form: shows the input row and the done button, and hides the link
        // and any empty message.
        layout.findViewById(R.id.tv_create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layout.findViewById(R.id.new_remark_layout).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tv_create_new).setVisibility(View.GONE);
                dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);

                dialog.show();
            }
        });

        // Reverses the create-new step, clears the typed text, and shows the empty message again
        // when the list has no remarks.
        layout.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.findViewById(R.id.new_remark_layout).setVisibility(View.GONE);
                layout.findViewById(R.id.iv_done).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
                et.getText().clear();
                if(remarks.size() == 0){
                    dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the keyboard that the remark input may have left open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // Shown only after every listener has been attached.
        dialog.show();
    }

    /**
     * Shows the given sub-categories as a single-choice list with selectedSubCategory pre-checked,
     * and reports the clicked SubCategory2 to the listener passed in.
     */
    public void showSubCategoryDialog(final Activity activity, LayoutInflater inflater, String selectedSubCategory, final List<SubCategory2> subCategories, onSubCateListener subCategoryListener) {
        // Stored in the field because the click handler reads it from there rather than from the
        // parameter.
        this.subCategoryListener = subCategoryListener;
        View layout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity,R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                dialog.show();
            }
        });

        final TextView tv = (TextView) layout.findViewById(R.id.filter_header);
        tv.setText(activity.getString(R.string.select_sub_category));
        final TextView tv_empty;
        tv_empty = (TextView) layout.findViewById(R.id.tv_empty_msg);
        tv_empty.setText(inflater.getContext().getString(R.string.no_remarks));
        final BottomSheetListView listView = (BottomSheetListView) layout.findViewById(R.id.sorting_list);
        if(subCategories.size() == 0){
            dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
        }
        ArrayList<HashMap<String, String>> remarkList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp = null;
        // Defaults to row 0 when no name matches. The last case-insensitive match wins, because
        // the loop does not break.
        int selectedindex = 0;
        for(int i = 0; i < subCategories.size();i++){
            if(subCategories.get(i).getSubCategoryName().equalsIgnoreCase(selectedSubCategory)) selectedindex = i;
            temp = new HashMap<String, String>();
            temp.put("name", subCategories.get(i).getSubCategoryName());

            // resource id shown in the radio image view
            temp.put("image", "2131232114");
            remarkList.add(temp);
        }
        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};
        final SimpleAdapter items = new SimpleAdapter(activity, remarkList, R.layout.layout_single_choice, from, to);
        listView.setAdapter(items);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        items.notifyDataSetChanged();
        listView.setItemChecked(selectedindex, true);
        // After these three lines, both the create-new link and the done button start hidden, so
        // the only path that reports a result is clicking an existing row.
        layout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.iv_done).setVisibility(View.GONE);
        layout.findViewById(R.id.tv_create_new).setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Reads the field, so it uses the listener from the latest showSubCategoryDialog
                // call on this instance.
                InventorySelectionDialog.this.subCategoryListener.onSubCategorySelected(subCategories.get(which));
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.tv_create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layout.findViewById(R.id.new_remark_layout).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tv_create_new).setVisibility(View.GONE);
                dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);

                dialog.show();
            }
        });

        // Hides the input row and the done button, shows the link again, and restores the empty
        // message when there are no sub-categories.
        layout.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.findViewById(R.id.new_remark_layout).setVisibility(View.GONE);
                layout.findViewById(R.id.iv_done).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
                if(subCategories.size() == 0){
                    dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the soft keyboard on close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove keyboard
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // Shown after all listeners are wired.
        dialog.show();
    }

    /**
     * Builds an ItemListAdapter whose click interface ignores everything except vendor clicks,
     * attaches it to listView, loads vendorList, and returns it so the caller can filter it.
     */
    public ItemListAdapter setVendorAdapter(Activity activity, List<Vendor> vendorList, LayoutInflater inflater, ListView listView, final Dialog dialog) {
        ItemListAdapter adapter = new ItemListAdapter(activity, activity, inflater, null, new ItemClickListener() {
            @Override
            public void onProductClick(Product product) {
            }

            @Override
            public void onCategoryClick(Category category) {
            }

            @Override
            public void onSubCategoryClick(SubCategory category) {
            }

            @Override
            public void onBrandClick(Brand categories) {

            }

            @Override
            public void onVendorClick(Vendor vendor) {
                // With no selectionListener, a vendor click is ignored and the dialog stays open.
                if(selectionListener != null) {
                    selectionListener.onVendorClick(vendor);
                    dialog.dismiss();
                }
            }

            @Override
            public void onMeasurementUnitClick(MeasurementUnit unit) {

            }

            @Override
            public void onModifierGroupClick(ModifierGroup modifierGroup) {

            }

            @Override
            public void onModifierClick(Modifier modifier) {

            }

            @Override
            public void onDiscountClick(Discount discount) {

            }
        });
        listView.setAdapter(adapter);
        // vendorList is passed after five nulls, with 6 as the first argument. Every other list
        // argument is null.
        adapter.updateValues(6, null, null, null, null, null, vendorList, null, null, null);
        return adapter;
    }
}
