/*
 * Shows a bottom-anchored dialog that builds the set of tables to merge into one parent table and
 * hands that set to an OnTableChangeListener. When a parent table is given, setupViews sets the
 * header and loads the tables named in its comma-separated merged-table ids on an IO thread. It
 * then shows each loaded table as a chip in a FlowLayout. addTable adds a chip and a list entry,
 * and a chip's cross moves the table from mergedTables to removedTables. The merge button runs
 * checkOperation, which checks a snapshot of the selection in the background for a running order
 * or a merge under another parent. Depending on the result, the listener is called or a toast is
 * shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MergeTableDialog {

    Context context;
    View rootView;
    Dialog dialog;
    LayoutInflater inflater;
    OnTableChangeListener listener;
    RestaurantTable table;
    Unbinder unbinder;
    /**
     * This is never read here; it is handed back unchanged to the listener as the int argument.
     */
    int tablePosition = -1;
    /**
     * onTableRemoved uses a table's index in this list as the index of its chip in mFlowLayout, so
     * the list and the chips must stay in the same order.
     */
    ArrayList<RestaurantTable> mergedTables = new ArrayList<>();
    @BindView(R.id.tv_assign_table)
    TextView tvAssignTable;
    @BindView(R.id.crossIcon)
    ImageView crossIcon;
    @BindView(R.id.tv_merge_table)
    TextView tvMergeTable;
    @BindView(R.id.layout_selected_table)
    FlowLayout mFlowLayout;
    @BindView(R.id.header_text)
    TextView mHeaderText;
    @BindView(R.id.tv_remove_merge_table)
    TextView tvRemoveMergeTable;

    /**
     * Holds tables whose chip was removed. addTable takes a table out of this list again, so a
     * re-added table is not reported as removed.
     */
    List<RestaurantTable> removedTables = new ArrayList<>();

    public void showDialog(Context context, LayoutInflater inflater, RestaurantTable table, int tablePosition, OnTableChangeListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.tablePosition = tablePosition;
        this.table = table;
        rootView = inflater.inflate(R.layout.dialog_merge_table, null);
        // The dialog sits at the bottom of the screen, spans its width, wraps its height and has a
        // transparent window background.
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);
        setupViews();
        dialog.setOnShowListener(MergeTableDialog::onShow);
        dialog.show();
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog,context, 0.5));
        }
    }

    private void setupViews() {
        unbinder = ButterKnife.bind(this, rootView);
        if (table != null) {
            // The header's word order depends on the language. For table "T5", English shows the
            // merged_to text followed by " T5"; other languages show "T5 " followed by the
            // merged_to text.
            if(LocaleHelper.getLanguage(context).equals(context.getString(R.string.en))) {
                mHeaderText.setText(context.getString(R.string.merged_to) + " " + table.getTableName());
            } else {
                mHeaderText.setText(table.getTableName() + " " + context.getString(R.string.merged_to));
            }
            loadMergedTables();
            tvAssignTable.setOnClickListener(this::onAssignClicked);
            tvMergeTable.setOnClickListener(this::onMergeClicked);
        }
        crossIcon.setOnClickListener(this::onCrossClicked);
        tvRemoveMergeTable.setOnClickListener(this::onRemoveMergeClicked);
    }

    private void onAssignClicked(View view) {
        // Hands the parent table to the listener and leaves the dialog open.
        listener.onChooseTable(table);
    }

    private void onMergeClicked(View view) {
        // The conflict check runs when either list is non-empty; with nothing added and nothing
        // removed, only a toast appears.
        if (mergedTables.size() > 0) {
            checkOperation();
        } else if (removedTables.size() > 0) {
            checkOperation();
        } else {
            CommonUtils.showToast(context.getString(R.string.add_table_to_merge));
        }
    }

    private void onCrossClicked(View view) {
        dismissDialog();
    }


    /**
     * Dismisses the dialog, then passes the current selection to the listener.
     */
    private void onRemoveMergeClicked(View view) {
        dismissDialog();
        listener.onRemoveMergeTable(table, tablePosition, mergedTables);
    }

    private void loadMergedTables() {
        // With no parent table, or an empty id string, nothing loads and the remove button stays
        // as the layout sets it. It is hidden only when merged ids exist.
        if (table == null || StringUtils.isEmpty(table.getMergedTableIds())) {
            return;
        }
        tvRemoveMergeTable.setVisibility(View.GONE);
        // The database read runs on the IO scheduler, and the result comes back on the main
        // thread, where views can be touched. Errors are only printed.
        Observable<ArrayList<RestaurantTable>> tableObservable = Observable.fromCallable(this::fetchMergedTables);
        tableObservable.doOnNext(MergeTableDialog::onMergedTablesReceived)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMergedTablesLoaded, Throwable::printStackTrace);
    }

    private ArrayList<RestaurantTable> fetchMergedTables() throws Exception {
        ArrayList<RestaurantTable> tables = new ArrayList<>();
        // For example, "3,7" gives ["3", "7"]; each id is parsed and looked up in turn, so the
        // result keeps the order of the ids.
        String[] ids = table.getMergedTableIds().split(",");
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                RestaurantTable entity = TableRepository.fetchTableDetails(StringUtils.parseInt(id));
                tables.add(entity);
            }
        }
        return tables;
    }

    private static void onMergedTablesReceived(ArrayList<RestaurantTable> receivedTables) throws Exception {

    }

    private void onMergedTablesLoaded(ArrayList<RestaurantTable> receivedTables) throws Exception {
        // An empty result leaves the current selection alone. Otherwise the list is cleared and
        // each table goes through addTable, which creates its chip and rejects duplicates.
        if (receivedTables.size() > 0) {
            mergedTables.clear();
            for (RestaurantTable table : receivedTables) {
                this.addTable(table);
            }
        }
    }

    public void checkOperation() {
        // The copy gives the background thread a fixed snapshot, so adds and removes on the main
        // thread during the check do not change what it iterates.
        ArrayList<RestaurantTable> tablesToCheck = new ArrayList<>(mergedTables);
        Observable<HashMap> checkObservable = Observable.fromCallable(() -> checkMergeConflicts(tablesToCheck));
        checkObservable.doOnNext(MergeTableDialog::onConflictsReceived)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConflictsChecked, Throwable::printStackTrace);
    }

    /**
     * Result keys: 2 maps to the first selected table whose stored order has products, and
     * scanning stops there. 1 maps to a table already merged under a different parent, and the
     * method returns at once. An empty map means no conflict was found.
     */
    private HashMap checkMergeConflicts(List<RestaurantTable> tablesToCheck) throws Exception {
        HashMap resultMap = new HashMap();
        ArrayList<RestaurantTable> allTables = new ArrayList<>(DatabaseHelper.getsInstance(context).getAllTablesWithStatus(-1, -1));
        for (RestaurantTable tbl : tablesToCheck) {
            // The stored order text is parsed as JSON, turned back into a string and read into an
            // Order with Gson.
            String tableData = TableRepository.getTableOrderObject(tbl.getTableID());
            if (!StringUtils.isEmpty(tableData)) {
                JSONObject tableObject = new JSONObject(tableData);
                Gson gson = GsonFactory.getGson();
                Order obj = gson.fromJson(tableObject.toString(), Order.class);
                if (obj.getProductsList().size() > 0) {
                    // Order already running on table being attempted to merge
                    resultMap.put(2, tbl);
                    break;
                }
            }
            for (RestaurantTable existingTbl : allTables) {
                if (existingTbl.isMerged()) {
                    // A selected table counts as already merged if the full table list marks a
                    // table with the same id as merged. This applies only when the selected
                    // table's own merge parent differs from this dialog's table, so tables already
                    // under this parent pass.
                    if (existingTbl.getTableID() == tbl.getTableID() && tbl.getMergeParentTable() != table.getTableID()) {
                        // Tables already merged
                        resultMap.put(1, existingTbl);
                        return resultMap;
                    }
                }
            }
        }
        return resultMap;
    }

    private static void onConflictsReceived(HashMap resultMap) throws Exception {

    }

    private void onConflictsChecked(HashMap resultMap) throws Exception {
        // Precedence: no conflict dismisses the dialog and reports both lists; key 1 shows an
        // already-merged toast before key 2's running-order toast is considered. The final branch
        // calls the listener without dismissing the dialog.
        if (resultMap.size() == 0) {
            dismissDialog();
            listener.onMergeTable(table, tablePosition, mergedTables, removedTables);
        } else if (resultMap.get(1) != null) {
            RestaurantTable tbl = (RestaurantTable) resultMap.get(1);
            CommonUtils.showToast(tbl.getTableName() + " Already Merged");
        } else if (resultMap.get(2) != null) {
            RestaurantTable tbl = (RestaurantTable) resultMap.get(2);
            CommonUtils.showToast("Order is running on " + tbl.getTableName());
        } else if (removedTables.size() > 0) {
            listener.onMergeTable(table, tablePosition, mergedTables, removedTables);
        }
    }

    private static void onShow(DialogInterface dialogInterface) {

    }
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * In both remove and merge callbacks, the int argument is the tablePosition given to
     * showDialog.
     */
    public interface OnTableChangeListener {
        void onChooseTable(RestaurantTable entityObj);

        void onRemoveMergeTable(RestaurantTable entityObj, int id, ArrayList<RestaurantTable> mergedTables);

        void onMergeTable(RestaurantTable entityObj, int id, ArrayList<RestaurantTable> mergedTables, List<RestaurantTable> removedTables);
    }

    public void addTable(RestaurantTable tbl) {
        // Duplicates are detected with contains, so RestaurantTable equality decides what counts
        // as the same table; a duplicate only shows a toast.
        if (mergedTables.contains(tbl)) {
            CommonUtils.showToast("Can't add same table again");
            return;
        }

        // Adding also drops the table from removedTables, so a table sits in at most one of the
        // two lists.
        mergedTables.add(tbl);
        removedTables.remove(tbl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 10 px left gap between chips is not scaled for screen
        // density.
        params.setMargins(10, 0, 0, 0);
        ViewGroup groupItem = (ViewGroup) inflater
                .inflate(R.layout.layout_customer_groups, null);
        groupItem.setLayoutParams(params);
        TextView tvGroupName = groupItem.findViewById(R.id.tv_group_name);
        TextView tvCross = groupItem.findViewById(R.id.tv_cross);
        tvGroupName.setText(tbl.getTableName());
        mFlowLayout.addView(groupItem);
        // The cross listener captures this table, and removal finds the table's current index when
        // tapped rather than keeping a fixed position.
        tvCross.setOnClickListener(view -> onTableRemoved(tbl, view));
    }

    /**
     * The table's index in mergedTables is also used as the chip index to remove from mFlowLayout,
     * which relies on the two staying in the same order.
     */
    private void onTableRemoved(RestaurantTable tbl, View view) {
        if (mergedTables.contains(tbl)) {
            int index = mergedTables.indexOf(tbl);
            mergedTables.remove(index);
            removedTables.add(tbl);
            mFlowLayout.removeViewAt(index);
        }
    }

}
