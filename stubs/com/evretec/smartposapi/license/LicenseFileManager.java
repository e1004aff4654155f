// Stand-in for com.evretec.smartposapi.license.LicenseFileManager of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.license;

public class LicenseFileManager {
}
