// Stand-in for com.evretec.smartposapi.license.LicenseDownloader of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.license;

public class LicenseDownloader {
}
