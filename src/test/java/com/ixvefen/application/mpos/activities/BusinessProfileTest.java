/*
 * Exercises BusinessProfileActivity's chain and store forms under Robolectric. The chain test runs
 * its own JDK HttpServer on a free local port, points HttpClient at it through a system property,
 * and logs every request by method and path. The store tests type into the store form and read the
 * result back through StoreDbUtils. One test signs up against server.Backend over plain HTTP with
 * call and stores the downloaded store info before opening the form. The switch-store test stores
 * an employee with two stores and uses shows to check that a store name is actually laid out.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Business profile: an employee with the chain-info permission edits the company name, the
 * contact number and the tax numbers on BusinessProfileActivity's chain form; the edited chain is
 * sent to the server (a local one, named by the mpos.server setting) and, once accepted, stored on
 * the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessProfileTest {

    @Test
    public void editedCompanyNameIsSentAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // Concurrent because the handler writes from the server's thread while the test thread
        // reads. A later request to the same method and path replaces the earlier body.
        Map<String, String> received = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, and the real one is read back from getAddress
        // for the server property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Keys look like the method, a space and the path, so the lookup below matches on the
            // key's ending rather than the whole key.
            received.put(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), body.toString("UTF-8"));
            // Every request gets status true with an exact Content-Length, whatever it asked for.
            byte[] reply = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // The finally block clears the property and stops the server, so later tests do not send
        // to a closed port.
        try {
            BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                    new Intent(app, BusinessProfileActivity.class)).setup().get();
            profile.findViewById(R.id.layout_edit_chain).performClick();
            ShadowLooper.idleMainLooper();
            Fragment form = profile.getSupportFragmentManager().findFragmentByTag("CHAIN_INFO");
            assertNotNull(form);
            EditText company = form.requireView().findViewById(R.id.et_company_name);
            // The form must open filled in with the stored chain's name before it is edited.
            assertEquals("Corner Shop", company.getText().toString());
            company.setText("Corner Shop & Cafe");
            // Typed where the person sees "Contact", "CIN", "TIN", "FSSAI number" and "GST number".
            ((TextInputLayout) form.requireView().findViewById(R.id.input_layout_contact)).getEditText().setText("9123456780");
            ((TextInputLayout) form.requireView().findViewById(R.id.inputLayoutCin)).getEditText().setText("U12345MH2020PTC777777");
            ((TextInputLayout) form.requireView().findViewById(R.id.inputLayoutTin)).getEditText().setText("27123456777");
            ((TextInputLayout) form.requireView().findViewById(R.id.layout_fssai_number)).getEditText().setText("11223344556677");
            ((TextInputLayout) form.requireView().findViewById(R.id.textInputLayoutGstNumber)).getEditText().setText("27AAACC1234D1Z7");
            form.requireView().findViewById(R.id.tv_chain_done).performClick();

            // Polls up to 200 rounds of 50 ms, about ten seconds, idling the main looper each
            // round so a result posted back to the main thread is handled. It stops as soon as the
            // stored chain carries the new name.
            for (int i = 0; i < 200 && !"Corner Shop & Cafe".equals(ChainReceiptSync.getChainInfo().getCompanyName()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // If several logged keys end with /editChainInfo, the last one met in the map's
            // iteration wins.
            String sent = null;
            for (Map.Entry<String, String> request : received.entrySet()) {
                if (request.getKey().endsWith("/editChainInfo")) {
                    sent = request.getValue();
                }
            }
            assertNotNull("the chain reached the server: " + received.keySet(), sent);
            assertTrue(sent, sent.contains("\"companyName\":\"Corner Shop \\u0026 Cafe\"") || sent.contains("\"companyName\":\"Corner Shop & Cafe\""));
            assertTrue(sent, sent.contains("\"brandPhone\":\"9123456780\""));
            assertTrue(sent, sent.contains("\"cinNumber\":\"U12345MH2020PTC777777\"") && sent.contains("\"tinNumber\":\"27123456777\"")
                    && sent.contains("\"brandFSSAINo\":\"11223344556677\"") && sent.contains("\"gstNumber\":\"27AAACC1234D1Z7\""));
            // The local copy must hold the new name, not only the request sent.
            assertEquals("Corner Shop & Cafe", ChainReceiptSync.getChainInfo().getCompanyName());
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }

    /** Switch store: at phone size the store list opens over the profile with room to show the other store. */
    @Test
    public void switchStoreShowsTheOtherStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device and its stores are prepared here, and the assertion below expects one of
        // those stores to be named Lake Road.
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        // One employee, owner, with role 1 and a store list of 1 and 2, stored in the shape of a
        // server employee list.
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", "owner").put("firstName", "Asha").put("roleID", 1).put("chainID", 1)
                .put("storeList", "1,2").put("isActive", 1).put("permissions", ""))));
        helper.updateUserStatus("owner");
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                new Intent(app, BusinessProfileActivity.class)).setup().get();
        profile.findViewById(R.id.tv_switchStore).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.recyclerview.widget.RecyclerView) profile.findViewById(R.id.rv_switchStoreList)).scrollToPosition(1); // a swipe
        ShadowLooper.idleMainLooper();
        // shows counts only text in visible views that have height, so a store name in an unlaid
        // or collapsed row fails.
        assertTrue("the store list shows Lake Road", shows(profile.findViewById(R.id.fragment_container), "Lake Road"));
    }

    /**
     * Store form: a store saved with no city picked keeps no city (the form's word "City" was saved as one), and
     * the CIN, TIN, GST and FSSAI numbers typed in their fields (one each) are saved.
     */
    @Test
    public void storeSavedWithNoCityKeepsNoCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                new Intent(app, BusinessProfileActivity.class)).setup().get();
        profile.findViewById(R.id.layout_edit_store).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) profile.findViewById(R.id.et_store_phone)).setText("9123456780");
        ((TextInputLayout) profile.findViewById(R.id.layout_input_cin)).getEditText().setText("U12345MH2020PTC888888");
        ((TextInputLayout) profile.findViewById(R.id.layout_input_tin)).getEditText().setText("27123456888");
        ((TextInputLayout) profile.findViewById(R.id.layout_input_gst)).getEditText().setText("27AAACC1234D1Z8");
        ((TextInputLayout) profile.findViewById(R.id.layout_fssai_number)).getEditText().setText("99887766554433");
        profile.findViewById(R.id.tv_store_done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9123456780", StoreDbUtils.getStoreInfo().getOutletPhone());
        // The city is compared after StringUtils.checkNull and must come out empty rather than
        // holding any text from the form.
        assertEquals("", StringUtils.checkNull(StoreDbUtils.getStoreInfo().getOutletAddCity()));
        assertEquals("U12345MH2020PTC888888", StoreDbUtils.getStoreInfo().getCinNumber());
        assertEquals("27123456888", StoreDbUtils.getStoreInfo().getTinNumber());
        assertEquals("27AAACC1234D1Z8", StoreDbUtils.getStoreInfo().getGstNumber());
        assertEquals("99887766554433", StoreDbUtils.getStoreInfo().getOutletFSSAINo());
    }

    /** Store form: the pincode typed shows its digits (it showed dots) and is saved. */
    @Test
    public void storePincodeShowsItsDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                new Intent(app, BusinessProfileActivity.class)).setup().get();
        profile.findViewById(R.id.layout_edit_store).performClick();
        ShadowLooper.idleMainLooper();
        EditText pincode = profile.findViewById(R.id.et_pincode);
        pincode.setText("560038");
        // A layout draws the field's text after its transformation, so comparing the layout's text
        // checks that the drawn characters are the digits.
        assertEquals("560038", pincode.getLayout().getText().toString());
        profile.findViewById(R.id.tv_store_done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("560038", StoreDbUtils.getStoreInfo().getOutletAddPincode());
    }

    /** Store form after sign-up: the store's phone is the phone the merchant signed up with (it was empty). */
    @Test
    public void storePhoneFromSignUpShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // The backend starts on a free port, and start returns the base URL that the merchant API
        // paths are appended to.
        server.Backend backend = new server.Backend();
        String api = backend.start(0) + "/API/public/v1/merchant/";
        try {
            call(api + "sendOtp", "{\"mobile\":\"9812345670\",\"phoneCode\":\"91\"}");
            // The OTP is read from the backend's own records, so the verify call can present it
            // without any message delivery.
            JSONObject otp = backend.records.all("otps").get(0);
            call(api + "verifyLoginOtp", new JSONObject().put("requestID", otp.get("requestID")).put("phone", "9812345670")
                    .put("otp", otp.get("otp")).toString());
            call(api + "signUp", "{\"mobile\":\"9812345670\",\"country\":\"India\"}");
            String storeID = backend.records.all("stores").get(0).optString("storeID");
            // The storeID from sign-up is saved in preferences before the store info is fetched
            // under that ID and written to the local database.
            com.ixvefen.application.mpos.utils.AppPreferences.saveStoreID(app, storeID);
            StoreDbUtils.storeInDB(new JSONObject(call(api + storeID + "/getStoreInfo", null))); // the setup download
        } finally {
            // The backend is stopped before the profile opens, so the form can only show what the
            // local database holds.
            backend.stop();
        }
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                new Intent(app, BusinessProfileActivity.class)).setup().get();
        profile.findViewById(R.id.layout_edit_store).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9812345670", ((EditText) profile.findViewById(R.id.et_store_phone)).getText().toString());
    }

    /**
     * Sends a POST with a JSON body when one is given, because enabling output switches
     * HttpURLConnection from GET, and a plain GET otherwise. It returns the reply decoded as
     * UTF-8. An error status makes getInputStream throw, which fails the test.
     */
    private static String call(String url, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given text. A view that is not
     * VISIBLE or has zero height is skipped along with its whole subtree, so hidden or clipped
     * text does not count. contentEquals compares characters only, so styled text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Store form, right after sign-up (Home, then the business profile): the state typed is saved and shown
     * again on reopening (the form went on filling in the chain's details, as during sign-up, until a module opened).
     */
    @Test
    public void storeStateShownAgainAfterSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // Leaves the sign-up flag on, so the form runs as on the first visit after sign-up.
        com.ixvefen.application.mpos.utils.AppPreferences.setISSignUpCall(app, true); // as the sign-up leaves it
        // A local server given "{}" as its answer for the requests made while Home and the profile
        // run. It is stopped in finally.
        HttpServer server = JobState.serve(new StringBuilder(), "{}");
        try {
            // Home is only built and started, as the app reaches it after sign-up, before the
            // profile opens.
            Robolectric.buildActivity(HomeActivity.class).setup();
            BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                    new Intent(app, BusinessProfileActivity.class)).setup().get();
            profile.findViewById(R.id.layout_edit_store).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) profile.findViewById(R.id.et_state)).setText("Karnataka");
            profile.findViewById(R.id.tv_store_done).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Karnataka", StoreDbUtils.getStoreInfo().getOutletAddState());
            // Reopening fills the form from the stored store, so the state must survive both the
            // save and the sign-up flag.
            profile.findViewById(R.id.layout_edit_store).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Karnataka", ((EditText) profile.findViewById(R.id.et_state)).getText().toString());
        } finally {
            JobState.stop(server);
        }
    }
}
