/*
 * Lets the logged-in employee move the device to another of their stores. The store list comes
 * from local storage, is cut down to the employee's store ids, and is filtered live by the search
 * box. Picking a different store and confirming sends a switch request, and the reply carries new
 * client credentials. A background task saves those credentials and requests an OAuth token; only
 * on success does it clear counters and order tables and hand control to BusinessProfileActivity.
 * initViews must run before setupListeners, because the listeners are attached to fields that
 * initViews assigns.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.adapter.StoreListAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchStoreFragment extends Fragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    public static String TAG = SwitchStoreFragment.class.getSimpleName();
    /**
     * storeInfo, allStores and employeeStoreIds are read once, when the fragment object is
     * constructed, so the list and the current store reflect the state at that moment and not when
     * the view is shown.
     */
    Store storeInfo = StoreDbUtils.getStoreInfo();
    TextView messageText;
    TextView confirmDoneText;
    LayoutInflater layoutInflater;
    private StoreListAdapter2 storeAdapter;
    EditText searchEditText;
    RecyclerView recyclerView;
    List<Store> filteredStores = new ArrayList<>();
    Unbinder unbinder;
    List<Store> allStores = StoreDbUtils.getListOfStores();
    List<Integer> employeeStoreIds = EmployeeStore.getLoggedInEmployee().getStores();
    TextView doneButton;
    TextView headerText;
    ImageView  clearSearchIcon;
    View fragmentView;

    /**
     * Callback handed to the adapter in initViews, which reports how many stores are currently
     * shown.
     */
    public interface storeListCheck {
        void noStoreFound(int storeCount);
    }

    storeListCheck storeListListener = new storeListCheck() {
        @Override
        public void noStoreFound(int t) {
            // A count of zero, for example a search that matches no store, swaps the list for the
            // no-record text; any positive count brings the list back.
            if (t == 0) {
                fragmentView.findViewById(R.id.textView_noRecordFound).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.textView_noRecordFound).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_switch_store, container, false);
        layoutInflater = inflater;
        // The order matters: initViews assigns doneButton, searchEditText and clearSearchIcon, and
        // setupListeners dereferences all three.
        initViews();
        setupListeners();
        return fragmentView;
    }

    private void setupListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the store already in use only shows a toast; the switch confirmation
                // appears only for a different store id.
                if (storeAdapter.getSelectedStoreID() == storeInfo.getStoreID()) {
                    CommonUtils.showToast(getString(R.string.store_already_selected));

                } else {
                    showConfirmDialog();
                }
            }
        });
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged below, which resets the filter to the
                // empty string and hides this icon again.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit through the adapter's Filter, and the clear icon is
                // visible only while the query is non-empty.
                storeAdapter.getFilter().filter(s.toString());
                clearSearchIcon.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showConfirmDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_general, null);
        headerText = dialogView.findViewById(R.id.tv_general_header);
        messageText = dialogView.findViewById(R.id.tv_message);
        confirmDoneText = dialogView.findViewById(R.id.tv_done);

        confirmDoneText.setText(R.string.yes);
        messageText.setText(getString(R.string.switch_dialog_message));
        headerText.setText(getString(R.string.confirm));

        // The dialog is shown as a full-width sheet at the bottom of the screen with a transparent
        // window background, so only the inflated layout's own background appears.
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.show();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();
            }
        });
        // On tablet layouts the window attributes are replaced with a size from
        // CommonUtils.getDialogSizeWithHeightInRight, using a factor of 0.6.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming dismisses the dialog first and then checks connectivity; without a connection
        // only a toast is shown and no request is sent. The store id is read from the adapter at
        // this point, so it is the selection at the moment of confirming.
        dialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonUtils.isConnectedToInternet(getActivity()))
                    switchStore2(storeAdapter.getSelectedStoreID());
                else CommonUtils.showToast(getString(R.string.no_internet));
            }
        });
    }

    private void switchStore2(int storeID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
        // The old store id is read afresh from StoreDbUtils rather than taken from the storeInfo
        // field.
        jsonObject.addProperty("oldStoreID", StoreDbUtils.getStoreInfo().getStoreID());
        jsonObject.addProperty("newStoreID", storeID);
        jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(getActivity()));
        jsonObject.addProperty("apkName", getString(R.string.app_name));
        jsonObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
        jsonObject.addProperty("modelNumber", CommonUtils.getManufacturerAndModelName());
        jsonObject.addProperty("oldDeviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
        jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
        // Gson's addProperty replaces an existing member. So when isPinePos() is false, the
        // partnerDeviceRefID set just above is overwritten with the device serial number; when it
        // is true, the client id is kept.
        if (!StringUtils.isPinePos())
            jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());

        ErrorHelper.LogD("RESULT_RESPONSE0", "" + jsonObject);

        ApiServiceFactory2.getClientAPIService().switchStore(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.code() == 200 || response.code() == 201) {

                    // The body carries the client secret, so only the status code is logged
                    ErrorHelper.LogD("RESULT_RESPONSE1", "" + response.code());
                    // Each level of clientInfo is checked, and only its first entry is used. If
                    // the body, the array, its first element or either credential key is missing,
                    // the response is dropped without any message.
                    if (response.body() != null && response.body().has("clientInfo") && response.body().get("clientInfo") != null) {
                        JsonArray clientInfo = response.body().get("clientInfo").getAsJsonArray();
                        if (clientInfo != null && clientInfo.size() > 0) {
                            JsonObject object = clientInfo.get(0).getAsJsonObject();
                            if (object != null) {

                                if (object.has("client_id") && object.has("client_secret")) {
                                    String clientId = object.get("client_id").getAsString();
                                    String clientSecret = object.get("client_secret").getAsString();
                                    // SwitchStoreTask saves these credentials and fetches the
                                    // token off the main thread, where this callback is delivered.
                                    new SwitchStoreTask().execute(clientId, clientSecret, AppPreferences.getSerialNumber(getActivity()));
                                }
                            }
                        }
                    }

                } else if (response.code() == 422) {
                    // A 422 carries a JSON error body whose "message" is shown: as a dialog when
                    // isPinePos() is true, as a toast otherwise, and as the generic error string
                    // when the key is absent. Read or parse failures are only logged, so the user
                    // then sees nothing.
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject object = new JSONObject(errorBody.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(getActivity(), (object.has("message") ? object.getString("message") : getContext().getString(R.string.something_went_wrong)));
                        } else {
                            CommonUtils.showToast(getContext(), (object.has("message") ? object.getString("message") : getContext().getString(R.string.something_went_wrong)));
                        }
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    // Any other status shows the generic error toast.
                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * The parameters are, in order, the client id, the client secret and the serial number; the
     * Boolean result says whether the token request succeeded.
     */
    private class SwitchStoreTask extends AsyncTask<String, Void, Boolean> {
        BusyDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CommonUtils.showProgressDialog(getContext(), "");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String clientID = params[0];
            String clientSecret = params[1];
            String serialNo = params[2];

            // The credentials are saved before the token request, so they stay stored even when
            // that request fails or throws.
            AppPreferences.saveClientId(getContext(), clientID);
            AppPreferences.saveClientSecret(getContext(), clientSecret);
            try {
                // Any exception from the token request becomes false, so onPostExecute then only
                // hides the progress dialog.
                return ApiUrls.getOAuthToken(clientID, clientSecret, serialNo);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());

                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            CommonUtils.hideProgressDialog(getActivity(), progressDialog);
            // Counters and order tables are wiped only after a token is obtained. The host is then
            // cast to BusinessProfileActivity, so this path requires that host.
            if (result) {
                CommonUtils.clearCounterValues();
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteOrderTables();

                ((BusinessProfileActivity) getActivity()).showProgressFragment();
            }
        }
    }

    private void initViews() {
        clearSearchIcon = fragmentView.findViewById(R.id.iv_search_cross);
        searchEditText = fragmentView.findViewById(R.id.et_item_search);
        doneButton = fragmentView.findViewById(R.id.tv_done);
        searchEditText.setHint(R.string.search_by_name);
        recyclerView = fragmentView.findViewById(R.id.rv_switchStoreList);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            // Keeps each store whose id is in the employee's list. A null store list leaves the
            // result empty. An exception here is printed and ends the loop, keeping whatever had
            // already been collected.
            if (allStores != null) {
                for (Store store : allStores) {
                    for (Integer stores : employeeStoreIds) {
                        if (stores == store.getStoreID()) {
                            filteredStores.add(store);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A repeated employee id adds the same Store object twice, so ids [2, 2] give [B, B];
        // distinct() collapses these because an object always equals itself. The current store id
        // and the count listener are passed to the adapter along with the list.
        storeAdapter = new StoreListAdapter2(getContext(), layoutInflater, ( filteredStores.stream().distinct().collect(Collectors.toList())), storeInfo.getStoreID(), storeListListener);
        recyclerView.setAdapter(storeAdapter);
        if (storeAdapter.getSelectedStoreID() == storeInfo.getStoreID()) {
            doneButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
