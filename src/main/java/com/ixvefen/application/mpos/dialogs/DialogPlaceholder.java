/*
 * An empty public class with no fields, methods or behavior of its own.
 */
package com.ixvefen.application.mpos.dialogs;

public class DialogPlaceholder {
}
