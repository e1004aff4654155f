/*
 * Builds its layout in code and fills a plain list adapter from one query, made when the view is
 * created. onCreate reads the customer; loadOrders turns each matching row into two lines of text.
 * With no customer the title stays blank, no adapter is set, and the empty view shows.
 */
package com.ixvefen.application.mpos.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders billed on this device to the customer passed as the "CUSTOMER" argument, newest
 * first: order id, time, item count and amount. Orders carry their customers as JSON,
 * so they are matched on the customer's phone number there.
 */
public class CustomerOrderHistoryFragment extends Fragment {

    public static final String TAG = "CustomerOrderHistoryFragment";

    private Customer customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customer = getArguments().getParcelable("CUSTOMER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // A clickable root with an opaque white background takes the touches and hides whatever
        // lies under it in the container.
        root.setClickable(true);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(inflater.getContext());
        title.setPadding(24, 24, 24, 24);
        title.setTextSize(18);
        ListView orderList = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setPadding(24, 24, 24, 24);
        empty.setText("No orders");
        root.addView(title);
        root.addView(empty);
        root.addView(orderList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The "No orders" text shows while the list has no rows.
        orderList.setEmptyView(empty);

        if (customer != null) {
            title.setText(StringUtils.checkNull(customer.getFirstName()) + " " + StringUtils.checkNull(customer.getPhone()));
            orderList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, loadOrders(customer.getPhone())));
        }
        return root;
    }

    /**
     * An empty phone gives an empty list without querying.
     */
    private List<String> loadOrders(String phone) {
        List<String> rows = new ArrayList<>();
        if (StringUtils.isEmpty(phone)) {
            return rows;
        }
        Cursor cursor = null;
        try {
            // The pattern puts double quotes around the phone, so it matches only a JSON string
            // equal to it: phone 12345 finds "12345" but not "912345". At most 500 rows are read,
            // newest first.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).queryWithLimit("UpdatedOrderInformation",
                    new String[]{"orderID", "orderTime", "totalItems", "grossSale"},
                    "customerInfo LIKE ?", new String[]{"%\"" + phone + "\"%"}, "orderTime DESC ", "500");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row shows the order id and time, then on a new line the item count and
                    // the gross sale rounded to CommonUtils.ROUNDING_NUMBER places.
                    rows.add(cursor.getString(0)
                            + "   " + StringUtils.checkNull(cursor.getString(1))
                            + "\n" + cursor.getInt(2) + " items   "
                            + StringUtils.roundDouble(cursor.getDouble(3), CommonUtils.ROUNDING_NUMBER));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are logged, and the rows read so far are still returned.
            ErrorHelper.LogW("CustomerOrders", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rows;
    }
}
