// Stand-in for the mmsc serial library's SerialPortService: the service that opens the serial port
// named in the "serial" extra. That port is not present here, so the service stops itself.
package com.mmsc.serial;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SerialPortService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
