/*
 * Declares an empty class in the database package, with no fields or methods.
 */
package com.ixvefen.application.mpos.database;

public class Placeholder {
}
