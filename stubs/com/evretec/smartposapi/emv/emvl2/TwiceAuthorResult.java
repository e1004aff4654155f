// Stand-in for com.evretec.smartposapi.emv.emvl2.TwiceAuthorResult of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.emv.emvl2;

public class TwiceAuthorResult {
}
