// Stand-in for com.evretec.command.Transfer of the terminal vendor SDK (not served by any registry).
package com.evretec.command;

public class Transfer {
}
