/*
 * Android screen where an administrator turns the chain's accounting option on or off and saves it
 * to the server. onCreate sets the switch from the stored enable-accounting flag and wires the
 * close and save controls. Save first checks the logged-in employee's role, then saveChainSettings
 * shows a busy dialog and sends the switch state to editChainInfo for the current chain id. Only
 * when the server answers with a true status is the flag stored locally, a close broadcast sent
 * and the screen finished; every other outcome leaves AppSettings unchanged.
 */
package com.ixvefen.application.mpos.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.utils.AppSettings;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KhataSettingActivity extends BaseSessionActivity {

  Switch disableSwitch;
  TextView saveView;
  ImageView closeView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_khata_setting);
    disableSwitch = findViewById(R.id.sw_disable_khata);
    saveView = findViewById(R.id.tv_save);
    closeView = findViewById(R.id.iv_cross);
    // The checked state mirrors AppSettings.getEnableAccount(), so checked means accounting is
    // enabled, whatever the switch's id suggests.
    disableSwitch.setChecked(AppSettings.getEnableAccount());
    closeView.setOnClickListener(view -> onCloseClicked(view));
    saveView.setOnClickListener(v -> {
      onSaveClicked(v);
    });
  }

  private void onSaveClicked(View view) {
    // The role name is compared case-insensitively, so "admin" or "ADMIN" also pass; any other
    // role only gets the no-permission toast and no request is made.
    if (EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("Admin")) {
      saveChainSettings(AppSettings.getChainID(this), null);
    } else {
      CommonUtils.showToast(getApplicationContext(), getString(R.string.err_no_permission));
    }
  }

  private void onCloseClicked(View view) {
    finish();
  }

  private void saveChainSettings(String chainId, SettingCallback settingCallback) {
    BusyDialog busyDialog = CommonUtils.showProgressDialog(this, getString(R.string.saving_changes));
    JsonObject jsonObject = new JsonObject();
    Chain chain = ChainReceiptSync.getChainInfo();
    chain.setEnableAccounting(disableSwitch.isChecked());
    String json = GsonFactory.getGson().toJson(chain);
    // Only checks that the serialized chain parses as JSON
    try {
      JSONObject jsonObj = new JSONObject(json);
    } catch (JSONException e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
    // The request body carries just this one property, read from the switch at the moment the
    // request is built.
    jsonObject.addProperty("enableAccounting", disableSwitch.isChecked());

    ApiClient.getClientAPIService().editChainInfo(chainId, jsonObject).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The busy dialog is hidden before the outcome is examined, so it is cleared on success,
        // refusal and HTTP error alike.
        CommonUtils.hideProgressDialog(KhataSettingActivity.this, busyDialog);
        if (response.isSuccessful() && response.body() != null) {
          // A 2xx reply with a body can still be a refusal: the body's "status" must be true
          // before anything is stored locally.
          if (response.body().get("status").getAsBoolean()) {
            // The switch is read again here, at response time, to decide what is stored.
            AppSettings.setEnableAccount(disableSwitch.isChecked());
            CommonUtils.sendActivityCloseBroadCast(KhataSettingActivity.this);
            KhataSettingActivity.this.finish();
          } else {
            CommonUtils.showToast("Settings not updated");
          }
        } else {
          // Non-2xx replies and empty bodies both go to the shared error handler, and the screen
          // stays open.
          CommonUtils.handleError(response, response.code(), true);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        // A network-level failure has no HTTP code, so -1 is passed in its place.
        CommonUtils.handleError(t, -1, true);
        CommonUtils.hideProgressDialog(KhataSettingActivity.this, busyDialog);
      }
    });
  }
}
