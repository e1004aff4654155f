// Stand-in for com.evretec.utils.Log of the terminal vendor SDK (not served by any registry).
package com.evretec.utils;

public class Log {
}
