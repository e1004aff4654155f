/*
 * Declares an empty public class in the adapter package, with no fields or methods.
 */
package com.ixvefen.application.mpos.adapter;

public class PlaceholderAdapter{
}
