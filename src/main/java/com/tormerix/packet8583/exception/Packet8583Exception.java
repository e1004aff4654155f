/*
 * Subclass of BwBaseException whose only constructor takes no message and calls the parent's
 * no-argument constructor.
 */
package com.tormerix.packet8583.exception;

import com.tormerix.base.exception.BwBaseException;

public class Packet8583Exception extends BwBaseException {
    public Packet8583Exception() {
        super();
    }
}
