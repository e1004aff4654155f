/*
 * Shows an editable eye prescription form in one of two layouts, contact lenses or spectacles, and
 * saves what is entered into the prescription list held by QBApp. The host calls
 * setSelectedPrescriptionType, and optionally setSelectedPrescription, before the view is built;
 * onCreateView then inflates the matching layout, fills it from that record or with default IDs
 * and dates, and wires up the buttons. Save rebuilds a new Prescription from the views and inserts
 * it into the shared list or replaces a matching entry, while clear removes the current record
 * from that list. The search button runs PrescriptionFetchTask, which calls the prescriptions API
 * off the main thread and copies the returned fields into the form through
 * loadPrescriptionFromJson.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides handling the form, the fragment is the completion listener for PostDataAsyncTask and
 * SetupQueueBuster. Of those callbacks, only the two-argument taskCompleted does any work.
 */
public class PrescriptionFragment extends Fragment implements View.OnClickListener, PostDataAsyncTask.OnTaskCompleted, SetupQueueBuster.OnTaskCompleted {
    /**
     * The inflated layout, set in onCreateView. Every findViewById in this class goes through it,
     * so nothing that reads the form may run before the view is created.
     */
    private View rootView;
    /**
     * The host activity, captured once in onCreateView so the date picker listener can build its
     * dialog later.
     */
    private Activity activity;
    /**
     * The record being edited. It is null for a new prescription, and it is replaced by a new
     * instance on every save and every successful fetch, so other code should not keep a reference
     * to it.
     */
    Prescription prescription;
    /**
     * Picks the layout and the fill and read routines. Only a case-insensitive match with "Contact
     * Lenses" selects the contact lens path; any other value selects spectacles.
     */
    String prescriptionType;
    /**
     * Kept as a field so the date picker's done callback can dismiss the same dialog that the
     * click handler created.
     */
    DatePickerDialog datePickerDialog;

    /**
     * The framework re-creates fragments through this constructor. That leaves prescription
     * unset, and prescriptionType is restored from the saved state in onCreate.
     */
    public PrescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Restores the prescription type after the framework re-creates the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore happens only when the field is still null, so a type passed through
        // setSelectedPrescriptionType before onCreate is not overwritten by the saved bundle.
        if (savedInstanceState != null && prescriptionType == null)
            prescriptionType = savedInstanceState.getString("prescriptionType");
    }

    /**
     * Saves the type so onCreate can restore it. The selected Prescription is not put in the
     * bundle, so after re-creation the form opens as a new record.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putString("prescriptionType", prescriptionType);
    }

    /**
     * Builds the form in a fixed order: choose the layout, fill it from the selected record or
     * from defaults, attach the button and field listeners, then return the root. The click
     * handlers all read rootView, so it has to be assigned before any of them can fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // prescriptionType must already be set by setSelectedPrescriptionType, or restored in
        // onCreate after re-creation, since a null value throws here. Any value other than
        // "Contact Lenses" gets the spectacles layout.
        if (prescriptionType.equalsIgnoreCase("Contact Lenses")) {
            // Contact lens layout. Its views differ from the spectacles layout, so the fill and
            // read methods below must be chosen by the same test on prescriptionType.
            rootView = inflater.inflate(R.layout.fragment_prescription_contact_lens, container, false);

        } else
            rootView = inflater.inflate(R.layout.fragment_prescription, container, false);

        // Captured here because the date picker listener needs a Context after onCreateView has
        // returned.
        activity = getActivity();



        // For an existing record, its ID is shown and its values are copied into the form. For a
        // new record, the prescription ID shown is the next one QBApp hands out.
        if (prescription != null) {
            ((TextView) rootView.findViewById(R.id.prescription_id)).setText(prescription.getPrescriptionID() + "");
            // Uses the same test as the layout choice above, so the fill routine only looks up ids
            // present in the inflated layout.
            if (!prescriptionType.equalsIgnoreCase("Contact Lenses"))
                getSetPrescriptionValues();
            else
                getSetPrescriptionContactLensValues();

        } else {
            //if null then use the next available prescription id
            ((TextView) rootView.findViewById(R.id.prescription_id)).setText(QBApp.getInstance().getNextPrescriptionID()+"");
        }

        // Clear closes the form and also removes the current record from the shared list, so an
        // existing prescription that was opened here and then cleared is dropped from that list.
        rootView.findViewById(R.id.bt_clear).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((MainActivity) getActivity()).hidePrescriptionfragment();
                // The guards let clear on a new form, or with no list yet, just close the fragment
                // without touching the list.
                if (prescription != null && QBApp.getInstance().getPrescriptionList() != null && QBApp.getInstance().getPrescriptionList().contains(prescription)) {
                    // List.remove finds the entry by Prescription.equals, and it removes only the
                    // first match.
                    QBApp.getInstance().getPrescriptionList().remove(prescription);
                }
            }
        });
        // Save reads the form into a new Prescription and then upserts it into QBApp's
        // prescription list before closing the fragment.
        rootView.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both read methods replace the prescription field with a new object, so any value
                // the old record held that has no view in the form is not carried over.
                if (!prescriptionType.equalsIgnoreCase("Contact Lenses"))
                    setDataForSpectacles();
                else
                    setDataForContactLenses();


                // Set after the read step because the read methods create a new Prescription
                // without a type.
                prescription.setPrescriptionType(prescriptionType);

                // The list is shared through QBApp. It is changed in place and then stored again.
                List<Prescription> prescriptions = QBApp.getInstance().getPrescriptionList();

                if (prescriptions != null) {
                    // Because the saved object is a new instance, contains and indexOf find an
                    // earlier entry only if Prescription.equals treats the two as equal. Otherwise
                    // the save is appended as another entry.
                    if (prescriptions.contains(prescription)) //replace when editing an existing prescription
                    {
                        // set puts the new instance at the index of the first equal entry, so the
                        // list size stays the same.
                        prescriptions.set(prescriptions.indexOf(prescription), prescription);
                    } else {
                        prescriptions.add(prescription);
                    }
                    // Stores the same list again so QBApp holds this reference even if it had
                    // handed out a different one.
                    QBApp.getInstance().setPrescriptionList(prescriptions);
                } else {
                    // This is the first save when QBApp has no list yet; the new list starts with
                    // this one prescription.
                    List<Prescription> pres = new ArrayList<>();
                    pres.add(prescription);
                    QBApp.getInstance().setPrescriptionList(pres);
                }

                ((MainActivity) getActivity()).hidePrescriptionfragment();
            }
        });
        // Search sends whatever is typed in the ID box to the prescriptions endpoint. Empty text
        // is sent unchanged, giving a query of "?ID=".
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The text is read when the button is clicked, not when it is typed, so the latest
                // input is used.
                String prescriptionId = ((EditText) rootView.findViewById(R.id.et_prescriptionID)).getText().toString();

                // Every click starts its own task. Nothing stops several fetches from running at
                // once, and each one that succeeds overwrites the form.
                new PrescriptionFetchTask().execute(prescriptionId);

            }
        });


        // Clearing the text also fires searchTextWatcher, which then hides this same icon.
        rootView.findViewById(R.id.searchCrossIcon).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((EditText) rootView.findViewById(R.id.et_prescriptionID)).setText("");
            }
        });

        ((EditText) rootView.findViewById(R.id.et_prescriptionID)).addTextChangedListener(searchTextWatcher);

        // Defaults for a new record: a generated order ID and today's date for both the visit and
        // the next visit. Existing records keep the dates filled in above.
        if (prescription == null) {
            ((TextView) rootView.findViewById(R.id.linked_order_id)).setText(CommonUtils.generateNextOrderID(getActivity()));
            ((TextView) rootView.findViewById(R.id.visit_date)).setText(CommonUtils.getCurrentDate());
            ((TextView) rootView.findViewById(R.id.next_visit_date)).setText(CommonUtils.getCurrentDate());
        }
        // The order ID is shown but cannot be edited; it comes from the generator or from the
        // record.
        rootView.findViewById(R.id.linked_order_id).setEnabled(false);

        // Opens a date picker for the next visit, starting from the date currently shown.
        rootView.findViewById(R.id.next_visit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed text is converted through CommonUtils.getFormattedDate into the
                // format that DatePickerDialog receives.
                String date = CommonUtils.getFormattedDate(((TextView) rootView.findViewById(R.id.next_visit_date)).getText().toString());
                // When the conversion yields an empty string, for example if the field is blank,
                // the picker opens on today's date.
                date = date.length() == 0 ? CommonUtils.getCurrentDate() : date;
                // A new dialog is made on each click. Its listener writes the chosen date back in
                // the readable format, the same one getNewReadableDate produces.
                datePickerDialog = new DatePickerDialog(activity, date, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int monthOfYear, int dayOfMonth) {
                        // Closes the dialog through the field, because the listener is built while
                        // the dialog is still being constructed and cannot refer to it directly.
                        datePickerDialog.dismiss();
                        ((TextView) rootView.findViewById(R.id.next_visit_date)).setText(CommonUtils.getNewReadableDate(year, monthOfYear, dayOfMonth));
                    }
                });
                // The minimum date is set after show, on the DatePicker the dialog exposes.
                datePickerDialog.show();
                // The bound is one second before now, so today can be picked but earlier days
                // cannot.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


            }
        });

        // Cancel just hides the fragment. Unlike clear, it leaves the shared list untouched, and
        // unlike save, it discards whatever was typed.
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((MainActivity) getActivity()).hidePrescriptionfragment();
            }
        });

        // The same view is kept in rootView for the listeners and the later fill and read calls.
        return rootView;
    }

    /**
     * Must be called before the view is created, because onCreateView dereferences the type right
     * away. A value set here takes precedence over the saved state in onCreate.
     */
    public void setSelectedPrescriptionType(String type) {
        prescriptionType = type;
    }

    /**
     * Sets the record to edit. Pass null, or skip the call, to open an empty form with generated
     * IDs.
     */
    public void setSelectedPrescription(Prescription prescription1) {
        prescription = prescription1;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    /**
     * Checks connectivity on every resume and shows an error toast when offline. The form stays
     * usable, but a search would fail.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtils.isConnectedToInternet(QBApp.getInstance())) {
            // The toast is picked by the code that ErrorHelper.showToast takes.
            ErrorHelper.showToast(14);
        }
    }

    /**
     * Shows the clear icon next to the search box only while the box has text.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the programmatic clear, so the icon tracks the
            // current length. Any length of 1 or more shows it and 0 hides it.
            if (s.toString().length() > 0)
                rootView.findViewById(R.id.searchCrossIcon).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.searchCrossIcon).setVisibility(View.GONE);

        }
    };

    /**
     * Handles the outcome of a PostDataAsyncTask or SetupQueueBuster run for which this fragment
     * is the listener.
     */
    @Override
    public void taskCompleted(boolean success, String errorMsg) {
        if (success) {
            // The sync flag in preferences records whether the task succeeded. The success branch
            // stores true and the failure branch stores false.
            AppPreferences.setSyncFlagInPref(QBApp.getInstance(), success);

            // The Intent is built before finish, while getActivity still returns the host. The
            // host is then closed and a new MainActivity is started in its place.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().finish();
            startActivity(intent);
        } else {
            // Uses the server's message when one is given. An empty or missing message falls back
            // to the generic fetch error string.
            CommonUtils.showToast(getActivity(), StringUtils.isEmpty(errorMsg) ? getString(R.string.error_in_fetching_data) : errorMsg);
            AppPreferences.setSyncFlagInPref(QBApp.getInstance(), success);
            (rootView.findViewById(R.id.retry_txt)).setVisibility(View.VISIBLE);
            (rootView.findViewById(R.id.retryBtn)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies every spectacles field of the current record into the spectacles layout. It must only
     * run while that layout is inflated, because it looks up views that exist only there.
     */
    public void getSetPrescriptionValues() {
        // A null record leaves the form as it is, so this can be called safely before a record is
        // chosen.
        if (prescription != null) {
            ((EditText) rootView.findViewById(R.id.linked_order_id)).setText(prescription.getLastLinkedOrderID());
            ((EditText) rootView.findViewById(R.id.linked_order_id)).setText(prescription.getOrderID());
            ((EditText) rootView.findViewById(R.id.et_no_of_visit)).setText("" + prescription.getNoOfVisits());
            ((TextView) rootView.findViewById(R.id.next_visit_date)).setText(prescription.getNextVisitDate());
            ((TextView) rootView.findViewById(R.id.visit_date)).setText(prescription.getVisitDate());

            ((EditText) rootView.findViewById(R.id.et_refracto_re_sph)).setText(prescription.getRefractoReSph());
            ((EditText) rootView.findViewById(R.id.et_refracto_re_cyl)).setText(prescription.getRefractoReCyl());
            ((EditText) rootView.findViewById(R.id.et_refracto_re_axis)).setText(prescription.getRefractoReAxis());
            ((EditText) rootView.findViewById(R.id.et_refracto_re_add)).setText(prescription.getRefractoReAdd());

            ((EditText) rootView.findViewById(R.id.et_refracto_le_Sph)).setText(prescription.getRefractoLeSph());
            ((EditText) rootView.findViewById(R.id.et_refracto_le_cyl)).setText(prescription.getRefractoLeCyl());
            ((EditText) rootView.findViewById(R.id.et_refracto_le_axis)).setText(prescription.getRefractoLeAxis());
            ((EditText) rootView.findViewById(R.id.et_refracto_le_add)).setText(prescription.getRefractoLeAdd());



            ((EditText) rootView.findViewById(R.id.et_lens_resph)).setText(prescription.getLensReSph());
            ((EditText) rootView.findViewById(R.id.et_lens_recyl)).setText(prescription.getLensReCyl());
            ((EditText) rootView.findViewById(R.id.et_lens_reaxis)).setText(prescription.getLensReAxis());
            ((EditText) rootView.findViewById(R.id.et_lens_revision)).setText(prescription.getLensReVision());
            ((EditText) rootView.findViewById(R.id.et_lens_readd)).setText(prescription.getLensReAdd());
            ((EditText) rootView.findViewById(R.id.et_lens_re_add_vision)).setText(prescription.getLensReAddVision());

            ((EditText) rootView.findViewById(R.id.et_lens_le_sph)).setText(prescription.getLensLeSph());
            ((EditText) rootView.findViewById(R.id.et_lens_le_cyl)).setText(prescription.getLensLeCyl());
            ((EditText) rootView.findViewById(R.id.et_lens_le_axis)).setText(prescription.getLensLeAxis());
            ((EditText) rootView.findViewById(R.id.et_lens_le_vision)).setText(prescription.getLensLeVision());
            ((EditText) rootView.findViewById(R.id.et_lens_le_add)).setText(prescription.getLensLeAdd());
            ((EditText) rootView.findViewById(R.id.et_lens_le_add_vision)).setText(prescription.getLensLeAddVision());



            ((EditText) rootView.findViewById(R.id.et_read_re_sph)).setText(prescription.getReadReSph());
            ((EditText) rootView.findViewById(R.id.et_read_re_cyl)).setText(prescription.getReadReCyl());
            ((EditText) rootView.findViewById(R.id.et_read_re_axis)).setText(prescription.getReadReAxis());
            ((EditText) rootView.findViewById(R.id.et_read_re_vision)).setText(prescription.getReadReVision());
            ((EditText) rootView.findViewById(R.id.et_read_re_add)).setText(prescription.getReadReAdd());
            ((EditText) rootView.findViewById(R.id.et_read_re_add_vision)).setText(prescription.getReadReAddVision());

            ((EditText) rootView.findViewById(R.id.et_read_le_sph)).setText(prescription.getReadLeSph());
            ((EditText) rootView.findViewById(R.id.et_read_le_cyl)).setText(prescription.getReadLeCyl());
            ((EditText) rootView.findViewById(R.id.et_read_le_axis)).setText(prescription.getReadLeAxis());
            ((EditText) rootView.findViewById(R.id.et_read_le_add)).setText(prescription.getReadLeAdd());
            ((EditText) rootView.findViewById(R.id.et_read_le_vision)).setText(prescription.getReadLeVision());
            ((EditText) rootView.findViewById(R.id.et_read_le_add_vision)).setText(prescription.getReadLeAddVision());


            ((EditText) rootView.findViewById(R.id.et_testing_re_sph)).setText(prescription.getTestingReSph());
            ((EditText) rootView.findViewById(R.id.et_testing_re_cyl)).setText(prescription.getTestingReCyl());
            ((EditText) rootView.findViewById(R.id.et_testing_re_axis)).setText(prescription.getTestingReAxis());
            ((EditText) rootView.findViewById(R.id.et_testing_re_vision)).setText(prescription.getTestingReVision());
            ((EditText) rootView.findViewById(R.id.et_testing_re_add)).setText(prescription.getTestingReAdd());
            ((EditText) rootView.findViewById(R.id.et_testing_re_add_vision)).setText(prescription.getTestingReAddVision());

            ((EditText) rootView.findViewById(R.id.et_testing_le_sph)).setText(prescription.getTestingLeSph());
            ((EditText) rootView.findViewById(R.id.et_testing_le_cyl)).setText(prescription.getTestingLeCyl());
            ((EditText) rootView.findViewById(R.id.et_testing_le_axis)).setText(prescription.getTestingLeAxis());
            ((EditText) rootView.findViewById(R.id.et_testing_le_vision)).setText(prescription.getTestingLeVision());
            ((EditText) rootView.findViewById(R.id.et_testing_le_add)).setText(prescription.getTestingLeAdd());
            ((EditText) rootView.findViewById(R.id.et_testing_le_add_vision)).setText(prescription.getTestingLeAddVision());

            ((EditText) rootView.findViewById(R.id.et_prescription_re_sph)).setText(prescription.getPrescriptionReSph());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_cyl)).setText(prescription.getPrescriptionReCyl());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_axis)).setText(prescription.getPrescriptionReAxis());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_vision)).setText(prescription.getPrescriptionReVision());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_add)).setText(prescription.getPrescriptionReAdd());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_add_vision)).setText(prescription.getPrescriptionReAddVision());

            ((EditText) rootView.findViewById(R.id.et_prescription_le_sph)).setText(prescription.getPrescriptionLeSph());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_cyl)).setText(prescription.getPrescriptionLeCyl());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_axis)).setText(prescription.getPrescriptionLeAxis());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_vision)).setText(prescription.getPrescriptionLeVision());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_add)).setText(prescription.getPrescriptionLeAdd());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_add_vison)).setText(prescription.getPrescriptionLeAddVision());


            ((EditText) rootView.findViewById(R.id.et_pd)).setText(prescription.getIPD());
            ((EditText) rootView.findViewById(R.id.et_base_curve)).setText(prescription.getBaseCurve());

            ((EditText) rootView.findViewById(R.id.et_doc_in_house)).setText(prescription.getDoctorInHouse());
            ((EditText) rootView.findViewById(R.id.et_doc_out_house)).setText(prescription.getDoctorOutHouse());
            ((EditText) rootView.findViewById(R.id.et_remarks)).setText(prescription.getRemarks());

            ((EditText) rootView.findViewById(R.id.et_notes)).setText(prescription.getNotes());
            ((EditText) rootView.findViewById(R.id.et_pres_lens_cond)).setText(prescription.getPrescribedLensCode());
            ((EditText) rootView.findViewById(R.id.et_pres_lens_name)).setText(prescription.getPrescribedLensName());
            ((EditText) rootView.findViewById(R.id.et_reference)).setText(prescription.getReference());
        }
    }


    /**
     * The contact lens version of the fill step. It adds the keratometry, diameter, water and
     * per-eye base curve fields, and drops the add and reading fields that this layout lacks.
     */
    public void getSetPrescriptionContactLensValues() {
        // Like the spectacles version, it does nothing when no record is selected.
        if (prescription != null) {

            ((EditText) rootView.findViewById(R.id.linked_order_id)).setText(prescription.getLastLinkedOrderID());

            ((EditText) rootView.findViewById(R.id.et_no_of_visit)).setText("" + prescription.getNoOfVisits());
            ((TextView) rootView.findViewById(R.id.next_visit_date)).setText(prescription.getNextVisitDate());
            ((TextView) rootView.findViewById(R.id.visit_date)).setText(prescription.getVisitDate());

            ((EditText) rootView.findViewById(R.id.et_refracto_re_sph)).setText(prescription.getRefractoReSph());
            ((EditText) rootView.findViewById(R.id.et_refracto_re_cyl)).setText(prescription.getRefractoReCyl());
            ((EditText) rootView.findViewById(R.id.et_refracto_re_axis)).setText(prescription.getRefractoReAxis());

            ((EditText) rootView.findViewById(R.id.et_refracto_le_Sph)).setText(prescription.getRefractoLeSph());
            ((EditText) rootView.findViewById(R.id.et_refracto_le_cyl)).setText(prescription.getRefractoLeCyl());
            ((EditText) rootView.findViewById(R.id.et_refracto_le_axis)).setText(prescription.getRefractoLeAxis());

            ((EditText) rootView.findViewById(R.id.et_re_horizontal)).setText(prescription.getKeratoReHorizontal());
            ((EditText) rootView.findViewById(R.id.et_re_axis)).setText(prescription.getKeratoReHorizontalAxis());
            ((EditText) rootView.findViewById(R.id.et_re_vertical)).setText(prescription.getKeratoReVertical());
            ((EditText) rootView.findViewById(R.id.et_re_vertical_axis)).setText(prescription.getKeratoReVerticalAxis());

            ((EditText) rootView.findViewById(R.id.et_le_horizontal)).setText(prescription.getKeratoLeHorizontal());
            ((EditText) rootView.findViewById(R.id.et_le_horizontal_axis)).setText(prescription.getKeratoLeHorizontalAxis());
            ((EditText) rootView.findViewById(R.id.et_le_vertical)).setText(prescription.getKeratoLeVertical());
            ((EditText) rootView.findViewById(R.id.et_le_vertical_axis)).setText(prescription.getKeratoLeVerticalAxis());

            ((EditText) rootView.findViewById(R.id.et_re_kreading)).setText(prescription.getMeanKeratoRe());
            ((EditText) rootView.findViewById(R.id.et_le_kreading)).setText(prescription.getMeanKeratoLe());

            ((EditText) rootView.findViewById(R.id.et_testing_re_sph)).setText(prescription.getTestingReSph());
            ((EditText) rootView.findViewById(R.id.et_testing_re_cyl)).setText(prescription.getTestingReCyl());
            ((EditText) rootView.findViewById(R.id.et_testing_re_axis)).setText(prescription.getTestingReAxis());
            ((EditText) rootView.findViewById(R.id.et_testing_re_vision)).setText(prescription.getTestingReVision());

            ((EditText) rootView.findViewById(R.id.et_testing_le_sph)).setText(prescription.getTestingLeSph());
            ((EditText) rootView.findViewById(R.id.et_testing_le_cyl)).setText(prescription.getTestingLeCyl());
            ((EditText) rootView.findViewById(R.id.et_testing_le_axis)).setText(prescription.getTestingLeAxis());
            ((EditText) rootView.findViewById(R.id.et_testing_le_vision)).setText(prescription.getTestingLeVision());

            ((EditText) rootView.findViewById(R.id.et_prescription_re_sph)).setText(prescription.getPrescriptionReSph());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_cyl)).setText(prescription.getPrescriptionReCyl());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_axis)).setText(prescription.getPrescriptionReAxis());
            ((EditText) rootView.findViewById(R.id.et_prescription_re_vision)).setText(prescription.getPrescriptionReVision());

            ((EditText) rootView.findViewById(R.id.et_prescription_le_sph)).setText(prescription.getPrescriptionLeSph());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_cyl)).setText(prescription.getPrescriptionLeCyl());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_axis)).setText(prescription.getPrescriptionLeAxis());
            ((EditText) rootView.findViewById(R.id.et_prescription_le_vision)).setText(prescription.getPrescriptionLeVision());



            ((EditText) rootView.findViewById(R.id.et_lens_resph)).setText(prescription.getLensReSph());
            ((EditText) rootView.findViewById(R.id.et_lens_recyl)).setText(prescription.getLensReCyl());
            ((EditText) rootView.findViewById(R.id.et_lens_reaxis)).setText(prescription.getLensReAxis());
            ((EditText) rootView.findViewById(R.id.et_lens_revision)).setText(prescription.getLensReVision());
            ((EditText) rootView.findViewById(R.id.et_lens_re_diameter)).setText(prescription.getLensReDiameter());
            ((EditText) rootView.findViewById(R.id.et_lens_re_water)).setText(prescription.getLensReWater());

            ((EditText) rootView.findViewById(R.id.et_lens_le_sph)).setText(prescription.getLensLeSph());
            ((EditText) rootView.findViewById(R.id.et_lens_le_cyl)).setText(prescription.getLensLeCyl());
            ((EditText) rootView.findViewById(R.id.et_lens_le_axis)).setText(prescription.getLensLeAxis());
            ((EditText) rootView.findViewById(R.id.et_lens_le_vision)).setText(prescription.getLensLeVision());
            ((EditText) rootView.findViewById(R.id.et_lens_le_diameter)).setText(prescription.getLensLeDiameter());
            ((EditText) rootView.findViewById(R.id.et_lens_le_water)).setText(prescription.getLensLeWater());


            ((EditText) rootView.findViewById(R.id.et_le_base_curve)).setText(prescription.getBaseCurveLe());
            ((EditText) rootView.findViewById(R.id.et_re_base_curve)).setText(prescription.getBaseCurveRe());

            ((EditText) rootView.findViewById(R.id.et_doc_in_house)).setText(prescription.getDoctorInHouse());
            ((EditText) rootView.findViewById(R.id.et_doc_out_house)).setText(prescription.getDoctorOutHouse());
            ((EditText) rootView.findViewById(R.id.et_remarks)).setText(prescription.getRemarks());

            ((EditText) rootView.findViewById(R.id.et_notes)).setText(prescription.getNotes());
            ((EditText) rootView.findViewById(R.id.et_pres_lens_cond)).setText(prescription.getPrescribedLensCode());
            ((EditText) rootView.findViewById(R.id.et_pres_lens_name)).setText(prescription.getPrescribedLensName());
            ((EditText) rootView.findViewById(R.id.et_reference)).setText(prescription.getReference());
        }

    }

    /**
     * Builds a new Prescription from the spectacles form and stores it in the prescription field.
     * It does not set the type; the save handler sets that afterwards.
     */
    public void setDataForSpectacles() {

        // A new instance, not the selected one, so the selected object in the shared list is not
        // changed in place.
        prescription = new Prescription();
        // The order ID is read from the order field that was disabled earlier; setEnabled only
        // blocks input, so the text can still be read.
        prescription.setOrderID(((EditText) rootView.findViewById(R.id.linked_order_id)).getText().toString());
        // The ID shown in onCreateView, either the record's own ID or QBApp's next ID, becomes the
        // saved prescription ID.
        prescription.setPrescriptionID(((EditText) rootView.findViewById(R.id.prescription_id)).getText().toString());
        // The typed count goes through StringUtils.parseInt. The value is set again near the end
        // of this method.
        prescription.setNoOfVisits(StringUtils.parseInt(((EditText) rootView.findViewById(R.id.et_no_of_visit)).getText().toString()));
        prescription.setNextVisitDate(((TextView) rootView.findViewById(R.id.next_visit_date)).getText().toString());
        // Also replaced before the method returns.
        prescription.setVisitDate(((TextView) rootView.findViewById(R.id.visit_date)).getText().toString());

        // From here on, each entry is copied to its setter as raw text, with no parsing or range
        // check, so blank entries are saved as empty strings.
        prescription.setRefractoReSph(((EditText) rootView.findViewById(R.id.et_refracto_re_sph)).getText().toString());
        prescription.setRefractoReCyl(((EditText) rootView.findViewById(R.id.et_refracto_re_cyl)).getText().toString());
        prescription.setRefractoReAxis(((EditText) rootView.findViewById(R.id.et_refracto_re_axis)).getText().toString());
        prescription.setRefractoReAdd(((EditText) rootView.findViewById(R.id.et_refracto_re_add)).getText().toString());

        // Left eye refraction, read in the same order as the right eye above.
        prescription.setRefractoLeSph(((EditText) rootView.findViewById(R.id.et_refracto_le_Sph)).getText().toString());
        prescription.setRefractoLeCyl(((EditText) rootView.findViewById(R.id.et_refracto_le_cyl)).getText().toString());
        prescription.setRefractoLeAxis(((EditText) rootView.findViewById(R.id.et_refracto_le_axis)).getText().toString());
        prescription.setRefractoLeAdd(((EditText) rootView.findViewById(R.id.et_refracto_le_add)).getText().toString());



        // Lens section, both eyes, including the add and add vision fields.
        prescription.setLensReSph(((EditText) rootView.findViewById(R.id.et_lens_resph)).getText().toString());
        prescription.setLensReCyl(((EditText) rootView.findViewById(R.id.et_lens_recyl)).getText().toString());
        prescription.setLensReAxis(((EditText) rootView.findViewById(R.id.et_lens_reaxis)).getText().toString());
        prescription.setLensReVision(((EditText) rootView.findViewById(R.id.et_lens_revision)).getText().toString());
        prescription.setLensReAdd(((EditText) rootView.findViewById(R.id.et_lens_readd)).getText().toString());
        prescription.setLensReAddVision(((EditText) rootView.findViewById(R.id.et_lens_re_add_vision)).getText().toString());

        prescription.setLensLeSph(((EditText) rootView.findViewById(R.id.et_lens_le_sph)).getText().toString());
        prescription.setLensLeCyl(((EditText) rootView.findViewById(R.id.et_lens_le_cyl)).getText().toString());
        prescription.setLensLeAxis(((EditText) rootView.findViewById(R.id.et_lens_le_axis)).getText().toString());
        prescription.setLensLeVision(((EditText) rootView.findViewById(R.id.et_lens_le_vision)).getText().toString());
        prescription.setLensLeAdd(((EditText) rootView.findViewById(R.id.et_lens_le_add)).getText().toString());
        prescription.setLensLeAddVision(((EditText) rootView.findViewById(R.id.et_lens_le_add_vision)).getText().toString());


        // Reading section, six values for each eye.
        prescription.setReadReSph(((EditText) rootView.findViewById(R.id.et_read_re_sph)).getText().toString());
        prescription.setReadReCyl(((EditText) rootView.findViewById(R.id.et_read_re_cyl)).getText().toString());
        prescription.setReadReAxis(((EditText) rootView.findViewById(R.id.et_read_re_axis)).getText().toString());
        prescription.setReadReVision(((EditText) rootView.findViewById(R.id.et_read_re_vision)).getText().toString());
        prescription.setReadReAdd(((EditText) rootView.findViewById(R.id.et_read_re_add)).getText().toString());
        prescription.setReadReAddVision(((EditText) rootView.findViewById(R.id.et_read_re_add_vision)).getText().toString());

        prescription.setReadLeSph(((EditText) rootView.findViewById(R.id.et_read_le_sph)).getText().toString());
        prescription.setReadLeCyl(((EditText) rootView.findViewById(R.id.et_read_le_cyl)).getText().toString());
        prescription.setReadLeAxis(((EditText) rootView.findViewById(R.id.et_read_le_axis)).getText().toString());
        prescription.setReadLeVision(((EditText) rootView.findViewById(R.id.et_read_le_vision)).getText().toString());
        prescription.setReadLeAdd(((EditText) rootView.findViewById(R.id.et_read_le_add)).getText().toString());
        prescription.setReadLeAddVision(((EditText) rootView.findViewById(R.id.et_read_le_add_vision)).getText().toString());


        // Testing section, six values for each eye.
        prescription.setTestingReSph(((EditText) rootView.findViewById(R.id.et_testing_re_sph)).getText().toString());
        prescription.setTestingReCyl(((EditText) rootView.findViewById(R.id.et_testing_re_cyl)).getText().toString());
        prescription.setTestingReAxis(((EditText) rootView.findViewById(R.id.et_testing_re_axis)).getText().toString());
        prescription.setTestingReVision(((EditText) rootView.findViewById(R.id.et_testing_re_vision)).getText().toString());
        prescription.setTestingReAdd(((EditText) rootView.findViewById(R.id.et_testing_re_add)).getText().toString());
        prescription.setTestingReAddVision(((EditText) rootView.findViewById(R.id.et_testing_re_add_vision)).getText().toString());

        prescription.setTestingLeSph(((EditText) rootView.findViewById(R.id.et_testing_le_sph)).getText().toString());
        prescription.setTestingLeCyl(((EditText) rootView.findViewById(R.id.et_testing_le_cyl)).getText().toString());
        prescription.setTestingLeAxis(((EditText) rootView.findViewById(R.id.et_testing_le_axis)).getText().toString());
        prescription.setTestingLeVision(((EditText) rootView.findViewById(R.id.et_testing_le_vision)).getText().toString());
        prescription.setTestingLeAdd(((EditText) rootView.findViewById(R.id.et_testing_le_add)).getText().toString());
        prescription.setTestingLeAddVision(((EditText) rootView.findViewById(R.id.et_testing_le_add_vision)).getText().toString());


        // Prescription section. The left eye's add vision is read from the view id spelled
        // et_prescription_le_add_vison, which is the id the fill method writes to.
        prescription.setPrescriptionReSph(((EditText) rootView.findViewById(R.id.et_prescription_re_sph)).getText().toString());
        prescription.setPrescriptionReCyl(((EditText) rootView.findViewById(R.id.et_prescription_re_cyl)).getText().toString());
        prescription.setPrescriptionReAxis(((EditText) rootView.findViewById(R.id.et_prescription_re_axis)).getText().toString());
        prescription.setPrescriptionReVision(((EditText) rootView.findViewById(R.id.et_prescription_re_vision)).getText().toString());
        prescription.setPrescriptionReAdd(((EditText) rootView.findViewById(R.id.et_prescription_re_add)).getText().toString());
        prescription.setPrescriptionReAddVision(((EditText) rootView.findViewById(R.id.et_prescription_re_add_vision)).getText().toString());

        prescription.setPrescriptionLeSph(((EditText) rootView.findViewById(R.id.et_prescription_le_sph)).getText().toString());
        prescription.setPrescriptionLeCyl(((EditText) rootView.findViewById(R.id.et_prescription_le_cyl)).getText().toString());
        prescription.setPrescriptionLeAxis(((EditText) rootView.findViewById(R.id.et_prescription_le_axis)).getText().toString());
        prescription.setPrescriptionLeVision(((EditText) rootView.findViewById(R.id.et_prescription_le_vision)).getText().toString());
        prescription.setPrescriptionLeAdd(((EditText) rootView.findViewById(R.id.et_prescription_le_add)).getText().toString());
        prescription.setPrescriptionLeAddVision(((EditText) rootView.findViewById(R.id.et_prescription_le_add_vison)).getText().toString());


        // The IPD value comes from the et_pd view. The spectacles form has a single base curve
        // field, not one per eye.
        prescription.setIPD(((EditText) rootView.findViewById(R.id.et_pd)).getText().toString());
        prescription.setBaseCurve(((EditText) rootView.findViewById(R.id.et_base_curve)).getText().toString());

        // Doctor, remarks and lens details are shared with the contact lens form and use the same
        // view ids there.
        prescription.setDoctorInHouse(((EditText) rootView.findViewById(R.id.et_doc_in_house)).getText().toString());
        prescription.setDoctorOutHouse(((EditText) rootView.findViewById(R.id.et_doc_out_house)).getText().toString());
        prescription.setRemarks(((EditText) rootView.findViewById(R.id.et_remarks)).getText().toString());

        prescription.setNotes(((EditText) rootView.findViewById(R.id.et_notes)).getText().toString());
        prescription.setPrescribedLensCode(((EditText) rootView.findViewById(R.id.et_pres_lens_cond)).getText().toString());
        prescription.setPrescribedLensName(((EditText) rootView.findViewById(R.id.et_pres_lens_name)).getText().toString());
        prescription.setReference(((EditText) rootView.findViewById(R.id.et_reference)).getText().toString());
        // Replaces the count parsed earlier, so each save from this form stores 1 visit whatever
        // was typed.
        prescription.setNoOfVisits(1);
        // Replaces the visit date read from the form with today's date, leaving only the next
        // visit date taken from the screen.
        prescription.setVisitDate(CommonUtils.getCurrentDate());

    }

    /**
     * Builds a new Prescription from the contact lens form. Like the spectacles version, it
     * replaces the prescription field and leaves the type for the save handler to set.
     */
    public void setDataForContactLenses() {

        // A new instance, so the record opened for editing is not changed in place.
        prescription = new Prescription();

        // The ID and order ID come from the same views as in the spectacles form.
        prescription.setPrescriptionID(((EditText) rootView.findViewById(R.id.prescription_id)).getText().toString());
        prescription.setOrderID(((EditText) rootView.findViewById(R.id.linked_order_id)).getText().toString());

        // Parsed here, then replaced by the fixed count further down.
        prescription.setNoOfVisits(StringUtils.parseInt(((EditText) rootView.findViewById(R.id.et_no_of_visit)).getText().toString()));
        prescription.setNextVisitDate(((TextView) rootView.findViewById(R.id.next_visit_date)).getText().toString());
        prescription.setVisitDate(((TextView) rootView.findViewById(R.id.visit_date)).getText().toString());

        // The refraction section has no add fields in this layout, only sphere, cylinder and axis
        // for each eye.
        prescription.setRefractoReSph(((EditText) rootView.findViewById(R.id.et_refracto_re_sph)).getText().toString());
        prescription.setRefractoReCyl(((EditText) rootView.findViewById(R.id.et_refracto_re_cyl)).getText().toString());
        prescription.setRefractoReAxis(((EditText) rootView.findViewById(R.id.et_refracto_re_axis)).getText().toString());

        prescription.setRefractoLeSph(((EditText) rootView.findViewById(R.id.et_refracto_le_Sph)).getText().toString());
        prescription.setRefractoLeCyl(((EditText) rootView.findViewById(R.id.et_refracto_le_cyl)).getText().toString());
        prescription.setRefractoLeAxis(((EditText) rootView.findViewById(R.id.et_refracto_le_axis)).getText().toString());


        // Lens section with diameter and water in place of the add fields used for spectacles.
        prescription.setLensReSph(((EditText) rootView.findViewById(R.id.et_lens_resph)).getText().toString());
        prescription.setLensReCyl(((EditText) rootView.findViewById(R.id.et_lens_recyl)).getText().toString());
        prescription.setLensReAxis(((EditText) rootView.findViewById(R.id.et_lens_reaxis)).getText().toString());
        prescription.setLensReVision(((EditText) rootView.findViewById(R.id.et_lens_revision)).getText().toString());
        prescription.setLensReDiameter(((EditText) rootView.findViewById(R.id.et_lens_re_diameter)).getText().toString());
        prescription.setLensReWater(((EditText) rootView.findViewById(R.id.et_lens_re_water)).getText().toString());


        prescription.setLensLeSph(((EditText) rootView.findViewById(R.id.et_lens_le_sph)).getText().toString());
        prescription.setLensLeCyl(((EditText) rootView.findViewById(R.id.et_lens_le_cyl)).getText().toString());
        prescription.setLensLeAxis(((EditText) rootView.findViewById(R.id.et_lens_le_axis)).getText().toString());
        prescription.setLensLeVision(((EditText) rootView.findViewById(R.id.et_lens_le_vision)).getText().toString());
        prescription.setLensLeDiameter(((EditText) rootView.findViewById(R.id.et_lens_le_diameter)).getText().toString());
        prescription.setLensLeWater(((EditText) rootView.findViewById(R.id.et_lens_le_water)).getText().toString());


        // Keratometry for the right eye. The horizontal axis is read from the view id et_re_axis,
        // which is the id the fill method writes to.
        prescription.setKeratoReHorizontal(((EditText) rootView.findViewById(R.id.et_re_horizontal)).getText().toString());
        prescription.setKeratoReHorizontalAxis(((EditText) rootView.findViewById(R.id.et_re_axis)).getText().toString());
        prescription.setKeratoReVertical(((EditText) rootView.findViewById(R.id.et_re_vertical)).getText().toString());
        prescription.setKeratoReVerticalAxis(((EditText) rootView.findViewById(R.id.et_re_vertical_axis)).getText().toString());


        prescription.setKeratoLeHorizontal(((EditText) rootView.findViewById(R.id.et_le_horizontal)).getText().toString());
        prescription.setKeratoLeHorizontalAxis(((EditText) rootView.findViewById(R.id.et_le_horizontal_axis)).getText().toString());
        prescription.setKeratoLeVertical(((EditText) rootView.findViewById(R.id.et_le_vertical)).getText().toString());
        prescription.setKeratoLeVerticalAxis(((EditText) rootView.findViewById(R.id.et_le_vertical_axis)).getText().toString());

        // The mean keratometry for each eye comes from the kreading views.
        prescription.setMeanKeratoRe(((EditText) rootView.findViewById(R.id.et_re_kreading)).getText().toString());
        prescription.setMeanKeratoLe(((EditText) rootView.findViewById(R.id.et_le_kreading)).getText().toString());


        // Testing and prescription sections, four values per eye in this layout.
        prescription.setTestingReSph(((EditText) rootView.findViewById(R.id.et_testing_re_sph)).getText().toString());
        prescription.setTestingReCyl(((EditText) rootView.findViewById(R.id.et_testing_re_cyl)).getText().toString());
        prescription.setTestingReAxis(((EditText) rootView.findViewById(R.id.et_testing_re_axis)).getText().toString());
        prescription.setTestingReVision(((EditText) rootView.findViewById(R.id.et_testing_re_vision)).getText().toString());

        prescription.setTestingLeSph(((EditText) rootView.findViewById(R.id.et_testing_le_sph)).getText().toString());
        prescription.setTestingLeCyl(((EditText) rootView.findViewById(R.id.et_testing_le_cyl)).getText().toString());
        prescription.setTestingLeAxis(((EditText) rootView.findViewById(R.id.et_testing_le_axis)).getText().toString());
        prescription.setTestingLeVision(((EditText) rootView.findViewById(R.id.et_testing_le_vision)).getText().toString());

        prescription.setPrescriptionReSph(((EditText) rootView.findViewById(R.id.et_prescription_re_sph)).getText().toString());
        prescription.setPrescriptionReCyl(((EditText) rootView.findViewById(R.id.et_prescription_re_cyl)).getText().toString());
        prescription.setPrescriptionReAxis(((EditText) rootView.findViewById(R.id.et_prescription_re_axis)).getText().toString());
        prescription.setPrescriptionReVision(((EditText) rootView.findViewById(R.id.et_prescription_re_vision)).getText().toString());

        prescription.setPrescriptionLeSph(((EditText) rootView.findViewById(R.id.et_prescription_le_sph)).getText().toString());
        prescription.setPrescriptionLeCyl(((EditText) rootView.findViewById(R.id.et_prescription_le_cyl)).getText().toString());
        prescription.setPrescriptionLeAxis(((EditText) rootView.findViewById(R.id.et_prescription_le_axis)).getText().toString());
        prescription.setPrescriptionLeVision(((EditText) rootView.findViewById(R.id.et_prescription_le_vision)).getText().toString());

        // Base curve is stored per eye here, unlike the single base curve in the spectacles form.
        prescription.setBaseCurveRe(((EditText) rootView.findViewById(R.id.et_re_base_curve)).getText().toString());
        prescription.setBaseCurveLe(((EditText) rootView.findViewById(R.id.et_le_base_curve)).getText().toString());

        prescription.setDoctorInHouse(((EditText) rootView.findViewById(R.id.et_doc_in_house)).getText().toString());
        prescription.setDoctorOutHouse(((EditText) rootView.findViewById(R.id.et_doc_out_house)).getText().toString());
        prescription.setRemarks(((EditText) rootView.findViewById(R.id.et_remarks)).getText().toString());

        prescription.setNotes(((EditText) rootView.findViewById(R.id.et_notes)).getText().toString());
        prescription.setPrescribedLensCode(((EditText) rootView.findViewById(R.id.et_pres_lens_cond)).getText().toString());
        prescription.setPrescribedLensName(((EditText) rootView.findViewById(R.id.et_pres_lens_name)).getText().toString());
        prescription.setReference(((EditText) rootView.findViewById(R.id.et_reference)).getText().toString());
        // As in the spectacles form, each save stores 1 visit and, below, today's date as the
        // visit date, regardless of what the fields held.
        prescription.setNoOfVisits(1);

        prescription.setVisitDate(CommonUtils.getCurrentDate());

    }


    /**
     * Makes no change to the options menu while this fragment is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    /**
     * Required by the listener interfaces this fragment implements; the multi-response and
     * map-response callbacks take no action here.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> originator) {

    }

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String originator) {

    }


    //network request block
    class PrescriptionFetchTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        /**
         * Runs on the main thread before the request and shows a progress message through
         * MainActivity. onPostExecute hides it again.
         */
        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).showProgress(getString(R.string.fetching_prescription_details), false);
        }


        /**
         * Runs off the main thread. args[0] is the text from the search box, appended to the
         * prescriptions URL as the ID query value.
         */
        @Override
        protected HashMap<Integer, String> doInBackground(String... args) {
            // Stays null if the first request throws. onPostExecute then receives null and handles
            // it in its own try block.
            HashMap<Integer, String> response = null;
            // Any exception here is logged and the method carries on to return, so a network
            // failure reaches onPostExecute instead of crashing the task.
            try {
                // The request uses the headers from ApiUrls.getHeadersForPutRequest, which are
                // read again for the retry below so that a refreshed token is included.
                response = ServerSync.getRequestForMap(ApiUrls.getPathPrescriptionsUrl() + "?ID=" + args[0]
                        , ApiUrls.getHeadersForPutRequest());

                // A 401 or 403 status gets exactly one retry after a token refresh. A second 401
                // or 403 is passed on to onPostExecute unchanged.
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    // The token is refreshed on this background thread before the second call, so
                    // the retry reads the new headers.
                    ApiUrls.setOAuthToken();  //refresh the OAuth token and retry
                    // Same URL and ID as the first call. This response replaces the first one
                    // whatever status it has.
                    response = ServerSync.getRequestForMap(ApiUrls.getPathPrescriptionsUrl() + "?ID=" + args[0]
                            , ApiUrls.getHeadersForPutRequest());
                }
            } catch (Exception e) {
                // Only the exception message is logged. The response keeps whatever value it held
                // when the exception was thrown.
                ErrorHelper.LogD("Exception", e.getMessage());

            }
            // The map's body is read by the key that ErrorHelper.getStatusCode returns, so callers
            // look it up under that same key.
            return response;

        }

        /**
         * Runs on the main thread. It hides the progress, then handles three outcomes: a 422
         * carrying a server message, a valid response whose data fills the form, or anything else,
         * which shows the no-prescription message.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            ((MainActivity) getActivity()).hideProgress();
            // Covers failures while parsing the JSON or filling the form; they are logged and the
            // form keeps whatever had been written so far.
            try {
                // A 422 status is checked before the validity test and gets its own branch.
                if (ErrorHelper.getStatusCode(response) == 422) {
                    // The body is turned into a JSONObject before its keys are checked.
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    // The message is shown only when the body includes a dataJson key. Without
                    // that key, a 422 shows nothing.
                    if (jsonObject.has("dataJson")) {
                        // displaying message returned from web service call
                        com.h.a.a.a.a_2.make(getActivity(), jsonObject.getString("message"),
                                getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } else if (ErrorHelper.isResponseValid(response)) {
                    // Success path: the body is parsed and handed to loadPrescriptionFromJson,
                    // which replaces the prescription field and refills the form.
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    // Can throw, for example when an array entry is not a JSONObject. The catch
                    // below then skips the success message.
                    loadPrescriptionFromJson(jsonObject);
                    com.h.a.a.a.a_2.make(getActivity(), getString(R.string.prescription_successfullly_downloaded),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));

                } else {
                    com.h.a.a.a.a_2.make(getActivity(), getString(R.string.no_prescription_available),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));

                }
            } catch (Exception e) {

                // Catches failures from any of the three branches, including a null response or a
                // missing key, and logs the message.
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }

    //parse the prescription response
    private void loadPrescriptionFromJson(JSONObject jsonObject) throws Exception {
        // Replaces the current record with an empty one before any field is read, so a response
        // with no data array still leaves the form holding a new, blank object.
        prescription = new Prescription();
        // The database helper is obtained from the application context, not the fragment's, so its
        // lifetime is not tied to this screen.
        DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());
        // The accountInformation table is emptied on every fetch that reaches this method, before
        // the data array is checked.
        db.deleteTable("accountInformation");
        // optJSONArray returns null when "data" is missing or is not an array, which leads to the
        // JsonMissing branch.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {


            // Only keys in Prescription.getPrescriptionFields are copied, so any other key in the
            // response is ignored.
            List<String> prescriptionFields = Prescription.getPrescriptionFields();
            // Every element is merged into the same object. When two elements share a key, the
            // later one wins; with elements {"a":"1"} then {"a":"2"}, field a ends up "2".
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws if an element is not an object. That aborts the load, and
                // onPostExecute logs the exception.
                JSONObject innerJsonObject = (JSONObject) jsonArray.get(i);

                for (String key : prescriptionFields) {
                    // Keys missing from an element keep the value set by an earlier element or the
                    // new object's default.
                    if (innerJsonObject.has(key)) {
                        // getString turns numbers and booleans into their text form, so every
                        // field is stored as a String.
                        prescription.setField(key, innerJsonObject.getString(key));

                    }
                }
            }
            // The fill routine is picked by prescriptionType, the same value that chose the layout
            // when the view was created, so the ids it fills exist in that layout.
            if (prescription != null) {
                // The fetched values only reach the shared list if the user then presses save,
                // which reads them back from these views into another new Prescription.
                if ("Contact Lenses".equalsIgnoreCase(prescriptionType))
                    getSetPrescriptionContactLensValues();
                else
                    getSetPrescriptionValues();
            }

        } else
            ErrorHelper.JsonMissing("PrescriptionFragment", "accounts");
    }
}
