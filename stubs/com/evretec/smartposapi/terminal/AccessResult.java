// Stand-in for com.evretec.smartposapi.terminal.AccessResult of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.terminal;

public class AccessResult {
}
