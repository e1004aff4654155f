// Stand-in for the iMin device library's cash drawer helper (obfuscated name a_2): the same as the
// tree's CashDrawer.
package com.galvedex.device;

public class a_2 extends CashDrawer {
}
