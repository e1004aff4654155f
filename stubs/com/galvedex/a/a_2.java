// Stand-in for the iMin device library's cash drawer helper under its other obfuscated name
// (com.galvedex.a.a_2): the same as the tree's com.galvedex.device.CashDrawer.
package com.galvedex.a;

public class a_2 extends com.galvedex.device.CashDrawer {
}
