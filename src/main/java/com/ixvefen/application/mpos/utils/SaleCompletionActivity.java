/*
 * Declares an Activity holding three handlers, three buttons, a sign string and a text view, with
 * no methods.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

public class SaleCompletionActivity extends Activity {
    Handler  handler, voidHandler, saleCmpltnHandler;

    private Button saleCompletion, voidBt, send;
    private String sign;

    private TextView text;
}
