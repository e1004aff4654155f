/*
 * Lists the merchant's loyalty programs and lets the user edit or delete one. onCreate reads the
 * merchant and terminal IDs from preferences and sends a pipe-delimited list request with id 101
 * through TcpActionRequest. setResponseCallback routes each reply by id, and showRewards turns a
 * list reply into RewardModel rows for RewardAdapter. A row's edit icon passes its RewardModel to
 * the Visit, Value or VisitValue screen. Its delete icon copies the row into the activity's fields
 * and asks for confirmation, then sends a delete request with id 102. A successful delete reply
 * triggers a fresh list request.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivio.functions.CommonUtils;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.StringIds;
import com.zalnetor.AppResources.ViewIds;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProgramEditDelete extends Activity implements View.OnClickListener, responseCallback {

    ListView rewardList;
    RewardAdapter adapter;
    ArrayList<RewardModel> rewards;
    RelativeLayout backLayout, contentLayout;
    ArrayList<String> names;
    /**
     * Fields of the row picked for deletion are copied in by the delete icon's listener and read
     * by requestDelete. status and message hold the last delete reply.
     */
    String value, visit, progCode, progDesc, fromDate, toDate, progType, status, message, response;
    String terminalId, merchantId;
    /**
     * Filled by sendRequest before each request.
     */
    private String portNumber = "";
    int selectedIndex = 0;
    /**
     * Set to 1 once a delete has started. From then on, showRewards no longer shows the server's
     * message when a list reply has a non-zero status.
     */
    int deleteMode = 0;

    /**
     * Builds a non-cancelable Yes/No dialog. Yes sends the delete only when a connection is
     * available and otherwise shows the no-internet message. Both buttons close the dialog.
     */
    private void showDeleteConfirm() {

        AlertDialog.Builder confirm = new AlertDialog.Builder(this);
        confirm.setCancelable(false);
        TextView textView = new TextView(this);
        textView.setText("Are you sure you want to delete?");
        textView.setPadding(10, 35, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15f);
        confirm.setView(textView);
        confirm.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isInternetAvailable(ProgramEditDelete.this)) {
                    requestDelete();
                } else {
                    OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                            getResources().getString(StringIds.no_internet));
                }
                dialog.dismiss();
            }
        });
        confirm.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = confirm.create();
        alert.show();

    }

    /**
     * Parses a list reply on the UI thread. A fresh rewards list is built each time, but the
     * adapter is only replaced when the reply is non-empty valid JSON and parsing reaches a
     * setAdapter call. Null, empty or non-JSON replies leave the current list on screen.
     */
    private void showRewards(final String response) {
        ProgramEditDelete.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewards = new ArrayList<>();
                try {
                    if (response != null &&
                            !response.equalsIgnoreCase("") &&
                            isJSONValid(response)) {
                        JSONObject jso = new JSONObject(response);
                        // With status 0, Msg is read as an array of program objects. With any
                        // other status, Msg is read as text.
                        if (jso.getInt("status") == 0) {
                            JSONArray jArray = jso.getJSONArray("Msg");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);
                                RewardModel rewardModel = new RewardModel();
                                rewardModel.setProgramType(json_data
                                        .getString("ProgramType"));
                                rewardModel.setProgcode(json_data
                                        .getString("ProgramCode"));

                                // If the description is not valid URL encoding, decode throws
                                // IllegalArgumentException and the row keeps a null description.
                                String dsc = null;
                                try {
                                    dsc = URLDecoder.decode(json_data.getString("ProgramDesc"), "UTF-8");
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                rewardModel.setProgdesc(dsc);
                                rewardModel.setVisit(json_data.getString("Visit"));
                                rewardModel.setValue(json_data.getString("Value"));
                                rewardModel.setFromdate(json_data
                                        .getString("FromDate"));
                                rewardModel.setTodate(json_data
                                        .getString("ToDate"));
                                // The customer name gets the raw, still-encoded description, not
                                // the decoded one.
                                rewardModel.setCust_name(json_data
                                        .getString("ProgramDesc"));
                                rewards.add(rewardModel);
                            }
                            Log.e("Json array list", rewards + "");
                            adapter = new RewardAdapter(ProgramEditDelete.this, rewards);
                            rewardList.setAdapter(adapter);

                        } else {
                            // Once deleteMode is 1, the server text is skipped here because
                            // handleDeleteResponse already shows the delete result. The empty
                            // rewards list is still bound, which clears the screen.
                            if (deleteMode != 1) {
                                OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                                        jso.getString("Msg"));
                            }
                            Log.e("Json array list", rewards + "");
                            adapter = new RewardAdapter(ProgramEditDelete.this, rewards);
                            rewardList.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Resolves the port, then hands the request to TcpActionRequest with this activity as the
     * responseCallback. The same requestId fills both id arguments, and setResponseCallback
     * dispatches on 101 or 102. Failures are only printed, never reported to the user.
     */
    private void sendRequest(String request, int requestId) {
        Exception e;
        try {
            portNumber = OfflineTxnFileUtils.funGetPortForRequest(ProgramEditDelete.this);
            // An empty port from the lookup, or an exception thrown by it, falls back to the fixed
            // default port.
            if (portNumber.isEmpty()) {
                portNumber = "7986";
            }
        } catch (Exception ex) {
            try {
                portNumber = "7986";
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return;
            }
        }

        try {

            TcpActionRequest actionRequest = new TcpActionRequest(this, ProgramEditDelete.this);
            actionRequest.DoAction(portNumber,
                    requestId,
                    requestId, request,
                    getResources().getString(StringIds.tcp_server));
        } catch (
                Exception e3) {
            e = e3;
            e.printStackTrace();
        }
    }

    /**
     * Builds the list request from the list prefix followed by merchantId, terminalId, app version
     * tag, country code and platform code, joined with '|'. A null ID from preferences appears as
     * the text null through string concatenation.
     */
    private void requestRewards() {

        String message = OfflineTxnFileUtils.programListPrefix
                + merchantId
                + "|"
                + terminalId
                + "|"
                + WebServiceClient.appVersionTag
                + "|" + OfflineTxnFileUtils.countryCode
                + "|" + WebServiceClient.platformCode;

        Log.e("Message", message);


        try {
            sendRequest(message, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the delete reply on the UI thread and keeps status and message in the activity's
     * fields. On status "0" it re-requests the list so the deleted row disappears, then shows the
     * server message. Any other status only shows the message. Invalid JSON is ignored.
     */
    private void handleDeleteResponse(final String result) {
        ProgramEditDelete.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                response = result;
                if (response != null &&
                        !response.equalsIgnoreCase("")
                        && isJSONValid(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // Android's getString returns a numeric value as text, so a reply whose
                        // status is the number 0 still matches "0".
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("Msg");
                        if (status.equals("0")) {

                            if (CommonUtils.isInternetAvailable(ProgramEditDelete.this)) {
                                requestRewards();
                            } else {
                                OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                                        getResources().getString(StringIds.no_internet));
                            }
                            OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                                    message);

                        } else {
                            OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                                    message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Relies on the delete icon's listener having filled progCode, progDesc, visit, fromDate,
     * toDate and value before Yes is pressed.
     */
    private void requestDelete() {

        // Fields are joined with '|' in this order: merchantId, terminalId, progCode, trimmed
        // description, visit, trimmed dates, value, then platform code and app version tag. Those
        // last two come in reverse of their order in the list request. visit goes through
        // Integer.parseInt, so "05" is sent as 5, and a non-numeric visit throws
        // NumberFormatException before sendRequest is reached.
        String message = OfflineTxnFileUtils.programDeletePrefix
                + merchantId
                + "|"
                + terminalId
                + "|"
                + progCode
                + "|"
                + progDesc.trim()
                + "|"
                + Integer.parseInt(visit)
                + "|"
                + fromDate.trim()
                + "|"
                + toDate.trim()
                + "|"
                + value
                + "|" + WebServiceClient.platformCode
                + "|" + WebServiceClient.appVersionTag;

        Log.e("Message", message);

        try {
            sendRequest(message, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Returns true for text that parses as either a JSON object or a JSON array. Array text passes
     * this check, so the callers' following new JSONObject throws and their catch block handles
     * it.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * super.onBackPressed finishes this screen. ProgramType finished itself when it opened this
     * one, so it is started again here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ProgramEditDelete.this, ProgramType.class);
        startActivity(intent);
        finish();

    }

    /**
     * Like onBackPressed, the back bar starts ProgramType again.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.back_layout) {
            Intent intent = new Intent(ProgramEditDelete.this, ProgramType.class);
            startActivity(intent);
            ProgramEditDelete.this.finish();
        }
    }

    /**
     * Reads the IDs with a null default. The list is loaded only when a connection is available;
     * otherwise it stays empty and the no-internet message is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_program_edit_delete);
        this.backLayout = this.findViewById(ViewIds.back_layout);
        this.backLayout.setOnClickListener(this);
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
        rewardList = findViewById(ViewIds.program_list);
        names = new ArrayList<>();
        contentLayout = findViewById(ViewIds.content_layout);

        // Load the reward programs
        if (CommonUtils.isInternetAvailable(this)) {
            requestRewards();
        } else {
            OfflineTxnFileUtils.showMessageDialog(ProgramEditDelete.this,
                    getResources().getString(StringIds.no_internet));
        }
    }

    /**
     * Adds nothing, so the list is refreshed only on creation and after a successful delete.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Dispatches replies by request id: 101 goes to showRewards and 102 to handleDeleteResponse,
     * and other ids are dropped. A null or empty reply of any id shows a long no-response toast.
     * All UI work is posted with runOnUiThread, so this can be called off the main thread.
     */
    @Override
    public void setResponseCallback(final String response, Integer requestId) {
        if (response != null &&
                !response.equals("")) {
            switch (requestId) {
                case 101:
                    showRewards(response);
                    break;
                case 102:
                    handleDeleteResponse(response);
                    break;

            }
        } else {
            ProgramEditDelete.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(StringIds.no_response),
                            Toast.LENGTH_LONG).show();
                }
            });

        }

        return;

    }

    /**
     * Binds RewardModel rows to list rows and owns each row's edit and delete actions. These
     * actions write the enclosing activity's selection fields.
     */
    class RewardAdapter extends BaseAdapter {

        ArrayList<RewardModel> rewards;
        Context context;

        RewardAdapter(Context context, ArrayList<RewardModel> rewardModels) {
            this.rewards = rewardModels;
            this.context = context;
        }

        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater)
                    getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;

            // A row view is inflated once and then reused through the ViewHolder in its tag. For
            // this reason, listeners and the delete tag are set again on each bind so they match
            // the current position.
            if (convertView == null) {

                convertView = mInflater.inflate(LayoutIds.program_edit_delete_row, null);
                holder = new ViewHolder();
                holder.descView = convertView.findViewById(ViewIds.program_desc);
                holder.editIcon = convertView.findViewById(ViewIds.edit_icon);
                holder.deleteIcon = convertView.findViewById(ViewIds.delete_icon);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            final RewardModel row_pos = rewards.get(position);
            // progType is overwritten for each row bound, so between clicks it holds the type of
            // the last row drawn. The click handlers read it again from the model.
            progType = row_pos.getProgramType();
            holder.descView.setText(row_pos.getProgdesc());
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final RewardModel rewardModel = rewards.get(position);
                    progCode = rewardModel.getProgcode();
                    progType = rewardModel.getProgramType();

                    // Types are compared case-insensitively, and any type other than Visit or
                    // Value opens VisitValue. Each branch passes the model as a Serializable extra
                    // with its own Update flag and finishes this screen.
                    if (progType.equalsIgnoreCase("Visit")) {
                        Intent intent = new Intent(ProgramEditDelete.this, Visit.class);
                        intent.putExtra("Update", "VisitUpdate");
                        intent.putExtra("RewardModel", rewardModel);
                        startActivity(intent);
                        finish();
                    } else if (progType.equalsIgnoreCase("Value")) {
                        Intent intent = new Intent(ProgramEditDelete.this, Value.class);
                        intent.putExtra("Update", "ValueUpdate");
                        intent.putExtra("RewardModel", rewardModel);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(ProgramEditDelete.this, VisitValue.class);
                        intent.putExtra("Update", "VisitValueUpdate");
                        intent.putExtra("RewardModel", rewardModel);
                        startActivity(intent);
                        finish();
                    }


                }
            });

            // The tag is rewritten on each bind, so a reused row's delete icon reports the
            // position it now shows. selectedIndex reads it back.
            holder.deleteIcon.setTag(position);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RewardModel rewardModel = rewards.get(position);
                    progCode = rewardModel.getProgcode();
                    progType = rewardModel.getProgramType();
                    fromDate = row_pos.getFromdate();
                    toDate = rewardModel.getTodate();
                    progDesc = rewardModel.getProgdesc();
                    value = rewardModel.getValue();
                    visit = rewardModel.getVisit();
                    selectedIndex = (int) holder.deleteIcon.getTag();
                    ProgramEditDelete.this.showDeleteConfirm();
                    // Setting this after showing the dialog still comes before any reply, because
                    // the delete is only sent once Yes is pressed.
                    deleteMode = 1;

                }
            });

            return convertView;
        }

        private class ViewHolder {

            TextView descView;
            ImageView editIcon;
            ImageView deleteIcon;
        }
    }
}
