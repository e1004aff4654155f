package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MeasurementUnitActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * MeasurementUnitFragment handles the events for Measurement Unit Add & Edit operations.
 */
public class MeasurementUnitFragment extends Fragment implements GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    private View rootView;
    private LayoutInflater layoutInflater;

    /**
     * etUnitName is the txt field for Unit Name in the measurement unit screen.
     */
    @BindView(R.id.et_unit_name)
    EditText etUnitName;

    /**
     * etConversionFactor is the txt field for Conversion Factor in the measurement unit screen.
     */
    @BindView(R.id.et_conversion_factor)
    EditText etConversionFactor;

    /**
     * etDescription is the txt field for the unit description in the measurement unit screen.
     */
    @BindView(R.id.et_unit_description)
    EditText etDescription;

    /**
     * layoutBaseUnit is the layout for Base Unit TextView in the measurement unit screen.
     */
    @BindView(R.id.layout_base_unit)
    RelativeLayout layoutBaseUnit;

    /**
     * tvBaseUnitName is the TextView for Base Unit of Measurement
     */
    @BindView(R.id.tv_base_unit_name)
    TextView tvBaseUnitName;

    /**
     * tvSaveUnit is the TextView for saving the unit
     */
    @BindView(R.id.measurement_save)
    TextView tvSaveUnit;

    /**
     * selectedUnit is the MeasurementUnit being edited; null when adding a new one.
     */
    MeasurementUnit selectedUnit;

    /**
     * inputLayoutName is the input layout for Unit name in the measurement unit screen
     */
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;

    /**
     * inputLayoutConversion is the input layout for Conversion Factor in the measurement unit screen
     */
    @BindView(R.id.input_conversion)
    TextInputLayout inputLayoutConversion;

    private Unbinder unbinder;


    /**
     * measurementUnits is the List for Measurement Units
     */
    List<MeasurementUnit> measurementUnits = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_measurement_unit, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        this.layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the unit must be read from arguments before populateFields, and the text
        // watchers are attached after it so prefilled text does not trigger validation.
        loadMeasurementUnit();
        setListener();
        populateFields();
        etUnitName.addTextChangedListener(new FieldTextWatcher(etUnitName));
        etConversionFactor.addTextChangedListener(new FieldTextWatcher(etConversionFactor));
    }

    /**
     * Method for reading the unit to edit from the fragment arguments
     *
     */
    private void loadMeasurementUnit() {
        if (getArguments() != null) {
            // Missing arguments or a missing key leave selectedUnit null, which means add mode.
            // When arguments exist, this replaces any unit given through
            // setSelectedMeasurementUnit.
            selectedUnit = (MeasurementUnit) getArguments().getSerializable(getString(R.string.measurement_unit));
        }
    }

    /**
     * Method for filling the fields with the selected unit's values
     *
     */
    private void populateFields() {
        if (selectedUnit != null) {
            etUnitName.setText(selectedUnit.getName());
            etConversionFactor.setText("" + selectedUnit.getConversionFactor());
            etDescription.setText(selectedUnit.getDescription() == null ? "" : selectedUnit.getDescription());
            tvBaseUnitName.setText(selectedUnit.getBaseUnit());
            // The base unit is fixed once a unit exists; it can only be chosen when adding.
            layoutBaseUnit.setEnabled(false);
        }
    }

    /**
     * Method for handle the event for set listener.
     */
    public void setListener() {
        // The empty listener makes the layout clickable so taps on blank areas are consumed here.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layoutBaseUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SelectionDialog selectionDialog = new SelectionDialog(MeasurementUnitFragment.this);
                selectionDialog.showMeasurementUnitDialog(getActivity(), layoutInflater);

            }
        });

        tvSaveUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMeasurementUnit();
            }
        });


    }

    /**
     * Method for validating the fields and inserting or updating the Measurement Unit.
     *
     */
    private void saveMeasurementUnit() {
        if (validateName()) {
            if (validateConversionFactor()) {
                // The base unit label still reading the "none" text means nothing was picked, so
                // saving is blocked with a toast.
                if (!tvBaseUnitName.getText().toString().equalsIgnoreCase(getString(R.string.none))) {
                    if (selectedUnit == null) {
                        selectedUnit = new MeasurementUnit();
                        // New units get a temporary negative ID one below the last one handed out,
                        // e.g. a last ID of -3 gives -4. The counter is saved before the insert,
                        // so the ID stays used even if the commit fails.
                        int selectLastID = AppPreferences.getLastMeasurementUnitID(getActivity());
                        AppPreferences.saveMeasurementUnitID(getActivity(), selectLastID - 1);
                        selectedUnit.setUnitID(selectLastID - 1);
                        persistUnit("insert");
                    } else {
                        // Only name, description and conversion factor are compared. The base unit
                        // cannot differ because its picker is disabled in edit mode.
                        if (checkIsChangesMade()) {
                            // A negative temporary ID is swapped for its assigned ID first, so the
                            // update and its sync key use the assigned ID.
                            checkUnitID();
                            persistUnit("update");
                        } else {
                            finishTask();
                        }
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.select_measurement_unit));
                }

            }
        }


    }

    /**
     * Method for copying the field values into the selected unit object and storing it.
     *
     * @param unitAction contains the information about this unit is added or updated.
     */
    private void persistUnit(String unitAction) {
        selectedUnit.setName(etUnitName.getText().toString());
        selectedUnit.setDescription(etDescription.getText().toString());
        selectedUnit.setConversionFactor(StringUtils.parseDouble(etConversionFactor.getText().toString()));
        selectedUnit.setBaseUnit(tvBaseUnitName.getText().toString());
        // toUnit is the ID of the unit whose name matches the base unit, or -1 when no name
        // matches.
        selectedUnit.setToUnit(getSelectedToUnit(tvBaseUnitName.getText().toString()));
        Store storeInfo = StoreDbUtils.getStoreInfo();
        selectedUnit.setTimezone(storeInfo.getTimezone());
        selectedUnit.setCreationTimeLocal(CommonUtils.getCurrentTime());
        selectedUnit.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        selectedUnit.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());

        commitUnit(unitAction);
    }

    /**
     * Method for store Measurement Unit details into the DB and SyncQueue
     * @param unitAction contains the information about this unit is added or updated.
     */
    private void commitUnit(String unitAction) {
        try {
            // The JSON is built from the object as it stands before the DAO call and becomes the
            // queued sync payload.
            String selectedUnitJson = GsonFactory.getGson().toJson(selectedUnit);
            if (unitAction.equalsIgnoreCase("insert")) {
                MeasurementUnitDao.insertMeasurementUnit(selectedUnit);
                // The sync key is "Unit" plus the ID, e.g. "Unit-4" for a temporary ID.
                SyncQueueStore.storeMeasurementUnitInDB("Unit" + selectedUnit.getUnitID(), "insert", selectedUnitJson);
                CommonUtils.showToast(getActivity(), getString(R.string.unit_added));
            } else {
                MeasurementUnitDao.updateMeasurementUnit(selectedUnit);
                SyncQueueStore.storeMeasurementUnitInDB("Unit" + selectedUnit.getUnitID(), "update", selectedUnitJson);
                CommonUtils.showToast(getActivity(), getString(R.string.unit_updated));
            }

            // The change flag is set and the sync service started only after both the DB row and
            // the queue entry are written.
            QBApp.getInstance().setChanges(true);
            Intent startIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
            CommonUtils.startServiceForeground(getActivity(), startIntent);

            if (getActivity() != null && getActivity() instanceof MeasurementUnitActivity)
                ((MeasurementUnitActivity) getActivity()).setAdapter();

            finishTask();

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(getActivity(), e.toString());
        }
    }

    /**
     * Method for set the selected Measurement Unit object
     * @param selectedMeasurementUnit contains the information about this selected unit.
     */
    public void setSelectedMeasurementUnit(MeasurementUnit selectedMeasurementUnit) {
        this.selectedUnit = selectedMeasurementUnit;
    }

    /**
     * checkIsChangesMade() handle the event for verify whether the changes are made or not when updating the Measurement Unit.
     */
    public boolean checkIsChangesMade() {
        if (selectedUnit != null) {
            if (!etUnitName.getText().toString().equals(selectedUnit.getName()))
                return true;
            else if (!etDescription.getText().toString().equals(selectedUnit.getDescription() == null ? "" : selectedUnit.getDescription()))
                return true;
            else if (StringUtils.parseDouble(etConversionFactor.getText().toString()) != selectedUnit.getConversionFactor())
                return true;

        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * get the ID of the unit with the given name from DB, or -1 if none matches
     * @param name contains the information about this selected unit name.
     */
    public int getSelectedToUnit(String name) {
        measurementUnits = MeasurementUnitDao.getMeasurementUnits();
        for (MeasurementUnit measurementUnit : measurementUnits) {
            // The name match ignores case, and the first match wins.
            if (measurementUnit.getName().equalsIgnoreCase(name))
                return measurementUnit.getUnitID();
        }

        return -1;
    }

    /**
     * finishTask() hides this item fragment in the Measurement unit activity
     */
    public void finishTask() {
        if (getActivity() != null && getActivity() instanceof MeasurementUnitActivity) {
            ((MeasurementUnitActivity) getActivity()).hideItemFragment();
        }
    }

    @Override
    public void onActionSelected(int selectedAction, boolean isYESSelected) {
        if (isYESSelected) {
            // Code 2 is the request code passed to WarningDialog in showWarningDialog, so this
            // closes the screen without saving.
            if (selectedAction == 2) {
                finishTask();
            }
        }
    }

    public void showWarningDialog() {
        WarningDialog warningDialog = new WarningDialog();
        warningDialog.showDialog(getActivity(), 2, this);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItem menuItemDelete = menu.findItem(R.id.action_delete);

        if (getActivity() != null && getActivity() instanceof MeasurementUnitActivity) {
            menuItem.setVisible(false);

            // Delete is only made visible in edit mode and is never hidden here.
            if (selectedUnit != null)
                menuItemDelete.setVisible(true);
        }
    }

    /**
     * showDeleteProductDialog() shows the Delete Measurement Unit confirmation dialog
     */
    public void showDeleteProductDialog() {
        GlobalDialog globalDialog = new GlobalDialog();
        globalDialog.openDialog(getActivity(), getString(R.string.unit_delete_msg), 1, this);
    }

    @Override
    public void onActionSelected(boolean isYESSelected, int selectedAction) {
        // Code 1 is the request code used by showDeleteProductDialog.
        if (isYESSelected && selectedAction == 1) {
            deleteMeasurementUnit();
        }
    }

    /**
     * deleteMeasurementUnit() handle the event for delete the selected Measurement unit from the DB and SyncQueue also.
     */
    public void deleteMeasurementUnit() {
        if (selectedUnit != null) {
            // This resolves a temporary negative ID first, so the DB delete, the sync entity and
            // the key all use the same ID.
            checkUnitID();
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("UNIT");
            syncEntity.setEntityID(selectedUnit.getUnitID());

            syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            MeasurementUnitDao.deleteMeasurementUnit(selectedUnit.getUnitID());
            String selectedUnitJson = GsonFactory.getGson().toJson(syncEntity);
            SyncQueueStore.removeEntity("Unit" + selectedUnit.getUnitID(), "measurementUnits", "delete", selectedUnitJson);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.unit_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            QBApp.getInstance().setChanges(true);
            Intent startIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
            CommonUtils.startServiceForeground(getActivity(), startIntent);
            if (getActivity() != null && getActivity() instanceof MeasurementUnitActivity) {
                ((MeasurementUnitActivity) getActivity()).setAdapter();
            }
            finishTask();
        }
    }

    /**
     * checkUnitID() handle the part for get updated unit id suppose if have an negative id.
     */
    public void checkUnitID() {
        if (selectedUnit != null) {
            if (selectedUnit.getUnitID() < 0) {
                // The lookup uses the same "Unit"+ID key the queue was written with. A result of 0
                // means no assigned ID yet, so the temporary one is kept.
                int pid = ProductDao.getAssignTemIDList("Unit" + selectedUnit.getUnitID(), selectedUnit.getUnitID());

                if (pid != 0)
                    selectedUnit.setUnitID(pid);
            }

        }
    }

    @Override
    public void onDestroy() {
        // unbind nulls every bound view and throws if called twice, so this must run exactly once.
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {
        tvBaseUnitName.setText(measurementUnit.getName());

        // Piece allows whole numbers only, other units signed decimals
        if (measurementUnit.getName().equalsIgnoreCase("Piece")) {
            // Only the keyboard type changes here. Typed or pasted text is still checked in
            // validateConversionFactor.
            etConversionFactor.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etConversionFactor.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public void onRemarksSelection(Remark selectedRemark) {

    }

    @Override
    public void onBrandSelection(Brand selectedBrand) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroups) {

    }

    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }

    @Override
    public void onEmployeeSelection(int employeeId, String employeeName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroupList) {

    }

    @Override
    public void onCategorySelection(int departmentId, String departmentName) {

    }

    @Override
    public void onCardTypeSelection(String adapterItem, boolean requireComment) {

    }


    /**
     * private class FieldTextWatcher handles text field updates: clears the error when the field is empty, otherwise validates the field.
     */
    private class FieldTextWatcher implements TextWatcher {

        private View boundView;

        private FieldTextWatcher(View boundView) {
            this.boundView = boundView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // An emptied field clears its error instead of showing one. Empty input is still
            // rejected on save.
            if (s.toString().length() == 0) {
                switch (boundView.getId()) {
                    case R.id.et_unit_name:
                        inputLayoutName.setError(null);
                        break;
                    case R.id.et_conversion_factor:
                        inputLayoutConversion.setError(null);
                        break;
                }
            } else {
                switch (boundView.getId()) {
                    case R.id.et_unit_name:
                        validateName();
                        break;
                    case R.id.et_conversion_factor:
                        validateConversionFactor();
                        break;
                }
            }


        }
    }

    /**
     * validateName() handle the part for name validation, if given input valid returns true otherwise the field requests focus and displays the error.
     */
    private boolean validateName() {
        // Whitespace-only names are rejected, but the name is stored untrimmed.
        if (etUnitName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_unit_name));
            focusView(etUnitName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * validateConversionFactor() handle the part for Conversion Factor validation; it must not be empty and must be a whole number for Piece, otherwise the error is shown.
     */
    private boolean validateConversionFactor() {
        if (etConversionFactor.getText().toString().trim().isEmpty()) {
            inputLayoutConversion.setError(getString(R.string.err_msg_conversion_factor));
            focusView(etConversionFactor);
            return false;
        } else {
            // The Piece check ignores case, matching the keyboard switch in
            // onMeasurementUnitSelection.
            if (tvBaseUnitName.getText().toString().equalsIgnoreCase("Piece")) {
                double conversion = StringUtils.parseDouble(etConversionFactor.getText().toString().trim());
                // Whole values pass: 3.0 equals (int) 3.0. 2.5 fails because (int) gives 2. Values
                // beyond int range also fail, since the cast clamps them, e.g. 3e10 becomes
                // 2147483647.
                if (conversion != (int) conversion) {
                    inputLayoutConversion.setError(getString(R.string.err_msg_valid_conversion_factor));
                    focusView(etConversionFactor);
                    return false;
                }
                inputLayoutConversion.setErrorEnabled(false);
            } else {
                inputLayoutConversion.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * focusView(View view) requests focus for the field and shows the soft keyboard if it got focus.
     */
    private void focusView(View view) {
        // The soft keyboard is only forced open when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
