/*
 * Declares a public class that has no fields or methods.
 */
package com.bellevan.library.smartpos.bean;

public class DefaultParamsCache {
}
