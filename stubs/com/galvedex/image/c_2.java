// Stand-in for the iMin image library's string helper (obfuscated name c_2): the same as the tree's
// StringUtils (getNumber).
package com.galvedex.image;

public class c_2 extends StringUtils {
}
