/*
 * Lists stored notifications and marks each one read when it is opened. setAdapter loads
 * Notification2.getNotificationList into the field list and either attaches an adapter or shows
 * the empty message. Tapping a row goes through onClick to showDialog, which first sets readStatus
 * in the notifications table for that ID and then shows the title and message.
 * receivedNotifications reloads the list in place when new data arrives. onPrepareOptionsMenu
 * hides the host's menu actions while this fragment is shown.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.NotificationAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Notification2;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment implements NotificationAdapter.OnNotificationClickListener {

    private View rootView;
    private Activity activity;
    private List<Notification2> notifications = new ArrayList<>();
    private NotificationAdapter adapter;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is never invoked, and the host's menu items would
        // stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        this.inflater = inflater;
        activity = getActivity();
        setAdapter();

        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setAdapter() {
        // Replaces the contents of the field list, so calling this again does not duplicate
        // entries. When nothing is stored, no adapter is attached and only the empty message shows.
        notifications.clear();
        notifications.addAll(Notification2.getNotificationList());
        if(notifications !=null && (notifications.size()>0)){
            adapter = new NotificationAdapter(getActivity(), notifications, inflater,this);
            ((RecyclerView) rootView.findViewById(R.id.notification_listview)).setAdapter(adapter);
            ((RecyclerView) rootView.findViewById(R.id.notification_listview)).setLayoutManager(new LinearLayoutManager(getActivity()));
        } else rootView.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
    }

    // Hide option menu for this Fragment
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each lookup has to find its item: Menu.findItem returns null for an id the host menu
        // lacks, and setVisible on it would then throw.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem open_bill = menu.findItem(R.id.action_open_bill);
        MenuItem printer = menu.findItem(R.id.action_printer);
        MenuItem show_db = menu.findItem(R.id.action_showdb);
        MenuItem token = menu.findItem(R.id.action_token);
        MenuItem calender = menu.findItem(R.id.action_calender);
        MenuItem mail = menu.findItem(R.id.action_mail);
        MenuItem report_printer = menu.findItem(R.id.action_report_printer);
        MenuItem open_item = menu.findItem(R.id.action_open_item);
        searchItem.setVisible(false);
        open_bill.setVisible(false);
        printer.setVisible(false);
        show_db.setVisible(false);
        token.setVisible(false);
        calender.setVisible(false);
        mail.setVisible(false);
        report_printer.setVisible(false);
        open_item.setVisible(false);
    }

    @Override
    public void onClick(Notification2 item) {
        showDialog(item);
    }

    public void showDialog(final Notification2 item) {
        // The row is marked read before the dialog shows, so it counts as read however the dialog
        // is dismissed; the dialog's button only closes it.
        updateReadStatus(item.getID());
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getTitle())
                .setMessage(item.getMessage())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.ic_error_black_24dp)
                .show();
    }

    /**
     * Sets readStatus on the row whose ID equals Id, using a parameterized where clause; if no row
     * matches, nothing changes. Database errors are logged and not rethrown, so showDialog still
     * opens the dialog.
     */
    public void updateReadStatus(int Id){

        ContentValues data = new ContentValues();
        final String TABLE_ITEMS = "notifications";
        String where = "ID = ? ";
        data.put("readStatus", true);

        String whereArgs[] = new String[]{String.valueOf(Id)};
        try{
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(TABLE_ITEMS, data, where, whereArgs);
        }
        catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Reloads the list in place so the adapter keeps the same list reference. When no adapter
     * exists yet, setAdapter builds the list instead.
     */
    public void receivedNotifications(){
        if(adapter == null){
            setAdapter();
            return;
        }
        notifications.clear();
        notifications.addAll(Notification2.getNotificationList());
        adapter.notifyDataSetChanged();
        // Shows the empty message when the reloaded list has no entries.
        if(notifications !=null && (notifications.size()==0))
            rootView.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
    }
}
