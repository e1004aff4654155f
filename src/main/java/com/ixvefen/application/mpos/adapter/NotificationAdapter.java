/*
 * Lists notifications with their title, message, formatted creation time and a read marker,
 * colored green when read and red when unread. Tapping a row's content marks that notification
 * read on the model object itself. It then rebinds all rows so the marker turns green and hands
 * the item to the click listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Notification2;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    OnNotificationClickListener clickListener;
    List<Notification2> items = Collections.emptyList();


    public NotificationAdapter(Context context,List<Notification2>items,LayoutInflater inflater,OnNotificationClickListener clickListener){
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.clickListener = clickListener;
    }



    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_list_snippet,parent,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final Notification2 item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.messageText.setText(item.getMessage());
        holder.timeText.setText(CommonUtils.convertDateStringFormat(item.getCreationTime()));

        // The color is set on both branches because a recycled holder keeps the previous row's
        // marker color.
        if(item.getReadStatus())
            holder.readIcon.setTextColor(context.getResources().getColor(R.color.green));
        else
            holder.readIcon.setTextColor(context.getResources().getColor(R.color.red));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is marked read before the listener runs, so the listener already sees
                // read status true.
                item.setReadStatus(true);
                notifyDataSetChanged();
                clickListener.onClick(item);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView messageText;
        TextView readIcon;
        TextView timeText;
        LinearLayout contentLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.no_title);
            messageText = (TextView)itemView.findViewById(R.id.no_message);
            readIcon  =(TextView)itemView.findViewById(R.id.read_icon);
            timeText =(TextView)itemView.findViewById(R.id.no_time);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.content_layout);
        }
    }
     /**
      * Callback that receives the notification whose row was tapped, after it has been marked
      * read.
      */
     public interface OnNotificationClickListener {
         void onClick(Notification2 item);
    }
}
