/*
 * Drives the merchant sign-up and verification screens under Robolectric against a local HTTP
 * server that answers each request by its path and records what it was sent. Each test starts from
 * one entry screen (the welcome screen, the registration screen or the startup screen), fills
 * fields and taps buttons as a person would, then waits with StoreSetup.await because the screens
 * talk to the server off the main thread. The assertions check two things: the request text the
 * server recorded, and what the app stored in its preferences and database from the replies. Every
 * test stops its server in a finally block. The two tests that reach the business page also wait
 * for the store's first sync to end before they return.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Registration.NewRegistrationActivity;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.activities.SingIn.SignInFragment;
import com.ixvefen.application.mpos.activities.StartupActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.fragments.IndustrySelectionFragment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Merchant sign-up from the welcome screen's Get started: phone -> OTP -> the server's new merchant (licence,
 * store, chain and device stored) -> industry -> business name, which is sent to the server and stored. Signup and
 * the OTP's Next are reached at phone size.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantSignUpTest {

    /**
     * Walks the whole Get started path. The served replies chain together: the sendOtp requestID
     * must come back in the verify request, the signUp licence is stored, the merchant reply's
     * chainID 4 and storeID 5 select the store and chain rows, and the industry list's value
     * GROCERY is what the business page sends.
     */
    @Test
    public void signUpStoresTheNewMerchantAndSendsItsBusiness() throws Exception {
        // The server appends what it receives to this builder; the assertions read it as each
        // request path followed by its JSON body.
        StringBuilder received = new StringBuilder();
        // Replies are picked by the first matching path test, and any other path gets "{}". The
        // device list is matched with contains because its path carries more after "/devices/".
        // The otp "4321" here is the code typed into the boxes below.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/merchant/sendOtp") ? "{\"status\":1,\"otp\":\"4321\",\"requestID\":\"R-7\"}"
                : path.endsWith("/merchant/verifyLoginOtp") ? "{\"status\":true}"
                : path.endsWith("/merchant/signUp") ? "{\"signUp\":1,\"userID\":\"9\",\"clientID\":\"cid\",\"clientSecret\":\"sec\",\"gcmUserID\":\"3\",\"licenseNumber\":\"LIC-9\"}"
                : path.endsWith("/oauth/token") ? "{\"access_token\":\"tok\"}"
                : path.endsWith("/v1/merchant") ? "[{\"storeID\":\"5\",\"chainID\":\"4\"}]"
                : path.endsWith("/getStoreInfo") ? "{\"storeDetails\":[{\"storeID\":5,\"chainID\":4,\"storeName\":\"\",\"currencyCode\":\"INR\",\"isActive\":1}]}"
                : path.endsWith("/getChainInfo") ? "{\"data\":[{\"chainID\":4,\"companyName\":\"\",\"industry\":\"\",\"currencyCode\":\"INR\",\"regAddCountry\":\"India\"}]}"
                : path.contains("/devices/") ? "{\"devices\":[{\"deviceID\":1,\"deviceType\":\"DEV_MASTER_TERMINAL\",\"isAssign\":0,\"isActive\":1}]}"
                : path.endsWith("/getIndustryList") ? "{\"data\":[{\"ID\":\"2\",\"printName\":\"Grocery\",\"description\":\"Shops\",\"icon\":\"\",\"value\":\"GROCERY\"}]}"
                : path.endsWith("/updateBasicInfoApp") ? "{\"status\":true}" : "{}");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.goToGetStartedPage();
            // The fragment is found by its tag string, once the welcome screen has added it.
            Fragment signUp = JobState.awaitFragment(welcome, "SignUpPhoneFragmentKotlin");
            ((EditText) signUp.requireView().findViewById(R.id.et_phonenumber)).setText("9812345678");
            // The button has to be reachable at phone size before it is tapped; performClick alone
            // would succeed even if the button were off screen.
            assertTrue(JobState.reachableOnPhone(welcome, signUp.requireView().findViewById(R.id.btn_signup)));
            signUp.requireView().findViewById(R.id.btn_signup).performClick();

            Fragment otp = JobState.awaitFragment(welcome, "SignInFragmentKotlin");
            int[] boxes = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
            // Puts one digit of "4321" in each of the four boxes: i = 0 gives "4", and i = 3 gives
            // "1".
            for (int i = 0; i < 4; i++) {
                ((EditText) otp.requireView().findViewById(boxes[i])).setText("4321".substring(i, i + 1));
            }
            assertTrue(JobState.reachableOnPhone(welcome, otp.requireView().findViewById(R.id.tv_next)));
            otp.requireView().findViewById(R.id.tv_next).performClick();

            // The industry page appears only after the OTP is verified and the sign-up, token,
            // merchant, store, chain and device replies have been handled.
            Fragment industry = JobState.awaitFragment(welcome, IndustrySelectionFragment.TAG);
            RecyclerView list = industry.requireView().findViewById(R.id.industry_list_view);
            // The list fills from the getIndustryList reply off the main thread, so the test waits
            // for a laid-out row before getChildAt(0) is read.
            StoreSetup.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
            // Row 0 is the only industry served (Grocery), and tapping its check area picks it,
            // which opens the business page.
            list.getChildAt(0).findViewById(R.id.check_layout).performClick();

            Fragment business = JobState.awaitFragment(welcome, BusinessFragment.TAG);
            ((EditText) business.requireView().findViewById(R.id.et_store_name)).setText("Asha Stores");
            business.requireView().findViewById(R.id.tv_continue).performClick();
            // Saving the business name completes asynchronously, so the test waits until the
            // stored chain carries the typed name before it reads anything.
            StoreSetup.await(() -> "Asha Stores".equals(ChainReceiptSync.getChainInfo().getCompanyName()));

            String sent = received.toString();
            assertTrue(sent, sent.contains("/merchant/sendOtp {") && sent.contains("\"mobile\":\"9812345678\""));
            assertTrue(sent, sent.contains("\"otp\":\"4321\"") && sent.contains("\"requestID\":\"R-7\""));
            // The "/4/" in the path is the chainID from the served chain info, and GROCERY is the
            // value of the picked industry row.
            assertTrue(sent, sent.contains("/4/updateBasicInfoApp") && sent.contains("\"industry\":\"GROCERY\""));
            assertEquals("LIC-9", AppPreferences.getLicenceNumber(welcome));
            // Device status is read from the database after the devices reply listed a single
            // active master terminal.
            assertTrue(DatabaseHelper.getDeviceStatus());
            assertEquals("Asha Stores", ChainReceiptSync.getChainInfo().getCompanyName());
            assertEquals("Asha Stores", StoreDbUtils.getStoreInfo().getStoreName());
            // The served store details carry no PAN, so the stored store is expected to have an
            // empty PAN, not null.
            assertEquals("PAN of the store", "", StoreDbUtils.getStoreInfo().getPanNumber());
            assertEquals("GROCERY", ChainReceiptSync.getChainInfo().getIndustry());
            // The store's first sync starts from the business page on the welcome screen's threads; this server has no
            // employees for it, so it ends and the industry list is shown again. The test waits for both, or they would
            // go on into the next test and open this test's database there.
            awaitFirstSync(welcome);
            // The industry fragment is looked up again, not reused from before, because the page
            // shown after the sync is a fresh fragment under the same tag.
            RecyclerView shownAgain = JobState.awaitFragment(welcome, IndustrySelectionFragment.TAG).requireView().findViewById(R.id.industry_list_view);
            assertTrue(StoreSetup.await(() -> shownAgain.getChildCount() > 0));
        } finally {
            JobState.stop(server);
        }
    }

    /** The business page: a company name typed besides the store name is the one sent and stored (the store name went in its place). */
    @Test
    public void typedCompanyNameIsSentAndStored() throws Exception {
        StringBuilder received = new StringBuilder();
        // Only updateBasicInfoApp gets a real answer. This test seeds the chain and store itself
        // instead of going through sign-up.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/updateBasicInfoApp") ? "{\"status\":true}" : "{}");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The chain and store as the new merchant's download stores them: an industry, no company name yet.
            AppPreferences.saveChainID(welcome, "4");
            AppPreferences.saveStoreID(welcome, "5");
            ChainReceiptSync.storeInDB(new org.json.JSONObject().put("data", new org.json.JSONArray().put(new org.json.JSONObject()
                    .put("chainID", 4).put("companyName", "").put("industry", "GROCERY").put("currencyCode", "INR").put("regAddCountry", "India"))));
            StoreDbUtils.storeInDB(new org.json.JSONObject().put("storeDetails", new org.json.JSONArray().put(new org.json.JSONObject()
                    .put("storeID", 5).put("chainID", 4).put("storeName", "").put("currencyCode", "INR").put("isActive", 1))));
            // Opens the business page directly with the seeded data, skipping the phone and OTP
            // steps.
            welcome.OpenBusinessFragment(true);
            Fragment business = JobState.awaitFragment(welcome, BusinessFragment.TAG);
            ((EditText) business.requireView().findViewById(R.id.et_company_name)).setText("Asha Traders");
            ((EditText) business.requireView().findViewById(R.id.et_store_name)).setText("Asha Stores");
            business.requireView().findViewById(R.id.tv_continue).performClick();
            // The seeded company name is "", so any non-empty name shows that the save has run.
            StoreSetup.await(() -> !"".equals(ChainReceiptSync.getChainInfo().getCompanyName()));

            // The typed company name, not the store name, must appear in the body the server
            // received.
            assertTrue(received.toString(), received.toString().contains("\"companyName\":\"Asha Traders\""));
            assertEquals("Asha Traders", ChainReceiptSync.getChainInfo().getCompanyName());
            assertEquals("Asha Stores", StoreDbUtils.getStoreInfo().getStoreName());
            // The store's first sync that the business page starts ends here too (see the sign-up above).
            awaitFirstSync(welcome);
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * Types a digit, asks for a second code, then checks that the verify request carries the
     * second requestID.
     */
    @Test
    public void aResentOtpIsVerifiedWithItsOwnRequest() throws Exception {
        StringBuilder received = new StringBuilder();
        // Counts sendOtp requests, so the first reply gets requestID R-1 and the resend gets R-2.
        java.util.concurrent.atomic.AtomicInteger otps = new java.util.concurrent.atomic.AtomicInteger();
        // The otp in each reply is empty, so the app has no code to fill in and the test types the
        // code itself.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/merchant/sendOtp")
                ? "{\"status\":1,\"otp\":\"\",\"requestID\":\"R-" + otps.incrementAndGet() + "\"}" : "{}");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.goToGetStartedPage();
            Fragment signUp = JobState.awaitFragment(welcome, "SignUpPhoneFragmentKotlin");
            ((EditText) signUp.requireView().findViewById(R.id.et_phonenumber)).setText("9812345678");
            signUp.requireView().findViewById(R.id.btn_signup).performClick();
            Fragment otp = JobState.awaitFragment(welcome, "SignInFragmentKotlin");
            int[] boxes = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
            ((EditText) otp.requireView().findViewById(boxes[0])).setText("9");
            // One box was filled just before this tap, so the clearing that the second answer
            // causes can be seen in the wait below.
            otp.requireView().findViewById(R.id.tv_resend_otp).performClick();
            // The second code's answer clears the boxes.
            assertTrue(StoreSetup.await(() -> ((EditText) otp.requireView().findViewById(boxes[0])).length() == 0));

            for (int i = 0; i < 4; i++) {
                ((EditText) otp.requireView().findViewById(boxes[i])).setText("4321".substring(i, i + 1));
            }
            otp.requireView().findViewById(R.id.tv_next).performClick();
            // Next sends the verify request off the main thread, so the test waits until the
            // server has recorded it.
            assertTrue(StoreSetup.await(() -> received.toString().contains("/merchant/verifyLoginOtp")));
            // Cuts the recorded text at the first verify request, so the checks below see that
            // request's body and nothing sent before it.
            String verify = received.substring(received.indexOf("/merchant/verifyLoginOtp"));
            // R-2 proves the request ID of the resent code was used, not R-1 from the first code.
            assertTrue(verify, verify.contains("\"requestID\":\"R-2\""));
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * The sign-up form on the registration screen's sign-in page sends the typed code to
     * verifyLoginOtp with the sendOtp reply's request.
     */
    @Test
    public void theSignInScreensSignUpHasTheServerCheckTheTypedOtp() throws Exception {
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, path -> path.endsWith("/merchant/sendOtp") ? "{\"status\":1,\"otp\":\"\",\"requestID\":\"R-7\"}"
                : path.endsWith("/merchant/verifyLoginOtp") ? "{\"status\":true}" : "{}");
        try {
            NewRegistrationActivity registration = Robolectric.buildActivity(NewRegistrationActivity.class).setup().get();
            // Opens the sign-in page, which holds the sign-up form behind its sign_up tab.
            registration.onLoginClick();
            Fragment signIn = JobState.awaitFragment(registration, SignInFragment.TAG);
            signIn.requireView().findViewById(R.id.sign_up).performClick();
            ((EditText) signIn.requireView().findViewById(R.id.et_signup_username)).setText("asha");
            ((EditText) signIn.requireView().findViewById(R.id.et_email)).setText("asha@example.com");
            ((EditText) signIn.requireView().findViewById(R.id.et_phone)).setText("9812345678");
            ((EditText) signIn.requireView().findViewById(R.id.et_sign_up_password)).setText("Secret@123");
            ((EditText) signIn.requireView().findViewById(R.id.et_confirm_password)).setText("Secret@123");
            signIn.requireView().findViewById(R.id.tv_sign_up_continue).performClick();
            // The OTP dialog is identified by its verify button, so the test waits until the
            // latest dialog has one.
            assertTrue(StoreSetup.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_verify_otp) != null));

            // The code comes by SMS only; the server checks it against its request.
            Dialog otp = ShadowDialog.getLatestDialog();
            ((EditText) otp.findViewById(R.id.et_verification_code)).setText("4321");
            otp.findViewById(R.id.bt_verify_otp).performClick();
            // A signUp request is made only after verification passes, so waiting for it also
            // shows that the verify request was sent.
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/merchant/signUp")));
            // Reads the verify body, which must carry the requestID R-7, the typed code and the
            // phone entered in the form.
            String verify = received.substring(received.indexOf("/merchant/verifyLoginOtp"));
            assertTrue(verify, verify.contains("\"requestID\":\"R-7\"") && verify.contains("\"otp\":\"4321\"")
                    && verify.contains("\"phone\":\"9812345678\""));
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * The same check, this time from the startup screen's merchant login page and its own OTP
     * dialog, which is submitted through tv_submit.
     */
    @Test
    public void theMerchantLoginScreensSignUpHasTheServerCheckTheTypedOtp() throws Exception {
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, path -> path.endsWith("/merchant/sendOtp") ? "{\"status\":1,\"otp\":\"\",\"requestID\":\"R-8\"}"
                : path.endsWith("/merchant/verifyLoginOtp") ? "{\"status\":true}" : "{}");
        try {
            StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
            Fragment login = JobState.awaitFragment(startup, "MerchantLoginFragment");
            // The test waits for the serial number to show before it taps New user.
            StoreSetup.await(() -> login.requireView().findViewById(R.id.serial_number_tv).getVisibility() == android.view.View.VISIBLE);
            login.requireView().findViewById(R.id.new_user_button).performClick();
            ((EditText) login.requireView().findViewById(R.id.input_name)).setText("ravi");
            ((EditText) login.requireView().findViewById(R.id.input_email)).setText("ravi@example.com");
            ((EditText) login.requireView().findViewById(R.id.input_password)).setText("Secret@123");
            ((EditText) login.requireView().findViewById(R.id.input_mobile)).setText("9812345672");
            ((EditText) login.requireView().findViewById(R.id.input_confirm_password)).setText("Secret@123");
            ((android.widget.TextView) login.requireView().findViewById(R.id.country_code_picker)).setText("India");
            login.requireView().findViewById(R.id.login_button).performClick();
            assertTrue(StoreSetup.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null));

            // The code comes by SMS only, typed a digit at a time; the server checks it against its request.
            Dialog otp = ShadowDialog.getLatestDialog();
            // Sets the hidden PIN field to "4", "43", "432" and then "4321", as typing one digit
            // at a time would.
            for (int i = 1; i <= 4; i++) {
                ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText("4321".substring(0, i));
            }
            otp.findViewById(R.id.tv_submit).performClick();
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/merchant/signUp")));
            // The phone checked here is the one typed in input_mobile, sent with the sendOtp
            // reply's R-8.
            String verify = received.substring(received.indexOf("/merchant/verifyLoginOtp"));
            assertTrue(verify, verify.contains("\"requestID\":\"R-8\"") && verify.contains("\"otp\":\"4321\"")
                    && verify.contains("\"phone\":\"9812345672\""));
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void saveWithNoIndustryListedAsksForOne() throws Exception {
        StringBuilder received = new StringBuilder();
        // The industry list reply carries no data, so the page lists no industry that could be
        // picked.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/getIndustryList") ? "{}" : null);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.showIndustrySelection();
            Fragment industry = JobState.awaitFragment(welcome, IndustrySelectionFragment.TAG);

            // Save with nothing picked must show the please-select toast instead of moving on.
            industry.requireView().findViewById(R.id.bt_save).performClick();
            assertEquals(welcome.getString(R.string.please_select_an_industry), ShadowToast.getTextOfLatestToast());
        } finally {
            JobState.stop(server);
        }
    }

    /** Waits for the store's first sync, which the business page starts, to end (its progress page is gone). */
    private static void awaitFirstSync(WelcomeActivity welcome) throws InterruptedException {
        // The sync is over once no fragment with the progress page's tag is left in the welcome
        // screen's fragment manager.
        java.util.function.BooleanSupplier synced = () -> welcome.getSupportFragmentManager().findFragmentByTag(ProgressFragment.FRAGMENT_TAG) == null;
        // Repeats the wait up to 12 times, each as long as one StoreSetup.await, and stops as soon
        // as the progress page is gone. The outcome is not asserted here.
        for (int i = 0; i < 12 && !synced.getAsBoolean(); i++) {
            StoreSetup.await(synced);
        }
    }
}
