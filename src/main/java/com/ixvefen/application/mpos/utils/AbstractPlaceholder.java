/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package com.ixvefen.application.mpos.utils;

public abstract class AbstractPlaceholder {

}
