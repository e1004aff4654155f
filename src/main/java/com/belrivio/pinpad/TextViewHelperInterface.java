/*
 * Contract for a helper that collects key input and checks an entered pin.
 */
package com.belrivio.pinpad;

public interface TextViewHelperInterface
{
	public void add(String key);

	public void back();

	public void clean();

	public void addPins(int focus, int num);

	public boolean isPwdCorrect(String pin);

	public boolean isFinished();

}
