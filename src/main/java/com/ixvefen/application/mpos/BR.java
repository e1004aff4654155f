/*
 * Ids of the data-binding variables. _all, 0, stands for every field at once.
 */
package com.ixvefen.application.mpos;

public class BR {
  public static final int _all = 0;

  public static final int detail = 1;

  public static final int prepaidReceipt = 2;

  public static final int viewmodel = 3;
}
