// Stand-in for com.evretec.smartposapi.card.rf.NfcCommInfo of the evretec smart-POS SDK (not served by any registry):
// the answer to a contactless data exchange. The sources only pass it on, so it has no members here.
package com.evretec.smartposapi.card.rf;

public class NfcCommInfo {
}
