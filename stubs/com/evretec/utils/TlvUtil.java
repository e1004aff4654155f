// Stand-in for com.evretec.utils.TlvUtil of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class TlvUtil {
}
