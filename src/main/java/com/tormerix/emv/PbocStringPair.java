/*
 * Holds two public strings with no behaviour; both start null.
 */
package com.tormerix.emv;

public class PbocStringPair {
    public String leftValue;
    public String rightValue;
}
