/*
 * Shows a date picker in a title-less dialog, starting on a given yyyy-MM-dd date. For the spa
 * industry that date is also the earliest date allowed. The given context must be an Activity,
 * because both constructors cast it; the activity is used for sizing and for hiding the keyboard.
 * Done passes the picked year, month and day to OnDoneClickedListener and then closes the dialog.
 * Cross closes it without a callback.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends Dialog {
    Activity activity;
    OnDoneClickedListener doneListener;
    DatePicker datePicker;
    Context context;

    /**
     * Uses the pick_date string as the header title.
     */
    public DatePickerDialog(Context context, String minDate, OnDoneClickedListener doneListener) {
        super(context);
        activity = (Activity) context;
        initPicker(minDate, context.getResources().getString(R.string.pick_date), doneListener);
    }

    public DatePickerDialog(Context context, String title, String minDate, OnDoneClickedListener doneListener) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        initPicker(minDate, title, doneListener);
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content has been added.
     */
    void initPicker(String minDate, String title, OnDoneClickedListener doneListener) {
        this.doneListener = doneListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_date_picker);

        datePicker = (DatePicker) findViewById(R.id.datepicker);
        // Text that does not match yyyy-MM-dd throws ParseException and falls back to today, with
        // no minimum date set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(minDate));
            // The date becomes the lower limit only when CommonUtils.isIndustrySpa() is true.
            // Otherwise it is just the first date shown.
            if (CommonUtils.isIndustrySpa())
                datePicker.setMinDate(c.getTimeInMillis());
            // No change listener is attached. The values are read from the picker when Done is
            // tapped.
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            setToToday();
        }

        ((TextView) findViewById(R.id.dialog_header_txt)).setText(title);

        findViewById(R.id.ic_calender_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The month comes from DatePicker.getMonth and is zero-based, so January is 0. With a null
        // listener, Done neither reports nor closes the dialog.
        findViewById(R.id.ic_calender_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatePickerDialog.this.doneListener != null) {
                    DatePickerDialog.this.doneListener.onDoneClicked(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    dismiss();
                }
            }
        });


        // Tablet layouts get window attributes from CommonUtils with factor 0.5. On phones the
        // helper is called, but its result is not applied to the window.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightBottom(this, activity, 0.5));
        } else {
            CommonUtils.getDialogSizeWithHeightBottom(this, activity, 0.01);
        }
        // On any dismiss, hides the soft keyboard from the activity's focused view, if one exists.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


            }
        });
    }

    /**
     * Used only when minDate cannot be parsed. It selects the current date and leaves the minimum
     * unset.
     */
    void setToToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    }

    /**
     * Lets callers change the picker after construction, for example its limits.
     */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    public interface OnDoneClickedListener {
        void onDoneClicked(int year, int month, int day);
    }
}
