// Stand-in for com.evretec.smartposapi.license.AuthType of the evretec smart-POS SDK (not served by any registry): the licensed features.
package com.evretec.smartposapi.license;

public enum AuthType {
    QRCODE, ID_CARD, FACE, PLATE
}
