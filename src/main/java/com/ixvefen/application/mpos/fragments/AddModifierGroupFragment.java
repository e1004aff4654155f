/*
 * Creates or edits one modifier group, with its name, its single or multiple mode, its minimum and
 * maximum selection limits and its assigned modifiers. Saving writes the group to the local
 * database, rebuilds its modifier map and queues a JSON record for the background sync service.
 * onCreateView runs its steps in a fixed order: arguments are read before the form is filled, and
 * the adapter is built over the shared `modifiers` list. The limit watchers are attached last, so
 * prefilling the limit fields does not set `limitsChanged`. The hosting ModifierActivity opens the
 * assign screen, handles back navigation and refreshes its group list; it returns the chosen
 * modifiers through updateSelectedModifierList.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.adapter.ModifierListAdapter;
import com.ixvefen.application.mpos.adapter.TaxProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddModifierGroupFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick, GlobalDialog.ItemSelectedListener, WarningDialog.OnActionButtonClick {

    /**
     * The bound views below are assigned by the generated binding during ButterKnife.bind and set
     * to null again by unbind in onDestroy.
     */
    @BindView(R.id.modifier_listview)
    RecyclerView modifierListView;
    @BindView(R.id.group_save)
    TextView modifierGroupSave;
    @BindView(R.id.rg_selection_mode)
    RadioGroup selectionMode;
    @BindView(R.id.radio_single)
    RadioButton radioButtonSingle;
    @BindView(R.id.radio_multiple)
    RadioButton radioButtonMultiple;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.tv_assign_modifiers)
    TextView tvAssignNewModifiers;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.tv_modifier_count)
    TextView tvModifierCount;
    @BindView(R.id.ll_min_max_selectable)
    LinearLayout llMinMaxSelectable;
    @BindView(R.id.et_min_selectable)
    EditText etMinSelectable;
    @BindView(R.id.et_max_selectable)
    EditText etMaxSelectable;
    private View rootView;
    private Activity activity;
    private Unbinder unbinder;

    /**
     * Null while a new group is being created; otherwise it holds the group passed as
     * "MODIFIER_GROUP". The save, delete and menu code all branch on this.
     */
    private ModifierGroup modifierGroup = null;

    private LayoutInflater layoutInflater;
    ModifierListAdapter modifierListAdapter;
    /**
     * Captured in onPrepareOptionsMenu and null until the menu is prepared, which is why
     * setModifierValues checks it before hiding it.
     */
    MenuItem deleteMenuItem;
    /**
     * Set by either limit watcher on any edit, even one that restores the same text. The save
     * handler reads it to decide whether an existing group's row must be rewritten.
     */
    boolean limitsChanged=false;

    /**
     * -1 stands for no limit; a new group keeps -1 for both unless a field is typed into.
     */
    int minSelectable=-1,maxSelectable=-1;
    /**
     * Holds the modifiers shown in the list and written to the group map on save;
     * updateSelectedModifierList refills this instance rather than replacing it.
     */
    List<Modifier> modifiers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can reveal the delete item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_modifier_group, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        llMinMaxSelectable.setVisibility(View.VISIBLE);
        getBundleData();
        setModifierValues();
        setListener();
        setModifierList();
        applySemiBoldTypeface();
        setupTextWatchers();
        return rootView;
    }

    /**
     * For an existing group, copies the name, mode and limits into the form. A -1 limit appears as
     * the text "-1" and stays -1 on save unless edited. A mode equal to "Multiple" in any letter
     * case checks the multiple button, and any other value checks single. For a new group it only
     * hides the delete item, if the menu has already been prepared.
     */
    public void setModifierValues() {
        if (modifierGroup != null) {
            ((EditText) rootView.findViewById(R.id.et_group_name)).setText(modifierGroup.getModifierGroupName());
            if (modifierGroup.getMode().equalsIgnoreCase("Multiple")) {
                radioButtonMultiple.setChecked(true);
            } else {
                radioButtonSingle.setChecked(true);
            }
            minSelectable=modifierGroup.getMinSelectable();
            maxSelectable=modifierGroup.getMaxSelectable();
            etMinSelectable.setText(""+minSelectable);
            etMaxSelectable.setText(""+maxSelectable);
        } else {
            if(deleteMenuItem != null){
                deleteMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Loads the group and its modifiers from ModifierDao by group ID. When the arguments lack the
     * group, reading its ID throws; the exception is logged and swallowed, so modifierGroup stays
     * null, the list stays empty and the screen behaves as a new group.
     */
    public void getBundleData() {
        try {
            if (getArguments() != null) {
                modifierGroup = (ModifierGroup) getArguments().getSerializable("MODIFIER_GROUP");
                modifiers = ModifierDao.getModifiers(modifierGroup.getModifierGroupID());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Each watcher acts only after the text has changed. Typing "3" into the max field sets
     * maxSelectable to 3 through StringUtils.parseInt and sets limitsChanged to true.
     */
    private void setupTextWatchers() {
        etMinSelectable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                limitsChanged=true;
                // An empty field means no limit
                if(s.toString().equals("")){
                    minSelectable=-1;
                }else{
                    minSelectable  = StringUtils.parseInt(s.toString());
                }
            }
        });
        etMaxSelectable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                limitsChanged=true;
                // As with the minimum, clearing the field removes the upper limit.
                if(s.toString().equals("")){
                    maxSelectable=-1;
                }else{
                    maxSelectable  = StringUtils.parseInt(s.toString());
                }
            }
        });
    }

    /**
     * The assign label and the edit icon both open the assign screen with the current list. Save
     * checks the name first, then the limits, and only then writes.
     */
    public void setListener() {
        tvAssignNewModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifierActivity) getActivity()).showAssignModifierFragment(modifiers);
            }
        });
        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifierActivity) getActivity()).showAssignModifierFragment(modifiers);
            }
        });
        modifierGroupSave.setOnClickListener(view -> {
            // A name made only of spaces counts as blank and puts the error on the name field.
            if (((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString().trim().length() == 0) {
                ((EditText) rootView.findViewById(R.id.et_group_name)).setError(getString(R.string.enter_name));
            } else if(maxSelectable != -1 && minSelectable > maxSelectable){
                etMinSelectable.setError(getString(R.string.min_selectable_greater_than_max));
            } else {
                try {
                    if (modifierGroup != null) {
                        // The row update is skipped only when the name matches ignoring case,
                        // neither limit field was edited and the mode is unchanged.
                        if (modifierGroup.getModifierGroupName().equalsIgnoreCase(((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString()) && !limitsChanged && getSelectionMode().equalsIgnoreCase(modifierGroup.getMode())) {

                        } else {
                            // Writes the current field values, including -1 limits, under the
                            // existing group ID.
                            ModifierDao.updateModifierGroup(((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString(), getSelectionMode(), minSelectable,maxSelectable,modifierGroup.getModifierGroupID());
                        }
                        // modifierGroup1 is the same object as modifierGroup, so the setters below
                        // change the group in place before createJson serializes it.
                        ModifierGroup modifierGroup1 = modifierGroup;
                        modifierGroup1.setModifierGroupName(((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString());
                        modifierGroup1.setMode(getSelectionMode());
                        modifierGroup1.setMinSelectable(minSelectable);
                        modifierGroup1.setMaxSelectable(maxSelectable);
                        // Runs before setModifierListData, which re-adds the current list through
                        // addModifierInGroupMap and stores the returned IDs on the group.
                        DatabaseHelper.getsInstance(getActivity()).removeModifierInGroupMap(modifiers,modifierGroup.getModifierGroupID());
                        setModifierListData();
                        modifierGroup = modifierGroup1;
                        createJson("update");
                        // In this branch the screen closes before the activity list is refreshed;
                        // the insert branch refreshes first.
                        finishTask();
                        if(activity != null && activity instanceof ModifierActivity){
                            ((ModifierActivity) getActivity()).updateModifierGroupList();
                        }
                    } else if (modifierGroup == null) {
                        modifierGroup = new ModifierGroup();
                        // New groups get a temporary negative ID until the server assigns one
                        int groupId = AppPreferences.getLastModifierGroupID(getActivity());
                        // `groupId -= 1` decrements and passes the new value in one step, so the
                        // saved last ID and the group's ID match. For example, a stored -3 gives
                        // the group -4 and saves -4.
                        AppPreferences.saveLastModifierGroupID(activity, groupId -= 1);
                        modifierGroup.setModifierGroupID(groupId);
                        modifierGroup.setModifierGroupName(((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString());
                        modifierGroup.setMode(getSelectionMode());
                        modifierGroup.setMinSelectable(minSelectable);
                        modifierGroup.setMaxSelectable(maxSelectable);
                        // The group row is inserted before its map rows are added under the same
                        // temporary ID.
                        ModifierDao.insertModifierGroup(modifierGroup);
                        setModifierListData();
                        createJson("insert");
                        if(activity != null && activity instanceof ModifierActivity){
                            ((ModifierActivity) getActivity()).updateModifierGroupList();
                        }
                        finishTask();
                    }
                } catch (Exception e){
                    ErrorHelper.LogD("Exception",e.getMessage());
                }

            }
        });
    }

    /**
     * Adds map entries for the current modifiers under the group's ID and stores the returned ID
     * list on the group. It must run before createJson so that the list is part of the queued
     * JSON. modifierGroup must be non-null, and exceptions pass up to the save handler.
     */
    public void setModifierListData() throws Exception{

        List<Integer> modifierIdList = DatabaseHelper.getsInstance(getActivity()).addModifierInGroupMap(modifiers, modifierGroup.getModifierGroupID());
        modifierGroup.setModifiersList(modifierIdList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Leaves the screen through the host's back handling; it relies on the host being a
     * ModifierActivity.
     */
    public void finishTask() {
        ((ModifierActivity) getActivity()).onBackPressed();
    }

    /**
     * Uses action code 2; the matching onActionSelected closes the screen only when the user
     * confirms with that code.
     */
    public void showWarningDialog(){
        new WarningDialog().showDialog(activity,2,this);
    }

    @Override
    public void onActionSelected(int action, boolean isConform) {
        if(isConform) {
            switch (action) {
                case 2:
                    finishTask();
                    break;
            }
        }
    }

    /**
     * Uses action code 1, which onActionSelected(boolean, int) maps to deleteItem once the user
     * confirms.
     */
    public void showDeleteProductDialog() {
        int titleRes = R.string.modifiergroup_delete_warnning;
        new GlobalDialog().openDialog(activity,getString(titleRes),1,this);
    }

    @Override
    public void onActionSelected(boolean isSuccess, int action) {
        if(isSuccess){
            switch (action){
                case 1:
                    deleteItem();
                    break;
            }
        }
    }

    /**
     * Does nothing for a new group. Otherwise it deletes the group and its map rows locally and
     * queues a "delete" record keyed "ModGroup" plus the ID, holding the group ID and the
     * logged-in user ID. It then flags changes, starts the sync service, refreshes the host list
     * and closes.
     */
    public void deleteItem(){
        try{
            // A temporary negative ID may be swapped here for the resolved one, so the local
            // deletes and the queued record use the ID the lookup returns.
            checkModifierGroupID();

            if(modifierGroup != null){
                ModifierDao.deleteModifierGroup(modifierGroup.getModifierGroupID());
                ModifierDao.deleteModifierGroupMap(modifierGroup.getModifierGroupID());
                JSONObject productObject = new JSONObject();
                productObject.put("modifierGroupID",modifierGroup.getModifierGroupID());
                productObject.put("userID",DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
                SyncQueueStore.deleteModifierGroup("ModGroup" + modifierGroup.getModifierGroupID(),
                        "modifierGroups", "delete", productObject.toString());
                com.h.a.a.a.a_2.make(getActivity(),getActivity().getString(R.string.modifier_group_deleted), getActivity().getResources().getColor(R.color.colorPrimary) ,getActivity().getResources().getColor(R.color.colorPrimary));
                QBApp.getInstance().setChanges(true);
                CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
                if(activity != null && activity instanceof ModifierActivity){
                    ((ModifierActivity) getActivity()).updateModifierGroupList();
                }
                finishTask();
            }
        } catch (Exception e){
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Stamps the store timezone, the current local time, the user ID and the device ID onto the
     * group and serializes the whole object with Gson. It queues the result under "tempModGroup"
     * plus the ID with the given action, "insert" or "update", then starts the sync service and
     * flags pending changes.
     */
    public void createJson(String action) {
        Store store = StoreDbUtils.getStoreInfo();
        modifierGroup.setTimezone(store.getTimezone());
        modifierGroup.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        modifierGroup.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        modifierGroup.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String json = GsonFactory.getGson().toJson(modifierGroup);
        SyncQueueStore.storeModifierGroup("tempModGroup" + modifierGroup.getModifierGroupID(), action, json);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }

    /**
     * Only negative, temporary IDs are looked up, using the key "ModGroup" plus the ID; a result
     * of 0 means none was found and the ID is kept. For example, -4 with a lookup result of 57
     * becomes 57, while a result of 0 leaves -4.
     */
    public void checkModifierGroupID() {
        if (modifierGroup != null && modifierGroup.getModifierGroupID() < 0) {
            int modifierGroupId = ProductDao.getAssignTemIDList("ModGroup" + modifierGroup.getModifierGroupID(), modifierGroup.getModifierGroupID());

            if (modifierGroupId != 0) {
                modifierGroup.setModifierGroupID(modifierGroupId);
            }
        }
    }

    /**
     * Returns true only for an existing group whose name text differs from the stored name,
     * compared with case. Mode and limit edits are not counted, and a new group always gives
     * false.
     */
    public boolean checkChangesMade(){
        return !(modifierGroup == null || ((EditText) rootView.findViewById(R.id.et_group_name)).getText().toString().equals(modifierGroup.getModifierGroupName()));
    }

    @Override
    public void onRemoverProduct(Product product) {

    }

    /**
     * The delete item is shown only when an existing group is open in a ModifierActivity; new
     * groups leave its visibility as the menu defines it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        deleteMenuItem = menu.findItem(R.id.action_delete);

        if (activity instanceof ModifierActivity){
            if(modifierGroup != null) {
                deleteMenuItem.setVisible(true);
            }
        }
    }

    /**
     * With at least one modifier, the list block is shown and the count reads, for example, "3 "
     * followed by the modifiers string. With none, only the assign label is shown.
     */
    public void setModifierList() {
        modifierListAdapter = new ModifierListAdapter(getActivity(), modifiers, layoutInflater);
        modifierListView.setAdapter(modifierListAdapter);
        modifierListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(modifiers.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewModifiers.setVisibility(View.GONE);
            tvModifierCount.setText(modifiers.size() + " " + getString(R.string.modifiers));
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewModifiers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Null checks guard the case where onCreateView never ran and nothing was bound.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void applySemiBoldTypeface(){
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        radioButtonMultiple.setTypeface(typeface);
        radioButtonSingle.setTypeface(typeface);
    }

    /**
     * Returns upper-case values; the comparisons elsewhere ignore case, so a stored "Multiple"
     * still matches "MULTIPLE".
     */
    private String getSelectionMode(){
        if(radioButtonSingle.isChecked()){
            return "SINGLE";
        } else {
            return "MULTIPLE";
        }
    }

    /**
     * Takes the list returned from the assign screen and updates the visibility and the count text
     * with the same rule as setModifierList.
     */
    public void updateSelectedModifierList(List<Modifier> modifiers1){
        // Refilled in place, so the instance passed earlier to the adapter and to
        // showAssignModifierFragment remains the same object.
        modifiers.clear();
        modifiers.addAll(modifiers1);
        if(modifiers.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewModifiers.setVisibility(View.GONE);
            tvModifierCount.setText(modifiers.size() + " " + getString(R.string.modifiers));
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewModifiers.setVisibility(View.VISIBLE);
        }
    }
}
