/*
 * Keeps the latest battery figures from ACTION_BATTERY_CHANGED broadcasts, registering its
 * receiver on construction, and reports the charge as a percentage of the scale.
 */
package com.tormerix.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tormerix.base.activity.BaseBinder;

public class BatteryMonitor extends BaseBinder {
    /**
     * Both start at 100, so getBatteryLevel reports 100 before the first broadcast arrives.
     */
    private int level = 100;
    private int scale = 100;
    private int status;
    private int voltage;
    private int temperature;

    public BatteryMonitor(Context context) {
        this.context = context;
        // The batteryReceiver field initializer runs before this constructor body, so the receiver
        // already exists when it is registered.
        registerBatteryReceiver();
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }
    };


    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so the last known battery state is delivered soon
        // after registering, without waiting for a change.
        context.registerReceiver(batteryReceiver, filter);
    }

    /**
     * Returns the battery charge as a percentage of the reported scale.
     */
    public int getBatteryLevel() {
        // Integer math truncates: level 37 with scale 50 gives 3700 / 50 = 74.
        return (level * 100 / scale);
    }


    public String toString() {
        return "intLevel:" + level + ","
                + "intScale:" + scale + "," + "status:" + status + "," + "voltage:" + voltage + ","
                + "temperature:" + temperature;
    }
}
