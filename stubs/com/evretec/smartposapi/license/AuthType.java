// Stand-in for com.evretec.smartposapi.license.AuthType of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.license;

public enum AuthType {
}
