// Stand-in for com.evretec.command.f.d_2 of the terminal vendor SDK (not served by any registry).
package com.evretec.command.f;

public class d_2 {
}
