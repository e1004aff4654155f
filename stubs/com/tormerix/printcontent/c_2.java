// Stand-in for the tormerix terminal SDK's bitmap content under the short name some callers use
// (printcontent.c_2): the same thing as the tree's BitmapContent.
package com.tormerix.printcontent;

public class c_2 extends BitmapContent {
}
