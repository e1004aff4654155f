/*
 * Shows the activation screen, with a back-arrow toolbar and two text inputs for the merchant key
 * and the partner key. Both inputs are filled in from the values saved in AppPreferences, the
 * toolbar's add button is hidden, and the title is set through setActionBarTitle. Tapping the
 * activate button reads the text of both inputs.
 */
package com.ixvefen.application.mpos.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.AppPreferences;

public class ActivationActivity extends BaseSessionActivity {

    private EditText merchantKeyInput;
    private EditText partnerKeyInput;
    /**
     * Starts empty and is replaced with the partner input's text each time the activate button is
     * tapped.
     */
    private String partnerKeyValue = "";
    private TextView toolbarTitleView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.getNavigationIcon().
                setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button button = (Button) findViewById(R.id.activate);

        merchantKeyInput = (EditText) findViewById(R.id.merchantKey);
        partnerKeyInput = (EditText) findViewById(R.id.partnerKey);
        // Both inputs start with the keys already saved in AppPreferences, so the user sees and
        // edits the stored values.
        merchantKeyInput.setText(AppPreferences.getPaynearMerchantKey(this));
        partnerKeyInput.setText(AppPreferences.getPaynearPartnerKey(this));

        // Must be found before setActionBarTitle is called on the next lines, because that method
        // writes to this field.
        toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView ivPlus = (TextView) toolbar.findViewById(R.id.tv_add_new);
        ivPlus.setVisibility(View.GONE);
        setActionBarTitle(getString(R.string.activation));


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mercantKey = merchantKeyInput.getText().toString();
                partnerKeyValue = partnerKeyInput.getText().toString();

            }
        });
    }

    /**
     * Works only after onCreate has assigned toolbarTitleView; called earlier, it would throw.
     */
    public void setActionBarTitle(String title) {
        toolbarTitleView.setText(title);
    }


}
