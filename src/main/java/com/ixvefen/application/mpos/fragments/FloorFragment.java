/*
 * Drives one screen for adding, editing or deleting a floor: the form's views are bound when the
 * view is created, then onActivityCreated sets fonts, wires the save button and, if a floor came
 * in the arguments, fills the form from it. Saving or deleting sends the floor as JSON through
 * PostDataAsyncTask, and handleResponse mirrors a successful result into FloorStore and the
 * hosting TableManagementActivity. The shared floor field decides the mode: null means the next
 * save inserts, otherwise it updates. A floor whose ID is still -1 after a failed request is
 * dropped, so a retry starts again as an insert.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.TableManagementActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FloorFragment extends Fragment{
    private View view;
    private LayoutInflater layoutInflater;

    @BindView(R.id.et_floor_name)
    EditText etFloorName;
    @BindView(R.id.tv_save_floor)
    TextView tvSaveFloor;
    @BindView(R.id.rb_available)
    RadioButton available;
    @BindView(R.id.rb_unavailable)
    RadioButton unavailable;

    /**
     * Null until a floor is passed in the arguments or a first save creates one; saveFloor,
     * deleteTable and handleResponse all read and change this same instance.
     */
    Floor floor;
    Unbinder unbinder;
    private List<String> floorNames = new ArrayList<>();
    private List<String> floorStatuses = new ArrayList<>();
    List<Floor> floors = FloorStore.getAllActiveFloors(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_floor, container, false);
        unbinder = ButterKnife.bind(this, view);
        layoutInflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has bound the views, so every step here can touch the form;
        // getBundleData must come after binding because populateFields writes to the bound fields.
        super.onActivityCreated(savedInstanceState);
        applyTypeface();
        setupSaveListener();
        getBundleData();
    }

    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        available.setTypeface(tf);
        unavailable.setTypeface(tf);
    }

    private void setupSaveListener() {
        tvSaveFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows an inline error and sends no request.
                if (etFloorName.getText().length() == 0){
                    etFloorName.setError("Enter Floor Name");
                }else {
                    saveFloor();
                }
            }
        });
    }

    /**
     * A "floor" argument switches the fragment into edit mode; without it the form stays blank and
     * the first save inserts.
     */
    public void getBundleData(){
        if (getArguments() != null){
            Bundle bundle = getArguments();
            if (bundle.containsKey("floor")){
                floor = (Floor) bundle.getParcelable("floor");
                populateFields();
            }
        }
    }

    private void populateFields() {
        etFloorName.setText(floor.getFloorName());
        // Matching is case-insensitive, and any status other than UNAVAILABLE, for example
        // "available" or "AVAILABLE", checks the available button.
        if (floor.getFloorStatus().equalsIgnoreCase("UNAVAILABLE")){
            unavailable.setChecked(true);
        }else {
            available.setChecked(true);
        }
    }

    private void saveFloor() {
        // Chosen once here and reused below to pick both the endpoint and the progress message.
        String operation = "";
        if (floor == null) {
            //add floor
            floor = new Floor();
            operation = "insert";
        } else {
            //edit floor
            operation = "update";
        }

        // Every field below is stamped on each save, so an edit also replaces the creator, the
        // local creation time and the store and user IDs with the current session's values.
        floor.setFloorName(etFloorName.getText().toString());
        floor.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
        floor.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        floor.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        floor.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        floor.setUserID(EmployeeStore.getLoggedInEmployee().getUserID());
        floor.setFloorStatus(available.isChecked() ? "AVAILABLE" : "UNAVAILABLE");
        // The status and the availability flag both follow one radio button: AVAILABLE gives 1,
        // UNAVAILABLE gives 0.
        floor.setIncludeFloorInTableAvailabilityCalculations(available.isChecked() ? 1: 0);
        floor.setIsActive(1);

        Gson gson = GsonFactory.getGson();
        String placeParams = gson.toJson(floor);
        HashMap<String, String> postUrl = new HashMap<>();
        // The URL map and the body map use the same "Floor" key, so the task pairs this endpoint
        // with the JSON body stored under that key.
        postUrl.put("Floor", operation.equals("insert") ? ApiUrls.getAddFloorUrl() : ApiUrls.getEditFloorUrl());
        HashMap<String, String> postDetailsFloorType = new HashMap<String, String>();
        postDetailsFloorType.put("Floor", placeParams);

        PostDataAsyncTask postDataAsyncTaskFloorType = new PostDataAsyncTask(getActivity(),
                new PostDataAsyncTask.OnTaskCompleted() {
                    @Override
                    public void taskCompleted(boolean isItemSaved, HashMap<Integer, String> responseObjUpload, String URL) {
                        // Only the single-response callback is handled; false tells handleResponse
                        // this was a save, not a delete.
                        handleResponse(responseObjUpload, false);
                    }

                    @Override
                    public void taskCompletedWithMultipleResponse(boolean isItemSaved, HashMap<String, HashMap<Integer, String>> responseObjUpload, HashMap<String, String> URL) {
                    }
                },
                operation.equals("insert") ? getString(R.string.adding_floor) : getString(R.string.updating_floor),
                true);
        postDataAsyncTaskFloorType.execute(postUrl, postDetailsFloorType);
    }

    /**
     * Expects floor to be set already, because the confirm branch calls its setters; only a
     * positive answer in the dialog sends the request.
     */
    public void deleteTable() {
        GlobalDialog globalDialog = new GlobalDialog();
        globalDialog.openDialog(getActivity(), getString(R.string.delete_floor_warning), 1,
                new GlobalDialog.ItemSelectedListener() {
                    @Override
                    public void onActionSelected(boolean isPositive, int flag) {
                        if (isPositive) {
                            // Only the creator, store and user are refreshed before the delete is
                            // posted; the rest of the floor is sent as it is.
                            floor.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
                            floor.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                            floor.setUserID(EmployeeStore.getLoggedInEmployee().getUserID());

                            Gson gson = GsonFactory.getGson();
                            String placeParams = gson.toJson(floor);
                            HashMap<String, String> postUrl = new HashMap<>();
                            postUrl.put("Floor", ApiUrls.getDeleteFloorUrl());
                            HashMap<String, String> postDetailsFloor = new HashMap<String, String>();
                            postDetailsFloor.put("Floor", placeParams);

                            PostDataAsyncTask postDataAsyncTaskFloorType = new PostDataAsyncTask(getActivity(),
                                    new PostDataAsyncTask.OnTaskCompleted() {
                                        @Override
                                        public void taskCompleted(boolean isItemSaved, HashMap<Integer, String> responseObjUpload, String URL) {
                                            handleResponse(responseObjUpload, true);
                                        }

                                        @Override
                                        public void taskCompletedWithMultipleResponse(boolean isItemSaved, HashMap<String, HashMap<Integer, String>> responseObjUpload, HashMap<String, String> URL) {
                                        }
                                    },
                                    getString(R.string.deleting_floor), true);
                            postDataAsyncTaskFloorType.execute(postUrl, postDetailsFloor);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields so they are not kept after the view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    private void handleResponse(HashMap<Integer, String> responseObjUpload, boolean fromDeleteFloor) {
        try {
            // A 404 is treated as having no connection; an unsaved floor (ID -1) is dropped so the
            // next tap on save builds a new one and inserts again.
            if (ErrorHelper.getStatusCode(responseObjUpload) == 404) {
                if (floor.getFloorID() == -1) {
                    floor = null;
                }
                a_2.make(getActivity(), getActivity().getString(R.string.no_internet), (getActivity().getResources().getColor(R.color.colorPrimary)), (getActivity().getResources().getColor(R.color.colorPrimary)));
            } else if (ErrorHelper.getStatusCode(responseObjUpload) == 422) {
                if (floor.getFloorID() == -1) {
                    floor = null;
                }
                // The error body is looked up in the response map under its own status code, and
                // the server's "message" is shown when the JSON has one.
                JSONObject jsonObject = ErrorHelper.stringToJson(responseObjUpload.get(ErrorHelper.getStatusCode(responseObjUpload)));
                CommonUtils.showToast(getActivity(), jsonObject.has("message") ? jsonObject.getString("message") : getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(responseObjUpload)) {
                JSONObject jsonObject = ErrorHelper.stringToJson(responseObjUpload.get(ErrorHelper.getStatusCode(responseObjUpload)));
                // A new floor takes the server's floorID before it is stored locally; if the ID is
                // still -1 and the response has no floorID, none of these branches runs.
                if (jsonObject.has("floorID") && floor.getFloorID() == -1) {
                    int floorID = jsonObject.getInt("floorID");
                    floor.setFloorID(floorID);
                    FloorStore.insertFloor(floor);
                    ((TableManagementActivity) getActivity()).updateFloorList(floor, false);
                } else if (floor.getFloorID() != -1 && !fromDeleteFloor) {
                    FloorStore.updateFloor(floor);
                    ((TableManagementActivity) getActivity()).updateFloorList(floor, false);
                } else if (fromDeleteFloor) {
                    // After a delete, the local row is removed, the activity list is told to
                    // remove the floor, and a "REFRESH_TABLE" broadcast with empty extras goes out
                    // to any registered receivers.
                    FloorStore.deleteFloor(floor.getFloorID());
                    ((TableManagementActivity) getActivity()).updateFloorList(floor, true);
                    Intent intent = new Intent("REFRESH_TABLE");
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            } else {
                if (floor.getFloorID() == -1) {
                    floor = null;
                }
                a_2.make(getActivity(), getActivity().getString(R.string.something_went_wrong), (getActivity().getResources().getColor(R.color.colorPrimary)), (getActivity().getResources().getColor(R.color.colorPrimary)));
            }
        } catch (Exception ex) {
            // Any exception while reading the response, such as bad JSON, also drops an unsaved
            // floor and is only logged, so the user sees no message.
            if (floor.getFloorID() == -1) {
                floor = null;
            }
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
}
