// Stand-in for com.evretec.smartposapi.magcard.Magcard of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.magcard;

public class Magcard {
}
