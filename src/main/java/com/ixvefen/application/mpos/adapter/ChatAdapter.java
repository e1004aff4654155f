/*
 * Shows chat messages in a RecyclerView, using one layout for the current user's messages and
 * another for everyone else's. getItemViewType compares each message's user id with currentUserId,
 * and onCreateViewHolder picks the layout from that type. Binding fills the text, a short
 * timestamp and, where the layout has one, a sent or sending status. getTimeStamp depends on the
 * static today field, which the constructor sets, so a ChatAdapter must be built before
 * getTimeStamp is called.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private static String TAG = "j";
    private ArrayList<Message> messages;
    private int SELF_VIEW_TYPE = 100;
    private String currentUserId;
    /**
     * Day of month captured when an adapter is built; it is static, so all instances and the
     * static getTimeStamp share the latest value.
     */
    private static String today;

    public ChatAdapter(Context context, ArrayList<Message> messages, String currentUserId) {
        this.context = context;
        this.messages = messages;
        this.currentUserId = currentUserId;
        // Stores only the day number, for example "7", which getTimeStamp pads to two digits.
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        // Only SELF_VIEW_TYPE selects the self layout; every other type value inflates the
        // other-user layout.
        if (viewType == SELF_VIEW_TYPE)
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_self, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_other, parent, false);

        return new ChatViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The user id is turned into a string so it can be compared with currentUserId. A match
        // returns 100; any other message returns its position.
        return String.valueOf(messages.get(position).getUserID()).equals(
                currentUserId) ? SELF_VIEW_TYPE : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Message message = messages.get(position);
        final ChatViewHolder chatViewHolder = (ChatViewHolder) holder;

        chatViewHolder.messageText.setText(message.getMessage());
        String created = getTimeStamp(message.getCreatedAt());
        String name = message.getUserName();
        chatViewHolder.timestampText.setText(created);
        // sendingStatusText is null when the inflated layout has no sending_status view, so the
        // status is set only when that view exists.
        if (chatViewHolder.sendingStatusText != null)
            if (message.isSendStatus())
                chatViewHolder.sendingStatusText.setText(R.string.sent);
            else
                chatViewHolder.sendingStatusText.setText(R.string.sending);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss". A date whose day of month equals today shows as "03:15 PM";
     * any other day shows as "07 Mar, 03:15 PM". An unparseable string is logged and gives "".
     */
    public static String getTimeStamp(String dateStr) {

        String timestamp = "";

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // Pads to two digits so "7" becomes "07" and matches the "dd" output below.
        today = (today.length() < 2 ? "0" + today : today);

        try {
            Date date = format.parse(dateStr);
            SimpleDateFormat todayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
            String dateToday = todayFormat.format(date);
            format = dateToday.equals(today) ? new SimpleDateFormat(
                    "hh:mm a", Locale.ENGLISH)
                    : new SimpleDateFormat("dd LLL, hh:mm a",
                    Locale.ENGLISH);
            timestamp = format.format(date);
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return timestamp;
    }

    /**
     * The field initializers run after super(itemView), so itemView is already set when each
     * lookup runs.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView messageText = itemView.findViewById(R.id.message);
        TextView timestampText = itemView.findViewById(R.id.timestamp);
        TextView sendingStatusText = itemView.findViewById(R.id.sending_status);
        ImageView sentImage = itemView.findViewById(R.id.sent_image);

        public ChatViewHolder(View itemView) {
            super(itemView);

        }
    }
}
