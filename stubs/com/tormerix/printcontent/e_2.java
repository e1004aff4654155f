// Stand-in for the tormerix terminal SDK's text line under the short name some callers use (printcontent.e_2):
// the same thing as PrintTextLine.
package com.tormerix.printcontent;

public class e_2 extends PrintTextLine {
}
