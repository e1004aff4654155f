/*
 * Empty abstract callback type stored by ClssTransHistoryParam.setPaypassTornCallback.
 */
package com.lordador.clsskernel;

public abstract class ClssPaypassTornCallback {
}
