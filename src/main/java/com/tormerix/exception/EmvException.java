/*
 * Subclass of BwBaseException that adds nothing and keeps only the default constructor.
 */
package com.tormerix.exception;

import com.tormerix.base.exception.BwBaseException;

public class EmvException extends BwBaseException {
}
