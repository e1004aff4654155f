/*
 * Runs a modal Android dialog in which a chosen employee, after a password check, opens, closes or
 * reverts the store's trading day, or opens or closes a sales batch. The constructor fixes day or
 * batch mode. showDayOpenDialog builds the views and fills the labels through setValuesForDay or
 * setValuesForBatch, which both end in updateDialogLabels. It then fills the user spinner and
 * wires the buttons. The label methods set the shared fields posDate, dayClosed, currentDay and
 * currentBatch, which the done-button handler reads later, so they must run before any click.
 * Results go back through OnDayBatchStatusListener, and setBatchOpenClose finishes a batch once
 * the cash declaration page returns.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CashDeclaration.CashDeclarationActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CurrencyDeclarationDialogs;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance drives one dialog at a time. showDayOpenDialog must run before setBatchOpenClose,
 * because that method reads dialog, userSpinner and currentBatch, which are set only while the
 * dialog is being built.
 */
public class DayOpenDialog {

    private Context context;
    private Dialog dialog;
    private Spinner userSpinner;
    private EditText passwordField;
    private RadioGroup dayTypeGroup;
    private RadioButton openRadio;
    private RadioButton revertRadio;
    private ImageView calendarIcon;
    private TextInputLayout passwordLayout;
    private OnDayBatchStatusListener listener;
    private StoreDay currentDay;
    private StoreBatch currentBatch;
    private List<Employee> employees;
    /**
     * Once this is true, updateDialogLabels stops re-deciding whether the open/revert radio group
     * is visible. Later label refreshes, such as the one made when the revert radio is checked,
     * therefore cannot hide the group again.
     */
    private Boolean revertOptionShown = false;
    /**
     * Fixed at construction: true handles the store day, false handles a sales batch.
     */
    private boolean dayMode;
    /**
     * Filled in showDayOpenDialog and read only by datePicker, which uses its pos date to set the
     * earliest date that can be picked.
     */
    StoreDay lastClosedDay = null;
    /**
     * Set by setValuesForDay: true when no day is open, so the done button opens a day (or reverts
     * a closed one) instead of closing the current one.
     */
    boolean dayClosed = false;
    /**
     * POS date as a yyyy-MM-dd string, the shape datePicker builds. It is overwritten by
     * setValuesForDay, by checking the revert radio, by the date picker and by the batch branch of
     * updateDialogLabels, and openOrRevertDay writes it.
     */
    String posDate = "";
    /**
     * Built as a date, a space and the configured auto-close time. It is used to schedule the
     * alarm and is stored in preferences.
     */
    String autoLogoutDateTime = "";

    /**
     * Only stores its arguments; no view exists until showDayOpenDialog builds the dialog.
     */
    public DayOpenDialog(Context context, boolean dayMode, OnDayBatchStatusListener onDayBatchStatusListener) {
        this.context = context;
        this.listener = onDayBatchStatusListener;
        this.dayMode = dayMode;
    }

    public void showDayOpenDialog(Activity activity) {

        // A new Dialog is built on each call and replaces any earlier one held in the field.
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_days_batch);
        dialog.setCanceledOnTouchOutside(false);

        userSpinner = (Spinner) dialog.findViewById(R.id.spinner_username);
        passwordField = (EditText) dialog.findViewById(R.id.et_password);
        dayTypeGroup = (RadioGroup) dialog.findViewById(R.id.day_type_radio_group);
        openRadio = (RadioButton) dialog.findViewById(R.id.radio_open);
        revertRadio = (RadioButton) dialog.findViewById(R.id.radio_revert);
        calendarIcon = (ImageView) dialog.findViewById(R.id.iv_calender);
        passwordLayout = (TextInputLayout) dialog.findViewById(R.id.inputpassopendialog);
        // Loaded here so that the calendar's date bounds are ready before the icon can be tapped.
        if ((StoreDayDb.getLastClosedDay()) != null) {

            lastClosedDay = StoreDayDb.getLastClosedDay();

        }

        // In day mode the calendar shows only when no day is open, since only opening a day takes
        // a user-chosen POS date; batch mode always uses the open day's date or today.
        if (dayMode) {
            setValuesForDay();
            if (dayClosed) {
                calendarIcon.setVisibility(View.VISIBLE);
            } else {
                calendarIcon.setVisibility(View.GONE);
            }

        } else {
            setValuesForBatch();
            calendarIcon.setVisibility(View.GONE);
        }
        // With both flags false, neither an outside touch nor the back key closes the dialog; only
        // the done and cancel handlers do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Checking revert takes posDate from StoreDayDb.getClosedDay and relabels with revert
        // text. Checking open calls setValuesForDay, which reloads the day state and resets
        // posDate.
        dayTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == revertRadio.getId()) {
                    // Code to run when revertRadio is checked
                    StoreDay storeDay = StoreDayDb.getClosedDay();
                    // If no closed day is found, posDate and the labels stay as they were.
                    if (storeDay != null) {
                        posDate = storeDay.getPosDate();
                        updateDialogLabels(true);
                    }
                } else {
                    // Default behavior
                    setValuesForDay();
                }
            }
        });

        // The picker writes the chosen date into posDate and the pos_date label.
        calendarIcon.setOnClickListener(view -> {
            datePicker(context, (TextView) dialog.findViewById(R.id.pos_date));
        });


        // Each selection re-checks the MANAGE_REVERT_DAY permission for that employee. Without it,
        // open is forced checked and revert hidden, so a revert picked for an earlier user cannot
        // carry over.
        userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                boolean isRevertOption = CommonUtils.checkPermissions("MANAGE_REVERT_DAY", EmployeeStore.getSelectedEmployeeData(adapterView.getSelectedItem().toString()));
                if (!isRevertOption) {
                    openRadio.setChecked(true);
                    revertRadio.setVisibility(View.GONE);
                } else {
                    revertRadio.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter is set after the selection listener is attached, so the listener is in place
        // for the spinner's first item.
        setSpinnerValue();

        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In day mode, when a cash declaration is required and a day is open, done is
                // refused before any validation. This blocks both closing and reverting the open
                // day.
                if (CashDeclarationActivity.isCashDeclarationRequired() && StoreDayDb.getOpenDayInfo() != null) {
                    if (dayMode) {
                        CommonUtils.showToast(context, "Please do cash declaration first");
                        return;
                    }
                }
                // Nothing is written unless validateInputs passes: valid user, matching password,
                // remarks for a revert, and an allowed revert date.
                if (validateInputs()) {
                    if (dayMode) {
                        // No day is open, so this path opens a day or reverts a closed one using
                        // posDate.
                        if (dayClosed) {
                            // Dates are compared as strings. When posDate differs from today's
                            // date string, the user must confirm in a GenericDialog, whose
                            // callback repeats the steps of the branch below. Equal strings go
                            // straight to that branch.
                            if (!posDate.equals(CommonUtils.getCurrentDate())) {
                                new GenericDialog().showDialog(context, 0,
                                        context.getResources().getString(R.string.confirm) + "?", "POS date and calendar date is different.\n POS Date : " + CommonUtils.changeDateFormat(posDate) + "\n Calendar Date : " + CommonUtils.changeDateFormat(CommonUtils.getCurrentDate()) + "\n Are you sure you want to open day?", context.getResources().getString(R.string.no_cancel),
                                        context.getResources().getString(R.string.yes), (errorCode, isReset) -> {
                                            try {
                                                openOrRevertDay(userSpinner.getSelectedItem().toString(), posDate);
                                                StoreDay storeDay = StoreDayDb.getOpenDayInfo();
                                                // Auto day close is scheduled only when it is
                                                // enabled, a close time is set and a day is now open
                                                // after the write, so a revert that leaves no open
                                                // day schedules nothing.
                                                if (AppPreferences.getEnableAutoDayClose() && !StringUtils.isEmpty(AppPreferences.getEnableAutoDayCloseTime()) && storeDay != null) {
                                                    // When isOpenDayTimeGreater returns true for the
                                                    // current date-time against today's close time, the
                                                    // alarm goes to the next date at that time;
                                                    // otherwise it goes to today at that time.
                                                    if (CommonUtils.isOpenDayTimeGreater(CommonUtils.getCurrentDate() + " " + CommonUtils.getCurrentTime(), CommonUtils.getCurrentDate() + " " + AppPreferences.getEnableAutoDayCloseTime())) {
                                                        String tomorrowDate = CommonUtils.getNextDate(CommonUtils.getCurrentDate());
                                                        // The same string is both turned into milliseconds
                                                        // for the alarm and saved in preferences.
                                                        autoLogoutDateTime = tomorrowDate + " " + AppPreferences.getEnableAutoDayCloseTime();
                                                        QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(autoLogoutDateTime));
                                                        AppPreferences.setAutoLogoutDateTime(autoLogoutDateTime);
                                                    } else {
                                                        autoLogoutDateTime = CommonUtils.getCurrentDate() + " " + AppPreferences.getEnableAutoDayCloseTime();
                                                        QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(autoLogoutDateTime));
                                                        AppPreferences.setAutoLogoutDateTime(autoLogoutDateTime);
                                                    }
                                                }
                                                // This runs inside the try, so the listener is
                                                // told and the dialog closes only when opening
                                                // the day worked.
                                                listener.onSuccessListener(dayTypeGroup.getCheckedRadioButtonId() != revertRadio.getId());
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                ErrorHelper.LogD("Exception", e.getMessage());
                                            }
                                        });
                            } else {
                                // Same open-or-revert sequence as in the confirmation callback,
                                // run without asking because posDate equals today's date.
                                try {
                                    openOrRevertDay(userSpinner.getSelectedItem().toString(), posDate);
                                    StoreDay storeDay = StoreDayDb.getOpenDayInfo();
                                    if (AppPreferences.getEnableAutoDayClose() && !StringUtils.isEmpty(AppPreferences.getEnableAutoDayCloseTime()) && storeDay != null) {
                                        if (CommonUtils.isOpenDayTimeGreater(CommonUtils.getCurrentDate() + " " + CommonUtils.getCurrentTime(), CommonUtils.getCurrentDate() + " " + AppPreferences.getEnableAutoDayCloseTime())) {
                                            String tomorrowDate = CommonUtils.getNextDate(CommonUtils.getCurrentDate());
                                            autoLogoutDateTime = tomorrowDate + " " + AppPreferences.getEnableAutoDayCloseTime();
                                            QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(autoLogoutDateTime));
                                            AppPreferences.setAutoLogoutDateTime(autoLogoutDateTime);
                                        } else {
                                            autoLogoutDateTime = CommonUtils.getCurrentDate() + " " + AppPreferences.getEnableAutoDayCloseTime();
                                            QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(autoLogoutDateTime));
                                            AppPreferences.setAutoLogoutDateTime(autoLogoutDateTime);
                                        }
                                    }
                                    // Passes true after opening and false after a revert, since it
                                    // compares the checked radio with the revert radio.
                                    listener.onSuccessListener(dayTypeGroup.getCheckedRadioButtonId() != revertRadio.getId());
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }

                        } else {
                                // A day is open, so this path closes it or reverts it.
                                // closeOrRevertDay notifies the listener itself, so no listener
                                // call is made here.
                                try {
                                    // When sync on close is mandatory and some orders are
                                    // unsynced, nothing is closed. A toast asks for sync and the
                                    // SyncAdapter service is started in the foreground.
                                    if (AppPreferences.isSyncMandatoryOnDayCloseEnabled(context)) {
                                        boolean allOrderSync = OrderRepository.isAllOrderSync();
                                        if (allOrderSync) {
                                            closeOrRevertDay(userSpinner.getSelectedItem().toString(), currentDay);
                                            // Cancels the auto-close alarm set when the day was
                                            // opened.
                                            QBApp.getInstance().cancelAlarm();
                                        } else {
                                            CommonUtils.showToast("Please Sync Orders first!");
                                            CommonUtils.startServiceForeground(context,new Intent(context, SyncAdapter.class));
                                        }
                                    } else {
                                        closeOrRevertDay(userSpinner.getSelectedItem().toString(), currentDay);
                                        QBApp.getInstance().cancelAlarm();
                                    }
                                    // Runs whether or not unsynced orders blocked the close. An
                                    // exception skips it, so the dialog stays open.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                    } else {
                        // dayMode is false
                        if (AppPreferences.isCashDeclarationEnabled(context)) {
                            if (currentBatch != null) {
                                // When a batch is open, the user is its owner from the
                                // tv_selected_user label set by updateDialogLabels, not the
                                // spinner.
                                listener.openCashDeclarationPage(true, ((TextView) dialog.findViewById(R.id.tv_selected_user)).getText().toString(), currentBatch);
                            } else {
                                listener.openCashDeclarationPage(false, userSpinner.getSelectedItem().toString(), currentBatch);
                            }
                        } else {
                            if (currentBatch != null) {
                                // With multi-currency declaration on, the dialog is only hidden.
                                // The first callback closes the batch and dismisses; the second
                                // shows this dialog again. Each returns null to satisfy the
                                // callback's return type.
                                if (AppPreferences.getEnableCurrencyConversion() && AppPreferences.getEnableMultiCurrencyDeclaration()) {
                                    dialog.hide();
                                    CurrencyDeclarationDialogs.INSTANCE.showDialogOnClose(context, () -> {
                                                closeBatch(((TextView) dialog.findViewById(R.id.tv_selected_user)).getText().toString(), currentBatch, null);
                                                listener.onSuccessListener(false);
                                                dialog.dismiss();
                                                return null;
                                            },
                                            () -> {
                                                dialog.show();
                                                return null;
                                            });

                                } else {
                                    closeBatch(((TextView) dialog.findViewById(R.id.tv_selected_user)).getText().toString(), currentBatch, null);
                                    listener.onSuccessListener(false);
                                    dialog.dismiss();
                                }

                            } else {
                                // The batch is written before the currency dialog appears, so that
                                // dialog's second callback only shows this dialog again and writes
                                // nothing.
                                openBatch(userSpinner.getSelectedItem().toString(), null);
                                if (AppPreferences.getEnableCurrencyConversion() && AppPreferences.getEnableMultiCurrencyDeclaration()) {
                                    dialog.hide();
                                    CurrencyDeclarationDialogs.INSTANCE.showDialogOnStart(context, () -> {
                                                listener.onSuccessListener(false);
                                                dialog.dismiss();
                                                return null;
                                            },
                                            () -> {
                                        dialog.show();
                                                return null;
                                            });
                                } else {
                                    listener.onSuccessListener(false);
                                    dialog.dismiss();
                                }

                            }
                        }
                    }
                }
            }
        });
        // Dismisses first, then tells the listener, so the listener sees the dialog already
        // closed.
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancelListener();
            }
        });

        // Applies the revert permission for the first spinner entry before the dialog is shown;
        // later changes go through the spinner listener.
        boolean isRevertOption = CommonUtils.checkPermissions("MANAGE_REVERT_DAY", EmployeeStore.getSelectedEmployeeData(userSpinner.getSelectedItem().toString()));
        if (!isRevertOption) {
            revertRadio.setVisibility(View.GONE);
        }
        // The window layout comes from CommonUtils.getDialog before the dialog is displayed.
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        dialog.show();
    }

    /**
     * Opens a DatePickerDialog at today's date, limited to allowed POS dates. The chosen date goes
     * into posDate as zero-padded yyyy-MM-dd and into dateTextView as dd MMM yyyy. Any exception
     * is logged and no picker appears.
     */
    public void datePicker(Context context, TextView dateTextView) {
        try {
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);
            // Picks the picker style by API level: above 20 uses the lolipop style, otherwise the
            // kitkat style.
            int datePickerStyle = Build.VERSION.SDK_INT > 20 ? R.style.datepickerlolipop : R.style.datepickerkitkat;
            // Calender Date picker
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, datePickerStyle, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                    // Pads day and month to two digits. The picker's month is 0-based, so index 2
                    // with day 5 becomes "03" and "05".
                    String tempDay = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String tempMonth = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    // Padding changes only years below 10; four-digit years pass through
                    // unchanged.
                    String tempYear = year < 10 ? "0" + (year) : "" + (year);

                    posDate = tempYear + "-" + tempMonth + "-" + tempDay;
                    try {
                        dateTextView.setText(DayOpenDialog.this.context.getString(R.string.pos_date) + " - " + CommonUtils.getDateInFormat(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH), CommonUtils.getDateInCalender(tempYear + "-" + tempMonth + "-" + tempDay)));
                    } catch (ParseException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }
            }, year, month, day);

            // The picker works in whole days, so a limit one second before now still leaves today
            // selectable while ruling out future days.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

            // With a last closed day, the earliest selectable date is the day after its pos date,
            // so a new day cannot reuse or precede a closed date.
            if (lastClosedDay != null) {
                Date closingTimeLocal = null;
                Date calculatedDayCloseDate = null;

                SimpleDateFormat closingTimeLocalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    closingTimeLocal = closingTimeLocalFormat.parse(lastClosedDay.getPosDate());
                } catch (ParseException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

                SimpleDateFormat calculateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    // Formats back to a yyyy-MM-dd string because getNextDate takes and returns
                    // that string form, then parses the result to get milliseconds.
                    String date = CommonUtils.getNextDate(calculateSdf.format(closingTimeLocal));
                    calculatedDayCloseDate = calculateSdf.parse(date);
                } catch (ParseException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

                long minMili = calculatedDayCloseDate.getTime();
                // If the next day is still in the future, the max is raised to match, since the
                // min would otherwise pass the max set above. Only that one day can then be
                // picked.
                if (minMili > System.currentTimeMillis()) {
                    datePickerDialog.getDatePicker().setMinDate(minMili);
                    datePickerDialog.getDatePicker().setMaxDate(minMili);
                } else {
                    datePickerDialog.getDatePicker().setMinDate(minMili);
                }
            } else {
                // With no closed day, min and max both sit one second before now, so only today
                // can be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            datePickerDialog.show();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Finishes the batch action after the cash declaration page returns. The Intent carries
     * tenderAmount and, when closing, batchVariance and varianceRemarks. It branches on
     * currentBatch the same way as the done handler.
     */
    public void setBatchOpenClose(Intent data) {
        if (currentBatch != null) {
            closeBatch(((TextView) dialog.findViewById(R.id.tv_selected_user)).getText().toString(), currentBatch, data);
            listener.onSuccessListener(false);
            dialog.dismiss();
        } else {
            openBatch(userSpinner.getSelectedItem().toString(), data);
            listener.onSuccessListener(false);
            dialog.dismiss();
        }
    }

    /**
     * Works out the day state. An open day gives its posDate and dayClosed false. Otherwise the
     * last closed day gives the next date after its posDate, and with no days at all posDate is
     * today.
     */
    public void setValuesForDay() {
        currentDay = StoreDayDb.getOpenDayInfo();
        if (currentDay == null) {
            dayClosed = true;
            currentDay = StoreDayDb.getLastClosedDay();
            if (currentDay == null) {
                posDate = CommonUtils.getCurrentDate();
            } else {
                posDate = CommonUtils.getNextDate(currentDay.getPosDate());
            }
        } else {
            dayClosed = false;
            posDate = currentDay.getPosDate();
        }
        // Labels refresh only after posDate and dayClosed are set, since the header, button text
        // and pos_date label depend on them.
        updateDialogLabels(false);
    }

    /**
     * isRevert only swaps the header and done-button text to revert wording; the other labels
     * follow dayClosed and the mode.
     */
    private void updateDialogLabels(Boolean isRevert) {
        ((TextView) dialog.findViewById(R.id.current_date)).setText(context.getString(R.string.today_date) + " - " + CommonUtils.getDateInFormat(new SimpleDateFormat("dd MMM", Locale.ENGLISH), Calendar.getInstance()));
        if (dayMode) {
            if (dayClosed) {
                ((RadioButton) dialog.findViewById(R.id.radio_open)).setText(context.getString(R.string.open_day));
                ((TextView) dialog.findViewById(R.id.bt_done)).setText(context.getString(R.string.open_day));
            } else {
                // Cancel's visibility is set only when a day is open; when opening a day it keeps
                // the layout's own setting.
                dialog.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
                ((RadioButton) dialog.findViewById(R.id.radio_open)).setText(context.getString(R.string.close_day));
                ((TextView) dialog.findViewById(R.id.bt_done)).setText(context.getString(R.string.close_day));
            }
            if (isRevert) {
                ((TextView) dialog.findViewById(R.id.bt_done)).setText(context.getString(R.string.revert_day));
                ((TextView) dialog.findViewById(R.id.dialog_header_txt)).setText(context.getString(R.string.revert_day));
            } else {
                if (dayClosed) {
                    ((TextView) dialog.findViewById(R.id.dialog_header_txt)).setText(context.getString(R.string.open_day));
                } else {
                    ((TextView) dialog.findViewById(R.id.dialog_header_txt)).setText(context.getString(R.string.close_day));
                }
            }
            // Asks StoreDayDb.isRevertOption, with the localized operation name and posDate,
            // whether the revert choice applies. Once the group has been shown, this decision is
            // not revisited.
            if (!revertOptionShown) {
                String operation = dayClosed ? context.getString(R.string.open_day) : context.getString(R.string.close_day);
                if (StoreDayDb.isRevertOption(context, operation, posDate)) {
                    dialog.findViewById(R.id.day_type_radio_group).setVisibility(View.VISIBLE);
                    revertOptionShown = true;
                } else {
                    dialog.findViewById(R.id.day_type_radio_group).setVisibility(View.GONE);
                    revertOptionShown = false;
                }
            }
            try {
                ((TextView) dialog.findViewById(R.id.pos_date)).setText(context.getString(R.string.pos_date) + " - " + CommonUtils.getDateInFormat(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH), CommonUtils.getDateInCalender(posDate)));
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            // Batch mode has no revert or remarks. posDate is the open day's date, or today when
            // no day is open.
            dialog.findViewById(R.id.day_type_radio_group).setVisibility(View.GONE);
            dialog.findViewById(R.id.input_layout_remarks).setVisibility(View.GONE);
            if (StoreDayDb.getOpenDayInfo() != null) {
                posDate = StoreDayDb.getOpenDayInfo().getPosDate();
            } else {
                posDate = CommonUtils.getCurrentDate();
            }
            // With an open batch, the spinner is replaced by the owner's name, so validation and
            // closing use that owner rather than any spinner choice.
            if (currentBatch != null) {
                userSpinner.setVisibility(View.GONE);
                dialog.findViewById(R.id.tv_selected_user).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.tv_selected_user)).setText(currentBatch.getUserName());
                dialog.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
            } else {
                dialog.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
            }
            try {
                ((TextView) dialog.findViewById(R.id.pos_date)).setText(context.getString(R.string.pos_date) + " - " + CommonUtils.getDateInFormat(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH), CommonUtils.getDateInCalender(posDate)));
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Loads the open batch, if any, into currentBatch; the done handler and setBatchOpenClose read
     * it to choose between opening and closing.
     */
    public void setValuesForBatch() {
        currentBatch = BatchStore.getOpenBatchInfo();
        if (currentBatch == null) {
            ((TextView) dialog.findViewById(R.id.dialog_header_txt)).setText(context.getString(R.string.open_batch));
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_header_txt)).setText(context.getString(R.string.close_batch));
        }
        updateDialogLabels(false);
    }

    /**
     * Loads employees holding MANAGE_DAY in day mode or MANAGE_DAY_BATCHES in batch mode. With
     * none, it adds one placeholder employee named by no_user_name_found, which validateInputs
     * rejects by that name.
     */
    public void setSpinnerValue() {
        if (dayMode) {
            employees = EmployeeStore.getEmployeeList("MANAGE_DAY");
        } else {
            employees = EmployeeStore.getEmployeeList("MANAGE_DAY_BATCHES");
        }
        if (employees == null || employees.size() == 0) {
            employees = new ArrayList<>();
            Employee employee = new Employee();
            employee.setUserName(context.getString(R.string.no_user_name_found));
            employees.add(employee);
        }
        getEmployeeNames();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, getEmployeeNames());
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_username);
        spinner.setAdapter(dataAdapter);

        dialog.dismiss();
    }

    /**
     * Keeps the order of employees, so spinner positions match list indexes.
     */
    public List<String> getEmployeeNames() {
        List<String> employeeNames = new ArrayList<>();
        for (Employee employee : employees) {
            employeeNames.add(employee.getUserName());
        }
        return employeeNames;
    }

    /**
     * Returns true only when an employee's user name matches case-insensitively and the stored
     * password equals the encrypted input, also case-insensitively. It returns false for an empty
     * list or no match, and the first match ends the loop.
     */
    private boolean checkCredentials(String selectedUser, String password) {
        if (employees == null || employees.size() == 0) {
            return false;
        }
        boolean isValidCredentials = false;
        for (Employee employee : employees) {
            if (employee.getUserName().equalsIgnoreCase(selectedUser)) {
                // Stored passwords are compared in their encrypted form
                String encrytedPass = new CryptoHelper().encryptPassword(password);
                if (employee.getPassword().equalsIgnoreCase(encrytedPass)) {
                    isValidCredentials = true;
                    break;
                }
            }
        }
        return isValidCredentials;
    }

    /**
     * Builds a day record with the fixed day ID "1", this device's ID and posDate, and checks the
     * radio to choose between revert and open. Exceptions go to the caller's catch, which then
     * skips the listener call and the dismiss.
     */
    private void openOrRevertDay(String selectedUser, String posDate) throws Exception {
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();

        StoreDay storeDay = new StoreDay();
        storeDay.setDayID("1");
        storeDay.setDeviceID(deviceId);
        storeDay.setIsActive(true);
        storeDay.setPosDate(posDate);
        storeDay.setIsValid(true);
        String remarks = ((EditText) dialog.findViewById(R.id.et_remarks)).getText().toString().trim();
        storeDay.setRemarks(remarks);

        if (dayTypeGroup.getCheckedRadioButtonId() == revertRadio.getId()) {
            storeDay.setRevertedByUser(selectedUser);
            storeDay.setRevertingTimeLocal(CommonUtils.getCurrentDateTime());
            StoreDayDb.revertClosedDay(storeDay);
        } else {
            storeDay.setOpeningUser(selectedUser);
            storeDay.setOpeningTimeLocal(CommonUtils.getCurrentDateTime());
            StoreDayDb.setDayOpen(storeDay);
        }
    }

    /**
     * Copies the open day's ID and pos date. A revert first marks the current open day invalid and
     * then reverts, telling the listener false; a close tells it true. In both cases the
     * mandatory-sync flag is cleared afterwards.
     */
    private void closeOrRevertDay(String selectedUser, StoreDay openDay) throws Exception {
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        StoreDay storeDay = new StoreDay();
        storeDay.setDayID(openDay.getDayID());
        storeDay.setDeviceID(deviceId);
        storeDay.setIsActive(true);
        storeDay.setIsValid(true);
        storeDay.setPosDate(openDay.getPosDate());
        String remarks = ((EditText) dialog.findViewById(R.id.et_remarks)).getText().toString().trim();
        storeDay.setRemarks(remarks);

        if (dayTypeGroup.getCheckedRadioButtonId() == revertRadio.getId()) {
            storeDay.setRevertedByUser(selectedUser);
            storeDay.setRevertingTimeLocal(CommonUtils.getCurrentDateTime());
            StoreDayDb.setInValidDay(StoreDayDb.getOpenDayInfo().getDayID());
            StoreDayDb.revertClosedDay(storeDay);
            listener.onSuccessListener(false);
        } else {
            storeDay.setClosingUser(selectedUser);
            storeDay.setClosingTimeLocal(CommonUtils.getCurrentDateTime());
            StoreDayDb.setDayClose(storeDay);
            listener.onSuccessListener(true);
        }
        AppPreferences.setIsMandatorySyncCompleted(false);
    }

    /**
     * Needs an open day, since getOpenDayInfo's result is dereferenced for the pos date. With no
     * Intent, no opening tender amount is set; with one, a missing extra gives 0.
     */
    private void openBatch(String selectedUser, Intent data) {
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        Store store = StoreDbUtils.getStoreInfo();
        StoreBatch storeBatch = new StoreBatch();
        storeBatch.setBatchID("1");
        storeBatch.setDeviceID(deviceId);
        storeBatch.setUserName(selectedUser);
        storeBatch.setStartDateLocal(CommonUtils.getCurrentDateTime());
        storeBatch.setActive(true);
        storeBatch.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
        storeBatch.setTimezone(store.getTimezone());
        if (data != null) {
            storeBatch.setBatchOpenTenderAmount(data.getDoubleExtra("tenderAmount", 0));
        }
        BatchStore.setBatchOpen(storeBatch);
    }

    /**
     * Keeps the open batch's ID, pos date and timezone, stamps the close time and sales. The
     * Intent, when given, adds tender, variance and variance remarks, each missing number
     * defaulting to 0.
     */
    private void closeBatch(String selectedUser, StoreBatch openBatch, Intent data) {
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        StoreBatch storeBatch = new StoreBatch();
        storeBatch.setBatchID(openBatch.getBatchID());
        storeBatch.setDeviceID(deviceId);
        storeBatch.setUserName(selectedUser);
        storeBatch.setCloseDateLocal(CommonUtils.getCurrentDateTime());
        storeBatch.setActive(true);
        storeBatch.setPosDate(openBatch.getPosDate());
        storeBatch.setTimezone(openBatch.getTimezone());
        storeBatch.setBatchSales(BatchStore.getBatchSales(openBatch.getBatchID()));

        if (data != null) {
            storeBatch.setBatchCloseTenderAmount(data.getDoubleExtra("tenderAmount", 0));
            storeBatch.setBatchVariance(data.getDoubleExtra("batchVariance", 0));
            storeBatch.setBatchVarianceRemarks(data.getStringExtra("varianceRemarks"));
            storeBatch.setBatchSales(BatchStore.getBatchSales(openBatch.getBatchID()));
        }
        BatchStore.setBatchClose(storeBatch);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own error: placeholder
     * user, password, missing revert remarks, then the revert date.
     */
    private Boolean validateInputs() {
        String selectedItem = userSpinner.getSelectedItem().toString();
        if (selectedItem.equalsIgnoreCase(context.getString(R.string.no_user_name_found))) {
            CommonUtils.showToast(context, context.getString(R.string.select_valid_user));
            return false;
        }

        // With an open batch the password is checked against the batch owner, matching the user
        // who will close it.
        String selectedUser = userSpinner.getSelectedItem().toString();
        if (currentBatch != null) {
            selectedUser = ((TextView) dialog.findViewById(R.id.tv_selected_user)).getText().toString();
        }

        if (!checkCredentials(selectedUser, passwordField.getText().toString())) {
            passwordLayout.setError(context.getString(R.string.password_does_not_match));
            passwordField.requestFocus();
            return false;
        }

        if (dayMode) {
            // A revert needs remarks; blank remarks set an error on the remarks field and stop
            // validation.
            if (dayTypeGroup.getCheckedRadioButtonId() == revertRadio.getId()) {
                if (StringUtils.isEmpty(((EditText) dialog.findViewById(R.id.et_remarks)).getText().toString())) {
                    ((TextInputLayout) dialog.findViewById(R.id.input_layout_remarks)).setError(context.getString(R.string.enter_remarks));
                    ((TextInputLayout) dialog.findViewById(R.id.input_layout_remarks)).requestFocus();
                    return false;
                }
            }
        }
        if (dayMode) {
            if (dayTypeGroup.getCheckedRadioButtonId() == revertRadio.getId()) {
                String operation = dayClosed ? context.getString(R.string.open_day) : context.getString(R.string.close_day);
                // A failed revert-date check shows a toast and the method returns false.
                if (!StoreDayDb.isRevertOption(context, operation, posDate)) {
                    CommonUtils.showToast(context, context.getString(R.string.rever_date_wrong));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The boolean is true after a day is opened or closed, and false after a revert or any batch
     * action.
     */
    public interface OnDayBatchStatusListener {
        void onSuccessListener(boolean dayCloseVal);

        void onCancelListener();

        /**
         * batchMode is true when a batch is open and is about to be closed, and false when one is
         * about to be opened. In that case batch is null.
         */
        void openCashDeclarationPage(boolean batchMode, String user, StoreBatch batch);
    }
}
