/*
 * Subclass of BwBaseException that can be created bare or with a message passed up to its parent.
 */
package com.tormerix.exception;

import com.tormerix.base.exception.BwBaseException;

public class AidlServiceException extends BwBaseException {
    public AidlServiceException(){
        super();
    }

    public AidlServiceException(String msg) {
        super(msg);
    }
}
