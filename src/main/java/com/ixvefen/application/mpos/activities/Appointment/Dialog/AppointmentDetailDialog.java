/*
 * Shows one appointment in a bottom-anchored dialog with the customer name, start time, status
 * badge and one row per booked service, plus action buttons whose labels depend on the status.
 * showDialog stores its arguments in fields, inflates the layout and calls populateViews, which
 * binds the views, fills them and wires the click handlers. Status is read in three places:
 * applyStatusStyle styles the badge, the COMPLETED check hides the edit row, and
 * updateButtonsForStatus sets the button labels. The click handlers later read those labels back
 * to decide which listener callback to fire, so labels and dispatch must stay in step.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.AppointmentService;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class AppointmentDetailDialog {
    Context context;
    LayoutInflater inflater;
    Dialog dialog;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_appointment_date_time)
    TextView tvAppointmentDateTime;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tv_appointment_status)
    TextView tvAppointmentStatus;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn)
    TextView tvRightBtn;
    Unbinder unbinder;
    View contentView;

    Appointment appointment;
    /**
     * 12-hour clock with an AM/PM marker, used only for the displayed start time.
     */
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    OnAppointmentDetailDialogListener listener;
    /**
     * Sets only the starting visibility of the edit row; the status checks in populateViews can
     * override it either way.
     */
    Boolean editable;

    /**
     * Order matters: fields must be set before populateViews reads them, and populateViews runs
     * before show so the dialog first appears already filled.
     */
    public void showDialog(Context context, LayoutInflater inflater, Appointment appointment, OnAppointmentDetailDialogListener listener, Boolean editable) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.appointment = appointment;
        this.editable = editable;

        contentView = this.inflater.inflate(R.layout.dialog_appointment_details, null);

        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);

        populateViews();

        dialog.setOnDismissListener(di -> onDialogDismissed(di));
        dialog.show();

        // On tablet layouts the window attributes set above are replaced after showing with those
        // from getDialogSizeWithHeightInRight at a 0.50 factor.
        if (this.context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.50d));
        }

        dialog.setOnShowListener(di -> onDialogShown(di));
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Casts the stored context, so showDialog must be given an Activity or dismissal throws
        // ClassCastException.
        CommonUtils.hideKeyboard((Activity) context);
    }

    private void onDialogShown(DialogInterface di) {
        dialog.show();
    }

    private void populateViews() {
        // Binding must come first; every field used below stays null until ButterKnife.bind
        // assigns it.
        unbinder = ButterKnife.bind(this,contentView);

        if(editable){
            llEdit.setVisibility(View.VISIBLE);
        } else {
            llEdit.setVisibility(View.GONE);
        }

        if(appointment != null) {
            if(appointment.getCustomer() != null){
                tvCustomerName.setText(String.format("%s %s",appointment.getCustomer().getFirstName(),appointment.getCustomer().getLastName()));
            }

            String str = appointment.getStatus();
            applyStatusStyle(str);

            // Runs after the editable check, so a completed appointment never shows the edit row,
            // even when editable is true.
            if(str.equalsIgnoreCase("COMPLETED")){
                llEdit.setVisibility(View.GONE);
            }

            String dateString = appointment.getStartTimeLocal();
            // Start times must arrive as "yyyy-MM-dd HH:mm:ss"; on a ParseException the error is
            // only logged and the date text keeps its layout value.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Calendar cal = Calendar.getInstance();
                Date date = simpleDateFormat.parse(dateString);
                Objects.requireNonNull(date);
                cal.setTime(date);
                tvAppointmentDateTime.setText(CommonUtils.convertFromEpochTime(cal, timeFormat));
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            populateServiceItems();
            // Runs last, so its choices win; for example, with editable false and status
            // "confirmed", the edit row ends up visible.
            updateButtonsForStatus(str);
        }

        tvLeftBtn.setOnClickListener(view -> onCancelClicked(view));
        tvRightBtn.setOnClickListener(view -> onRightButtonClicked(view));
        llEdit.setOnClickListener(view -> onEditClicked(view));
    }

    private void onCancelClicked(View view) {
        // Acts only when the label reads booking_cancel, which updateButtonsForStatus sets for
        // CONFIRMED and CHECKED_IN; otherwise the click does nothing.
        if(tvLeftBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.booking_cancel))){
            dismissDialog();
            listener.onAppointmentCancelListener(appointment);
        }
    }

    private void onRightButtonClicked(View view) {
        // The dialog closes before the label is checked, so a label that is neither checkin nor
        // checkout closes it without calling the listener.
        dismissDialog();
        if(tvRightBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.checkin))) {
            listener.onAppointmentCheckInListener(appointment);
        } else if (tvRightBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.checkout))){
            listener.onAppointmentCheckOutListener(appointment);
        }
    }

    private void onEditClicked(View view) {
        dismissDialog();
        listener.onAppointmentEditListener(appointment);
    }

    private void dismissDialog() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void updateButtonsForStatus(String str) {
        // Matching ignores case; "Checked_In", for example, gives cancel and checkout labels and
        // leaves the edit row as populateViews set it.
        if(str.equalsIgnoreCase("CONFIRMED")){
            tvLeftBtn.setText(context.getString(R.string.booking_cancel));
            tvRightBtn.setText(context.getString(R.string.checkin));
            llEdit.setVisibility(View.VISIBLE);

        } else if (str.equalsIgnoreCase("CHECKED_IN")){
            tvLeftBtn.setText(context.getString(R.string.booking_cancel));
            tvRightBtn.setText(context.getString(R.string.checkout));

        } else if (str.equalsIgnoreCase("COMPLETED")){
            tvLeftBtn.setVisibility(View.GONE);
            tvRightBtn.setVisibility(View.GONE);
        } else if (str.equalsIgnoreCase("CANCELLED") || StringUtils.isEmpty(str)) {
            tvLeftBtn.setVisibility(View.GONE);
            tvRightBtn.setVisibility(View.GONE);
        }
    }

    private void populateServiceItems() {
        // Clears earlier rows so that refilling does not add the services twice.
        llService.removeAllViews();

        for (AppointmentService appointmentService : appointment.getDetail()) {
            Product product = new Product(appointmentService);

            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.appointment_show_service_item, null);

            TextView tvServiceName = (TextView) layout.findViewById(R.id.tv_service_name);
            TextView tvTimeStaffName = (TextView) layout.findViewById(R.id.tv_service_details);
            layout.findViewById(R.id.tv_service_blocked_time);

            tvServiceName.setText(appointmentService.getServiceName());
            // One database lookup per service row; when no staff is found the staff part of the
            // row is left blank.
            User staff = DatabaseHelper.getsInstance(context).getStaffDetails(appointmentService.getStaffID());
            // The row reads the text from getDurationInText for duration plus extra time, three
            // spaces, then the staff name; a staff id equal to the "one" string resource shows
            // no_staff_assigned instead.
            tvTimeStaffName.setText(String.format("%s   %s", CommonUtils.getDurationInText(product.getServiceInfo().getDuration()+product.getServiceInfo().getExtraTimeDuration()),staff != null ? (staff.getId().equalsIgnoreCase(context.getString(R.string.one)) ? context.getString(R.string.no_staff_assigned) : CommonUtils.FormatText(staff.getFirstName() + " " + staff.getLastName())) : ""));

            llService.addView(layout);
        }
    }


    private void applyStatusStyle(String status) {
        // Label, text colour and background are all chosen from the same raw status string.
        tvAppointmentStatus.setText(CommonUtils.FormatText(CommonUtils.getAppointmentStatusText(status)));
        tvAppointmentStatus.setTextColor(ContextCompat.getColor(context,CommonUtils.getEventTextColor(status)));
        tvAppointmentStatus.setBackground(ContextCompat.getDrawable(context, CommonUtils.getBackground(status)));
    }

    /**
     * Every callback receives the appointment being shown and fires only after the dialog has been
     * dismissed.
     */
    public interface OnAppointmentDetailDialogListener{
        void onAppointmentCancelListener(Appointment appointment);
        void onAppointmentEditListener(Appointment appointment);
        void onAppointmentCheckInListener(Appointment appointment);
        void onAppointmentCheckOutListener(Appointment appointment);
    }
}
