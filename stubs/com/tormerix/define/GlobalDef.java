// Stand-in for the tormerix terminal SDK's define.GlobalDef: the key types the PIN pad takes (0 none/plain,
// 1 TLK, 2 TMK, 3 TPK, 4 TAK, 5 TDK, 6 TEK, 21 DUKPT).
package com.tormerix.define;

public class GlobalDef {
    public static final int[] KEY_TYPES = {0, 1, 2, 3, 4, 5, 6, 21};
}
