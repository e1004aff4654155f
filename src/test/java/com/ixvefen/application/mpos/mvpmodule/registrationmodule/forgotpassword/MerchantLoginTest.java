/*
 * Stands up a local JDK HTTP server that records each request body under its path. It answers the
 * merchant login path with a fixed reply naming two stores, and every other path with an empty
 * object. The test points the app's HTTP client at that server through a system property, then
 * fills in and submits the welcome screen's login page. It polls the main looper until the store
 * list appears, then checks what the server received, the number of list rows, the list page's
 * cover over the login page, and the licence number saved from the reply.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StoreList.StoreListFragment;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Merchant login: on a fresh device the welcome screen's login page sends the typed
 * credentials to the server (a local one, named by the mpos.server setting) and, when the merchant
 * has no client apps, shows the server's stores to choose from.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantLoginTest {

    @Test
    public void loginSendsTheCredentialsAndListsTheMerchantsStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Map<String, String> received = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, so parallel or repeated runs never collide; the
        // real port is read back from the bound address below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's own thread while the test reads from its thread, which
        // is why the recorded bodies sit in a ConcurrentHashMap.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is drained before replying, so the recorded text is complete.
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            // A second request to the same path overwrites the first, so only the latest body per
            // path is kept.
            received.put(path, body.toString("UTF-8"));
            // Only the path's ending is matched, so any base prefix before it still gets the login
            // reply.
            byte[] reply = (path.endsWith("/merchant/loginApp")
                    ? "{\"status\":\"true\",\"chainID\":\"1\",\"userID\":\"9\",\"licenseNumber\":\"LIC-1\",\"isAdmin\":1,"
                    + "\"storeList\":[{\"storeID\":\"1\",\"storeName\":\"Main Street\",\"address\":\"12 Main Street\"},{\"storeID\":\"2\",\"storeName\":\"Mall Road\",\"address\":\"4 Mall Road\"}]}"
                    : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent here must equal the bytes written next, and the headers must go out
            // before any body is written.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // This is set before the activity is built, so that it is in place when the login call is
        // made.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // The finally block clears the property and stops the server even when an assertion fails,
        // so later tests in the same JVM are not left aimed at a closed port.
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // Opens the login page directly instead of through the welcome slider's button.
            welcome.goToLoginPage();
            ShadowLooper.idleMainLooper();
            Fragment login = welcome.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
            assertNotNull(login);
            ((EditText) login.getView().findViewById(R.id.et_username)).setText(" asha@corner.test ");
            ((EditText) login.getView().findViewById(R.id.et_password)).setText("s3cret");
            // The reply comes back on another thread, so the store list cannot be looked up right
            // after the click.
            login.getView().findViewById(R.id.tv_continue).performClick();

            Fragment stores = null;
            // Polls at most 200 × 50 ms, about 10 seconds, and stops as soon as the fragment
            // exists; each round idles the main looper so callbacks posted from the network thread
            // get to run.
            for (int i = 0; i < 200 && stores == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                stores = welcome.getSupportFragmentManager().findFragmentByTag(StoreListFragment.TAG);
            }
            String sent = received.get("/API/public/v1/merchant/loginApp");
            assertNotNull("login reached the server: " + received.keySet(), sent);
            // The username was typed with spaces on both sides, so finding it without them shows
            // the value is trimmed before it is sent.
            assertTrue(sent, sent.contains("\"username\":\"asha@corner.test\"") && sent.contains("\"password\":\"s3cret\""));
            assertNotNull("the store list follows the login", stores);
            RecyclerView list = stores.getView().findViewById(R.id.store_list);
            // The reply listed two stores, so the adapter must hold exactly 2 rows.
            assertEquals(2, list.getAdapter().getItemCount());
            View page = stores.getView();
            assertTrue("the login page shows through the store list and takes its taps", page.isClickable()
                    && page.getBackground() != null && page.getBackground().getOpacity() == PixelFormat.OPAQUE);
            // The licenseNumber field of the login reply must end up in the app preferences.
            assertEquals("LIC-1", AppPreferences.getLicenceNumber(app));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
