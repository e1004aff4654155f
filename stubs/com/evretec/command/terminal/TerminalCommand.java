// Stand-in for com.evretec.command.terminal.TerminalCommand of the terminal vendor SDK (not served by any registry).
package com.evretec.command.terminal;

public class TerminalCommand {
}
