/*
 * Lets the user create or edit a custom attribute on a form, then sends it to the server as JSON.
 * onCreateView inflates and binds the layout; onActivityCreated fills the identifier, type and
 * unit spinners, pre-fills the form from the fragment arguments when editing, and then wires the
 * listeners. Choosing the List type shows a container of editable option rows. addView,
 * populateListOptions and each row's delete button add and remove these rows, and
 * buildOptionsString later joins them into one comma-separated string. Save validates the form and
 * posts either an add or an update request; on a response the host AttributeListActivity reloads
 * its attributes and navigates back.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AttributeListActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by AttributeListActivity, since the back button and both save callbacks cast
 * getActivity() to it.
 */
public class AttributeAddEditFragment extends Fragment {
    Unbinder unbinder;

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.sp_attribute_type)
    Spinner spAttributeType;
    @BindView(R.id.sp_identifier)
    Spinner spIdentifier;
    @BindView(R.id.sp_type)
    Spinner spType;
    @BindView(R.id.sp_unit)
    Spinner spUnit;
    @BindView(R.id.et_custom_name)
    EditText etCustomName;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.cb_mandatory)
    CheckBox cbMandatory;
    @BindView(R.id.cb_unique)
    CheckBox cbUnique;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_list_type)
    LinearLayout llListType;
    @BindView(R.id.iv_add_edittext)
    ImageView ivAddEdittext;
    @BindView(R.id.rl_list_type_container)
    RelativeLayout rlListTypeContainer;

    private View rootView;
    private Activity activity;
    BusyDialog progressDialog;
    private LayoutInflater layoutInflater;
    /**
     * Read from the IS_EDIT_MODE argument in setupEditMode; stays false when no arguments are
     * given, which makes the form create a new attribute.
     */
    private boolean editMode;
    /**
     * Attribute being edited, taken from the CUSTOMER argument; read only when editMode is true,
     * and its attributeID identifies the record in the update request.
     */
    CustomAttributes customAttribute;
    int rowCount = 1;
    /**
     * Unit labels in the same order as the unit spinner's adapter, so an index here is a spinner
     * position; populateFields relies on this to select the saved unit.
     */
    List<String> unitNames = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attribute_add_edit, container, false);
        activity               = getActivity();
        layoutInflater         = inflater;
        // Fills the @BindView fields from rootView; they must not be used before this call or
        // after onDestroy unbinds them.
        unbinder               = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Appends the names of the principal measurement units to unitNames and shows them in the unit
     * spinner; there is no placeholder entry, so the first unit is selected by default.
     */
    private void loadUnits() {
        List<MeasurementUnit> measurementUnitList = MeasurementUnitDao.getPrincipalMeasurementUnits();
        for(MeasurementUnit measurementUnit : measurementUnitList){
            unitNames.add(measurementUnit.getName());
        }

        ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_black, unitNames);
        spUnit.setAdapter(dataAdapter);

    }

    /**
     * Spinner positions are fixed and other methods depend on them: 0 is the placeholder rejected
     * by validateInputs, 1 Numeric, 2 Text, 3 List, 4 Date/Time. getType, populateFields and the
     * type listener map to and from these indices, so reordering this list needs changes there
     * too.
     */
    private void loadTypes() {
        List<String> list = new ArrayList<>();
        list.add("Select type");
        list.add("Numeric");
        list.add("Text"); 
        list.add("List");
        list.add("Date/Time");

        ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_black, list);
        spType.setAdapter(dataAdapter);

    }

    /**
     * Position 0 is the placeholder; 1 and 2 are the stock and product identifiers, which
     * populateFields selects by index and getCategory tells apart by label.
     */
    private void loadIdentifiers() {
        List<String> list = new ArrayList<>();
        list.add("Select Identifier");
        list.add(getString(R.string.stock_identifier));
        list.add(getString(R.string.product_identifier));

        ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_black, list);
        spIdentifier.setAdapter(dataAdapter);

    }
    
    
    private void initAttributeTypes() {
        List<String> attributeTypes = new ArrayList<>();
        attributeTypes.add("Select attribute type");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapters must be set before setupEditMode, because populateFields selects spinner
        // positions and searches unitNames.
        loadUnits();
        initAttributeTypes();
        loadIdentifiers();
        loadTypes();

        setupEditMode();
        setListeners();

        if (editMode) {
            tvSave.setText(getString(R.string.update));
        } else {
            tvSave.setText(getString(R.string.save));
        }
    }

    private void setListeners(){
        tvSave.setOnClickListener(view->{
            onSaveClicked(view);
        });

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is List: showing the container also appends one empty option row. Any
                // other type hides the container and drops all rows, so options typed earlier are
                // lost when switching away from List.
                if(spType.getSelectedItemPosition() == 3){
                    rlListTypeContainer.setVisibility(View.VISIBLE);
                    addView();
                } else{
                    rlListTypeContainer.setVisibility(View.GONE);
                    clearListOptions();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ivBack.setOnClickListener(view->{
            onBackClicked(view);
        });

        ivAddEdittext.setOnClickListener(view->{
            onAddEditTextClicked(view);
        });
    }

    private void onSaveClicked(View view){
        // Validation runs first; editMode then chooses between the update request, which carries
        // attributeID, and the add request.
        if(validateInputs()==true){
            if(editMode == true){
                updateAttribute2();
            } else{
                addAttribute2();
            }
        }
    }

    private void onBackClicked(View view){
        ((AttributeListActivity)getActivity()).onBackPressed();
    }

    private void onAddEditTextClicked(View view){
        addView();
    }
    /**
     * Builds the same JSON body as addAttribute2 plus attributeID, and sends it for the chain ID
     * stored in AppPreferences.
     */
    private void updateAttribute2() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", etCustomName.getText().toString().trim());
        jsonObject.addProperty("description", etDescription.getText().toString().trim());
        jsonObject.addProperty("unit", spUnit.getSelectedItem().toString());
        jsonObject.addProperty("category", getCategory());
        jsonObject.addProperty("type", getType());
        // options is sent only for the List type, built from the option rows currently on screen.
        if(spType.getSelectedItemPosition()==3){
           String options = buildOptionsString();
           jsonObject.addProperty("options", options);
        }
        // Checkbox states are sent as 1 or 0, the same integer flags that populateFields reads
        // back.
        jsonObject.addProperty("isMandatory", cbMandatory.isChecked() ? 1 : 0);
        jsonObject.addProperty("isUnique", cbUnique.isChecked() ? 1 : 0);
        jsonObject.addProperty("attributeID", customAttribute.getAttributeID());

        // The busy dialog is kept in a field so the callback can hide it on both success and
        // failure.
        progressDialog = CommonUtils.showProgressDialog(getActivity(), getString(R.string.saving_info));

        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().updateAttribute(AppPreferences.getChainID(getActivity()), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hides the dialog, then has the host activity reload the attribute list before
                // closing this form.
                CommonUtils.hideProgressDialog(getActivity(), progressDialog);
                CommonUtils.showToast("Attribute updated successfully");
                ((AttributeListActivity)getActivity()).getAllAttributes();
                ((AttributeListActivity)getActivity()).onBackPressed();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the form stays open with its inputs, so the user can retry; the toast
                // shows the exception message.
                CommonUtils.hideProgressDialog(getActivity(), progressDialog);
                CommonUtils.showToast(t.getMessage());
            }
        });
    }


    /**
     * Same body as updateAttribute2 without attributeID, posted to the add endpoint.
     */
    private void addAttribute2() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", etCustomName.getText().toString().trim());
        jsonObject.addProperty("description", etDescription.getText().toString().trim());
        jsonObject.addProperty("unit", spUnit.getSelectedItem().toString());
        jsonObject.addProperty("category", getCategory());
        jsonObject.addProperty("type", getType());
        if(spType.getSelectedItemPosition()==3){
            String options = buildOptionsString();
            jsonObject.addProperty("options", options);
        }
        jsonObject.addProperty("isMandatory", cbMandatory.isChecked() ? 1 : 0);
        jsonObject.addProperty("isUnique", cbUnique.isChecked() ? 1 : 0);

        progressDialog = CommonUtils.showProgressDialog(getActivity(), getString(R.string.saving_info));

        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().addAttribute(AppPreferences.getChainID(getActivity()), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.hideProgressDialog(getActivity(), progressDialog);
                CommonUtils.showToast(getString(R.string.attribute_created_successfully));
                ((AttributeListActivity)getActivity()).getAllAttributes();
                ((AttributeListActivity)getActivity()).onBackPressed();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(getActivity(), progressDialog);
                CommonUtils.showToast(t.getMessage());
            }
        });
    }

    /**
     * Matches the selected label against the stock identifier string: stock gives STOCK, anything
     * else, including the product identifier, gives PHYSICAL. validateInputs has already rejected
     * the placeholder.
     */
    private String getCategory(){
        String category = "PHYSICAL";
        if(spIdentifier.getSelectedItem().toString().equals(getString(R.string.stock_identifier))){
            category = "STOCK";
        }

        return category;
    }

    /**
     * Maps type spinner positions to server values: 1 NUMERIC, 2 TEXT, 3 LIST; every other
     * position falls through to DATETIME, so position 4 (Date/Time) gives DATETIME. Position 0
     * never reaches here on save because validateInputs rejects it.
     */
    private String getType(){
        String type = "DATETIME";
        if(spType.getSelectedItemPosition()==1){
            type = "NUMERIC";
        } else if(spType.getSelectedItemPosition()==2){
            type = "TEXT";
        } else if(spType.getSelectedItemPosition()==3){
            type = "LIST";
        }

        return type;
    }

    /**
     * Checks identifier, name, description and type in that order; the first missing one shows a
     * toast and returns false, so only one message appears per tap.
     */
    private boolean validateInputs() {

        if (spIdentifier.getSelectedItemPosition() == 0) {
            CommonUtils.showToast(getString(R.string.please_select_identifier));
            return false;
        }
        if (StringUtils.isEmpty(etCustomName.getText().toString())) {
            CommonUtils.showToast(getString(R.string.please_enter_customer_name));
            return false;
        }
        if (StringUtils.isEmpty(etDescription.getText().toString())) {
            CommonUtils.showToast(getString(R.string.please_enter_description));
            return false;
        }
        if(spType.getSelectedItemPosition()==0){
            CommonUtils.showToast(getString(R.string.please_select_type));
            return false;
        }
        return true;
    }

    /**
     * Without arguments editMode stays false and the header shows the create title; with
     * IS_EDIT_MODE true the CUSTOMER argument is expected to hold the attribute that
     * populateFields reads.
     */
    private void setupEditMode() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            editMode = bundle.getBoolean("IS_EDIT_MODE");
            customAttribute = (CustomAttributes) bundle.getSerializable("CUSTOMER");
        }
        if (editMode) {
            tvHeader.setText(getString(R.string.edit_attribute));
            populateFields(customAttribute);
        } else {
            tvHeader.setText(getString(R.string.create_custom_attribute));
        }
    }

    /**
     * populate data to fields in edit mode.
     */
    private void populateFields(CustomAttributes customAttribute) {

        // set identifier
        if(customAttribute.getCategory().equalsIgnoreCase("STOCK")){
            // STOCK in any letter case selects identifier position 1; every other category selects
            // position 2.
            spIdentifier.setSelection(1);
        } else{
            spIdentifier.setSelection(2);
        }

        etCustomName.setText(customAttribute.getName());
        etDescription.setText(customAttribute.getDescription());

        // set Type
        if(customAttribute.getType().equalsIgnoreCase("Numeric")){
            spType.setSelection(1);
        } else if(customAttribute.getType().equalsIgnoreCase("Text")){
            spType.setSelection(2);
        } else if(customAttribute.getType().equalsIgnoreCase("List")){
            spType.setSelection(3);
            // List also rebuilds the option rows from the saved comma-separated options.
            populateListOptions(customAttribute);
        } else if(customAttribute.getType().equalsIgnoreCase("DATETIME")){
            // A type matching none of these leaves the placeholder selected, so save is refused
            // until a type is picked.
            spType.setSelection(4);
        }

        // Finds the saved unit by case-insensitive name; if none matches, the spinner keeps its
        // default first unit.
        for (int position = 0; position < unitNames.size(); position++) {
            if (unitNames.get(position).equalsIgnoreCase(customAttribute.getUnit())) {
                spUnit.setSelection(position);
                break;
            }
        }

        // Only the value 1 counts as checked; any other value unchecks the box.
        if(customAttribute.getIsUnique()==1){
            cbUnique.setChecked(true);
        } else{
            cbUnique.setChecked(false);
        }

        if(customAttribute.getIsMandatory()==1){
            cbMandatory.setChecked(true);
        } else{
            cbMandatory.setChecked(false);
        }
    }

    /**
     * Splits the saved options on commas and adds one row per value after clearing existing rows.
     * Example: "S,M,L" gives three rows holding S, M and L.
     */
    private void populateListOptions(CustomAttributes customAttribute) {
        List<String> listOptions = Arrays.asList(customAttribute.getOptions().split(","));

        llListType.removeAllViews();
        for(int rowCount=0; rowCount<listOptions.size(); rowCount++){
            ViewGroup row = (ViewGroup) this.layoutInflater.inflate(R.layout.item_type, null);
            EditText etType = row.findViewById(R.id.et_type);
            ImageView ivDeleteRow = row.findViewById(R.id.iv_delete_view);
            RelativeLayout parent_layout = row.findViewById(R.id.parent_layout);


            // The row is attached before its text is set; each row's delete button removes that
            // same row.
            llListType.addView(row);
            etType.setText(listOptions.get(rowCount));
            ivDeleteRow.setOnClickListener(view->{
                removeListOption(parent_layout, view);
            });
        }

    }

    /**
     * Removes the view with id parent_layout from the option list; removeView acts only when that
     * view is a direct child of llListType.
     */
    private void removeListOption(RelativeLayout parent ,View view) {
        llListType.removeView(parent);
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields; a second call would throw, since the binding rejects
        // repeated unbinds.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Appends one empty option row; used when List is chosen and when the add button is tapped.
     */
    public void addView() {
        ViewGroup row = (ViewGroup) this.layoutInflater.inflate(R.layout.item_type, null);
        EditText etType = row.findViewById(R.id.et_type);
        ImageView ivDeleteRow = row.findViewById(R.id.iv_delete_view);
        RelativeLayout parent_layout = row.findViewById(R.id.parent_layout);

        llListType.addView(row);

        ivDeleteRow.setOnClickListener(view->{
            removeListItem(parent_layout, view);
        });
    }

    /**
     * Same removal as removeListOption, used by rows created through addView.
     */
    private void removeListItem(RelativeLayout parent ,View view) {
        llListType.removeView(parent);
    }

    void clearListOptions(){
        llListType.removeAllViews();
    }

    /**
     * Walks the option rows in screen order and joins their non-empty texts with commas. Each row
     * must be a RelativeLayout whose first child is a TextInputLayout, or the casts fail. Example:
     * rows "Red", "", "Blue" give "Red,Blue".
     */
    String buildOptionsString(){
        StringBuilder listOptionBuilder = new StringBuilder();
        for (int count = 0; count < llListType.getChildCount(); count++) {
            RelativeLayout rowLinearLayout = (RelativeLayout) llListType.getChildAt(count);
            TextInputLayout textInputLayout = (TextInputLayout) rowLinearLayout.getChildAt(0);
            EditText etListOption = textInputLayout.getEditText();

            // The first row is appended without a separator; each later non-empty row is prefixed
            // with a comma.
            if(count==0) {
                if(!StringUtils.isEmpty(etListOption.getText().toString()))
                    listOptionBuilder.append(etListOption.getText().toString());
            } else{
                if(!StringUtils.isEmpty(etListOption.getText().toString()))
                    listOptionBuilder.append("," + etListOption.getText().toString());
            }
        }
        return listOptionBuilder.toString();
    }
}
