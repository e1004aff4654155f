// Stand-in for com.evretec.k21gpio.K21GpioController of the evretec smart-POS SDK: the GPIO lines of the secure
// processor (K21). It keeps the values it is set to.
package com.evretec.k21gpio;

import java.util.HashMap;
import java.util.Map;

public class K21GpioController {
    private final Map<Integer, Integer> values = new HashMap<>();
    private boolean powered;

    public int X990SetGpioValue(int gpio, int value) {
        values.put(gpio, value);
        return 0;
    }

    public void K21PowerOn() {
        powered = true;
    }

    public void K21PowerOff() {
        powered = false;
    }
}
