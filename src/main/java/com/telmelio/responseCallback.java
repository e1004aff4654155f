package com.telmelio;

/**
 * Receives the reply of a TCP request (TcpRequestTask, AbstractTcpRequest): the reply text, or
 * "No Response From Server" when none came, with the request code the request was started with.
 */
public interface responseCallback {

    void setResponseCallback(String response, Integer requestCode);
}
