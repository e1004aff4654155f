// Stand-in for the tormerix terminal SDK's text line under its obfuscated package and short name (d.e_2): the same
// thing as printcontent.PrintTextLine.
package com.tormerix.d;

import com.tormerix.printcontent.PrintTextLine;

public class e_2 extends PrintTextLine {
}
