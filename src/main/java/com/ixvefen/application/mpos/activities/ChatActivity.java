/*
 * Shows a chat-support conversation that is kept in a local store, lets the user send new
 * messages, and adds messages that arrive as local broadcasts. One `messages` list is shared by
 * the adapter, the broadcast receiver, the reload in `getMessageList` and the send button.
 * `onCreate` must bind views, build the adapter and set listeners before `onResume` reloads the
 * list, because the reload calls the adapter. A send stores the message, shows it at once, then
 * posts it on a background `SendMessageTask`. That task marks the message as sent and refreshes
 * the list when the server accepts it.
 */
package com.ixvefen.application.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ChatAdapter;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ChatMessageStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Message;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Presentation layer for Chat Support
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Hidden in setupToolbar; this screen has no add action.
     */
    @BindView(R.id.tv_add_new)
    TextView ivPlus;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.chat_listview)
    RecyclerView chatListView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_empty)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.iv_send_msg)
    ImageView ivSendMsg;

    @BindView(R.id.et_message)
    EditText etMessage;

    /**
     * Backing list passed to ChatAdapter; it is only changed in place (clear, addAll, add) so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so it only changes
     * the list while the screen is in the foreground.
     */
    private BroadcastReceiver messageReceiver;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes this activity's base context, so
        // resources loaded here go through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must come before setupToolbar, setAdapter and setListener, which all use the bound view
        // fields.
        ButterKnife.bind(this);

        setupToolbar();
        // The adapter has to exist before setListener and onResume, since both call
        // adapter.notifyDataSetChanged.
        setAdapter();
        setListener();

        // Only type 2 on the "pushNotification" action that carries a non-null Message is handled;
        // any other type or a missing extra is ignored.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Extract data included in the Intent
                int messageType = intent.getIntExtra("type", -1);

                if (intent.getAction().equals("pushNotification")) {
                    if (messageType == 2) {
                        Message newMessage = (Message) intent.getSerializableExtra("message");

                        if (newMessage != null) {
                            messages.add(newMessage);
                            adapter.notifyDataSetChanged();
                            chatListView.setVisibility(View.VISIBLE);
                            emptyMsgLayout.setVisibility(View.GONE);
                            // Scrolls to the last index only when there are at least two items,
                            // for example index 4 when the list holds 5.
                            if (adapter.getItemCount() > 1) {
                                chatListView.getLayoutManager().smoothScrollToPosition(chatListView, null, adapter.getItemCount() - 1);
                            }
                        }
                    }
                }
            }
        };

    }

    /**
     * The receiver is registered first, then the list is rebuilt from the store, so a message
     * broadcast after that point is appended to the fresh list.
     */
    @Override
    protected void onResume() {
        // Register to receive messages.
        // We are registering an observer (messageReceiver) to receive Intents
        // with actions named "pushNotification".
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter("pushNotification"));

        //get new message list
        getMessageList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Broadcasts sent while paused don't reach this list; the next onResume rebuilds it from
        // ChatMessageStore.
        super.onPause();
    }

    // Config toolbar heading, back navigation and hide the plus button in the toolbar
    private void setupToolbar() {
        // Sets up the title and the back arrow and hides the plus button.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ivPlus.setVisibility(View.GONE);

        tvHeaderTitle.setText(getResources().getString(R.string.chat_support));

        // getNavigationIcon below depends on this icon being set first.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);

        // tint the back arrow icon of the toolbar
        mToolbar.getNavigationIcon().setTint(
                ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(
                ContextCompat.getColor(getApplicationContext(), R.color.blue));

        //back button on toolbar
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow acts like the system back button.
                onBackPressed();
            }
        });
    }

    // Set adapter to display previous messages stored in local sqlite database
    public void setAdapter() {
        // Stored ID converted to a String because ChatAdapter takes it in that form.
        String gcmUserID = String.valueOf(AppPreferences.getGcmUserID(this));

        // The adapter keeps a reference to messages, so later changes to it only need a notify
        // call.
        adapter = new ChatAdapter(this, messages, gcmUserID);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        chatListView.setLayoutManager(mLayoutManager);
        chatListView.setItemAnimator(new DefaultItemAnimator());
        chatListView.setAdapter(adapter);
    }

    // Get message list from local sqlite database
    public void getMessageList() {
        messages.clear();
        // Replaces the whole in-memory list with what the store holds, dropping anything only
        // added in memory.
        messages.addAll((ArrayList<Message>) ChatMessageStore.getMessageList());

        adapter.notifyDataSetChanged();
        chatListView.scrollToPosition(messages.size() - 1);

        // An empty list shows the empty-state layout and hides the RecyclerView; one or more
        // messages do the reverse.
        emptyMsgLayout.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
        chatListView.setVisibility(messages.size() > 0 ? View.VISIBLE : View.GONE);
    }

    // Config message send button click
    public void setListener() {
        // Builds, stores, shows and posts one message per tap.
        ivSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send message to web api
                if (etMessage.getText().toString().length() > 0) {

                    Message message = new Message();

                    // The local id is the last stored id plus one; for example, a last id of 41
                    // gives 42, and an empty table (-1) gives 1, the table's first ID. This id is
                    // later passed to updateMessageStatus when the send succeeds.
                    int lastMessageId = DatabaseHelper.getsInstance(ChatActivity.this).getLastMessageID();

                    message.setId(Math.max(lastMessageId, 0) + 1);
                    message.setMessage(etMessage.getText().toString());
                    message.setCreatedAt(CommonUtils.getCurrentDateTime());

                    // The User object only carries the stored ID; its name is never set here
                    // before getName is read.
                    User user = new User();
                    user.setId(String.valueOf(AppPreferences.getGcmUserID(ChatActivity.this)));

                    // The ID goes from number to string and back through StringUtils.parseInt.
                    message.setUserID(StringUtils.parseInt(user.getId()));
                    message.setUserName(user.getName());

                    //store data to database
                    ChatMessageStore.insertMessage(message);

                    // The message is shown right after the insert and before the network call, so
                    // it appears even if sending later fails.
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    chatListView.scrollToPosition(messages.size() - 1);

                    chatListView.setVisibility(View.VISIBLE);
                    emptyMsgLayout.setVisibility(View.GONE);

                    // THREAD_POOL_EXECUTOR lets several sends run in parallel instead of in the
                    // serial queue that plain execute uses.
                    new SendMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);

                    // Clearing the field is safe here because the task already holds the Message
                    // built from the text.
                    etMessage.setText("");
                }
            }
        });
    }


    /**
     * Posts one message as JSON and retries once with a new token on 401 or 403. On a valid
     * response it marks the message sent in memory and in the store; any exception or invalid
     * response yields false.
     */
    class SendMessageTask extends AsyncTask<Message, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Message... messages) {
            // Only the first argument is used; the click handler always passes exactly one.
            Message message = messages[0];

            try {
                List<String> users = new ArrayList<>();

                // Add the stored receiver ID, if any
                if (AppPreferences.getReceiverID(ChatActivity.this) != -1) {
                    users.add(String.valueOf(AppPreferences.getReceiverID(ChatActivity.this)));
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromUserID", message.getUserID());

                // A joined value of exactly "0" (a stored receiver ID of 0) is sent as an empty
                // string; any other value, such as "17", is sent unchanged.
                if (CommonUtils.joinList(users, ",").equalsIgnoreCase("0")) {
                    jsonObject.put("toUserIDs", "");
                } else {
                    jsonObject.put("toUserIDs", CommonUtils.joinList(users, ","));
                }

                jsonObject.put("message", message.getMessage());
                // This timestamp is taken when the request is built, so it can differ from the
                // createdAt set on the click.
                jsonObject.put("creationTimeLocal", CommonUtils.getCurrentDateTime());
                jsonObject.put("timezone", "Asia/Kolkata");

                // The response comes back as a map keyed by an integer; ErrorHelper reads the
                // status and validity from it.
                HashMap<Integer, String> resultMap = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(),
                        null, ApiUrls.getHeaders(), jsonObject.toString());

                // Only one retry is made; if the second response is still invalid, the task
                // returns false.
                if (ErrorHelper.getStatusCode(resultMap) == 403 || ErrorHelper.getStatusCode(resultMap) == 401) {
                    // session expired, get new o-auth token
                    ApiUrls.setOAuthToken();
                    resultMap = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(), null,
                            ApiUrls.getHeaders(), jsonObject.toString());
                }

                // The store row is found by the local ID given on the click, so the update hits
                // the row inserted there.
                if (ErrorHelper.isResponseValid(resultMap)) {
                    message.setSendStatus(true);
                    //message send status update
                    ChatMessageStore.updateMessageStatus(true, message.getId());
                    return true;
                }

            } catch (Exception ex) {
            }
            // Reached on an invalid response or on any exception; the message stays unsent in the
            // store and on screen.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread; only a success refreshes the list so the item reflects its
            // new send status.
            super.onPostExecute(success);

            if (success) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
