// Stand-in for com.evretec.utils.log4j.Logger of the terminal vendor SDK (not served by any registry).
package com.evretec.utils.log4j;

public class Logger {
}
