package com.ixvefen.application.mpos.models;

/**
 * A booking slot of the day, from its start to its end time; shown as "start - end".
 */
public class TimeSlot {

    String startTime;
    String endTime;

    public TimeSlot(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getDisplayTime() {
        return startTime + " - " + endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
