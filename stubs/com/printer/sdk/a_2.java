// TODO-STANDIN
package com.printer.sdk;

public class a_2 {
}
