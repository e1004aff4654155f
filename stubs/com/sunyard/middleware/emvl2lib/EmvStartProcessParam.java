// Stand-in for com.sunyard.middleware.emvl2lib.EmvStartProcessParam of the terminal vendor SDK (not served by any registry).
package com.sunyard.middleware.emvl2lib;

public class EmvStartProcessParam {
}
