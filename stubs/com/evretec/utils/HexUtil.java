// Stand-in for com.evretec.utils.HexUtil of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class HexUtil {
}
