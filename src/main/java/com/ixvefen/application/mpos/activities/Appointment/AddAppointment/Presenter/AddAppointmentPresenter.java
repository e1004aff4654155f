/*
 * Holds the state of an add or edit appointment screen and turns it into stored appointment
 * records. initData loads an existing appointment or a chosen start time from the bundle; the view
 * then adds services, sets the customer and recurrence, and calls validateData before
 * saveAppointment. Saving builds one Appointment per occurrence with buildAppointment, which
 * stores each one, then queues the first for sync together with every generated ID. The chosen
 * customer travels through both the selectedCustomer field and the app-wide customer list in
 * QBApp, which saving and removal clear.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.View.AddAppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.AppointmentService;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAppointmentPresenter<V extends AddAppointmentView> extends BaseMvpPresenter<V> implements AddAppointmentMvpPresenter<V> {

    /**
     * Set by buildAppointment from whether an existing appointment was loaded, and later read when
     * saving to choose between update and insert.
     */
    Boolean editMode;
    Appointment appointment;
    /**
     * Zero means no time was passed in, so the start time is taken from the loaded appointment
     * instead.
     */
    long selectedTime = 0;
    Calendar selectedCalendar;
    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    /**
     * Checked by both validateData and buildAppointment; set from the view through
     * setRecurringAppointmentStatus.
     */
    private Boolean recurring = false;
    private final ArrayList<Product> selectedServices = new ArrayList<>();
    /**
     * Starts as an empty Customer rather than null, so buildAppointment attaches a customer unless
     * setSelectedCustomer(null) is called.
     */
    private Customer selectedCustomer;

    public AddAppointmentPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        selectedCustomer = new Customer();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        timeFormat = new SimpleDateFormat("h:mm a");
        editMode = false;
    }

    @Override
    public void initData(Bundle bundle) {
        getMvpView().initializeRecyclerView();
        if (bundle.containsKey("APPOINTMENT")) {
            appointment = bundle.getParcelable("APPOINTMENT");
            for (AppointmentService appointmentService : appointment.getDetail()) {
                selectedServices.add(new Product(appointmentService));
            }
            getMvpView().updateServiceList();
            loadCustomerFromAppointment();
            getMvpView().isEditMode(true);
        }

        if (bundle.containsKey("SELECTED_TIME")) {
            selectedTime = bundle.getLong("SELECTED_TIME");
        }
        setupDateAndTime();
        getMvpView().setUpToolbar(appointment);
    }

    /**
     * Looks up the appointment's phone in the local customer table and makes the first match the
     * only entry of the global customer list; with no phone or no match the list is left as it
     * was.
     */
    private void loadCustomerFromAppointment() {
        String customerPhone = appointment.getCustomerPhone();
        if (!StringUtils.isEmpty(customerPhone)) {
            List<Customer> customerList = DatabaseHelper.getsInstance(getContext()).getSearchCustomerListNew(customerPhone);
            if (customerList.size() != 0) {
                QBApp.getInstance().getCustomerList().clear();
                QBApp.getInstance().getCustomerList().add(customerList.get(0));
            }
        }
        getMvpView().updateCustomer();
    }

    /**
     * A parse failure is only logged, leaving the calendar at the current time; the result is
     * stored as the selected calendar and shown as a date and a 12-hour time.
     */
    private void setupDateAndTime() {
        Calendar calendar = Calendar.getInstance();
        if (selectedTime != 0) {
            calendar.setTimeInMillis(selectedTime);
        } else {
            String startTime = appointment.getStartTimeLocal();
            try {
                Date date = dbDateFormat.parse(startTime);
                calendar.setTime(Objects.requireNonNull(date));
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        updateSelectedAppointmentCalender(calendar);
        String date = CommonUtils.getDateInFormat(dateFormat, calendar);
        String time = CommonUtils.getDateInFormat(timeFormat, calendar);
        getMvpView().updateDateAndTime(date, time);
    }

    @Override
    public void updateSelectedAppointmentCalender(Calendar calendar) {
        selectedCalendar = calendar;
    }

    @Override
    public Calendar getSelectedTimeCalender() {
        return selectedCalendar;
    }

    @Override
    public void setRecurringAppointmentStatus(Boolean recurring) {
        this.recurring = recurring;
    }

    @Override
    public Boolean validateData() {

        if (selectedServices == null || selectedServices.size() == 0) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.add_service));
            return false;
        } else if (appointment == null && QBApp.getInstance().getCustomerList().size() == 0) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.add_customer));
            return false;
        } else if (appointment != null && appointment.getCustomer() == null) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.add_customer));
            return false;
        }

        if (recurring) {
            if (StringUtils.isEmpty(getMvpView().getRepeatFrequency())) {
                getMvpView().setRepeatFrequencyError(getContext().getString(R.string.enter_repeat_frequency));
                return false;
            } else if (StringUtils.isEmpty(getMvpView().getRepeatCount())) {
                getMvpView().setRepeatCountError(getContext().getString(R.string.enter_repeat_count));
                return false;
            } else if (Integer.parseInt(getMvpView().getRepeatFrequency()) == 0) {
                getMvpView().setRepeatFrequencyError(getContext().getString(R.string.repeat_frequency_cannot_be_zero));
                return false;
            } else if (Integer.parseInt(getMvpView().getRepeatCount()) == 0) {
                getMvpView().setRepeatCountError(getContext().getString(R.string.repeat_count_cannot_be_zero));
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveAppointment() {
        ArrayList<String> appointmentIds;
        Appointment initialAppointment;
        appointmentIds = new ArrayList<>();
        int noOfAppointments;
        int repeatFrequency;

        if (this.recurring) {
            noOfAppointments = Integer.parseInt(getMvpView().getRepeatCount());
            repeatFrequency = Integer.parseInt(getMvpView().getRepeatFrequency());
            RepeatAppointmentTask appointmentTask = new RepeatAppointmentTask(noOfAppointments, repeatFrequency);
            appointmentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            initialAppointment = buildAppointment(selectedCalendar, 0, 0);
            appointmentIds.add(initialAppointment.getAppointmentID());
            // The customer is stored only when the global list holds one.
            if (!QBApp.getInstance().getCustomerList().isEmpty()) {
                CustomerDatabase.insertCustomer(QBApp.getInstance().getCustomerList().get(0));
            }
            assert initialAppointment != null;
            onAppointmentSaved(initialAppointment, appointmentIds);
        }
    }

    /**
     * Stores the first appointment with every generated ID attached, serialises it to JSON and
     * queues it under "Appointment" plus its ID. The global customer list is emptied first, so a
     * later save starts without a customer.
     */
    private void onAppointmentSaved(Appointment appointmentItem, ArrayList<String> appointmentIds) {
        appointment = appointmentItem;
        appointmentItem.setappointmentIDArray(appointmentIds);
        String appointmentInJson = GsonFactory.getGson().toJson(appointmentItem);
        QBApp.getInstance().setCustomerList(new ArrayList<>());

        if (editMode) {
            AppointmentStore.storeAppointmentInDb("Appointment" + appointmentItem.getAppointmentID(), "update", appointmentInJson);
        } else {
            AppointmentStore.storeAppointmentInDb("Appointment" + appointmentItem.getAppointmentID(), "insert", appointmentInJson);
        }
        getMvpView().openAppointmentSuccessView(appointment, editMode);
    }

    @Override
    public Customer getSelectedCustomer() {
        return selectedCustomer;
    }

    @Override
    public void setSelectedCustomer(Customer customer) {
        this.selectedCustomer = customer;
    }

    /**
     * Builds and stores one appointment starting at the given calendar. The calendar is cloned so
     * the caller's value is not moved while services are laid end to end. Repeat count and
     * frequency are only recorded on the result, and editing reuses the loaded appointment's ID
     * and status.
     */
    private Appointment buildAppointment(Calendar calendar, int appointmentNoOfRepeat, int repeatFrequency) {
        Calendar time = (Calendar) calendar.clone();
        String appointmentId;
        int appointmentDuration = 0;
        int serviceCount = 0, index = 0;
        editMode = appointment != null;
        if (editMode) {
            appointmentId = appointment.getAppointmentID();
        } else {
            appointmentId = CommonUtils.generateAppointmentId(getContext());
        }
        double estimatedCost = 0.0;
        ArrayList<AppointmentService> appointmentServices = new ArrayList<>();
        // Takes the date, hour and minute of the start into a separate calendar that gives the
        // whole appointment its start and end.
        Calendar appointmentCalendar = Calendar.getInstance();
        appointmentCalendar.set(Calendar.YEAR, time.get(Calendar.YEAR));
        appointmentCalendar.set(Calendar.MONTH, time.get(Calendar.MONTH));
        appointmentCalendar.set(Calendar.DAY_OF_MONTH, time.get(Calendar.DAY_OF_MONTH));
        appointmentCalendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        appointmentCalendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        for (Product service : selectedServices) {
            // Services without service info still get a detail line, but add no cost, duration or
            // count, and their end time equals their start time.
            if(service.getServiceInfo()!=null) {
                estimatedCost = estimatedCost + service.getProductPrice();
                appointmentDuration = appointmentDuration + service.getServiceInfo().getDuration() + service.getServiceInfo().getExtraTimeDuration();
                serviceCount = serviceCount + 1;
            }
            AppointmentService appointmentService = new AppointmentService();
            // Detail sub-IDs number the services from 1 in list order.
            appointmentService.setAppointmentSubID(++index);
            int serviceId = resolveServiceId(service.getProductID());
            appointmentService.setServiceID(serviceId);
            appointmentService.setServiceName(service.getProductName());
            appointmentService.setCategoryID(service.getCategoryID());
            appointmentService.setCategoryName(service.getCategoryName());
            appointmentService.setServicePrice(service.getProductPrice());
            // Each service must have staff whose ID is an integer string, or this conversion
            // fails.
            appointmentService.setStaffID(Integer.valueOf(service.getStaff().getId()));
            appointmentService.setStaffName(service.getStaff().getName());
            appointmentService.setIsRequested(0);
            // Each service starts where the previous one ended. For example, from 10:00 a
            // 30-minute service with 15 extra minutes runs 10:00 to 10:45, and the next starts at
            // 10:45.
            appointmentService.setStartTimeLocal(CommonUtils.getDateInFormat(dbDateFormat, time));
            if (service.getServiceInfo() != null) {
                time.add(Calendar.MINUTE, service.getServiceInfo().getDuration());
                time.add(Calendar.MINUTE, service.getServiceInfo().getExtraTimeDuration());
            }
            appointmentService.setEndTimeLocal(CommonUtils.getDateInFormat(dbDateFormat, time));
            appointmentService.setCreateTimeLocal(CommonUtils.getCurrentDateTime());
            appointmentService.setIsActive(1);
            appointmentService.setextraTimeDuration(service.getServiceInfo() != null ? service.getServiceInfo().getExtraTimeDuration() : 0);
            appointmentService.setMembershipTracker(service.getMembershipTracker());
            appointmentServices.add(appointmentService);
        }

        Appointment appointment = new Appointment();
        appointment.setAppointmentID(appointmentId);
        appointment.setAppointmentDuration(appointmentDuration);
        appointment.setAppointmentDurationUnit("min");
        Store store = StoreDbUtils.getStoreInfo();
        appointment.setStoreID(store.getStoreID());
        appointment.setEstimatedCost(estimatedCost);
        appointment.setStartTimeLocal(CommonUtils.getDateInFormat(dbDateFormat, appointmentCalendar));
        // The end is the start plus the summed minutes of all services with service info, matching
        // the chained service times.
        appointmentCalendar.add(Calendar.MINUTE, appointmentDuration);
        appointment.setEndTimeLocal(CommonUtils.getDateInFormat(dbDateFormat, appointmentCalendar));
        appointment.setTimezone(store.getTimezone());
        appointment.setCreateTimeLocal(CommonUtils.getCurrentDateTime());
        appointment.setCreatedBy(DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
        appointment.setuserName(DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());
        appointment.setDeviceID(Integer.parseInt(DatabaseHelper.getsInstance(getContext()).getDeviceID()));
        if (recurring) {
            appointment.setCreationMode("REPEAT");
        } else {
            appointment.setCreationMode("SINGLE");
        }
        appointment.setRepeatCount(appointmentNoOfRepeat);
        appointment.setRepeatFrequency(repeatFrequency);
        appointment.setServiceCount(serviceCount);
        if (editMode) {
            appointment.setStatus(this.appointment.getStatus());
        } else {
            appointment.setStatus("CONFIRMED");
        }
        appointment.setDetail(appointmentServices);
        if (selectedCustomer != null) {
            ArrayList<Customer> customers = new ArrayList<>();
            customers.add(selectedCustomer);
            appointment.setCustomer(selectedCustomer);
            appointment.setCustomers(customers);
            appointment.setCustomerPhone(selectedCustomer.getPhone());
        }
        // Every call stores the appointment at once, so each occurrence of a recurring series is
        // stored separately.
        AppointmentStore.insertAppointment(appointment);
        return appointment;
    }

    /**
     * Negative product IDs are looked up through ProductDao under "Prod" followed by the ID, for
     * example "Prod-5" for -5; zero and positive IDs are used as they are.
     */
    private int resolveServiceId(int productID) {
        int newServiceId;
        if (productID < 0) {
            String productIdEncrypted = "Prod" + productID;
            newServiceId = ProductDao.getAssignTemIDList(productIdEncrypted, productID);
        } else {
            newServiceId = productID;
        }
        return newServiceId;
    }

    @Override
    public void addService(Product service) {
        selectedServices.add(service);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect what is saved.
     */
    public ArrayList<Product> getSelectedServices() {
        return selectedServices;
    }

    @Override
    public void removeCustomer() {
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            QBApp.getInstance().getCustomerList().clear();
        }
        getMvpView().updateCustomer();
        selectedServices.clear();
        getMvpView().updateServiceList();
    }

    @Override
    public void deleteAppointment() {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("appointmentDetail", "appointmentID = ?", new String[]{String.valueOf(appointment.getAppointmentID())});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("appointmentSummary", "appointmentID = ?", new String[]{String.valueOf(appointment.getAppointmentID())});
        JSONObject jsonObject = new JSONObject();
        try {
            Store store = StoreDbUtils.getStoreInfo();
            jsonObject.put("appointmentID", appointment.getAppointmentID());
            jsonObject.put("storeID", store.getStoreID());
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        AppointmentStore.storeAppointmentInDb("Appointment" + appointment.getAppointmentID(), "delete", jsonObject.toString());
        Intent intent = new Intent(QBApp.getInstance(), SyncAdapter.class);
        CommonUtils.startServiceForeground(getContext(), intent);
        CommonUtils.showToast(getContext().getString(R.string.appointment_deleted));
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).refreshTodayPage();
        }
        getMvpView().resetChanges(false);
        getMvpView().closeFragment();
    }

    /**
     * Appends to the current selection without removing duplicates.
     */
    public void assignServiceList(ArrayList<Product> products) {
        selectedServices.addAll(products);
        getMvpView().updateServiceList();

    }

    /**
     * First strips memberships from every selected service, then applies the incoming items. An
     * item with no matching product and variant is appended, as is one whose match already holds a
     * membership. A match without a membership takes the incoming membership, split by quantity
     * when the quantities differ.
     */
    public void recalculateServiceList(ArrayList<Product> productList) {
        MembershipDao.removeMembership(selectedServices);

        for (Product argumentProductItem : productList) {
            Product product = findMatchingProduct(argumentProductItem);
            if (product == null) {
                selectedServices.add(argumentProductItem);
                continue;
            }

            if (product.getMembershipTracker().getMembershipID() == -1) {
                if (product.getQuantity() == argumentProductItem.getQuantity()) {
                    product.setMembershipTracker(argumentProductItem.getMembershipTracker());
                } else if (product.getQuantity() > argumentProductItem.getQuantity()) {
                    // Existing quantity is larger. For example, existing 3 and incoming 1 leaves
                    // the existing line at 1 with the membership, plus an appended copy of 2
                    // without one.
                    double remainingQuantity = product.getQuantity() - argumentProductItem.getQuantity();
                    product.setQuantity(argumentProductItem.getQuantity());
                    product.setMembershipTracker(argumentProductItem.getMembershipTracker());

                    Product copyProduct = new Product(product);
                    copyProduct.setQuantity(remainingQuantity);
                    copyProduct.setMembershipTracker(new MembershipDiscount());
                    selectedServices.add(copyProduct);
                } else {
                    product.setMembershipTracker(argumentProductItem.getMembershipTracker());

                    double diffQuantity = argumentProductItem.getQuantity() - product.getQuantity();
                    Product copyProduct = new Product(product);
                    copyProduct.setQuantity(diffQuantity);
                    copyProduct.setMembershipTracker(argumentProductItem.getMembershipTracker());
                    selectedServices.add(copyProduct);
                }
            } else {
                selectedServices.add(argumentProductItem);
            }
        }
        getMvpView().updateServiceList();
    }

    /**
     * Returns the first selected service with the same product and variant IDs, or null; any later
     * lines with the same IDs are never matched.
     */
    private Product findMatchingProduct(Product argumentProductItem) {
        for (Product product : selectedServices) {
            if (product.getProductID() == argumentProductItem.getProductID() && product.getVariantID() == argumentProductItem.getVariantID()) {
                return product;
            }
        }
        return null;
    }

    /**
     * Builds a recurring series off the main thread, showing progress when the host is the main
     * activity.
     */
    private class RepeatAppointmentTask extends AsyncTask<Void, Void, Void> {

        int repeatCount;
        int repeatFrequency;
        ArrayList<String> appointmentIds = new ArrayList<>();
        /**
         * Keeps the first built appointment so onPostExecute can save it after the loop has
         * finished.
         */
        final Appointment[] appointments = {null};

        public RepeatAppointmentTask(int noOfAppointments, int repeatFrequency) {
            this.repeatCount = noOfAppointments;
            this.repeatFrequency = repeatFrequency;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).showProgress("Please Wait . . .", false);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Occurrence n starts repeatFrequency times n days after the selected date; with count
            // 3 and frequency 7 that gives days 0, 7 and 14.
            for (int index = 0; index < repeatCount; index++) {
                Calendar calendar = (Calendar) selectedCalendar.clone();
                calendar.add(Calendar.DATE, repeatFrequency * index);
                Appointment appointment = buildAppointment(calendar, repeatCount, repeatFrequency);
                if (index == 0) {
                    appointments[0] = appointment;
                }
                appointmentIds.add(appointment.getAppointmentID());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!QBApp.getInstance().getCustomerList().isEmpty()) {
                CustomerDatabase.insertCustomer(QBApp.getInstance().getCustomerList().get(0));
            }
            assert appointments[0] != null;
            onAppointmentSaved(appointments[0], appointmentIds);
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).hideProgress();
            }

        }
    }
}
