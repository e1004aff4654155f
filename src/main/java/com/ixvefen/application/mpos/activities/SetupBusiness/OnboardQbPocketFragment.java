/*
 * Shows an onboarding screen that turns on online ordering. The enable button first updates the
 * chain's online settings, then opens a store settings dialog, and when that dialog reports
 * success the host activity moves on to its next screen. When the fragment counts as first setup,
 * the chain update request is skipped and the dialog opens directly, marked as onboarding through
 * setOnBoarding. Skip and back visibility follow the host activity and the "inside" argument. The
 * isFirstSetup field carries that argument state from onViewCreated into the enable flow.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.OnlineStoreSettingsDialog;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnboardQbPocketFragment extends Fragment {
    /**
     * Set in onViewCreated; when true, updateOnlineChainSettings makes no network call.
     */
    boolean isFirstSetup = false;

    public OnboardQbPocketFragment() {
        // Required empty public constructor
    }

    /**
     * The empty bundle keeps getArguments() non-null, so when neither key is present isFirstSetup
     * becomes true.
     */
    public static OnboardQbPocketFragment newInstance() {
        OnboardQbPocketFragment fragment = new OnboardQbPocketFragment();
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
        return inflater.inflate(R.layout.fragment_onboard_q_b_pocket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof HomeActivity) {
            view.findViewById(R.id.tv_skip).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_skip).setVisibility(View.VISIBLE);
        }
        // With "inside", skip is hidden, back stays and the chain update runs. Otherwise back is
        // hidden, and first setup is true unless "add_new_store" is present; adding a store
        // therefore sends the request first.
        if (getArguments() != null && getArguments().containsKey("inside")) {
            isFirstSetup = false;
            view.findViewById(R.id.tv_skip).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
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
                enableOnlineOrdering();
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
     * In WelcomeActivity, skipping marks the online-order status as saved and opens the progress
     * screen; elsewhere it goes back.
     */
    private void skipSetup() {
        if (getActivity() instanceof WelcomeActivity) {
            AppPreferences.saveQbOnlineOrderStatus(getContext(), true);
            ((WelcomeActivity) getActivity()).OpenProgressFragment(true);
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Two steps: the chain-level update runs or is skipped, and its callback opens the store-level
     * dialog with allowOnlineOrderingForStore = 1 for the saved chain and store IDs.
     */
    private void enableOnlineOrdering() {
        String chainID = AppPreferences.getChainID(getContext());
        updateOnlineChainSettings(chainID, new SettingCallback() {
            @Override
            public void onSettingUpdated() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("allowOnlineOrderingForStore", 1);
                // The chain and store IDs are read again from preferences here; the builder
                // enables the store, loads settings and passes isFirstSetup as the onboarding flag
                // before showing.
                new OnlineStoreSettingsDialog(OnboardQbPocketFragment.this.getContext(), jsonObject, AppPreferences.getChainID(OnboardQbPocketFragment.this.getContext()), AppPreferences.getStoreID(OnboardQbPocketFragment.this.getContext()), new SettingCallback() {
                    @Override
                    public void onSettingUpdated() {
                        // Picks the next screen by host: WelcomeActivity opens the progress
                        // screen, MainActivity shows the home page and HomeActivity goes back;
                        // other hosts stay put.
                        if (OnboardQbPocketFragment.this.getActivity() instanceof WelcomeActivity) {
                            ((WelcomeActivity) OnboardQbPocketFragment.this.getActivity()).OpenProgressFragment(true);
                        } else if (OnboardQbPocketFragment.this.getActivity() instanceof MainActivity) {

                            ((MainActivity) OnboardQbPocketFragment.this.getActivity()).showHomePage(false);
                        } else if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) OnboardQbPocketFragment.this.getActivity()).onBackPressed();
                        }
                    }
                })
                        .withEnableStore()
                        .loadSettings()
                        .setOnBoarding(OnboardQbPocketFragment.this.isFirstSetup)
                        .show();
            }
        });
    }

    /**
     * When isFirstSetup is true the callback fires at once with no request. Otherwise a busy
     * dialog shows while allowOnlineOrdering, showImageOnOnlineStore and
     * automaticEcomOrderExpiryDuration are each sent as 1.
     */
    private void updateOnlineChainSettings(String chainID, SettingCallback settingCallback) {

        if (isFirstSetup) {
            settingCallback.onSettingUpdated();
            return;
        }

        BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getString(R.string.enabling_estore));

        JsonObject object = new JsonObject();
        object.addProperty("allowOnlineOrdering", 1);
        object.addProperty("showImageOnOnlineStore", 1);
        object.addProperty("automaticEcomOrderExpiryDuration", 1);

        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().editOnlineChainSettingsApp(chainID, object);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Hidden first, so the dialog closes on every reply path.
                CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("status").getAsBoolean()) {

                        // On a true status the server message is shown and the online-order status
                        // is saved. HomeActivity then just goes back without opening the store
                        // dialog, while other hosts continue to the callback.
                        CommonUtils.showToast(response.body().get("message").getAsString());
                        AppPreferences.saveQbOnlineOrderStatus(getContext(), true);
                        if ((getActivity() instanceof HomeActivity)) {
                            ((HomeActivity) getActivity()).onBackPressed();
                        } else {
                            if (settingCallback != null) {
                                settingCallback.onSettingUpdated();
                            }
                        }

                    } else {
                        // A false status shows a toast only; the callback is not invoked, so the
                        // flow stays on this screen.
                        CommonUtils.showToast("Settings not updated");
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable exp) {
                // On a network failure the error is reported with -1 as the code and the dialog is
                // closed; the callback is not invoked.
                CommonUtils.handleError(exp, -1, true);
                CommonUtils.hideProgressDialog(getActivity(), busyDialog);
            }
        });

    }
}
