/*
 * Empty abstract callback type held by ClssTransParam.transCallback.
 */
package com.lordador.clsskernel;

public abstract class ClssTransCallback {
}
