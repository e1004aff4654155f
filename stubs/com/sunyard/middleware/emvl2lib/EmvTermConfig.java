// Stand-in for com.sunyard.middleware.emvl2lib.EmvTermConfig of the terminal vendor SDK (not served by any registry).
package com.sunyard.middleware.emvl2lib;

public class EmvTermConfig {
}
