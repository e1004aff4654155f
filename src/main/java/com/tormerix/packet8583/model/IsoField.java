/*
 * Serializable holder for one field of a packet layout: its id, type, length, alignment, length
 * encoding, fill and supplementary characters, and its value as both a string and bytes. It can
 * carry a nested IsoPackageChild list, with the hasChild and checked flags beside it. The
 * constructor gives the settings defaults, and toString dumps every setting.
 */
package com.tormerix.packet8583.model;

import java.io.Serializable;
import java.util.Arrays;

public class IsoField implements Serializable {
    private String id;
    private String type;
    private int length;
    private String align;
    private String lengthType;
    private String fill;
    private String value;
    private byte[] byteValue;
    private IsoType isoType;
    private IsoPackageChild child;
    private boolean hasChild;
    private boolean checked;
    private String supplementaryCharacter;

    /**
     * The defaults are zero length, empty alignment, "bcd" length encoding, "0" as both fill and
     * supplementary character, and both flags false. Here id, type, value, byteValue, isoType and
     * child stay null.
     */
    public IsoField() {
        length = 0;
        align = "";
        lengthType = "bcd";
        fill = "0";
        hasChild = false;
        checked = false;
        supplementaryCharacter = "0";
    }

    @Override
    public String toString() {
        // Arrays.toString prints the byte contents, e.g. [1, 2], rather than the array reference,
        // and child is printed through its own toString.
        return "IsoField [id=" + id + ", type=" + type + ", length=" + length + ", align=" + align + ", lengthType="
                + lengthType + ", fill=" + fill + ", value=" + value + ", byteValue="
                + Arrays.toString(byteValue) + ", isoType=" + isoType + ", child=" + child + ", hasChild="
                + hasChild + ", checked=" + checked + ",supplementaryCharacter=" + supplementaryCharacter + "]";
    }
}
