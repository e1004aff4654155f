/*
 * Shows a bottom-anchored dialog where the user adjusts a service product's price, duration and
 * optional extra time and picks a staff member, then reports the result through
 * OnServiceDetailsListener. showDialog stores its arguments in fields, inflates the layout and
 * calls populate, which binds the views with ButterKnife, builds the staff list with a leading
 * no-preference entry and wires every control. The staff list and the selected staff are shared
 * with StaffSelectionListAdapter: its callback replaces selectedStaff, and its taps rewrite the
 * assigned flags in the same list. Saving writes the edited values into the passed Product itself
 * before onAddItem is called, while the remove link calls onRemoveItem.
 */
package com.ixvefen.application.mpos.activities.Service.Dialog;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to edit a service's price, duration, extra time and assigned staff
 **/
public class AskServiceDetails {

    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.tv_save_service_details)
    TextView tvSaveProduct;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.staff_list)
    RecyclerView rvStaffList;
    @BindView(R.id.et_service_price)
    EditText etServicePrice;
    @BindView(R.id.et_service_time)
    EditText etServiceTime;
    @BindView(R.id.staff_requested_by_client_switch)
    CheckBox cbStaffRequestedByClient;
    @BindView(R.id.tv_remove_item)
    TextView tvRemoveItem;
    @BindView(R.id.sw_show_block_time)
    Switch swShowBlockTime;
    @BindView(R.id.et_service_extra_timeduration)
    EditText etExtraTime;

    Context context;
    Dialog dialog;
    View dialogView;

    Unbinder unbinder;
    LayoutInflater inflater;
    OnServiceDetailsListener listener;
    StaffSelectionListAdapter staffAdapter;
    Product product;
    /**
     * Rows for the staff RecyclerView; the same list object is handed to the adapter, which flips
     * each element's assigned flag when a row is tapped.
     */
    ArrayList<User> staffList = new ArrayList<>();
    /**
     * Staff returned through onAddItem; it starts as the passed staff or the no-preference entry
     * and is replaced by the adapter callback on each row tap.
     */
    User selectedStaff;
    Boolean showRemoveItem = false;

    /**
     * Shows the service details dialog for the given product
     */
    public void showDialog(Context context, LayoutInflater inflater, Product product, OnServiceDetailsListener listener, User selectedStaff, Boolean showRemoveItem) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.product = product;
        this.showRemoveItem = showRemoveItem;

        dialogView = inflater.inflate(R.layout.dialog_ask_service_details, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(dialogView);
        // populate needs dialogView already inflated, since it binds the @BindView fields from it;
        // until then those fields are null.
        populate(selectedStaff);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AskServiceDetails.this.dialog.show();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cast requires the context passed to showDialog to be an Activity; any other
                // Context fails here with ClassCastException when the dialog is dismissed.
                CommonUtils.hideKeyboard((Activity) AskServiceDetails.this.context);

            }
        });
        dialog.show();
        // Where the isTabLayout resource is true, the window attributes are replaced after show()
        // with those computed by CommonUtils from the dialog, the context and the factor .5.
        if (this.context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, .5));
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AskServiceDetails.this.dialog.show();
            }
        });

    }

    private void populate(User selectedStaff) {
        unbinder = ButterKnife.bind(this, dialogView);
        headerText.setText(product.getProductName());

        //Adding no preference to the user list
        User preferenceUser = new User();
        // The id must stay a numeric string, because markAssignedStaff and the adapter compare ids
        // with Integer.parseInt.
        preferenceUser.setId("-1");
        // Created already assigned, so its row starts checked when no staff is passed, since
        // markAssignedStaff then skips its loop.
        preferenceUser.setAssigned(true);
        preferenceUser.setFirstName("No");
        preferenceUser.setLastName(context.getString(R.string.preference));
        preferenceUser.setName(context.getString(R.string.no_preference));

        //this.selectedStaff is the final staff, passed back through the listener
        if (selectedStaff == null) {
            this.selectedStaff = preferenceUser;
        } else {
            this.selectedStaff = selectedStaff;
        }

        if (showRemoveItem) {
            tvRemoveItem.setVisibility(View.VISIBLE);
        } else {
            tvRemoveItem.setVisibility(View.GONE);
        }

        tvRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal reports the product unchanged; none of the edited values are written
                // into it.
                listener.onRemoveItem(product);
                dismissDialog();
            }
        });

        // The no-preference entry is added first so it becomes row 0, ahead of the users read from
        // the database.
        staffList.add(preferenceUser);
        staffList.addAll(DatabaseHelper.getsInstance(context).getAllUsers());
        etServicePrice.setText(String.valueOf(product.getProductPrice()));
        etServiceTime.setText(String.valueOf(product.getServiceInfo().getDuration()));

        // A positive stored extra time turns the switch on and shows its field; zero or a negative
        // value hides it. The listener is attached only after setChecked, so these initial calls
        // do not trigger it.
        if (product.getServiceInfo().getExtraTimeDuration() > 0) {
            swShowBlockTime.setChecked(true);
            setExtraTimeVisible(true);
        } else {
            swShowBlockTime.setChecked(false);
            setExtraTimeVisible(false);
        }
        swShowBlockTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setExtraTimeVisible(isChecked);
            }
        });

        // Filled even while hidden, so turning the switch on shows the stored value, for example 0
        // for a service without extra time.
        etExtraTime.setText(String.valueOf(product.getServiceInfo().getExtraTimeDuration()));
        // Read before markAssignedStaff runs, so the checkbox reflects the assigned flag of the
        // staff as passed in, or true for the no-preference entry.
        cbStaffRequestedByClient.setChecked(this.selectedStaff.getAssigned());
        // Uses the parameter, not the field: with a null argument nothing is re-marked and the
        // list keeps the flags it arrived with; otherwise each entry whose numeric id equals the
        // passed staff's id is marked assigned and the rest are cleared.
        markAssignedStaff(staffList, selectedStaff);

        etServicePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The variable-price permission is rechecked each time the field gains focus and
                // again on every click below.
                if (hasFocus) {
                    updatePriceEditState();
                }
            }
        });

        etServicePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePriceEditState();
            }
        });

        tvSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for added product
                if (AskServiceDetails.this.selectedStaff != null) {
                    // Writes into the caller's Product directly, parsing the field text with
                    // StringUtils.
                    product.setProductPrice(StringUtils.parseDouble(etServicePrice.getText().toString()));
                    product.getServiceInfo().setDuration(StringUtils.parseInt(etServiceTime.getText().toString()));

                    // With the switch off, the extra time is stored as 0 whatever the hidden field
                    // holds; a field reading 15 with the switch off saves 0.
                    if (swShowBlockTime.isChecked()) {
                        product.getServiceInfo().setExtraTimeDuration(StringUtils.parseInt(etExtraTime.getText().toString()));
                    } else {
                        product.getServiceInfo().setExtraTimeDuration(0);
                    }

                    // The assigned flag, which the list uses for the radio state, is overwritten
                    // here with the client-requested checkbox, so the user handed to onAddItem
                    // carries that checkbox value.
                    AskServiceDetails.this.selectedStaff.setAssigned(cbStaffRequestedByClient.isChecked());
                    product.setStaff(AskServiceDetails.this.selectedStaff);
                    listener.onAddItem(product, AskServiceDetails.this.selectedStaff);
                    dialog.dismiss();
                }
                dismissDialog();
            }
        });

        ivCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        // The adapter receives the same staffList and selected user. Its callback only swaps
        // this.selectedStaff, and the price and time values are read from the views at save time.
        staffAdapter = new StaffSelectionListAdapter(context, staffList, this.selectedStaff, inflater, new StaffSelectionListAdapter.OnAssignStuffMemberListener() {
            @Override
            public void onAssignClick(User user) {
                AskServiceDetails.this.selectedStaff = user;
            }
        });
        rvStaffList.setAdapter(staffAdapter);
        rvStaffList.setLayoutManager(linearLayoutManager);

    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Ids are compared as integers, so each id must be a numeric string or Integer.parseInt throws
     * NumberFormatException; "07" and "7" count as equal.
     */
    private void markAssignedStaff(List<User> staff, User selectedStaff) {
        if (selectedStaff != null) {
            for (User staffMember : staff) {
                if (Integer.parseInt(staffMember.getId()) == Integer.parseInt(selectedStaff.getId())) {
                    staffMember.setAssigned(true);
                } else {
                    staffMember.setAssigned(false);
                }
            }
        }
    }

    private void updatePriceEditState() {
        // When variable prices are not allowed, the field is disabled after a toast. Otherwise it
        // is re-enabled and made focusable again, which undoes an earlier disable.
        if (!AppPreferences.getAllowVariablePrice(context)) {
            CommonUtils.showToast(context, context.getString(R.string.no_permission_price));
            etServicePrice.setEnabled(false);
        } else {
            etServicePrice.setEnabled(true);
            etServicePrice.setFocusable(true);
            etServicePrice.setFocusableInTouchMode(true);
        }
    }

    private void setExtraTimeVisible(Boolean isVisible) {
        if (isVisible) {
            etExtraTime.setVisibility(View.VISIBLE);
        } else {
            etExtraTime.setVisibility(View.GONE);
        }
    }

    /**
     * Callers receive either the edited product with the chosen staff from the save button, or the
     * unchanged product from the remove link.
     */
    public interface OnServiceDetailsListener {
        void onAddItem(Product product, User user);
        void onRemoveItem(Product product);
    }
}
