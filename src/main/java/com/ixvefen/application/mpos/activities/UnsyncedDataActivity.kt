/*
 * Shows the activity_unsynced_data layout when the activity is created, and holds no state or
 * input handling of its own.
 */
package com.ixvefen.application.mpos.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvefen.application.mpos.R

class UnsyncedDataActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsynced_data)
    }
}
