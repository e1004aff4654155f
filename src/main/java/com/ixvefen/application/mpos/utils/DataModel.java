package com.ixvefen.application.mpos.utils;

/** What a message to the customer display carries, named in the message's "dataModel" field. */
public enum DataModel {
    TEXT, IMAGES, VIDEOS, REMOVE_FOLDERS
}
