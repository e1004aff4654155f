/*
 * Lists queued orders from a cursor, showing each row's Food_OrderNumber and Food_OrderStatus
 * values. Tapping the status opens a delivery confirmation dialog for that order. Choosing Yes
 * reads a server address and port from the ServerInfo table of a local SQLite database, starts a
 * SocketSendTask with the order number, and closes the dialog. Every row reads from the one cursor
 * given to the constructor, so each read has to move it to the right position first.
 */
package com.ixvefen.application.mpos;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.socket.SocketSendTask;

public class OrderQueueAdapter extends SimpleCursorAdapter {
    Context context;

    /**
     * Rows are counted and read from this field, not from the cursor held by the base class.
     */
    Cursor cursor;
    SQLiteDatabase database;
    SocketOrderQueueFragment fragment;
    private LayoutInflater inflater = null;
    /**
     * Overwritten on every Yes click with the values read from ServerInfo.
     */
    String ipAddress;
    int port;
    public OrderQueueAdapter(Context context, int layout, Cursor c, String[] from,
                             int[] to, int flags, SocketOrderQueueFragment fragment) {
        super(context, layout, c, from, to, flags);
        inflater =  (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context=context;
        this.cursor=c;
        this.fragment=fragment;

    }

    @Override
    public int getCount() {

        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are the row position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View vi, ViewGroup parent){

        final Cursor cursor=this.cursor;
        // The single shared cursor has to be positioned before any column is read for this row.
        this.cursor.moveToPosition(position);
        // A recycled view is reused as it is; a new one is inflated without a parent.
        if (vi == null)vi = inflater.inflate(R.layout.orderqueue_listitem, null);

        TextView ordernumtextview  = (TextView) vi.findViewById(R.id.Ordernumtextview);

        String ordernumtext = cursor.getString(cursor.getColumnIndex("Food_OrderNumber"));


        ordernumtextview.setText(ordernumtext);

        TextView image = (TextView) vi.findViewById(R.id.Orderstatusbutton);
        String statustext = cursor.getString(cursor.getColumnIndex("Food_OrderStatus"));

        image.setText(statustext);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Other rows may have moved the shared cursor since this row was bound, so it is
                // positioned again before the order number is read.
                OrderQueueAdapter.this.cursor.moveToPosition(position);

                final Dialog dialog = new Dialog(context, R.style.DialogTheme);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // With the dim amount at 0.0, FLAG_DIM_BEHIND is set but nothing behind the dialog
                // darkens.
                lp.dimAmount=0.0f;
                dialog.setContentView(R.layout.popup_orderdelivery);
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                TextView popup_text = (TextView) dialog.findViewById(R.id.Popup_text);
                Button order_delivery_yes = (Button) dialog.findViewById(R.id.Yesbutton_Orderdelivery);
                TextView order_Num = (TextView) dialog.findViewById(R.id.Ordenum_popup);
                Button order_delivery_no = (Button) dialog.findViewById(R.id.Nobutton_Orderdelivery);

                popup_text.setText("Confirm Delivery of Order Number");
                // Read once the dialog opens and held in a final local, so the Yes handler uses
                // this value rather than the cursor.
                final String orderNumber = cursor.getString(cursor.getColumnIndex("Food_OrderNumber"));
                order_Num.setText(orderNumber);

                order_delivery_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        database = fragment.getActivity().openOrCreateDatabase("queuebusterdb", 0, null);
                        String[] split= {"Ipaddress","Port"};
                        Cursor ipaddress_server=database.query("ServerInfo", split, null, null, null, null, null);
                        // Each row overwrites the address and port, so the last row wins; with no
                        // rows the previous values are kept, which start as null and 0.
                        if(ipaddress_server != null && ipaddress_server.moveToFirst())
                        {
                            do
                            {
                                ipAddress = ipaddress_server.getString(ipaddress_server.getColumnIndex("Ipaddress"));
                                port=ipaddress_server.getInt(ipaddress_server.getColumnIndex("Port"));

                            }
                            while(ipaddress_server.moveToNext());
                        }
                        ipaddress_server.close();
                        database.close();

                        // The order number is the one read from the cursor when the dialog opened.
                        new SocketSendTask(context,fragment,ipAddress,port,orderNumber

                        ).execute();

                        // The dialog closes as soon as the task is started, without waiting for
                        // the send to finish.
                        dialog.dismiss();
                    }
                });

                order_delivery_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });


                dialog.show();
            }

        });
        return vi;

    }
}
