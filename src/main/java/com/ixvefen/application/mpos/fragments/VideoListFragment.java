/*
 * Lists a channel's latest videos from the YouTube Data API search endpoint and opens a player
 * activity when one is tapped. onCreateView clears the videos list, attaches YouTubeListAdapter to
 * the RecyclerView, shows the progress bar and queues a Volley JSON request. The response listener
 * turns each search result into a VideoItem, appends it to the list given to the adapter and then
 * refreshes the adapter; errors are only logged, and the progress bar is hidden. The options menu
 * hides every action while this screen is shown.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.PlayerViewDemoActivity;
import com.ixvefen.application.mpos.adapter.YouTubeListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.VideoItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListFragment extends Fragment implements YouTubeListAdapter.YoutubeListClickListener {
    private View rootView;
    private Activity activity;
    YouTubeListAdapter adapter;
    List<VideoItem> videos = new ArrayList<>();
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onPrepareOptionsMenu runs and can hide the host's actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_youtube_video, container,
                false);
        this.inflater = inflater;
        activity = getActivity();

        // The list is a field that outlives the view, so it is cleared before the adapter is
        // rebuilt; otherwise a second response would append duplicate rows.
        videos.clear();
        setVideoListAdapter();

        rootView.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);

        makeVideoRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a warning: the request in onCreateView has already been queued, whatever the
        // connection state.
        if (!CommonUtils.isConnectedToInternet(QBApp.getInstance())) {
            ErrorHelper.showToast(14);
        }
    }

    public void setVideoListAdapter() {
        // Passes this fragment as the click listener, so taps on a row arrive in onClick below.
        adapter = new YouTubeListAdapter(getActivity(), videos, inflater, this);
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.videoListview);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    public void makeVideoRequest() {
        // A search request sorted by date and capped at 20 results, asking for both the snippet
        // and id parts.
        String url = "https://www.googleapis.com/youtube/v3/search?key=YOUR_API_KEY&channelId=YOUR_CHANNEL_ID&part=snippet,id&order=date&maxResults=20";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);

                            JSONArray items = response.getJSONArray("items");

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject eachItem = items.getJSONObject(i);
                                if (eachItem != null) {
                                    if (eachItem.has("id")) {

                                        JSONObject id = eachItem.getJSONObject("id");
                                        if (id != null) {
                                            // Only results whose id object carries a videoId
                                            // become VideoItems, and other result kinds are
                                            // skipped; for example, an item whose id holds only a
                                            // channelId adds nothing.
                                            if (id.has("videoId")) {

                                                String video_id = id.getString("videoId");
                                                JSONObject snippet = eachItem.getJSONObject("snippet");
                                                String video_title = (snippet.getString("title"));
                                                String channelId = (snippet.getString("channelId"));
                                                String date = (snippet.getString("publishedAt"));
                                                String description = (snippet.getString("description"));
                                                JSONObject thumbs = snippet.getJSONObject("thumbnails");

                                                // The medium-size thumbnail URL is used for the list
                                                // image.
                                                String imageMEtadata = thumbs.getJSONObject("medium").getString("url");
                                                // The constructor takes id, thumbnail URL, channel
                                                // id, description, title and publish date, an order
                                                // that differs from the order the fields are read
                                                // above.
                                                VideoItem video = new VideoItem(video_id, imageMEtadata, channelId, description, video_title, date);
                                                videos.add(video);

                                            }
                                        }
                                    }
                                }
                            }

                            rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {

                            // A missing key or wrong type throws and ends parsing; items already
                            // added stay in the list, but notifyDataSetChanged is skipped.
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Failures are only logged and the progress bar hidden; no retry or user
                        // message follows.
                        ErrorHelper.LogD("Error: ",error.getMessage());
                        rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);

                    }
                });

        // Sent through the application-wide Volley queue held by QBApp.
        QBApp.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onClick(VideoItem video) {

        Intent intent = new Intent(getActivity(), PlayerViewDemoActivity.class);
        // The player activity receives the video id under the VIDEO_ID extra key.
        intent.putExtra("VIDEO_ID", video.getVideoId());
        startActivity(intent);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_search);        // Not to show menu options
        MenuItem bill = menu.findItem(R.id.action_open_item);     // Not to show menu options
        MenuItem print = menu.findItem(R.id.action_printer);       // Not to show menu options
        MenuItem crash_data = menu.findItem(R.id.action_showdb);  // Not to show menu options
        MenuItem generate_token = menu.findItem(R.id.action_token);  // Not to show menu options
        MenuItem calender = menu.findItem(R.id.action_calender);  // Not to show menu options
        MenuItem mail = menu.findItem(R.id.action_mail);          // Not to show menu options
        MenuItem report_print = menu.findItem(R.id.action_report_printer);          // Not to show menu options
        MenuItem itemBill = menu.findItem(R.id.action_open_bill);          // Not to show menu options
        // These calls have no null checks, so the host menu must define every one of these nine
        // ids or a NullPointerException is thrown.
        item.setVisible(false);
        bill.setVisible(false);
        print.setVisible(false);
        crash_data.setVisible(false);
        generate_token.setVisible(false);
        calender.setVisible(false);
        mail.setVisible(false);
        report_print.setVisible(false);
        itemBill.setVisible(false);

    }
}
