/*
 * Loads a store's table-booking settings from the server, shows them in an editable form and sends
 * the edited values back. Setting the opening or closing time, or a rounded slot duration, calls
 * rebuildPeriodLists. That method runs createSlot four times on a computation thread to split the
 * bookable range into morning, afternoon, evening and night slots. The results are then copied
 * into the period lists on the main thread, and the RecyclerView shows the tab that is checked.
 * Slots the user taps collect in the selected lists, which are saved as the disabled-slot string.
 * Pressing back returns whether a save succeeded.
 */
package com.ixvefen.application.mpos.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.SlotAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DaysSelectorDialog;
import com.ixvefen.application.mpos.dialogs.GenerateSlotsDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.BookingSetting;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.TimeSlot;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.DecimalRangeFilter;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements SlotAdapter.SlotSelection so the adapter built in updateSlotAdapter reports taps back
 * to onSlotSelected with its period key.
 */
public class BookingSettingActivity extends BaseSessionActivity implements SlotAdapter.SlotSelection {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_min_guest)
    EditText etMinGuest;
    @BindView(R.id.et_max_guest)
    EditText etMaxGuest;
    @BindView(R.id.et_opening_time)
    EditText etOpeningTime;
    @BindView(R.id.et_closing_time)
    EditText etClosingTime;
    @BindView(R.id.et_slot_duration)
    EditText etSlotDuration;
    @BindView(R.id.et_booking_per_slot)
    EditText etBookingPerSlot;
    @BindView(R.id.et_active_days)
    EditText etActiveDays;
    @BindView(R.id.tv_slot_creation_date)
    TextView tvSlotCreationDate;
    @BindView(R.id.rcv_slots)
    RecyclerView rcvSlots;
    @BindView(R.id.et_reservation_slot_day)
    EditText etReservationSlotDay;
    @BindView(R.id.rg_accept_booking)
    RadioGroup rbAcceptBooking;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.tv_save_setting)
    TextView tvSaveSetting;

    private LayoutInflater layoutInflater;


    /**
     * Null until fetchSettings parses a response. rebuildPeriodLists reads its disabled slots and
     * saveBookingSettings reads its last booking date, and both allow for null.
     */
    BookingSetting bookingSetting;

    /**
     * Set only after the server confirms a save, and returned by onBackPressed as the
     * "shouldUpdate" extra.
     */
    boolean settingsSaved = false;
    /**
     * Replaced each time updateSlotAdapter runs, so onSlotSelected always talks to the adapter for
     * the tab currently shown.
     */
    SlotAdapter slotAdapter;
    private TimePickerDialog timePickerDialog;

    /**
     * Order matters here: the text watchers and the duration stream are attached after
     * fetchSettings starts the request, but before its callback can run. The populateFields calls
     * made from that callback therefore trigger a slot rebuild.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_setting);
        ButterKnife.bind(this);

        setupToolbar();

        // A flexbox layout wraps the slot chips onto as many rows as needed.
        rcvSlots.setLayoutManager(new FlexboxLayoutManager(this));

        // Min guest filter
        etMinGuest.setFilters(new InputFilter[]{new DecimalRangeFilter(1.0, 99999.0)});
        // Max guest filter
        etMaxGuest.setFilters(new InputFilter[]{new DecimalRangeFilter(1.0, 99999.0)});
        // Days after slots filter
        etReservationSlotDay.setFilters(new InputFilter[]{new DecimalRangeFilter(1.0, 99999.0)});
        etBookingPerSlot.setFilters(new InputFilter[]{new DecimalRangeFilter(1.0, 99999.0)});

        // Asynchronous: the form stays empty behind the busy dialog until the response fills it
        // through populateFields.
        fetchSettings();


        tvSaveSetting.setOnClickListener(v -> saveBookingSettings());

        // The time fields are filled only through the time picker opened by the OnTouch handlers
        // below.
        etOpeningTime.setClickable(false);
        etClosingTime.setClickable(false);

        // Opening and closing time changes rebuild the slots at once. Slot duration changes
        // instead go through the debounced stream below.
        etOpeningTime.addTextChangedListener(refreshWatcher);
        etClosingTime.addTextChangedListener(refreshWatcher);

        // Typing in the duration field is debounced for 300 ms, and empty text is dropped. The
        // value is clamped and rounded, then written back on the main thread, and that write
        // triggers the rebuild.
        observeTextChanges(etSlotDuration)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(BookingSettingActivity::isNotEmpty)
                .map(BookingSettingActivity::roundSlotDuration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applySlotDuration);

        // Switching the period tab only swaps which already-built list the adapter shows. No slots
        // are recomputed.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab is swapped only when both times are set and the duration parses, which
                // means rebuildPeriodLists could have filled the lists.
                if (!etOpeningTime.getText().toString().isEmpty() && !etClosingTime.getText().toString().isEmpty() && !etSlotDuration.getText().toString().isEmpty() && StringUtils.parseInt(etSlotDuration.getText().toString()) != -1) {
                    String startTime = etOpeningTime.getText().toString();
                    String endTime = etClosingTime.getText().toString();

                    updateSlotAdapter(checkedId);
                }
            }
        });

    }

    @BindView(R.id.rg_time)
    RadioGroup rgTime;

    private static boolean isNotEmpty(String s) throws Exception {
        return !s.isEmpty();
    }

    // Clamps the duration to 15..60 minutes and rounds it to the nearest multiple of 15
    private static String roundSlotDuration(String value) throws Exception {
        int duration = StringUtils.parseInt(value);
        if (duration < 15) return "15";
        if (duration > 60) return "60";
        // Adding 7 before the integer division rounds to the nearest multiple of 15. For example,
        // 22 becomes 29, and 29 / 15 * 15 gives 15. 23 becomes 30, which gives 30.
        if (duration % 15 != 0) {
            duration = duration + 7;
            return String.valueOf((duration / 15) * 15);
        }
        return value;
    }

    /**
     * Writes the rounded duration back into the field and then rebuilds the slot lists.
     */
    private void applySlotDuration(String value) throws Exception {
        // Without this flag the setText below would push the value into the subject again. The
        // field would then re-round and rebuild in a loop.
        ignoreTextChange = true;
        etSlotDuration.setText(value);
        etSlotDuration.setSelection(etSlotDuration.getText().length());
        ignoreTextChange = false;
        rebuildPeriodLists();
    }

    /**
     * Turns user edits into a stream. Edits made while ignoreTextChange is set are not emitted, so
     * programmatic writes can bypass it.
     */
    private Observable<String> observeTextChanges(EditText editText) {
        PublishSubject<String> subject = PublishSubject.create();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!ignoreTextChange) {
                    subject.onNext(s.toString());
                }
            }
        });
        return subject;
    }

    /**
     * The string passed to each adapter is the period key. onSlotSelected switches on it to pick
     * the matching selected list, so the four keys here and there must stay identical. An id that
     * matches no case leaves the previous adapter in place.
     */
    private void updateSlotAdapter(int id) {
        switch (id) {
            case R.id.rb_morning:
                slotAdapter = new SlotAdapter(BookingSettingActivity.this, morningSlots, "08:00", selectedMorningSlots, BookingSettingActivity.this);
                break;
            case R.id.rb_afternoon:
                slotAdapter = new SlotAdapter(BookingSettingActivity.this, afternoonSlots, "12:00", selectedAfternoonSlots, BookingSettingActivity.this);
                break;
            case R.id.rb_evening:
                slotAdapter = new SlotAdapter(BookingSettingActivity.this, eveningSlots, "17:00", selectedEveningSlots, BookingSettingActivity.this);
                break;
            case R.id.rb_night:
                slotAdapter = new SlotAdapter(BookingSettingActivity.this, nightSlots, "21:00", selectedNightSlots, BookingSettingActivity.this);
                break;
        }

        rcvSlots.setAdapter(slotAdapter);
    }

    /**
     * Needs both times and a parseable duration; otherwise it returns without touching the current
     * lists. It can be triggered several times in quick succession, for example by the opening
     * time, closing time and duration writes in populateFields.
     */
    private void rebuildPeriodLists() {
        if (!etOpeningTime.getText().toString().isEmpty() && !etClosingTime.getText().toString().isEmpty() && !etSlotDuration.getText().toString().isEmpty()) {
            // parse slot duration
            int duration = StringUtils.parseInt(etSlotDuration.getText().toString());
            if (duration != -1) {
                String openingTime = etOpeningTime.getText().toString();
                String endTime = etClosingTime.getText().toString();
                // Disposing the previous run means a stale result from earlier field values can't
                // overwrite the lists after a newer rebuild has started.
                if (slotSubscription != null) {
                    slotSubscription.dispose();
                }
                List<TimeSlot> morningTimeSlot = new ArrayList<>();
                List<TimeSlot> afterNoonTimeSlot = new ArrayList<>();
                List<TimeSlot> eveningTimeSlot = new ArrayList<>();
                List<TimeSlot> nightTimeSlot = new ArrayList<>();
                // The slots are computed on the computation thread. The lists are filled and the
                // adapter is created only afterwards, on the main thread, so it never sees a
                // half-filled list.
                slotSubscription = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // The four createSlot calls share the startTime field as a cursor. The
                        // lock keeps overlapping rebuilds on computation threads from interleaving
                        // their cursor updates.
                        synchronized (BookingSettingActivity.this) {
                            // Each call starts where the previous period stopped, because the
                            // field passed in is the one createSlot advanced. For example, the
                            // morning call may leave it at "12:30", and the afternoon call then
                            // starts there.
                            startTime = openingTime;
                            morningTimeSlot.addAll(createSlot(duration, startTime, endTime, "12:00"));
                            afterNoonTimeSlot.addAll(createSlot(duration, startTime, endTime, "17:00"));
                            eveningTimeSlot.addAll(createSlot(duration, startTime, endTime, "21:00"));
                            nightTimeSlot.addAll(createSlot(duration, startTime, endTime, CommonUtils.changeDateFormat(endTime, "hh:mm a", "kk:mm")));
                        }
                        // The single emission is debounced for 400 ms before reaching the main
                        // thread. A rebuild started within that window disposes this one before
                        // its results are applied.
                        emitter.onNext(true);
                    }
                }).debounce(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Store the data in variables
                        morningSlots.clear();
                        // The shared lists are cleared and refilled only here on the main thread,
                        // after all four temporary lists are complete.
                        morningSlots.addAll(morningTimeSlot);

                        afternoonSlots.clear();
                        afternoonSlots.addAll(afterNoonTimeSlot);

                        eveningSlots.clear();
                        eveningSlots.addAll(eveningTimeSlot);

                        nightSlots.clear();
                        nightSlots.addAll(nightTimeSlot);
                        // Update UI
                        int id = rgTime.getCheckedRadioButtonId();
                        // The adapter is rebuilt for the checked tab so it points at the freshly
                        // filled lists.
                        updateSlotAdapter(id);
                        // Disabled slots come back as comma-separated "start-end" pairs. The
                        // selected lists are never cleared here, so selections made earlier in the
                        // session stay after a rebuild.
                        if (bookingSetting != null && bookingSetting.getDisabledSlots() != null && !bookingSetting.getDisabledSlots().isEmpty()) {
                            List<String> timeSlotList = new ArrayList<>(Arrays.asList(bookingSetting.getDisabledSlots().split(",")));
                            for (String slot : timeSlotList) {
                                String[] slotItem = slot.split("-");
                                TimeSlot timeSlot = new TimeSlot(slotItem[0], slotItem[1]);
                                // Each pair goes into the selected list of the first period whose
                                // slots contain it, matched with contains. A pair found in no
                                // period is ignored.
                                if (morningSlots.contains(timeSlot)) {
                                    if (!selectedMorningSlots.contains(timeSlot)) selectedMorningSlots.add(timeSlot);
                                    continue;
                                } else if (afternoonSlots.contains(timeSlot)) {
                                    if (!selectedAfternoonSlots.contains(timeSlot)) selectedAfternoonSlots.add(timeSlot);
                                    continue;
                                } else if (eveningSlots.contains(timeSlot)) {
                                    if (!selectedEveningSlots.contains(timeSlot)) selectedEveningSlots.add(timeSlot);
                                    continue;
                                } else if (nightSlots.contains(timeSlot)) {
                                    if (!selectedNightSlots.contains(timeSlot)) selectedNightSlots.add(timeSlot);
                                }
                            }

                            // The adapter was created before the selections were added, so it is
                            // told to redraw them.
                            if (slotAdapter != null) {
                                slotAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The pending rebuild from rebuildPeriodLists, kept so the next rebuild can cancel it.
     */
    Disposable slotSubscription;
    /**
     * The slots currently shown for each period. They are written only on the main thread, in the
     * rebuild consumer.
     */
    private List<TimeSlot> morningSlots = new ArrayList<>();
    private List<TimeSlot> afternoonSlots = new ArrayList<>();
    private List<TimeSlot> eveningSlots = new ArrayList<>();
    private List<TimeSlot> nightSlots = new ArrayList<>();

    /**
     * Suppresses emissions from observeTextChanges while applySlotDuration writes the rounded
     * value back.
     */
    boolean ignoreTextChange = false;
    /**
     * Cursor shared by the createSlot calls in one rebuild. It starts as the opening-time text and
     * then holds the end of the last slot or period boundary reached, in "kk:mm".
     */
    String startTime = "";
    /**
     * Rebuilds the slots after any opening or closing time change, whether it comes from the
     * picker or from populateFields.
     */
    TextWatcher refreshWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            rebuildPeriodLists();
        }
    };


    /**
     * Opens the picker on touch-down, preset to the field's current time.
     */
    @OnTouch(R.id.et_opening_time)
    boolean touchOpeningTime(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            showTimePicker(etOpeningTime.getText().toString(), etOpeningTime);
        }
        // Returning false leaves the touch unconsumed, so the EditText still gets its normal
        // handling.
        return false;
    }

    @OnTouch(R.id.et_closing_time)
    boolean touchCloseTime(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            showTimePicker(etClosingTime.getText().toString(), etClosingTime);
        }
        return false;
    }


    /**
     * The dialog is preset from the field text, and the formatted result is written back to that
     * field. saveBookingSettings later splits that same text on commas and passes it through
     * getDays.
     */
    @OnTouch(R.id.et_active_days)
    boolean touchActiveDays(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            new DaysSelectorDialog(this)
                    .setTitle(getString(R.string.active_days))
                    .setSelectedDays(etActiveDays.getText().toString())
                    .setListener(new DaysSelectorDialog.Listener() {
                        @Override
                        public void onDaysSelected(List<String> selectedDays, String selectedDaysFormatted) {
                            etActiveDays.setText(selectedDaysFormatted);
                        }
                    })
                    .show();
        }
        return false;
    }

    /**
     * Saves the settings. Nothing is sent unless validateForm passes.
     */
    private void saveBookingSettings() {
        if (validateForm()) {
            JsonObject sPara = new JsonObject();
            sPara.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
            // The displayed day names are mapped through getDays with english set, so the server
            // gets the form that getDaysInEnglish produces.
            sPara.addProperty("activeDays", getDays(etActiveDays.getText().toString(), true));
            sPara.addProperty("storeBookingOpeningTime", etOpeningTime.getText().toString());
            sPara.addProperty("storeBookingClosingTime", etClosingTime.getText().toString());
            sPara.addProperty("slotDuration", etSlotDuration.getText().toString());
            sPara.addProperty("bookingPerSlot", etBookingPerSlot.getText().toString());
            sPara.addProperty("minGuestPerBooking", etMinGuest.getText().toString());
            sPara.addProperty("maxGuestPerBooking", etMaxGuest.getText().toString());
            // The slots the user has selected in any period are what the server stores as disabled
            // slots.
            sPara.addProperty("disabledSlots", getDisabledSlotsCsv());
            // When no settings were loaded, "-" is sent instead of a last booking date.
            sPara.addProperty("lastBookingDate", bookingSetting != null ? bookingSetting.getLastBookingDate() : "-");
            // The Yes/No radio pair is sent as 1 or 0.
            sPara.addProperty("allowOnlineReservationForStore", rbYes.isChecked() ? 1 : 0);
            sPara.addProperty("reservationSlotDays", etReservationSlotDay.getText().toString());
            BusyDialog busyDialog = new BusyDialog(this, getString(R.string.please_wait));

            busyDialog.show();

            Store store = StoreDbUtils.getStoreInfo();
            // The chain id comes from the locally stored store record when there is one, and from
            // preferences otherwise.
            String chainId = store != null ? String.valueOf(store.getChainID()) : AppPreferences.getChainID(QBApp.getInstance());

            ApiServiceFactory2.getClientAPIService().updateReservationSettingsApp(Integer.parseInt(chainId), sPara).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("status").getAsBoolean()) {
                            CommonUtils.showToast(BookingSettingActivity.this, getString(R.string.booking_setting_updated_successfully));
                            // The reservation flag is saved locally from the value just sent, not
                            // from the response, and only after the server reports success.
                            if (sPara.get("allowOnlineReservationForStore").getAsInt() == 1) {
                                AppPreferences.saveReservationStatus(BookingSettingActivity.this, true);
                            } else {
                                AppPreferences.saveReservationStatus(BookingSettingActivity.this, false);
                            }
                            settingsSaved = true;
                        } else {
                            if (response.body().has("message"))
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            else
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                    // Reached on every successful HTTP response, whatever the status flag, so the
                    // busy dialog always closes.
                    busyDialog.dismiss();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleError(t, -1, true);
                    busyDialog.dismiss();
                }
            });
        }
    }

    /**
     * The toolbar's up button also routes here, so both exits return result code 2 with the save
     * flag.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("shouldUpdate", settingsSaved);
        setResult(2, resultIntent);
        super.onBackPressed();
    }

    /**
     * Pairs are joined in morning, afternoon, evening, night order, each as "start-end". The slot
     * times use "kk:mm", which contains no "-", so rebuildPeriodLists can split them again.
     */
    private String getDisabledSlotsCsv() {
        // The four selected lists are concatenated with no de-duplication across periods.
        // rebuildPeriodLists files each pair into a single period, so duplicates across periods
        // don't arise from the loaded data.
        List<TimeSlot> timeSlotList = new ArrayList<>();
        timeSlotList.addAll(selectedMorningSlots);
        timeSlotList.addAll(selectedAfternoonSlots);
        timeSlotList.addAll(selectedEveningSlots);
        timeSlotList.addAll(selectedNightSlots);
        List<String> slots = new ArrayList<>();

        for (TimeSlot timeSlot : timeSlotList) {
            slots.add(timeSlot.getStartTime() + "-" + timeSlot.getEndTime());
        }

        return CommonUtils.getCommaSeparated(slots);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast. The min/max
     * comparison runs only after both guest fields are known to be non-empty. The slot duration is
     * checked for presence only, because the rounding stream keeps it within 15 to 60.
     */
    private boolean validateForm() {
        if (StringUtils.isEmpty(etActiveDays.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_active_days));
            return false;
        } else if (StringUtils.isEmpty(etOpeningTime.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_opening_time));
            return false;
        } else if (StringUtils.isEmpty(etClosingTime.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_closing_time));
            return false;
        } else if (StringUtils.isEmpty(etBookingPerSlot.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_number_booking_per_slot));
            return false;
        } else if (StringUtils.isEmpty(etMaxGuest.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_max_guest_count));
            return false;
        } else if (StringUtils.isEmpty(etMinGuest.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_min_guest_count));
            return false;
        } else if (StringUtils.parseInt(etMaxGuest.getText().toString()) < StringUtils.parseInt(etMinGuest.getText().toString())) {
            CommonUtils.showToast(getString(R.string.err_max_less_than_min));
            return false;
        } else if (StringUtils.isEmpty(etSlotDuration.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_slot_duration));
            return false;
        }
        return true;
    }

    /**
     * Sends only the store id and fills the form from the first element of the returned data
     * array. An unsuccessful HTTP response just closes the busy dialog without any message.
     */
    private void fetchSettings() {
        JsonObject sPara = new JsonObject();
        sPara.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        BusyDialog busyDialog = new BusyDialog(this, getString(R.string.please_wait));

        busyDialog.show();

        Store store = StoreDbUtils.getStoreInfo();
        String chainId = store != null ? String.valueOf(store.getChainID()) : AppPreferences.getChainID(QBApp.getInstance());

        ApiServiceFactory2.getClientAPIService().getReservationSettingsApp(Integer.parseInt(chainId), sPara).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        if (response.body().has("data")) {
                            // Single setting object
                            JsonArray jArray = response.body().get("data").getAsJsonArray();
                            // Only the first setting in the array is used.
                            JsonObject jObject = jArray.get(0).getAsJsonObject();
                            bookingSetting = new Gson().fromJson(jObject, BookingSetting.class);

                            // populateFields runs only after a successful parse, so the form stays
                            // empty otherwise.
                            if (bookingSetting != null)
                                populateFields();
                        }
                    } else {
                        CommonUtils.showToast(BookingSettingActivity.this, getString(R.string.internal_server_error));
                    }
                }
                // Dismissed on every response path so the dialog can't stay open.
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(BookingSettingActivity.this, getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Setting the opening and closing times fires refreshWatcher. If the duration field is still
     * empty at that point, those rebuilds return early, and the real rebuild comes from the
     * debounced duration stream once the duration is set below.
     */
    private void populateFields() {
        if (bookingSetting.getActiveDays() != null)
            etActiveDays.setText(getDays(bookingSetting.getActiveDays(), false));

        etOpeningTime.setText(bookingSetting.getStoreBookingOpeningTime());
        etClosingTime.setText(bookingSetting.getStoreBookingClosingTime());
        etSlotDuration.setText(bookingSetting.getSlotDuration() + "");
        etBookingPerSlot.setText(bookingSetting.getBookingPerSlot() + "");
        etMinGuest.setText(bookingSetting.getMinGuestPerBooking() + "");
        etMaxGuest.setText(bookingSetting.getMaxGuestPerBooking() + "");
        etReservationSlotDay.setText(String.valueOf(bookingSetting.getReservationSlotDays()));
        if (bookingSetting.getLastBookingDate() != null) {
            // The stored "yyyy-MM-dd" date is displayed as "dd-MMM-yyyy". For example, 2024-03-05
            // becomes 05-Mar-2024.
            tvSlotCreationDate.setText(CommonUtils.changeDateFormat(bookingSetting.getLastBookingDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        } else {
            tvSlotCreationDate.setText("N/A");
        }

        // Any value other than 1 checks No.
        if (bookingSetting.getAllowOnlineReservationForStore() == 1) {
            rbYes.setChecked(true);
        } else {
            rbNo.setChecked(true);
        }
    }

    /**
     * Splits on commas, maps each item to a day name, and joins the names with commas. The
     * substring removes the trailing comma left by the loop; for example, "1,3" becomes
     * "name1,name3".
     */
    public String getDays(String daysId, boolean english) {
        List<String> items = Arrays.asList(daysId.split(","));
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (english) {
                days.append(CommonUtils.getDaysInEnglish(this, items.get(i))).append(",");
            } else {
                days.append(CommonUtils.getDaysInHindi(this, items.get(i))).append(",");
            }
        }

        return days.toString().substring(0, days.toString().length() - 1);
    }

    /**
     * Sets the title and the up arrow, and shows a header action that opens GenerateSlotsDialog.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar = (Toolbar) findViewById(R.id.toolbar));
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        tvHeaderTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tvHeaderTitle.setText(R.string.booking_setting);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the result intent is set before the activity
                // closes.
                onBackPressed();
            }
        });

        TextView tvNewSlot = (TextView) findViewById(R.id.tv_text_1);
        tvNewSlot.setVisibility(View.VISIBLE);
        tvNewSlot.setText(R.string.new_slot);
        tvNewSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenerateSlotsDialog(BookingSettingActivity.this).show();
            }
        });


    }

    /**
     * Presets the picker from the field's "hh:mm a" text. An empty or unparseable value leaves the
     * calendar at the current time.
     */
    private void showTimePicker(String timeString, EditText editText) {
        final Calendar calendar = Calendar.getInstance(); // Starts from the current time, overridden by the given time if it parses

        // extractHours returns the hour in "kk" form, 1 to 24. Setting HOUR_OF_DAY to 24 on the
        // lenient Calendar rolls over to hour 0, so the picker still shows the intended time.
        String mins = extractMinutes(timeString, "hh:mm a");
        String hours = extractHours(timeString, "hh:mm a");

        if (hours != null) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        }

        if (mins != null) {
            calendar.set(Calendar.MINUTE, Integer.parseInt(mins));
        }

        // Create a TimePickerDialog and set the initial time using calendar fields
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(BookingSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                // Set the selected time as the default value in the calendar
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, min);

                // Format the selected time and display it
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                String selectedTime = sdf.format(calendar.getTime());
                // The "hh:mm a" text written here fires refreshWatcher, which rebuilds the slots.
                editText.setText(selectedTime);
            }
        }, hour, minute, false); // The last parameter (false) means it's a 12-hour TimePicker

        timePickerDialog.show();
    }


    /**
     * Builds consecutive slots of the given length from the opening time toward the closing time.
     * It stops at the first slot that ends after minTime, which is the period boundary, and
     * advances the shared startTime field to where the next period should begin.
     */
    public List<TimeSlot> createSlot(int intervalInMinutes, String openingTime, String closingTime, String minTime) {

        List<String> timeList = new ArrayList<>();
        List<TimeSlot> timeSlotList = new ArrayList<>();

        // Both times arrive as "hh:mm a" and are converted to "kk:mm" before their hours and
        // minutes are read.
        openingTime = CommonUtils.changeDateFormat(openingTime, "hh:mm a", "kk:mm");
        closingTime = CommonUtils.changeDateFormat(closingTime, "hh:mm a", "kk:mm");

        Calendar startTime = Calendar.getInstance();

        String minutes = extractMinutes(openingTime, "kk:mm");
        String hours = extractHours(openingTime, "kk:mm");

        if (hours != null) {
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        }

        if (minutes != null) {
            startTime.set(Calendar.MINUTE, Integer.parseInt(minutes));
        }

        // The "kk" hour for a time in the midnight hour is 24. Setting 24 rolls the calendar into
        // the next day at hour 0, and subtracting a day puts it back on today.
        if (startTime.get(Calendar.HOUR_OF_DAY) == 0) {
            // The hour is 0, so decrement the day by 1
            startTime.add(Calendar.DATE, -1);
        }

        Calendar endTime = Calendar.getInstance();

        String endMinutes = extractMinutes(closingTime, "kk:mm");
        String endHours = extractHours(closingTime, "kk:mm");

        // The closing time gets no such day correction, so a closing time in the midnight hour
        // lands on the next day.
        if (endHours != null) {
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHours));
        }

        if (endMinutes != null) {
            endTime.set(Calendar.MINUTE, Integer.parseInt(endMinutes));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm", Locale.getDefault());

        int hour = startTime.get(Calendar.HOUR_OF_DAY);
        // No slot starts before 08:00. An earlier opening time is moved up to 08:00 today.
        if (startTime.before(calendarAtTime("08:00"))) {
            startTime = calendarAtTime("08:00");
        }

        // Loop through the time range and create time slots at the given interval,
        // stopping once a slot ends after minTime; the field startTime keeps the last slot end
        while (endTime.after(startTime)) {
            String time1 = sdf.format(startTime.getTime());
            startTime.add(Calendar.MINUTE, intervalInMinutes);
            String time2 = sdf.format(startTime.getTime());
            ErrorHelper.LogD("SlotDebug", time1 + " - " + time2);
            // When the cursor already equals minTime, the previous slot ended exactly on the
            // boundary, so this slot belongs to the next period and is not added. For example,
            // with a 60 minute duration from 09:00 and minTime "12:00": 09-10, 10-11 and 11-12 are
            // added. The next pass, 12:00-13:00, is skipped and the loop stops.
            if (!this.startTime.equals(minTime)) {
                timeList.add(time1 + " - " + time2);
                // Store startTime and endTime in a TimeSlot object
                TimeSlot timeSlot = new TimeSlot(time1, time2);
                timeSlotList.add(timeSlot);
            }
            // minTime is checked with after, so a slot ending exactly on the boundary does not
            // stop the loop. That case is handled on the next pass by the equality check above.
            if (minTime != null) {

                Calendar time2Calendar = calendarAtTime(time2);
                Calendar minTimeCalendar = calendarAtTime(minTime);

                if (time2Calendar.after(minTimeCalendar)) {
                    if (!this.startTime.equals(minTime)) {
                        Calendar startTimeCalendar = calendarAtTime(this.startTime);
                        time2Calendar = calendarAtTime(minTime);

                        // A slot that crosses the boundary stays in this period, and the cursor
                        // jumps to its end. For example, with 45 minutes from 09:30 and minTime
                        // "12:00", 11:45-12:30 is added as a morning slot and the next period
                        // starts at 12:30.
                        if (startTimeCalendar.before(time2Calendar)) {
                            this.startTime = time2;
                        }
                    }
                    break;
                }
            }
            // Reached only when the loop continues, so the next pass compares against the end of
            // this slot.
            this.startTime = time2;
        }

        return timeSlotList;
    }


    // Extracts the minutes of a time string
    private String extractMinutes(String timeString, String format) {
        // Returns the minutes as two-digit text, or null when the text doesn't match the format.
        // Callers then keep the current minute.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date date = inputFormat.parse(timeString);

            // Format the Date object to extract the minutes
            SimpleDateFormat outputFormat = new SimpleDateFormat("mm", Locale.getDefault());
            String minutesString = outputFormat.format(date);

            return minutesString;
        } catch (ParseException e) {
            // Handle parsing exception
            ErrorHelper.LogD("Exception", e.getMessage());
            return null;
        }
    }

    // Extracts the hours of a time string
    private String extractHours(String timeString, String format) {
        // Returns the hour as "kk" text, so midnight's hour comes back as "24". It returns null
        // when parsing fails.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date date = inputFormat.parse(timeString);

            // Format the Date object to extract the hours
            SimpleDateFormat outputFormat = new SimpleDateFormat("kk", Locale.getDefault());
            String hoursString = outputFormat.format(date);

            return hoursString;
        } catch (ParseException e) {
            // Handle parsing exception
            ErrorHelper.LogD("Exception", e.getMessage());
            return null;
        }
    }


    /**
     * Toggles the tapped slot in the selected list for the period key and hands that list to the
     * current adapter. Tapping a slot twice removes it again.
     */
    @Override
    public void onSlotSelected(TimeSlot timeSlot, String key) {
        switch (key) {
            case "08:00":
                if (!selectedMorningSlots.contains(timeSlot)) {
                    selectedMorningSlots.add(timeSlot);
                } else {
                    selectedMorningSlots.remove(timeSlot);
                }
                // Only the adapter showing this period can have sent the tap, so passing its list
                // here keeps what is shown consistent with what is selected.
                slotAdapter.setSelectSlotList(selectedMorningSlots);
                break;
            case "12:00":
                if (!selectedAfternoonSlots.contains(timeSlot)) {
                    selectedAfternoonSlots.add(timeSlot);
                } else {
                    selectedAfternoonSlots.remove(timeSlot);
                }
                slotAdapter.setSelectSlotList(selectedAfternoonSlots);
                break;
            case "17:00":
                if (!selectedEveningSlots.contains(timeSlot)) {
                    selectedEveningSlots.add(timeSlot);
                } else {
                    selectedEveningSlots.remove(timeSlot);
                }
                slotAdapter.setSelectSlotList(selectedEveningSlots);
                break;
            case "21:00":
                if (!selectedNightSlots.contains(timeSlot)) {
                    selectedNightSlots.add(timeSlot);
                } else {
                    selectedNightSlots.remove(timeSlot);
                }
                slotAdapter.setSelectSlotList(selectedNightSlots);
                break;
        }
    }

    List<String> slotLabels = new ArrayList<>();
    /**
     * The per-period slots the user has marked, which are saved as disabled slots. Each list is
     * shared with the adapter for its period.
     */
    List<TimeSlot> selectedMorningSlots = new ArrayList<>();
    List<TimeSlot> selectedAfternoonSlots = new ArrayList<>();
    List<TimeSlot> selectedEveningSlots = new ArrayList<>();
    List<TimeSlot> selectedNightSlots = new ArrayList<>();

    /**
     * Gives today's date with the hour and minute from a "kk:mm" string. Seconds and milliseconds
     * stay at the current time, and an unparseable string leaves the current hour and minute.
     */
    Calendar calendarAtTime(String time) {
        Calendar calendar = Calendar.getInstance();

        // convert time into hours and minute
        String minutes = extractMinutes(time, "kk:mm");
        String hours = extractHours(time, "kk:mm");

        if (hours != null) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        }

        if (minutes != null) {
            calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
        }

        return calendar;
    }

}
