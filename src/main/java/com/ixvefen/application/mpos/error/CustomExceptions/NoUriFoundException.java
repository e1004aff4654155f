/*
 * Checked exception with no message or cause, so callers must declare or catch it.
 */
package com.ixvefen.application.mpos.error.CustomExceptions;

public class NoUriFoundException extends Exception {

    public NoUriFoundException() {
        super();
    }
}
