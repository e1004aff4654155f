/*
 * Edits an IP address and an API path kept in AppPreferences. onCreate binds the views with
 * ButterKnife, sets up the toolbar and save listener, then fills both fields from preferences.
 * Save checks that both fields are non-empty, writes them back and closes the screen.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.AppPreferences;

public class MySquareSettings extends BaseSessionActivity {

    @BindView(R.id.tv_add_new)
    TextView ivPlus;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.et_ip_address)
    EditText etIpAddress;
    @BindView(R.id.et_api_path)
    EditText etApiPath;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_square);
        // Must run before setupToolbar and setListener, which use the injected views.
        ButterKnife.bind(this);
        setupToolbar();
        setListener();
        // The literal is overwritten at once by the stored value on the next line, so it never
        // stays on screen.
        etIpAddress.setText("172.20.0.3");
        etIpAddress.setText(AppPreferences.getIPAddress());
        etApiPath.setText(AppPreferences.getAPIPath());
    }

    /**
     * Hides the add button, sets the settings title and makes the back arrow call onBackPressed.
     */
    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.setting));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setListener(){
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IP field is checked first, so only one error shows at a time. Only length is
                // tested, so text made only of spaces passes.
                if (etIpAddress.getText().length() == 0) {
                    etIpAddress.setError("Enter IP Address");
                } else if (etApiPath.getText().length() == 0) {
                    etApiPath.setError("Enter API Path");
                } else {
                    AppPreferences.setIPAddress(etIpAddress.getText().toString());
                    AppPreferences.setAPIPath(etApiPath.getText().toString());
                    // Closes only after both values are saved; on a failed check the screen stays
                    // open.
                    finish();
                }
            }
        });
    }
}
