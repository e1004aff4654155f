/*
 * Receives printer state from PrinterService.getStatus through its setters and prints all four
 * fields, one per line, in toString. mIsHavePaper is a Boolean, so it prints null until set, while
 * the int fields print 0; the F100 path never sets mIsLowBattery.
 */
package com.bellevan.library.smartpos.printer;

public class PrinterStatus {
    private Boolean mIsHavePaper;
    private int mTemperature;
    private int mGray;
    private int mIsLowBattery;

    public void setmIsHavePaper(Boolean isHavePaper) {
        mIsHavePaper = isHavePaper;
    }

    public void setmTemperature(int temperature) {
        mTemperature = temperature;
    }

    public void setmGray(int gray) {
        mGray = gray;
    }

    public void setmIsLowBattery(int isLowBattery) {
        mIsLowBattery = isLowBattery;
    }

    @Override
    public String toString() {
            String statusInfo = "mIsHavePaper = " + mIsHavePaper + "\n"
                            + "mTemperature = " + mTemperature + "\n"
                            + "mGray = " + mGray + "\n"
                            + "mIsLowBattery = " + mIsLowBattery + "\n";
            return statusInfo;
    }
}
