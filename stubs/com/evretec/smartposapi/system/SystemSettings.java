// Stand-in for com.evretec.smartposapi.system.SystemSettings of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.system;

public class SystemSettings {
}
