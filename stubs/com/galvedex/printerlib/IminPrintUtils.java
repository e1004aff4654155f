// TODO-STANDIN
package com.galvedex.printerlib;

public class IminPrintUtils {
}
