// Stand-in for com.evretec.smartposapi.ped.Ped of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.ped;

public class Ped {
}
