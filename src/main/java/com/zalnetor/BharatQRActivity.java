package com.zalnetor;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telmelio.responseCallback;

/**
 * The Bharat QR screen: QrPaymentFragment's menu (static QR, dynamic QR for the "Amount" extra,
 * history) in the menuLayout container, where the menu puts the screen chosen. The QR fragments
 * send their TCP requests with this activity as the callback, and each reply goes back to the
 * fragment that asked, by its request code.
 */
public class BharatQRActivity extends AppCompatActivity implements responseCallback {

    /** "dynamicQr" while a dynamic QR is shown. */
    public static String currentMode = "";

    private static final int SUMMARY_REPORT = 102;
    private static final int LAST_TRANSACTION = 103;
    private static final int DYNAMIC_QR_STATUS = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.menuLayout);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment menu = new QrPaymentFragment();
            Bundle args = new Bundle();
            args.putString("Amount", getIntent().getStringExtra("Amount"));
            menu.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.menuLayout, menu).commit();
        }
    }

    @Override
    public void setResponseCallback(String response, Integer requestCode) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.menuLayout);
        if (requestCode == null || shown == null) {
            return;
        }
        switch (requestCode) {
            case SUMMARY_REPORT:
                if (shown instanceof BqrSummaryFragment) {
                    ((BqrSummaryFragment) shown).handleBQRSummaryReportResponse(response);
                }
                break;
            case LAST_TRANSACTION:
                if (shown instanceof BqrLastTransactionFragment) {
                    ((BqrLastTransactionFragment) shown).handleBQRLastTransactionDetailResponse(response);
                }
                break;
            case DYNAMIC_QR_STATUS:
                if (shown instanceof BharatQRFragment) {
                    ((BharatQRFragment) shown).handleBQRLastTransactionDetailResponse(response);
                }
                break;
            default:
                break;
        }
    }
}
