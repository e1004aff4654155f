package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;

/**
 * The app's message dialogs. The showDialog forms that take a Constants.CUSTOM_DLG_TYPE, and the
 * pin and list dialogs, are for the card-reader screens: they come back built but not shown, so
 * the caller can find the buttons by id (customdlg_BTN_yes / _no, custompindlg_*,
 * customapplicationdlg_*), attach its listeners and show the dialog. Every other form shows its
 * dialog at once.
 */
public class AlertDialogWindow {

    /** Called when a dialog shown with showDialogWithCallback is closed. */
    public interface onDismissListener {
        void onDismiss();
    }

    // region App dialogs

    /** A message with an icon and an OK button. */
    public static AlertDialog showDialog(Context context, String title, String message, int iconRes) {
        return showAlert(context, title, message, iconRes, null, null);
    }

    public static AlertDialog showAppAlertDialog(Context context, String title, String message, int iconRes) {
        return showAlert(context, title, message, iconRes, null, null);
    }

    public static AlertDialog showAppAlertDialogNew(Context context, String title, String message, int iconRes) {
        return showAlert(context, title, message, iconRes, null, null);
    }

    /** Like showDialog; the listener hears when the dialog closes, however it is closed. */
    public static AlertDialog showDialogWithCallback(Context context, String title, String message, int iconRes, onDismissListener listener) {
        return showAlert(context, title, message, iconRes, null, listener);
    }

    public static AlertDialog showGenericErrorDialog(Context context, String title, String message, String buttonText) {
        return showAlert(context, title, message, 0, buttonText, null);
    }

    /**
     * The licence is suspended: the dialog cannot be dismissed, and its button closes the app,
     * so nothing can be used until the licence is active again.
     */
    public static AlertDialog showSuspendDialog(final Activity activity, String licenceStatus, String licenceNumber) {
        if (activity == null || activity.isFinishing())
            return null;
        String message = "Licence " + StringUtils.checkNull(licenceNumber) + ": " + StringUtils.checkNull(licenceStatus).toLowerCase()
                + ".\nPlease clear the dues to continue using the app.";
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.action_required))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    d.dismiss();
                    activity.finishAffinity();
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static AlertDialog showAlert(Context context, String title, String message, int iconRes, String buttonText,
                                         final onDismissListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (iconRes != 0)
            builder.setIcon(iconRes);
        if (buttonText != null)
            builder.setPositiveButton(buttonText, (d, w) -> d.dismiss());
        else
            builder.setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss());
        AlertDialog dialog = builder.create();
        if (listener != null)
            dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
        return dialog;
    }

    // endregion

    // region Card-reader dialogs (returned unshown)

    /** A message with one button (INFO) or confirm and cancel buttons (CONFIRMATION). */
    public static Dialog showDialog(Context context, String title, String message, Constants.CUSTOM_DLG_TYPE type) {
        boolean confirmation = type == Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_CONFIRMATION;
        return showDialog(context, title, message, type, context.getString(android.R.string.ok),
                confirmation ? context.getString(android.R.string.cancel) : "");
    }

    /** Same, with the button texts given; an empty second text leaves out the second button. */
    public static Dialog showDialog(Context context, String title, String message, Constants.CUSTOM_DLG_TYPE type,
                                    String yesText, String noText) {
        final Dialog dialog = newDialog(context);
        LinearLayout root = column(context);
        TextView titleView = text(context, title, 18);
        titleView.setId(R.id.customdlg_TXT_title);
        titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        TextView infoView = text(context, message, 15);
        infoView.setId(R.id.customdlg_TXT_Info);
        root.addView(infoView);
        LinearLayout buttons = row(context);
        Button yes = button(context, yesText);
        yes.setId(R.id.customdlg_BTN_yes);
        yes.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(yes);
        Button no = button(context, noText);
        no.setId(R.id.customdlg_BTN_no);
        no.setOnClickListener(v -> dialog.dismiss());
        no.setVisibility(StringUtils.isEmpty(noText) ? View.GONE : View.VISIBLE);
        buttons.addView(no);
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    /** A titled list (devices or card applications to pick from) with a cancel button. */
    public static Dialog showAppCustomDialog(Context context, String title) {
        final Dialog dialog = newDialog(context);
        LinearLayout root = column(context);
        root.addView(text(context, title, 18));
        ListView list = new ListView(context);
        list.setId(R.id.customapplicationdlg_LST_applications);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button cancel = button(context, context.getString(android.R.string.cancel));
        cancel.setId(R.id.customapplicationdlg_BTN_cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);
        dialog.setContentView(root);
        return dialog;
    }

    /** Pin entry: a masked numeric field, an accept button and, when its text is given, a bypass button. */
    public static Dialog showDialogPin(Context context, String title, String message, String acceptText, String cancelText,
                                       String bypassText) {
        final Dialog dialog = newDialog(context);
        LinearLayout root = column(context);
        root.addView(text(context, title, 18));
        root.addView(text(context, message, 15));
        EditText pin = new EditText(context);
        pin.setId(R.id.custompindlg_TXT_pin);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(pin);
        LinearLayout buttons = row(context);
        Button accept = button(context, acceptText);
        accept.setId(R.id.custompindlg_BTN_accept);
        buttons.addView(accept);
        Button bypass = button(context, StringUtils.isEmpty(bypassText) ? cancelText : bypassText);
        bypass.setId(R.id.custompindlg_BTN_bypass);
        buttons.addView(bypass);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        return dialog;
    }

    private static Dialog newDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int p = dp(context, 16);
        layout.setPadding(p, p, p, p);
        return layout;
    }

    private static LinearLayout row(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.END);
        return layout;
    }

    private static TextView text(Context context, String value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 0, 0, dp(context, 8));
        return view;
    }

    private static Button button(Context context, String value) {
        Button button = new Button(context);
        button.setText(value);
        return button;
    }

    // endregion
}
