/*
 * Runs an Aadhaar fingerprint check in steps. A consent dialog leads to a number-entry dialog,
 * which reads the device location, stores the typed number and fires the RD service info intent.
 * captureFinger then sends the capture intent with XML options. verifyAadhaarInfo posts the
 * returned PID data, with store, location and device identifiers, to the server. The intents
 * report back to the given activity, so these two public methods are where the later steps start.
 * Fields carry the number, the coordinates and the progress dialog between steps, and the callback
 * fires only when the user accepts a successful result.
 */
package com.ixvefen.application.mpos.integrations.AadhaarIntegration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.LocationTracker;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.CheckBox;
import com.google.gson.JsonObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgricultureIntegration {
    /**
     * Dialogs are built on context, while intents are started from activity, so their results
     * arrive in that activity.
     */
    private Context context;
    private Activity activity;
    /**
     * Told only after the user taps the button on a successful result dialog, not when the server
     * answers.
     */
    private aadhaarVerification callback;
    /**
     * Kept as a field so every response path of verifyAadhaarInfo can hide the same progress
     * dialog that was shown before the call.
     */
    BusyDialog progressDialog;
    /**
     * Kept as fields so a successful response can close whichever of the two is still showing.
     */
    Dialog verifyDialog, consentDialog;
    LocationTracker locationTracker;
    /**
     * Set when the entry dialog opens; they stay 0.0 in the request if location was never
     * available.
     */
    double latitude = 0.0, longitude = 0.0;
    boolean verified = false;
    /**
     * Filled only after the capture button passes the length check, and sent as uid.
     */
    String aadhaarNumber = "";

    /**
     * The location tracker is created once here and queried each time the entry dialog opens.
     */
    public AgricultureIntegration(Context context, Activity activity, aadhaarVerification callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        locationTracker = new LocationTracker(activity);
    }

    /**
     * Shows the outcome of a verification, and the button text doubles as the outcome switch. The
     * text "go to billing", in any case, means success: tapping it sets the app-wide Aadhaar flag,
     * calls the callback and shows a toast. Any other text shows the error icon, and its button
     * only closes the dialog.
     */
    private void showVerificationResult(String title, String subTitle, String btnTxt) {
        Dialog confirmationDialog = new Dialog(context, R.style.DialogTheme);
        confirmationDialog.setContentView(R.layout.aadhaar_confirmation_dialog);
        confirmationDialog.setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside, so it wins: back presses and outside touches
        // leave the dialog open, and only its own controls close it.
        confirmationDialog.setCancelable(false);
        confirmationDialog.show();
        TextView textViewTitle = (TextView) confirmationDialog.findViewById(R.id.textViewTitle);
        TextView textViewGotIt = (TextView) confirmationDialog.findViewById(R.id.textViewGotIt);
        TextView textViewSubTitle = (TextView) confirmationDialog.findViewById(R.id.textViewFingerPrintCapture);
        ImageView iconImage = (ImageView) confirmationDialog.findViewById(R.id.imageViewSuccessIcon);
        textViewTitle.setText(title);
        textViewSubTitle.setText(subTitle);
        textViewGotIt.setText(btnTxt);
        if (!btnTxt.equalsIgnoreCase("go to billing")) {
            iconImage.setImageDrawable(context.getDrawable(R.drawable.adt_ic_error));
        }
        textViewGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                if (btnTxt.equalsIgnoreCase("go to billing")) {
                    QBApp.getInstance().setIsAadhaarVerify(true);
                    callback.verificationCompleted();
                    CommonUtils.showToast("Verification successful");
                }
            }
        });

    }

    /**
     * Opens the consent step. Verify moves on to the number-entry dialog only while the box is
     * ticked, while Close and Reject just dismiss it and no callback runs.
     */
    public void showConsentDialog() {
        consentDialog = new Dialog(context, R.style.DialogTheme);
        consentDialog.setContentView(R.layout.aadhaar_success_dialog);
        consentDialog.setCanceledOnTouchOutside(true);
        consentDialog.setCancelable(false);
        consentDialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        TextView textViewVerifyData = (TextView) consentDialog.findViewById(R.id.textViewVerifyData);
        TextView textViewReject = (TextView) consentDialog.findViewById(R.id.textViewrReject);
        CheckBox check = (CheckBox) consentDialog.findViewById(R.id.checkBoxAccept);
        ImageView iv_CloseDialog = (ImageView) consentDialog.findViewById(R.id.iv_CloseDialogForAadhaar);
        LinearLayout checkBoxAccept = (LinearLayout) consentDialog.findViewById(R.id.llCheckBoxAccept);
        // Consent starts ticked and tapping the surrounding row flips it, so the refusal toast
        // appears only if the user unticks it.
        check.setChecked(true);
        checkBoxAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check.setChecked(!check.isChecked());
            }
        });
        iv_CloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consentDialog.dismiss();
            }
        });
        textViewReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consentDialog.dismiss();
            }
        });
        textViewVerifyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check.isChecked()) {
                    consentDialog.dismiss();
                    showAadhaarValidateDialog();
                } else {
                    CommonUtils.showToast("Please do agree to provide your consent .");
                }
            }
        });
    }

    /**
     * Opens the number-entry step: sizes it for phone or tablet, reads the location once and arms
     * the capture button. That button validates the number, may power the built-in scanner, then
     * queries the RD service.
     */
    public void showAadhaarValidateDialog() {
        verifyDialog = new Dialog(context, R.style.DialogTheme);
        verifyDialog.setContentView(R.layout.aadhaar_verification_dialog);
        verifyDialog.setCanceledOnTouchOutside(true);
        verifyDialog.setCancelable(false);
        verifyDialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        EditText editextAadhaarNumber = (EditText) verifyDialog.findViewById(R.id.editTextAadhaarNumber);
        ImageView iv_CloseDialogForAadhaar = (ImageView) verifyDialog.findViewById(R.id.iv_CloseDialogForAadhaar);
        ImageView imageViewCaptureFingerPrint = (ImageView) verifyDialog.findViewById(R.id.imageViewCaptureFingerPrint);

        // Phones get six sevenths of the screen width and tablets three sevenths. With a
        // 1080-pixel width that is 925 or 462 pixels, because integer division rounds down.
        if (!context.getResources().getBoolean(R.bool.isTabLayout))
            verifyDialog.getWindow().setLayout(width * 6 / 7, verifyDialog.getWindow().getAttributes().height);
        else
            verifyDialog.getWindow().setLayout(width * 3 / 7, verifyDialog.getWindow().getAttributes().height);
        // Coordinates are read only here, when the dialog opens. If location is off, the settings
        // alert is shown and the previous values, 0.0 at first, go into the request.
        if (locationTracker.canGetLocation()) {
            latitude = locationTracker.getLatitude();
            longitude = locationTracker.getLongitude();
        } else {
            locationTracker.showSettingsAlert();

        }

        iv_CloseDialogForAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyDialog.dismiss();
            }
        });
        imageViewCaptureFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(editextAadhaarNumber.getText().toString())) {
                    CommonUtils.showToast("Please Enter Aadhaar Number");
                } else if (editextAadhaarNumber.getText().toString().length() < 12) {
                    CommonUtils.showToast("Enter Valid Aadhaar Number");
                } else {
                    aadhaarNumber = editextAadhaarNumber.getText().toString();
                    // Unless an external scanner is configured, the built-in one is switched on
                    // through a shell write before the RD service is asked for device info. That
                    // write blocks this click handler until the shell exits.
                    if (!AppPreferences.getExternalFingerScannerSetting()) {
                        givePowerOnOffCommandToPaxDeveice("fp_pwr 1");
                    }
                    startDeviceInfoIntent();
                }

            }
        });


    }

    private void startDeviceInfoIntent() {
        try {
            Intent intent = new Intent();
            // The result comes back to the activity under request code 7078.
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            // If no installed app handles this action, the exception is caught and the user is told.
            activity.startActivityForResult(intent, 7078);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("Fingerprint RD service not available");
        }
    }

    /**
     * Sends the captured PID data for authentication and shows the outcome. A progress dialog is
     * shown first and hidden on every path: response, network failure, or an exception while
     * building the call. Success needs HTTP 200 and a body whose ret is "Y" and whose err is "0",
     * compared as strings ignoring case. It closes both dialogs and shows the success result.
     */
    public void verifyAadhaarInfo(String pidData) {
        try {
            showVerifyingProgress();
            JsonObject verifyAadhaarRequest = new JsonObject();
            verifyAadhaarRequest.addProperty("storeID", AppPreferences.getStoreID(context));
            verifyAadhaarRequest.addProperty("latitude", latitude);
            verifyAadhaarRequest.addProperty("longitude", longitude);
            verifyAadhaarRequest.addProperty("devid", CommonUtils.getSerialNumber());
            verifyAadhaarRequest.addProperty("devmacid", getMacAddress());
            verifyAadhaarRequest.addProperty("consent", "Y");
            verifyAadhaarRequest.addProperty("uid", aadhaarNumber);
            // The reference number is the current time in milliseconds, added as a number.
            verifyAadhaarRequest.addProperty("RRN", System.currentTimeMillis());
            verifyAadhaarRequest.addProperty("REF", "");
            verifyAadhaarRequest.addProperty("PIDXML", pidData.replace('\\', ' '));
            Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().authenticateAadhaar(AppPreferences.getChainID(context), verifyAadhaarRequest);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    CommonUtils.hideProgressDialog(activity, progressDialog);
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().has("ret") && response.body().get("ret").getAsString().equalsIgnoreCase("Y") && response.body().has("err") && response.body().get("err").getAsString().equalsIgnoreCase("0")) {
                                verified = true;
                                if(verifyDialog != null && verifyDialog.isShowing())
                                    verifyDialog.dismiss();
                                if(consentDialog != null && consentDialog.isShowing())
                                    consentDialog.dismiss();
                                showVerificationResult("Verification Confirmation", "Aadhaar Verification Completed", "Go To Billing");
                            } else {
                                // A failure body without errdesc shows nothing beyond hiding the
                                // progress dialog, and the entry dialog stays open for another
                                // try.
                                if (response.body().has("errdesc")) {
                                    if(consentDialog != null && consentDialog.isShowing())
                                        consentDialog.dismiss();
                                    if (response.body().has("err")) {
                                        // err is added through get(), so its JSON form is used: a
                                        // string value keeps its surrounding quotes, while a
                                        // number appears bare.
                                        String dialogMsg = "Error Code: " + response.body().get("err") + "\n" + response.body().get("errdesc").getAsString();
                                        showVerificationResult("Verification Failed", dialogMsg, "Got It !");
                                    } else {
                                        CommonUtils.showToast(response.body().get("errdesc").getAsString());
                                    }
                                }
                            }
                        }
                    } else {
                        // Unsuccessful or non-200 responses only show a generic message and leave
                        // the entry dialog open.
                        CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                        if(consentDialog != null && consentDialog.isShowing())
                            consentDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.hideProgressDialog(activity, progressDialog);
                    // A network failure shows the throwable's message as the toast.
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.hideProgressDialog(activity, progressDialog);
        }

    }

    /**
     * Replaces any earlier reference in progressDialog, so later hides act on this newest dialog.
     */
    private void showVerifyingProgress() {
        progressDialog = CommonUtils.showProgressDialog(context, "Verifying . . .");
    }

    /**
     * Starts the RD service capture with the XML options in the PID_OPTIONS extra; the result
     * comes back to the activity under request code 3621. If building the options failed, the
     * extra is null. Any exception is only printed.
     */
    public void captureFinger() {
        try {
            String pidOptions = buildPidOptions();
            ErrorHelper.LogD("PID_DATA OPTION :", pidOptions);
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            activity.startActivityForResult(intent, 3621);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills fixed single-finger capture settings and serialises them with Simple XML: a PidOptions
     * root with ver 1.0 and a nested Opts element holding these values as attributes. Returns null
     * after logging the message if serialisation throws.
     */
    private String buildPidOptions() {
        try {
            FingerprintOptions fingerPrintOption = new FingerprintOptions();
            fingerPrintOption.fingerCount = String.valueOf(1);
            fingerPrintOption.fingerType = String.valueOf(2);
            fingerPrintOption.irisCount = "0";
            fingerPrintOption.irisType = "0";
            fingerPrintOption.faceCount = "0";
            fingerPrintOption.faceType = "0";
            fingerPrintOption.format = String.valueOf(0);
            fingerPrintOption.pidVersion = "2.0";
            fingerPrintOption.timeout = "5000";
            fingerPrintOption.posh = "UNKNOWN";
            fingerPrintOption.env = "P";
            fingerPrintOption.otp = "";
            fingerPrintOption.wadh = "";
            PidOptions pidOptions = new PidOptions();
            pidOptions.version = "1.0";
            pidOptions.options = fingerPrintOption;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            ErrorHelper.LogD("PID STRING =======>", writer.toString());
            return writer.toString();
        } catch (Exception exp) {
            ErrorHelper.LogE("Error", exp.getMessage());
            return null;
        }

    }

    /**
     * Returns the hardware address of the interface named wlan0 as lowercase hex bytes joined by
     * colons. Returns an empty string if no such interface exists or anything throws, including a
     * null address. Bytes are not zero-padded, so 0x02 0x0A 0xFF becomes 2:a:ff.
     */
    public String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking with 0xFF turns the signed byte into 0 to 255, so 0xFF prints as
                        // ff rather than ffffffff.
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }
                    // Drops the trailing colon; an empty address yields an empty string.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    // Writes the given command to the PAX pin control file through a shell
    public void givePowerOnOffCommandToPaxDeveice(String command) {
        // The command becomes an echo redirected into the pin file and runs through sh -c; the
        // same text is also written to the shell's standard input.
        String cmd = "echo " + command + " > /sys/kernel/pax/pax_pins";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/sh", "-c", cmd});
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            try {
                os.writeBytes(cmd + "\n");
                os.flush();
            } finally {
                os.close();
            }
            // Blocks until the shell exits. The exit status is only printed and never reported to
            // the caller.
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                System.out.println("Write operation successful.");
            } else {
                System.err.println("Write operation failed.");
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed whether or not the write worked.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
    }


    /**
     * verificationCompleted runs after the user taps the button on a successful result dialog.
     */
    public interface aadhaarVerification {
        void verificationCompleted();

    }

}
