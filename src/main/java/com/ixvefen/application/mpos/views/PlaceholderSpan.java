/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.ixvefen.application.mpos.views;

public class PlaceholderSpan {
}
