/*
 * Builds and shows a bottom-anchored dialog of actions for one restaurant table, then reports the
 * chosen action back to the caller. showDialog stores the context, table, list position and
 * listener in fields, inflates the layout and calls bindTableData. bindTableData fills the header
 * and decides which buttons and option rows are visible from the table's status, merge ids and
 * split fields. Each click handler dismisses the dialog and then calls one listener method with
 * the stored table and position. The left and right buttons choose their action string by
 * comparing their current label with string resources, so the labels set in bindTableData decide
 * which action is sent.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.app.Activity;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.LocaleHelper;

public class TableMenuOptionDialog {
    /**
     * Callbacks that receive the chosen action: onMenuSelected serves the option rows, the left
     * and right methods serve the two bottom buttons, and onEmptyClickListener carries no action
     * string.
     */
    public interface OnTableMenuListener {
        void onMenuSelected(RestaurantTable table,int position,String action);
        void onLeftClickListener(RestaurantTable table,int position,String action);
        void onRightClickListener(RestaurantTable table,int position,String action);
        void onEmptyClickListener(RestaurantTable table,int position);
    }

    /**
     * These view fields are filled by ButterKnife.bind in bindTableData from the inflated dialog
     * view and stay null until then.
     */
    @BindView(R.id.tv_table_name) TextView tvTableName;
    @BindView(R.id.tv_pax_size) TextView tvPaxSize;
    @BindView(R.id.tv_table_status) TextView tvTableStatus;
    @BindView(R.id.iv_plus) ImageView ivEditIcon;
    @BindView(R.id.tv_new_txt) TextView tvEditText;
    @BindView(R.id.ll_edit_layout) View llEditLayout;
    @BindView(R.id.iv_down) ImageView ivCloseDialog;
    @BindView(R.id.tv_left_btn) TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn) TextView tvRightBtn;
    @BindView(R.id.tv_empty_table) TextView tvEmptyTable;
    @BindView(R.id.ll_view_cart) LinearLayout llViewCart;
    @BindView(R.id.ll_change_table) LinearLayout llChangeTable;
    @BindView(R.id.ll_merge_table) LinearLayout llMergedTable;
    @BindView(R.id.tv_merged_with)TextView tvMergedWith;
    @BindView(R.id.ll_split_table) LinearLayout llSplitTable;
    @BindView(R.id.ll_header) ConstraintLayout mainLayout;

    Context context;
    Dialog dialog;
    LayoutInflater inflater;
    OnTableMenuListener listener;
    RestaurantTable table;
    /**
     * Index of the table in the caller's list, returned unchanged in every callback; it is -1
     * until showDialog sets it.
     */
    int position = -1;

    /**
     * Handle returned by ButterKnife.bind; calling unbind on it sets the view fields back to null.
     */
    Unbinder unbinder;
    View view;

    /**
     * Call this before any handler can run, because every click handler reads the context,
     * listener, table and position stored here.
     */
    public void showDialog(Context context, LayoutInflater inflater, RestaurantTable table, int position, OnTableMenuListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.position = position;
        this.table = table;

        // The layout is inflated with a null parent, so its width, height and position come from
        // the window settings below.
        view = inflater.inflate(R.layout.dialog_table_option,null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        // The window is pinned to the bottom edge, fills the width, wraps its content height and
        // has a transparent background.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        // Binding has to happen before the close icon's listener is set, because ivCloseDialog is
        // null until ButterKnife.bind runs.
        bindTableData();
        ivCloseDialog.setOnClickListener(v -> onCloseClick(v));
        dialog.setOnDismissListener(di -> onDialogDismissed(di));
        dialog.setOnShowListener(di -> onDialogShown(di));
        dialog.show();
        // On layouts where isTabLayout is true, the window attributes are replaced after show with
        // values that CommonUtils computes from the ratio 0.50.
        if(this.context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog,this.context,0.50));
        }
    }

    private void onCloseClick(View view) {
        dismissDialog();
    }

    private static void onDialogShown(DialogInterface di) {
    }

    /**
     * The soft keyboard is hidden on every dismissal; the cast requires context to be an Activity,
     * otherwise a ClassCastException is thrown.
     */
    private void onDialogDismissed(DialogInterface di) {
        CommonUtils.hideKeyboard((Activity) context);
    }

    /**
     * When table is null only the binding runs: no text is set, and no listeners are attached
     * apart from the close icon's.
     */
    private void bindTableData() {
        unbinder = ButterKnife.bind(this, view);
        if(table != null) {
            tvTableName.setText(table.getTableName());
            tvTableStatus.setText(CommonUtils.getTableStatusText(context,table.getCurrentTableStatus()));
            tvTableStatus.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(table.getCurrentTableStatus())));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context,CommonUtils.getTableBackgroundColor(table.getCurrentTableStatus())));
            tvPaxSize.setText(context.getString(R.string.pack_size_txt,table.getSeatCountMax()));

            // The order of these checks matters: this shows the split row for non-merged tables,
            // but a split child, and later a BILL_PRINTED status, hide it again.
            if(StringUtils.isEmpty(table.getMergedTableIds())) { // for non-merged tables
                llSplitTable.setVisibility(View.VISIBLE);
            }
            if(table.isTableSplit()) { // hide split and merge options for a split table
                llSplitTable.setVisibility(View.GONE);
                llMergedTable.setVisibility(View.GONE);
            }

            // Merged ids are a comma-separated list; each id is parsed and its name is looked up
            // in TableRepository. For example, "3,7" with names T3 and T7 builds "T3, T7, " before
            // removeLastCharWithSpace is applied. English puts the merged_with_ws label before the
            // names and other languages put it after them.
            if(!StringUtils.isEmpty(table.getMergedTableIds())) { // tables merged
                  llChangeTable.setVisibility(View.GONE);
                  tvMergedWith.setVisibility(View.VISIBLE);
                  String[] arrayMergeTableIds = table.getMergedTableIds().split(",");
                  StringBuilder tableNamesMergeWith = new StringBuilder();
                  // Only a language equal to the R.string.en resource takes this branch; every
                  // other language takes the else branch.
                  if(LocaleHelper.getLanguage(context).equals(context.getString(R.string.en))) { // English
                      tableNamesMergeWith.append(context.getString(R.string.merged_with_ws));
                    for (String mergeTableId : arrayMergeTableIds) {
                        tableNamesMergeWith.append(TableRepository.fetchTableDetails(StringUtils.parseInt(mergeTableId)).getTableName());
                        tableNamesMergeWith.append(", ");
                    }
                      tvMergedWith.setText(CommonUtils.removeLastCharWithSpace(tableNamesMergeWith.toString()));
                }else { // hindi
                      for (String mergeTableId : arrayMergeTableIds) {
                          tableNamesMergeWith.append(TableRepository.fetchTableDetails(StringUtils.parseInt(mergeTableId)).getTableName());
                          tableNamesMergeWith.append(", ");
                      }
                      tvMergedWith.setText(CommonUtils.removeLastCharWithSpace(tableNamesMergeWith.toString()) + context.getString(R.string.merged_with_ws));
                  }
            } //end merged tables info

            // This writes to the same tvMergedWith as the merged block, so for a table with both
            // merged and split ids this text replaces the merged text. The non-English branch
            // appends a fixed literal suffix instead of a string resource.
            if(!StringUtils.isEmpty(table.getSplitTableIDs())) { // parent table (split)
                tvMergedWith.setVisibility(View.VISIBLE);
                String[] splitTableIds = table.getSplitTableIDs().split(",");
                StringBuilder splitTableNames = new StringBuilder();
                if(LocaleHelper.getLanguage(context).equals(context.getString(R.string.en))) { // English
                    splitTableNames.append(context.getString(R.string.split_into));
                    for (String tableID: splitTableIds) {
                        // This local variable shadows the table field only inside the loop; the
                        // field used by the callbacks stays unchanged.
                        RestaurantTable table = TableRepository.fetchTableDetails(StringUtils.parseInt(tableID));
                        splitTableNames.append(table.getTableName());
                        splitTableNames.append(", ");
                    }
                    tvMergedWith.setText(CommonUtils.removeLastCharWithSpace(splitTableNames.toString()));
                }else { // hindi
                    for (String tableID: splitTableIds) {
                        RestaurantTable table = TableRepository.fetchTableDetails(StringUtils.parseInt(tableID));
                        splitTableNames.append(table.getTableName());
                        splitTableNames.append(", ");
                    }
                    tvMergedWith.setText(CommonUtils.removeLastCharWithSpace(splitTableNames.toString()) + " में स्प्लिट कर दिया गया है");
                }
            } // end parent table split info
            // It runs after the two blocks above, so for a split child the parent's name replaces
            // any text they set. The split_from label goes before the name in English and after it
            // otherwise.
            if(table.isTableSplit()) { // child split table
                tvMergedWith.setVisibility(View.VISIBLE);
                StringBuilder splitParentTableName = new StringBuilder();
                RestaurantTable parentTable = TableRepository.fetchTableDetails(table.getSplitParentTableID());
                if(LocaleHelper.getLanguage(context).equals(context.getString(R.string.en))) { // English
                    splitParentTableName.append(context.getString(R.string.split_from));
                    splitParentTableName.append(parentTable.getTableName());
                }else { // hindi
                    splitParentTableName.append(parentTable.getTableName());
                    splitParentTableName.append(context.getString(R.string.split_from));
                }
                tvMergedWith.setText(splitParentTableName);
            } // end parent split table name

            // left & right button settings
            if(!StringUtils.isEmpty(table.getCurrentTableStatus())) {
                tvLeftBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setVisibility(View.VISIBLE);
                tvEditText.setText(context.getString(R.string.edit));
                ivEditIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_edit_24_blue));
                if(table.getCurrentTableStatus().equalsIgnoreCase("TABLE_OCCUPIED")) {
                    tvLeftBtn.setText(context.getString(R.string.add_items));
                    tvRightBtn.setVisibility(View.GONE);
                    llViewCart.setVisibility(View.GONE);
                }else if(table.getCurrentTableStatus().equalsIgnoreCase("ORDER_RUNNING")) {
                    tvLeftBtn.setText(context.getString(R.string.add_items));
                    tvRightBtn.setText(context.getString(R.string.bill_print));
                }else if(table.getCurrentTableStatus().equalsIgnoreCase("BILL_PRINTED")) {
                    tvLeftBtn.setText(context.getString(R.string.open_order));
                    tvRightBtn.setText(context.getString(R.string.checkout));
                    //hide bottom options
                    llEditLayout.setVisibility(View.GONE);
                    llViewCart.setVisibility(View.GONE);
                    llMergedTable.setVisibility(View.GONE);
                    llSplitTable.setVisibility(View.GONE);
                    llChangeTable.setVisibility(View.GONE);
                }
            }else { // new table
                if(table.isTableSplit()) { // split table -> delete table
                    tvEmptyTable.setVisibility(View.VISIBLE);
                    tvEmptyTable.setText(context.getString(R.string.delete_the_table));
                }else {
                    tvEmptyTable.setVisibility(View.GONE);
                }
                llChangeTable.setVisibility(View.GONE);
                llViewCart.setVisibility(View.GONE);
                tvLeftBtn.setVisibility(View.GONE);
                llEditLayout.setVisibility(View.GONE);
                tvRightBtn.setText(context.getString(R.string.new_order)); //new order
            }

            //button click listener
            tvRightBtn.setOnClickListener(v -> onRightButtonClick(v));
            tvLeftBtn.setOnClickListener(v -> onLeftButtonClick(v));
            tvEmptyTable.setOnClickListener(v -> onEmptyTableClick(v)); // empty table / delete table (split)
            llViewCart.setOnClickListener(v -> onViewCartClick(v));
            llChangeTable.setOnClickListener(v -> onChangeTableClick(v));
            llMergedTable.setOnClickListener(v -> onMergeTableClick(v));
            llSplitTable.setOnClickListener(v -> onSplitTableClick(v));
            llEditLayout.setOnClickListener(v -> onEditClick(v));
        }
    }

    /**
     * The action comes from the current label. For example, ORDER_RUNNING sets bill_print, which
     * sends "PRINT_BILL". If the label matches none of the three resources, the dialog closes and
     * no callback fires.
     */
    private void onRightButtonClick(View view) {
        dismissDialog();
        if(tvRightBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.bill_print))) {
            listener.onRightClickListener(table,position, "PRINT_BILL");
        }else if(tvRightBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.checkout))) {
            listener.onRightClickListener(table,position, "CHECKOUT");
        }else if(tvRightBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.new_order))) {
            listener.onRightClickListener(table,position, "NEW_ORDER");
        }
    }

    /**
     * add_items sends "ADD ITEMS" (with a space) and open_order sends "OPEN_ORDER"; any other
     * label only closes the dialog.
     */
    private void onLeftButtonClick(View view) {
        dismissDialog();
        if(tvLeftBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.add_items))) {
            listener.onLeftClickListener(table,position,"ADD ITEMS");
        }else if(tvLeftBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.open_order))) {
            listener.onLeftClickListener(table,position, "OPEN_ORDER");
        }
    }


    /**
     * The same callback serves both emptying a table and deleting a split table; with no action
     * string, the listener must tell them apart from the table itself.
     */
    private void onEmptyTableClick(View view) {
        dismissDialog();
        listener.onEmptyClickListener(table,position);
    }

    /**
     * The option-row handlers below differ only in the action string passed to onMenuSelected.
     */
    private void onViewCartClick(View view) {
        dismissDialog();
        listener.onMenuSelected(table,position, "VIEW CART");
    }

    private void onChangeTableClick(View view) {
       dismissDialog();
        listener.onMenuSelected(table,position, "CHANGE_TABLE");
    }

    private void onMergeTableClick(View view) {
        dismissDialog();
        listener.onMenuSelected(table,position, "MERGE_TABLE");
    }

    private void onSplitTableClick(View view) {
        dismissDialog();
        listener.onMenuSelected(table,position, "SPLIT_TABLE");
    }

    private void onEditClick(View view) {
        dismissDialog();
        listener.onMenuSelected(table,position, "EDIT_TABLE");
    }

    /**
     * The checks make this a no-op before showDialog has created the dialog and after it has
     * already been dismissed.
     */
    private void dismissDialog() {
        if (this.dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
