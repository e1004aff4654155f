/*
 * Lists a chain's custom attributes, shows the picked one in a bottom sheet, and opens a form
 * fragment to create or edit one. On create, a background thread fills the list from the local
 * CustomAttributeRepository. After a delete, the list is fetched again from the server using the
 * chain ID from AppPreferences. Both loads share attributeList, and each new adapter receives it.
 * selectedAttributeId and selectedAttribute hold the sheet's current item: showAttributeDetails
 * sets them, clearDetails resets them whenever the sheet collapses, and edit and delete read them.
 * Back closes an open form first, then an expanded sheet, then the screen.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.AttributeListAdapter;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.fragments.AttributeAddEditFragment;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttributeListActivity extends BaseSessionActivity {
    LayoutInflater layoutInflater;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.attributeListview)
    RecyclerView attributeListview;
    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMessage;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    UserLockBottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.rl_attribute_detail)
    RelativeLayout rlAttributeDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_indentifier)
    TextView tvIndentifier;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_attribute)
    TextView tvAttribute;
    @BindView(R.id.tv_delete_attribute)
    TextView tvDeleteAttribute;
    @BindView(R.id.iv_sheet_back)
    ImageView ivSheetBack;
    /**
     * -1 means nothing is selected; onDeleteClicked refuses to delete while it holds that value.
     */
    int selectedAttributeId = -1;
    CustomAttributes selectedAttribute = null;
    /**
     * Both LoadAttributesTask and getAllAttributes clear and refill this same instance, and that
     * instance is what each new AttributeListAdapter is given.
     */
    List<CustomAttributes> attributeList = new ArrayList<>();
    /**
     * Kept in a field so the delete callbacks can hide the dialog that deleteAttribute opened.
     */
    BusyDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_list);
        ButterKnife.bind(this);
        ivAddNew.setText(R.string.create);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast assumes the layout attaches a UserLockBottomSheetBehavior to rlAttributeDetail;
        // any other behavior makes it throw ClassCastException.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(rlAttributeDetail);
        setupToolbar();
        setupClickListeners();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not wait behind other AsyncTasks.
        new LoadAttributesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(R.string.custom_attribute);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here because the line before set the icon.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so it closes an open form or sheet before
                // leaving the screen.
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null attribute with edit mode off opens an empty create form.
                showAddEditFragment(null,false);
            }
        });
        ivSheetBack.setOnClickListener((View v)-> closeDetails(v));
        // Reaching the collapsed state by drag, back press or code resets the detail fields and
        // the selection.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    clearDetails();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        tvEdit.setOnClickListener((View v) -> onEditClicked(v));
        tvDeleteAttribute.setOnClickListener((View v) -> onDeleteClicked(v));
    }

    private void closeDetails(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Clears at once here instead of relying only on the collapse callback.
        clearDetails();
    }

    private void onEditClicked(View view) {
        // selectedAttribute is passed before collapsing, because reaching the collapsed state runs
        // clearDetails, which sets it to null.
        showAddEditFragment(selectedAttribute, true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void onDeleteClicked(View view) {
        // The id comes from showAttributeDetails; after a collapse it is back to -1, and only a
        // toast is shown.
        if (selectedAttributeId != -1){
            new GenericDialog().showDialog(this, 0, getString(R.string.delete),
                    getString(R.string.attribute_delete_warnig_msg),
                    getString(R.string.no_cancel),
                    getString(R.string.delete),
                    (whichDialog, isPositiveButtonClicked) -> onDeleteConfirmed(whichDialog, isPositiveButtonClicked));
        } else {
            CommonUtils.showToast(getString(R.string.invalid_attribute_id));
        }
    }

    /**
     * whichDialog is not checked; only the positive button leads to deletion, and cancel does
     * nothing.
     */
    private void onDeleteConfirmed(int whichDialog, boolean isPositiveClicked) {
        if (isPositiveClicked) {
            deleteAttribute();
        }
    }

    private void deleteAttribute() {
        progressDialog = CommonUtils.showProgressDialog(this, getString(R.string.deleting));
        JsonObject jsonObject = new JsonObject();
        // The body is {"attributeID": id}, for example {"attributeID": 12}, and it is sent with
        // the chain ID from AppPreferences.
        jsonObject.addProperty("attributeID", selectedAttributeId);
        ApiServiceFactory2.getClientAPIService().deleteAttribute(AppPreferences.getChainID(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.hideProgressDialog(AttributeListActivity.this, progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    // A body with status true shows the success toast. Otherwise a body with a
                    // message toasts that message, as {"status":false,"message":...} does, and a
                    // body with neither field shows nothing.
                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(getString(R.string.attribute_deleted_successfully));
                    } else if (response.body().has("message")) {
                        CommonUtils.showToast(response.body().get("message").getAsString());
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                }
                // Whatever the server answered, the sheet collapses and the list is fetched again
                // from the server. A network failure skips both and leaves the sheet and the list
                // as they were.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                getAllAttributes();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(AttributeListActivity.this, progressDialog);
                CommonUtils.showToast(t.getMessage());
            }
        });
    }


    private void clearDetails() {
        // "-" is the placeholder for an empty sheet, and -1 together with null marks that nothing
        // is selected for edit and delete.
        tvTitle.setText("-");
        tvDescription.setText("-");
        tvIndentifier.setText("-");
        tvType.setText("-");
        tvUnit.setText("-");
        tvAttribute.setText("-");
        selectedAttributeId = -1;
        selectedAttribute = null;
    }

    public void getAllAttributes() {
        // Unlike LoadAttributesTask, this reads from the server, not from the local repository.
        progressBar.setVisibility(View.VISIBLE);
        ApiServiceFactory2.getClientAPIService().fetchALlAttribute(
                AppPreferences.getChainID(AttributeListActivity.this)
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    layoutEmptyMessage.setVisibility(View.GONE);
                    attributeListview.setVisibility(View.VISIBLE);
                    JsonArray dataArray = response.body().get("data").getAsJsonArray();
                    // The list is cleared first so the fetched items replace the old ones. Gson
                    // then parses each element of "data" into a CustomAttributes.
                    attributeList.clear();
                    if (dataArray != null && dataArray.size() > 0) {
                        for (int i = 0; i < dataArray.size(); i++) {
                            attributeList.add(new Gson().fromJson(dataArray.get(i).getAsJsonObject(), CustomAttributes.class));
                        }
                    } else {
                        layoutEmptyMessage.setVisibility(View.VISIBLE);
                        attributeListview.setVisibility(View.GONE);
                    }
                    // Runs for empty and non-empty results alike and replaces the adapter; with
                    // zero items the empty message set above stays visible.
                    showAttributeList(attributeList);
                } else {
                    // On an HTTP error or a null body, the list keeps its old contents but is
                    // hidden behind the empty message.
                    layoutEmptyMessage.setVisibility(View.VISIBLE);
                    attributeListview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call leaves the list and the empty message as they were.
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToast(t.getMessage());
            }
        });
    }

    private void showAttributeList(List<CustomAttributes> attributeList) {
        // Both callers pass the attributeList field, which is an ArrayList, so the cast succeeds.
        // Each call builds a new adapter, and a row tap goes to onAttributeSelected.
        AttributeListAdapter attributeListAdapter = new AttributeListAdapter(this, (ArrayList<CustomAttributes>) attributeList, (CustomAttributes customAttributes) -> onAttributeSelected(customAttributes));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        attributeListview.setLayoutManager(mLayoutManager);
        attributeListview.setAdapter(attributeListAdapter);
    }

    private void onAttributeSelected(CustomAttributes customAttributes) {
        this.selectedAttribute = customAttributes;
        showAttributeDetails(customAttributes);
    }

    public void showAddEditFragment(CustomAttributes customAttributes, boolean isEditMode) {
        Bundle args = new Bundle();
        // The key "CUSTOMER" carries the attribute, null when creating, and openFragment also uses
        // it as the fragment tag.
        args.putSerializable("CUSTOMER", customAttributes);
        args.putBoolean("IS_EDIT_MODE", isEditMode);
        openFragment("CUSTOMER", args, new AttributeAddEditFragment());
        // The title depends on whether an attribute was given, not on isEditMode.
        if (customAttributes == null) {
            tvHeaderTitle.setText(getString(R.string.create_custom_attribute));
        } else {
            tvHeaderTitle.setText(R.string.edit_attribute);
        }

        // Hidden while the form is open; onBackPressed shows it again.
        mToolbar.setVisibility(View.GONE);
    }

    private void openFragment(String tag, Bundle bundle, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add, not replace, puts the form over the list inside fragment_container, and
        // addToBackStack lets onBackPressed pop it.
        fragmentTransaction.add(R.id.fragment_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss still commits after the activity state has been saved, but the
        // transaction can then be lost when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Exactly one back-stack entry means the form from openFragment is open, so the list UI is
        // restored and the entry popped. super.onBackPressed is not called, so the fragment stack
        // is handled only here.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.custom_attribute));
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            finish();
        }
    }

    private void showAttributeDetails(CustomAttributes attribute) {
        tvTitle.setText(attribute.getName());
        tvDescription.setText(attribute.getDescription());
        // The identifier field shows the attribute's category.
        tvIndentifier.setText(attribute.getCategory());
        tvType.setText(attribute.getType());
        tvUnit.setText(attribute.getUnit());
        // If neither flag is 1, tvAttribute shows "-", as clearDetails() does on collapse.
        if (attribute.getIsUnique() == 1 && attribute.getIsMandatory() == 1) {
            tvAttribute.setText(R.string.unique_mandatory);
        } else if (attribute.getIsUnique() == 1) {
            tvAttribute.setText(R.string.unique);
        } else if (attribute.getIsMandatory() == 1) {
            tvAttribute.setText(R.string.mandatory);
        } else {
            tvAttribute.setText("-");
        }
        // Stored for onDeleteClicked; onAttributeSelected has already set selectedAttribute.
        selectedAttributeId = attribute.getAttributeID();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * An inner class, so it uses the activity's views and the shared list directly. onPreExecute
     * and onPostExecute run on the main thread, and doInBackground runs on a pool thread.
     */
    private class LoadAttributesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clears and refills the shared list off the main thread with the repository's
            // attributes.
            attributeList.clear();
            attributeList.addAll(CustomAttributeRepository.getAttributeList());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressBar.setVisibility(View.GONE);
            // With zero attributes, the empty message is shown and no adapter is set.
            if (attributeList != null && attributeList.size() > 0) {
                layoutEmptyMessage.setVisibility(View.GONE);
                attributeListview.setVisibility(View.VISIBLE);
                showAttributeList(attributeList);
            } else {
                layoutEmptyMessage.setVisibility(View.VISIBLE);
                attributeListview.setVisibility(View.GONE);
            }
        }
    }
}
