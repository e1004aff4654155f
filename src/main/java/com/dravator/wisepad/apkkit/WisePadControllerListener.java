/*
 * Callback contract: implementers receive an error message with its call type, plus installed and
 * updated notices.
 */
package com.dravator.wisepad.apkkit;

public abstract interface WisePadControllerListener
{
  public abstract void onError(String errorString, int callType);
  
  public abstract void onMswipeAppInstalled();
  
  public abstract void onMswipeAppUpdated();
}
