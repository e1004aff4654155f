/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.ixvefen.application.mpos;

public class ReservedSlotH {}
