// Stand-in for com.evretec.command.f.e_2 of the terminal vendor SDK (not served by any registry).
package com.evretec.command.f;

public class e_2 {
}
