// Stand-in for com.pos.sdk.utils.PosParameters of the smart-POS SDK: a key=value set flattened as "k=v;k=v".
package com.pos.sdk.utils;

public class PosParameters extends ParameterSet {
}
