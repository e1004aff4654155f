/*
 * Starts license authorization for QR code, ID card, face and plate features. startAuthorization
 * checks QR decoder support, and authorizeOrDownload then reports success when the device is
 * already authorized or an existing QR license verifies. Otherwise downloadLicense passes a
 * LicenseRequestCallback to LicenseDownloader, which leads on to RequestThread and
 * ServerResponseHandler. buildRequest, called from RequestThread, reads the static activityResult
 * written by the last authorizeOrDownload.
 */
package com.evretec.smartposapi.remoteauth;

import android.content.Context;
import android.util.Base64;

import com.evretec.smartposapi.license.AuthResultListener;
import com.evretec.smartposapi.license.AuthType;
import com.evretec.smartposapi.license.LicenseDownloader;
import com.evretec.smartposapi.license.LicenseFileManager;
import com.evretec.smartposapi.barcode.BarcodeManager;
import com.evretec.utils.FileUtils;
import com.evretec.utils.Log;
import com.evretec.utils.SHA256Util;
import com.evretec.utils.StringUtil;
import com.verifylicenselib.VerifyLicenseApi;

public class RemoteAuthManager {
    private static final String TAG = "RemoteAuthorization";

    /**
     * When false, authorizeOrDownload skips the local checks and goes straight to download;
     * setEnabled changes it.
     */
    private static boolean enabled = true;
    /**
     * Result of the latest isAuthorized check, shared by all calls; buildRequest sends it as
     * status "0" when authorized and "1" otherwise.
     */
    private static boolean activityResult;

    private static void authorizeOrDownload(final Context context, final AuthType type, final AuthListener listener) {
        if (!enabled) {
            downloadLicense(context, type, listener);
            return;
        }
        activityResult = LicenseDownloader.isAuthorized(context, type);
        Log.d("startDownload", "activityResult =" + activityResult);

        if (activityResult) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // A file at any of the fixed path, the backup path or the context's license path
            // counts as present.
            boolean licenseExists = FileUtils.isFileExists(LicenseFileManager.licensePath)
                    || FileUtils.isFileExists(LicenseFileManager.backupLicensePath)
                    || FileUtils.isFileExists(LicenseFileManager.getInstance().getLicensePath(context));
            // Only QRCODE verifies an existing file first; the other types download as soon as
            // isAuthorized fails.
            if (type == AuthType.QRCODE && licenseExists) {
                LicenseDownloader.verifyLicense(context, type, new AuthResultListener() {
                    @Override
                    public void onVerified(int resultCode) {
                        Log.i(TAG, "Authorization Result:" + resultCode);
                        if (resultCode == 0) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // A non-zero verification result falls back to download, so the
                            // listener hears the outcome of the server path.
                            downloadLicense(context, type, listener);
                        }
                    }
                });
            } else {
                downloadLicense(context, type, listener);
            }
        }
    }

    private static void downloadLicense(Context context, AuthType type, AuthListener listener) {
        LicenseDownloader.requestDownload(context, type, new LicenseRequestCallback(context, type, listener));
    }

    public static void startAuthorization(Context context, AuthType type, AuthListener listener) {
        // An AuthType without a case here returns without calling the listener.
        switch (type) {
            case ID_CARD:
            case FACE:
            case PLATE:
                authorizeOrDownload(context, type, listener);
                break;
            case QRCODE:
                // QR authorization needs a commercial or a local decoder; with neither, the
                // listener gets "A5".
                BarcodeManager.getInstance().init(context);
                if (BarcodeManager.getInstance().hasCommercialDecoder() ||
                        BarcodeManager.getInstance().hasLocalDecoder()) {
                    authorizeOrDownload(context, type, listener);
                } else {
                    if (listener != null) {
                        listener.onFailure("A5", "不支持商业二维码库");
                    }
                }
                break;
        }
    }

    static AuthRequest buildRequest(String authData, Context context, AuthType type) {
        AuthRequest request = AuthRequest.create(context);
        // The authorization data is Base64-encoded with flag 0, which is Base64.DEFAULT and wraps
        // long output with line breaks.
        request.setAuthData(StringUtil.byteToStr(Base64.encode(authData.getBytes(), 0)));

        if (type == AuthType.QRCODE) {
            request.setAuthType("1");

            applyLicenseVerification(request, LicenseFileManager.getInstance().getLicenseFile(context, type));
            request.setAuthStatus(activityResult ? "0" : "1");
        } else if (type == AuthType.ID_CARD) {
            request.setAuthType("2");
        } else if (type == AuthType.FACE) {
            request.setAuthType("3");
        } else if (type == AuthType.PLATE) {
            request.setAuthType("4");
        }
        // The first capability field adds 1 for a local decoder and 2 for a commercial one, so
        // both give "3,1,1,1" and only commercial gives "2,1,1,1".
        int code = BarcodeManager.getInstance().hasLocalDecoder() ? 1 : 0;
        if (BarcodeManager.getInstance().hasCommercialDecoder()) code += 2;
        request.setCapabilities( "" + code + ",1,1,1");

        return request;
    }

    private static void applyLicenseVerification(AuthRequest request, String filePath) {
        VerifyLicenseApi api = new VerifyLicenseApi();
        // Reads TLV elements from the license file by tag; the company element is sent as its
        // SHA-256 hash, or as an empty string when it is missing.
        byte[] authCompany = api.getAuthorizationTlvFileElement(filePath, 16748559);
        request.setCompanyHash(authCompany != null ? SHA256Util.getSHA256StrJava(authCompany) : "");
        byte[] authCode = api.getAuthorizationTlvFileElement(filePath, 16748588);
        // The auth code element is parsed as an integer, and "1" is used when it is missing;
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        request.setAuthCode("" + (authCode != null ? Integer.valueOf(new String(authCode)) : 1));
    }

    public static void setEnabled(boolean enabled) {
        RemoteAuthManager.enabled = enabled;
    }
}
