/*
 * Shows the dump and damage report screen by setting its layout, with no further logic in
 * onCreate.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvefen.application.mpos.R;

public class DumpAndDamageReportActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dump_and_damage_report);
    }
}
