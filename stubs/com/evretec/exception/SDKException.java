// Stand-in for com.evretec.exception.SDKException of the terminal vendor SDK (not served by any registry).
package com.evretec.exception;

public class SDKException extends Exception {
}
