// Stand-in for com.evretec.utils.CommonUtil of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class CommonUtil {
}
