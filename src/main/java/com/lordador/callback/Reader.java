/*
 * Reader handle passed into native kernel calls: activate, deactivate, poll, transmit, cancel.
 */
package com.lordador.callback;

public interface Reader {

    public int active();
    public int deactive();
    public int poll(int byTimeOut);
    public int transmit(byte[] sntData, byte[] rcvData, byte mode);
    public void cancel();

}
