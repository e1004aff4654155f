/*
 * Activity subclass whose onCreate only defers to the platform Activity.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
