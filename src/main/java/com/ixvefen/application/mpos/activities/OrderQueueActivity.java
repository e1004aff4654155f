/*
 * Shows the order queue screen in portrait only and, when started with extras, passes the
 * OrderNumber extra to the queue fragment that the layout hosts.
 */
package com.ixvefen.application.mpos.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SocketOrderQueueFragment;

public class OrderQueueActivity extends BaseSessionActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In landscape the activity closes and returns before setContentView, so no layout or
        // fragment is created in that orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
            return;
        }

        setContentView(R.layout.activity_orderqueue);


        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // getInt returns 0 when the key is missing, so extras without OrderNumber still queue
            // order number 0.
            int OrderNumber= extras.getInt("OrderNumber");
            SocketOrderQueueFragment SocketQueueFragment = (SocketOrderQueueFragment)getSupportFragmentManager().findFragmentById(R.id.detailFragment);
            SocketQueueFragment.AddOrdertoQueue(OrderNumber);


        }
    }
}
