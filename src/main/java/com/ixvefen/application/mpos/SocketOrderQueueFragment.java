/*
 * Fragment that lists the rows of the FoodOrderQueue table, highest order number first.
 * OrderQueueAdapter binds each row's order number and status to two views in the list item.
 * AddOrdertoQueue re-queries the table and swaps in a new adapter so the list shows the latest
 * rows.
 */
package com.ixvefen.application.mpos;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.database.DatabaseHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class SocketOrderQueueFragment extends Fragment {
    ListView listView ;
    SQLiteDatabase database;
    String[] fromColumns;
    int[] toViews;

    OrderQueueAdapter adapter;
    private Cursor orderCursor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderqueue_fragment, container, false);

        listView = (ListView)view.findViewById(R.id.Orderqueuelist);

        // Column names and view IDs are matched by index: the order number goes to the text view
        // and the status to the button.
        this.fromColumns = new String[]{"Food_OrderNumber", "Food_OrderStatus"};
        this.toViews = new int[]{R.id.Ordernumtextview, R.id.Orderstatusbutton};
        // create adapter
        orderCursor = fetchAllOrders();
        adapter = new OrderQueueAdapter(view.getContext(), R.layout.orderqueue_listitem, orderCursor,
                fromColumns, toViews, 0, SocketOrderQueueFragment.this);

        listView.setAdapter(adapter);
        return view;
    }

    /**
     * The new adapter is attached before the old cursor is closed, so the list never holds a
     * closed cursor. getActivity() must be non-null, so this must run while the fragment is
     * attached.
     */
    public void AddOrdertoQueue(int ordernumber){
        adapter.notifyDataSetChanged();

        Cursor oldCursor = orderCursor;
        orderCursor = fetchAllOrders();
        adapter = new OrderQueueAdapter(getActivity(), R.layout.orderqueue_listitem, orderCursor,
                fromColumns, toViews, 0, SocketOrderQueueFragment.this);

        listView.setAdapter(adapter);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * The database comes from the shared DatabaseHelper. The returned cursor belongs to the
     * caller, which must close it.
     */
    public Cursor fetchAllOrders() {

        database = DatabaseHelper.getsInstance(getContext()).getDatabase(getContext());

        Cursor cursor  =database.query("FoodOrderQueue", new String[]{"_id",
                        "Food_OrderNumber", "Food_OrderStatus"}, null, null, null, null,
                "Food_OrderNumber DESC");

        // Positions the cursor on the first row. On an empty table moveToFirst returns false and
        // the cursor stays before the first row.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

}
