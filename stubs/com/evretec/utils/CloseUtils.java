// Stand-in for com.evretec.utils.CloseUtils of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class CloseUtils {
}
