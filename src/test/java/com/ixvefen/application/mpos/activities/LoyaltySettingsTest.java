/*
 * One Robolectric test seeds loyalty programme 3 through LoyaltyInfoDao, opens LoyaltyActivity,
 * edits the earn and redeem amounts and taps Save against a local server that answers every
 * request with loyaltyID 3. It then checks the sent body, that the screen finishes, and that
 * LoyaltyInfoDao reads back the new amounts.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loyalty settings: the downloaded loyalty programme is shown in LoyaltyActivity; the edited earn and
 * redeem amounts are sent to the server and, once it answers with the programme's id, stored and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltySettingsTest {

    @Test
    public void editedLoyaltySettingsAreSentAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The stored purchaseAmount of 100 is expected to show as "100.0" in the field.
        LoyaltyInfoDao.storeInDB(new JSONObject("{\"crmDetails\":[{\"loyaltyID\":3,\"purchaseAmount\":100,\"purchasePoints\":1,"
                + "\"redeemAmount\":1,\"redeemPoints\":1,\"loyaltyMode\":\"Discount\",\"chainID\":1,\"isActive\":1}]}"));
        StringBuilder received = new StringBuilder();
        // The reply carries the seeded programme's id, 3.
        HttpServer server = JobState.serve(received, "{\"loyaltyID\":3}");
        try {
            LoyaltyActivity activity = Robolectric.buildActivity(LoyaltyActivity.class,
                    new Intent(app, LoyaltyActivity.class)).setup().get();
            EditText purchase = activity.findViewById(R.id.et_purchase_amount);
            assertEquals("100.0", purchase.getText().toString());
            assertEquals("Send OTP to redeem points", ((TextView) activity.findViewById(R.id.switch_send_otp)).getText().toString());
            assertEquals("Save", ((TextView) activity.findViewById(R.id.tv_loyalty_save)).getText().toString());
            purchase.setText("50");
            ((EditText) activity.findViewById(R.id.et_redeem_amount)).setText("2");
            activity.findViewById(R.id.tv_loyalty_save).performClick();
            // The await is not asserted; the isFinishing assertion below reports a timeout.
            StoreSetup.await(activity::isFinishing);

            String sent = received.toString();
            // Matching the path together with the body's opening brace ties the checks to that
            // request's body.
            assertTrue(sent, sent.contains("/editLoyaltySettings {"));
            // The typed "50" and "2" are expected to be sent as doubles, 50.0 and 2.0.
            assertTrue(sent, sent.contains("\"purchaseAmount\":50.0") && sent.contains("\"redeemAmount\":2.0"));
            assertTrue("the screen closes once saved", activity.isFinishing());
            // The amounts are read back from the local store, within 0.001.
            assertEquals(50.0, LoyaltyInfoDao.getCrmInfo().getPurchaseAmount(), 0.001);
            assertEquals(2.0, LoyaltyInfoDao.getCrmInfo().getRedeemAmount(), 0.001);
        } finally {
            JobState.stop(server);
        }
    }
}
