/*
 * An ordered list of IsoField entries that is itself a LinkedList, with an enabled flag that
 * starts true and a compress setting that starts null.
 */
package com.tormerix.packet8583.model;

import java.util.LinkedList;

public class IsoPackage extends LinkedList<IsoField> implements Cloneable {
    private boolean enabled;
    private String compress;

    public IsoPackage() {
        super();
        enabled = true;
    }

    @Override
    public String toString() {
        // Output starts with a compress header, e.g. "[compress:null]" when unset, followed by one
        // bracketed field per line.
        StringBuffer sb = new StringBuffer("[compress:" + compress + "]\n");
        for (IsoField field : this) {
            sb.append("[" + field.toString() + "]\n");
        }
        return sb.toString();
    }

}
