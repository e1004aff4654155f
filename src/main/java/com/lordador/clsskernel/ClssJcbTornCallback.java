/*
 * Empty abstract callback type stored by ClssTransHistoryParam.setJCBTornCallback.
 */
package com.lordador.clsskernel;

public abstract class ClssJcbTornCallback {
}
