/*
 * Holds one guide video's details as plain strings, set together by the constructor and changeable
 * one by one through the setters. Nothing here parses or checks them, so the publishing date and
 * image address stay in whatever text form the caller passed.
 */
package com.ixvefen.application.mpos.models;

/**
 * A guide video of the app's channel: its video ID, thumbnail address, channel, description, title
 * and publishing date.
 */
public class VideoItem {

    String videoId;
    String imageUrl;
    String channelId;
    String description;
    String title;
    String publishingDate;

    /**
     * The order is videoId, imageUrl, channelId, description, title, publishingDate; all six are
     * Strings, so a swapped pair compiles without complaint.
     */
    public VideoItem(String videoId, String imageUrl, String channelId, String description, String title,
                     String publishingDate) {
        this.videoId = videoId;
        this.imageUrl = imageUrl;
        this.channelId = channelId;
        this.description = description;
        this.title = title;
        this.publishingDate = publishingDate;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishingDate() {
        return publishingDate;
    }

    public void setPublishingDate(String publishingDate) {
        this.publishingDate = publishingDate;
    }
}
