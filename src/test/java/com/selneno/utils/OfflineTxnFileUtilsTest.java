package com.selneno.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Built-in EMV reader: a pending reversal is kept in sdcard/ONGOReversalAppPAX/Reversal.txt
 * (a relative path; the device's working directory is "/"); clearing it must remove that file.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTxnFileUtilsTest {

    private final File folder = new File("sdcard/ONGOReversalAppPAX");
    private final File reversal = new File(folder, "Reversal.txt");

    @Test
    public void clearingThePendingReversalDeletesTheReversalFile() throws Exception {
        assertTrue(folder.mkdirs() || folder.isDirectory());
        try (FileWriter writer = new FileWriter(reversal)) {
            writer.write("reversal of the last sale");
        }

        assertTrue(OfflineTxnFileUtils.deleteFile(RuntimeEnvironment.getApplication(), "test"));
        assertFalse(reversal.exists());
    }

    @After
    public void removeFiles() {
        reversal.delete();
        folder.delete();
        new File("sdcard").delete();
    }
}
