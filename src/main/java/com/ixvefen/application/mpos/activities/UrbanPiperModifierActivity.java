/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.ixvefen.application.mpos.activities;

import androidx.appcompat.app.AppCompatActivity;

public class UrbanPiperModifierActivity extends AppCompatActivity {
}
