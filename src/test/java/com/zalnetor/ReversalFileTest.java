/*
 * Covers the built-in reader's reversal and trace-number handling, plus two screens. A reversal
 * file written before each test must survive replies that are empty or timed out, both on
 * CashAtPOS and in ReversalTask for an EMI sale. One trace increment must store 000002. Void by
 * invoice must keep its print flag and open a dialog on inquiry. The Bharat QR From date picker
 * must still set its label after the activity is recreated. The file is created before every test
 * and removed afterwards, together with its two parent folders.
 */
package com.zalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Built-in EMV reader: a reversal that the host has not acknowledged stays in the reversal file, and the
 * trace number advances on every payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReversalFileTest {
    /**
     * A relative path, so it resolves against the test JVM's working directory.
     */
    private final File reversal = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");

    @Before
    public void writeReversal() throws Exception {
        reversal.getParentFile().mkdirs();
        // One pipe-separated reversal record with a trailing newline. The tests check only that
        // the file still exists, not what it contains.
        Files.write(reversal.toPath(), "a|b|c|T1|000001|000001|A1|x|1|000001|000001|A1\n".getBytes());
    }

    @After
    public void removeReversal() {
        // The file goes first, then its folder, then sdcard. File.delete on a folder succeeds only
        // when the folder is empty, so this order is needed.
        reversal.delete();
        reversal.getParentFile().delete();
        reversal.getParentFile().getParentFile().delete();
    }

    private CashAtPOS cashAtPos() {
        // The screen reads a six-element "parameters" string array from its intent.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CashAtPOS.class)
                .putExtra("parameters", new String[]{"", "-1", "-1", "-1", "0", "0"});
        return Robolectric.buildActivity(CashAtPOS.class, start).setup().get();
    }

    @Test
    public void cashAtPosKeepsAReversalThatGotNoAnswer() {
        CashAtPOS screen = cashAtPos();
        // An empty reply must not count as an acknowledgement, so the file has to remain.
        screen.setResponseCallback("", 103);
        // Any handling the screen posted to the main looper is run before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue("empty reply deleted the reversal", reversal.exists());
        // The timeout text is the second case, and the file must still be there afterwards.
        screen.setResponseCallback("No Response From Server", 103);
        ShadowLooper.idleMainLooper();
        assertTrue("timed-out reversal deleted", reversal.exists());
    }

    @Test
    public void emiReversalWithNoAnswerStaysPending() {
        ReversalTask task = new ReversalTask();
        // The transaction type is set directly so the reply is handled as an EMI sale.
        task.transactionType = "SaleEMI";
        task.funGetReversalResponse("No Response From Server", "", RuntimeEnvironment.getApplication());
        assertTrue("EMI reversal deleted", reversal.exists());
    }

    @Test
    public void secondCashAtPosPaymentGetsANewTraceNumber() {
        CashAtPOS screen = cashAtPos();
        // One increment must store the six-digit, zero-padded "000002" under "Systrace" in the
        // default shared preferences.
        screen.incrementSystraceNumber();
        assertEquals("000002", PreferenceManager.getDefaultSharedPreferences(screen).getString("Systrace", null));
    }

    /** Void by invoice number: the receipt flag is taken, and a wrongly typed invoice can be asked for again. */
    @Test
    public void voidByInvoiceKeepsThePrintFlagAndTheInquiryButton() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Void.class)
                .putExtra("byInvoiceOrList", "byInvoiceNumber")
                .putExtra("ByInvoiceID", "000123")
                .putExtra("shouldPrintReceipt", true);
        Void screen = Robolectric.buildActivity(Void.class, start).setup().get();
        assertTrue("receipt flag not read", screen.shouldPrintReceipt);

        // The dialog showing before the click is kept, so the check below can tell a new dialog
        // from one opened at start-up.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.edtInvoiceNo)).setText("00012");
        screen.findViewById(R.id.btnitemlist).performClick();
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        // A newly shown AlertDialog is the proof that the inquiry button reacted.
        assertTrue("inquiry button did nothing", asked != shownBefore && asked instanceof AlertDialog && asked.isShowing());
    }

    /** Bharat QR history: the From date picker opens, and after a rotation the restored picker still sets its label. */
    @Test
    public void historyDatePickerOpensAndSurvivesARotation() {
        ActivityController<BharatQRActivity> controller = Robolectric.buildActivity(BharatQRActivity.class).setup();
        // History is opened first and its queued work run, then the From date field is clicked.
        controller.get().findViewById(R.id.ll_history).performClick();
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.from_date_layout).performClick();
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity as a rotation does, so the latest dialog is
        // the picker restored with the new activity.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday is taken from the current clock, so the expected label follows the day the
        // test runs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The label is day/month/year with no zero padding, and Calendar's zero-based month has
        // one added. For example, 4 March 2024 gives "4/3/2024".
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH) + "/" + (yesterday.get(Calendar.MONTH) + 1) + "/" + yesterday.get(Calendar.YEAR),
                ((TextView) controller.get().findViewById(R.id.from_date_text)).getText().toString());
    }
}
