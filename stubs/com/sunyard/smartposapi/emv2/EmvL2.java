// Stand-in for com.sunyard.smartposapi.emv2.EmvL2 of the terminal vendor SDK (not served by any registry).
package com.sunyard.smartposapi.emv2;

public class EmvL2 {
}
