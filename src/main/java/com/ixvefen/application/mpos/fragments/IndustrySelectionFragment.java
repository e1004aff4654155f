/*
 * Fetches the industry list from the server when the host activity is created, shows it in a
 * RecyclerView through IndustrySelectionAdapter, and saves the chosen industry for the current
 * chain. Picking a row in the adapter opens BusinessFragment with that industry's ID and value.
 * The save button instead posts the selection through submitIndustry. A successful save response
 * writes the industry and sub-type into the local listChains row and then asks WelcomeActivity to
 * open the business screen. The adapter field is the shared state: it stays null until a list load
 * succeeds, and the save path reads the current selection from it.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessFragment;
import com.ixvefen.application.mpos.adapter.IndustrySelectionAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Industry;
import com.ixvefen.application.mpos.models.IndustrySubType;
import com.ixvefen.application.mpos.mvpmodule.BaseFragment;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Onboarding screen that loads the industry list and saves the chosen industry for the chain.
 */


public class IndustrySelectionFragment extends BaseFragment implements PostDataAsyncTask.OnTaskCompleted, SetupQueueBuster.OnTaskCompleted {

    public static String TAG = "IndustrySelectionFragment";
    Unbinder unbinder;

    boolean initialized = false;

    @BindView(R.id.iv_back)
    ImageView ivBackButton;

    Dialog dialog;
    LayoutInflater layoutInflater;
    private View rootView;
    private Context context = null;
    /**
     * Reused as a scratch slot while parsing, so after a load it refers to the last industry
     * built.
     */
    private Industry industry;
    List<String> industryNames = new ArrayList<>();
    List<Industry> industries = new ArrayList<>();
    List<IndustrySubType> entries = new ArrayList<>();
    int selectedPosition = 0;

    /**
     * Maps each industry's printName to its value, filled by LoadIndustriesTask and handed to the
     * adapter; when two entries share a printName, only the last value seen is kept.
     */
    HashMap<String, String> industryValuesByName = new HashMap<>();

    /**
     * Stays null until a list load succeeds, which is why the save button checks it before reading
     * the selection.
     */
    IndustrySelectionAdapter adapter;

    /**
     * Fragment-level dialog that is passed to the adapter and dismissed after a row is picked;
     * LoadIndustriesTask shows a separate dialog of its own.
     */
    private BusyDialog progressDialog;

    private String pendingIndustry = "";

    public IndustrySelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.industry_new_layout, container, false);
        // Binding here fills ivBackButton, which setListener uses, so onActivityCreated depends on
        // this having run first.
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        context = getActivity();
        // Created before the load starts, so the field is already set when onPostExecute builds
        // the adapter with it.
        progressDialog = new BusyDialog(getActivity(), getString(R.string.please_wait));
        // Runs on the thread pool rather than AsyncTask's default serial executor, so the load
        // does not wait behind other queued tasks.
        new LoadIndustriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        rootView.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is null while the list is still loading or after a failed load, and
                // an empty selection string also counts as nothing chosen.
                if (adapter == null || adapter.getSelectedIndustry().length()==0) {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_select_an_industry));
                } else {
                    // The sign-up flag is set before the request goes out, so it stays set even if
                    // the save later fails.
                    AppPreferences.setIsFromSignUp(true);
                    submitIndustry();
                }
            }
        });
    }

    /**
     * The back button casts the host to WelcomeActivity, so this fragment may only be shown inside
     * that activity.
     */
    public void setListener() {
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WelcomeActivity) getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinding clears ivBackButton; unbinder is null only if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The result map is keyed by HTTP status code, with the response body as the value, and is
     * read through ErrorHelper.
     */
    class LoadIndustriesTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        /**
         * Shadows the fragment's progressDialog, so this task shows and hides its own spinner.
         */
        BusyDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "");
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            return ServerSync.getRequestForMap(ApiUrls.getIndustryListUrl(), ApiUrls.getHeaders());
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            CommonUtils.hideProgressDialog(getActivity(), progressDialog);
            try {
                // A 404 is reported as no connection, and a 422 shows the server's message when
                // the body carries one. Any other status that isResponseValid rejects shows
                // nothing.
                if (ErrorHelper.getStatusCode(map) == 404) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                } else if (ErrorHelper.getStatusCode(map) == 422) {
                    JSONObject obj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    if (obj.has("message")) {
                        CommonUtils.showToast(getActivity(), obj.getString("message"));
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                } else if (ErrorHelper.isResponseValid(map)) {
                    JSONObject responseJson = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    if (responseJson != null) {
                        // optJSONArray returns null when there is no data array, so the loop then
                        // throws and control lands in the catch, and no adapter is built.
                        JSONArray modifiersJsonArray = responseJson.optJSONArray("data");
                        industries.clear();
                        industryNames.clear();
                        industryValuesByName.clear();
                        for (int i = 0; i < modifiersJsonArray.length(); i++) {
                            industry = new Industry();
                            // Every field is read with getString, so an entry that lacks any of
                            // them throws and stops the whole parse; entries parsed before it stay
                            // in the lists, but the adapter is not created.
                            JSONObject modObj = modifiersJsonArray.getJSONObject(i);
                            industry.setID(modObj.getString("ID"));
                            industry.setIndustryName(modObj.getString("printName"));
                            industry.setDescription(modObj.getString("description"));
                            industry.setImageUrl(modObj.getString("icon"));
                            industry.setValue(modObj.getString("value"));
                            // The lists are cleared before this loop, so running the load again
                            // does not add any entry a second time.
                            industries.add(industry);
                            industryNames.add(modObj.getString("printName"));
                            industryValuesByName.put(modObj.getString("printName"),modObj.getString("value"));
                        }
                        setIndustrySelectionAdapter();
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
            } catch (Exception ex) {
                // Failures are only logged, and the user sees no message.
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    public void setIndustrySelectionAdapter() {
        List<String> stringList = new ArrayList<>();
        for (String key : industryValuesByName.keySet()) {
            stringList.add(key);
        }

        selectedPosition = -1;
        // The adapter receives the name-to-value map, the parsed industries and the fragment's
        // progressDialog; the listener below runs when a row is chosen.
        adapter = new IndustrySelectionAdapter(getContext(), industryValuesByName , getLayoutInflater(), industries, progressDialog, new IndustrySelectionAdapter.onIndustrySelectListener() {
                    @Override
                    public void selectIndustry(Industry selected) {
                        BusinessFragment fragment = new BusinessFragment();
                        Bundle args = new Bundle();
                        // Sends an onboarding analytics event that carries the picked industry's
                        // display name.
                        QBApp.getInstance().sendOnBoardingEvents("Onboarding", "industry_selection", "CLick on Industry Selection", "", selected.getIndustryName(), "", "", "", "");
                        // The next screen gets the industry's ID and its value, not the printable
                        // name.
                        args.putString("selectedIndustryID",selected.getID());
                        args.putString("selectedIndustry", selected.getValue());
                        fragment.setArguments(args);
                        addFragmentToActivity(fragment, BusinessFragment.TAG, true);
                        // Dismisses the fragment-level dialog that was handed to the adapter.
                        progressDialog.dismiss();
                    }
                });
        // Each successful load builds a new adapter and replaces the one already on the
        // RecyclerView.
        RecyclerView recyclerView = rootView.findViewById(R.id.industry_list_view);
        recyclerView.setAdapter(adapter);
    }



    /**
     * This callback carries only a request ID: on success it stores the sync flag in preferences,
     * and on failure it calls submitIndustry again.
     */
    @Override
    public void taskCompleted(boolean isCompleted, String requestID) {
        dialog.dismiss();
        if (isCompleted) {
            AppPreferences.setSyncFlagInPref(QBApp.getInstance(), isCompleted);
        } else {
            submitIndustry();
        }
    }

    /**
     * Reads the chosen industry from the adapter, so it must only run after a successful load; the
     * save button enforces this.
     */
    void submitIndustry(){
        String industrySubType = adapter.getSelectedIndustry();
        try {
            JSONObject req = new JSONObject();
            // The chain ID in the request comes from ChainReceiptSync, while updateIndustry later
            // matches the local row by the chain ID stored in AppPreferences.
            req.put("chainID", ChainReceiptSync.getChainInfo().getChainID());
            req.put("industry",industrySubType);
            req.put("isAutoLoadProducts",adapter.isAutoLoad());
            ErrorHelper.LogD("REQUEST_PRELOAD_JSON", req.toString());
            HashMap<String, String> headerHashMap = new HashMap<>();
            // Both maps use the key "Indus": the header map holds the URL and the body map holds
            // the JSON text, and PostDataAsyncTask receives the two together.
            headerHashMap.put("Indus", ApiUrls.getSetIndustryListUrl());
            HashMap<String, String> bodyHashMap = new HashMap<>();
            bodyHashMap.put("Indus", req.toString());
            // This fragment is passed as the task's listener, so the result comes back through one
            // of its taskCompleted methods.
            PostDataAsyncTask task = new PostDataAsyncTask(getActivity(), this, "Saving", true);
            task.execute(headerHashMap, bodyHashMap);
        } catch (Exception ex) {
            // If building the request fails, the error is only logged and nothing is sent.
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Handles the save response with the same 404 and 422 branches used for the list load.
     */
    @Override
    public void taskCompleted(boolean isCompleted, HashMap<Integer, String> responseMap, String requestID) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                JSONObject obj = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                if (obj.has("message")) {
                    CommonUtils.showToast(getActivity(), obj.getString("message"));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(responseMap)) {
                JSONObject responseJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                // Only a true status continues; a false status shows nothing and leaves the local
                // row unchanged.
                if(responseJson.getBoolean("status")){
                    JSONObject reqData =  responseJson.getJSONObject("reqData");
                    // industry comes from the top level of the response and industrySubType from
                    // the echoed reqData object. The local write runs before navigation, so if it
                    // throws, the catch skips opening the business screen.
                    updateIndustry(responseJson.getString("industry"),reqData.getString("industrySubType"));
                    ((WelcomeActivity)getActivity()).OpenBusinessFragment(false);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Left empty, so results of this kind are ignored.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean isCompleted, HashMap<String, HashMap<Integer, String>> responseMap, HashMap<String, String> requestID) {

    }

    /**
     * Writes both columns into the listChains row whose chainID equals the one in AppPreferences;
     * the ID is turned into a string by joining it with "". Any exception goes to the caller.
     */
    public void updateIndustry(String industry,String industrySubType) throws Exception {
        ContentValues finalFields = new ContentValues();
        finalFields.put("industry", industry);
        finalFields.put("industrySubType", industrySubType);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("listChains", finalFields, "chainID = ?", new String[]{"" + AppPreferences.getChainID(getActivity())});
    }
}
