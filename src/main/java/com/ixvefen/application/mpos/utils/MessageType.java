/*
 * Integer codes that classify a message as normal, error, tip, data or warning.
 */
package com.ixvefen.application.mpos.utils;

public class MessageType {
    public static final int NORMAL = 0;
    public static final int ERROR = 1;// error msg..
    public static final int TIP = 2;// recommendations..
    public static final int DATA = 3;
    public static final int WARN = 4;// warning
}
