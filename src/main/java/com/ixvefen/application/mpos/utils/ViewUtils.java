/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.ixvefen.application.mpos.utils;

public class ViewUtils {
}
