// Stand-in for com.evretec.SoSDKManager of the evretec smart-POS SDK: the platform system service for keys, LEDs, the status bar
// and the secure processor (K21). It keeps every state it is set to; IMEI/MEID are those of a terminal without a modem.
package com.evretec;

public class SoSDKManager {
    public static final String API_VERSION = "1.0";
    private boolean k21UsingTP, k21PowerUp = true, keyHome = true, keyPower = true, keyRecent = true;
    private boolean ledGreen, ledRed, statusbar = true;

    public int setK21UsingTP(boolean usingTP) {
        k21UsingTP = usingTP;
        return 0;
    }

    public boolean getK21UsingTPState() {
        return k21UsingTP;
    }

    /** No tamper event has been recorded. */
    public boolean getK21SecurityStatus() {
        return true;
    }

    public boolean wakeUpK21() {
        k21PowerUp = true;
        return true;
    }

    public void setK21PowerUp(boolean powerUp) {
        k21PowerUp = powerUp;
    }

    public boolean getK21PowerUpState() {
        return k21PowerUp;
    }

    public boolean resetSecIC() {
        k21PowerUp = true;
        return true;
    }

    public boolean resetSecICWithoutVoltage() {
        return true;
    }

    public String getIMEI() {
        return "";
    }

    public String getMEID() {
        return "";
    }

    public String getSoSDKApiVersion() {
        return API_VERSION;
    }

    public void setKeyHomeState(boolean enabled) {
        keyHome = enabled;
    }

    public boolean getKeyHomeState() {
        return keyHome;
    }

    public void setKeyPowerState(boolean enabled) {
        keyPower = enabled;
    }

    public boolean getKeyPowerState() {
        return keyPower;
    }

    public void setKeyRecentState(boolean enabled) {
        keyRecent = enabled;
    }

    public boolean getKeyRecentState() {
        return keyRecent;
    }

    public void setPowerLedGreenState(boolean enabled) {
        ledGreen = enabled;
    }

    public boolean getPowerLedGreenState() {
        return ledGreen;
    }

    public void setPowerLedRedState(boolean enabled) {
        ledRed = enabled;
    }

    public boolean getPowerLedRedState() {
        return ledRed;
    }

    public void setStatusbarState(boolean enabled) {
        statusbar = enabled;
    }

    public boolean getStatusbarState() {
        return statusbar;
    }
}
