// Stand-in for com.evretec.smartposapi.icc.Icc of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.icc;

public class Icc {
}
