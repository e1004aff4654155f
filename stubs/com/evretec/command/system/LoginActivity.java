// Stand-in for com.evretec.command.system.LoginActivity of the terminal vendor SDK (not served by any registry).
package com.evretec.command.system;

public class LoginActivity {
}
