/*
 * Records wall-clock instants as java.sql.Date values: start() stamps the start time and stop()
 * stamps the stop time, each from System.currentTimeMillis().
 */
package com.tormerix.utils;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ElapsedTimer {
    private Date startTime = null;
    private Date stopTime = null;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void start() {
        this.startTime = new Date(System.currentTimeMillis());
    }

    public void stop() {
        this.stopTime = new Date(System.currentTimeMillis());
    }
}
