/*
 * Shows a screen that turns on accounting for the current chain. The enable button reads the saved
 * chain ID and sends one edit request with the accounting flag set, while the skip and back
 * buttons leave the screen. Which buttons show, and whether the fragment counts as first setup,
 * depends on the host activity and on the "inside" and "add_new_store" argument keys. On a
 * successful reply whose "status" is true, the enabled state is saved in preferences. The user is
 * then returned home, either by going back inside HomeActivity or by replacing MainActivity with
 * HomeActivity.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnableKhataFragment extends Fragment {
    /**
     * Set in onViewCreated: false when the arguments hold "inside", otherwise true unless they
     * hold "add_new_store".
     */
    boolean isFirstSetup = false;
    public EnableKhataFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null for instances made here
     * and only the key checks in onViewCreated decide the flags.
     */
    public static EnableKhataFragment newInstance() {
        EnableKhataFragment fragment = new EnableKhataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_enable_khata, container, false);
    }
     @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


         // Skip is hidden when the host is HomeActivity; the "inside" argument below hides it
         // again whatever the host, so that later check wins.
         if(getActivity() instanceof HomeActivity) {
             view.findViewById(R.id.tv_skip).setVisibility(View.GONE);
         }else{
             view.findViewById(R.id.tv_skip).setVisibility(View.VISIBLE);
         }
         if(getArguments() != null && getArguments().containsKey("inside")){
             isFirstSetup = false;
             view.findViewById(R.id.tv_skip).setVisibility(View.GONE);
         }else {
             // Example: a missing arguments bundle, or a bundle without "add_new_store", gives
             // true here.
             isFirstSetup = getArguments() == null || !getArguments().containsKey("add_new_store");
         }
        view.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipSetup();
            }
        });
        view.findViewById(R.id.tv_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain ID is read from preferences at click time, not when the view is
                // created.
                String chainID = AppPreferences.getChainID(getContext());
                enableAccounting(chainID);
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * In the welcome flow, skipping records the online-order status as set and opens the progress
     * screen; any other host just goes back.
     */
    private void skipSetup() {
        if(getActivity() instanceof WelcomeActivity) {
            AppPreferences.saveQbOnlineOrderStatus(getContext(),true);
            ((WelcomeActivity) getActivity()).OpenProgressFragment(true);
        }else {
            getActivity().onBackPressed();
        }
    }
    /**
     * Shows a busy dialog, then enqueues an asynchronous edit call whose body carries only
     * enableAccounting = 1; the dialog must be hidden on both the response and the failure path.
     */
    private void enableAccounting( String chainID) {

        BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), "");
        JsonObject object = new JsonObject();
        // Sets the accounting flag on the locally held chain object and serializes it; a
        // JSONException from the parse below is only logged.
        Chain chain = ChainReceiptSync.getChainInfo();
        chain.setEnableAccounting(true);
        String chainString = GsonFactory.getGson().toJson(chain);

        try {
            new JSONObject(chainString);
        } catch (JSONException exp) {
            ErrorHelper.LogD("Exception", exp.getMessage());
        }

        object.addProperty("enableAccounting", 1);
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().editChainInfo(chainID, object);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissed before any branching, so the dialog closes for success, a false status
                // and an HTTP error alike.
                CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                if (response.isSuccessful() && response.body() != null) {

                    // A successful HTTP reply still counts as a failure when "status" is false,
                    // which only shows a toast.
                    if (response.body().get("status").getAsBoolean()) {
                        AppPreferences.setEnableAccount(true);
                        // HomeActivity goes back to its previous screen, while MainActivity is
                        // finished before HomeActivity starts, so the new screen replaces it;
                        // other hosts get no navigation.
                        if((getActivity() instanceof HomeActivity)){
                            ((HomeActivity) getActivity()).onBackPressed();
                        }else if (getActivity() instanceof MainActivity) {
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), HomeActivity.class));
                        }


                    } else {
                        CommonUtils.showToast("Settings not updated");
                    }
                } else {
                    // A non-2xx reply or an empty body passes the response and its HTTP code to
                    // the shared error handler.
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable exp) {
                // Network or conversion failure; -1 is passed because there is no HTTP code.
                CommonUtils.handleError(exp, -1, true);
                CommonUtils.hideProgressDialog(getActivity(), busyDialog);
            }
        });

    }

}
