// Stand-in for com.sunyard.smartposapi.emv2.AsyncEmvCallback of the terminal vendor SDK (not served by any registry).
package com.sunyard.smartposapi.emv2;

public interface AsyncEmvCallback {
}
