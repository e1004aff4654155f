// Stand-in for com.evretec.utils.SHA256Util of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class SHA256Util {
}
