// Stand-in for com.evretec.exception.PINPADException of the terminal vendor SDK (not served by any registry).
package com.evretec.exception;

public class PINPADException extends Exception {
}
