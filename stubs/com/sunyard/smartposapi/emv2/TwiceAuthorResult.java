// Stand-in for com.sunyard.smartposapi.emv2.TwiceAuthorResult of the terminal vendor SDK (not served by any registry).
package com.sunyard.smartposapi.emv2;

public class TwiceAuthorResult {
}
