/*
 * Opens the loyalty Value screen in update mode for a program whose value is the whole number
 * "100", and checks that the amount field shows it as "100.00".
 */
package com.lantavel.loyaltyapp.loyalty_main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.utils.CoreUtilsTest;
import com.zalnetor.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Loyalty program editing: a whole-number program value opens for update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreUtilsTest.TestApp.class)
public class ValueTest {

    @Test
    public void wholeNumberValueOpensForUpdate() {
        RewardModel program = new RewardModel();
        program.setProgdesc("Coffee");
        program.setValue("100");
        program.setFromdate("01-01-2030");
        program.setTodate("31-01-2030");
        // The screen is started with this intent, so its start-up code sees the "Update" extra set
        // to "ValueUpdate" and the program passed under "RewardModel".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Value.class)
                .putExtra("Update", "ValueUpdate").putExtra("RewardModel", program);
        // setup() runs create, start and resume, so the field is filled by the time it is read.
        Value screen = Robolectric.buildActivity(Value.class, intent).setup().get();
        // The plain "100" must come back with two decimals, so the screen formats the value rather
        // than copying the text as given.
        assertEquals("100.00", ((EditText) screen.findViewById(AppResources.ViewIds.amountInput)).getText().toString());
    }
}
