// Stand-in for the iMin image library's LCD manager under its obfuscated name b_2: the same as
// ILcdManager.
package com.galvedex.image;

public class b_2 extends ILcdManager {
}
