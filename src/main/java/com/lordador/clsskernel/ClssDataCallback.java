/*
 * Empty abstract callback type referenced by ClssTransParam.dataCallback.
 */
package com.lordador.clsskernel;

public abstract class ClssDataCallback {
}
