/*
 * Drives the screen for booking a new appointment or editing one. setUp binds the views, builds an
 * AddAppointmentPresenter from the activity and the app data manager, and passes it the fragment
 * arguments. The presenter then calls back through the AddAppointmentView methods to fill the
 * toolbar, date, time, customer and service list. Customers, services and memberships are picked
 * in other fragments attached to MainActivity. Chosen products return through a local broadcast,
 * and the customer is read from the shared customer list in QBApp. Both pickers read and write the
 * presenter's Calendar, and hasChanges is exposed through getChanges and reset by resetChanges or
 * by confirming the exit dialog.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.Adapter.AppointmentServiceAdapter;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.Presenter.AddAppointmentPresenter;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.View.AddAppointmentView;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.AppointmentSuccessFragment;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.AvailMembershipFragment;
import com.ixvefen.application.mpos.activities.Service.Dialog.AskServiceDetails;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.SimpleItemTouchHelperCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddAppointmentFragment extends BaseFragment2 implements AddAppointmentView {
    public static String TAG = "AddAppointmentFragment";
    //Butter knife bindings
    Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView ivBackButton;

    @BindView(R.id.tv_header_title)
    TextView tvToolbarTitle;

    /**
     * Typed as a LinearLayout although its id is tv_add_customer, so the layout must put that id
     * on a LinearLayout or the cast in the binding fails.
     */
    @BindView(R.id.tv_add_customer)
    LinearLayout llAddCustomer;

    @BindView(R.id.tv_add_service)
    TextView tvAddServiceBtn;

    @BindView(R.id.customer_details_container)
    RelativeLayout llCustomerDetails;

    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;

    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;

    @BindView(R.id.iv_customer_edit)
    ImageView ivCustomerEdit;

    @BindView(R.id.iv_customer_del)
    ImageView ivCustomerRemove;

    @BindView(R.id.et_appointment_date)
    EditText etAppointmentDate;

    @BindView(R.id.et_appointment_time)
    EditText etAppointmentTime;

    @BindView(R.id.recurring_checkbox)
    CheckBox cbRecurringAppointment;

    @BindView(R.id.layout_repeat_frequency)
    LinearLayout layoutRepeatFrequency;

    @BindView(R.id.appointment_save)
    TextView tvAppointmentSave;

    @BindView(R.id.et_repeat_count)
    EditText etRepeatCount;

    @BindView(R.id.et_repeat_frequency)
    EditText etRepeatFrequency;

    @BindView(R.id.service_list)
    RecyclerView rvServiceList;

    /**
     * Despite its name, this is a TextView whose text updateServiceState switches between the
     * empty and non-empty service messages.
     */
    @BindView(R.id.no_service_layout)
    TextView noServiceLayout;

    @BindView(R.id.rl_avail_memberships)
    RelativeLayout rlAvailMemberships;

    @BindView(R.id.iv_del)
    ImageView ivDelete;


    /**
     * Created in setUp, so it is null until onCreateView has run. The receiver and every listener
     * below dereference it.
     */
    AddAppointmentPresenter<AddAppointmentFragment> presenter;
    AppointmentServiceAdapter serviceAdapter;


    /**
     * Only seeds the date picker in yyyy-MM-dd. After a pick, the field shows dd-MM-yyyy instead
     * (see onDateSet).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    LayoutInflater layoutInflater;
    /**
     * Kept as a field so that onDateSet can dismiss the same dialog that showDatePicker opened.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Starts false but setUp sets it to true, so a freshly shown screen already reports changes
     * through getChanges.
     */
    Boolean hasChanges = false;


    /**
     * Receives the products chosen in the assign-products screen and hands them to the presenter.
     * This is the only path in this fragment by which products are assigned.
     */
    private final BroadcastReceiver assignProductsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter already limits the action. This check repeats that limit and
            // ignores case.
            if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCTS_FILTER")) {
                // A broadcast without SELECTED_PRODUCTS is ignored, and the current service list
                // stays as it was.
                if (intent.hasExtra("SELECTED_PRODUCTS")) {
                    ArrayList<Product> products = intent.getExtras().getParcelableArrayList("SELECTED_PRODUCTS");
                    presenter.assignServiceList(products);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_appointment, container, false);
        layoutInflater = inflater;
        // Registered here and unregistered in onDestroyView, so selections are delivered only
        // while this fragment's view exists.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(assignProductsReceiver, new IntentFilter("ASSIGN_PRODUCTS_FILTER"));
        // Must follow inflation, because setUp binds the fields against this view.
        setUp(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Empties the shared customer list so the next screen starts with no customer;
        // updateCustomer reads entry 0 of this list.
        QBApp.getInstance().getCustomerList().clear();
        CommonUtils.hideKeyboard(getActivity());
        // Unregisters before unbinding. After unbind every bound view field is null, so a late
        // broadcast that refreshed views would find none.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(assignProductsReceiver);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // On tablet layouts, when this fragment is destroyed the appointment list fragment held by
        // MainActivity is refreshed. In that case the context is cast to MainActivity without a
        // check.
        if (getResources().getBoolean(R.bool.isTabLayout) && ((MainActivity) getContext()).getAppointmentFragment() != null) {
            ((MainActivity) getContext()).getAppointmentFragment().refreshAppointmentView();
        }
        super.onDestroy();
    }

    @Override
    public void updateServiceList() {
        // The presenter has already changed its list; this redraws the rows, then syncs the
        // message and the save button.
        serviceAdapter.notifyDataSetChanged();
        updateServiceState();
    }

    private void updateServiceState() {
        // The save button is enabled only while at least one service is selected. An empty list
        // disables it and shows the no-service message.
        if (presenter.getSelectedServices().size() > 0) {
            noServiceLayout.setText(getString(R.string.service_bottom_top_message));
            tvAppointmentSave.setEnabled(true);
        } else {
            noServiceLayout.setText(getString(R.string.no_service_msg));
            tvAppointmentSave.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; each setter replaces the previous listener, so repeated resumes do
        // not stack handlers.
        bindListeners();
    }


    /**
     * Sets click, focus change and check change listeners for the views
     */
    private void bindListeners() {
        // findViewById checks the view's own id first, so this returns llAddCustomer itself.
        llAddCustomer.findViewById(R.id.tv_add_customer).setOnClickListener(this::onAddCustomerClick);
        etAppointmentDate.setOnClickListener(this::onDateClick);
        // A first tap on an unfocused EditText usually gives it focus instead of a click. The
        // focus listener covers that tap and the click listener covers later ones.
        etAppointmentDate.setOnFocusChangeListener(this::onDateFocusChanged);
        etAppointmentTime.setOnClickListener(this::onTimeClick);
        etAppointmentTime.setOnFocusChangeListener(this::onTimeFocusChanged);
        cbRecurringAppointment.setOnCheckedChangeListener(this::onRecurringChanged);
        tvAppointmentSave.setOnClickListener(this::onSaveClick);
        tvAddServiceBtn.setOnClickListener(this::onAddServiceClick);
        ivCustomerEdit.setOnClickListener(this::onEditCustomerClick);
        ivCustomerRemove.setOnClickListener(this::onRemoveCustomerClick);
        rlAvailMemberships.setOnClickListener(this::onMembershipClick);
        ivDelete.setOnClickListener(this::onDeleteClick);
    }

    private void onAddCustomerClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCustomerFragment(false);
        }
    }

    private void onDateClick(View view) {
        showDatePicker();
    }

    private void onDateFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            showDatePicker();
        }
    }

    // shows time picker dialog on click of edit text view time
    private void onTimeClick(View view) {
        CommonUtils.hideKeyboard(getActivity());
        showTimePicker();
    }

    // shows time picker dialog when edit text view time gains focus
    private void onTimeFocusChanged(View v, boolean hasFocus) {
        // Hides the keyboard on both focus gain and focus loss; the picker opens only on gain.
        CommonUtils.hideKeyboard(getActivity());
        if (hasFocus) {
            showTimePicker();
        }
    }


    private void onRecurringChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter is told first. Hiding the repeat row does not clear the frequency or count
        // text already typed.
        presenter.setRecurringAppointmentStatus(isChecked);
        if (isChecked) {
            layoutRepeatFrequency.setVisibility(View.VISIBLE);
        } else {
            layoutRepeatFrequency.setVisibility(View.GONE);
        }
    }

    // on click for save button
    private void onSaveClick(View view) {
        // Nothing is saved unless the presenter's validateData returns true.
        if (presenter.validateData()) {
            presenter.saveAppointment();
        }
    }

    // on click for add service button
    private void onAddServiceClick(View view) {
        if (getActivity() instanceof MainActivity) {
            // Restricts the picker to the "SERVICE" type and passes an empty preselection list.
            // The number 5 is passed on as is.
            ArrayList<String> serviceTypeList = new ArrayList<>();
            serviceTypeList.add("SERVICE");
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).attachFragmentToActivity(AssignProductsFragment.newInstance(serviceTypeList, new ArrayList<>(), 5), AssignProductsFragment.TAG, true);
            }
        }
    }

    // on click for edit customer button
    private void onEditCustomerClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCustomerFragment(true);
        }
    }

    // on click for remove customer button
    private void onRemoveCustomerClick(View view) {
        presenter.removeCustomer();
    }

    /**
     * method to call on click avail membership button
     */
    private void onMembershipClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).attachFragmentToActivity(AvailMembershipFragment.newInstance(presenter.getSelectedServices(), null), "AvailMembershipFragment", true);
        }
    }

    /**
     * onclick listener for del button
     *
     * @param view : Clicked view
     */
    private void onDeleteClick(View view) {
        // Opens a confirmation with request code 31. onDeleteConfirmed acts only on a yes answer.
        new GlobalDialog().openDialog(requireActivity(), getString(R.string.clear_appointment), 31, this::onDeleteConfirmed);
    }

    /**
     * Callback of dialog clear button
     *
     * @param isYes       : User choice
     * @param requestCode : request code
     */
    private void onDeleteConfirmed(boolean isYes, int requestCode) {
        if (isYes) {
            presenter.deleteAppointment();
        }
    }

    /**
     * Shows date picker dialog
     */
    private void showDatePicker() {
        // Seeds the dialog with the presenter's current date, formatted as yyyy-MM-dd.
        String date = CommonUtils.getDateInFormat(dateFormat, presenter.getSelectedTimeCalender());
        datePickerDialog = new DatePickerDialog(getContext(), date, this::onDateSet);
        datePickerDialog.show();
    }

    private void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The dialog is dismissed first. Then only year, month and day are written into the shared
        // Calendar, so the chosen hour and minute survive a date change.
        datePickerDialog.dismiss();
        presenter.getSelectedTimeCalender().set(Calendar.YEAR, year);
        // monthOfYear goes straight into Calendar.MONTH, which counts from 0, so the dialog must
        // report months the same way.
        presenter.getSelectedTimeCalender().set(Calendar.MONTH, monthOfYear);
        presenter.getSelectedTimeCalender().set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String selectedTime = CommonUtils.getDateInFormat(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH), presenter.getSelectedTimeCalender());
        etAppointmentDate.setText(selectedTime);
    }

    /**
     * Shows time picker dialog in edittext view.
     */
    private void showTimePicker() {
        int hour = presenter.getSelectedTimeCalender().get(Calendar.HOUR_OF_DAY);
        int minute = presenter.getSelectedTimeCalender().get(Calendar.MINUTE);
        // Opens in 12-hour mode (the false flag), starting at the hour and minute already held by
        // the presenter.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this::onTimeSet, hour, minute, false);
        timePickerDialog.show();
    }

    private void onTimeSet(TimePicker view, int hour, int minute) {
        // Writes only hour and minute, leaving the date as set. For example, hour 14 and minute 5
        // become "2:05 PM" in the field.
        presenter.getSelectedTimeCalender().set(Calendar.HOUR_OF_DAY, hour);
        presenter.getSelectedTimeCalender().set(Calendar.MINUTE, minute);
        String selectedTime = CommonUtils.getDateInFormat(new SimpleDateFormat("h:mm a", Locale.ENGLISH), presenter.getSelectedTimeCalender());
        etAppointmentTime.setText(selectedTime);
    }

    /**
     * creates new instance of the fragment and initializes values
     *
     * @return returns an instance of the class
     */
    public static AddAppointmentFragment newInstance(Appointment appointment, Long selectedTime, Boolean isDuplicate) {
        // appointment may be null, in which case no APPOINTMENT key is stored. selectedTime and
        // isDuplicate are unboxed by putLong and putBoolean, so neither may be null.
        AddAppointmentFragment fragment = new AddAppointmentFragment();
        Bundle args = new Bundle();
        if (appointment != null) {
            args.putParcelable("APPOINTMENT", appointment);
        }
        args.putLong("SELECTED_TIME", selectedTime);
        args.putBoolean("IS_DUPLICATE", isDuplicate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        // Views are bound before the presenter exists, so callbacks from initData can reach them.
        unbinder = ButterKnife.bind(this, view);
        hasChanges = true;
        presenter = new AddAppointmentPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        // Attached before initData, so the presenter has its view when it reads the arguments.
        presenter.onAttach(this);
        assert getArguments() != null;
        presenter.initData(getArguments());
    }

    @Override
    public void setUpToolbar(Appointment appointment) {
        ivBackButton.setOnClickListener(this::onBackClick);
        // A non-null appointment means editing: the title says edit and the delete icon is shown.
        // Otherwise the title says new appointment and the icon is hidden.
        if (appointment != null) {
            tvToolbarTitle.setText(getString(R.string.edit_appointment));
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvToolbarTitle.setText(getString(R.string.new_appointment));
            ivDelete.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void updateCustomer() {
        // Only the first entry of the shared customer list is used. An empty list clears the
        // presenter's customer and shows the add-customer button again.
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            llCustomerDetails.setVisibility(View.VISIBLE);
            llAddCustomer.setVisibility(View.GONE);
            presenter.setSelectedCustomer(QBApp.getInstance().getCustomerList().get(0));
            tvCustomerType.setText(presenter.getSelectedCustomer().getCustomerType());
            tvCustomerPhone.setText(presenter.getSelectedCustomer().getPhone());
            // The name is joined as first name, one space, last name before CommonUtils.FormatText
            // is applied.
            tvCustomerName.setText(CommonUtils.FormatText(presenter.getSelectedCustomer().getFirstName() + " " + presenter.getSelectedCustomer().getLastName()));
            // The avail-memberships row appears only when MembershipDao counts at least one
            // membership for that customer's phone.
            if (MembershipDao.getMembershipCount(QBApp.getInstance().getCustomerList().get(0).getPhone()) > 0) {
                rlAvailMemberships.setVisibility(View.VISIBLE);
            } else {
                rlAvailMemberships.setVisibility(View.GONE);
            }
        } else {
            presenter.setSelectedCustomer(null);
            llCustomerDetails.setVisibility(View.GONE);
            llAddCustomer.setVisibility(View.VISIBLE);
            rlAvailMemberships.setVisibility(View.GONE);
        }
        CommonUtils.hideKeyboard(getActivity());
    }

    @Override
    public void updateDateAndTime(String date, String time) {
        etAppointmentDate.setText(date);
        etAppointmentTime.setText(time);
    }

    @Override
    public String getRepeatFrequency() {
        // Returns the raw text; parsing and range checks are left to the presenter.
        return etRepeatFrequency.getText().toString();
    }

    @Override
    public String getRepeatCount() {
        return etRepeatCount.getText().toString();
    }

    @Override
    public void setRepeatFrequencyError(String error) {
        // Focus comes first, so the error shows on the field the user is moved to.
        etRepeatFrequency.requestFocus();
        etRepeatFrequency.setError(error);
    }

    @Override
    public void setRepeatCountError(String error) {
        etRepeatCount.requestFocus();
        etRepeatCount.setError(error);
    }

    @Override
    public void closeFragment() {
        // Leaves through the activity's back handling, the same path as the toolbar back button.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void initializeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter's delete callback only refreshes the message and save state. The edit
        // callback opens the service details dialog for that row.
        serviceAdapter = new AppointmentServiceAdapter(getContext(), presenter.getSelectedServices(), getLayoutInflater(), new AppointmentServiceAdapter.OnProductClickListener() {
            @Override
            public void onProductDelete(Product product, int position) {
                updateServiceState();
            }

            @Override
            public void onProductEdit(Product product, int position) {
                showServiceDetails(product, position);
            }
        });
        rvServiceList.setLayoutManager(linearLayoutManager);
        rvServiceList.setAdapter(serviceAdapter);
        // The touch helper wraps the adapter, so swipe or drag gestures on rows go through
        // SimpleItemTouchHelperCallback.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(serviceAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvServiceList);
    }

    private void showServiceDetails(Product product, int position) {
        // Opens with the product's current staff and a true flag.
        new AskServiceDetails().showDialog(getContext(), getLayoutInflater(), product, new AskServiceDetails.OnServiceDetailsListener() {
            @Override
            public void onAddItem(Product selectedProduct, User user) {
                // onAddItem sets the chosen staff, then either replaces the entry equal to the
                // product in place or appends it. Only the row at the edited position is redrawn.
                selectedProduct.setStaff(user);
                if (presenter.getSelectedServices().contains(selectedProduct)) {
                    presenter.getSelectedServices().set(presenter.getSelectedServices().indexOf(selectedProduct), selectedProduct);
                } else {
                    presenter.getSelectedServices().add(selectedProduct);
                }
                serviceAdapter.notifyItemChanged(position);
            }

            @Override
            public void onRemoveItem(Product selectedProduct) {
                // onRemoveItem clears the staff, drops the product, redraws the whole list and
                // re-checks whether saving is still allowed.
                selectedProduct.setStaff(null);
                presenter.getSelectedServices().remove(selectedProduct);
                serviceAdapter.notifyDataSetChanged();
                updateServiceState();
            }
        }, product.getStaff(), true);
    }

    @Override
    public void openAppointmentSuccessView(Appointment appointment, Boolean isDuplicate) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).attachFragmentToActivity(AppointmentSuccessFragment.newInstance(appointment, isDuplicate), AppointmentSuccessFragment.TAG, true);
            ((MainActivity) getActivity()).removeAddAppointment();
        }
    }

    @Override
    public void isEditMode(Boolean isEditMode) {
        // In edit mode, the save label changes to update and the recurring checkbox is hidden, so
        // only new bookings can be made recurring.
        if (isEditMode) {
            tvAppointmentSave.setText(getString(R.string.update_appointment));
            cbRecurringAppointment.setVisibility(View.GONE);
        } else {
            tvAppointmentSave.setText(getString(R.string.book_appointment));
            cbRecurringAppointment.setVisibility(View.VISIBLE);
        }
    }

    public void updateServiceListWithMembership(ArrayList<Product> selectedMembership) {
        // Public entry for a membership selection. The presenter recalculates the services from
        // the given memberships.
        presenter.recalculateServiceList(selectedMembership);
    }

    public void showExitDialog() {
        // Asks with request code 1 whether to resume editing. onExitConfirmed leaves only on a yes
        // answer.
        new GlobalDialog().openDialog(requireActivity(), getString(R.string.resume_editing_txt), 1, this::onExitConfirmed);
    }

    /**
     * Callback of edit exit dialog button
     *
     * @param isYes       : User choice
     * @param requestCode : request code
     */
    private void onExitConfirmed(boolean isYes, int requestCode) {
        if (isYes) {
            // Cleared before going back, so any getChanges check made during the back handling
            // returns false and does not prompt again.
            hasChanges = false;
            onBackClick(null);
        }
    }

    public Boolean getChanges() {
        return hasChanges;
    }

    @Override
    public void resetChanges(Boolean value) {
        hasChanges = value;
    }
}
