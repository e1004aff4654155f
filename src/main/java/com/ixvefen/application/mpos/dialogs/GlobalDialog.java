/*
 * Shows a confirmation dialog built from the dialog_warning layout and reports which button was
 * pressed, together with the dialogType, to an ItemSelectedListener. openDialog picks a theme by
 * layout and fills in default labels. It then applies per-type changes to cancelability, labels
 * and visible views, and for type 10 it also starts a countdown text. The resume button reports
 * false and the discard button reports true; some types make discard depend on a network check or
 * a typed reason. The last dialog built is kept in a field so that hideDialog and the dismiss
 * listener can reach it.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class GlobalDialog {

    /**
     * Button texts. They are null until set by the two-argument constructor or given defaults in
     * openDialog, and they keep those values for later calls on this instance.
     */
    String cancelLabel;
    String confirmLabel;

    public GlobalDialog() {
    }

    public GlobalDialog(String cancelLabel, String confirmLabel) {
        this.cancelLabel = cancelLabel;
        this.confirmLabel = confirmLabel;
    }


    private Dialog dialog;
    private ItemSelectedListener itemSelectedListener;
    private Context context;

    public void openDialog(final Context con, final String mess, final int dialogType, ItemSelectedListener listener) {
        // Tablet layouts use DialogTheme as it is; phones get a full-width, content-high window
        // pinned to the bottom with a transparent background.
        if (con.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog = new Dialog(con, R.style.DialogTheme);
        } else {
            dialog = new Dialog(con, R.style.AppTheme_Dialog_NoFloating);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        this.context = con;
        // Labels not given to the two-argument constructor default to these strings.
        if (confirmLabel == null) confirmLabel = con.getString(R.string.yes_clear);
        // The defaults are written back to the fields, so the strings resolved with the first
        // Context persist for every later openDialog call.
        if (cancelLabel == null) cancelLabel = con.getString(R.string.no_cancel);
        itemSelectedListener = listener;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflate.inflate(R.layout.dialog_warning, null);
        dialog.setContentView(view);
        // Types 5 and 11 ignore taps outside the window; every other type closes on such a tap
        // unless a later block changes that.
        if (dialogType == 5 || dialogType == 11) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Type 11 also blocks the back key and shows the licence number read from AppPreferences.
        if (dialogType == 11) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            view.findViewById(R.id.tv_license_no).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_license_no)).setText(context.getString(R.string.licence_no) + AppPreferences.getLicenceNumber(context));
        }
        // Type 12 can be closed neither by the back key nor by a tap outside.
        if (dialogType == 12) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Window attributes from CommonUtils.getDialog are applied under both themes, after the
        // phone setup above.
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        // A failed show() is only logged; the code below still fills in the labels and listeners
        // on the view.
        try {
            dialog.show();
        } catch (Exception e) {
            ErrorHelper.LogD("EXCEPTION", e.getMessage());
        }
        ((TextView) view.findViewById(R.id.bt_resume)).setText(cancelLabel);
        ((TextView) view.findViewById(R.id.tv_discard)).setText(confirmLabel);
        ((TextView) view.findViewById(R.id.tv_message)).setText(mess);
        ((TextView) view.findViewById(R.id.tv_header)).setText(context.getString(R.string.confirm));
        // The default labels set just above are overwritten per type from here on, so these type
        // blocks must stay after them.
        if (dialogType == 11) {
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.pay_now);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.already_paid);
        }
        // Type 15 reveals the cancel-reason field, which the discard handler later requires to be
        // non-blank.
        if (dialogType == 15) {
            view.findViewById(R.id.et_appointment_cancel_reason).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.donot_cancel);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.yes_cancel);
        }
        if (dialogType == 18) {
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.cancel);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.yes);
        }
        // Type 10 turns the dialog into a payment-due notice with the licence number, custom
        // button labels and a visible countdown text.
        if (dialogType == 10) {
            view.findViewById(R.id.tv_license_no).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_license_no)).setText(context.getString(R.string.licence_no) + AppPreferences.getLicenceNumber(context));
            ((TextView) view.findViewById(R.id.tv_timer)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.skip);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.already_paid);
            ((TextView) view.findViewById(R.id.tv_header)).setText(R.string.payment_due);
            // The duration comes from AppPreferences.getPaymentDueInSec(context) and is used as
            // milliseconds, with a tick every 1000 ms.
            new CountDownTimer(AppPreferences.getPaymentDueInSec(context), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick recomputes the text from the stored preference, not from
                    // millisUntilFinished, and divides by 1000 to get seconds. Example: a stored
                    // 90061000 gives 90061 s, which splits into 1 day, 1 hour, 1 minute and 1
                    // second.
                    long time = AppPreferences.getPaymentDueInSec(context) / 1000;
                    long daysLeft = time / (24 * 60 * 60);
                    long hoursLeft = time / (60 * 60) % 24;
                    long minutesLeft = (time / 60) % 60;
                    long secondsLeft = time % 60;
                    String due = daysLeft + context.getString(R.string.days) + ", " + hoursLeft + context.getString(R.string.hours) + ", " + minutesLeft + context.getString(R.string.minutes) + ", " + secondsLeft + context.getString(R.string.seconds);
                    ((TextView) view.findViewById(R.id.tv_timer)).setText(due);
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
        // Types 14, 13 and 12 are mutually exclusive. Type 14 keeps only the resume button, 13
        // relabels both buttons, and 12 keeps only discard, which together with the non-cancelable
        // setting above is the only button left.
        if (dialogType == 14) {
            ((TextView) view.findViewById(R.id.tv_header)).setText("ACME");
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.done);
            ((TextView) view.findViewById(R.id.tv_discard)).setVisibility(View.GONE);
        } else if (dialogType == 13) {
            ((TextView) view.findViewById(R.id.tv_header)).setText("ACME");
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.cancel);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.updates);
        } else if (dialogType == 12) {
            ((TextView) view.findViewById(R.id.tv_header)).setText("ACME");
            ((TextView) view.findViewById(R.id.bt_resume)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.updates);
        }
        if (dialogType == 20) {
            ((TextView) view.findViewById(R.id.bt_resume)).setText(R.string.skip);
            ((TextView) view.findViewById(R.id.tv_discard)).setText(R.string.yes);
        }

        // For type 11, if either StringUtils check holds, resume is hidden, leaving discard, which
        // needs a connection, as the single button.
        if (StringUtils.isPinePos() && dialogType == 11) {
            view.findViewById(R.id.bt_resume).setVisibility(View.GONE);
        }
        if (StringUtils.isImark() && dialogType == 11) {
            view.findViewById(R.id.bt_resume).setVisibility(View.GONE);
        }


        // Resume always reports isConfirm as false to the listener first, then dismisses.
        view.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType == 11) {
                    itemSelectedListener.onActionSelected(false, dialogType);
                } else if (dialogType == 15) {
                    itemSelectedListener.onActionSelected(false, dialogType);
                    dialog.dismiss();
                } else {
                    itemSelectedListener.onActionSelected(false, dialogType);
                }
                dialog.dismiss();
            }
        });
        // Discard dismisses first and then reports true. Types 10 and 11 instead stay open with a
        // no_internet toast when offline, and type 15 stays open with a field error until a
        // non-blank reason is typed.
        view.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType == 11 || dialogType == 10) {
                    if (CommonUtils.isConnectedToInternet(context)) {
                        dialog.dismiss();
                        itemSelectedListener.onActionSelected(true, dialogType);
                    } else {
                        CommonUtils.showToast(context, context.getString(R.string.no_internet));
                    }
                } else if (dialogType == 15) {
                    if (StringUtils.isEmpty(((EditText) dialog.findViewById(R.id.et_appointment_cancel_reason)).getText().toString().trim())) {
                        ((EditText) dialog.findViewById(R.id.et_appointment_cancel_reason)).setError("Enter Reason");
                        ((EditText) dialog.findViewById(R.id.et_appointment_cancel_reason)).requestFocus();
                        return;
                    } else {
                        // The reason is stored untrimmed in the static
                        // AppointmentFragment.emptyText before the listener is called, so it is
                        // already in place when onActionSelected(true, 15) runs.
                        AppointmentFragment.emptyText = ((EditText) dialog.findViewById(R.id.et_appointment_cancel_reason)).getText().toString();
                        dialog.dismiss();
                        itemSelectedListener.onActionSelected(true, dialogType);
                    }
                } else {
                    dialog.dismiss();
                    itemSelectedListener.onActionSelected(true, dialogType);
                }
            }
        });


        // Closes the keyboard on any dismissal. The parameter shadows the field, which is why the
        // code uses GlobalDialog.this.dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (GlobalDialog.this.dialog != null) {
                    View view = GlobalDialog.this.dialog.getCurrentFocus();
                    // With no focused view, a new View on the same context is passed instead, so
                    // closeKeyboard never receives null.
                    if (view == null) {
                        view = new View(context);
                    }
                    CommonUtils.closeKeyboard(view);
                }

            }
        });
    }

    /**
     * isConfirm is true for the discard button and false for resume; dialogType echoes the value
     * given to openDialog.
     */
    public interface ItemSelectedListener {
        void onActionSelected(boolean isConfirm, int dialogType);
    }

    /**
     * Does nothing before the first openDialog call or when the dialog is already hidden.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
