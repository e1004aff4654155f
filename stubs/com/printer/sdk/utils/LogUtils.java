// TODO-STANDIN
package com.printer.sdk.utils;

public class LogUtils {
}
