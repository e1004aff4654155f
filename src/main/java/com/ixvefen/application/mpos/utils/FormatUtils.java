/*
 * Declares a class adding nothing beyond what AbstractPlaceholder provides.
 */
package com.ixvefen.application.mpos.utils;

public class FormatUtils extends AbstractPlaceholder {
}
