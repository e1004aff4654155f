/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.ixvefen.application.mpos.views;

public class PlaceholderView {
}
