// Stand-in for the tormerix terminal SDK's bitmap content under its obfuscated package and short name (d.c_2): the
// same thing as the tree's printcontent.BitmapContent.
package com.tormerix.d;

import com.tormerix.printcontent.BitmapContent;

public class c_2 extends BitmapContent {
}
