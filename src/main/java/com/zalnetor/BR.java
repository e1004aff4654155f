package com.zalnetor;

public class BR {
  public static final int _all = 0;

  public static final int prepaidReceipt = 2;
}
