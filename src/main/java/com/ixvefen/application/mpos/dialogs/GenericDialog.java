/*
 * Builds, shows and wires the app's modal dialogs: warnings and confirmations, text prompts,
 * payment status screens, settlement summaries, catalog import and delete pickers, and municipal
 * assessment and bill-payment forms. Each method inflates a layout, fills it, sizes the window and
 * attaches click handlers that report back through small callback interfaces declared in the
 * class. Instance methods save the dialog, context and listener in fields that their handlers read
 * later, so one instance should drive one dialog at a time. Static methods keep their state local,
 * except the shared timeout dialog and its retry counter. Many handlers leave dismissal to the
 * callback, which receives the dialog.
 */
package com.ixvefen.application.mpos.dialogs;

import static com.ixvefen.application.mpos.error.StringUtils.getCurrencyFormate;
import static com.ixvefen.application.mpos.error.StringUtils.isEmpty;
import static com.ixvefen.application.mpos.error.StringUtils.parseDouble;
import static com.ixvefen.application.mpos.error.StringUtils.roundDouble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookTable.Presenter.BookTablePresenter;
import com.ixvefen.application.mpos.activities.GlobalCatalogActivity;
import com.ixvefen.application.mpos.activities.GlobalDeleteCatalogActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.DcbAdapter;
import com.ixvefen.application.mpos.adapter.PaymentDetailAdapter;
import com.ixvefen.application.mpos.adapter.ReceiptHistoryAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.RefundWithoutInvoicePreviewFragment;
import com.ixvefen.application.mpos.interfaces.CheckAssessmentDetails;
import com.ixvefen.application.mpos.interfaces.SettlementSummaryInterface;
import com.ixvefen.application.mpos.interfaces.StorageSettingInterface;
import com.ixvefen.application.mpos.interfaces.mSwipeVoidInterface;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.DcbDetailModel;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivanor.wisepad.sdk.data.TransactionDetailsResponseData;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericDialog {

    /**
     * Listener for the two-button warning dialogs. showDialog and showDialogSingleButton set it,
     * and their confirm handlers call through this field rather than the captured parameter, so a
     * later call on the same instance redirects an older dialog's confirm.
     */
    private OnActionButtonClick actionButtonListener;
    /**
     * Dialog most recently built by an instance method. The click handlers dismiss through this
     * field, not through a local variable, so they close whatever dialog the instance created
     * last.
     */
    private Dialog dialog;
    /**
     * Context of the latest instance call. The import and delete handlers use it for toasts and
     * drawables.
     */
    private Context context;
    /**
     * Callback for the POS ID, error and product-detail dialogs. Each of those methods overwrites
     * it before building its dialog.
     */
    private SingleClick singleClickListener;

    /**
     * Carries no setup. Every field is filled by the show method that needs it.
     */
    public GenericDialog() {

    }

    /**
     * Warning dialog with a confirm button (the left, "discard" view) and an optional cancel
     * button (the right, "resume" view). `type` is handed back to the caller and also decides
     * whether a remarks field appears and is required: 99 always shows it, while 2 and 4 show it
     * only when CommonUtils.isIndustryFineDine() is true. Confirming calls onActionSelected(type,
     * true). Cancelling calls onCancel.
     */
    public void showDialog(Context context, final int type, String header, String message, String rightBtnText, String leftBtnText,
                           final OnActionButtonClick actionButtonListener) {
        this.actionButtonListener = actionButtonListener;
        this.context = context;
        // A new Dialog replaces the field on every call. Any earlier dialog from this instance
        // stays open but loses its handle here.
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        TextView btResume = dialog.findViewById(R.id.bt_resume);
        EditText etReason = dialog.findViewById(R.id.et_appointment_cancel_reason);
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvDiscard.setText(leftBtnText);

        // Passing null for rightBtnText removes the cancel button entirely, leaving confirm as the
        // only way out apart from an outside touch or the back key.
        if (rightBtnText != null) {
            btResume.setText(rightBtnText);
        } else {
            btResume.setVisibility(View.GONE);
        }
        // Type 99 shows the remarks field on every industry setting. Its confirm handler also
        // refuses empty text.
        if (type == 99)
            etReason.setVisibility(View.VISIBLE);
        // Types 2 and 4 reveal remarks only for the fine-dine industry. On other industries the
        // field stays hidden.
        if (type == 2) {
            if (CommonUtils.isIndustryFineDine())
                etReason.setVisibility(View.VISIBLE);
        }
        else if(type == 4){
            if (CommonUtils.isIndustryFineDine())
                etReason.setVisibility(View.VISIBLE);
        }
        // When the reward setting is on and the message equals that one registration string
        // resource, an outside touch no longer closes the dialog. The user must press a button,
        // which lets the cancel handler below report the decline.
        if(AppPreferences.getEasyRewardSetting() && message.equalsIgnoreCase(context.getString(R.string.easy_rewardz_registration_message))) {
            dialog.setCanceledOnTouchOutside(false);
        }
        // Sizing and showing are wrapped so that any exception is swallowed. The listeners below
        // are still attached even if the window never appeared.
        try {
            dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, this.context));
            dialog.show();
        }catch (Exception e){

        }
        // Cancel path: dismiss, then onCancel (a no-op unless overridden). For the same
        // registration message, it also reports onActionSelected(type, false), so the caller hears
        // an explicit "no" instead of only a cancel.
        btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                actionButtonListener.onCancel();
                if(AppPreferences.getEasyRewardSetting() && message.equalsIgnoreCase(context.getString(R.string.easy_rewardz_registration_message))){
                    GenericDialog.this.actionButtonListener.onActionSelected(type, false);
                }

            }
        });

        // Confirm path: validate remarks for the types that need them, copy the remarks into
        // BookTablePresenter.voidRemarks, notify the listener, then close.
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 99 and 4 stop here when remarks are empty. The error shows inline and the
                // dialog stays open for another try.
                if (type == 99) {
                    if (etReason.getText().toString().length() == 0) {
                        etReason.setError("Please enter remarks");
                        return;
                    }

                }
                else if (type == 4) {
                    if (etReason.getText().toString().length() == 0) {
                        etReason.setError("Please enter remarks");
                        return;
                    }

                }

                // The unindented assignment after this if/else runs for every type, so voidRemarks
                // always ends up holding the field's current text. That text is an empty string
                // when the field was hidden.
                if (type == 2)
                    BookTablePresenter.voidRemarks = etReason.getText().toString();
                else if (type == 4) {
                    BookTablePresenter.voidRemarks = etReason.getText().toString();
                }
                    BookTablePresenter.voidRemarks = etReason.getText().toString();
                // The listener runs before dismissal. Any exception from dismissing afterwards is
                // ignored.
                GenericDialog.this.actionButtonListener.onActionSelected(type, true);
                try {
                    dialog.dismiss();
                } catch (Exception e) { }
            }
        });
    }

    /**
     * Variant of showDialog where only the confirm button is usable. The cancel button is hidden
     * unconditionally, and remarks are collected only for type 2 on fine-dine, without requiring
     * any text.
     */
    public void showDialogSingleButton(Context context, final int type, String header, String message, String rightBtnText, String leftBtnText,
                           final OnActionButtonClick actionButtonListener) {
        this.actionButtonListener = actionButtonListener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        TextView btResume = dialog.findViewById(R.id.bt_resume);
        LinearLayout llBottom=dialog.findViewById(R.id.ll_bottom);
        EditText etReason = dialog.findViewById(R.id.et_appointment_cancel_reason);
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvDiscard.setText(leftBtnText);
        btResume.setText(rightBtnText);
                // Tints the bottom bar with the background colour. In this variant the single
                // button sits on that bar.
                llBottom.setBackgroundColor(context.getResources().getColor(R.color.background));
        // no need to show this button
        btResume.setVisibility(View.GONE);

        if (type == 2 && CommonUtils.isIndustryFineDine())
            etReason.setVisibility(View.VISIBLE);

        // Window width is six sevenths of the screen width, using integer arithmetic. For example,
        // 1080 px gives 6480 / 7 = 925 px, while the height keeps what CommonUtils.getDialog set.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        dialog.getWindow().setLayout(6 * width / 7, dialog.getWindow().getAttributes().height);
        dialog.show();

        btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                actionButtonListener.onCancel();
            }
        });

        // Remarks are saved only for type 2, and an empty string is accepted. The listener then
        // receives (type, true) and the dialog closes.
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type == 2)
                    BookTablePresenter.voidRemarks = etReason.getText().toString();

                GenericDialog.this.actionButtonListener.onActionSelected(type, true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Result callback for the warning dialogs. `type` echoes the caller's code, and `value` is
     * true for confirm and false for the registration decline.
     */
    public interface OnActionButtonClick {
        void onActionSelected(int type, boolean value);

        /**
         * Optional hook for the cancel button. The default does nothing, so implementers only
         * override it when they care about cancellation.
         */
        default void onCancel() {
        }
    }

    /**
     * Two-value callback. The POS ID dialogs send (true, text) or (false, ""), and the wallet
     * picker reuses it to send true with "online" or "offline".
     */
    public interface SingleClick {
        void onClick(boolean status, String posId);
    }

    /**
     * Password prompt. Verify refuses empty input with a toast and keeps the dialog open.
     * Otherwise it dismisses and hands the raw text to the listener, which may be null.
     */
    public static void askForPassword(Context context, String title, final PasswordTextListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_ask_password);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        EditText editText = dialog.findViewById(R.id.et_password);
        TextView tvVerify = dialog.findViewById(R.id.tv_verify);

        tvHeader.setText(title);
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        tvVerify.setOnClickListener(v -> {
            if (editText.getText().toString().isEmpty()) {
                CommonUtils.showToast("Password is empty!");
                return;
            }

            dialog.dismiss();
            if (listener != null)
                listener.onPasswordSubmit(editText.getText().toString());
        });

        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        dialog.getWindow().setLayout(6 * width / 7, dialog.getWindow().getAttributes().height);
        dialog.show();
    }

    /**
     * Timeout prompt that reuses PasswordTextListener to return the typed text. The caller must
     * parse it, because the field itself applies no numeric check here.
     */
    public static void askTimeout(Context context, long currentTimeout, final PasswordTextListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_ask_timeout);
        dialog.setCanceledOnTouchOutside(true);

        EditText timeOut = dialog.findViewById(R.id.et_timeout);
        TextView save = dialog.findViewById(R.id.tv_save);
        TextView cancel = dialog.findViewById(R.id.bt_resume);

        // Pre-fills the current value as decimal text, for example 30 becomes "30".
        timeOut.setText(currentTimeout + "");

        save.setOnClickListener(v -> {
            if (timeOut.getText().toString().isEmpty()) {
                CommonUtils.showToast("Please enter timeout duration");
                return;
            }

            dialog.dismiss();
            if (listener != null)
                listener.onPasswordSubmit(timeOut.getText().toString());
        });

        // Cancel only closes the dialog and never calls the listener, so the caller cannot tell
        // cancel apart from no action.
        cancel.setOnClickListener(v -> dialog.dismiss());

        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        dialog.getWindow().setLayout(6 * width / 7, dialog.getWindow().getAttributes().height);
        dialog.show();
    }

    /**
     * Card payment status dialog that an outside touch cannot close. Both buttons pass the dialog
     * to the callback, and neither closes it here, so the callback decides when it goes away.
     */
    public static void showPineLabCloudPaymentDialog(Context context, String amount, String invoiceNo, DialogClick click) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_pinelab_cloud_payment);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvDone = dialog.findViewById(R.id.tv_status);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // `amount` arrives as text, is parsed to a double, and is shown in the currency format for
        // QBApp.countryCode. For example, "250" becomes the country-formatted 250.00 amount.
        tvHeader.setText("Card Payment: " + getCurrencyFormate(parseDouble(amount), QBApp.countryCode));
        tvMessage.setText("Transaction ID: " + invoiceNo);

        tvDone.setOnClickListener(v -> click.onDone(dialog));
        tvCancel.setOnClickListener(v -> click.onCancel(dialog));

        dialog.show();
    }

    /**
     * One timeout dialog at a time, shared through static state. A new call replaces the
     * reference, so isPineTimeOutDialogShowing and closePineLabTimeOutDialog only ever see the
     * newest one.
     */
    private static Dialog pineLabTimeOutDialog;
    /**
     * Counts Done presses on the current timeout dialog. It controls when the cancel option
     * becomes available.
     */
    private static int pineLabRetryCount = 0;
    /**
     * Timeout or retry dialog that neither an outside touch nor the back key can close. Done is
     * the retry action, and Cancel appears only after a few retries. `type` labels the header, and
     * an empty `message` hides the message line.
     */
    public static void pineLabTimeOutDialog(Context context, String amount, DialogClick click, String type, String message) {
        // Resets the counter so that each new timeout dialog starts without the cancel option.
        pineLabRetryCount = 0;
        pineLabTimeOutDialog = new Dialog(context, R.style.DialogTheme);
        pineLabTimeOutDialog.setContentView(R.layout.dialog_pinelab_cloud_payment);
        pineLabTimeOutDialog.setCanceledOnTouchOutside(false);
        pineLabTimeOutDialog.setCancelable(false);

        TextView tvHeader = pineLabTimeOutDialog.findViewById(R.id.tv_header);
        TextView tvMessage = pineLabTimeOutDialog.findViewById(R.id.tv_message);
        TextView tvDone = pineLabTimeOutDialog.findViewById(R.id.tv_status);
        TextView tvCancel = pineLabTimeOutDialog.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.GONE);

        tvHeader.setText(type + ": " + getCurrencyFormate(parseDouble(amount), QBApp.countryCode));
        if (!isEmpty(message))
            tvMessage.setText(message);
        else
            tvMessage.setVisibility(View.GONE);

        // The check runs before the increment. First press: 0 → 1. Second: 1 → 2. Third: 2 > 1, so
        // Cancel becomes visible and the count goes to 3. The callback runs on every press.
        tvDone.setOnClickListener(v -> {
            if (pineLabRetryCount > 1)
                tvCancel.setVisibility(View.VISIBLE);

            pineLabRetryCount++;
            click.onDone(pineLabTimeOutDialog);
        });

        // Cancel hands the dialog to the callback, which owns dismissal, and resets the counter
        // for the next dialog.
        tvCancel.setOnClickListener(v -> {
            click.onCancel(pineLabTimeOutDialog);
            pineLabRetryCount = 0;
        });

        pineLabTimeOutDialog.show();
    }

    /**
     * True only when a timeout dialog has been created and is currently on screen. A null
     * reference counts as not showing.
     */
    public static boolean isPineTimeOutDialogShowing() {
        return pineLabTimeOutDialog != null && pineLabTimeOutDialog.isShowing();
    }

    /**
     * Safe to call at any time. It dismisses only when the shared dialog is showing.
     */
    public static void closePineLabTimeOutDialog() {
        if (isPineTimeOutDialogShowing())
            pineLabTimeOutDialog.dismiss();
    }

    /**
     * Single-string result from askForPassword and askTimeout.
     */
    public interface PasswordTextListener {
        void onPasswordSubmit(String password);
    }

    /**
     * Two-button callback that receives the dialog itself, so the implementer decides whether and
     * when to close it.
     */
    public interface DialogClick {
        void onCancel(Dialog dialog);

        void onDone(Dialog dialog);
    }

    /**
     * Callback variant whose done step also carries a string along with the dialog.
     */
    public interface staticDialogClick {
        void onCancel(Dialog dialog);

        void onDone(Dialog dialog,String s);
    }
    /**
     * Wallet mode picker with two options. Each option closes the dialog and reports (true,
     * "online") or (true, "offline") through SingleClick. Closing without choosing reports
     * nothing.
     */
    public static void showWalletTypeDialog(Context context, SingleClick singleClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_select_wallet, null, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();


        TextView tvWalletOnline = dialogView.findViewById(R.id.tv_wallet_online);
        TextView tvWalletOffline = dialogView.findViewById(R.id.tv_wallet_offline);



        tvWalletOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                singleClick.onClick(true,"online");
            }
        });
        tvWalletOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                singleClick.onClick(true,"offline");

            }
        });

      dialog.show();
    }

    /**
     * Dialog whose POS ID field and confirm button are both hidden, so the only usable control is
     * the right button, which reports (false, "") and closes. It cannot be cancelled by back or an
     * outside touch, because setCancelable(false) runs at the end.
     */
    public void showPosIdDialog(Context context, String header, String message, String rightBtnText, String leftBtnText,
                                final SingleClick listener) {
        singleClickListener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.pos_id_input_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        TextView btResume = dialog.findViewById(R.id.bt_resume);
        EditText posIdEditText = dialog.findViewById(R.id.et_posID);
        // no need to show this editText
        posIdEditText.setVisibility(View.GONE);
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvDiscard.setText(leftBtnText);
        btResume.setText(rightBtnText);

                // Phones use six sevenths of the screen width and tab layouts use three sevenths.
                // For example, a 1920 px tab screen gives 3 × 1920 / 7 = 822 px.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setLayout(6 * width / 7,
                    dialog.getWindow().getAttributes().height);
        } else {
            dialog.getWindow().setLayout(3 * width / 7,
                    dialog.getWindow().getAttributes().height);
        }
        dialog.show();
                btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                singleClickListener.onClick(false, "");
                dialog.dismiss();

            }
        });

        // The confirm handler is wired even though the button is hidden afterwards. If shown, it
        // would demand a non-empty ID before reporting (true, text).
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmpty(posIdEditText.getText().toString()))
                    CommonUtils.showToast("Please enter your POS ID/Client ID");
                else {
                    singleClickListener.onClick(true, posIdEditText.getText().toString());
                    dialog.dismiss();
                }

            }
        });
        tvDiscard.setVisibility(View.GONE);
        dialog.setCancelable(false);
    }
    /**
     * POS ID entry dialog that takes digits only. The right button reports (false, "") and closes,
     * while confirm validates and reports (true, id). The dialog cannot be cancelled, so one of
     * the two buttons must be pressed.
     */
    public void inputPosIdDialog(Context context, String header, String message, String rightBtnText, String leftBtnText,
                                final SingleClick listener) {
        singleClickListener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.pos_id_input_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        TextView btResume = dialog.findViewById(R.id.bt_resume);
        final EditText posIdEditText = dialog.findViewById(R.id.et_posID);
        // A numeric keyboard limits typing, and the cursor moves to the end of any existing text.
        posIdEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        posIdEditText.setSelection(posIdEditText.getText().length());
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvDiscard.setText(leftBtnText);
        btResume.setText(rightBtnText);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setLayout(6 * width / 7,
                    dialog.getWindow().getAttributes().height);
        } else {
            dialog.getWindow().setLayout(3 * width / 7,
                    dialog.getWindow().getAttributes().height);
        }
        dialog.show();
        btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                singleClickListener.onClick(false, "");
                dialog.dismiss();

            }
        });

        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation order: empty input shows a toast; anything that is not all digits,
                // such as "12a", shows a second toast; "4821" passes and reports (true, "4821")
                // before dismissing.
                if (isEmpty(posIdEditText.getText().toString()))
                    CommonUtils.showToast("Please enter your POS ID/Client ID");
                else if (!posIdEditText.getText().toString().matches("[0-9]+")) {
                    CommonUtils.showToast("Please enter valid POS ID/Client ID");
                } else {
                    singleClickListener.onClick(true, posIdEditText.getText().toString());
                    dialog.dismiss();
                }

            }
        });
        dialog.setCancelable(false);

    }

    /**
     * Error notice built on the POS ID layout with the input and confirm hidden. Only the right
     * button remains, and it reports (false, "") and closes. The dialog is returned so the caller
     * can keep or close it.
     */
    public Dialog showError(Context context, String header, String message, String rightBtnText, String leftBtnText,
                                  final SingleClick listener) {
        singleClickListener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.pos_id_input_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        TextView btResume = dialog.findViewById(R.id.bt_resume);
        EditText posIdEditText = dialog.findViewById(R.id.et_posID);
        posIdEditText.setVisibility(View.GONE);
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvDiscard.setText(leftBtnText);
        btResume.setText(rightBtnText);

        int width = context.getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
            dialog.getWindow().setLayout(6 * width / 7,
                    dialog.getWindow().getAttributes().height);
        dialog.show();

        btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                singleClickListener.onClick(false, "");
                dialog.dismiss();
            }
        });

        // Would only close the dialog, with no callback. The button is hidden below anyway.
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvDiscard.setVisibility(View.GONE);
        dialog.setCancelable(false);
        return dialog;
    }
    /**
     * Lists each key and value of `discountlist` as a row under the header, with one close button.
     * HashMap iteration order is unspecified, so rows may not match insertion order. The returned
     * dialog cannot be cancelled by back or an outside touch.
     */
    public Dialog showProductDetailsDialog(Context context, String header, HashMap<String, String> discountlist,
                                           String leftBtnText,
                                 final SingleClick listener) {
        singleClickListener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_product_layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);

        TextView tvDiscard = dialog.findViewById(R.id.tv_discard);
        LinearLayout linearLayout = dialog.findViewById(R.id.discount_container);

        tvHeader.setText(header);

        tvDiscard.setText(leftBtnText);
        // Clears rows left in the container before inflating, so every entry appears exactly once.
        linearLayout.removeAllViews();
        for (String key : discountlist.keySet()) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup layoutInfo =
                    (ViewGroup) vi.inflate(R.layout.discount_item_view, null);
            TextView discont_name = layoutInfo.findViewById(R.id.discount_name);
            TextView discont_amount = layoutInfo.findViewById(R.id.discount_amount);
            discont_name.setText(key);
            discont_amount.setText(discountlist.get(key));

            linearLayout.addView(layoutInfo);

        }
        // Custom sizing applies only on tablets. The second setAttributes call replaces the first,
        // leaving 0.6 as the factor passed to getDialogSizeWithHeightInRight.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.6));
        }
        dialog.show();
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Import source picker. Tab layouts get a floating dialog, and phones get a full-width,
     * bottom-anchored sheet with a transparent background. One card opens the global catalog
     * screen behind a permission check, and the other asks the hosting activity to show its import
     * fragment.
     */
    public void showImportLibDialog(Activity activity) {
        this.context = activity;
        Dialog dialog;
        // Phone styling must be applied before setContentView, because the gravity, width and
        // transparent background belong to the window created here.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog = new Dialog(activity, R.style.DialogTheme);
        } else {
            dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_import_lib, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout globalCatalog = dialog.findViewById(R.id.ll_global_catalog);
        CardView globalCatalogCard = dialog.findViewById(R.id.ll_global_catalog_card);
        LinearLayout chainCatalog = dialog.findViewById(R.id.ll_chain_catalog);

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        TextView tvGlobalPSize = dialog.findViewById(R.id.tv_global_product_size);
        TextView tvChainPSize = dialog.findViewById(R.id.tv_chain_product_size);
        TextView tvGlobalCatalog = dialog.findViewById(R.id.tv_global_catalog);
        TextView tvChainCatalog = dialog.findViewById(R.id.tv_chain_name);
        // Hides the global catalog card entirely when StringUtils.isImark() is true, so only the
        // chain option remains.
        if(StringUtils.isImark()) {
            globalCatalogCard.setVisibility(View.GONE);
        }

        tvChainCatalog.setText(ChainReceiptSync.getChainInfo().getCompanyName());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        globalCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ENABLE_GLOBAL_CATALOG_IMPORT gates the global catalog. checkPermissions lets a
                // null employee through, so the screen opens when nobody is logged in.
                Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();

                if (checkPermissions("ENABLE_GLOBAL_CATALOG_IMPORT", loggedInEmployee)) {
                    Intent intent = new Intent(activity, GlobalCatalogActivity.class);
                    CommonUtils.startActivity(activity, intent);
                    dialog.dismiss();
                } else {
                    CommonUtils.showToast(context.getString(R.string.err_no_permission));
                }

            }
        });
        chainCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ProductActivity and MainActivity react to this card. For any other activity
                // the click just closes the dialog.
                if (activity instanceof ProductActivity) {
                    ((ProductActivity) activity).showImportProductFragment();
                }
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showImportProductFragment();
                }
                dialog.dismiss();
            }
        });
        // Tab sizing happens after show, so the window attributes are replaced on the visible
        // dialog.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.6));
        }
    }
    /**
     * Reuses the import layout as a two-option delete picker. The card labelled "Chain Products"
     * opens the delete screen with DELETE_CHAIN true, behind ENABLE_BULK_DELETE. The card labelled
     * "Store Products" opens it with false and no permission check.
     */
    public void showDeleteProductDialog(Activity activity) {
        this.context = activity;
        Dialog dialog;
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog = new Dialog(activity, R.style.DialogTheme);
        } else {
            dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_import_lib, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout globalCatalog = dialog.findViewById(R.id.ll_global_catalog);
        LinearLayout chainCatalog = dialog.findViewById(R.id.ll_chain_catalog);

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        TextView tvGlobalPSize = dialog.findViewById(R.id.tv_global_product_size);
        TextView tvHeading = dialog.findViewById(R.id.tvHeading);

        TextView tvChainPSize = dialog.findViewById(R.id.tv_chain_product_size);
        TextView tvGlobalCatalog = dialog.findViewById(R.id.tv_global_catalog);
        TextView tvChainCatalog = dialog.findViewById(R.id.tv_chain_name);
        // The company name set on the next line is immediately replaced by "Store Products"
        // further down. The texts set last are what the user sees.
        tvHeading.setText("Delete Products(Select One)");
        tvChainCatalog.setText(ChainReceiptSync.getChainInfo().getCompanyName());

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        chainCatalog.setBackground(ContextCompat.getDrawable(context,R.drawable.red_rounded_corners));
        globalCatalog.setBackground(ContextCompat.getDrawable(context,R.drawable.red_rounded_corners));
        tvGlobalCatalog.setText("Chain Products");
        tvChainCatalog.setText("Store Products");
        tvChainPSize.setText("This will delete products from Store");
        tvGlobalPSize.setText("This will delete products from Chain");
        dialog.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // This view is the layout's global card but is relabelled as chain deletion. Without the
        // permission the dialog stays open and only a toast appears.
        globalCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
                if (checkPermissions("ENABLE_BULK_DELETE", loggedInEmployee)) {
                    Intent intent = new Intent(activity, GlobalDeleteCatalogActivity.class);
                    intent.putExtra("DELETE_CHAIN", true);
                    CommonUtils.startActivity(activity, intent);
                    dialog.dismiss();
                } else {
                    CommonUtils.showToast(context.getString(R.string.err_no_permission));
                }

            }
        });
        // Store deletion opens unconditionally with DELETE_CHAIN false, then closes the picker.
        chainCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GlobalDeleteCatalogActivity.class);
                intent.putExtra("DELETE_CHAIN", false);
                CommonUtils.startActivity(activity, intent);
                dialog.dismiss();
                dialog.dismiss();
            }
        });
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.6));
        }
    }

    /**
     * Second step of the property assessment flow. It shows the key/value pairs of the first
     * Incentive_Details entry. Continue stores the phone as the current customer, passes that
     * entry's PayableAmount onward, and closes both this dialog and `mainDialog`. Cancel is
     * delegated to the listener.
     */
    public void showIncentiveDialog(Dialog mainDialog, CheckAssessmentDetails checkAssessmentDetails, Context context, String customerPhone,
                                    JsonObject jsonObject, DialogClick listener) throws JSONException {
        Dialog incentiveDialog = new Dialog(context, R.style.DialogTheme);
        incentiveDialog.setContentView(R.layout.incentive_dialog);
        incentiveDialog.setCanceledOnTouchOutside(false);


        TextView tvHeader = incentiveDialog.findViewById(R.id.tv_header);
        TextView tvCheckBoxMessage = incentiveDialog.findViewById(R.id.tv_message);
        CheckBox termsAgreedCheckBox = incentiveDialog.findViewById(R.id.cb_confirmation);

        FlowLayout flIncentiveDetails = incentiveDialog.findViewById(R.id.fl_key_value);
        View line = incentiveDialog.findViewById(R.id.view);
        // Only element 0 of Incentive_Details is used. Each key becomes one row in the flow
        // layout, and getAsString() requires every value to be a JSON primitive.
        JsonObject object = jsonObject.get("Incentive_Details").getAsJsonArray().get(0).getAsJsonObject();
        Set<String> keysIncentiveDetails = object.keySet();
        TextView tvContinue = incentiveDialog.findViewById(R.id.tv_done);
        tvContinue.setText("Continue");
        for (String details : keysIncentiveDetails) {
            String value = object.get(details).getAsString();
            ViewGroup singleRow = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.single_text_layout, null);
            TextView key = singleRow.findViewById(R.id.tv_key);
            TextView tvValue = singleRow.findViewById(R.id.tv_value);
            key.setTextSize(14f);
            tvValue.setTextSize(14f);
            key.setText(details);
            tvValue.setText(value);
            flIncentiveDetails.addView(singleRow);
        }
        incentiveDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(incentiveDialog);
            }
        });
        // Order matters: the customer is set before checkAssessmentValue, so the next step already
        // has the phone. The assessment dialog is closed here rather than by the caller.
        incentiveDialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomerPhone(context, customerPhone);
                checkAssessmentDetails.checkAssessmentValue(object.get("PayableAmount").getAsString(), "", mainDialog, "", "", "", "", "", "");
                mainDialog.dismiss();
                incentiveDialog.dismiss();
            }
        });

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The tablet and phone layouts pass different factors (0.6 and 0.1) to
        // getDialogSizeWithoutHeight, and the dialog is then centred.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            incentiveDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeight(incentiveDialog, context, 0.6));
        } else {
            incentiveDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeight(incentiveDialog, context, 0.1));

        }
        incentiveDialog.getWindow().setGravity(Gravity.CENTER);
        incentiveDialog.show();
    }


    /**
     * Dual-purpose dialog. With isShiftTime false it is a logout confirmation. With true it shows
     * shift-open details, where `header` is the user name. Both buttons pass the dialog to the
     * listener, which must read the checkbox if needed and close the dialog.
     */
    public static void shiftManagementDialog(Context context,
                                             String header,
                                             boolean isShiftTime,
                                             final DialogClick listener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.shift_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);


        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);

        TextView userName = dialog.findViewById(R.id.tv_username);
        TextView tvDate = dialog.findViewById(R.id.tv_shift_time);
        CheckBox checkBox = dialog.findViewById(R.id.cb_close_batch);

        View line = dialog.findViewById(R.id.view);


        // Logout mode. The "close shift too" checkbox appears only when shift management is
        // enabled and BatchStore reports an open batch, and its label uses `header` as the
        // employee name.
        if (!isShiftTime) {
            if (AppPreferences.getShiftManagementSetting()) {

                StoreBatch batchInfo = BatchStore.getOpenBatchInfo();

                if (batchInfo != null){
                    checkBox.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                    String employeeName = header;
                    checkBox.setText("Do you also want to close shift for " + employeeName + "?");
                }
            }

            tvMessage.setText("Are you sure, You want to logout ?");
            tvHeader.setText(context.getResources().getString(R.string.logout));
            userName.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);


        } else {

            userName.setText("User: " + header);
            tvDate.setText("Open Time: " + CommonUtils.getReadableDateTime());
            checkBox.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }


        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
            }
        });
        dialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDone(dialog);
            }
        });
        // The phone and tab layouts pass different factors (0.01 and 0.6) to
        // getDialogSizeWithoutHeightCenter.
        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeightCenter(dialog, context, 0.01));

        } else {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeightCenter(dialog, context, 0.6));
        }
        dialog.show();
    }

    /**
     * QR payment dialog that the back key cannot close. Close removes the partial order via
     * OrderRepository.deletePartialOrder() before notifying onCancel. Check-status leaves the
     * dialog open and calls onDone, so the caller can poll and later close it. The returned dialog
     * also works with updateButtonStatus.
     */
    public static Dialog qrDialog(Context context, Bitmap qrcode, DialogClick dialogClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.qr_dialog, null, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        ImageView qrImage = dialogView.findViewById(R.id.iv_qr_code);
        qrImage.setImageBitmap(qrcode);

        TextView buttonClose = dialogView.findViewById(R.id.tv_close);
        TextView buttonDone = dialogView.findViewById(R.id.tv_check_status);

        // Dismiss runs first, then the partial order is deleted, then the callback fires, so the
        // callback sees the order already removed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                OrderRepository.deletePartialOrder();
                dialogClick.onCancel(dialog);
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogClick.onDone(dialog);

            }
        });


        return dialog;
    }

    /**
     * Makes the close button visible on a dialog whose layout contains tv_close, such as one from
     * qrDialog. A dialog without that view would make findViewById return null.
     */
    public static void updateButtonStatus(Dialog dialog) {
        TextView buttonClose = dialog.findViewById(R.id.tv_close);
        buttonClose.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a progress dialog that cannot be cancelled and returns it. The caller must dismiss it,
     * since no button or back press can.
     */
    public static Dialog progressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Payment request status dialog that cannot be cancelled. Close dismisses and reports
     * onCancel. Check-status only calls onDone and leaves closing to the caller. Unlike qrDialog,
     * it does not return the dialog.
     */
    public static void upiDialog(Context context, String vpa, String amount, DialogClick dialogClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.upi_dialog, null, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        TextView tvHeader = dialogView.findViewById(R.id.tv_header);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        tvHeader.setText("Payment Request : " + StringUtils.getCurrencyFormate(parseDouble(amount), QBApp.countryCode));
        tvMsg.setText("A payment request has been sent to " + vpa);

        TextView buttonClose = dialogView.findViewById(R.id.tv_close);
        TextView buttonDone = dialogView.findViewById(R.id.tv_check_status);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialogClick.onCancel(dialog);
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogClick.onDone(dialog);

            }
        });


    }

    /**
     * Collects remarks for a batch variance. Saving requires non-blank remarks; it then clears the
     * variance flags, writes the remarks into the last batch record, prints a cash declaration and
     * asks MainActivity to show its day batch dialog. `activity` must be a MainActivity, because
     * of the cast at the end.
     */
    public void showBatchVarianceRemarksDialog(final Activity activity, double amount) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_batch_variance_remarks);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Full width and wrap-content height on a transparent window, applied before show.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        TextView tvVarianceAmount = dialog.findViewById(R.id.tv_variance_amount);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        EditText etRemarks = dialog.findViewById(R.id.et_remarks);

        tvVarianceAmount.setText("Variance amount : " + amount);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remarks are trimmed first, so input of only spaces is treated as empty and only
                // a toast appears.
                if (!isEmpty(etRemarks.getText().toString().trim())) {
                    // The preference flags are reset before the database writes, so the pending
                    // variance is considered resolved even if a later step throws.
                    AppPreferences.setVariance(activity, false);
                    AppPreferences.setBatchVarianceAmount(activity, 0);

                    StoreBatch lastInsertion = BatchStore.getLastInsertion();
                    lastInsertion.setBatchVarianceRemarks(etRemarks.getText().toString().trim());
                    // The batch is written through storeBatchInDb with its open JSON, after the
                    // remarks were set on the object, and then updated again through
                    // updateBatchVarianceRemarks with the same trimmed text.
                    BatchStore.storeBatchInDb(lastInsertion.getBatchID(), "delete",BatchStore.getBatchOpenJson(lastInsertion));
                    BatchStore.updateBatchVarianceRemarks(lastInsertion.getBatchID(), etRemarks.getText().toString().trim());

                    dialog.dismiss();
                    // The print uses the untrimmed remarks and the amount passed in, together with
                    // the close, open and sales figures of the last batch.
                    PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(activity);
                    printDispatcher2.printCashDeclaration(activity, false, lastInsertion.getBatchCloseTenderAmount(), lastInsertion.getUserName(),lastInsertion.getBatchSales(), amount, etRemarks.getText().toString(),
                            lastInsertion.getBatchOpenTenderAmount());
                    ((MainActivity) activity).showDayBatchDialog();

                } else
                    CommonUtils.showToast("Please enter variance remarks");
            }
        });
        dialog.show();
    }

    /**
     * Fixed "Error!" title and info icon around the given message.
     */
    public void showAlertDialog(Context context,String message) {
        String title="Error!";
        int icon = R.drawable.ic_info;
        AlertDialogWindow.showAppAlertDialog(context,title,message,icon);
    }

    /**
     * With a logged-in employee, the permission row is looked up by name; a missing row gives
     * false, otherwise the per-user grant decides. With a null employee the result is true, so
     * nothing is blocked when no one is logged in.
     */
    public static boolean checkPermissions(String permission, Employee mEmpData) {
        if (mEmpData != null) {
            Permission permission1 = PermissionDao.getPermission(permission);
            if (permission1 != null)
                return PermissionDao.isPermissionsForUserID(mEmpData.getID(), permission1.getPermissionID());
            else
                return false;
        } else {
            return true;
        }

    }

    /**
     * Settlement confirmation that doubles as a result screen. With isResult true and a JSON
     * result, it relabels the proceed button to print, shows the batch block and fills it from the
     * summary. Either way, the proceed button hands the dialog to proceedToDoFinalSettlement, and
     * the cancel button just closes.
     */
    public void settlementConfirmationDialog(Activity activity, final doFinalSettlementForRennetixDevice dofinalsettlement, boolean isResult, JSONObject jsonObject) {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.finalsettlement_confirmation_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView textViewCancelSettlement = dialog.findViewById(R.id.textViewbuttonCancelSettleMent);
        TextView textViewProceedToFinalSettlement = dialog.findViewById(R.id.textViewProceedToFinalSettlement);
        TextView textViewTitle = dialog.findViewById(R.id.textViewSettlementTitle);

        TextView tvMerchantName = dialog.findViewById(R.id.textView_merchantName);
        TextView tvDate = dialog.findViewById(R.id.textView_Date);
        TextView tvTime = dialog.findViewById(R.id.textView_time);
        TextView tvMerchantId = dialog.findViewById(R.id.textView_MerchantId);
        TextView tvTerminalId = dialog.findViewById(R.id.textView_terminalId);
        TextView tvBatchNumber = dialog.findViewById(R.id.textView_batchNumber);
        TextView tvHost = dialog.findViewById(R.id.textView_Host);
        TextView tvTxnCount = dialog.findViewById(R.id.textView_TxnCount);
        TextView tvAmount = dialog.findViewById(R.id.textView_Amount);
        TextView tvNetTotal = dialog.findViewById(R.id.textView_netTotal);
        TextView tvNetTotalAmount = dialog.findViewById(R.id.textView_netTotalAmount);
        LinearLayout llBatchDetails = dialog.findViewById(R.id.ll_batchDetails);
        if (isResult && jsonObject != null) {
            // Re-centres the title with wrap-content parameters, since the result view shows a
            // different title.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textViewTitle.setLayoutParams(layoutParams);
            textViewProceedToFinalSettlement.setText(activity.getResources().getString(R.string.print));
            textViewTitle.setText("Batch Settled Successfull");
            llBatchDetails.setVisibility(View.VISIBLE);

            try {
                // Fields are filled only when result is "success". Every lookup is guarded by
                // has(), so absent keys leave the layout's defaults, and any JSONException is
                // logged, leaving the remaining fields unfilled.
                if (jsonObject.has("result") && jsonObject.get("result").equals("success")) {
                    if (jsonObject.has("settlementSummary")) {
                        JSONObject settlementSummary = jsonObject.getJSONObject("settlementSummary");
                        if (settlementSummary.has("transactionSummary")) {
                            JSONArray transactionSummaryArray = settlementSummary.getJSONArray("transactionSummary");
                            // Only the first transactionSummary entry is read, for both batch
                            // details and grand totals.
                            if (transactionSummaryArray.getJSONObject(0).has("BatchDetails")) {
                                JSONObject jsonObjectBatchDetails = transactionSummaryArray.getJSONObject(0).getJSONObject("BatchDetails");
                                if (jsonObjectBatchDetails.has("merchant")) {
                                    tvMerchantName.setText(jsonObjectBatchDetails.getString("merchant"));
                                }
                                if (jsonObjectBatchDetails.has("date")) {
                                    tvDate.setText(jsonObjectBatchDetails.getString("date"));
                                }
                                if (jsonObjectBatchDetails.has("time")) {
                                    tvTime.setText(jsonObjectBatchDetails.getString("time"));
                                }
                                if (jsonObjectBatchDetails.has("merchantId")) {
                                    tvMerchantId.setText(jsonObjectBatchDetails.getString("merchantId"));
                                }
                                if (jsonObjectBatchDetails.has("terminalId")) {
                                    tvTerminalId.setText(jsonObjectBatchDetails.getString("terminalId"));
                                }
                                if (jsonObjectBatchDetails.has("batchNumber")) {
                                    tvBatchNumber.setText(jsonObjectBatchDetails.getString("batchNumber"));
                                }
                                if (jsonObjectBatchDetails.has("host")) {
                                    tvHost.setText(jsonObjectBatchDetails.getString("host"));
                                }
                            }
                            if (transactionSummaryArray.getJSONObject(0).has("grandTotals")) {
                                JSONObject jsonObjectGrandTotals = transactionSummaryArray.getJSONObject(0).getJSONObject("grandTotals");
                                if (jsonObjectGrandTotals.has("grandTransactionDetails")) {
                                    JSONArray jsonObjectGrandTransactionDetails = jsonObjectGrandTotals.getJSONArray("grandTransactionDetails");
                                    // Each row is an array of the form [code, count, amount]. Only
                                    // code "1" fills the count and amount views. For example,
                                    // ["1","5",1250.456] shows 5 and the amount rounded to
                                    // CommonUtils.ROUNDING_NUMBER places, then currency-formatted.
                                    // A later row with code "1" overwrites an earlier one.
                                    for (int i = 0; i < jsonObjectGrandTransactionDetails.length(); i++) {
                                        JSONArray jsonObjectGrandTransactionPartOfDetails = jsonObjectGrandTransactionDetails.getJSONArray(i);
                                        if (jsonObjectGrandTransactionPartOfDetails.getString(0).equalsIgnoreCase("1")) {
                                            tvTxnCount.setText(jsonObjectGrandTransactionPartOfDetails.getString(1));
                                            tvAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(jsonObjectGrandTransactionPartOfDetails.getDouble(2), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                        }
                                    }
                                }
                                // The net totals come from separate keys beside the detail rows,
                                // formatted the same way as the row amount.
                                if (jsonObjectGrandTotals.has("grandTransactionCounts")) {
                                    tvNetTotal.setText(jsonObjectGrandTotals.getString("grandTransactionCounts"));
                                }
                                if (jsonObjectGrandTotals.has("grandTransactionAmount")) {
                                    tvNetTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(jsonObjectGrandTotals.getDouble("grandTransactionAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        }
        textViewProceedToFinalSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dofinalsettlement.proceedToDoFinalSettlement(dialog);
            }
        });
        textViewCancelSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Custom sizing is applied only in result mode. The confirmation view keeps the theme's
        // default window size.
        if (isResult) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightCopy(dialog, activity, 0.1, 0.3));
        }
        dialog.show();
    }

    /**
     * Receives the settlement dialog, so the implementer can close it or keep it open while the
     * settlement runs.
     */
    public interface doFinalSettlementForRennetixDevice {
        void proceedToDoFinalSettlement(Dialog alertD);
    }

    /**
     * Storage warning that cannot be cancelled. The clear-memory button passes the dialog to
     * moveToSetting without closing it, and the close icon only dismisses.
     */
    public static void freeDeviceStorageDialog(Context context, StorageSettingInterface storageSettingInterface, boolean isForDialog) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.app_storage_setting, null, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        ImageView tvClose = dialogView.findViewById(R.id.iv_appSettingClose);
        TextView tvClearMemory = dialogView.findViewById(R.id.textView_clearMemory);
        tvClearMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storageSettingInterface.moveToSetting(dialog);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a transaction's date, last four card digits, amount, auth code and retrieval number,
     * then asks whether to void it. Done closes the dialog and calls confirmation(). Cancel and
     * the close icon just close it.
     */
    public static void mSwipeVoidConfirmationDialog(Context context, TransactionDetailsResponseData data, mSwipeVoidInterface mSwipeVoidInterface) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.mswipe_void_dialog, null, false);


        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The width is set after show, at six sevenths of the screen width, with wrap-content
        // height.
        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView ivcLOSE = dialogView.findViewById(R.id.iv_CloseDialog);
        TextView tvTransactionDate = dialogView.findViewById(R.id.textView_transactionDate);
        TextView tvCardFourDigits = dialogView.findViewById(R.id.textView_lastFourDigit);
        TextView tvTotalAmount = dialogView.findViewById(R.id.textView_totalAmount);
        TextView tvAuthCode = dialogView.findViewById(R.id.textView_authCode);
        TextView tvRetrivalNumber = dialogView.findViewById(R.id.textView_retrivalNumber);
        TextView tvCancel = dialogView.findViewById(R.id.textView_cancelVoid);
        TextView tvDone = dialogView.findViewById(R.id.textView_doneVoid);

        tvTransactionDate.setText(data.getTrxDate());
        tvCardFourDigits.setText(data.getCardLastFourDigits());
        tvTotalAmount.setText(data.getTrxAmount());
        tvAuthCode.setText(data.getAuthNo());
        tvRetrivalNumber.setText(data.getRRNo());

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mSwipeVoidInterface.confirmation();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivcLOSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * OTP prompt for a void. Done refuses empty input with a toast and keeps the dialog open;
     * otherwise it closes the dialog and passes the raw text to voidOTP. Cancel and the close icon
     * only close it.
     */
    public static void otpForVoidMswipeTransaction(Context context, mSwipeVoidInterface mSwipeVoidInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.mswipe_void_otp, null, false);


        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView ivcLOSE = dialogView.findViewById(R.id.iv_CloseDialog);
        TextView tvCancelOPT = dialogView.findViewById(R.id.textView_cancelOTP);
        TextView tvDoneOTP = dialogView.findViewById(R.id.textView_doneOTP);
        EditText editTextVoidOTP = dialogView.findViewById(R.id.editTextView_voidOTP);


        tvDoneOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editTextVoidOTP.getText().toString().isEmpty()) {
                    dialog.dismiss();
                    mSwipeVoidInterface.voidOTP(editTextVoidOTP.getText().toString());
                } else {
                    CommonUtils.showToast("Enter OTP");
                }

            }
        });
        tvCancelOPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivcLOSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Assessment number entry with "new" and "old" number types. Done requires a number and passes
     * it as the first argument of checkAssessmentValue for the new type, or the second for the old
     * type. The remaining six strings are empty, and the dialog is passed on unclosed.
     */
    public static void displayTamilNaiduMunicipalDialog(Context context, CheckAssessmentDetails checkAssessmentDetails) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tamil_naidu_municipal_dialog, null, false);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView closeImage = dialogView.findViewById(R.id.iv_CloseDialog);
        EditText editTextAssessmentNumber = dialogView.findViewById(R.id.editText_assessmentNumber);
        TextView tvCancel = dialogView.findViewById(R.id.textView_cancelTMC);
        TextView tvDone = dialogView.findViewById(R.id.textView_doneTMC);
        RadioButton radioButtonNewAssessment = dialogView.findViewById(R.id.radioButton_NewAssessment);
        RadioButton radioButtonOldAssessment = dialogView.findViewById(R.id.radioButton_OldAssessment);

        // "New" starts checked, so the type check in Done passes unless the user clears both
        // buttons.
        radioButtonNewAssessment.setChecked(true);

        // For the municipal type compared here, both radio buttons are hidden. "New" stays
        // checked, so the number is always sent as a new assessment number.
        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            radioButtonNewAssessment.setVisibility(View.GONE);
            radioButtonOldAssessment.setVisibility(View.GONE);
        }
        // These two listeners enforce mutual exclusion by hand, and each also switches the hint.
        // Calls to setChecked inside them re-enter the other listener, but the chain ends with the
        // tapped button checked and its own hint shown.
        radioButtonOldAssessment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                radioButtonNewAssessment.setChecked(false);
                radioButtonOldAssessment.setChecked(isChecked);
                editTextAssessmentNumber.setHint("Enter Old Assessment Number");
            }
        });
        radioButtonNewAssessment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                radioButtonOldAssessment.setChecked(false);
                radioButtonNewAssessment.setChecked(isChecked);
                editTextAssessmentNumber.setHint("Enter Assessment Number");
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The checks run in order: a type must be selected, then a non-empty number. Only then is
        // the lookup started, and the dialog stays open for the callback to close.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!radioButtonNewAssessment.isChecked() && !radioButtonOldAssessment.isChecked()) {
                    CommonUtils.showToast("Please select assessment type");
                    return;
                }
                if (editTextAssessmentNumber.getText().toString().length() < 1) {
                    CommonUtils.showToast("Please enter assessment number");
                    return;
                }
                if (radioButtonNewAssessment.isChecked()) {
                    checkAssessmentDetails.checkAssessmentValue(editTextAssessmentNumber.getText().toString(), "", dialog, "", "", "", "", "", "");
                } else
                    checkAssessmentDetails.checkAssessmentValue("", editTextAssessmentNumber.getText().toString(), dialog, "", "", "", "", "", "");

            }
        });
    }

    /**
     * Shows the fetched assessment: detail rows, an optional DCB list whose selection fills the
     * payable amount, a payment history link and a pay button. Pay validates the amount and phone.
     * For "property" it fetches incentive details first; otherwise it stores the phone as the
     * customer, passes the amount on and closes.
     */
    public void showAssessmentDetailsDialog(Context context, CheckAssessmentDetails checkAssessmentDetails, LayoutInflater inflater, JsonObject jsonObject, String token, Product product) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.show_assessment_details);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

        ImageView closeImage = dialog.findViewById(R.id.iv_CloseDialog);
        RecyclerView dcb_details = dialog.findViewById(R.id.rv_dcb);
        TextView tvDone = dialog.findViewById(R.id.textView_doneTMC);
        TextView amount = dialog.findViewById(R.id.textView_assessmentAmount);
        EditText editTextPayableAmount = dialog.findViewById(R.id.editText_payableAmount);
        EditText editTextCustomerPhone = dialog.findViewById(R.id.editText_CustomerPhone);
        TextView paymentHistory = dialog.findViewById(R.id.textView_paymentHistory);
        // For the "water" and "UGD" SKUs, the amount cannot be typed. It can only come from the
        // DCB selection callback below.
        if (product.getSkus().equalsIgnoreCase("water") || product.getSkus().equalsIgnoreCase("UGD")) {
            editTextPayableAmount.setEnabled(false);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        JsonObject object = null;
        String assessmentNumber = "";
        // Only the first element of data.Assement_Detail is used. It becomes `object`, which later
        // drives the header amount and the pay-time checks. If it is absent, pay shows "No Data
        // Found !!".
        if (jsonObject.has("data")) {
            if (jsonObject.get("data").getAsJsonObject().has("Assement_Detail")) {

                JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().get("Assement_Detail").getAsJsonArray();
                if (jsonArray.size() > 0) {
                    JsonObject jsonObject1 = jsonArray.get(0).getAsJsonObject();
                    object = jsonObject1;
                    if (jsonObject1.has("AssesmentNo"))
                        assessmentNumber = jsonObject1.get("AssesmentNo").getAsString();

                    // A non-blank MobileNo from the response pre-fills the phone field.
                    if (jsonObject1.has("MobileNo") && !jsonObject1.get("MobileNo").getAsString().equalsIgnoreCase("")) {
                        editTextCustomerPhone.setText(jsonObject1.get("MobileNo").getAsString());
                    }
                    // When "Partial Payment" is "no", the payable amount is fixed to TaxBalValue
                    // and the field is locked, so only the full balance can be paid.
                    if (jsonObject1.has("Partial Payment") && jsonObject1.get("Partial Payment").getAsString().equalsIgnoreCase("no")) {
                        editTextPayableAmount.setText(jsonObject1.get("TaxBalValue").getAsString());
                        editTextPayableAmount.setEnabled(false);
                        editTextPayableAmount.setClickable(false);
                    }
                    LinearLayout linearLayout = dialog.findViewById(R.id.ll_assessmentContainer);
                    // createAssessmentDetails supplies the rows in insertion order. The container
                    // is cleared first, so rows never accumulate.
                    LinkedHashMap<String, String> getAssettMentPaymentData = createAssessmentDetails(jsonObject1);


                    Set<String> setAssessment = getAssettMentPaymentData.keySet();
                    linearLayout.removeAllViews();
                    for (String getAssessmentKey : setAssessment) {
                        ViewGroup layoutInfo = (ViewGroup) inflater.inflate(R.layout.assessment_list, null);
                        TextView key = layoutInfo.findViewById(R.id.tv_profile_key);
                        TextView value = layoutInfo.findViewById(R.id.tv_profile_value);
                        key.setText(getAssessmentKey);
                        value.setText(getAssettMentPaymentData.get(getAssessmentKey));
                        linearLayout.addView(layoutInfo);
                    }
                }
            }

            // DCB rows are parsed with Gson into DcbDetailModel items. Each selection reports a
            // balance string that updates both the editable amount and the formatted header.
            if (jsonObject.get("data").getAsJsonObject().has("DCB_Detail")) {
                JsonArray jsonArrayDCBDetails = jsonObject.get("data").getAsJsonObject().get("DCB_Detail").getAsJsonArray();
                if (jsonArrayDCBDetails.size() > 0) {
                    Gson gson = new Gson();
                    ArrayList<DcbDetailModel> datalist = gson.fromJson(jsonArrayDCBDetails.toString(), new TypeToken<List<DcbDetailModel>>() {
                    }.getType());
                    DcbAdapter dcbAdapter = new DcbAdapter(context, datalist, product, new DcbAdapter.updateDcbAmount() {
                        @Override
                        public void balValueForDcbDetails(String selectedValue) {
                            // A selection of exactly "0.0" empties the payable field while the
                            // header shows zero. Any other value, such as "1200.5", is copied into
                            // the field and shown rounded and formatted.
                            if (selectedValue.equalsIgnoreCase("0.0")) {
                                editTextPayableAmount.setText("");
                                amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(parseDouble(selectedValue), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                            } else {

                                editTextPayableAmount.setText(selectedValue);
                                amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(parseDouble(selectedValue), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                            }
                        }
                    });
                    // The view cache is sized to the row count, so every row view is kept instead
                    // of recycled and row state survives scrolling.
                    dcb_details.setItemViewCacheSize(jsonArrayDCBDetails.size());
                    dcb_details.setAdapter(dcbAdapter);
                }
            }
        }
        // The header shows TaxBalValue only for SKUs other than water and UGD. For those two, it
        // is set only by the DCB callback.
        if (object != null) {
            if (object.has("TaxBalValue") && (!product.getSkus().equalsIgnoreCase("water") && !product.getSkus().equalsIgnoreCase("UGD")))
                amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(parseDouble(object.get("TaxBalValue").getAsString()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        }
        // Effectively-final copies, so the anonymous listeners can capture the values computed
        // above.
        JsonObject finalObject = object;
        String finalAssessmentNumber = assessmentNumber;
        paymentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchPaymentHistory(finalAssessmentNumber, context, inflater, token);
            }
        });
        // Checks in order: amount entered; TaxBalValue present; amount not above TaxBalValue;
        // phone at least 10 characters; and not both amount and balance below 1. For example,
        // amount 500 against balance 800 with a 10-digit phone passes.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalObject != null) {

                    if (editTextPayableAmount.getText().toString().length() < 1)
                        CommonUtils.showToastLong("Enter Amount");
                    else if (!finalObject.has("TaxBalValue")) {
                        CommonUtils.showToastLong("Amount key not present");
                    } else if (parseDouble(editTextPayableAmount.getText().toString()) > parseDouble(finalObject.get("TaxBalValue").getAsString())) {
                        CommonUtils.showToastLong("Amount should be less than or equal to payable amount");

                    } else if (editTextCustomerPhone.getText().toString().length() < 10 || editTextCustomerPhone.getText().toString().isEmpty()) {
                        CommonUtils.showToastLong("Enter Valid Phone Number");
                    } else if (!(parseDouble(editTextPayableAmount.getText().toString()) < 1) || !(parseDouble(finalObject.get("TaxBalValue").getAsString()) < 1)) {
                        if (product.getSkus().equalsIgnoreCase("property"))
                            requestIncentiveDetails(context, checkAssessmentDetails, dialog, token, editTextPayableAmount.getText().toString(), editTextCustomerPhone.getText().toString());
                        else {
                            setCustomerPhone(context, editTextCustomerPhone.getText().toString());
                            checkAssessmentDetails.checkAssessmentValue(editTextPayableAmount.getText().toString(), "", dialog, "", "", "", "", "", "");
                            dialog.dismiss();
                        }
                    } else
                        CommonUtils.showToastLong("Bill is already paid");
                }
                else
                    CommonUtils.showToast("No Data Found !!");
            }
        });

    }

    /**
     * Posts the token and amount to the incentive endpoint for the current chain, then opens
     * showIncentiveDialog with the response's data object. `context` must be a MainActivity,
     * because progress is shown and hidden through a cast.
     */
    private void requestIncentiveDetails(Context context, CheckAssessmentDetails checkAssessmentDetails, Dialog dialog, String token, String amount, String phone) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tmcData", token);
        ((MainActivity) context).showProgress("Fetching...", true);
        jsonObject.addProperty("amount", amount);

        // Enqueued asynchronously. The callbacks hide progress on both success and failure, and a
        // failure shows nothing else.
        ApiServiceFactory2.getClientAPIService().fetchTnmIncentiveDetail(AppPreferences.getChainID(context), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ((MainActivity) context).hideProgress();
                ErrorHelper.LogD("reponse", String.valueOf(response.body()));
                try {
                    // The incentive dialog opens only for a successful response whose body has
                    // "data". Any other response leaves the assessment dialog as it was.
                    if (response.isSuccessful() && response.body().has("data")) {
                        showIncentiveDialog(dialog, checkAssessmentDetails, context, phone,
                                response.body().getAsJsonObject("data"), new DialogClick() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDone(Dialog dialog1) {

                                    }
                                });
                    }
                } catch (JSONException e) {
                    ((MainActivity) context).hideProgress();
                    // A JSONException from building the incentive dialog is rethrown unchecked
                    // after hiding progress, so it propagates out of the callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ((MainActivity) context).hideProgress();

            }
        });

    }

    /**
     * Replaces the app's customer list with a single Individual customer carrying this phone, but
     * only when `context` is a MainActivity. Any exception is logged and ignored.
     */
    private void setCustomerPhone(Context context, String customerPhone) {
        try{
        Customer customer = new Customer();
        customer.setCustomerType("Individual");
        customer.setPhone(customerPhone);

        if (context instanceof MainActivity) {
            List<Customer> customerArrayList = new ArrayList<>();
            customerArrayList.add(customer);
            QBApp.getInstance().setCustomerList(customerArrayList);
        }
    }
    catch (Exception e){
        ErrorHelper.LogD("Exception",e.getMessage());
    }
    }

    /**
     * Requests payment history for an assessment number and opens showPaymentHistoryDialog on a
     * true status. Without a connection it shows a toast and sends nothing. Response handling runs
     * only when `context` is a MainActivity.
     */
    private void fetchPaymentHistory(String assessmentNumber, Context context, LayoutInflater inflater, String token) {
        if (CommonUtils.isConnectedToInternet(context)) {
            try {

                if(context instanceof MainActivity)
                    ((MainActivity)context).showProgress("Please Wait . . .",false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", AppPreferences.getTMCAccessToken());
                jsonObject.addProperty("assessmentNo", assessmentNumber);
                jsonObject.addProperty("oldAssessmentNo","");
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(context));
                jsonObject.addProperty("tmcData", token);
                ApiServiceFactory2.getClientAPIService().fetchTamilNaduPaymentHistory(AppPreferences.getChainID(context), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(context instanceof MainActivity) {
                            ((MainActivity) context).hideProgress();
                            // A successful response with status true opens the history. A status
                            // of false with a message shows that message. Any non-200 response
                            // shows a generic toast.
                            if (response.isSuccessful() && response.code() == 200) {

                                if (response.body().has("status") && response.body().get("status").getAsBoolean()) {

                                    showPaymentHistoryDialog(context, response.body(), inflater);

                                } else if (response.body().has("status") && !response.body().get("status").getAsBoolean() && response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());

                                }

                            } else
                                CommonUtils.showToast("Something went wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if(context instanceof MainActivity)
                            ((MainActivity) context).hideProgress();
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Lists the history rows from a JSON array in `data` through ReceiptHistoryAdapter. A missing,
     * null or non-array `data` shows a toast while the empty dialog stays open. Both close
     * controls only dismiss.
     */
    private void showPaymentHistoryDialog(Context context, JsonObject jsonObject, LayoutInflater inflater) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.tamil_nadu_payment_history);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_PaymentHistory);
        TextView tvDone = dialog.findViewById(R.id.textView_doneTMC);
        ImageView tvClose = dialog.findViewById(R.id.iv_CloseDialog);


        if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull() && jsonObject.get("data").isJsonArray()) {
            JsonArray resultArray = jsonObject.get("data").getAsJsonArray();

            ReceiptHistoryAdapter receiptHistoryAdapter = new ReceiptHistoryAdapter(context, resultArray);
            recyclerView.setAdapter(receiptHistoryAdapter);
        } else
            CommonUtils.showToast("No data found");

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the assessment detail rows. Known fields are added first, under readable labels and
     * in a fixed order. Then every key in the object is added under its raw name, and finally the
     * raw copies of the known fields are removed. The result is the known fields in a fixed order,
     * followed by any other fields in the order the response gave them.
     */
    public static LinkedHashMap<String, String> createAssessmentDetails(JsonObject jsonObject) {
        LinkedHashMap<String, String> getAssettMentPaymentData = new LinkedHashMap<>();
        if (jsonObject.has("AssesmentNo"))
            getAssettMentPaymentData.put("Assesment No", jsonObject.get("AssesmentNo").getAsString());
        if (jsonObject.has("OldAssesmentNo"))
            getAssettMentPaymentData.put("Old Assesment No", jsonObject.get("OldAssesmentNo").getAsString());
        if (jsonObject.has("Ownername"))
            getAssettMentPaymentData.put("Owner Name", jsonObject.get("Ownername").getAsString());
        if (jsonObject.has("Address"))
            getAssettMentPaymentData.put("Address", jsonObject.get("Address").getAsString());
        if (jsonObject.has("WardName"))
            getAssettMentPaymentData.put("Ward Name", jsonObject.get("WardName").getAsString());
        if (jsonObject.has("ZoneName"))
            getAssettMentPaymentData.put("Zone Name", jsonObject.get("ZoneName").getAsString());
        if (jsonObject.has("MobileNo"))
            getAssettMentPaymentData.put("Mobile No", String.valueOf(jsonObject.get("MobileNo").getAsString()));
        if (jsonObject.has("PropertyTypeName"))
            getAssettMentPaymentData.put("Property Type Name", jsonObject.get("PropertyTypeName").getAsString());
        if (jsonObject.has("BuildUsageName"))
            getAssettMentPaymentData.put("Build Usage Name", jsonObject.get("BuildUsageName").getAsString());
        if (jsonObject.has("TaxBalValue"))
            getAssettMentPaymentData.put("Tax Balance", String.valueOf(jsonObject.get("TaxBalValue").getAsString()));
        if (jsonObject.has("ChequePenaltyBalValue"))
            getAssettMentPaymentData.put("Cheque Penalty Bal Value", String.valueOf(jsonObject.get("ChequePenaltyBalValue").getAsString()));
        if (jsonObject.has("AdvanceAmount"))
            getAssettMentPaymentData.put("Advance Amount", String.valueOf(jsonObject.get("AdvanceAmount").getAsString()));
        if (jsonObject.has("TotalBalance"))
            getAssettMentPaymentData.put("Total Balance", String.valueOf(jsonObject.get("TotalBalance").getAsString()));

        // Every value goes through getAsString(), so each field must be a JSON primitive.
        for (String key : jsonObject.keySet()) {
            getAssettMentPaymentData.put(key, String.valueOf(jsonObject.get(key).getAsString()));
        }
        // Drops the raw duplicates of the labelled fields added above. For example, "WardName" is
        // removed while "Ward Name" stays.
        if (getAssettMentPaymentData.containsKey("AssesmentNo"))
            getAssettMentPaymentData.remove("AssesmentNo");
        if (getAssettMentPaymentData.containsKey("OldAssesmentNo"))
            getAssettMentPaymentData.remove("OldAssesmentNo");
        if (getAssettMentPaymentData.containsKey("Ownername"))
            getAssettMentPaymentData.remove("Ownername");
        if (getAssettMentPaymentData.containsKey("Address"))
            getAssettMentPaymentData.remove("Address");
        if (getAssettMentPaymentData.containsKey("WardName"))
            getAssettMentPaymentData.remove("WardName");
        if (getAssettMentPaymentData.containsKey("ZoneName"))
            getAssettMentPaymentData.remove("ZoneName");
        if (getAssettMentPaymentData.containsKey("MobileNo"))
            getAssettMentPaymentData.remove("MobileNo");
        if (getAssettMentPaymentData.containsKey("PropertyTypeName"))
            getAssettMentPaymentData.remove("PropertyTypeName");
        if (getAssettMentPaymentData.containsKey("BuildUsageName"))
            getAssettMentPaymentData.remove("BuildUsageName");
        if (getAssettMentPaymentData.containsKey("TaxBalValue"))
            getAssettMentPaymentData.remove("TaxBalValue");
        if (getAssettMentPaymentData.containsKey("ChequePenaltyBalValue"))
            getAssettMentPaymentData.remove("ChequePenaltyBalValue");
        if (getAssettMentPaymentData.containsKey("AdvanceAmount"))
            getAssettMentPaymentData.remove("AdvanceAmount");
        if (getAssettMentPaymentData.containsKey("TotalBalance"))
            getAssettMentPaymentData.remove("TotalBalance");
        return getAssettMentPaymentData;
    }

    /**
     * Receipt view that lists fields of the first Payment_Summary entry as rows, plus a
     * Payment_Details list in a recycler. The details list is filled only when Payment_Summary
     * exists.
     */
    public void showTamilNaduRecieptDetails(Context context, JsonObject jsonObject, LayoutInflater inflater) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.tamil_nadu_receipt_details);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        ImageView imageClose = dialog.findViewById(R.id.iv_CloseDialog);
        RecyclerView payment_details = dialog.findViewById(R.id.recyclerView_PaymentDetails);
        TextView tvDone = dialog.findViewById(R.id.textView_doneTMC);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (jsonObject.has("data")) {
            if (jsonObject.get("data").getAsJsonObject().has("Payment_Summary")) {
                JsonArray paymentSummary = jsonObject.get("data").getAsJsonObject().get("Payment_Summary").getAsJsonArray();
                JsonObject object = paymentSummary.get(0).getAsJsonObject();
                LinearLayout linearLayout = dialog.findViewById(R.id.ll_assessmentContainer);
                LinkedHashMap<String, String> getAssettMentPaymentData = createRecieptDetails(object);
                Set<String> setAssessment = getAssettMentPaymentData.keySet();

                linearLayout.removeAllViews();
                for (String getAssessmentKey : setAssessment) {
                    ViewGroup layoutInfo = (ViewGroup) inflater.inflate(R.layout.assessment_list, null);
                    TextView key = layoutInfo.findViewById(R.id.tv_profile_key);
                    TextView value = layoutInfo.findViewById(R.id.tv_profile_value);
                    key.setText(getAssessmentKey);
                    value.setText(getAssettMentPaymentData.get(getAssessmentKey));
                    linearLayout.addView(layoutInfo);

                }
                if (jsonObject.get("data").getAsJsonObject().has("Payment_Details")) {
                    JsonArray paymentDetailsList = jsonObject.get("data").getAsJsonObject().get("Payment_Details").getAsJsonArray();
                    PaymentDetailAdapter paymentDetailAdapter = new PaymentDetailAdapter(context, paymentDetailsList);
                    payment_details.setAdapter(paymentDetailAdapter);
                }
            }
        }
    }

    /**
     * Maps a payment summary entry to readable labels in a fixed order. Only present keys are
     * included, and no other keys are copied.
     */
    public static LinkedHashMap<String, String> createRecieptDetails(JsonObject jsonObject) {
        LinkedHashMap<String, String> getAssettMentPaymentData = new LinkedHashMap<>();
        if (jsonObject.has("ReceiptNumber"))
            getAssettMentPaymentData.put("Receipt Number", jsonObject.get("ReceiptNumber").getAsString());
        if (jsonObject.has("ReceiptDate"))
            getAssettMentPaymentData.put("Receipt Date", jsonObject.get("ReceiptDate").getAsString());
        if (jsonObject.has("AssesmentNo"))
            getAssettMentPaymentData.put("Assesment No", jsonObject.get("AssesmentNo").getAsString());
        if (jsonObject.has("OldAssesmentNo"))
            getAssettMentPaymentData.put("Old Assesment No", jsonObject.get("OldAssesmentNo").getAsString());
        if (jsonObject.has("ApplicantName"))
            getAssettMentPaymentData.put("Applicant Name", jsonObject.get("ApplicantName").getAsString());
        if (jsonObject.has("MobileNo"))
            getAssettMentPaymentData.put("Mobile No", jsonObject.get("MobileNo").getAsString());
        if (jsonObject.has("WardName"))
            getAssettMentPaymentData.put("Ward Name", String.valueOf(jsonObject.get("WardName").getAsString()));
        if (jsonObject.has("InstrumentTypeName"))
            getAssettMentPaymentData.put("Instrument Type Name", jsonObject.get("InstrumentTypeName").getAsString());
        if (jsonObject.has("InstrumentDate"))
            getAssettMentPaymentData.put("Instrument Date", jsonObject.get("InstrumentDate").getAsString());
        if (jsonObject.has("InstrumentNo"))
            getAssettMentPaymentData.put("Instrument No", String.valueOf(jsonObject.get("InstrumentNo").getAsString()));
        if (jsonObject.has("InstrumentAmount"))
            getAssettMentPaymentData.put("Instrument Amount", String.valueOf(jsonObject.get("InstrumentAmount").getAsString()));
        if (jsonObject.has("BankName"))
            getAssettMentPaymentData.put("Bank Name", String.valueOf(jsonObject.get("BankName").getAsString()));
        if (jsonObject.has("BankBranchName"))
            getAssettMentPaymentData.put("Bank Branch Name", String.valueOf(jsonObject.get("BankBranchName").getAsString()));
        if (jsonObject.has("ApprovalNo"))
            getAssettMentPaymentData.put("Approval No", String.valueOf(jsonObject.get("ApprovalNo").getAsString()));

        return getAssettMentPaymentData;
    }

    /**
     * Reuses the assessment entry layout to ask for a consumer number. The radio buttons are
     * hidden only under the same municipal-type preference. Done requires non-empty input and
     * passes it as the first argument of checkAssessmentValue, leaving the dialog open for the
     * callback.
     */
    public static void displayUPPCLDetailDialog(Context context, CheckAssessmentDetails checkAssessmentDetails) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tamil_naidu_municipal_dialog, null, false);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView closeImage = dialogView.findViewById(R.id.iv_CloseDialog);
        EditText editTextAssessmentNumber = dialogView.findViewById(R.id.editText_assessmentNumber);
        TextView tvCancel = dialogView.findViewById(R.id.textView_cancelTMC);
        TextView tvDone = dialogView.findViewById(R.id.textView_doneTMC);
        TextView tvHeading = dialogView.findViewById(R.id.textView_headingUppcl);
        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            RadioButton radioButtonNewAssessment = dialogView.findViewById(R.id.radioButton_NewAssessment);
            RadioButton radioButtonOldAssessment = dialogView.findViewById(R.id.radioButton_OldAssessment);
            radioButtonNewAssessment.setVisibility(View.GONE);
            radioButtonOldAssessment.setVisibility(View.GONE);
        }
        tvHeading.setText("Consumer Number");
        editTextAssessmentNumber.setHint("Enter Consumer Number");
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextAssessmentNumber.getText().toString().length() < 1) {
                    CommonUtils.showToast("Please enter assessment number");
                } else
                    checkAssessmentDetails.checkAssessmentValue(editTextAssessmentNumber.getText().toString(), "", dialog, "", "", "", "", "", "");

            }
        });
    }

    /**
     * Shows a consumer's bill: the due amount from accountInfo, editable unless the connection is
     * prepaid, and detail rows from createUppclBillDetails. The pay button checks the connection
     * type, the amount range and the required fields, then applies a minimum-payment rule before
     * calling checkAssessmentValue with the consumer's details. Only the close icon dismisses.
     */
    public static void showUppclBillDetails(Context context, JsonObject jsonObject, CheckAssessmentDetails checkAssessmentDetails, LayoutInflater inflater) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.uppcl_bill_details);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        ImageView imageClose = dialog.findViewById(R.id.iv_CloseDialog);
        TextView uppclAmount = dialog.findViewById(R.id.textView_uppclAmount);
        TextView uppclBill = dialog.findViewById(R.id.textView_UppclBill);
        EditText payableAmount = dialog.findViewById(R.id.editText_payableAmountUppcl);

        // Without a JSON object in `data`, the pay button gets no listener and only a toast
        // appears. The close icon still works.
        if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            if (data.has("accountInfo")) {
                uppclAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(parseDouble(data.get("accountInfo").getAsString()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                payableAmount.setText(data.get("accountInfo").getAsString());
            }

            // tdsStatus defaults to false when absent. It selects the quarter-of-due minimum rule
            // at pay time.
            boolean tdsStatus = false;
            if (data.has("tdsStatus")) {
                tdsStatus = data.get("tdsStatus").getAsBoolean();
            }
            String connectionType = null;
            // A "prepaid" connection locks the amount field. Paying is blocked again at click time
            // for both "prepaid" and "SMPREPAID".
            if (data.has("connectionType")) {
                connectionType = data.get("connectionType").getAsString();
                if (connectionType.equalsIgnoreCase("prepaid"))
                    payableAmount.setEnabled(false);
            }


            LinearLayout linearLayout = dialog.findViewById(R.id.ll_uppclBillDetails);
            LinkedHashMap<String, String> getUPPCLBillData = createUppclBillDetails(data);


            Set<String> setUPPCLBill = getUPPCLBillData.keySet();
            linearLayout.removeAllViews();
            for (String getUPPCLBill : setUPPCLBill) {
                ViewGroup layoutInfo = (ViewGroup) inflater.inflate(R.layout.assessment_list, null);
                TextView key = layoutInfo.findViewById(R.id.tv_profile_key);
                TextView value = layoutInfo.findViewById(R.id.tv_profile_value);
                key.setText(getUPPCLBill);
                value.setText(getUPPCLBillData.get(getUPPCLBill));
                linearLayout.addView(layoutInfo);
            }


            boolean finalTdsStatus = tdsStatus;
            String finalConnectionType = connectionType;
            uppclBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("prepaid".equalsIgnoreCase(finalConnectionType) || "SMPREPAID".equalsIgnoreCase(finalConnectionType)) {
                        CommonUtils.showToast("Payment not Allowed for Prepaid Connection");
                        return;
                    }
                    // Checks in order: amount entered; amount not above the due amount; due amount
                    // above zero. Then billID, consumerNumber, connectionType, discom and
                    // consumerName must each be present and non-null, with a toast naming the
                    // first one missing.
                    if (payableAmount.getText().toString().length() < 1)
                        CommonUtils.showToast("Enter Amount");

                    else if (parseDouble(payableAmount.getText().toString()) > parseDouble(data.get("accountInfo").getAsString())) {
                        CommonUtils.showToast("Amount should be less than or equal to payable amount");

                    } else if (parseDouble(data.get("accountInfo").getAsString()) <= 0.00)
                        CommonUtils.showToast("No due pending");
                    else {
                        if (data.has("billID") && !data.get("billID").isJsonNull()) {
                            if (data.has("consumerNumber") && !data.get("consumerNumber").isJsonNull()) {
                                if (data.has("connectionType") && !data.get("connectionType").isJsonNull()) {
                                    if (data.has("discom") && !data.get("discom").isJsonNull()) {
                                        if (data.has("consumerName") && !data.get("consumerName").isJsonNull()) {

                                            // divisionName is optional and becomes "" when absent
                                            // or null.
                                            String divisionName = data.has("divisionName") && !data.get("divisionName").isJsonNull() ? data.get("divisionName").getAsString() : "";
                                            // With TDS, the minimum is a quarter of the due
                                            // amount. Due 800 gives a minimum of 200, so 150 is
                                            // refused and 200 passes.
                                            if (finalTdsStatus) {
                                                double tdsAmount = parseDouble(data.get("accountInfo").getAsString()) / 4;
                                                if (parseDouble(payableAmount.getText().toString()) < tdsAmount) {
                                                    CommonUtils.showToast("Minimum amount should be " + tdsAmount);
                                                } else {
                                                    checkAssessmentDetails.checkAssessmentValue(payableAmount.getText().toString(), "", dialog,
                                                            data.get("consumerNumber").getAsString(), data.get("billID").getAsString(), data.get("connectionType").getAsString(),
                                                            data.get("discom").getAsString(), divisionName, data.get("consumerName").getAsString());
                                                }
                                            } else {
                                                // Without TDS, a due amount above 100 needs at least
                                                // 100, so due 450 refuses 80 and accepts 100. A due
                                                // amount of 100 or less must be paid in full, so due
                                                // 60 refuses 40 and accepts 60.
                                                if (parseDouble(data.get("accountInfo").getAsString()) > 100) {
                                                    if (parseDouble(payableAmount.getText().toString()) < 100) {
                                                        CommonUtils.showToast("Minimum amount should be 100 ");
                                                    } else {
                                                        checkAssessmentDetails.checkAssessmentValue(payableAmount.getText().toString(), "", dialog,
                                                                data.get("consumerNumber").getAsString(), data.get("billID").getAsString(), data.get("connectionType").getAsString(),
                                                                data.get("discom").getAsString(), divisionName, data.get("consumerName").getAsString());
                                                    }
                                                } else {
                                                    if (parseDouble(payableAmount.getText().toString()) < parseDouble(data.get("accountInfo").getAsString())) {
                                                        CommonUtils.showToast("Minimum amount should be total payable amount ");
                                                    } else {
                                                        checkAssessmentDetails.checkAssessmentValue(payableAmount.getText().toString(), "", dialog,
                                                                data.get("consumerNumber").getAsString(), data.get("billID").getAsString(), data.get("connectionType").getAsString(),
                                                                data.get("discom").getAsString(), divisionName, data.get("consumerName").getAsString());
                                                    }
                                                }

                                            }
                                        } else {
                                            CommonUtils.showToast("consumerName can not be null");
                                        }
                                    } else {
                                        CommonUtils.showToast("discom can not be null");
                                    }
                                } else {
                                    CommonUtils.showToast(" connectionType can not be null");
                                }
                            } else {
                                CommonUtils.showToast("Consumer no can not be null");
                            }
                        } else {
                            CommonUtils.showToast("Bill ID can not be null");
                        }
                    }
                }
            });


        } else
            CommonUtils.showToast("No data available");
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Readable bill rows in a fixed order. Most fields are skipped when empty, but the three
     * address lines are added whenever present, even if blank.
     */
    private static LinkedHashMap<String, String> createUppclBillDetails(JsonObject data) {
        LinkedHashMap<String, String> getUppclBillData = new LinkedHashMap<>();
        JsonObject jsonObject = new JsonObject();
        if (data.has("consumerNumber") && !isEmpty(data.get("consumerNumber").getAsString()))
            getUppclBillData.put("Consumer Number", data.get("consumerNumber").getAsString());
        if (data.has("consumerName") && !isEmpty(data.get("consumerName").getAsString()))
            getUppclBillData.put("Consumer Name", data.get("consumerName").getAsString());
        if (data.has("accountInfo") && !isEmpty(data.get("accountInfo").getAsString()))
            getUppclBillData.put("Account Info", data.get("accountInfo").getAsString());
        if (data.has("addressLine1"))
            getUppclBillData.put("AddressLine1", data.get("addressLine1").getAsString());
        if (data.has("addressLine2"))
            getUppclBillData.put("AddressLine2", data.get("addressLine2").getAsString());
        if (data.has("addressLine3"))
            getUppclBillData.put("AddressLine3", data.get("addressLine3").getAsString());
        if (data.has("city") && !isEmpty(data.get("city").getAsString()))
            getUppclBillData.put("City", data.get("city").getAsString());
        if (data.has("pincode") && !isEmpty(data.get("pincode").getAsString()))
            getUppclBillData.put("Pincode", data.get("pincode").getAsString());

        if (data.has("purposeOfSupply") && !isEmpty(data.get("purposeOfSupply").getAsString()))
            getUppclBillData.put("Purpose Of Supply", data.get("purposeOfSupply").getAsString());
        if (data.has("snactionedLoadInBHP") && !isEmpty(data.get("snactionedLoadInBHP").getAsString()))
            getUppclBillData.put("Snactioned Load In BHP", data.get("snactionedLoadInBHP").getAsString());
        if (data.has("snactionedLoadInKVA") && !isEmpty(data.get("snactionedLoadInKVA").getAsString()))
            getUppclBillData.put("Snactioned Load In KVA", data.get("snactionedLoadInKVA").getAsString());
        if (data.has("snactionedLoadInKW") && !isEmpty(data.get("snactionedLoadInKW").getAsString()))
            getUppclBillData.put("Snactioned Load In KW", data.get("snactionedLoadInKW").getAsString());
        // tdsStatus is checked as a string for emptiness, then shown as "true" or "false" from its
        // boolean value.
        if (data.has("tdsStatus") && !isEmpty(data.get("tdsStatus").getAsString()))
            getUppclBillData.put("Tds Status", String.valueOf(data.get("tdsStatus").getAsBoolean()));
        if (data.has("discom") && !isEmpty(data.get("discom").getAsString()))
            getUppclBillData.put("Discom", data.get("discom").getAsString());
        if (data.has("mobile") && !isEmpty(data.get("mobile").getAsString()))
            getUppclBillData.put("Mobile", data.get("mobile").getAsString());
        if (data.has("email") && !isEmpty(data.get("email").getAsString()))
            getUppclBillData.put("email", data.get("email").getAsString());
        if (data.has("billID") && !isEmpty(data.get("billID").getAsString()))
            getUppclBillData.put("Bill ID", data.get("billID").getAsString());
        if (data.has("billAmount") && !isEmpty(data.get("billAmount").getAsString()))
            getUppclBillData.put("Bill Amount", data.get("billAmount").getAsString());
        if (data.has("billDueDate") && !isEmpty(data.get("billDueDate").getAsString()))
            getUppclBillData.put("Bill Due Date", data.get("billDueDate").getAsString());
        if (data.has("lastPaidAmount") && !isEmpty(data.get("lastPaidAmount").getAsString()))
            getUppclBillData.put("Last Paid Amount", data.get("lastPaidAmount").getAsString());
        if (data.has("lastPaymentDate") && !isEmpty(data.get("lastPaymentDate").getAsString()))
            getUppclBillData.put("Last Payment Date", data.get("lastPaymentDate").getAsString());
        if (data.has("billDate") && !isEmpty(data.get("billDate").getAsString()))
            getUppclBillData.put("Bill Date", data.get("billDate").getAsString());
        if (data.has("connectionType") && !isEmpty(data.get("connectionType").getAsString()))
            getUppclBillData.put("Connection Type", data.get("connectionType").getAsString());
        if (data.has("divCode") && !isEmpty(data.get("divCode").getAsString()))
            getUppclBillData.put("Div Code", data.get("divCode").getAsString());
        if (data.has("divisionName") && !isEmpty(data.get("divisionName").getAsString()))
            getUppclBillData.put("Div Name", data.get("divisionName").getAsString());
        if (data.has("subDivisionName") && !isEmpty(data.get("subDivisionName").getAsString()))
            getUppclBillData.put("Sub Div Name", data.get("subDivisionName").getAsString());
        if (data.has("sdoCode") && !isEmpty(data.get("sdoCode").getAsString()))
            getUppclBillData.put("Sdo Code", data.get("sdoCode").getAsString());
        return getUppclBillData;
    }

    /**
     * Read-only summary of the last settlement, with print and settle buttons. Print passes the
     * raw JSON to printSettleMentSummary, and settle passes the dialog to doSettlementCall. Fields
     * are filled only from a "success" result.
     */
    public void lastSettlementDetailsDialog(Activity activity, JSONObject jsonObject, SettlementSummaryInterface settlementSummaryInterface) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.last_settlement_summary_dialog, null, false);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView close = dialogView.findViewById(R.id.iv_CloseDialogSettlementSummary);

        TextView merchant = dialogView.findViewById(R.id.textView_merchant);
        TextView merchantAddress = dialogView.findViewById(R.id.textView_merchantAddress);
        TextView tvDate = dialogView.findViewById(R.id.textView_Date);
        TextView tvTime = dialogView.findViewById(R.id.textView_time);
        TextView tvAcquirerName = dialogView.findViewById(R.id.textView_AcquirerName);
        TextView tvMerchantId = dialogView.findViewById(R.id.textView_MerchantId);
        TextView tvTerminalId = dialogView.findViewById(R.id.textView_terminalId);
        TextView tvBatchNumber = dialogView.findViewById(R.id.textView_batchNumber);
        TextView tvHost = dialogView.findViewById(R.id.textView_Host);
        TextView tvTxnCount = dialogView.findViewById(R.id.textView_Count);
        TextView tvAmount = dialogView.findViewById(R.id.textView_Amount);
        TextView btnPrintSettlement = dialogView.findViewById(R.id.btn_print);
        TextView btnDosettlement = dialogView.findViewById(R.id.btn_DoSettlement);
        btnPrintSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settlementSummaryInterface.printSettleMentSummary(jsonObject);
            }
        });
        btnDosettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settlementSummaryInterface.doSettlementCall(dialog);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            // The same guarded walk as the confirmation dialog, reading the first
            // transactionSummary entry. It also shows merchant address and acquirer, and takes
            // count and amount only from the grand totals.
            if (jsonObject.has("result") && jsonObject.get("result").equals("success")) {
                if (jsonObject.has("settlementSummary")) {
                    JSONObject settlementSummary = jsonObject.getJSONObject("settlementSummary");
                    if (settlementSummary.has("transactionSummary")) {
                        JSONArray transactionSummaryArray = settlementSummary.getJSONArray("transactionSummary");
                        if (transactionSummaryArray.getJSONObject(0).has("BatchDetails")) {
                            JSONObject jsonObjectBatchDetails = transactionSummaryArray.getJSONObject(0).getJSONObject("BatchDetails");
                            if (jsonObjectBatchDetails.has("merchant")) {
                                merchant.setText(jsonObjectBatchDetails.getString("merchant"));
                            }
                            if (jsonObjectBatchDetails.has("merchantAddress")) {
                                merchantAddress.setText(jsonObjectBatchDetails.getString("merchantAddress"));
                            }
                            if (jsonObjectBatchDetails.has("date")) {
                                tvDate.setText(jsonObjectBatchDetails.getString("date"));
                            }
                            if (jsonObjectBatchDetails.has("time")) {
                                tvTime.setText(jsonObjectBatchDetails.getString("time"));
                            }
                            if (jsonObjectBatchDetails.has("acquirerName")) {
                                tvAcquirerName.setText(jsonObjectBatchDetails.getString("acquirerName"));
                            }
                            if (jsonObjectBatchDetails.has("merchantId")) {
                                tvMerchantId.setText(jsonObjectBatchDetails.getString("merchantId"));
                            }
                            if (jsonObjectBatchDetails.has("terminalId")) {
                                tvTerminalId.setText(jsonObjectBatchDetails.getString("terminalId"));
                            }
                            if (jsonObjectBatchDetails.has("batchNumber")) {
                                tvBatchNumber.setText(jsonObjectBatchDetails.getString("batchNumber"));
                            }
                            if (jsonObjectBatchDetails.has("host")) {
                                tvHost.setText(jsonObjectBatchDetails.getString("host"));
                            }
                        }
                        if (transactionSummaryArray.getJSONObject(0).has("grandTotals")) {
                            JSONObject jsonObjectGrandTotals = transactionSummaryArray.getJSONObject(0).getJSONObject("grandTotals");
                            if (jsonObjectGrandTotals.has("grandTransactionCounts")) {
                                tvTxnCount.setText(jsonObjectGrandTotals.getString("grandTransactionCounts"));
                            }
                            if (jsonObjectGrandTotals.has("grandTransactionAmount")) {
                                tvAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(jsonObjectGrandTotals.getDouble("grandTransactionAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                            }
                        }
                    }
                }
            }
        } catch (JSONException exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }

    }

    /**
     * Full-image viewer with pinch zoom. The image at `imagePath` loads through Picasso with a
     * placeholder and error drawable.
     */
    public static void showCustomImageView(Context context,String imagePath) {
        Dialog cashDialog = new Dialog(context);
        cashDialog.getWindow().setContentView(R.layout.custom_invoice_image_layout);
        cashDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashDialog.getWindow().setGravity(Gravity.CENTER);
        cashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TouchImageView touchImageView = cashDialog.findViewById(R.id.ivInvoiceImages);
        ImageView ivClose = cashDialog.findViewById(R.id.ivImageClose);
        // Raises the close icon's elevation, keeping it drawn above the zoomable image.
        ivClose.setElevation(100F);
        // NO_CACHE and NO_STORE make Picasso skip its memory cache on read and write, so the path
        // is fetched fresh each time it is opened.
        Picasso.with(context)
                .load(imagePath)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(touchImageView);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashDialog.dismiss();
            }
        });
        cashDialog.setCanceledOnTouchOutside(false);
        cashDialog.setCancelable(true);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        cashDialog.getWindow().setAttributes(CommonUtils.getDialog(cashDialog, context));
        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            cashDialog.getWindow().setLayout(6 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        } else {
            cashDialog.getWindow().setLayout(3 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        }
        cashDialog.show();
    }

    /**
     * Price and quantity editor for a refund item, pre-filled from `orderItem` when given. Both
     * values must be non-empty and at least 1. On success the dialog closes first, then
     * updateProductPrice receives both as doubles.
     */
    public static void showProductPriceDialog(Activity context, RefundWithoutInvoicePreviewFragment.setProductPrice getPrice, OrderItem orderItem) {
        Dialog cashDialog = new Dialog(context, R.style.DialogTheme);
        cashDialog.setContentView(R.layout.update_product_price);
        cashDialog.setCanceledOnTouchOutside(true);
        cashDialog.setCancelable(false);
        cashDialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Sets six sevenths of the width with wrap-content height. The branch below then sets the
        // width again using the window's current height.
        cashDialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            cashDialog.getWindow().setLayout(6 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        } else {
            cashDialog.getWindow().setLayout(3 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        }

        EditText etProductActualPrice = cashDialog.findViewById(R.id.editTextProductPrice);
        EditText etquantity = cashDialog.findViewById(R.id.editTextProductQuantity);
        ImageView ivClose = cashDialog.findViewById(R.id.iv_CloseDialog);
        TextView tvAdd = cashDialog.findViewById(R.id.textViewSaveProductInfo);
        if (orderItem != null) {
            etProductActualPrice.setText(String.valueOf(orderItem.getProductActualPrice()));
            // The quantity is shown truncated to an int, so 2.5 appears as "2", though the field
            // accepts whatever is typed back.
            etquantity.setText((int) orderItem.getQuantityOrdered() + "");
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashDialog.dismiss();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty(etProductActualPrice.getText().toString())) {
                    CommonUtils.showToast("Please enter price");
                } else if (isEmpty(etquantity.getText().toString())) {
                    CommonUtils.showToast("Please enter quantity");
                } else if (parseDouble(etProductActualPrice.getText().toString()) < 1) {
                    CommonUtils.showToast("Please enter minimum 1");
                } else if (parseDouble(etquantity.getText().toString()) < 1) {
                    CommonUtils.showToast("Please enter minimum 1 quantity");
                } else {
                    cashDialog.dismiss();
                    getPrice.updateProductPrice(parseDouble(etProductActualPrice.getText().toString()), parseDouble(etquantity.getText().toString()));
                }
            }
        });
    }

    /**
     * Collects an invoice date, which is required and picked from a calendar, and an invoice
     * number, which is optional. getInvoiceInfo receives the number or "", the date text and the
     * dialog, and owns closing it.
     */
    public static void showInvoiceDateInvoiceNumberDialog(Activity context, RefundWithoutInvoicePreviewFragment.setOrderInvoiceNumber invoiceNumber) {
        Dialog cashDialog = new Dialog(context, R.style.DialogTheme);
        cashDialog.setContentView(R.layout.invoice_date_number_dialog);
        cashDialog.setCanceledOnTouchOutside(true);
        cashDialog.setCancelable(false);
        cashDialog.show();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        cashDialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        EditText etinvoiceNumber = cashDialog.findViewById(R.id.editTextInvoiceNumber);
        EditText etinvoiceDate = cashDialog.findViewById(R.id.editTextInvoiceDate);
        // A one-element array gives the lambda a mutable slot, so the picker can dismiss itself
        // after a date is chosen.
        DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];
        ImageView ivClose = cashDialog.findViewById(R.id.iv_CloseDialog);
        TextView tvAdd = cashDialog.findViewById(R.id.textViewSaveInvoiceData);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashDialog.dismiss();
            }
        });
        // The date field is fully non-editable by keyboard. Its text changes only through the
        // picker callback.
        etinvoiceDate.setFocusable(false);
        etinvoiceDate.setFocusableInTouchMode(false);
        etinvoiceDate.setClickable(false);
        etinvoiceDate.setCursorVisible(false);
        etinvoiceDate.setInputType(InputType.TYPE_NULL);

        etinvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created on every tap, with the format string from
                // CommonUtils.getFormattedDate. The chosen date is written back as
                // CommonUtils.getReadableDate(year, month, day).
                String formatDate = CommonUtils.getFormattedDate("dd-mm-yyyy");
                datePickerDialog[0] = new DatePickerDialog(context, formatDate, (year, monthOfYear, dayOfMonth) -> {

                    datePickerDialog[0].dismiss();
                    etinvoiceDate.setText(CommonUtils.getReadableDate(year, monthOfYear, dayOfMonth));
                });
                datePickerDialog[0].show();


            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty(etinvoiceDate.getText().toString())) {
                    CommonUtils.showToast("Please enter invoice date");
                } else {

                    invoiceNumber.
                            getInvoiceInfo(isEmpty(etinvoiceNumber.getText().toString()) ? "" : etinvoiceNumber.getText().toString(), etinvoiceDate.getText().toString(), cashDialog);
                }

            }
        });
    }

    /**
     * Asks for a price for a product being refunded without an invoice. An empty field shows a
     * toast. Otherwise it sets the parsed price on the given Product object, closes the dialog and
     * passes that same object to addProduct.
     */
    public void showAddProductPriceForRefundWithoutInvoiceDialog(Activity activity, Product product, AddProductPrice addProductListener) {
        Dialog dialogAddProduct = new Dialog(activity, R.style.DialogTheme);
        dialogAddProduct.setContentView(R.layout.product_price_dialog);
        dialogAddProduct.setCanceledOnTouchOutside(true);
        dialogAddProduct.setCancelable(false);
        dialogAddProduct.show();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Despite the variable name, this is the price field. Its value becomes the product price.
        EditText editTextProductQuantity = dialogAddProduct.findViewById(R.id.editTextProductPrice);
        TextView tvAdd = dialogAddProduct.findViewById(R.id.textViewSaveInvoiceData);
        ImageView ivClose = dialogAddProduct.findViewById(R.id.iv_CloseDialog);

        if (!activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialogAddProduct.getWindow().setLayout(6 * width / 7,
                    dialogAddProduct.getWindow().getAttributes().height);
        } else {
            dialogAddProduct.getWindow().setLayout(3 * width / 7,
                    dialogAddProduct.getWindow().getAttributes().height);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddProduct.dismiss();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty(editTextProductQuantity.getText().toString())) {
                    CommonUtils.showToast("Please enter product price");
                } else {
                    product.setProductPrice(parseDouble((editTextProductQuantity.getText().toString())));

                    dialogAddProduct.dismiss();
                    addProductListener.addProduct(product);
                }

            }
        });

    }
    /**
     * Error popup for a device settlement. The header becomes "Error - " plus the title only when
     * the title is non-empty; otherwise the layout's own header stays. Any exception while
     * building it is printed and the popup is skipped.
     */
    public void showDeviceSettlementErrorDialog(Context context, String title, String message) {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.settlement_error_dialog, null, false);


            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();

            int width = context.getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvHeader=dialogView.findViewById(R.id.tv_header);
            TextView tvDone = dialogView.findViewById(R.id.textViewErrorDone);
            TextView tvMessage = dialogView.findViewById(R.id.textViewErrorMessage);
            if(!isEmpty(title))
                tvHeader.setText("Error - "+title);
            tvMessage.setText(message);
            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    /**
     * Receives the product after its price has been set by the refund price dialog.
     */
    public interface AddProductPrice {
        void addProduct(Product product);
    }

    /**
     * Yes/no prompt built on the settlement confirmation layout. Back cannot close it, and neither
     * button dismisses it, so the listener must close the returned dialog.
     */
    public static Dialog showConfirmationDialog(Context context, String title,DialogClick listener){
        Dialog cashDialog = new Dialog(context,R.style.DialogTheme);
        cashDialog.setContentView(R.layout.finalsettlement_confirmation_dialog);
        cashDialog.setCanceledOnTouchOutside(true);
        cashDialog.setCancelable(false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        TextView tvTitle=cashDialog.findViewById(R.id.textViewSettlementTitle);
        TextView tvNo=cashDialog.findViewById(R.id.textViewbuttonCancelSettleMent);
        TextView tvYes=cashDialog.findViewById(R.id.textViewProceedToFinalSettlement);

        tvTitle.setText(title);
        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            cashDialog.getWindow().setLayout(6 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        } else {
            cashDialog.getWindow().setLayout(3 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        }

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onCancel(cashDialog);

            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDone(cashDialog);
            }
        });
        cashDialog.show();
        return cashDialog;
    }

    public static  void editBillingAddressDialog(Context context,Chain chain,CustomerAddress address,DialogClick listener) {
        Dialog cashDialog = new Dialog(context,R.style.DialogTheme);

        cashDialog.setContentView(R.layout.layout_new_address);

        cashDialog.setCanceledOnTouchOutside(true);
        cashDialog.setCancelable(false);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout rl_new_address = cashDialog.findViewById(R.id.rl_new_address);

        ImageView iv_address_cross = cashDialog.findViewById(R.id.iv_address_cross);

        ImageView iv_address_save = cashDialog.findViewById(R.id.iv_address_save);

        EditText etAddressLine1 = cashDialog.findViewById(R.id.et_address_line1);
        EditText etAddressLine2 = cashDialog.findViewById(R.id.et_address_line2);
        EditText etCountry = cashDialog.findViewById(R.id.et_country);
        EditText etState = cashDialog.findViewById(R.id.et_state);
        EditText etCity = cashDialog.findViewById(R.id.et_city);
        EditText etZipCode = cashDialog.findViewById(R.id.et_zip_code);
        EditText etname = cashDialog.findViewById(R.id.etName);
        EditText etPhoneNumber = cashDialog.findViewById(R.id.etPhoneNumber);
        EditText etEmail = cashDialog.findViewById(R.id.etEmail);


        // Makes the address form visible, since the shared layout may start with it hidden.
        rl_new_address.setVisibility(View.VISIBLE);
        if(address!=null){
            if(!isEmpty(address.getAddressLine1()))
                etAddressLine1.setText(address.getAddressLine1());
            if(!isEmpty(address.getAddressLine2()))
                etAddressLine2.setText(address.getAddressLine2());
            if(!isEmpty(address.getCountry()))
                etCountry.setText(address.getCountry());
            if(!isEmpty(address.getState()))
                etState.setText(address.getState());
            if(!isEmpty(address.getCity()))
                etCity.setText(address.getCity());
            // A non-empty pin code is shown and locked. An empty one leaves the zip field
            // editable.
            if(!isEmpty(address.getPinCode())){
                etZipCode.setText(address.getPinCode());
                etZipCode.setEnabled(false);
            }

            if(!isEmpty(address.getName()))
                etname.setText(address.getName());
                if(!isEmpty(address.getPhoneNumber()))
                    etPhoneNumber.setText(address.getPhoneNumber());
                if(!isEmpty(address.getEmail()))
                    etEmail.setText(address.getEmail());

            etAddressLine1.setEnabled(false);
            etCountry.setEnabled(false);
            etState.setEnabled(false);

        }

        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            cashDialog.getWindow().setLayout(6 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        } else {
            cashDialog.getWindow().setLayout(3 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        }

        iv_address_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onCancel(cashDialog);

            }
        });
        iv_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(com.ixvefen.application.mpos.error.StringUtils.isEmpty(etAddressLine2.getText().toString())){
                    etAddressLine2.setError("Can't be empty!");
                }
                else if(com.ixvefen.application.mpos.error.StringUtils.isEmpty(etCity.getText().toString())){
                    etCity.setError("Can't be empty!");

                }else {
                    listener.onDone(cashDialog);

                }
            }
        });
        cashDialog.show();
    }

    /**
     * Success notice showing only the amount, rounded and currency-formatted. Order ID, plan name
     * and the exit button are hidden. Back cannot close it, so the caller must dismiss the
     * returned dialog.
     */
    public static Dialog showSuccessCheckDialog(Context context, Double amount) {
        Dialog cashDialog = new Dialog(context, R.style.DialogTheme);
        cashDialog.setContentView(R.layout.dialog_credit_payment_success);
        cashDialog.setCanceledOnTouchOutside(true);
        cashDialog.setCancelable(false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        TextView tvAmount = cashDialog.findViewById(R.id.tv_order_amount);
        TextView tvOrderId = cashDialog.findViewById(R.id.tv_order_orderID);
        TextView tvPlanName = cashDialog.findViewById(R.id.tv_plan_name);
        TextView btnExit = cashDialog.findViewById(R.id.payment_back_button);

        tvAmount.setText("Amount : " + getCurrencyFormate(roundDouble(amount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvOrderId.setVisibility(View.GONE);
        tvPlanName.setVisibility(View.GONE);
        btnExit.setVisibility(View.GONE);

        if (!context.getResources().getBoolean(R.bool.isTabLayout)) {
            cashDialog.getWindow().setLayout(6 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        } else {
            cashDialog.getWindow().setLayout(3 * width / 7,
                    cashDialog.getWindow().getAttributes().height);
        }
        cashDialog.show();
        return cashDialog;
    }

}
