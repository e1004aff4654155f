/*
 * An ordered LinkedList of IsoField entries that IsoField uses as its nested child list, carrying
 * a compress setting but no enabled flag.
 */
package com.tormerix.packet8583.model;

import java.util.LinkedList;

public class IsoPackageChild extends LinkedList<IsoField> implements Cloneable {
    private String compress;

    public IsoPackageChild() {
        super();
    }


    @Override
    public String toString() {
        // Uses the same layout as IsoPackage.toString: a compress header line, then each field
        // bracketed on its own line.
        StringBuffer sb = new StringBuffer("[compress:" + compress + "]\n");
        for (IsoField field : this) {
            sb.append("[" + field.toString() + "]\n");
        }
        return sb.toString();
    }
}
