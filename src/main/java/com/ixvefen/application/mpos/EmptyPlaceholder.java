/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvefen.application.mpos;

public class EmptyPlaceholder {
}
