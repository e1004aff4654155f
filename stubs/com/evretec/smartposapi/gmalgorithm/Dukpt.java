// Stand-in for com.evretec.smartposapi.gmalgorithm.Dukpt of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.gmalgorithm;

public class Dukpt {
}
