/*
 * Builds and shows payment-status and QR-code dialogs for a point-of-sale flow, passing button
 * taps to a GenericDialog.DialogClick or staticDialogClick caller that decides what happens next.
 * Two reusable slots hold the dialogs: dialog holds the latest status dialog and qrDialog the
 * latest QR dialog. Each show call replaces its slot, so isShowing/dismiss and
 * isQrDialogShowing/qrDialogDismiss reach only the most recent one. A shared clickCount tracks
 * repeated check taps: after enough taps the cancel button appears, and cancel, or a dismiss once
 * the count has reached three, starts it over.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class PaymentDialogs {

    /**
     * Latest status dialog built by checkPaymentStatusForWorldLine, show or
     * showStatusDialogForPineLabs; each call overwrites it, so isShowing and dismiss act only on
     * the newest one.
     */
    private Dialog dialog;
    /**
     * Check-tap counter shared across the dialogs here. The done handlers test it before
     * incrementing, so cancel appears on the third tap (counts 0, 1, then 2 > 1). A status dialog
     * opened while it is already 3 or more shows cancel at once, and most cancel handlers reset it
     * to 0.
     */
    private int clickCount = 0;
    AlertDialog.Builder builder;
    /**
     * Latest QR dialog; every QR show method replaces it, and isQrDialogShowing and
     * qrDialogDismiss read only this reference.
     */
    private AlertDialog qrDialog;


    /**
     * Shows a non-cancelable status dialog for a reference number. worldLineStatus is captured
     * when the dialog is built, so tapping the status button never sees a newer value; reflecting
     * a fresh status needs a new call to this method.
     */
    public void checkPaymentStatusForWorldLine(Activity activity, double order_amount, String worldLineStatus, String invoice_number, GenericDialog.DialogClick caller) {
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_pinelab_cloud_payment);
        // Neither an outside touch nor back closes it; only the terminal status branches, the
        // caller, or dismiss can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_header = dialog.findViewById(R.id.tv_header);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView confirmButton = dialog.findViewById(R.id.tv_status);
        TextView cancelButton = dialog.findViewById(R.id.tv_cancel);
        TextView tv_timer = dialog.findViewById(R.id.tv_timer);
        // Cancel starts hidden and is revealed only through clickCount.
        cancelButton.setVisibility(View.GONE);
        tv_header.setText("Payment: " + StringUtils.getCurrencyFormate(order_amount, QBApp.countryCode));
        tv_message.setVisibility(View.VISIBLE);

        tv_message.setText("Reference Number: " + invoice_number);

        // Reopened after three or more earlier taps (for example clickCount 3), cancel is offered
        // immediately.
        if (clickCount > 2) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "SUC" and "REJ", in any letter case, are terminal: the dialog closes without
                // notifying the caller. Any other status, including an empty one, counts a tap and
                // hands the dialog to onDone so the caller can check again. A null status throws
                // here on the tap.
                if (worldLineStatus.equalsIgnoreCase("SUC") || worldLineStatus.equals("SUC")) {
                    dialog.dismiss();
                } else if (worldLineStatus.equalsIgnoreCase("REJ") || worldLineStatus.equals("REJ")) {
                    dialog.dismiss();
                } else {
                    if (clickCount > 1) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                    clickCount++;
                    caller.onDone(dialog);
                }
            }
        });
        // Dismissing is left to the caller; the tap count starts over.
        cancelButton.setOnClickListener(v -> {
            caller.onCancel(dialog);
            clickCount = 0;
        });
        dialog.show();
    }

    /**
     * Shows the order-status dialog for NewPaymentFragment.currentOrderId. header carries the
     * amount as text and is parsed before currency formatting; paymentstatus must not be null
     * because it is trimmed.
     */
    public void show(Context context, String header, String paymentstatus, GenericDialog.DialogClick caller) {
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_pinelab_cloud_payment);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_header = dialog.findViewById(R.id.tv_header);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView confirmButton = dialog.findViewById(R.id.tv_status);
        TextView cancelButton = dialog.findViewById(R.id.tv_cancel);
        TextView tv_timer = dialog.findViewById(R.id.tv_timer);
        cancelButton.setVisibility(View.GONE);
        tv_header.setText("Payment: " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(header), QBApp.countryCode));
        tv_message.setVisibility(View.VISIBLE);

        tv_message.setText("OrderId: " + NewPaymentFragment.currentOrderId);

        if (clickCount > 2) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // A blank status leaves the status line and button text as the layout defines them. Any
        // other non-blank value makes the status line visible, but only TXN_SUCCESS, PENDING and
        // TXN_FAILURE set its text and colour.
        if (!paymentstatus.trim().equals("")) {
            tv_timer.setVisibility(View.VISIBLE);

            if (paymentstatus.equals("TXN_SUCCESS")) {
                tv_timer.setText("Order Status: " + paymentstatus);
                tv_timer.setTextColor(context.getResources().getColor(R.color.green_dark));
                confirmButton.setText("Confirm Payment");
            } else if (paymentstatus.equals("PENDING")) {
                tv_timer.setText("Order Status: " + paymentstatus);
                tv_timer.setTextColor(context.getResources().getColor(R.color.dark_orange));
                confirmButton.setText("Confirm Payment");
            } else if (paymentstatus.equals("TXN_FAILURE")) {
                cancelButton.setVisibility(View.VISIBLE);
                tv_timer.setText("Order Status: " + paymentstatus);
                tv_timer.setTextColor(context.getResources().getColor(R.color.red_dark));
                confirmButton.setVisibility(View.GONE);
            }
        }
        confirmButton.setOnClickListener(v -> {
            // Success with the relabelled button closes the dialog. PENDING also relabels the
            // button but fails the status test, so it falls into the counting branch; for example,
            // a PENDING tap with count 2 reveals cancel, raises the count to 3 and calls onDone.
            if (confirmButton.getText().toString().equals("Confirm Payment") && paymentstatus.equals("TXN_SUCCESS")) {
                dialog.dismiss();
            } else if (paymentstatus.equals("TXN_FAILURE")) {
                dialog.dismiss();
            } else {
                if (clickCount > 1) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                clickCount++;
                caller.onDone(dialog);
            }
        });
        cancelButton.setOnClickListener(v -> {
            caller.onCancel(dialog);
            clickCount = 0;
        });
        dialog.show();
    }

    /**
     * Returns false before any status dialog has been built, and also when the latest one has been
     * hidden or dismissed.
     */
    public boolean isShowing() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (isShowing()) {
            // The count resets only once it has reached 3. A dismiss after one or two taps keeps
            // it, so the next dialog continues the same sequence.
            if (clickCount >= 3) clickCount = 0;
            dialog.dismiss();
        }
    }

    /**
     * Same reset rule as dismiss, applied to the latest QR dialog.
     */
    public void qrDialogDismiss() {
        if (isQrDialogShowing()) {
            if (clickCount >= 3) clickCount = 0;
            qrDialog.dismiss();
        }
    }

    public boolean isQrDialogShowing() {
        if (qrDialog != null) {
            if (qrDialog.isShowing()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows a cancelable QR dialog with the given bitmap. Because it is cancelable, back or an
     * outside tap can close it without any caller callback and without resetting clickCount.
     */
    public void showQrDialog(Context context, Bitmap bitmap, String textAmount, String str, GenericDialog.DialogClick caller) {
        builder = new AlertDialog.Builder(context);
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            builder.setView(R.layout.dynamic_qr_dialog);
        } else {
            builder.setView(R.layout.dynamic_qr_dialog);
        }
        builder.setCancelable(true);
        qrDialog = builder.create();
        // Size attributes from CommonUtils.getDialogSizeWithHeight are applied between two show
        // calls; the views are looked up only after the dialog is showing.
        qrDialog.show();
        qrDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeight(qrDialog, context, 0.01, 0.01));

        qrDialog.show();
        TextView amount = qrDialog.findViewById(R.id.textView_qrAmount);
        TextView tv_cancel = qrDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = qrDialog.findViewById(R.id.tv_status);
        ImageView qrImage = qrDialog.findViewById(R.id.iv_dynamicQr);
        qrImage.setImageBitmap(bitmap);
        // The amount appears after a fixed rupee sign, as given, with no formatting for
        // QBApp.countryCode as in the iMark and mSwipe dialogs.
        amount.setText("To Pay \n₹" + textAmount);
        // Each done tap counts toward revealing cancel and leaves closing the dialog to the
        // caller.
        tv_done.setOnClickListener(v -> {
            if (clickCount > 1) {
                tv_cancel.setVisibility(View.VISIBLE);
            }
            clickCount++;
            caller.onDone(qrDialog);
        });
        tv_cancel.setOnClickListener(v -> {
            caller.onCancel(qrDialog);
            clickCount = 0;
        });
    }

    /**
     * Static-QR variant: every done tap passes the caller whatever request id is typed into
     * et_requestId, possibly an empty string. Cancel is shown from the start.
     */
    public void showStaticQrDialog(Context context, Bitmap bitmap, String textAmount, String str, GenericDialog.staticDialogClick caller) {
        builder = new AlertDialog.Builder(context);
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            builder.setView(R.layout.dynamic_qr_dialog);
        } else {
            builder.setView(R.layout.dynamic_qr_dialog);
        }
        builder.setCancelable(true);
        qrDialog = builder.create();
        // Unlike showQrDialog, the size is applied before the single show call.
        qrDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeight(qrDialog, context, 0.01, 0.01));
        qrDialog.show();
        TextView amount = qrDialog.findViewById(R.id.textView_qrAmount);
        TextView tv_cancel = qrDialog.findViewById(R.id.tv_cancel);
        EditText et_requestId = qrDialog.findViewById(R.id.et_requestId);
        TextView tv_done = qrDialog.findViewById(R.id.tv_status);
        ImageView qrImage = qrDialog.findViewById(R.id.iv_dynamicQr);
        tv_done.setText("Done");
        qrImage.setImageBitmap(bitmap);
        amount.setText("To Pay \n₹" + textAmount);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_done.setOnClickListener(v -> {
            if (clickCount > 1) {
                tv_cancel.setVisibility(View.VISIBLE);
            }
            clickCount++;
            caller.onDone(qrDialog, et_requestId.getText().toString());
        });
        tv_cancel.setOnClickListener(v -> {
            // This cancel closes the dialog itself before notifying the caller, so onCancel
            // receives a dialog that is already dismissed.
            qrDialog.dismiss();
            caller.onCancel(qrDialog);
            clickCount = 0;
        });
    }

    /**
     * Non-cancelable QR dialog whose only exits are its two buttons, both handed straight to the
     * caller without touching clickCount. It is returned so the caller can close it directly or
     * through qrDialogDismiss.
     */
    public Dialog showDynamicQrDialog(Context context, Bitmap bitmap, String textAmount, GenericDialog.DialogClick caller) {
        builder = new AlertDialog.Builder(context);
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            builder.setView(R.layout.dynamic_qr_dialog);
        } else {
            builder.setView(R.layout.dynamic_qr_dialog);
        }
        builder.setCancelable(false);
        qrDialog = builder.create();
        qrDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeight(qrDialog, context, 0.01, 0.01));
        qrDialog.show();
        TextView amount = qrDialog.findViewById(R.id.textView_qrAmount);
        TextView tv_cancel = qrDialog.findViewById(R.id.tv_cancel);
        EditText et_requestId = qrDialog.findViewById(R.id.et_requestId);
        // Hidden here, since this variant passes no request id to the caller.
        et_requestId.setVisibility(View.GONE);
        TextView tv_done = qrDialog.findViewById(R.id.tv_status);
        ImageView qrImage = qrDialog.findViewById(R.id.iv_dynamicQr);
        tv_done.setText("Check Status");
        qrImage.setImageBitmap(bitmap);
        amount.setText("To Pay \n₹" + textAmount);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_done.setOnClickListener(v -> caller.onDone(qrDialog));
        tv_cancel.setOnClickListener(v -> caller.onCancel(qrDialog));
        return qrDialog;
    }


    //Show Qr Dialog For iMark Payment

    public void showQrDialogForImark(Context context, Bitmap bitmap, String textAmount, GenericDialog.DialogClick caller) {
        // Non-cancelable. The amount text is parsed and formatted for QBApp.countryCode, and the
        // window is sized with different factors from the general QR dialogs.
        builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dynamic_qr_dialog);
        builder.setCancelable(false);
        qrDialog = builder.create();
        qrDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeight(qrDialog, context, 0.6, 0.01));
        qrDialog.show();
        TextView amount = qrDialog.findViewById(R.id.textView_qrAmount);
        TextView tv_cancel = qrDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = qrDialog.findViewById(R.id.tv_status);
        ImageView qrImage = qrDialog.findViewById(R.id.iv_dynamicQr);
        qrImage.setImageBitmap(bitmap);
        amount.setText("Payable Amount : " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(textAmount), QBApp.countryCode));
        tv_done.setOnClickListener(v -> {
            if (clickCount > 1) {
                tv_cancel.setVisibility(View.VISIBLE);
            }
            clickCount++;
            caller.onDone(qrDialog);
        });
        tv_cancel.setOnClickListener(v -> {
            caller.onCancel(qrDialog);
            clickCount = 0;
        });
    }


    //Show Qr Dialog For mSwipe Payment

    public void showQrDialogForMswipe(Context context, Bitmap bitmap, String textAmount, GenericDialog.DialogClick caller) {
        // Behaves like showQrDialogForImark: non-cancelable, amount formatted by country, done
        // taps counted, and dismissal left to the caller.
        builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dynamic_qr_dialog);
        builder.setCancelable(false);
        qrDialog = builder.create();
        qrDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeight(qrDialog, context, 0.6, 0.01));
        qrDialog.show();
        TextView amount = qrDialog.findViewById(R.id.textView_qrAmount);
        TextView tv_cancel = qrDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = qrDialog.findViewById(R.id.tv_status);
        ImageView qrImage = qrDialog.findViewById(R.id.iv_dynamicQr);
        qrImage.setImageBitmap(bitmap);
        amount.setText("Payable Amount : " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(textAmount), QBApp.countryCode));
        tv_done.setOnClickListener(v -> {
            if (clickCount > 1) {
                tv_cancel.setVisibility(View.VISIBLE);
            }
            clickCount++;
            caller.onDone(qrDialog);
        });
        tv_cancel.setOnClickListener(v -> {
            caller.onCancel(qrDialog);
            clickCount = 0;
        });
    }

    //Show Payment Status Dialog for PinelabsPlural

    public void showStatusDialogForPineLabs(Context context, String cartTotal, String invoiceNumber, GenericDialog.DialogClick caller) {
        // Check-status taps go straight to onDone without counting, while cancel resets
        // clickCount. The close icon dismisses the dialog without telling the caller.
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.plural_check_status_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView pluralAmountValue = dialog.findViewById(R.id.textView_PluralAmountValue);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_CheckStatus = dialog.findViewById(R.id.tv_status);
        ImageView iv_CloseDialog = dialog.findViewById(R.id.iv_CloseDialog);
        pluralAmountValue.setText("Invoice Number : " + invoiceNumber + "\n" + "Order Amount : " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(cartTotal), QBApp.countryCode));
        tv_CheckStatus.setOnClickListener(v -> caller.onDone(dialog));
        tv_cancel.setOnClickListener(v -> {
            caller.onCancel(dialog);
            clickCount = 0;
        });
        iv_CloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm cancelling the transaction. The dialog is local and never stored,
     * so isShowing, dismiss and their QR counterparts cannot reach it. Yes hands it to onDone
     * without dismissing it, while No and the close icon only dismiss it.
     */
    public void showTransActionWarningDialog(Activity activity, GenericDialog.DialogClick caller) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_general, null);
        final Dialog transActionCancelDialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        // The window is anchored to the bottom, spans the full width and has a transparent
        // background behind the general dialog layout.
        transActionCancelDialog.getWindow().setGravity(Gravity.BOTTOM);
        transActionCancelDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        transActionCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        transActionCancelDialog.setContentView(dialogView);
        transActionCancelDialog.show();
        // Set after show. Back can still cancel the dialog because setCancelable is never called
        // here.
        transActionCancelDialog.setCanceledOnTouchOutside(false);
        TextView tv_message = transActionCancelDialog.findViewById(R.id.tv_message);
        TextView tv_cancel = transActionCancelDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = transActionCancelDialog.findViewById(R.id.tv_done);
        tv_message.setText("Do you really wants to cancel the transaction ?");
        tv_done.setText("Yes");
        tv_cancel.setText("No");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transActionCancelDialog.dismiss();
            }
        });
        transActionCancelDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transActionCancelDialog.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                caller.onDone(transActionCancelDialog);
            }
        });

        transActionCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // On the tablet layout the window is resized after it is already visible, using
        // getDialogSizeWithHeightInRight.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            transActionCancelDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(transActionCancelDialog, activity, 0.6));
        }
    }

}
