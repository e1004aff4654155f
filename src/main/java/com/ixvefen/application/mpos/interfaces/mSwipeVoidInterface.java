/*
 * Void callbacks: one for confirmation, and one that carries an OTP string.
 */
package com.ixvefen.application.mpos.interfaces;

public interface mSwipeVoidInterface {
    void confirmation();
    void voidOTP(String otp);
}
