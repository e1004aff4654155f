/*
 * Empty abstract callback type held by ClssTransParam.transExtCallback.
 */
package com.lordador.clsskernel;

public abstract class ClssTransExtraCallback {
}
