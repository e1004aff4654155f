/*
 * Shows the loyalty program menu and opens the chosen screen: Visit, Value or VisitValue,
 * ProgramEditDelete, or TransactionHistory. onClick compares the clicked view with the fields set
 * in onCreate, starts the matching activity and finishes this one. The opened screens in turn
 * start ProgramType again when they go back.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.ViewIds;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProgramType extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout backLayout;
    TextView historyButton, visitButton, valueButton, editButton, visitValueButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        // The back bar skips every launch and only finishes. A view matching none of the buttons
        // returns early and leaves the menu open.
        if (v != backLayout) {
            if (v == visitButton) {
                intent = new Intent(this, Visit.class);
                // These S-prefixed Update values differ from the VisitUpdate, ValueUpdate and
                // VisitValueUpdate values that ProgramEditDelete sends to the same screens along
                // with a RewardModel.
                intent.putExtra("Update", "SVisit");
                startActivity(intent);
            } else if (v == valueButton) {
                intent = new Intent(this, Value.class);
                intent.putExtra("Update", "SValue");
                startActivity(intent);
            } else if (v == visitValueButton) {
                intent = new Intent(this, VisitValue.class);
                intent.putExtra("Update", "SVisitValue");
                startActivity(intent);
            } else if (v == editButton) {
                intent = new Intent(ProgramType.this, ProgramEditDelete.class);
                startActivity(intent);
            } else if (v == historyButton) {
                intent = new Intent(this, TransactionHistory.class);
                startActivity(intent);
            } else {
                return;
            }
        }


        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_program_type);

        backLayout = this.findViewById(ViewIds.back_layout);
        backLayout.setOnClickListener(this);
        visitButton = findViewById(ViewIds.visit_text);
        valueButton = findViewById(ViewIds.value_text);
        visitValueButton = findViewById(ViewIds.visit_value_text);
        editButton = findViewById(ViewIds.edit_delete_text);
        historyButton = findViewById(ViewIds.transaction_text);


        visitButton.setOnClickListener(this);
        valueButton.setOnClickListener(this);
        visitValueButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        // params1 is screenHeight plus a sixth of it, and params2 is a square three quarters of
        // it, both using integer division. For example, 600 gives a height of 700 and a 450 by 450
        // square.
        int screenHeight = HomeScreenActivity.x;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (screenHeight + (screenHeight / 6)));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenHeight * 3 / 4,
                screenHeight * 3 / 4);


    }
}
