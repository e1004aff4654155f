/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.ixvefen.application.mpos.database;

public class DatabaseStub {}
