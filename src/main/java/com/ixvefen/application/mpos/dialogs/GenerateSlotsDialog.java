/*
 * Asks for a number of days and requests reservation slot generation for the current store. The
 * constructor sizes the window, binds views, shows the store name when a store row exists, and
 * limits the day input through a DecimalRangeFilter from 1.0 to 2000.0. Generate rejects empty
 * input, then generateSlots disables the button and posts reservationDays, storeID and userID. A
 * true status dismisses the dialog; any other outcome re-enables the button so the user can retry.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.DecimalRangeFilter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateSlotsDialog extends Dialog {
    private TextView storeNameView;
    private TextView generateButton;
    private TextView cancelButton;
    private TextInputLayout dayInputLayout;
    private EditText numberOfDaysInput;

    public GenerateSlotsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_new_slot);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        getWindow().setAttributes(CommonUtils.getDialog(this, context));
        // Width is six sevenths of the screen width using integer division, for example 1400 px
        // gives 1200 px. The height keeps whatever CommonUtils.getDialog set.
        getWindow().setLayout((6 * width) / 7, getWindow().getAttributes().height);
        // Must run before anything below, since the store name, filter and listeners all use the
        // fields it assigns.
        bindViews();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        // With no stored store row, the name view keeps its layout default.
        if (storeInfo != null) {
            storeNameView.setText(storeInfo.getStoreName());
        }

        InputFilter[] filters = new InputFilter[1];
        // The bounds are passed to DecimalRangeFilter, so what the field accepts while typing
        // depends on that filter.
        filters[0] = new DecimalRangeFilter(1.0, 2000.0);
        numberOfDaysInput.setFilters(filters);

        generateButton.setOnClickListener(v -> onGenerateClick(v));

        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    private void onGenerateClick(View view) {

        String days = numberOfDaysInput.getText().toString();
        // The error is set on the TextInputLayout, not the EditText, so it shows under the field
        // and focus moves back to it.
        if (StringUtils.isEmpty(days)) {
            dayInputLayout.setError("Day cannot be empty");
            numberOfDaysInput.requestFocus();
            return;
        }

        // Uses the button's context for the later toast, so the success message does not depend on
        // the dialog still being shown.
        generateSlots(generateButton.getContext());
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void generateSlots(Context context) {
        // The button stays disabled while the request runs. Any outcome other than success turns it back on.
        CommonUtils.disableView(true, generateButton);

        JsonObject slotJson = new JsonObject();
        // Sends the day count as the typed string, not as a number.
        slotJson.addProperty("reservationDays", numberOfDaysInput.getText().toString());
        slotJson.addProperty("storeID", AppPreferences.getStoreID(getContext()));
        slotJson.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());

        ApiServiceFactory2.getClientAPIService()
                .generateReservationSlots(AppPreferences.getChainID(getContext()), slotJson)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            CommonUtils.disableView(false, generateButton);
                            CommonUtils.handleError(response, response.code(), true);
                            return;
                        }

                        // has("status") guards against a body without the key; a missing key is
                        // treated like a false status.
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            dismiss();
                            CommonUtils.showToast(context.getString(R.string.slot_generate__success));
                        } else {
                            CommonUtils.disableView(false, generateButton);
                            // A false status only shows a debug toast, and the dialog stays open
                            // with the button enabled again.
                            CommonUtils.showDebugToast("Status is false please check response");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.disableView(false, generateButton);
                        CommonUtils.handleError(t, -1, true);
                    }
                });
    }

    private void bindViews() {
        dayInputLayout = findViewById(R.id.input_day);
        numberOfDaysInput = findViewById(R.id.et_number_of_day);
        storeNameView = findViewById(R.id.tv_store_name);
        generateButton = findViewById(R.id.tv_generate);
        cancelButton = findViewById(R.id.tv_cancel);
    }
}
