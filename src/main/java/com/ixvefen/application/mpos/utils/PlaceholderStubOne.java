package com.ixvefen.application.mpos.utils;

/**
 * Declares no fields or methods.
 */
public class PlaceholderStubOne {

}
