/*
 * Runs the initial or day-open data sync behind a progress screen, then routes the user by the
 * outcome. onCreateView picks a map of named sync URLs from the chain's industry and from whether
 * a sync is flagged as running in MainActivity or HomeActivity. It then starts SetupQueueBuster on
 * the thread pool with the progress bar, and the task reports back through taskCompleted. That
 * callback either hands the result to the hosting MainActivity or HomeActivity, or records sync
 * state, marks the user's login and opens HomeActivity. On failure it shows an error and goes back
 * instead.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CompleteDataSync;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProgressFragment extends Fragment implements
        SetupQueueBuster.OnTaskCompleted, CompleteDataSync {

    /**
     * Filled by ProgressFragment_ViewBinding through ButterKnife, so these fields must not be
     * private.
     */
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.gif)
    ImageView gifImage;

    public static String FRAGMENT_TAG = "SignInFragment";
    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    /**
     * Sent to HomeActivity as the "onboard" extra; it is read from the arguments in taskCompleted.
     */
    boolean isOnboard = false;
    public ProgressFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The sync task is started here, so each new view creation starts a new sync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        this.layoutInflater = inflater;
        // Binding must happen before gifImage and layoutProgress are used below; the unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);

        Glide.with(getActivity()).load(R.raw.unnamed).into(gifImage);
        CommonUtils.clearCounterValues();

        ProgressBar progressBar = rootView.findViewById(R.id.circularProgressbar);
        progressBar.setProgress(0);

        // Secondary progress is 100 outside HomeActivity and 0 inside it; primary progress starts
        // at 2 out of 100 for the task to advance.
        if (!(getContext() instanceof HomeActivity)) {
            progressBar.setSecondaryProgress(100);
        } else {
            progressBar.setSecondaryProgress(0);
        }
        progressBar.setMax(100);

        progressBar.setMax(100);
        progressBar.setProgress(2);

        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgress(2);

        // Copies the database's device ID into preferences before the sync begins.
        AppPreferences.saveDeviceID(getActivity(),
                DatabaseHelper.getsInstance(getActivity()).getDeviceID());

        LinkedHashMap<String,String> syncArray = new LinkedHashMap<>();

        Chain chain = ChainReceiptSync.getChainInfo();
        // The full industry-specific sync runs when the host is neither MainActivity nor
        // HomeActivity, or when no sync is flagged as running. Only a running sync inside those
        // two hosts uses the day-open URL set.
        if (!((getActivity() instanceof MainActivity) || (getActivity() instanceof HomeActivity)) || !AppPreferences.getIsSyncRuning()) {

            // Food chains get the food URL map, plus a "Table" entry for fine dine. A non-food or
            // null chain falls through to spa/salon or to retail and grocery.
            if (chain != null && chain.getIndustry().equalsIgnoreCase("FOOD")) {
                syncArray = ApiUrls.getUrlForFood();
                if (CommonUtils.isIndustryFineDine()) {
                    syncArray.put("Table", ApiUrls.getAllTableInfoURL());
                }
            } else {
                if(CommonUtils.isIndustrySpa()) {
                    syncArray = ApiUrls.getUrlForSpaAndSalon(false);
                }else {
                    syncArray = ApiUrls.getUrlForRetailAndGrocery();
                }
            }

        } else{
            if(chain != null) {
                // The day-open set takes a food flag; a null chain counts as non-food.
                syncArray = ApiUrls.getCompleteDataSyncUrlForDayOpen(chain.getIndustry().equalsIgnoreCase("FOOD"));
            }else{
                syncArray = ApiUrls.getCompleteDataSyncUrlForDayOpen(false);
            }
        }

        SetupQueueBuster setupQueueBuster = new SetupQueueBuster(getActivity(), this, progressBar, null,null);
        // The ordered URL map is passed as the single task parameter, and the sync runs on the
        // thread pool rather than the main thread.
        setupQueueBuster.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{syncArray});

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        // On tablet layouts the welcome screen's center panel is hidden during the sync, and the
        // progress column is fixed at 200sdp wide and full height; taskCompleted shows the panel
        // again on failure.
        if(getContext().getResources().getBoolean(R.bool.isTabLayout)) {
            if (getActivity() instanceof WelcomeActivity) {
                getActivity().findViewById(R.id.layout_center_panel).setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = layoutProgress.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen._200sdp);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutProgress.setLayoutParams(layoutParams);
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Order matters: a running sync inside MainActivity or HomeActivity is handed to that
     * activity. BusinessProfileActivity always goes to HomeActivity and finishes the task's
     * activities. Only the remaining cases save sync state and navigate here.
     */
    @Override
    public void taskCompleted(boolean isSuccess, String message) {
        if ((getActivity() instanceof MainActivity)&& AppPreferences.getIsSyncRuning()) {
            ((MainActivity)getActivity()).onTaskComplete(isSuccess,message);
            return;
        }else if ((getActivity() instanceof HomeActivity)&& AppPreferences.getIsSyncRuning()) {
            ((HomeActivity)getActivity()).onTaskComplete(isSuccess,message);
            return;
        }else if ((getActivity() instanceof BusinessProfileActivity)) {
            updateLoginStatus();
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("onboard",isOnboard);
            intent.putExtra("checkManageDayBatch",true);
            startActivity(intent);
            getActivity().finishAffinity();
            return;
        }

        // True only when the arguments hold "onboard" set to true.
        isOnboard = getArguments() != null && getArguments().containsKey("onboard") && getArguments().getBoolean("onboard");
        // The sync flag is stored for success and failure alike.
        AppPreferences.setSyncFlagInPref(QBApp.getInstance(), isSuccess);
        // On success the last sync date and the mandatory-sync flag are set, the user status is
        // updated and HomeActivity opens with "checkManageDayBatch". Phones also add CLEAR_TOP and
        // NEW_TASK; tablets do not.
        if (isSuccess) {
            AppPreferences.setLastSyncDate(CommonUtils.getCurrentDate());
            AppPreferences.setIsMandatorySyncCompleted(true);

            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                updateLoginStatus();
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("onboard",isOnboard);
                intent.putExtra("checkManageDayBatch", true);
                startActivity(intent);
                getActivity().finish();
            } else {
                updateLoginStatus();
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("onboard",isOnboard);
                intent.putExtra("checkManageDayBatch", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            if (getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                getActivity().findViewById(R.id.layout_center_panel).setVisibility(View.VISIBLE);
            }
            // A failed sync during a store switch sends the switch broadcast before leaving.
            if(getArguments().containsKey("isSwitchStore") && getArguments().getBoolean("isSwitchStore")){
                CommonUtils.sendSwitchBroadCast(getActivity());
            }

            // Posted to the main looper so the toast and back navigation run on the UI thread; an
            // empty message falls back to the generic fetch-error string.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToastLong(getActivity(), (StringUtils.isEmpty(message)? getString(R.string.error_in_fetching_data) : message));
                    getActivity().onBackPressed();
                }
            });

        }
    }
    /**
     * With shift management on and no open batch, users are marked logged out; otherwise the last
     * logged-in user is marked logged in.
     */
    private void updateLoginStatus() {
        if(AppPreferences.getShiftManagementSetting() && BatchStore.getOpenBatchInfo() == null) {
            DatabaseHelper.getsInstance(getActivity()).updateLogoutStatus();
        } else {

            updateUserStatus( AppPreferences.getLastLoginUserID(getActivity()));
        }
    }
    /**
     * Sets loginStatus = 1 and lastLogin to the current time on the matching row; for example,
     * user 7 binds "7" to "ID = ?". Exceptions are logged, not thrown.
     */
    public void updateUserStatus(int userID) {

        ContentValues loginUpdateValues = new ContentValues();
        loginUpdateValues.put("loginStatus", 1);
        loginUpdateValues.put("lastLogin", CommonUtils.getCurrentDateTime());

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("users",
                    loginUpdateValues, "ID = ?", new String[]{userID + ""});
        } catch (Exception exp) {
            ErrorHelper.LogD("Exception", exp.getMessage());
        }
    }
    /**
     * Left empty; sync results arrive through taskCompleted instead.
     */
    @Override
    public void DataSyncTaskCompleted(boolean isSuccess) {

    }

    @Override
    public void DataSyncTaskError(Throwable throwable) {

    }
}
