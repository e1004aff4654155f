package com.ixvefen.application.mpos.activities.ExpenseManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.models.FetchExpenseListModel;
import com.sun.net.httpserver.HttpServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Expenses: a new expense (ExpenseInfoListActivity's add, with the server's expense categories) is entered
 * in ExpenseManagementActivity's line dialog and saved; the expense order with its line and a cash payment of the
 * total is sent to the server and the success message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void newExpenseIsSentWithItsCashPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true,\"message\":\"Saved\"}");
        try {
            ExpenseManagementActivity activity = openNewExpense(app);
            Dialog line = saveRentLine(activity);
            StoreSetup.await(() -> ShadowDialog.getLatestDialog() != line
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_expense_payment_success) != null);

            String sent = received.toString();
            assertTrue(sent, sent.contains("/v1/merchant/1/expenseOrderApp {"));
            assertTrue(sent, sent.contains("\"expenseName\":\"Shop rent\"") && sent.contains("\"accountID\":\"7\""));
            assertTrue(sent, sent.contains("\"expensePaymentsList\":[{") && sent.contains("\"amount\":1500.0"));
            TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.tv_expense_payment_success);
            assertEquals(activity.getString(R.string.epense_has_been_submitted_successfully), done.getText().toString());
        } finally {
            JobState.stop(server);
        }
    }

    /** A save the server refuses can be tapped again; the retry sends the one cash payment, not one more per tap (it sent two). */
    @Test
    public void retriedSaveSendsOnePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":false,\"message\":\"Try again\"}");
        try {
            ExpenseManagementActivity activity = openNewExpense(app);
            saveRentLine(activity);
            assertTrue(StoreSetup.await(() -> received.toString().contains("expenseOrderApp")));
            activity.findViewById(R.id.textViewButton_save).performClick();
            assertTrue(StoreSetup.await(() -> received.toString().split("expenseOrderApp").length > 2));

            String[] requests = received.toString().split("\n");
            String retry = requests[requests.length - 1];
            assertEquals(retry, 2, retry.split("\"paymentSubID\"").length);
        } finally {
            JobState.stop(server);
        }
    }

    /** The same tax on two lines is counted per line: 5% of 100 and of 200 give 15 (the second line's amount overwrote the first's, giving 20). */
    @Test
    public void sameTaxOnTwoLinesIsTotalledPerLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        com.ixvefen.application.mpos.database.TaxRepository.storeInDB(new org.json.JSONObject().put("taxList",
                new org.json.JSONArray().put(new org.json.JSONObject().put("taxID", 1).put("taxName", "VAT")
                        .put("nameOnBill", "VAT").put("taxPercentage", 5).put("isActive", 1))));
        ExpenseManagementActivity activity = openNewExpense(app);
        addLineWithTax(ShadowDialog.getLatestDialog(), "Shop rent", "100");
        activity.findViewById(R.id.tv_add_new).performClick();
        addLineWithTax(ShadowDialog.getLatestDialog(), "Cleaning", "200");

        String taxes = ((TextView) activity.findViewById(R.id.textView_taxes)).getText().toString();
        assertTrue(taxes, taxes.endsWith(" 15.0"));
    }

    /** A kept line of 1500 reads once its amount, "1 X", beside its total (it read "1500 X" the amount). */
    @Test
    public void keptLineShowsOneTimesItsAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        ExpenseManagementActivity activity = openNewExpense(app);
        keepRentLine();

        RecyclerView lines = activity.findViewById(R.id.recyclerView_expenseManagement);
        lines.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 800, 800);
        String perUnit = ((TextView) lines.getChildAt(0).findViewById(R.id.tv_individual_price)).getText().toString();
        assertTrue(perUnit, perUnit.startsWith("1 X "));
    }

    /** Opens a new expense with the one expense category Rent (7); its line dialog shows. */
    private static ExpenseManagementActivity openNewExpense(Application app) {
        FetchExpenseListModel.Datum rent = new FetchExpenseListModel().new Datum();
        rent.setCategoryID(7);
        rent.setCategoryName("Rent");
        List<FetchExpenseListModel.Datum> categories = new ArrayList<>();
        categories.add(rent);
        Intent intent = new Intent(app, ExpenseManagementActivity.class);
        intent.putExtra("isAddNew", true);
        intent.putExtra("categoryList", (Serializable) categories);
        return Robolectric.buildActivity(ExpenseManagementActivity.class, intent).setup().get();
    }

    /** Enters the line "Shop rent", 1500, Rent in the shown line dialog and keeps it; gives the line dialog. */
    private static Dialog keepRentLine() {
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.editextViewName)).setText("Shop rent");
        ((EditText) line.findViewById(R.id.editTextViewAmount)).setText("1500");
        ((Spinner) line.findViewById(R.id.spinner_ExpenseCategory)).setSelection(1);
        line.findViewById(R.id.textViewButton_SaveDetails).performClick();
        return line;
    }

    /** keepRentLine, then the expense's Save; gives the line dialog. */
    private static Dialog saveRentLine(ExpenseManagementActivity activity) {
        Dialog line = keepRentLine();
        activity.findViewById(R.id.textViewButton_save).performClick();
        return line;
    }

    private static void addLineWithTax(Dialog line, String name, String amount) {
        ((EditText) line.findViewById(R.id.editextViewName)).setText(name);
        ((EditText) line.findViewById(R.id.editTextViewAmount)).setText(amount);
        ((Spinner) line.findViewById(R.id.spinner_ExpenseCategory)).setSelection(1);
        ((Spinner) line.findViewById(R.id.spinner_tax_name)).setSelection(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        line.findViewById(R.id.iv_add_tax).performClick();
        line.findViewById(R.id.textViewButton_SaveDetails).performClick();
    }
}
