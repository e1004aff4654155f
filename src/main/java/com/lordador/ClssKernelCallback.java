/*
 * Int-returning hooks to confirm a primary account number and obtain an online PIN.
 */
package com.lordador;

public interface ClssKernelCallback {
	public int panConfirm(String primaryAccountNumber);

	public int getPIN(); // online pin

}
