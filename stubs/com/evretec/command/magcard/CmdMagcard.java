// Stand-in for com.evretec.command.magcard.CmdMagcard of the terminal vendor SDK (not served by any registry).
package com.evretec.command.magcard;

public class CmdMagcard {
}
