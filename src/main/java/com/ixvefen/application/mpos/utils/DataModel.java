package com.ixvefen.application.mpos.utils;

/** What a message to the customer display asks it to show or do, named as the display reads it. */
public enum DataModel {
    TEXT, IMAGES, VIDEOS, REMOVE_FOLDERS
}
