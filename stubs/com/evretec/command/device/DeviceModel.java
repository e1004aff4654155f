// Stand-in for com.evretec.command.device.DeviceModel of the terminal vendor SDK (not served by any registry).
package com.evretec.command.device;

public class DeviceModel {
}
