// Stand-in for com.evretec.smartposapi.systemupdate.util.BytesUtil of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.systemupdate.util;

public class BytesUtil {
}
