// Stand-in for the WisePad SDK's card brands (CardBrand).
// No registry serves this SDK; constants are only those the sources use.
package com.mivanor.wisepad.sdk.view;

public enum CardBrand {
    VISA, MASTER, MAESTRO, RUPAY, EXPRESS, DINERS, DISCOVER, JCB, UNKNOWN
}
