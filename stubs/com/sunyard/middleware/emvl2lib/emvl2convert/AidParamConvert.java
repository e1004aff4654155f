// Stand-in for com.sunyard.middleware.emvl2lib.emvl2convert.AidParamConvert of the terminal vendor SDK (not served by any registry).
package com.sunyard.middleware.emvl2lib.emvl2convert;

public class AidParamConvert {
}
