/*
 * Shows the order-queue settings screen and lets the user clear the queue or pick an order. After
 * the layout is inflated, views are bound and the toolbar is set up. The settings icon opens
 * ConnectActivity, and the clear-all link asks for confirmation before flushQueue runs. flushQueue
 * reads the stored server address, sends that server a FLUSH command, closes the screen and
 * deletes all rows of FoodOrderQueue. Order selections arrive through onRssItemSelected and go
 * either to a fragment beside the list or to a new OrderQueueActivity.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SocketOrderQueueFragment;
import com.ixvefen.application.mpos.socket.SocketSendTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddOrderFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class QueueDisplayActivity extends BaseSessionActivity implements AddOrderFragment.OnItemSelectedListener {

    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_clear_all)
    TextView tvClearAll;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * ipAddress and port are filled by flushQueue from ServerInfo just before the send, and
     * nothing else in this class reads them.
     */
    String ipAddress;
    int port;
    /**
     * Replaced with the helper's database each time flushQueue runs.
     */
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_display);

        // Binding has to happen before setupToolbar(), which uses mToolbar, tvHeaderTitle and
        // tvClearAll. Called earlier, those fields would still be null.
        ButterKnife.bind(this);
        setupToolbar();

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QueueDisplayActivity.this, ConnectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * isInLayout is true only when the fragment was declared in the layout, so a fragment that was
     * found but added at runtime also takes the else branch.
     */
    @Override
    public void onRssItemSelected(int orderNumber) {

        SocketOrderQueueFragment fragment = (SocketOrderQueueFragment) getSupportFragmentManager()
                .findFragmentById(R.id.detail_Fragment);
        if (fragment != null && fragment.isInLayout()) {

            // Two-pane layout: add the order to the queue shown beside the list
            fragment.AddOrdertoQueue(orderNumber);
        } else {
            // Single-pane layout: open the order queue screen for the selected order
            Intent startOrderDisplayActivityIntent = new Intent(getApplicationContext(), OrderQueueActivity.class);
            Bundle args = new Bundle();
            args.putInt("OrderNumber", orderNumber);
            startOrderDisplayActivityIntent.putExtras(args);
            startActivity(startOrderDisplayActivityIntent);
        }
    }

    /**
     * Only defers to the default behaviour; the toolbar's navigation click is routed here as well.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private void setupToolbar() {

        // getSupportActionBar returns this toolbar only after this call, and the null check below
        // still guards the two display options.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tvHeaderTitle.setText(getString(R.string.setting));

        // The custom arrow is set directly on the toolbar, and its click calls onBackPressed, so
        // the up button behaves like back.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an answer with isYes true runs flushQueue; dailogValue is not read.
                new GlobalDialog().openDialog(
                        QueueDisplayActivity.this, "Are you sure you want to clear all?",
                        1, new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean isYes, int dailogValue) {

                                if (isYes) {

                                    flushQueue();

                                }

                            }
                        });
            }
        });
    }

    // Reads the saved server address, sends it a FLUSH command and clears the local order queue.
    private void flushQueue() {

        try {
            database = DatabaseHelper.getsInstance(this).getDatabase(this);
            Cursor fetchServerInfo;
            // All rows of ServerInfo are read with no filter or ordering. When there are several,
            // the loop keeps overwriting the two fields, so the last row returned supplies the
            // address.
            fetchServerInfo = database.query(
                    "ServerInfo",
                    new String[]{"Ipaddress", "Port"},
                    null, null, null, null, null);
            if (fetchServerInfo != null && fetchServerInfo.moveToFirst()) {
                do {

                    ipAddress = fetchServerInfo.getString(fetchServerInfo.getColumnIndex("Ipaddress"));
                    port = fetchServerInfo.getInt(fetchServerInfo.getColumnIndex("Port"));
                } while (fetchServerInfo.moveToNext());
            }
            fetchServerInfo.close();

            // FLUSH is sent to the server before the local rows are removed. finish() only
            // requests that the activity close, so the delete on the next line still runs within
            // this call.
            new SocketSendTask(this, ipAddress, port, "FLUSH").execute();
            QueueDisplayActivity.this.finish();
            database.delete("FoodOrderQueue", null, null);
        } catch (Exception e) {
            // Any failure while reading, sending or deleting is logged. The remaining steps
            // are skipped and the user is told the queue was not cleared.
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(this, "Could not clear the queue.");
        }


    }

}
