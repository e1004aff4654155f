// Stand-in for com.evretec.smartposapi.terminal.TerminalManager of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.terminal;

public class TerminalManager {
}
