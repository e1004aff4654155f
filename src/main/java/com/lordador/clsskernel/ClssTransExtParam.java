/*
 * Empty holder referenced by ClssTransParam's private transExtParam field.
 */
package com.lordador.clsskernel;

public class ClssTransExtParam {

}
