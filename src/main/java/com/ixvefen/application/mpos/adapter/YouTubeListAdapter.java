/*
 * Lists videos with a title, description and thumbnail, and passes the tapped video to a
 * YoutubeListClickListener. Thumbnails are loaded with Picasso on each bind and bypass its memory
 * cache, so scrolling back to a row fetches the image again. The adapter shows the list it was
 * given and keeps no other state.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.VideoItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class YouTubeListAdapter extends RecyclerView.Adapter<YouTubeListAdapter.VideoViewHolder> {

    List<VideoItem> videos = Collections.emptyList();
    /**
     * Obtained from the application instance when the adapter is created, so that instance must
     * exist first.
     */
    ImageLoader imageLoader = QBApp.getInstance().getImageLoader();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Called without a null check when a row is tapped, so it must be supplied in the constructor.
     */
    private YoutubeListClickListener clickListener;

    public YouTubeListAdapter(Context context, List<VideoItem> videoList, LayoutInflater inflater, YoutubeListClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.videos = videoList;
        this.clickListener = listener;
    }

    /**
     * Inflates rows with the inflater passed to the constructor rather than one taken from the
     * parent.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.youtube_video_list_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.titleText.setText(video.getTitle());
        String date = video.getPublishingDate();
        int index = date.indexOf("T");
        holder.descriptionText.setText(video.getDescription());

        // fit() sizes the image to the thumbnail view and centerCrop() fills it. NO_CACHE and
        // NO_STORE stop Picasso from reading or writing its memory cache. The default image shows
        // while loading and also replaces a failed load.
        Picasso.with(context)
                .load(video.getImageUrl())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(holder.thumbnail);

        // The listener is set on each bind so a recycled row reports the video it now shows. Taps
        // land on the container layout, not the whole row view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holds the row's views, found once when the row is created, so binding only sets their
     * content.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descriptionText;
        ImageView thumbnail;
        LinearLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_video_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            thumbnail = (ImageView) itemView.findViewById(R.id.networkImageView);
            container = (LinearLayout) itemView.findViewById(R.id.container_layout);
        }
    }

    public interface YoutubeListClickListener {
        void onClick(VideoItem videoItem);
    }
}
