// Stand-in for com.evretec.smartposapi.device.usagerecord.UsageRecordManager of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.device.usagerecord;

public class UsageRecordManager {
}
