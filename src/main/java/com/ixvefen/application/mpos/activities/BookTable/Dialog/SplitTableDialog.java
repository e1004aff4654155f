/*
 * Shows a full-screen, bottom-gravity dialog for splitting one restaurant table into up to five
 * child tables, with one editable name and capacity row per child. showDialog must run first,
 * because it stores the context, inflater, listener, index and parent table that every other
 * method reads. If the parent already lists split table IDs, those tables are fetched on an IO
 * thread and each gets a row on the main thread. Split turns the rows into new RestaurantTable
 * objects that inherit placement data from the parent and hands them to the listener. The shared
 * splitTables list is filled by loading and refilled by validation.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.LocaleHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SplitTableDialog {

    /**
     * selectedIndex is not used here except to be handed back unchanged to the listener callbacks.
     */
    public void showDialog(Context context, LayoutInflater inflater, RestaurantTable table, int selectedIndex, OnSplitTableDialogListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.table = table;
        rootView = inflater.inflate(R.layout.dialog_split_table, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view must be set before setupViews, because ButterKnife binds against
        // rootView.
        dialog.setContentView(rootView);
        setupViews();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                dialog.show();
            }
        });
        dialog.show();
        // When the isTabLayout boolean resource is true, the window attributes are replaced after
        // show with those computed by CommonUtils.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.5));
        }
    }

    private void setupViews() {
        // Binding fills the @BindView fields, so it must run before any of them is touched below.
        unbinder = ButterKnife.bind(this, rootView);
        // With a null table, only the close icon gets a listener, and the split, add and remove
        // buttons do nothing.
        if (table != null) {
            // For English the header reads as the split string followed by the table name. For
            // other languages the name comes first, then a fixed Hindi word, then the split
            // string.
            if (LocaleHelper.getLanguage(context).equals(context.getString(R.string.en))) {
                tvHeaderText.setText(context.getString(R.string.split) + " " + table.getTableName());
            } else {
                tvHeaderText.setText(table.getTableName() + " से " + context.getString(R.string.split));
            }
            loadSplitTables();
            tvSplitTable.setOnClickListener(this::onSplitClick);
            tvAddAnotherView.setOnClickListener(this::onAddTableClick);
            tvRemoveSplitTable.setOnClickListener(this::onRemoveSplitClick);
        }
        crossIcon.setOnClickListener(this::onCloseClick);
    }

    /**
     * The dialog is dismissed and the listener called only when every row passes validation.
     * Otherwise the first bad field shows an error and the dialog stays open.
     */
    private void onSplitClick(View view) {
        if (validateAndBuildTables()) {
            dismissDialog();
            listener.onSplitTableListener(table, selectedIndex, splitTables);
        }
    }

    /**
     * The count includes rows loaded from existing splits, so with five rows already present only
     * a toast appears.
     */
    private void onAddTableClick(View view) {
        if (llNewTableLayout.getChildCount() < 5) {
            addTableView(null);
        } else {
            CommonUtils.showToast("You can split in maximum 5 tables only");
        }
    }

    /**
     * Passes splitTables as it stands, which is the loaded list, or whatever an earlier failed
     * validation left in it, or an empty list.
     */
    private void onRemoveSplitClick(View view) {
        dismissDialog();
        listener.onRemoveAllSplitTable(table, selectedIndex, splitTables);
    }

    private void onCloseClick(View view) {
        dismissDialog();
    }

    /**
     * The remove button becomes visible only when split IDs exist. A failure during loading only
     * prints the stack trace and leaves no rows.
     */
    private void loadSplitTables() {
        if (table != null) {
            if (!StringUtils.isEmpty(table.getSplitTableIDs())) {
                tvRemoveSplitTable.setVisibility(View.VISIBLE);
                Observable.fromCallable(this::fetchSplitTables)
                        .doOnNext(SplitTableDialog::discardTables)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showSplitTables, Throwable::printStackTrace);
            }
        }
    }

    /**
     * Splits the comma-separated ID string and fetches one table per entry. For example, "4,7"
     * gives two lookups in that order.
     */
    private ArrayList fetchSplitTables() throws Exception {
        ArrayList tables = new ArrayList();
        String splitTableIds[] = table.getSplitTableIDs().split(",");
        if (splitTableIds != null && splitTableIds.length > 0) {
            for (String id : splitTableIds) {
                tables.add(TableRepository.fetchTableDetails(StringUtils.parseInt(id)));
            }
        }
        return tables;
    }

    /**
     * Replaces the shared list only when something was loaded, then adds a prefilled row for each
     * table. The loop variable hides the parent table field here.
     */
    private void showSplitTables(ArrayList splittedTables) throws Exception {
        if (splittedTables.size() > 0) {
            splitTables.clear();
            splitTables.addAll(splittedTables);
            for (RestaurantTable table : splitTables) {
                addTableView(table);
            }
        }
    }

    /**
     * The body is empty, so the doOnNext step passes the list through unchanged.
     */
    private static void discardTables(ArrayList splitTables) throws Exception {
    }

    @BindView(R.id.crossIcon)
    ImageView crossIcon;
    @BindView(R.id.header_text)
    TextView tvHeaderText;
    @BindView(R.id.tv_split_table)
    TextView tvSplitTable;
    @BindView(R.id.ll_new_tables)
    LinearLayout llNewTableLayout;
    @BindView(R.id.tv_add_another_table_view)
    TextView tvAddAnotherView;
    @BindView(R.id.tv_remove_split_table)
    TextView tvRemoveSplitTable;

    /**
     * The dialog is dismissed only while it is showing, so calling this more than once has no
     * further effect.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A loaded table prefills the row and stores its ID as the tag on the name field. A new row
     * gets the tag -1, which validateAndBuildTables reads to decide whether to assign a fresh ID.
     */
    public void addTableView(RestaurantTable table) {
        ViewGroup child = (ViewGroup) inflater.inflate(R.layout.layout_split_table_item, null);
        EditText etTableName = child.findViewById(R.id.et_table_name);
        EditText etTableCapacity = child.findViewById(R.id.et_table_capacity);
        ImageView ivRemoveTable = child.findViewById(R.id.iv_remove_table);
        if (table != null) {
            etTableName.setText(table.getTableName());
            etTableCapacity.setText(String.valueOf(table.getSeatCountMax()));
            etTableName.setTag(table.getTableID());
        } else {
            etTableName.setTag(-1);
        }
        // Each remove icon drops only its own row from the container.
        ivRemoveTable.setOnClickListener(view -> removeTableView(child, view));
        llNewTableLayout.addView(child);
    }

    private void removeTableView(ViewGroup viewGroup, View view) {
        llNewTableLayout.removeView(viewGroup);
    }

    /**
     * Rows are checked in order, and the first empty or invalid field stops the method with false.
     * Tables built from earlier rows stay in splitTables, and the updated last ID is not saved in
     * that case.
     */
    private Boolean validateAndBuildTables() {
        splitTables.clear();
        int lastTableId = AppPreferences.getLastTableId(context);
        for (int i = 0; i < llNewTableLayout.getChildCount(); i++) {
            RestaurantTable table = new RestaurantTable();
            // name and capacity inputs are the second child of the first and second row in each item
            EditText etTableName = (EditText) ((ViewGroup) ((ViewGroup) ((ViewGroup) llNewTableLayout.getChildAt(i)).getChildAt(0)).getChildAt(0)).getChildAt(1);
            // These must be the same EditTexts that addTableView filled, because the tag read
            // below comes from the name field.
            EditText etTableCapacity = (EditText) ((ViewGroup) ((ViewGroup) ((ViewGroup) llNewTableLayout.getChildAt(i)).getChildAt(0)).getChildAt(1)).getChildAt(1);
            if (StringUtils.isEmpty(etTableName.getText().toString())) {
                etTableName.setError("Enter Table Name");
                etTableName.requestFocus();
                return false;
            }
            if (StringUtils.isEmpty(etTableCapacity.getText().toString())) {
                etTableCapacity.setError("Enter Table Capacity");
                etTableCapacity.requestFocus();
                return false;
            }
            if (StringUtils.isEmpty(Integer.valueOf(StringUtils.parseInt(etTableCapacity.getText().toString())))) {
                etTableCapacity.setError("Enter Valid Table Capacity");
                etTableCapacity.requestFocus();
                return false;
            }
            // New rows take IDs counting down from the stored last table ID. For example, with none
            // stored (-1), two new rows get -2 and -3, and -3 is saved.
            if ((Integer) etTableName.getTag() == -1) {
                lastTableId--;
                table.setTableID(lastTableId);
            } else {
                // A row loaded from an existing split keeps its stored table ID.
                table.setTableID((Integer) etTableName.getTag());
            }
            table.setTableName(etTableName.getText().toString());
            // The minimum and maximum seat counts are both set to the entered capacity. For
            // example, an entry of 4 gives min 4 and max 4.
            table.setSeatCountMax(StringUtils.parseInt(etTableCapacity.getText().toString()));
            table.setSeatCountMin(StringUtils.parseInt(etTableCapacity.getText().toString()));
            // Room, floor, store, type, position, rotation and timezone are copied from the
            // parent, so each child takes the parent's place on the floor plan.
            table.setRoomID(this.table.getRoomID());
            table.setFloorID(this.table.getFloorID());
            table.setStoreID(this.table.getStoreID());
            table.setIncludeTableInTableAvailabilityCalculations(1);
            table.setTableTypeID(this.table.getTableTypeID());
            table.setxPosition(this.table.getxPosition());
            table.setyPosition(this.table.getyPosition());
            table.setRotation(this.table.getRotation());
            table.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
            table.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
            table.setTimezone(this.table.getTimezone());
            table.setSplitTable(true);
            table.setSplitParentTableID(this.table.getTableID());
            table.setIsActive(1);
            splitTables.add(table);
        }
        // The ID is saved only after every row passes, so the next split continues counting down
        // below the lowest ID handed out.
        AppPreferences.setLastTableID(context, lastTableId);
        return true;
    }

    /**
     * onSplitTableListener receives the newly built tables. onRemoveAllSplitTable receives
     * whatever splitTables holds at the time of the click.
     */
    public interface OnSplitTableDialogListener {
        void onSplitTableListener(RestaurantTable table, int selectedIndex, ArrayList<RestaurantTable> splitTables);

        void onRemoveAllSplitTable(RestaurantTable restaurantTable, int selectedIndex, ArrayList<RestaurantTable> splitTables);
    }

    Dialog dialog;
    View rootView;
    OnSplitTableDialogListener listener;
    RestaurantTable table;
    Unbinder unbinder;
    Context context;
    LayoutInflater inflater;
    int selectedIndex = -1;
    /**
     * This single list is shared by loading, validation and the remove callback, and both loading
     * and validation clear it before refilling.
     */
    ArrayList<RestaurantTable> splitTables = new ArrayList<>();
}
