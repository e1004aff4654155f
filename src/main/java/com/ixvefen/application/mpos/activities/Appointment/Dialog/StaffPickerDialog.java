/*
 * Shows a bottom-anchored, full-size dialog listing staff members and reports the one the user
 * taps through a callback. showDialog inflates the layout, builds the dialog, connects a
 * StaffAdapter to the RecyclerView and a close icon, then shows it; each call replaces the stored
 * dialog, adapter and listener. A tap on a row dismisses the dialog first and only then hands the
 * chosen User to OnStaffClick. Any dismissal hides the soft keyboard.
 */
package com.ixvefen.application.mpos.activities.Appointment.Dialog;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Objects;

public class StaffPickerDialog {

    Context context;
    Activity activity;
    Dialog dialog;
    LayoutInflater inflater;
    View dialogView;
    OnStaffClick staffClickListener;
    RecyclerView recyclerView;
    StaffAdapter adapter;

    /**
     * Must run on the UI thread with a context that is an Activity, because the dismiss handler
     * casts it; staffList goes to StaffAdapter unchanged.
     */
    public void showDialog(Context context, Activity activity, LayoutInflater inflater, ArrayList<User> staffList,
                           OnStaffClick staffClickListener){
        this.context = context;
        this.activity = activity;
        this.inflater = inflater;
        this.staffClickListener = staffClickListener;

        // Inflated with a null parent because setContentView below attaches it to the dialog.
        this.dialogView = inflater.inflate(R.layout.dialog_staff_selection, null);
        this.dialog = new Dialog(this.activity, R.style.AppTheme_Dialog_NoFloating);

        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(dialogView);

        // On layouts flagged as tablet, the window attributes are replaced by a size that
        // CommonUtils computes with a 0.5 factor, overriding the full-size layout set above.
        if(this.context.getResources().getBoolean(R.bool.isTabLayout))
            this.dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(this.dialog, this.context, 0.5));
        this.dialog.setOnShowListener(dialog -> onDialogShown(dialog));
        this.dialog.setOnDismissListener(dialog ->  onDialogDismissed(dialog));

        ((TextView) Objects.requireNonNull(this.dialog.findViewById(R.id.header_text))).setText(this.context.getString(R.string.select_staff));
        this.recyclerView = this.dialog.findViewById(R.id.rv_staff_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.context);

        // Row taps go to selectStaff with the listener captured at this call.
        this.adapter = new StaffAdapter(this.context, staffList, inflater, staff -> selectStaff(this.staffClickListener, staff));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.dialog.findViewById(R.id.crossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        this.dialog.show();
    }


    private void onDialogShown(DialogInterface dialog) {
        this.dialog.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Runs on every dismissal, whether from the close icon, a row tap or the system; the cast
        // needs the stored context to be an Activity.
        CommonUtils.hideKeyboard((Activity) this.context);
    }

    /**
     * Dismisses before notifying, so the dialog is already closing when the listener runs.
     */
    private void selectStaff(OnStaffClick staffClickListener, User staff) {
        dismissDialog();
        staffClickListener.onStaffSelection(staff);
    }


    /**
     * The guard covers a dialog never built or already closed, so repeated calls do nothing.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Receives the single staff member chosen; closing with the cross icon does not call it.
     */
    public interface OnStaffClick{
        void onStaffSelection(User staff);
    }

}
