/*
 * Checks the app's static number, date, order-id, permission and password helpers under
 * Robolectric, using a QBApp subclass whose start-up only registers itself as the instance. Before
 * each test, setUp fixes the static country code and the currency symbol, because the formatting
 * results compared below depend on both. The order-id test reads and writes the device id and the
 * last order number in AppPreferences. The password test rebuilds the expected digest chain with
 * its own MD5, SHA-1 and hex helpers.
 */
package com.ixvefen.application.mpos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The rules the billing, reporting and login jobs rest on: amounts, date forms, order ids, the
 * permission check and the stored password form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreUtilsTest.TestApp.class)
public class CoreUtilsTest {

    /** QBApp without its start-up work (devices, services, database); it only becomes the instance. */
    public static class TestApp extends QBApp {
        /**
         * super.onCreate is not called, so none of QBApp's own start-up runs in these tests.
         */
        @Override
        public void onCreate() {
            try {
                // The field is private and is reached by reflection; if it is renamed, the lookup
                // fails and the app cannot start, with an IllegalStateException.
                Field instance = QBApp.class.getDeclaredField("instance");
                instance.setAccessible(true);
                // The null target works because the field is static.
                instance.set(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private QBApp app;

    @Before
    public void setUp() {
        app = (QBApp) RuntimeEnvironment.getApplication();
        // countryCode is static and outlives a single test, so it is reset before each one.
        QBApp.countryCode = "IN";
        app.setCurrencySymbol("\u20B9");
    }

    @Test
    public void amountsRoundHalfUpAndFormatInTheAppCurrency() {
        // 2.345 is 2.34499... as a double; rounding must still give 2.35 as on a calculator
        assertEquals(2.35, StringUtils.roundDouble(2.345, 2), 0);
        // Half-up at three places: 1.0055 becomes 1.006, not 1.005.
        assertEquals(1.006, StringUtils.roundDouble(1.0055, 3), 0);
        assertEquals("12.50", StringUtils.displayDouble(12.5));
        // The output shows grouping (1,234), two decimals and the symbol set in setUp.
        assertEquals("\u20B91,234.50", StringUtils.getCurrencyFormate(1234.5, "IN"));
        // A whole value drops its ".0", while 2.5 keeps its fraction.
        assertEquals("2", CommonUtils.removeLastFromDouble(2.0));
        assertEquals("2.5", CommonUtils.removeLastFromDouble(2.5));
    }

    @Test
    public void unreadableNumbersReadAsZero() {
        assertEquals(0, StringUtils.parseDouble("abc"), 0);
        assertEquals(0, StringUtils.parseInt(null));
        // Decimal text is accepted by the int parser: "5.0" gives 5 and does not fall back to 0.
        assertEquals(5, StringUtils.parseInt("5.0"));
        // The literal text "null" counts as empty, the same as a missing value.
        assertTrue(StringUtils.isEmpty("null"));
        assertEquals("", StringUtils.checkNull(null));
    }

    @Test
    public void datesMoveBetweenStoredAndDisplayForms() {
        assertEquals("05 Mar 2024", CommonUtils.changeDateFormat("2024-03-05 14:30:00"));
        // date pickers give 0-based months
        assertEquals("05 Mar 2024", CommonUtils.getNewReadableDate(2024, 2, 5));
        // Month 0 is January, as date pickers report it.
        assertEquals("2024-01-31", CommonUtils.getReadableDate(2024, 0, 31));
        assertEquals("2024-03-05", CommonUtils.getFormattedDate("05 Mar 2024"));
        // 2024 is a leap year, so the day after Feb 29 is Mar 1.
        assertEquals("2024-03-01", CommonUtils.getNextDate("2024-02-29"));
        assertTrue(CommonUtils.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void orderIdsFollowTheDeviceCounter() {
        AppPreferences.saveDeviceID(app, "D7");
        AppPreferences.saveLastOrderNumber(app, 41);
        // With 41 stored, the next id is the device id plus 42.
        assertEquals("D7-42", CommonUtils.generateNextOrderID(app));
        assertEquals("D7-42", CommonUtils.generateOrderID(app, "D7", false));
        // Only generateOrderID advanced the counter: the preview above also gave 42, and the
        // counter now stands at 42, so the following call gives 43.
        assertEquals(42, AppPreferences.getLastOrderNumber(app));
        assertEquals("D7-43", CommonUtils.generateOrderID(app, "D7", false));
    }

    @Test
    public void noEmployeeHasNoPermission() {
        assertFalse(CommonUtils.checkPermissions("MANAGE_CHARGES", null));
    }

    @Test
    public void passwordsAreComparedInTheServersDigestForm() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoHelper.hashMD5("abc"));
        // Applied from the inside out: MD5, SHA-1, MD5, SHA-1, SHA-1, each step hashing the
        // lowercase hex text of the one before.
        String stored = sha1(sha1(md5(sha1(md5("1234")))));
        assertEquals(stored, new CryptoHelper().encryptPassword("1234"));
        // A one-digit change in the password must give a different digest, even when letter case
        // is ignored.
        assertFalse(stored.equalsIgnoreCase(new CryptoHelper().encryptPassword("1235")));
    }

    private static String md5(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String sha1(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02x keeps the leading zero and gives two lowercase digits even for negative bytes, so
        // each byte adds exactly two characters.
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
