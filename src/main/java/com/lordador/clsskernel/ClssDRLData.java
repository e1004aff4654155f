/*
 * Empty holder passed to the native DRLWrite call.
 */
package com.lordador.clsskernel;

public class ClssDRLData {

}
