package com.tormerix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.KeyStore2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/**
 * Built-in EMV reader: the terminal's PIN pad keys, loaded by area 1 and key index 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PinpadBinderTest {

    @After
    public void tearDown() {
        KeyStore2.deleteAllPersistFiles();
    }

    private static PinpadBinder pinpad() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfig.getInstance().init(app);
        return new PinpadBinder(app);
    }

    /** A MAC key owner that is deleted is gone from the key store, and the other owner stays. */
    @Test
    public void deletedKeyOwnerIsRemovedFromTheKeyStore() {
        PinpadBinder pinpad = pinpad();
        pinpad.addKeyOwner(1, 1, 4, "com.example.kept");
        pinpad.addKeyOwner(1, 1, 4, "com.example.gone");

        assertTrue(pinpad.deleteKeyOwner(1, 1, 4, "com.example.gone"));
        assertEquals(Collections.singletonList("com.example.kept"), KeyStore2.GetKeyOwnerStringList(1, 4));
    }

    /** With a master key loaded but no MAC key, encrypting with the MAC key gives null rather than a crash. */
    @Test
    public void encryptingWithAMacKeyNeverLoadedGivesNull() throws Exception {
        PinpadBinder pinpad = pinpad();
        assertTrue(pinpad.loadMainKeyByArea(1, 1, "0123456789ABCDEFFEDCBA9876543210"));

        assertNull(pinpad.encryptDataByArea(1, 1, 3, "0000000000000000"));
    }

    /** The tamper sensor's receiver, which wipes the keys, is registered for the platform's broadcast only. */
    @Test
    public void sensorReceiverIsNotExportedToOtherApps() {
        pinpad();
        int sensorReceivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.pos.action.HW_SENSOR_TRIGGERED")) {
                sensorReceivers++;
                assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(1, sensorReceivers);
    }
}
